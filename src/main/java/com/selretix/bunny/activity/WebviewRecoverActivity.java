/*
 * Hosts a WebView that shows one of several server pages, picked by the "type" extra, and connects
 * that page to native code. getData reads the intent extras and sets a base address from
 * Config.environment; setData then appends a user-specific path, so getData must run before
 * setData each time. Once a page finishes loading, the activity hands it a JSON object with the
 * user id and feed marker through the page's returnResult function. The page calls back through
 * the injected JstoAndroid object to close the screen or open a share popup, whose choice is sent
 * to WeChat, WeChat Moments or QQ. The back key walks the WebView history until the start page is
 * reached.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.EnvUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.bean.JsShareContentBean;
import com.selretix.bunny.common.Config;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.PopWindowUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DynamicBoxView;
import com.selretix.bunny.view.ShareCustomPop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

/**
 * WebView相关的页面
 * 1.恢复情况
 * 2.我的订单
 * 3.康复服务
 */

public class WebviewRecoverActivity extends BaseActivity {

    @BindView(R.id.head_container)
    View headContainer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;
    @BindView(R.id.activity_webview_recover)
    LinearLayout activityWebviewRecover;
    @BindView(R.id.rl_topic_black)
    RelativeLayout rlTopicBlack;
    /**
     * Page selector read from the "type" extra: 1 evaluations, 2 orders, 3 service page, 4 the raw
     * "url" extra. Keeps 1 when the intent has no extras.
     */
    private int headName = 1;
    private String forwardUrl;
    private String url;
    private ShareCustomPop pop;
    private JsShareContentBean shareContentBean = null;
    /**
     * "-1" marks a guest; onPageStarted treats page addresses ending in "-1" as guest pages.
     */
    private String userId = "-1";//游客标识
    private String fromFeed = "-1";//游客标识
    private String substring;
    private int lastIndexOf;
    private String finishUrl;


    /**
     * The same listener is passed to every ShareAction in shareWebview, so all three platforms
     * report through these toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            switch (platform) {
                default:
                    ShowMessage.showToast(context, getString(R.string.share_success));
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ShowMessage.showToast(context, getString(R.string.share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShowMessage.showToast(context, getString(R.string.share_cancle));
        }
    };
    private boolean isCompleted = false;
    private boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 开启支付宝沙箱环境
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        // Views are bound before initView touches dynamicBox, and getData sets the base address
        // before setData appends a path to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_recover);
        ButterKnife.bind(this);
        initView();
        getData();
        setData();
        setListeners();

    }

    /**
     * getString returns null for a missing key, so fromFeed becomes null when extras exist without
     * "fromFeed", and buildPageParams then sends the text "null".
     */
    private void getData() {
        Bundle data = getIntent().getExtras();
        if (null != data) {
            headName = data.getInt("type");
            url = data.getString("url");
            fromFeed = data.getString("fromFeed");
        }
        // Resets forwardUrl to a bare base, which the retry handler in setListeners relies on so
        // the path is not appended twice. For any other environment value forwardUrl keeps its
        // earlier value.
        switch (Config.environment) {
            case 1:
                forwardUrl = "http://203.0.113.1:9220";
                break;
            case 2:
                forwardUrl = "http://203.0.113.1:9220";
                break;
            case 3:
                forwardUrl = "http://app.example";
                break;
        }
    }

    private void initView() {
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_offline), R.drawable.liangjiaoshuju_qx);
        dynamicBox.setContentView(webView);
        dynamicBox.showContentView();
        // The id is read from the stored user bean only when logged in; setData repeats this so a
        // login made since initView is picked up.
        if (CommonUtils.isLogined(context)) {
            userId = "" + SpUtils.getUserBean(context, GsonUtils.getInstance()).id;
        } else {
            userId = "-1";
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Retrying after a network error reruns the whole setup, reloading the page with a freshly
        // built address.
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoDataClickListener() {

            }

            @Override
            public void dynamicNoNetWorkClickListener() {
                initView();
                getData();
                setData();
                setListeners();
            }
        });
    }

    private void setData() {
        if (CommonUtils.isLogined(context)) {
            userId = "" + SpUtils.getUserBean(context, GsonUtils.getInstance()).id;
        } else {
            userId = "-1";
        }
        if (headName == 1) {
            tvTitle.setText("恢复情况");
            forwardUrl += "/offline/evaluationsPage/" + userId;
        }
        if (headName == 2) {
            tvTitle.setText("我的订单");
            forwardUrl += "/activity/participateActivityPage/" + userId + "#order";
        }
        if (headName == 3) {
            tvTitle.setText("康复服务");
            forwardUrl += "/activity/participateActivityPage/" + userId;
        }
        // Type 4 hides the header bar and loads the caller's address unchanged, ignoring the base.
        if (headName == 4) {
            rlTopicBlack.setVisibility(View.GONE);
            forwardUrl = url;
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setWebView();
    }

    private void setWebView() {
        WebSettings settings = webView.getSettings();
        //这个属性设置是否显示缩放控件
        settings.setBuiltInZoomControls(false);
        //设置页面布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //这个属性设置是否使用宽视角，即让网页适合你手机的大小。
        settings.setUseWideViewPort(true);
        //设置是否以概览模式加载页面
        settings.setLoadWithOverviewMode(false);
        //是否允许保存密码
        settings.setSavePassword(true);
        //是否允许保存表单
        settings.setSaveFormData(true);
        //是否允许JavaScript
        settings.setJavaScriptEnabled(true);
        //是否允许多窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许使用本地存储
        settings.setDomStorageEnabled(true);

        webView.requestFocus();
        //支持html交互
        if (Build.VERSION.SDK_INT >= 17) {// below 17 a page can call any method of the object by reflection
            // Exposes the page-facing methods under the name "jstoandroid"; on older API levels
            // the page gets no bridge, so sharing and page-driven closing do nothing there.
            webView.addJavascriptInterface(new JstoAndroid(), "jstoandroid");
        }
        //设置webview缩放
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        // 设置是否自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置默认字符编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSavePassword(false);
        // 设置字体大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 滚动条覆盖在内容上
        webView.setVerticalScrollbarOverlay(true);

        // The client is set in the same main-thread call as loadUrl, so it is in place before the
        // load reports events.
        webView.loadUrl(forwardUrl);
        LogUtils.e("forwardUrl" + forwardUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pagurl, Bitmap favicon) {
                super.onPageStarted(view, pagurl, favicon);

                // Matches addresses whose last path part is the guest id, with or without a "#/"
                // hash. Type 3 tells other screens through EventBus and closes; type 4 reloads the
                // start address and records it in isCompleted.
                if (pagurl.endsWith("-1#/") || pagurl.endsWith("-1")) {
                    if (headName == 3) {
                        EventBus.getDefault().post("web_jump");
                        finish();//回退操作

                    }
                    if (headName == 4) {
                        webView.loadUrl(forwardUrl);
                        isCompleted = true;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web addresses stay in this WebView; any other scheme is handed to the system as
                // a view intent, and the load is always cancelled in this WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle things like tel, mailto, etc.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app handles the scheme the exception is swallowed, so the tap simply
                    // does nothing.
                    startActivity(intent);
                } catch (Exception e) {
                    // No application can handle this intent
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                LogUtils.e("页面已完成加载" + url);
                super.onPageFinished(webView, url);
                // Runs after every finished load, including in-page navigation, so each page
                // receives the parameters.
                String zsString = buildPageParams();
                LogUtils.e("页面已完成加载" + zsString);
                clickOnAndroid(zsString);
                // Remembered for onKeyDown, which compares it with forwardUrl to decide whether
                // back leaves the screen.
                finishUrl = url;
            }

            @Override
            public void onReceivedError(WebView webView, int code, String str, String url) {
                // Any load error swaps the WebView for the no-network view, whose retry button
                // rebuilds the page.
                dynamicBox.showNoIntentNetView();
            }
        });
    }

    /**
     * Created with the activity, so it posts to the main thread; bridge calls arrive on another
     * thread and use it to reach views.
     */
    private Handler mHandler = new Handler();

    /**
     * 生成传给网页的参数JSON
     */
    private String buildPageParams() {
        JsonObject params = new JsonObject();
        params.addProperty("fromFeed", String.valueOf(fromFeed));
        params.addProperty("userId", String.valueOf(userId));
        return new Gson().toJson(params).replace("%", "\\u0025");
    }

    /**
     * 调用网页的returnResult方法
     */
    @JavascriptInterface
    public void clickOnAndroid(final String str) {
        // Posting lets callers on any thread use this, since WebView calls must run on the main
        // thread. The JSON is inserted as an object literal argument, not as a quoted string.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:returnResult(" + str + ")");
            }
        });
    }

    //网络连接是否有效
    public boolean isNetworkConnected(Context context) {

        // Returns false for a null context or when there is no active network.
        if (context != null) {

            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }

        }
        return false;
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void setTv_next() {
        if (headName == 1) {
            tvTitle.setText("恢复情况");
            // Each call appends to forwardUrl again, so it expects forwardUrl to hold only the
            // base. Unlike setData, type 2 here uses the order page path.
            forwardUrl += "/offline/evaluationsPage/" + userId;
        }
        if (headName == 2) {
            tvTitle.setText("我的订单");
            forwardUrl += "/order/myOrderPage/" + userId;
        }
        if (headName == 3) {
            tvTitle.setText("康复服务");
            forwardUrl += "/activity/participateActivityPage/" + userId;
        }
        if (headName == 4) {
            rlTopicBlack.setVisibility(View.GONE);
            forwardUrl = url;
        }
    }

    /**
     * js结果返回处理类
     */
    public class JstoAndroid {

        @JavascriptInterface
        public void jsToWebview(final String str) {
            LogUtils.e("js返回结果jsToWebview" + str);
            // Only the exact text "2" closes the screen; any other value or null is just logged.
            if (str != null && str.equals("2")) {
                finish();
            }
        }

        @JavascriptInterface
        public void toShare(final String str) {
            LogUtils.e("js返回结果toShare" + str);

            Gson gson = new Gson();
            if (!TextUtils.isEmpty(str)) {
                // The parsed bean is stored in a field so the popup's click handler can read it
                // later; a malformed string makes Gson throw here.
                shareContentBean = gson.fromJson(str, JsShareContentBean.class);
                // The popup must be shown on the main thread, not the bridge thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareWebview();
                    }
                });

            } else {
                ShowMessage.showToast(context, "返回数据为空");
            }
        }

    }

    private void shareWebview() {
        // One popup is kept and reused, but its listener is replaced on every call so it reads the
        // latest shareContentBean.
        if (pop == null) {
            pop = new ShareCustomPop(context);
        }

        //设置监听
        pop.setClickListener(new ShareCustomPop.ShareClickListener() {
            @Override
            public void shareClickerListener(ShareCustomPop.PlatForm plate) {
                String urlStr = "";
                String title = "";
                UMImage image = null;
                String description = "";

                // Blank title and description fall back to the app slogan; both image branches use
                // the bundled share icon.
                if (null != shareContentBean) {
                    urlStr = shareContentBean.href;
                    if (!TextUtils.isEmpty(shareContentBean.title)) {
                        title = shareContentBean.title;
                    } else {
                        title = "帮你-您身边的康复师";
                    }
                    if (!TextUtils.isEmpty(shareContentBean.titleImgUrl)) {
                        image = new UMImage(WebviewRecoverActivity.this, R.drawable.icon_share);
                    } else {
                        image = new UMImage(WebviewRecoverActivity.this, R.drawable.icon_share);
                    }
                    if (!TextUtils.isEmpty(shareContentBean.specialContent)) {
                        description = shareContentBean.specialContent;
                    } else {
                        description = "帮你-您身边的康复师";
                    }
                }
                LogUtils.e("share------------" + description + title + urlStr);
                LogUtils.e("share------------url" + shareContentBean.href);

                // All three platforms get the same title, text, image and target link; other
                // platform values share nothing.
                switch (plate) {
                    case wx:
                        new ShareAction(WebviewRecoverActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withTitle(title)
                                .withText(description)
                                .withMedia(image)
                                .withTargetUrl(urlStr).share();

                        break;
                    case wxCircle:
                        new ShareAction(WebviewRecoverActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withTitle(title)
                                .withText(description)
                                .withMedia(image)

                                .withTargetUrl(urlStr).share();
                        break;

                    case qq:
                        new ShareAction(WebviewRecoverActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withTitle(title)
                                .withText(description)
                                .withMedia(image)
                                .withTargetUrl(urlStr).share();
                        break;

                }
            }
        });
        // The popup is anchored to the right header icon.
        PopWindowUtils.Show(pop, context, ivRight);
    }

    @Override
    protected void deialForidenPermission(AppApi.Action url) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action url) {

    }

    /**
     * 网络错误时显示无网络视图
     */
    @Override
    protected void deialOnIntentError(AppApi.Action url) {
        // dynamicBox is only set after ButterKnife binds the views in onCreate.
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Stays on the screen while the last loaded page is not the start page. Example:
            // forwardUrl ".../participateActivityPage/42" has last part "42", so any loaded
            // address ending in "42" counts as the start page and back closes the activity.
            if (!finishUrl.equals(forwardUrl) && !finishUrl.equals(forwardUrl + "#/ ")
                    && !finishUrl.endsWith(forwardUrl.substring(forwardUrl.lastIndexOf("/") + 1))) {
                webView.goBack(); // goBack()表示返回webView的上一页面
            } else {
                finish();
            }
            // Consumes the key so the default back handling does not also run.
            return true;
        }

        // With no WebView history back closes the screen, and the event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


}
