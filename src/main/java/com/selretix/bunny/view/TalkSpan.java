/*
 * A clickable text span drawn without an underline in a fixed color; it forwards each click, with
 * its id and url, to an optional listener.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;

public class TalkSpan extends ClickableSpan {

    private TalkSpanListener listener;

    private long id;
    public String url;

    private TextPaint ds;
    private Context context;

    public TalkSpan(){

    }


    /**
     * updateDrawState and setDsColor read the context, so any span that gets drawn needs this
     * constructor.
     */
    public TalkSpan(String url,Context context) {
        this.url = url;
        this.context=context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(context.getResources().getColor(R.color.color_3aa8ee));
        this.ds=ds;
    }

    public TalkSpan setListener(TalkSpanListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            LogUtils.e("点击了");
            if (listener != null) {
                listener.onSpanListener(id, url);
            }
        }
    }

    /**
     * Recolors the paint stored by the last updateDrawState call, using one color when isClick is
     * true and another otherwise.
     */
    public void setDsColor(boolean  isClick){
        if (isClick){
            ds.setColor(context.getResources().getColor(R.color.color_014447));
        }else{
            ds.setColor(context.getResources().getColor(R.color.color_0fc9d2));
        }
    }


    /**
     * Returns the id that onClick passes to the listener.
     */
    public long getId_2() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public interface TalkSpanListener {
        void onSpanListener(long id, String url);
    }

}
