/*
 * Reports success with the updated feed and user beans and a surgery date, optionally with a
 * treatment type, or reports failure.
 */
package com.selretix.bunny.mvp.view;

import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserBean;

public interface ReviseInfoView extends BaseView{
    void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean userBean, String surgeryDate);

    void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean userBean, String surgeryDate, String treatmentType);

    void updateDateOrDeseaseFailed();
}
