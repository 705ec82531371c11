package com.selretix.bunny.mvp.view;

import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.UserBean;

public interface ReviseInfoView extends BaseView{
    void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean data, String kehs);

    /**
     * Same success callback, with one more string passed through.
     */
    void updateDateOrDeseaseSuccerss(FeedBean feedBean, UserBean data, String kehs, String data1);

    void updateDateOrDeseaseFailed();
}
