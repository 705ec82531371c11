package com.selretix.bunny.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatButterActivity;
import com.selretix.bunny.core.AppApi;

/**
 * Plays the video page on how to measure a joint angle (callers send "type" 2, the only page).
 */
public class WebViewVideoActivity extends BaseCompatButterActivity {

    public static final String MEASURE_VIDEO_URL = "http://static.rehab-app.example/video/measure_angle.html";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleBar assigns tv_title and iv_back, so it must run before the next two lines or
        // they meet null.
        initTitleBar();
        tv_title.setText("如何量角");
        iv_back.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        // The page is loaded as a full web page, so its own scripts run; with this off, only
        // static content would show.
        webView.getSettings().setJavaScriptEnabled(true);
        // The chrome client lets the page play its video; the view client keeps links in this view.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MEASURE_VIDEO_URL);
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the page that onPause paused; the two must stay paired.
        webView.onResume();
    }

    /**
     * Stops the video while the screen is not shown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; no WebView method may be called after destroy().
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    /**
     * Left empty: this screen takes no action on these errors.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
    }
}
