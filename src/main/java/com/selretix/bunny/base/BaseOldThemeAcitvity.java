/*
 * Serves as the shared base for this app's screens. onCreate registers the screen with
 * ActivitiesManager, sets the layout from getLayout, binds it with ButterKnife and sets
 * request_tag to the class's simple name. onDestroy uses that tag to cancel the screen's pending
 * requests. Request results arrive through onSuccess and onError: on a forbidden error the failed
 * action is saved in the action field and a new token is fetched, and on success
 * deialForidenPermission receives that saved action. Network, server and timeout errors show a
 * throttled toast before reaching the subclass hooks, and each onStart checks storage and
 * phone-state permissions.
 */
package com.selretix.bunny.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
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
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.utils.ActivitiesManager;
import com.selretix.bunny.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/**
 * Subclasses supply getLayout and the three deial hooks; the InitViews methods and onClick here
 * are empty defaults to override.
 */
public abstract class BaseOldThemeAcitvity extends Activity implements View.OnClickListener,InitViews,ApiRequestListener{

    /**
     * Set in onCreate from Session.getInstance; onSuccess stores a refreshed token in it, and
     * error paths clear login info from it.
     */
    protected Session mSession;
    protected ImageView iv_back;
    /**
     * Filled only by initTitleBar and null until it runs.
     */
    protected TextView tv_title,tv_next;
    protected Context context;
    /**
     * Passed with token requests and used in onDestroy to cancel every request carrying this tag.
     */
    protected String request_tag;
    /**
     * Created lazily by initDialogProgress; until then showloadingDialog and dissMissDialog do
     * nothing.
     */
    protected DialogProgress dialogProgress;

    protected int state;
    public int limit = 20;

    /**
     * Cleared by resetResfreshOrLoadMore; only subclasses set them.
     */
    protected boolean isLoadMore,isRefresh;
    /**
     * Reset to false at the start of both onSuccess and onError, before any action-specific
     * handling.
     */
    protected boolean isPosting;
    /**
     * Action whose request failed as forbidden; it is saved in onError and handed to
     * deialForidenPermission when the new token arrives. If two forbidden errors come in before
     * then, only the later action reaches the hook.
     */
    public AppApi.Action action;
    /**
     * Needs context, so call it after onCreate; later calls keep the first dialog.
     */
    public void initDialogProgress(){
        if (dialogProgress ==null){
            dialogProgress = new DialogProgress(this.context);
        }
    }
    /**
     * The isShowing guards make repeated show or dismiss calls do nothing.
     */
    public void showloadingDialog(){
        if(dialogProgress != null && !dialogProgress.isShowing())
            dialogProgress.show();
    }

    public void dissMissDialog(){
        if(dialogProgress != null && dialogProgress.isShowing())
            dialogProgress.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because initDialogProgress, the toasts and the push agent all use it.
        context = this;
        ActivitiesManager.getInstance().pushActivity(this);
        mSession = Session.getInstance(this);
        //记录每次启动app
        PushAgent.getInstance(context).onAppStart();
        // getLayout runs here, before any subclass code that follows super.onCreate. ButterKnife
        // binding must come after setContentView so the bound views exist.
        setContentView(getLayout());
        ButterKnife.bind(this);
        request_tag = this.getClass().getSimpleName();
    }

    protected void openActivityFoResult(Class<?> clz, Bundle b){
        Intent intent = new Intent(this,clz);
        if(b != null)
            intent.putExtras(b);
        // Every launch through this method uses the same request code, REQUEST_SEARCH (100).
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Runs on every start rather than once, so returning from the settings screen checks the
        // permissions again.
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with request_tag, then removes the screen from
        // ActivitiesManager to match the push in onCreate.
        AccessNetUtils.getInstance(context).cancelRequestsByTag(request_tag);
        ActivitiesManager.getInstance().popActivity(this);
    }

    protected void openActivity(Class<?> clz){
        openActivity(clz,null);
    }

    protected void openActivity(Class<?> clz, Bundle b) {
        Intent intent = new Intent(this,clz);
        if(b != null)
            intent.putExtras(b);
        startActivity(intent);
    }

    protected void openActivity(String val){
        openActivity(val,null);
    }

    /**
     * Starts an implicit intent by action string, with the Bundle added as extras when one is
     * given.
     */
    protected void openActivity(String val, Bundle b) {
        Intent intent = new Intent(val);
        if(b != null)
            intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        isPosting = false;
        dissMissDialog();
        switch (action){
            case LOGIN_GETNEWTOKEN:
                // The token is stored before the hook runs, so the retried action can use it.
                mSession.setToken((String)result);
                // This reads the field saved in onError, not the parameter, which in this case is
                // always LOGIN_GETNEWTOKEN.
                deialForidenPermission(BaseOldThemeAcitvity.this.action);
                break;
        }

    }

    /**
     * action names the kind of failure; for network, server, timeout and forbidden failures,
     * result holds the AppApi.Action of the failed request and is cast to it.
     */
    @Override
    public void onError(AppApi.Action action, Object result) {
        isPosting = false;
        dissMissDialog();
        switch (action){
            case LOGIN_GETNEWTOKEN:
                //获取新token失败
                if (result instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorMessage = (ResponseErrorMessage) result;
                    // Code "92" leads to MainActivity2 and "94" to LoginActivity. Both first show
                    // a toast from ERROR_CODE_MESSAGES, clear login info and post "loginout"; any
                    // other code does nothing.
                    if (errorMessage.getCode().toString().equals("92")){
                        ShowMessage.showToast(context, Constants.ERROR_CODE_MESSAGES.get(errorMessage.getCode()));
                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        openActivity(MainActivity2.class);
                    }else if (errorMessage.getCode().toString().equals("94")){
                        ShowMessage.showToast(context,Constants.ERROR_CODE_MESSAGES.get(errorMessage.getCode()));
                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        openActivity(LoginActivity.class);
                    }
                }else{
                    // A result that is not a ResponseErrorMessage skips the toast and leaves the
                    // login info in place.
                    openActivity(LoginActivity.class);
                    EventBus.getDefault().post("loginout");
                }
                break;
            case ERROR_MORECLIENT:
                //如果是在其他地方登录,则提示重新登录
                SpUtils.cleanLoginInfo(mSession);
                showAlertMoreClient();
                break;
            case ERROR_NET:
                // The four update actions and QNKEY fail without a toast. Any other action toasts
                // at most once every 3000 ms, using the static Constants.lastToastTime so the
                // limit holds across screens; for example, a failure 2000 ms after the last toast
                // shows none.
                if (result != AppApi.Action.UPDATE_LABLE &&
                        result != AppApi.Action.UPDATE_DISEAES &&
                        result != AppApi.Action.UPDATE_HOSPITALS &&
                        result != AppApi.Action.UPDATE_THEAPISTS&&
                        result != AppApi.Action.QNKEY ){
                    if (System.currentTimeMillis() - Constants.lastToastTime > 3000){
                        Constants.lastToastTime = System.currentTimeMillis();
                        ShowMessage.showToast(context, getResources().getString(R.string.net_error));
                    }
                }
                // The subclass hook runs whether or not a toast was shown.
                deialOnIntentError((AppApi.Action)result);

                break;
            case ERROR_SERVER:
                if (result != AppApi.Action.UPDATE_LABLE &&
                        result != AppApi.Action.UPDATE_DISEAES &&
                        result != AppApi.Action.UPDATE_HOSPITALS &&
                        result != AppApi.Action.UPDATE_THEAPISTS&&
                                result != AppApi.Action.QNKEY){
                    if (System.currentTimeMillis() - Constants.lastToastTime > 3000)
                    {
                        Constants.lastToastTime = System.currentTimeMillis();
                        ShowMessage.showToast(context,  this.getString(R.string.server_error));
                    }
                }
                deialOnServerError((AppApi.Action)result);
                break;
            case ERROR_TIMEOUT:
                //如果是网络连接超时
                if (System.currentTimeMillis() - Constants.lastToastTime > 3000) {
                    // Here the time window is checked first, and only UPDATE_HOSPITALS,
                    // UPDATE_THEAPISTS and QNKEY are muted, so UPDATE_LABLE and UPDATE_DISEAES do
                    // toast on timeout.
                    if (result != AppApi.Action.UPDATE_HOSPITALS && result != AppApi.Action.UPDATE_THEAPISTS&&result != AppApi.Action.QNKEY) {
                        Constants.lastToastTime = System.currentTimeMillis();
                        ShowMessage.showToast(context, context.getResources().getString(R.string.timeout_error));
                    }
                }
                deialOnIntentError((AppApi.Action)result);
                break;
            case ERROR_FORIBIDDEN:
                //无权限时重新获取token
                this.action = (AppApi.Action) result;
                // The guard keeps a forbidden token request from asking for another token again
                // and again; that failure is only saved in action.
                if (AppApi.Action.LOGIN_GETNEWTOKEN != this.action){
                    AppApi.getNewTokenFromSession(context,this,request_tag);
                }
                break;
        }
    }

    //无网络的接口处理
    protected abstract void deialOnIntentError(AppApi.Action action);

    //服务器出错的接口处理
    protected abstract void deialOnServerError(AppApi.Action action);

    //无权限的接口处理
    protected abstract void deialForidenPermission(AppApi.Action action);


    /**
     * Searches under android.R.id.content, so the layout must already be set; any of title_tv,
     * title_back or title_right that is missing leaves its field null.
     */
    public void initTitleBar(){
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        tv_title = (TextView) rootView.findViewById(R.id.title_tv);
        iv_back = (ImageView) rootView.findViewById(R.id.title_back);
        tv_next = (TextView) rootView.findViewById(R.id.title_right);
    }

    @Override
    public void getViews() {
    }

    @Override
    public void setViews() {

    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * 重置下拉或者上拉控件的状态
     */
    public void resetResfreshOrLoadMore(){
        if (isLoadMore)
            isLoadMore = false;
        if (isRefresh){
            isRefresh = false;
        }
    }

    /**
     * hasCheckMustPermission runs only when both READ_EXTERNAL_STORAGE and READ_PHONE_STATE are
     * granted. If a rationale is due for either one, the dialog is shown instead of a request.
     * Otherwise MUST_NEEDED_PERMISSIONS is requested with code 1005, which
     * onRequestPermissionsResult answers.
     */
    protected void checkPermission() {
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        if (storagePermission == PackageManager.PERMISSION_GRANTED
                && phonePermission == PackageManager.PERMISSION_GRANTED) {
            hasCheckMustPermission();
            // have permission(s) checked
        } else {
            boolean showReason = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE);

            if (showReason) {
                showMustNeedDialog();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, PermissionConstants.MUST_NEEDED_PERMISSIONS,
                        1005);
            }
        }
    }

    /**
     * Empty hook for work that needs the permissions; it can run on every onStart.
     */
    protected void hasCheckMustPermission(){
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1005) {
            // A single denied entry is enough to show the dialog.
            boolean granted = hasAllPermissionsGranted(grantResults);
            if (granted) {
                hasCheckMustPermission();
                // have permission(s) checked
            } else {
                showMustNeedDialog();
            }
        }
    }

    /**
     * An empty array counts as all granted, because the loop finds no denial.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Quit and cancel finish the screen, while Settings leaves it open so the next onStart checks
     * again. The dialog is kept in alertDialog for onKeyDown and is not shown once the activity is
     * finishing.
     */
    protected void showMustNeedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.permissonmustneed);
        builder.setNegativeButton(R.string.quit,
                (di, click) -> this.finish()
        );
        builder.setPositiveButton(R.string.settings,
                (di, click) -> startAppSettings()
        );
        builder.setCancelable(true);
        builder.setOnCancelListener(di -> {
            this.finish();
        });
        alertDialog = builder.create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }
    /**
     * Last dialog built by showMustNeedDialog; null until that method first runs.
     */
    AlertDialog alertDialog;
    protected void startAppSettings() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in the system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the permission dialog is showing cancels it, and the cancel listener finishes
        // the screen; finish is then also called here directly, and the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && alertDialog!=null&&alertDialog.isShowing()) {
            alertDialog.cancel();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showAlertMoreClient(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.moreclient_error);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.moreclient_sure, (di, cilck) -> {
            di.dismiss();
        });
        // Only cancelling posts "loginout"; the confirm button just dismisses the dialog.
        builder.setOnCancelListener(di -> {
            EventBus.getDefault().post("loginout");
        });
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Shows the message with one acknowledge button; neither the button nor a cancel does more
     * than close it.
     */
    public void showAlertDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_know, (di, cilck) -> {

        });
        builder.setCancelable(true);
        builder.setOnCancelListener(di -> {
        });
        if (!isFinishing()) {
            builder.create().show();
        }

    }


    /**
     * Layout resource id passed to setContentView in onCreate.
     */
    public abstract int getLayout();

    public static final int REQUEST_SEARCH = 100;
}
