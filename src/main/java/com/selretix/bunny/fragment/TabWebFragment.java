/*
 * Hosts a tab that shows a fixed home page in a WebView, with a back arrow, a home button and a
 * progress dialog around each page load. onCreateView builds the view once and reuses it later,
 * wiring the box view, dialog, listeners and WebView settings before the first load. The
 * WebViewClient shows and hides the dialog and the back arrow; a download hands its URL to another
 * app; and a JavaScript bridge lets the page open the login or action screen. The fragment is
 * registered with the default EventBus from onCreate to onDestroy, and an "exitWeb" event steps
 * back through history or posts "exit".
 */
package com.selretix.bunny.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.WebActionActivity;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.Utils;
import com.selretix.bunny.view.DynamicBoxView;

import de.greenrobot.event.EventBus;

public class TabWebFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private View titleButton;
    private View titleBack;

    DynamicBoxView dynamicBoxView;

    WebView webView;
    boolean isError;


    View head_container;

    /**
     * Passes the values through the arguments bundle, so they come back in onCreate when the
     * system re-creates the fragment with the empty constructor.
     */
    public static TabWebFragment newInstance(String param1, String param2) {
        TabWebFragment fragment = new TabWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TabWebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Paired with the unregister in onDestroy; without it, onEventMainThread never receives
        // posted strings.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so the WebView and its history survive when the
        // fragment's view is rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tab_web, container, false);


            webView = (WebView) view.findViewById(R.id.web_view);
            if(Build.VERSION.SDK_INT >= 21) {
                // Reserves a strip as tall as the status bar at the top of the layout on API 21
                // and above.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(context));
                head_container = view.findViewById(R.id.head_container);
                head_container.setLayoutParams(layoutParams);
            }
            titleBack = view.findViewById(R.id.title_back);
            titleButton = view.findViewById(R.id.title_button);
            dynamicBoxView = (DynamicBoxView) view.findViewById(R.id.dynamic_box);
            // The box view must hold the WebView before setListeners runs, because its no-network
            // listener reloads this WebView.
            dynamicBoxView.setContentView(webView);
            dynamicBoxView.showContentView();

            initDialogProgress();
            setListeners();
            // Settings and the WebViewClient are applied here, before the first loadUrl, so the
            // first page already gets the progress dialog and in-app navigation.
            setViews();

            webView.loadUrl("http://www.healthpedia.example");

        } else {
            // A View can have only one parent, so the reused view is detached from its old
            // container before it is returned for re-adding.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }


    @Override
    public void setListeners() {
        super.setListeners();
        dynamicBoxView.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // Retrying after a network error restarts from the home page, not from the page
                // that failed.
                webView.loadUrl("http://www.healthpedia.example");
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl("http://www.healthpedia.example");
            }
        });
    }

    /**
     * Creates the dialog only once, so repeated calls keep the same instance.
     */
    public void initDialogProgress() {
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context);
        }
    }

    /**
     * The null and isShowing checks make repeated show or dismiss calls harmless, for example when
     * several page loads start or finish in a row.
     */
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

    @Override
    public void setViews() {
        super.setViews();
        // Hidden at first; onPageFinished later switches it between VISIBLE and GONE depending on
        // whether there is history to go back to.
        titleBack.setVisibility(View.INVISIBLE);
        WebSettings webSettings = webView.getSettings();

        webSettings.setBuiltInZoomControls(false);//设置内置的缩放控件

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置适应屏幕，多列显示

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDomStorageEnabled(true);//开启localStorage
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= 17) {// below 17 a page can call any method of the object by reflection
            webView.addJavascriptInterface(new JstoAndroid(), "jstoandroid");
        }
        webView.setDownloadListener(new MyWebViewDownLoadListener());

        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false); //隐藏webview缩放按钮
        // A second setCacheMode call further down replaces this value, so pages load with
        // LOAD_NO_CACHE.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setLoadsImagesAutomatically(true); // 加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String forwardUrl = "http://www.healthpedia.example";
        LogUtils.e("forwardUrl" + forwardUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showloadingDialog();
                // Each new page clears the error flag, so it reflects only failures during the
                // current load.
                isError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("页面已完成加载" + url);
                super.onPageFinished(view, url);
                dissMissloadingDialog();
                if (webView.canGoBack()) {
                    titleBack.setVisibility(View.VISIBLE);
                } else {
                    titleBack.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                LogUtils.e(errorCode + "--" + description + "--" + failingUrl);
                // Records the failure; the dialog is still dismissed by onPageFinished.
                isError = true;
            }

        });
    }


    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype,
                                    final long contentLength) {
            //主线程Handler
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("tagurl=" + url);
                    LogUtils.i("taguserAgent=" + userAgent);
                    LogUtils.i("tagcontentDisposition=" + contentDisposition);
                    LogUtils.i("tagmimetype=" + mimetype);
                    LogUtils.i("tagcontentLength=" + contentLength);
                    Uri uri = Uri.parse(url);
                    // Hands the download URL to any app that can view it, instead of downloading
                    // inside the WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

        }
    }

    public class JstoAndroid {
        @JavascriptInterface
        public void jsToWebview(String callbackData) {
            LogUtils.e("js返回结果" + callbackData);
            if (CommonUtils.isLogined(context)) {
                openActivity(WebActionActivity.class);
            } else {
                openActivity(LoginActivity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted String; values other than "exitWeb"
     * are ignored.
     */
    public void onEventMainThread(String status) {
        if ("exitWeb".equals(status)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // With no page history left, the request is passed on as "exit" for another
                // subscriber to handle.
                EventBus.getDefault().post("exit");
            }
        }


    }

}
