/*
 * Abstract base screen that registers each instance with a shared activity stack, reports
 * lifecycle events to analytics and push, and serves as the listener for API request results.
 * onCreate asks for a QiNiuKey when the session has no token. onSuccess and onError route each
 * result by its Action: they show throttled toasts, refresh the token after a forbidden error,
 * then either request the key again or hand control to subclass hooks. Every onStart checks two
 * runtime permissions and either calls hasCheckMustPermission or shows a dialog that leads to app
 * settings or closes the screen. Title bar views are looked up by initTitleBar, and their clicks
 * are sent to overridable handlers.
 */
package com.selretix.bunny.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.core.InitViews;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.bean.QiNiuKey;
import com.selretix.bunny.common.Constants;
import com.selretix.bunny.common.PermissionConstants;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi.Action;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.media.recorder.MediaRecorderActivity;
import com.selretix.bunny.utils.ActivitiesManager;
import com.selretix.bunny.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

@Deprecated
public abstract class BaseActivity extends AppCompatActivity implements
        OnClickListener, InitViews, ApiRequestListener {
    /**
     * Request code used by every openActivityFoResult call, so onActivityResult always receives
     * 100 whatever the target screen.
     */
    public static final int REQUEST_SEARCH = 100;
    public Context context;
    protected int state;
    protected boolean isPosting;
    protected boolean isRefresh;
    protected boolean isLoadMore;
    /**
     * Last accepted click time in milliseconds, keyed by view id; it stays null until
     * initDoubleClickContainer runs, which must happen before isDoubleClick is called.
     */
    protected SparseArray<Long> doubleClick;
    DialogProgress dialogProgress;
    /**
     * Action that last hit ERROR_FORIBIDDEN. After LOGIN_GETNEWTOKEN succeeds, onSuccess reads it
     * to decide between re-requesting the key and calling deialForidenPermission.
     */
    public AppApi.Action action;
    protected Session mSession;
    public int limit = 20;

    protected RelativeLayout titleBar;
    protected TextView tv_title;
    protected ImageView iv_back;
    protected ImageView iv_add;
    protected TextView tv_next;
    protected TextView tv_title_add;
    /**
     * Set to the simple class name in onCreate and passed with each request made here; onDestroy
     * cancels whatever is still queued under it.
     */
    protected String request_tag;

    /**
     * A subclass can set this to false before onStart to skip the permission check.
     */
    protected boolean checkPermisson = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toasts, dialogs and request calls all use this field, so they must only run after
        // onCreate.
        context = this;
        // Paired with popActivity in onDestroy, so the stack holds exactly the screens that are
        // still alive.
        ActivitiesManager.getInstance().pushActivity(this);
        mSession = Session.getInstance(this);
        PushAgent.getInstance(context).onAppStart();
        request_tag = getClass().getSimpleName();
        // The key request only goes out when no token is stored; its result arrives in the QNKEY
        // case of onSuccess.
        if (mSession.getToken() == null) {
            AppApi.getQiniuKey(context, this, request_tag);
        }

    }


    /**
     * showloadingDialog and dissMissloadingDialog both do nothing until this has been called,
     * because each first checks for null.
     */
    public void initDialogProgress() {
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context);
        }
    }


    public void showloadingDialog() {
        if (dialogProgress != null && !dialogProgress.isShowing()) {
            dialogProgress.show();
        }
    }


    public void dissMissloadingDialog() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    protected void initDoubleClickContainer() {
        doubleClick = new SparseArray<>();
    }

    /**
     * Returns true when the same id was clicked within threshold ms of the last accepted click.
     * With threshold 500: a click at 1000 is stored and returns false; a click at 1300 is 300 ≤
     * 500, so it returns true and the stored time stays 1000; a click at 1600 is 600 > 500, so
     * 1600 is stored and it returns false.
     */
    protected boolean isDoubleClick(int resId, long threshold) {
        long currentClick = System.currentTimeMillis();
        Long lastClick = doubleClick.get(resId);

        if (lastClick != null) {
            if (currentClick - lastClick > threshold) {
                doubleClick.put(resId, currentClick);
                return false;
            } else {
                return true;
            }
        } else {
            doubleClick.put(resId, currentClick);
            return false;
        }
    }

    protected void openActivityFoResult(Class<?> cls, Bundle bundle) {
        Intent in = new Intent(this, cls);
        if (bundle != null)
            in.putExtras(bundle);
        startActivityForResult(in, REQUEST_SEARCH);
        // Only MediaRecorderActivity opens without a transition animation; other targets keep the
        // default.
        if (cls == MediaRecorderActivity.class) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


        // Because this runs on every onStart, coming back from the settings screen checks the
        // permissions again.
        if (checkPermisson) {
            checkPermission();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Drops any requests still queued under this screen's tag before the screen leaves the
        // activity stack.
        AccessNetUtils.getInstance(context).cancelRequestsByTag(request_tag);
        ActivitiesManager.getInstance().popActivity(this);

    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent in = new Intent(this, cls);
        if (bundle != null)
            in.putExtras(bundle);
        startActivity(in);
        // Only the big-image browser gets the zoom-in and zoom-out animation pair.
        if (cls.equals(BrowserBigImagesActivity.class)) {


            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
    }

    protected void openActivity(String action) {
        openActivity(action, null);
    }

    protected void openActivity(String action, Bundle bundle) {
        Intent in = new Intent(action);
        if (bundle != null)
            in.putExtras(bundle);
        startActivity(in);
    }

    /**
     * Called with the failed Action after a server error; deialOnIntentError serves timeouts and
     * network errors the same way.
     */
    protected abstract void deialOnServerError(Action action);

    protected abstract void deialOnIntentError(Action action);

    /**
     * Called after a token refresh succeeds for a forbidden action other than QNKEY, so the
     * subclass can retry its own request.
     */
    protected abstract void deialForidenPermission(Action action);

    /**
     * Hook run once a fresh key has been stored in the session; it does nothing by default.
     */
    public void deialgetAKAndSk() {
    }

    /**
     * Hook for failures that end the login or the token refresh; it does nothing by default.
     */
    public void detialERROR() {

    }

    @Override
    public void onSuccess(Action actionId, Object object) {
        // Cleared on every result, success or not, so the subclass's isPosting guard lets the next
        // request through.
        isPosting = false;
        switch (actionId) {
            case QNKEY:
                dissMissloadingDialog();
                QiNiuKey qiNiuKey = (QiNiuKey) object;
                mSession.setQiNiuKey(qiNiuKey);
                deialgetAKAndSk();
                break;
            case LOGIN_GETNEWTOKEN:
                dissMissloadingDialog();
                mSession.setToken((String) object);
                // If the key request was the one forbidden, it is re-issued with the new token;
                // any other action goes back to the subclass.
                if (action == Action.QNKEY) {
                    AppApi.getQiniuKey(context, this, request_tag);
                } else {
                    deialForidenPermission(action);
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Action actionId, Object object) {
        isPosting = false;

        switch (actionId) {

            case ERROR_TIMEOUT:
                dissMissloadingDialog();
                // Constants.lastToastTime is static and shared, so the throttle spans all screens.
                // With lastToastTime 10000 and now 12500, the gap is 2500 ≤ 3000 and no toast is
                // shown, but deialOnIntentError still runs. Timeouts of the key request never show
                // a toast.
                if (System.currentTimeMillis() - Constants.lastToastTime > 3000
                        && object != Action.QNKEY) {

                    Constants.lastToastTime = System.currentTimeMillis();
                    ShowMessage.showToast(
                            context,
                            context.getResources().getString(R.string.timeout_error));
                }
                deialOnIntentError((Action) object);
                break;
            case ERROR_NET:
                dissMissloadingDialog();
                // Network failures of LOGIN_LOGOUT stay silent; others are throttled like
                // timeouts.
                if (System.currentTimeMillis() - Constants.lastToastTime > 3000
                        && object != Action.LOGIN_LOGOUT) {
                    Constants.lastToastTime = System.currentTimeMillis();
                    ShowMessage.showToast(
                            context,
                            context.getResources().getString(R.string.net_error));
                }
                deialOnIntentError((Action) object);
                break;
            // Another client took over the session: stored login data is cleared, and the dialog's
            // dismissal later posts "loginout".
            case ERROR_MORECLIENT:
                dissMissloadingDialog();
                SpUtils.cleanLoginInfo(mSession);
                showAlertMoreClient();
                detialERROR();
                break;
            case ERROR_SERVER:
                dissMissloadingDialog();
                // Server errors from LOGIN_LOGOUT show no toast; others follow the same 3000 ms
                // throttle.
                if (object != Action.LOGIN_LOGOUT
                        && System.currentTimeMillis() - Constants.lastToastTime > 3000
                        && object != Action.LOGIN_LOGOUT) {
                    Constants.lastToastTime = System.currentTimeMillis();
                    ShowMessage.showToast(
                            context,
                            getString(R.string.server_error));
                }
                deialOnServerError((Action) object);

                break;
            case ERROR_FORIBIDDEN:
                // The failing Action is saved before the refresh so that onSuccess can resume it.
                // A forbidden refresh does not refresh again; it goes to detialERROR.
                action = (Action) object;
                if (object != Action.LOGIN_GETNEWTOKEN) {
                    AppApi.getNewTokenFromSession(context, this, request_tag);
                } else {
                    detialERROR();
                }
                break;

            case LOGIN_GETNEWTOKEN:
                dissMissloadingDialog();
                if (object instanceof ResponseErrorMessage) {
                    ResponseErrorMessage errorMessage = (ResponseErrorMessage) object;
                    // Code 92 clears the login, posts "loginout" and opens MainActivity2. Code 94
                    // does the same but also calls detialERROR and opens LoginActivity. Any other
                    // code only dismisses the loading dialog.
                    if (errorMessage.getCode().toString().equals("92")) {
                        ShowMessage.showToast(
                                context,
                                Constants.errorMessages.get(errorMessage
                                        .getCode()));
                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        openActivity(MainActivity2.class);
                    } else if (errorMessage.getCode().toString().equals("94")) {
                        ShowMessage.showToast(
                                context,
                                Constants.errorMessages.get(errorMessage
                                        .getCode()));
                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        detialERROR();
                        openActivity(LoginActivity.class);

                    }

                } else {
                    // A refresh failure without a ResponseErrorMessage payload always sends the
                    // user to the login screen.
                    openActivity(LoginActivity.class);
                    detialERROR();
                    EventBus.getDefault().post("loginout");
                }
                break;

            default:

                // Any other action id shows a message only when the payload is a
                // ResponseErrorMessage. The loading dialog is not dismissed here, so subclasses
                // must do that themselves.
                if (object instanceof ResponseErrorMessage) {

                    showErrorMsg((ResponseErrorMessage) object);

                }

                break;
        }
    }

    /**
     * Prefers the locally mapped text for the error code from Constants.errorMessages and falls
     * back to the message the server sent; if both are empty, nothing is shown.
     */
    public void showErrorMsg(ResponseErrorMessage errorMessage) {
        if (!TextUtils.isEmpty(Constants.errorMessages
                .get(errorMessage.getCode()))) {
            ShowMessage.showToast(context, Constants.errorMessages.get(errorMessage.getCode()));

        } else if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMsg())) {
            ShowMessage.showToast(context, errorMessage.getMsg());
        }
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


    /**
     * Searches inside the content view, so setContentView must run first with a layout containing
     * title_bar. Click listeners are not registered here; onClick only hears views the subclass
     * wires to this activity.
     */
    public void initTitleBar() {
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        titleBar = (RelativeLayout) content.findViewById(R.id.title_bar);
        tv_title = (TextView) content.findViewById(R.id.title_tv);
        iv_back = (ImageView) content.findViewById(R.id.title_back);

        iv_add = (ImageView) content.findViewById(R.id.title_add);
        tv_next = (TextView) content.findViewById(R.id.title_right);
        tv_title_add = (TextView) content.findViewById(R.id.tv_title_add);

        // translationZ exists only from API 21, so older devices get a flat bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            titleBar.animate().translationZ(5.0f);
    }


    public abstract void setIcBack();

    public abstract void setTv_next();

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored; a subclass overriding onClick for its own views must call
        // super to keep the title buttons working.
        switch (v.getId()) {
            case R.id.title_back:
                setIcBack();
                break;
            case R.id.title_right:
                setTv_next();
                break;
            case R.id.title_add:
                setIvAdd();
                break;
            case R.id.tv_title_add:
                setTvAdd();
                break;
        }
    }

    protected void setIvAdd() {

    }

    protected void setTvAdd() {

    }

    /**
     * A null token is ignored, so callers may pass the token of a view that is not attached.
     */
    public void hideSoftInput(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }

    }


    protected void checkPermission() {


        // Both READ_EXTERNAL_STORAGE and READ_PHONE_STATE must be granted before
        // hasCheckMustPermission runs.
        if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            hasCheckMustPermission();

        else {
            // If the user already refused either permission, the explanation dialog is shown
            // instead of another request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                //shouldShowRequestPermissionRationale 如果应用之前请求过此权限但用户拒绝了请求, 这个方法将返回 true
                showMustNeedDialog();
            } else {

                // Request code 1005 is the only one that onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this, PermissionConstants.MUST_PERMISSIONS, 1005);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array contains no denial, so it counts as fully granted.
        if (requestCode == 1005) {
            if (hasAllPermissionsGranted(grantResults)) {
                hasCheckMustPermission();


            } else {

                //拒绝权限; 给出引导，是否去设置界面, 或者直接关闭app

                showMustNeedDialog();


            }
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hook for work that needs both permissions. It can run on every onStart, either right away or
     * after the request result, so it should tolerate repeat calls.
     */
    protected void hasCheckMustPermission() {


    }

    /**
     * Holds the latest permission dialog so onKeyDown can cancel it; the more-client dialog is not
     * kept here.
     */
    AlertDialog alertDialog;

    protected void showMustNeedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.permissonmustneed);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Quitting or cancelling the permission dialog closes the screen, since it cannot
                // work without the permissions.
                finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                finish();
            }
        });

        alertDialog = builder.create();
        // The dialog is not shown on a screen that is already finishing.
        if (!isFinishing()) {
            alertDialog.show();
        }


    }

    protected void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the permission dialog is up cancels it, which already triggers finish through
        // onCancel, then finishes again; the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
                finish();
            }

        }


        return super.onKeyDown(keyCode, event);
    }




    public void showAlertMoreClient() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.moreclient_error);


        builder.setCancelable(true);
        // The button only dismisses the dialog. The dismiss listener does the real work, so every
        // way of closing the cancelable dialog posts "loginout" and calls detialMoreClient.
        builder.setPositiveButton(R.string.moreclient_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post("loginout");
                detialMoreClient();

            }
        });



        if (!isFinishing()) {
            builder.create().show();

        }
    }

    /**
     * By default this only hides the loading dialog; subclasses override it to react to the forced
     * logout.
     */
    protected void detialMoreClient() {
        dissMissloadingDialog();


    }

    @Override
    public void finish() {
        super.finish();
    }
}
