/*
 * Loads a fixed page in a JavaScript-enabled WebView and answers the page's prompt() calls with
 * values taken from the launching intent. onCreate first copies the "name", "url", "JsUserId" and
 * "isLogin" extras into fields through getData, and then initJs loads the page and installs a
 * chrome client. When a prompt message is an http URI on the expected host, onJsPrompt confirms it
 * with those fields rendered as a map string. Alerts and confirms are logged and then left to
 * default handling.
 */
package com.selretix.bunny.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;

import java.util.HashMap;

public class WebviewJsActivity extends BaseActivity {

    WebView mWebView;
    /**
     * Page loaded on start; its host is the same authority that onJsPrompt checks before replying.
     */
    String Jsurl = "http://app-test.example/#/examine";
    /**
     * neme holds the "name" extra. JsLogin holds isLogin as the string "true" or "false" so it can
     * go into the reply map.
     */
    String neme, JsLogin, JsUserId, userUrl;
    boolean isLogin;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_js);
        getData();
        initJs();
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {

    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {

    }

    @Override
    protected void deialOnServerError(AppApi.Action action) {

    }

    @Override
    public void setIcBack() {

    }

    @Override
    public void setTv_next() {

    }

    private void getData() {
        neme = getIntent().getStringExtra("name");
        userUrl = getIntent().getStringExtra("url");
        JsUserId = getIntent().getStringExtra("JsUserId");
        // Defaults to false when the extra is missing, so JsLogin then becomes "false".
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        if (isLogin == true) {
            JsLogin = "true";
        } else {
            JsLogin = "false";
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initJs() {
        mWebView = (WebView) findViewById(R.id.webview_js);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);         //webview内部可执行js脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        mWebView.loadUrl(Jsurl);

        // 通过js的prompt把页面需要的参数返回给页面
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                Uri uri = Uri.parse(message);
                LogUtils.e("Webview+uri" + uri.toString());
                LogUtils.e("Webview+uriScheme" + uri.getScheme());
                LogUtils.e("Webview+getAuthority" + uri.getAuthority());
                // Any http message returns true, which suppresses the default prompt dialog. Only
                // one on the expected host also gets a confirmed reply, and non-http messages fall
                // through to the default handling.
                if ("http".equals(uri.getScheme())) {
                    if (uri.getAuthority().equals("app-test.example")) {
                        System.out.println("js调用了Android的方法");
                        HashMap map = new HashMap<>();
                        map.put("name", neme);
                        map.put("url", userUrl);
                        map.put("isLogin", JsLogin);
                        map.put("JsUserId", JsUserId);
                        LogUtils.e("Webview+collection" + uri.getQueryParameterNames().toString());
                        LogUtils.e("Webview+params" + map.toString());
                        // The reply is HashMap.toString, e.g. {name=a, url=b, isLogin=true,
                        // JsUserId=7}. Key order is not guaranteed, and a missing extra appears as
                        // null.
                        result.confirm(map.toString());
                    }
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // The message is only logged, and the default handling then shows or handles the
                // alert.
                LogUtils.e("Webview+onJsAlert+message" + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtils.e("Webview+onJsConfirm+message" + message);
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }
}
