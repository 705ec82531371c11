/*
 * Lets a logged-in user change their nickname. onCreate creates a UserPresenter with this activity
 * as its UpdateUserView, then sets the title and the clear-text listener. Tapping the submit view
 * validates the text and, if it passes, sends the edited user bean through the presenter while a
 * loading dialog shows. The two update callbacks close the dialog. On success, the user JSON is
 * saved to the session and a "login" event is posted on EventBus before the screen closes.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.mvp.presenter.UserPresenter;
import com.selretix.bunny.mvp.ui.BaseMvpButterActivity;
import com.selretix.bunny.mvp.view.UpdateUserView;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.utils.Tools;

import de.greenrobot.event.EventBus;

public class UpdateNickNameActivity extends BaseMvpButterActivity implements UpdateUserView{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.update_tv_content)
    EditText updateTvContent;
    @BindView(R.id.update_tv_nick)
    TextView updateTvNick;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    private UserPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before any tap can reach updateUserNick.
        presenter = new UserPresenter(context,this);
        initDialogProgress();
        setViews();
        setListeners();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The delete icon empties the input. If the input is already empty, the tap does nothing.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(updateTvContent.getText().toString())){
                    return;
                }
                updateTvContent.setText("");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_update_nick_name;
    }

    @Override
    public void setViews() {
        super.setViews();
        tvTitle.setText("设置昵称");
    }

    @Override
    @OnClick({R.id.iv_back,
            R.id.update_tv_nick
    })
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update_tv_nick:
                updateUserNick();
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    private void updateUserNick() {
        // The checks run in order: empty text, then the forbidden phrase, then length. The first
        // check that fails shows its toast and returns.
        String nickName = Tools.values(updateTvContent);
        if (TextUtils.isEmpty(nickName)){
            ShowMessage.showToast(context,"请输入昵称");
            return;
        }
        if (nickName.contains("帮你")){
            ShowMessage.showToast(context,"昵称不能含有帮你字样");
            return;
        }
        // Length counts Java chars, so 15 chars pass and 16 fail, and an emoji outside the basic
        // plane counts as two.
        if (nickName.toString().length()>15){
            ShowMessage.showToast(context,"昵称限制在1-15个字符");
            return;
        }
        // If not logged in, the login screen opens but this screen stays open.
        if (CommonUtils.isLogined(context)){
            UserBean userBean = SpUtils.getUserBean(context, new Gson());
            // If the user is flagged as logged in but no bean is stored, nothing happens and no
            // dialog appears.
            if (userBean!=null) {
                showloadingDialog();
                // Only the bean read from preferences is edited here. The session is written only
                // in onSuccessUpdateUser.
                userBean.nickName = nickName;
                presenter.updateUser(userBean, UserPresenter.TypeEnum.nickname);
            }
        }else {
            openActivity(LoginActivity.class);
        }
    }
    /**
     * Each error kind is passed to the matching base-class handler.
     */
    @Override
    public void showServerError(AppApi.Action action) {
        super.detialErrorServer();
    }

    @Override
    public void showIntenetError(AppApi.Action action) {
        super.deitalErrorNet();
    }

    @Override
    public void showTimeOutError(AppApi.Action action) {
        super.deitalErrorTimeOut();
    }

    @Override
    public void ondetialErrorToken(Object token) {
        super.detialErrorToken(token);
    }

    @Override
    public void ondetialErrorMoreClient(AppApi.Action action) {
        super.detialErrorMoreClient(action);
    }

    @Override
    public void onsaveNewToken(String token) {
        super.saveNewToken(token);
    }

    @Override
    public void ondetialErrorForbidden() {
        super.detialErrorForibidden();
    }

    @Override
    public void onErrorUpdateUser(UserPresenter.TypeEnum typeEnum) {
        dissMissloadingDialog();
        ShowMessage.showToast(context,"修改昵称失败");
    }

    @Override
    public void onSuccessUpdateUser(UserPresenter.TypeEnum typeEnum, UserBean userBean) {
        dissMissloadingDialog();
        ShowMessage.showToast(context,"修改昵称成功");
        // The session is saved before the event is posted, so a subscriber that rereads the
        // session on "login" finds the new nickname.
        mSession.saveUserJson(presenter.toJson(userBean));
        EventBus.getDefault().post("login");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
