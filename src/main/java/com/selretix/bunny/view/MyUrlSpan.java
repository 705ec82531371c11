/*
 * Clickable span drawn in the app's accent colour without an underline. On click it reports its
 * url to a listener, either as a link or as a plain click marker.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selretix.bunny.R;

public class MyUrlSpan extends ClickableSpan {
    private UrlSpanListener listener;
    private Context context;
    public String url;

    public MyUrlSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 去掉默认的下滑线
        ds.setUnderlineText(false);
        ds.setColor(context.getResources().getColor(R.color.color_0fc9d2));
    }

    public void setListener(UrlSpanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null or empty url does nothing. A url containing "http" reports TypeEnum.url with the
        // url. One containing "url:click" reports click with null data, and a url matching both
        // fires both callbacks. setListener must be called before any click.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http")) {
                listener.onSpanListener(TypeEnum.url, url);
            }
            if (url.contains("url:click")) {
                listener.onSpanListener(TypeEnum.click, null);
            }
        }
    }

    public interface UrlSpanListener {
        void onSpanListener(TypeEnum type, Object data);
    }

    public enum TypeEnum {
        url, click;
    }

}
