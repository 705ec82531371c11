/*
 * Base fragment that sets up shared helpers and handles network callbacks for subclasses. onCreate
 * gets the session, progress dialog and image loader, and sets request_tag to the simple class
 * name; onDestroy uses that tag to cancel outstanding requests. As ApiRequestListener, a forbidden
 * error saves the failed action and asks for a new token, and a successful refresh stores the
 * token and passes the saved action to deialForidenPermission. Network, timeout and server errors
 * show a throttled toast, then delegate to the abstract handlers. lazyLoad runs after view
 * creation and each time the user-visible hint turns true.
 */
package com.selretix.bunny.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.selretix.bunny.core.AccessNetUtils;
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

public abstract class BaseFragment extends Fragment implements InitViews, ApiRequestListener {
    /**
     * Set in onAttach to the hosting activity, so it is null before attach.
     */
    protected Context context;
    protected DialogProgress dialogProgress;
    protected Session mSession;
    /**
     * The action last rejected with ERROR_FORIBIDDEN, replayed through deialForidenPermission
     * after the token refresh succeeds.
     */
    public AppApi.Action action;
    public View view;
    //加载更多,是否正在刷新
    protected LyListView listView;
    //刷新界面
    protected SwipeRefreshLayout swipeRefreshLayout;


    /**
     * isLoadMore and isRefresh are read and cleared by resetListView; isPosting is cleared at the
     * start of every onSuccess and onError.
     */
    protected boolean isLoadMore;
    protected boolean isRefresh;
    protected boolean isScroll;
    protected boolean isPosting;
    /**
     * The simple class name, set in onCreate; it is passed to the token refresh and used in
     * onDestroy to cancel requests.
     */
    protected String request_tag;
    protected boolean isPrepare;
    protected boolean isVisible;
    /**
     * Request code used by every openActivityFoResult call, so results come back with this code.
     */
    public static final int REQUEST_SEARCH = 100;
    protected LyRecycleView recyclerView;
    protected ImageView iv_top;
    protected View view_container;

    protected ImageLoadUtils utils;
    protected int limit = 20;
    /**
     * Reset to true on every onCreate, regardless of any earlier setFirstLoad call.
     */
    protected boolean isFirstLoad = true;

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment lifecycle runs onAttach before onCreate, so context is already set when
        // these helpers are built from it.
        mSession = Session.getInstance(context);
        dialogProgress = new DialogProgress(context);
        utils = ImageLoadUtils.getInstance(context);
        LogUtils.e(getClass().getSimpleName()+"------------------onCreate");
        isFirstLoad = true;
        request_tag = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e(getClass().getSimpleName()+"------------------onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e(getClass().getSimpleName()+"------------------onViewCreated");
        // lazyLoad can also run from onVisible through setUserVisibleHint, so an override may be
        // called more than once.
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(getClass().getSimpleName() + "------------------onPause");
        MobclickAgent.onPageStart(getClass().getSimpleName());  //统计页面
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(getClass().getSimpleName() + "------------------onResume");
        MobclickAgent.onPageEnd(getClass().getSimpleName());    //统计时长
        MobclickAgent.onResume(context);      //统计时长
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(getClass().getSimpleName()+"------------------onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(getClass().getSimpleName()+"------------------onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e(getClass().getSimpleName()+"------------------onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.e(getClass().getSimpleName()+"------------------onDetach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores getActivity() rather than the context argument.
        this.context = getActivity();
        LogUtils.e(getClass().getSimpleName()+"------------------onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(getClass().getSimpleName()+"------------------onDestroy");
        // Cancels network requests carrying this fragment's tag, so their callbacks stop once the
        // fragment is destroyed.
        AccessNetUtils.getInstance(context).cancelRequestsByTag(request_tag);
    }

    @Override
    public void getViews() {
        LogUtils.e(getClass().getName());
    }

    @Override
    public void setViews() {

    }

    @Override
    public void setListeners() {

    }

    /**
     * 打开activity
     */
    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * 打开Activity并且传递参数
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivityFoResult(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Unlike openActivity, the started activity's result returns to this fragment with
        // REQUEST_SEARCH.
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        isPosting = false;
        switch (action) {
            case LOGIN_GETNEWTOKEN://刷新token
                //使用修改后的session做请求操作
                mSession.setToken((String) result);
                deialForidenPermission(this.action);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        isPosting = false;
        switch (action) {
            case ERROR_NET:
                //超过3秒钟
                if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
                    Constants.lastErrorToastTime = System.currentTimeMillis();
                    ShowMessage.showToast(context, context.getResources().getString(R.string.net_error));
                }
                // result holds the action that failed; the subclass handler runs even when the
                // toast is throttled.
                deialOnIntentError((AppApi.Action) result);
                break;
            case ERROR_TIMEOUT:
                //超过3秒钟
                if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
                    //检查更新接口不显示
                    if (result != AppApi.Action.UPDATE_HOSPITALS && result != AppApi.Action.UPDATE_THEAPISTS && result != AppApi.Action.QNKEY && result != AppApi.Action.UPDATE_DEVICE && result != AppApi.Action.PLATFORMKEY) {
                        Constants.lastErrorToastTime = System.currentTimeMillis();
                        ShowMessage.showToast(context, context.getResources().getString(R.string.timeout_error));
                    }
                }
                deialOnIntentError((AppApi.Action) result);
                break;
            case ERROR_SERVER:
                if (System.currentTimeMillis() - Constants.lastErrorToastTime > 3000) {
                    Constants.lastErrorToastTime = System.currentTimeMillis();
                    //服务器数据有误
                    ShowMessage.showToast(context, getString(R.string.server_error));
                }
                deialOnServerError((AppApi.Action) result);
                break;
            case ERROR_FORIBIDDEN://没有权限
                // Skips a new token request when the forbidden call was the token refresh itself,
                // so a rejected refresh cannot start another.
                this.action = (AppApi.Action) result;
                if (this.action != AppApi.Action.LOGIN_GETNEWTOKEN){
                    AppApi.getNewTokenFromSession(context, this,request_tag);
                }
                break;
            case LOGIN_GETNEWTOKEN://刷新token
                // Code 92 clears the login, posts "loginout" and opens MainActivity2, and code 94
                // does the same but opens LoginActivity. Other codes do nothing, and a result that
                // is not a ResponseErrorMessage opens LoginActivity without clearing the login.
                if (result instanceof ResponseErrorMessage) {
                    ResponseErrorMessage response = (ResponseErrorMessage) result;
                    if (response.getCode().toString().equals("92")) {
                        ShowMessage.showToast(context, Constants.ERROR_MESSAGES.get(response.getCode()));

                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        openActivity(MainActivity2.class);
                    } else if (response.getCode().toString().equals("94")) {
                        //如果是这个值   返回登陆页面
                        ShowMessage.showToast(context, Constants.ERROR_MESSAGES.get(response.getCode()));
                        SpUtils.cleanLoginInfo(mSession);
                        EventBus.getDefault().post("loginout");
                        openActivity(LoginActivity.class);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case ERROR_MORECLIENT://多客户端登陆
                // Login info is cleared before either the dialog or the toast is shown.
                SpUtils.cleanLoginInfo(mSession);
                if (this.context != null) {
                    // Only logs the activity names; the try keeps a failed cast or a null activity
                    // from escaping.
                    try {
                        LogUtils.e(((Activity) context).getClass().getSimpleName());
                        LogUtils.e(getActivity().getClass().getSimpleName());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Falls back to a toast when the fragment is detached or the activity is finishing
                // and cannot host a dialog.
                if (getActivity() == null || getActivity().isFinishing()) {
                    ShowMessage.showToast(context, context.getString(R.string.moreclient_error));
                } else {
                    showAlertMoreClient();
                }
                break;
            default:
                // Any other action shows the server's message, and only when the result is a
                // ResponseErrorMessage.
                if (result instanceof ResponseErrorMessage) {
                    ResponseErrorMessage error = (ResponseErrorMessage) result;
                    showErrorMsg(error);
                }
                break;
        }
    }

    protected void showErrorMsg(ResponseErrorMessage error) {
        // A null error or an empty message shows no toast.
        if (error == null || TextUtils.isEmpty(error.getMsg())) {
            return;
        }
        ShowMessage.showToast(context, error.getMsg());
    }

    /**
     * In the three handlers below, the parameter is the action whose request failed, taken from
     * the error callback's result.
     */
    protected abstract void deialOnServerError(AppApi.Action result);

    protected abstract void deialOnIntentError(AppApi.Action result);

    protected abstract void deialForidenPermission(AppApi.Action action);

    protected void showDialogPress() {
        dialogProgress.show();
    }

    protected void dissMissDialogPress() {
        // Dismisses only when the dialog is showing, so calling this twice is harmless.
        if (dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    /**
     * Empty by default; subclasses put their first data load here.
     */
    protected void lazyLoad() {

    }

    /**
     * 重置listview
     */
    protected void resetListView() {
        // When isLoadMore is true, listView must already be set, since it is used without a null
        // check.
        if (isLoadMore) {
            listView.setLoadMoreFinish();
            isLoadMore = false;
        }
        if (isRefresh && swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            // Posts the refresh-stop to the layout's message queue instead of calling it directly,
            // while isRefresh is cleared at once.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            isRefresh = false;
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After super, getUserVisibleHint returns isVisibleToUser, so this branch follows the new
        // hint.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {
    }

    /**
     * 表示其他客户端已经登陆，需要重新登陆的dialog
     */
    public void showAlertMoreClient() {

        // Needs an attached activity; the ERROR_MORECLIENT branch checks for one before calling
        // this.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.help);
        builder.setMessage(R.string.moreclient_error);
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.moreclient_sure,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        // The dialog is cancelable, so "loginout" is posted however it closes: by the button, by
        // back or by an outside tap.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post("loginout");
            }
        });
        if (!getActivity().isFinishing()) {
            builder.create().show();
        }
    }
}
