/*
 * Abstract base fragment that repeats the base activity's error handling for API callbacks and
 * adds a token refresh path. The host context is captured in onAttach, which runs before onCreate,
 * so the session and image loader obtained in onCreate come from the host activity. As an
 * ApiRequestListener it receives onSuccess. A LOGIN_GETNEWTOKEN result stores the new token and
 * passes the action saved in the action field to the subclass's deialForidenPermission. Error
 * handlers clear isPosting, hide the progress dialog and reset paging flags before toasting,
 * signing out or alerting. Network-type toasts share a static three-second throttle with
 * activities.
 */
package com.selretix.bunny.mvp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selretix.api.core.InitViews;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.common.Constants;
import com.selretix.bunny.core.ApiRequestListener;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.errorbean.ResponseErrorMessage;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.LyListView;
import com.selretix.bunny.view.LyRecycleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public abstract class BaseMvpFragment extends Fragment implements InitViews, ApiRequestListener {

    /**
     * Read by onSuccess, which passes this field rather than its own action argument to
     * deialForidenPermission after a token refresh; the subclass receives whatever was assigned
     * here last.
     */
    public AppApi.Action action;
    protected Context context;
    protected int limit = 20;//请求条目数

    protected LyListView listView; //一般的list
    protected LyRecycleView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新的控件
    protected ImageView iv_top;


    protected boolean isRefresh, isLoadMore;
    /**
     * Starts true; nothing in this class changes it.
     */
    protected boolean isFirstLoad = true;

    /**
     * Request code used by openActivityFoResult; Fragment.startActivityForResult delivers the
     * result to this fragment's onActivityResult with requestCode 100.
     */
    public static final int REQUEST_SEARCH = 100;//打开search的请求码


    protected Session mSession;
    protected String request_tag;
    protected DialogProgress dialogProgress;
    protected boolean isPosting = false;
    protected ImageLoadUtils utils;

    public View view;
    protected View view_container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity, set in onAttach, which the fragment lifecycle calls before
        // onCreate.
        mSession =Session.getInstance(context);
        utils = ImageLoadUtils.getInstance(context);
        LogUtils.e(getClass().getSimpleName() + "------------------onCreate");
        request_tag = getClass().getSimpleName();
    }

    public  void initDialogProgress() {
        // Created lazily and only once; showDialogPress and dissMissDialogPress do nothing until
        // this has run after onAttach.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the base Fragment result, which is null by default, so a subclass must override
        // this to supply a view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e(getClass().getSimpleName() + "------------------onViewCreated");


    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(getClass().getSimpleName() + "------------------onPause");
        // The page name must match the one given to onPageStart in onResume for the page to be
        // timed.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(getClass().getSimpleName() + "------------------onResume");
//        页面统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(getClass().getSimpleName() + "------------------onStart");

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(getClass().getSimpleName() + "------------------onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e(getClass().getSimpleName() + "------------------onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.e(getClass().getSimpleName() + "------------------onDetach");
    }

    @Override
    public void onSuccess(AppApi.Action action, Object object) {
        isPosting = false;
        switch (action) {
            // A refreshed token is cast to String and stored before deialForidenPermission runs,
            // so the subclass's handler already sees the new token in the session. Any other
            // action only clears isPosting here.
            case LOGIN_GETNEWTOKEN:
                //保存新的token
                mSession.setToken((String) object);
                deialForidenPermission(this.action);
                break;
            default:
                break;
        }

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Taken from getActivity(); nothing in this class clears it later.
        this.context = getActivity();
        LogUtils.e(getClass().getSimpleName() + "------------------onAttach");
    }

    @Override
    public void getViews() {
        LogUtils.e(getClass().getName());
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setViews() {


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
        // Builds the intent from the stored context, so it needs onAttach to have run.
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    protected void openActivityFoResult(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_SEARCH);
    }


    /**
     * 保存新的token
     *
     * @param newToken
     */
    public void saveNewToken(String newToken) {
        // Unlike the activity version, saving a token here also clears isPosting.
        isPosting = false;
        mSession.setToken(newToken);
    }

    /**
     * token 失效重新登录
     *
     * @param obj
     */
    public void detialErrorToken(Object obj) {
        isPosting = false;
        dissMissDialogPress();
        resetResfreshOrLoadMore();
        if (obj instanceof ResponseErrorMessage) {
            ResponseErrorMessage errorMessage = (ResponseErrorMessage) obj;
            // "92" leads to MainActivity2 and "94" to LoginActivity after the same toast, login
            // clearing and "loginout" event. Other codes show nothing, and a
            // non-ResponseErrorMessage argument only opens LoginActivity.
            if (errorMessage.getCode().toString().equals("92")) {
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
        }else {//否则重新登录
            openActivity(LoginActivity.class);
        }

    }

    /**
     * 权限提示
     */
    public void detialErrorForibidden() {
        isPosting = false;
        dissMissDialogPress();
        resetResfreshOrLoadMore();
        ShowMessage.showToast(context, getString(R.string.forbidden_error));

    }

    /**
     * 服务器错误
     */
    public void detialErrorServer() {
        isPosting = false;
        dissMissDialogPress();
        resetResfreshOrLoadMore();
        // This timestamp is shared statically with activities and the other handlers. A network
        // toast at t=5000 ms blocks a server toast until after t=8000.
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
        dissMissDialogPress();
        resetResfreshOrLoadMore();
        if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
            Constants.lastErrorToastTime = System.currentTimeMillis();
            ShowMessage.showToast(context, context.getResources().getString(R.string.net_error));
        }
    }

    /**
     * 账号多设备登录
     */
    public void detialErrorMoreClient(AppApi.Action action) {
        isPosting = false;
        dissMissDialogPress();
        resetResfreshOrLoadMore();
        // Login info is cleared before choosing between dialog and toast, so both paths sign out
        // locally.
        SpUtils.cleanLoginInfo(mSession);
        // When the fragment is detached or the host is finishing, a toast replaces the dialog. The
        // message is still shown even though no alert can be displayed.
        if (getActivity() != null && !getActivity().isFinishing()) {
            showAlertMoreClient();
        } else {
            // The string is read through context, which still holds the host after detach.
            ShowMessage.showToast(context, context.getString(R.string.moreclient_error));

        }
    }


    /**
     * 网络超时
     */
    public void deitalErrorTimeOut() {
        isPosting = false;
        dissMissDialogPress();
        resetResfreshOrLoadMore();
        if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
            Constants.lastErrorToastTime = System.currentTimeMillis();
            // Timeouts reuse the network error text and throttle.
            ShowMessage.showToast(context, context.getResources().getString(R.string.net_error));
        }

    }

    /**
     * 显示加载框
     */
    protected void showDialogPress() {
        // The guards skip a null or already-visible dialog, so repeated calls show it at most
        // once.
        if (dialogProgress != null && !dialogProgress.isShowing()) {
            dialogProgress.show();
        }
    }

    /**
     * 隐藏加载框
     */
    protected void dissMissDialogPress() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * Both flags end up false; the checks only avoid rewriting a value that is already false.
     */
    public void resetResfreshOrLoadMore() {
        //刚才刷新或加载更多
        if (isLoadMore) {
            isLoadMore = false;
        }
        if (isRefresh) {
            isRefresh = false;
        }
    }

    /**
     * 账号别的设备登录 alert
     */
    public void showAlertMoreClient() {


        // Needs a non-null getActivity(); detialErrorMoreClient checks that before calling.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        // Posting from the dismiss listener sends "loginout" for the button, back and outside-tap
        // closes alike.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //重新登录
                EventBus.getDefault().post("loginout");
            }
        });

        // When the host is finishing no dialog is shown and so no "loginout" is posted.
        if (!getActivity().isFinishing()) {
            builder.create().show();
        }

    }

    /**
     * 权限验证
     */
    protected abstract void deialForidenPermission(AppApi.Action actionError);


}
