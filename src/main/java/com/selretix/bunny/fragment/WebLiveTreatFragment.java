/*
 * Shows a treatment-records web page for the current user in a WebView that sits inside a
 * DynamicBoxView, which switches between the page and an empty or no-network view. onCreateView
 * binds the views, then initView builds the URL from the environment setting and the user id and
 * calls setWebView, which configures the WebView and loads the page. setListeners adds a retry
 * that repeats that setup. WebView load errors and the inherited network-failure hooks all switch
 * the box to its no-network view.
 */
package com.selretix.bunny.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseFragment;
import com.selretix.bunny.common.Config;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;
import com.selretix.bunny.view.DynamicBoxView;

public class WebLiveTreatFragment extends BaseFragment {
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.dynamic_box)
    DynamicBoxView dynamicBox;

    /**
     * Bundle keys: newInstance writes the arguments under them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private String userId;
    private String forwardUrl;
    /**
     * Read by onButtonPressed, which skips the call while it is null; onDetach resets it.
     */
    private OnFragmentInteractionListener mListener;

    public WebLiveTreatFragment() {
    }

    /**
     * The arguments go through setArguments so they survive when the system recreates the fragment
     * through the empty constructor.
     */
    public static WebLiveTreatFragment newInstance(String param1, String param2) {
        WebLiveTreatFragment fragment = new WebLiveTreatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_live_treat, container, false);
        // Binding has to come before initView, which uses webView and dynamicBox at once.
        ButterKnife.bind(this, view);
        initView();
        setListeners();
        return view;
    }

    /**
     * Builds forwardUrl as base address + "/offline/treatRecordsPage/" + userId. For example, a
     * logged-in user with id 42 gives ".../offline/treatRecordsPage/42" and a guest gives
     * ".../offline/treatRecordsPage/-1". For environments 1 to 3 the switch sets forwardUrl from
     * scratch, so a retry that calls initView again does not append the path twice.
     */
    private void initView() {
        switch (Config.environment) {
            case 1:
                forwardUrl = "http://203.0.113.10:9220";
                break;
            case 2:
                forwardUrl = "http://203.0.113.10:9220";
                break;
            case 3:
                forwardUrl = "http://app.rehab.example";
                break;
        }
        forwardUrl += "/offline/treatRecordsPage/";
        //缺省页
        dynamicBox.initNoDataView(context.getResources().getString(R.string.dynamicview_empty_offline), R.drawable.liangjiaoshuju_qx);
        // Registering the WebView as the box's content lets showContentView and the placeholder
        // views toggle against it.
        dynamicBox.setContentView(webView);
        dynamicBox.showContentView();//显示网页
        if (CommonUtils.isLogined(context)) {
            // The id is concatenated to an empty string to turn it into the String used in the
            // URL.
            userId = "" + SpUtils.getUserBean(context, GsonUtils.getInstance()).id;
        } else {
            userId = "-1";
        }
        forwardUrl += userId;
        setWebView();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        dynamicBox.setListener(new DynamicBoxView.DynamicListener() {
            @Override
            public void dynamicNoNetWorkClickListener() {
                // A retry reruns the whole setup, rebuilding the URL and reloading the page. The
                // setListeners call replaces this listener with a fresh one.
                initView();
                setListeners();
            }

            @Override
            public void dynamicNoDataClickListener() {

            }
        });
    }

    /**
     * Applies the WebView settings, starts loading forwardUrl and installs the clients. It needs
     * forwardUrl to be complete, which initView ensures by calling it last.
     */
    private void setWebView() {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false); //不显示放大缩小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        settings.setUseWideViewPort(true);//自适应屏幕
        settings.setLoadWithOverviewMode(false);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        webView.requestFocus();//让webview获取焦点
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);//是否显示缩放工具按钮
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Replaces the cache mode chosen above; only the last setCacheMode call takes effect.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Likewise replaces the earlier true, so the last value, false, is the one in effect.
        settings.setSavePassword(false);
        // 字体大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        webView.loadUrl(forwardUrl);
        LogUtils.e("forwardUrl" + forwardUrl);
        //点击链接继续在当前WebView中加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 页面加载状态与错误处理
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("页面已完成加载" + url);
                super.onPageFinished(view, url);
                view.canGoBack();
            }

            // A load error reported here swaps the page for the no-network view. Tapping that view
            // goes back through dynamicNoNetWorkClickListener to reload.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dynamicBox.showNoIntentNetView();
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The three failure hooks react the same way. The null check covers a callback that arrives
     * after the binder's unbind has set dynamicBox to null.
     */
    @Override
    protected void deialForidenPermission(AppApi.Action action) {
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

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so the fragment does not keep the listener after leaving its host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
