/*
 * Abstract base activity that binds the subclass layout with ButterKnife and registers itself with
 * ActivitiesManager while it exists. It also cancels network requests tagged with its class name
 * when it is destroyed. onCreate sets context, session and request_tag before anything else uses
 * them, and subclasses supply getLayout. Request callbacks route failures to a set of error
 * handlers. Each handler clears isPosting, hides the progress dialog and resets the refresh and
 * load-more flags, then shows a toast, signs out or raises a dialog. The server, network and
 * timeout toasts share one static timestamp, so a burst of those failures shows at most one toast
 * every three seconds.
 */
package com.selretix.bunny.mvp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selretix.api.core.InitViews;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.common.Constants;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.utils.ActivitiesManager;
import com.selretix.bunny.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public abstract class BaseMvpButterActivity extends AppCompatActivity implements View.OnClickListener,InitViews {

    /**
     * Request code used by openActivityFoResult; the result comes back to onActivityResult with
     * requestCode 100, so subclasses compare against this constant there.
     */
    public static final int REQUEST_SEARCH = 100;//startActivityForResult的请求码
    protected Context context;
    protected ImageView iv_back;
    protected TextView tv_title, tv_next;
    /**
     * Cleared by every error handler through resetResfreshOrLoadMore, so the next request after a
     * failure starts with both flags false.
     */
    protected boolean isRefresh, isLoadMore;
    public int limit = 20;

    public AppApi.Action action;
    /**
     * Set to the simple class name in onCreate and passed to cancelRequestsByTag in onDestroy;
     * only requests carrying this exact tag are cancelled.
     */
    protected String request_tag;
    protected Session mSession;
    protected DialogProgress dialogProgress;
    /**
     * Cleared by each error handler here; nothing in this class sets it true.
     */
    protected boolean isPosting = false;
    protected int state;


    /**
     * 初始化dialogProgress
     */
    public void initDialogProgress(){
        // Created lazily and only once. The show and dismiss helpers do nothing until this has
        // run, and it needs context, so call it after onCreate.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context);
        }
    }

    public void showloadingDialog() {
        // The null and isShowing guards make repeated show calls do nothing instead of stacking
        // dialogs.
        if (dialogProgress != null && !dialogProgress.isShowing()) {
            dialogProgress.show();
        }
    }

    public void dissMissloadingDialog() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the session, the push agent, the dialog and the error handlers
        // all read context.
        context = this;
        // Paired with popActivity in onDestroy, so the manager holds this activity only between
        // those two callbacks.
        ActivitiesManager.getInstance().pushActivity(this); // 添加到Activiy栈中
        mSession =Session.getInstance(this);
        PushAgent.getInstance(context).onAppStart();
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it. getLayout is called during onCreate, so it cannot depend on subclass state set
        // later.
        setContentView(getLayout());
        ButterKnife.bind(this);
        // Two live instances of the same class share this tag, so destroying one cancels the
        // other's tagged requests too.
        request_tag = getClass().getSimpleName();

    }

    protected void openActivityFoResult(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session timing; the onResume and onPause calls must stay paired across these
        // two callbacks.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消该界面的所有请求
        AccessNetUtils.getInstance(context).cancelRequestsByTag(request_tag);
        ActivitiesManager.getInstance().popActivity(this);
    }

    /**
     * 打开Activity
     *
     * @param clazz
     */
    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * 打开Activity
     *
     * @param clazz
     * @param bundle
     */
    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 打开Activity
     *
     * @param intentAction
     */
    protected void openActivity(String intentAction) {
        openActivity(intentAction, null);
    }

    /**
     * 打开Activity
     *
     * @param intentAction
     * @param bundle
     */
    protected void openActivity(String intentAction, Bundle bundle) {
        // Implicit intent built from an action string; startActivity throws
        // ActivityNotFoundException if no activity handles it.
        Intent intent = new Intent(intentAction);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * 保存新的token
     *
     * @param newToken
     */
    public void saveNewToken(String newToken) {
        mSession.setToken(newToken);
    }

    /**
     * token 失效重新登录
     *
     * @param obj
     */
    public void detialErrorToken(Object obj) {
        isPosting = false;
        dissMissloadingDialog();
        resetResfreshOrLoadMore();
        if (obj instanceof ResponseErrorMessage) {
            ResponseErrorMessage errorMessage = (ResponseErrorMessage) obj;
            // Codes "92" and "94" both toast the mapped message, clear stored login and post
            // "loginout", and differ only in the screen opened. Any other code shows nothing
            // beyond the reset above. A non-ResponseErrorMessage argument, including null, opens
            // LoginActivity without clearing login info.
            if (errorMessage.getCode().toString().equals("92")) {

                // The lookup keys ERROR_MESSAGES with the raw code object, while the comparison
                // above uses its string form.
                ShowMessage.showToast(context, Constants.ERROR_MESSAGES.get(errorMessage.getCode()));
                SpUtils.cleanLoginInfo(mSession);
                EventBus.getDefault().post("loginout");
                openActivity(MainActivity2.class);
                return;
            } else if (errorMessage.getCode().toString().equals("94")) {
                ShowMessage.showToast(context, Constants.ERROR_MESSAGES.get(errorMessage.getCode()));
                SpUtils.cleanLoginInfo(mSession);
                EventBus.getDefault().post("loginout");
                openActivity(LoginActivity.class);
                return;
            }
        }else {
            openActivity(LoginActivity.class);
        }

    }

    /**
     * 权限提示
     */
    public void detialErrorForibidden() {
        isPosting = false;
        dissMissloadingDialog();
        resetResfreshOrLoadMore();
        ShowMessage.showToast(context, getString(R.string.forbidden_error));
    }

    /**
     * 服务器错误
     */
    public void detialErrorServer() {
        isPosting = false;
        dissMissloadingDialog();
        resetResfreshOrLoadMore();
        // Constants.lastErrorToastTime is static and shared with the other handlers and with
        // fragments. A server toast at t=10000 ms suppresses a network toast at 12000 (2000 is not
        // > 3000) but not one at 13001.
        if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
            Constants.lastErrorToastTime = System.currentTimeMillis();
            ShowMessage.showToast(context, context.getResources().getString(R.string.server_error));
        }

    }

    /**
     * 网络错误
     */
    public void deitalErrorNet() {
        isPosting = false;
        dissMissloadingDialog();
        resetResfreshOrLoadMore();
        if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
            Constants.lastErrorToastTime = System.currentTimeMillis();
            ShowMessage.showToast(context, context.getResources().getString(R.string.net_error));
        }

    }

    /**
     * 网络超时
     */
    public void deitalErrorTimeOut() {
        isPosting = false;
        dissMissloadingDialog();
        resetResfreshOrLoadMore();
        if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
            Constants.lastErrorToastTime = System.currentTimeMillis();
            // Timeouts reuse the network error text and the same throttle.
            ShowMessage.showToast(context, context.getResources().getString(R.string.net_error));
        }

    }

    /**
     * 账号多设备登录
     */
    public void detialErrorMoreClient(AppApi.Action action) {
        isPosting = false;
        dissMissloadingDialog();
        resetResfreshOrLoadMore();
        // Stored login is cleared before the alert, so it is gone even when the activity is
        // finishing and no dialog appears.
        SpUtils.cleanLoginInfo(mSession);
        showAlertMoreClient();
    }

    /**
     * 初始化基础的头部数据
     */
    public void initTitleBar() {
        // Views are looked up under the content view, so call this after setContentView; any id
        // missing from the layout leaves its field null.
        View mainView = getWindow().getDecorView()
                .findViewById(android.R.id.content);
        tv_title = (TextView) mainView.findViewById(R.id.title_tv);
        iv_back = (ImageView) mainView.findViewById(R.id.title_back);
        tv_next = (TextView) mainView.findViewById(R.id.title_right);
    }

    @Override
    public void onClick(View v) {
        // Handles no ids; a subclass must override onClick to react to clicks.
        switch (v.getId()) {
        }
    }

    @Override
    public void getViews() {

    }

    /**
     *复原
     */
    public void resetResfreshOrLoadMore() {
        //刚才刷新或加载更多
        if (isLoadMore) {
            isLoadMore = false;
        }
        // Net effect is that both flags end up false; the checks only skip writing a value that is
        // already false.
        if (isRefresh) {
            isRefresh = false;
        }
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setViews() {

    }

    /**
     * 账号别的设备登录 alert
     */
    public void showAlertMoreClient() {
        // The dialog is cancelable, so it can also be closed with back or an outside tap. The
        // dismiss listener, not the button, posts "loginout", so every way of closing sends it
        // once.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.moreclient_error);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.moreclient_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //重新登录
                EventBus.getDefault().post("loginout");
            }
        });

        // While the activity is finishing no dialog is built, and so no "loginout" is posted
        // either.
        if (!isFinishing()) {
            builder.create().show();
        }


    }

    /**
     * Layout resource set as content view in onCreate, before ButterKnife binds to it.
     */
    public abstract int getLayout();
}
