/*
 * Shows the URL passed in the "url" extra inside a WebView and keeps a progress dialog up while
 * pages load. startWebTrainingActivity puts the URL into an intent. getViews finds the WebView and
 * attaches download, page and chrome clients, and setViews then reads the extra and loads it, so
 * getViews must run first. Link clicks load inside the same WebView, and downloads go to whatever
 * app handles an ACTION_VIEW of the download URL.
 */
package com.selretix.bunny.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseCompatActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogProgress;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class WebTrainingActivity extends BaseCompatActivity {
    private DialogProgress dialogProgress;
    private WebView mWebView;
    private String url;


    public static void startWebTrainingActivity(Context context, int fromCode, String url) {
        Intent intent = new Intent(context, WebTrainingActivity.class);
        // The key "url" must match the one setViews reads back.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_training);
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
    public void setViews() {
        super.setViews();
        url = getIntent().getStringExtra("url");
        // mWebView is assigned only in getViews, so this call depends on getViews having run
        // earlier.
        mWebView.loadUrl(url);
    }

    @Override
    public void getViews() {
        super.getViews();

        // Created here so that onPageStarted and onPageFinished in ProgressWebViewClient can show
        // and dismiss it.
        dialogProgress = new DialogProgress(context);

        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.requestFocus();
        mWebView.setDownloadListener(new FileDownloadListener());
        mWebView.requestFocus();
        mWebView.setDownloadListener(new FileDownloadListener());

        // The setter is looked up by reflection only on API 16 and above. Any lookup or call
        // failure just prints a stack trace, and setup continues with the setting unchanged.
        if (Build.VERSION.SDK_INT >= 16) {
            Class<?> clazz = mWebView.getSettings().getClass();
            Method method = null;
            try {
                method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        mWebView.setWebViewClient(new ProgressWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            // A Handler made with no arguments is bound to the calling thread's looper, so the
            // posted work runs later on that thread rather than inside the callback.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("tagurl=" + url);
                    LogUtils.i("taguserAgent=" + userAgent);
                    LogUtils.i("tagcontentDisposition=" + contentDisposition);
                    LogUtils.i("tagmimetype=" + mimetype);
                    LogUtils.i("tagcontentLength=" + contentLength);

                    Uri uri = Uri.parse(url);
                    // ACTION_VIEW hands the download URL to another app. If no app can handle it,
                    // startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }

    private class ProgressWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView. The
            // URL check below only prints a stack trace for a malformed URL and does not change
            // the result.
            view.loadUrl(url);
            try {
                new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Skipping show while the activity is finishing avoids attaching a dialog window to an
            // activity that is closing.
            if (!isFinishing()) {
                dialogProgress.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The isShowing guard makes this a no-op when no dialog is up, for example after
            // onPageStarted skipped show during finishing.
            if (dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
