/*
 * Shows a web page whose address the server returns for the logged-in user, inside a box that can
 * switch to empty or no-network views. onCreate binds views, starts a loading animation and
 * requests the address. onSuccess either shows the empty view for "-1" or configures the WebView
 * and loads the page. The WebViewClient posts "web_jump" on EventBus and closes the screen when
 * navigation reaches the base path or an address ending in "-1". It also sets canGoBack, so the
 * back arrow and back key step through history only away from the start page.
 */
package com.selretix.bunny.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.EnvUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DynamicBoxView;

import de.greenrobot.event.EventBus;

public class WebActionActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_button)
    ImageView titleButton;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.activity_web_action)
    LinearLayout activityWebAction;


    /**
     * Set from the server result in onSuccess, then read by onError, by the base-path calculation
     * and by onPageFinished to recognise the start page.
     */
    private String jumpUrl;
    private boolean isFirstLoad = true;
    private String userId;
    /**
     * False on the start page or any page containing "add_user", true otherwise. Combined with
     * webView.canGoBack(), it decides between stepping back and finishing.
     */
    private boolean canGoBack;
    /**
     * jumpUrl with its last two path segments removed. onPageStarted closes the screen when a page
     * address equals it exactly.
     */
    private String basePath;
    private int lastSlashIndex;
    AnimationDrawable animationDrawable;
    ImageView imageView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置支付宝沙箱环境
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_action);
        // Must run before setView and setListener, which dereference the bound fields.
        ButterKnife.bind(this);

        setView();
        setListener();
        if (isFirstLoad) {
            pullToRefreshData(true);
            isFirstLoad = false;
        }

    }

    private void setListener() {
        // Both retry taps repeat the same address request.
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                pullToRefreshData(true);
            }

            @Override
            public void dynamicNoDataClickListener() {
                pullToRefreshData(true);
            }
        });

    }

    private void setView() {
        // The binder does not fill this view, so it is looked up directly. The cast below assumes
        // its drawable is an AnimationDrawable; any other drawable throws ClassCastException.
        imageView= (ImageView) findViewById(R.id.anim_loading_header);
         animationDrawable = (AnimationDrawable) imageView.getDrawable();
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_offline), R.drawable.liangjiaoshuju_qx);
        //设置加载布局
        dynamicBox.setContentView(webView);
        //显示布局
        dynamicBox.showContentView();
        //开始加载动画
        if (!animationDrawable.isRunning()) {
            imageView.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
        // All three BaseActivity error hooks switch to the no-network view. The null check covers
        // a call while dynamicBox is unbound.
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }

    public void pullToRefreshData(boolean isFirst) {
        // Without a login, the login screen opens and no request is made, so the loading state set
        // in setView stays as is.
        if (CommonUtils.isLogined(context)) {
            userId = "" + SpUtils.getUserBean(context, GsonUtils.getInstance()).id;
            // The reply arrives through onSuccess or onError with action GETJUMPURL.
            AppApi2.getJumpUrl(context, userId, this, request_tag);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case GETJUMPURL:
                if (result instanceof String) {
                    jumpUrl = (String) result;
                    // "-1" from the server means there is no page. The empty view is shown and
                    // setWebView is skipped.
                    if (jumpUrl.equals("-1")) {
                        dynamicBox.showEmptyView();
                        return;
                    }
                    dynamicBox.showContentView();
                    setWebView(jumpUrl);
                }
                break;

        }
    }

    @Override
    public void onError(AppApi.Action action, Object result) {
        super.onError(action, result);
        switch (action) {
            case GETJUMPURL:
                // Loads whatever jumpUrl currently holds, which is the value from the last
                // successful reply.
                webView.loadUrl(jumpUrl);
                break;
        }
        //结束加载动画
        if (animationDrawable.isRunning()) {
            imageView.setVisibility(View.GONE);
            animationDrawable.stop();
        }

    }

    @Override
    public void setIcBack() {

        // Same rule as the back arrow and back key: step back only when both the WebView history
        // and canGoBack allow it.
        if (webView.canGoBack() && canGoBack) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void setTv_next() {

    }

    @OnClick({R.id.title_button, R.id.title_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                if (webView.canGoBack() && canGoBack) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.title_button:
                // Reloads the page currently shown. It does not request a new address from the
                // server.
                webView.reload();
                break;
            default:

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When stepping back is allowed, the key is consumed. Otherwise the activity finishes,
            // and the event still goes on to super.onKeyDown.
            if (webView.canGoBack() && canGoBack) {
                webView.goBack();
                //后退
                return true;    //已处理
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Settings are applied before loadUrl, so the first load already uses them.
     */
    private void setWebView(final String jumpUrl) {
        WebSettings webSettings = webView.getSettings();
        //启用内置缩放控件
        webSettings.setBuiltInZoomControls(true);

        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);

        //设置webview密码保存提示
        webSettings.setSavePassword(true);
        //设置webview保存表单数据
        webSettings.setSaveFormData(true);
        //设置webview支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);

        webView.requestFocus();


        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Overrides the earlier setSavePassword(true), so the final value is false.
        webSettings.setSavePassword(false);

        // Relative to the current value, so each call to setWebView raises the minimum by a
        // further 8. One such call happens for every successful address reply, including retries.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);

        webView.loadUrl(jumpUrl);
        //去掉地址最后两级路径，得到需要关闭页面的地址
        lastSlashIndex = this.jumpUrl.lastIndexOf("/");
        basePath = this.jumpUrl.substring(0, lastSlashIndex);
        lastSlashIndex = basePath.lastIndexOf("/");
        basePath = basePath.substring(0, lastSlashIndex);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("\u9875\u9762\u5df2\u5f00\u59cb\u52a0\u8f7d" + url);
                // "web_jump" is posted before finish, so subscribers hear of the exit while this
                // activity still exists.
                if (url.equals(basePath) || url.endsWith("-1#/") || url.endsWith("-1")) {
                    EventBus.getDefault().post("web_jump");
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in the WebView. Other schemes go to an ACTION_VIEW intent.
                // If no app can handle it, the exception is swallowed, but the address is still
                // reported as handled.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("\u9875\u9762\u5df2\u5b8c\u6210\u52a0\u8f7d" + url);
                super.onPageFinished(view, url);
                view.canGoBack();
                // The start page and "add_user" pages block back navigation inside the WebView.
                if (url.equals(WebActionActivity.this.jumpUrl) || url.contains("add_user")) {
                    //不可返回
                    canGoBack = false;
                } else {
                    //可返回
                    canGoBack = true;
                }
                //结束加载动画
                if (animationDrawable.isRunning()) {
                    imageView.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //这个方法是有网络加载内容发生异常的时候能回调
                if (errorCode == 404){
                    dynamicBox.showNoIntentNetView();
                }
                if (animationDrawable.isRunning()) {
                    imageView.setVisibility(View.GONE);
                    animationDrawable.stop();
                }

            }
        });
    }
}
