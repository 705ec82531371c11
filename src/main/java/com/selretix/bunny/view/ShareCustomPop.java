/*
 * Shows a full-width share popup with QQ, QQ zone, WeChat and WeChat moments targets, and passes
 * the picked target to a ShareClickListener. The constructor inflates the layout and uses
 * UMShareAPI to choose each icon by whether the QQ or WeChat client is installed. It then sends
 * the four target clicks to onClick. onClick checks the install state again before calling the
 * listener with a PlatForm value. Closing the popup through the cancel button, a missing client or
 * dismiss() also runs PopWindowUtils.diss.
 */
package com.selretix.bunny.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.utils.PopWindowUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCustomPop extends PopupWindow implements View.OnClickListener {
    public Context context;
    private View share_qqzone;
    private View share_qq;
    private View share_wx;
    private View share_wxcircle;
    private View view;
    private ShareClickListener clickListener;
    private ImageView wx, qq, wx_circle;

    /**
     * The context must be an Activity, because the install checks cast it to Activity and any
     * other Context throws ClassCastException.
     */
    public ShareCustomPop(final Context context) {
        super();
        this.context = context;
        view = View.inflate(context, R.layout.pop_share_custom, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Setting a background drawable, together with the outside-touchable flag below, lets a
        // touch outside the content close the popup on Android versions where PopupWindow needs a
        // background for that.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        // A tap on the root view goes straight to PopWindowUtils.diss and does not pass through
        // dismiss().
        view.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowUtils.diss(ShareCustomPop.this, context, null);
            }
        });
        share_qqzone = view.findViewById(R.id.share_qqzone);
        share_qq = view.findViewById(R.id.share_qq);
        share_wx = view.findViewById(R.id.share_wx);
        share_wxcircle = view.findViewById(R.id.share_wxcircle);
        share_qqzone.setOnClickListener(this);
        wx = (ImageView) view.findViewById(R.id.wx);
        qq = (ImageView) view.findViewById(R.id.qq);
        wx_circle = (ImageView) view.findViewById(R.id.wx_circle);
        ((TextView) view.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCustomPop.this.dismiss();
            }
        });


        UMShareAPI shareAPI = UMShareAPI.get(context);
        // IsToastTip is a static SDK field, so switching it off here affects every later share in
        // the process, not only this popup.
        Config.IsToastTip = false;//去掉toast提示信息

        // The press_ drawable marks a client that is not installed and the normal_ drawable one
        // that is; the single WeChat check sets both the WeChat and the moments icon.
        if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
            qq.setImageResource(R.drawable.press_qq);
        } else {
            qq.setImageResource(R.drawable.normal_qq);
        }
        if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
            wx.setImageResource(R.drawable.press_wx);
            wx_circle.setImageResource(R.drawable.press_wxcircle);
        } else {
            wx.setImageResource(R.drawable.normal_wx);
            wx_circle.setImageResource(R.drawable.normal_wxcirle);
        }
        share_wxcircle.setOnClickListener(this);
        share_wx.setOnClickListener(this);
        share_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the share targets do nothing at all, and the popup is not
        // closed either.
        if (clickListener != null) {
            switch (v.getId()) {
                case R.id.share_qq:
                    // The install state is read again at tap time, so a client added or removed
                    // after construction is noticed. If it is missing, a toast asks the user to
                    // install it, the popup closes and the listener is skipped.
                    if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                        ShowMessage.showToast(context, "请安装QQ客户端");
                        dismiss();
                        return;
                    }
                    // onClick does not close the popup after calling the listener, so closing it
                    // is up to the listener.
                    clickListener.shareClickerListener(ShareCustomPop.PlatForm.qq);
                    break;
                // QQ zone has no install check and always goes straight to the listener.
                case R.id.share_qqzone:
                    clickListener.shareClickerListener(ShareCustomPop.PlatForm.qqzone);

                    break;
                case R.id.share_wx:
                    if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                        ShowMessage.showToast(context, "请安装微信客户端");
                        dismiss();
                        return;
                    }
                    clickListener.shareClickerListener(ShareCustomPop.PlatForm.wx);

                    break;
                case R.id.share_wxcircle:
                    if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                        ShowMessage.showToast(context, "请安装微信客户端");
                        dismiss();
                        return;
                    }
                    clickListener.shareClickerListener(ShareCustomPop.PlatForm.wxCircle);

                    break;
            }

        }
    }

    public ShareCustomPop.ShareClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ShareCustomPop.ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the target the user picked, after any install check has passed.
     */
    public interface ShareClickListener {
        void shareClickerListener(PlatForm platForm);
    }

    public enum PlatForm {
        qq, qqzone, wx, wxCircle
    }

    /**
     * Besides closing the window, this also runs PopWindowUtils.diss, so the cancel button and the
     * missing-client paths both reach it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        PopWindowUtils.diss(this, context, null);
    }
}
