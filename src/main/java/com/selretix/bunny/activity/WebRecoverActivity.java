/*
 * Shows a web page inside a WebView and connects that page to native behaviour through a
 * JavaScript bridge named "jstoandroid". The page can close the activity or ask for a share panel.
 * The activity in turn calls the page's returnResult function with the launch source and user id
 * after every page load. onCreate reads the intent extras in getData before setWebView, because
 * setWebView loads whatever URL getData stored. The same sequence is rerun from the no-network
 * retry button. Network errors switch the DynamicBoxView to its no-network view. Loading a URL
 * that ends in "-1" posts "web_jump" on EventBus and closes the screen.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.EnvUtils;
import com.google.gson.Gson;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.bean.JsShareContentBean;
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

public class WebRecoverActivity extends BaseCompatButterActivity {

    @BindView(R.id.webview_recover)
    WebView webviewRecover;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;

    private String substring;
    private String forwardUrl;
    private String Jsurl;
    private ShareCustomPop pop;
    private int lastIndexOf;
    /**
     * Stays null until the page calls toShare; shareWebview reads it when a platform is clicked,
     * not when the panel opens.
     */
    private JsShareContentBean shareContentBean = null;
    private String userId = "-1";//未登录时为-1，登录后为用户id
    private String fromFeed = "-1";//来源标识，由启动方传入

    //友盟分享监听器
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享类别有：分享成功，取消分享，分享错误。
            switch (platform) {
                default: {
                    ShowMessage.showToast(context, getString(R.string.share_success));
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA m, Throwable e) {

            ShowMessage.showToast(context, getString(R.string.share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA m) {

            ShowMessage.showToast(context, getString(R.string.share_cancle));
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread; the bridge methods and clickOnAndroid rely on this to touch views.
     */
    private Handler mHandler = new Handler();


    /**
     * The "url" and "fromFeed" keys must match the ones getData reads back.
     */
    public static void startWebRecoverActivity(Context context, String url,String fromFeed) {
        Intent intent = new Intent(context, WebRecoverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("fromFeed", fromFeed);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Selects the Alipay SDK sandbox environment before the base class creates the activity.
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        getData();
        setWebView();
        setListener();
    }

    private void initView() {
        // Registers the WebView as the box's content so the box can swap it for the no-network
        // view and back again.
        dynamicBox.setContentView(webviewRecover);
        dynamicBox.showContentView();

    }

    private void setListener() {
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoDataClickListener() {

            }

            // Retry reruns the whole startup order, so the WebView is reconfigured and the intent
            // URL is reloaded from scratch.
            @Override
            public void dynamicNoNetWorkClickListener() {
                initView();
                getData();
                setWebView();
                setListeners();
            }
        });
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
        if (dynamicBox != null) {
            dynamicBox.showNoIntentNetView();
        }
    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    public class JstoAndroid {

        @JavascriptInterface
        public void jsToWebview(String string) {
            LogUtils.e("js返回结果jsToWebview" + string);
            // Only the exact string "2" closes the activity; null or any other value is just
            // logged.
            if (string != null && string.equals("2")) {
                finish();
            }
        }

        @JavascriptInterface
        public void toShare(String shareContent) {

            LogUtils.e("js返回结果toShare" + shareContent);
            Gson gson = new Gson();
            // A null or empty argument only shows a toast. Malformed text makes Gson's fromJson
            // throw JsonSyntaxException, so only a parsed object reaches the share step.
            if (TextUtils.isEmpty(shareContent)) {
                ShowMessage.showToast(context, "返回数据为空");
            } else {
                //解析页面传来的分享数据
                shareContentBean = gson.fromJson(shareContent, JsShareContentBean.class);
                // Bridge calls arrive on a WebView background thread, so the popup is opened
                // through the main-thread handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareWebview();
                    }
                });
            }
        }

    }

    private void setWebView() {
        // Jsurl comes from getData and is null when the intent carried no extras.
        forwardUrl = Jsurl;
        WebSettings webSettings = webviewRecover.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 使用NARROW_COLUMNS来适应内容大小
        webSettings.setUseWideViewPort(true);// 支持网页的viewport设置
        webSettings.setLoadWithOverviewMode(false);//是否使用预览模式加载界面
        webSettings.setSavePassword(true);//支持保存数据
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setJavaScriptEnabled(true);// 启动JS功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//JS自动打开窗口
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webviewRecover.requestFocus();
        if (Build.VERSION.SDK_INT >= 17) {// below 17 a page can call any method of the object by reflection
            webviewRecover.addJavascriptInterface(new JstoAndroid(), "jstoandroid");
        }
        webSettings.setSupportZoom(true);//允许使用缩放
        webSettings.setDisplayZoomControls(false);//去除缩放按钮
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setAllowFileAccess(true);   //允许访问文件
        webSettings.setLoadsImagesAutomatically(true); //设置是否自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置网页的默认编码
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setSavePassword(false);//参数true：保存WebView中密码数据并显示保存密码的提示。如果参数值为true 则保存并弹出提示框。如果为false 则不保存也不会弹出提示框。
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);//设置文本的缩放百分比
        webviewRecover.setVerticalScrollbarOverlay(true);//指定的垂直滚动条有叠加样式
        webviewRecover.loadUrl(forwardUrl);
        LogUtils.e("forwardUrl" + forwardUrl);

        // The client is installed after loadUrl is called, but the load runs asynchronously, so
        // its callbacks still apply to that first page.
        webviewRecover.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 地址以-1结尾时通知跳转并关闭当前页面
                if (url.endsWith("-1#/") || url.endsWith("-1")) {
                    EventBus.getDefault().post("web_jump");
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // 非http/https地址交给系统处理
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        // The component is cleared so the system resolves the handler from the
                        // scheme alone. If no app handles it, startActivity throws and the
                        // exception is swallowed.
                        final Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    // Returning true stops the WebView from loading the non-web URL itself;
                    // returning false below lets it load http and https pages normally.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 这个事件是当网页加载完毕时响应
                LogUtils.e("页面已完成加载" + url);
                super.onPageFinished(view, url);
                Gson gson = new Gson();
                // Each value is passed through Gson as a JSON string literal. For example,
                // fromFeed "3" with no login gives {"fromFeed":"3","userId":"-1"}. If the intent
                // had extras but no fromFeed, String.valueOf(null) yields "null", which is sent as
                // "null" in quotes.
                String finalData = "{\"fromFeed\":" + gson.toJson(String.valueOf(fromFeed))
                        + ",\"userId\":" + gson.toJson(String.valueOf(userId)) + "}";
                LogUtils.e("页面已完成加载"+finalData);
                clickOnAndroid(finalData);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error, including one for a subresource on older API levels that use
                // this callback, replaces the page with the no-network view.
                dynamicBox.showNoIntentNetView();
            }
        });
    }

    /**
     * 在主线程中把数据传给页面的js方法returnResult。
     *
     * @param finalData 数据
     */
    @JavascriptInterface
    public void clickOnAndroid(final String finalData) {
        // loadUrl must run on the UI thread; the javascript: scheme runs the script in the current
        // page, so returnResult must already be defined when the page finishes loading.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webviewRecover.loadUrl("javascript:returnResult("+finalData+")");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //监听手机返回键
        // Back first walks the WebView history; only with no history left does it finish the
        // activity, and super.onKeyDown is still called afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webviewRecover.canGoBack()) { //表示按返回键 时的操作
            webviewRecover.goBack(); //后退
            return true;    //已处理
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's own processing along with the activity.
        webviewRecover.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web_recover;
    }

    private void getData() {
        // Both fields are overwritten from the extras whenever any extras exist, so a missing
        // "fromFeed" key replaces the default "-1" with null.
        if (getIntent().getExtras() != null) {
            Bundle intent = getIntent().getExtras();
            Jsurl = intent.getString("url");
            fromFeed = intent.getString("fromFeed");
        }
        if (CommonUtils.isLogined(context)) {//用户已登录
            // The stored user's numeric id is turned into a string. userId stays "-1" when no user
            // is logged in.
            userId = "" + SpUtils.getUserBean(context, GsonUtils.getInstance()).id;
        }
    }

    private void shareWebview() {

        // One popup is reused across share requests; its click listener is replaced on every call.
        if (pop == null) {
            pop = new ShareCustomPop(context);
        }

        pop.setClickListener(new ShareCustomPop.ShareClickListener() {

            @Override
            public void shareClickerListener(ShareCustomPop.PlatForm platform) {
                UMImage image = null;

                String shareUrl = "";
                String shareContent = "";
                String title = "";

                // Missing title or text fall back to the fixed default text. href is copied as is
                // and may be empty or null. The same drawable is used in both image branches.
                if (shareContentBean != null) {
                    shareUrl = shareContentBean.href;
                    if (!TextUtils.isEmpty(shareContentBean.title)) {
                        title = shareContentBean.title;
                    } else {
                        title = "帮你-您身边的康复师";
                    }
                    if (!TextUtils.isEmpty(shareContentBean.titleImgUrl)) {
                        image = new UMImage(WebRecoverActivity.this, R.drawable.icon_share);
                    } else {
                        image = new UMImage(WebRecoverActivity.this, R.drawable.icon_share);
                    }

                    if (!TextUtils.isEmpty(shareContentBean.specialContent)) {
                        shareContent = shareContentBean.specialContent;
                    } else {
                        shareContent = "帮你-您身边的康复师";
                    }
                }
                LogUtils.e("share------------" + shareContent + title + shareUrl);
                LogUtils.e("share------------url" + shareContentBean.href);
                // Only the three handled platform values start a share, and each uses the same
                // title, text, image and target URL. Any other value does nothing.
                switch (platform) {
                    case wx:
                        new ShareAction(WebRecoverActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .withTitle(title)
                                .withText(shareContent)
                                .withMedia(image)
                                .withTargetUrl(shareUrl)
                                .share();
                        break;
                    case wxCircle:
                        new ShareAction(WebRecoverActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .withTitle(title)
                                .withText(shareContent)
                                .withMedia(image)
                                .withTargetUrl(shareUrl)
                                .share();
                        break;
                    case qq:
                        new ShareAction(WebRecoverActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener)
                                .withTitle(title)
                                .withText(shareContent)
                                .withMedia(image)
                                .withTargetUrl(shareUrl)
                                .share();
                        break;
                }
            }
        });
        // Shows the popup relative to the share icon view.
        PopWindowUtils.Show(pop, context, ivShare);
    }


}
