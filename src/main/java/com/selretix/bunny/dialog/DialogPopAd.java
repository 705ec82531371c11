/*
 * Shows a Banner's image with a close button. onCreate loads banner.image into the ad view through
 * ImageLoadUtils and wires both clicks. Close dismisses the dialog and logs the ad_home_close
 * event through MobclickAgentValue; tapping the image only calls the AdImageListener and leaves
 * closing to it. Touches outside the window do not close the dialog.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.selretix.bunny.view.LyImageView;

public class DialogPopAd extends Dialog {

    private ImageView closeView;
    private LyImageView adView;
    private Context context;
    private boolean popEnabled;
    private boolean adClicked;
    private AdImageListener listener;
    private Banner banner;

    /**
     * banner must be non-null, since onCreate reads banner.image on the first show; the
     * updateDialogStyle theme is fixed here.
     */
    public DialogPopAd(Context context, Banner banner) {
        super(context, R.style.updateDialogStyle);
        this.popEnabled = true;
        this.adClicked = false;
        this.context = context;
        this.banner = banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_ad);
        closeView = (ImageView) findViewById(R.id.iv_ad_close);
        adView = (LyImageView) findViewById(R.id.iv_ad_pop);
        ImageLoadUtils.getInstance(context).loadPicture(adView, banner.image);
        initListeners();
        setCanceledOnTouchOutside(false);
    }

    private void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the event is logged; the analytics call gets the stored
                // context, not the dialog.
                dismiss();
                MobclickAgentValue.onEvent(context, "ad_home_close");
            }
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must come before the image can be tapped, because this handler calls
                // the listener directly; the dialog stays open afterwards.
                listener.adImageListener();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public AdImageListener getListener() {
        return listener;
    }

    public void setListener(AdImageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public interface AdImageListener {
        void adImageListener();
    }
}
