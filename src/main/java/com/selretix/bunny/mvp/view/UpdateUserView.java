/*
 * Reports a user update's success with the resulting UserBean, or its failure, each tagged with
 * the presenter's TypeEnum.
 */
package com.selretix.bunny.mvp.view;

import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.mvp.presenter.UserPresenter;

public interface UpdateUserView extends BaseView{

    void onSuccessUpdateUser(UserPresenter.TypeEnum typeEnum, UserBean userBean);
    void onErrorUpdateUser(UserPresenter.TypeEnum typeEnum);
}
