/*
 * Shows the privacy policy text from resources with two tappable links, plus agree and disagree
 * buttons. The dialog cannot be closed by Back or outside touches, so in the shown code only agree
 * closes it. Agree stores a long flag of 1 under "private_protocol" in Session, calls onAgree and
 * dismisses. Disagree only calls onDisagree and leaves the dialog up, so the host decides what
 * follows.
 */
package com.selretix.bunny.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.core.Session;

public class PrivacyPolicyDialog extends Dialog {

    private Activity activity;

    private OnOperateListener operateListener;

    public PrivacyPolicyDialog(Activity activity, OnOperateListener listener) {
        super(activity, R.style.Theme_dialog);
        this.activity = activity;
        this.operateListener = listener;
        // Together with setCancelable(false), the dialog can only be closed by the agree button or
        // by the host.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);

        TextView textView = findViewById(R.id.tv_content);

        String content = getContext().getResources().getString(R.string.privacy_policy_content);

        // indexOf finds only the first occurrence and returns -1 when a marker is missing; such
        // spans are skipped below.
        int useIndex = content.indexOf("《用户协议》");
        int privacyIndex = content.indexOf("《隐私协议》");

        final int color = Color.parseColor("#3483FD");
        SpannableString clickableSpannableString = new SpannableString(content);
        // The user agreement link opens WebViewActivity with no extras, while the privacy link
        // passes 4 to WebViewActivity.startWebViewActivity.
        ClickableSpan useSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);// 去掉下划线
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startWebViewActivity(activity, 4);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);// 去掉下划线
            }
        };

        // The span ends at start plus marker length. Each marker is 6 characters, so a marker
        // found at index 10 covers 10 to 16. INCLUSIVE_EXCLUSIVE means text inserted at the start
        // joins the span but text at the end does not.
        if (useIndex >= 0)
            clickableSpannableString.setSpan(useSpan, useIndex,
                    useIndex + "《用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (privacyIndex >= 0)
            clickableSpannableString.setSpan(privacySpan, privacyIndex,
                    privacyIndex + "《隐私协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(clickableSpannableString);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    operateListener.onDisagree();
                }
            }
        });

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before onAgree, so the listener already sees the stored
                // consent.
                Session.getInstance(activity).putLong("private_protocol", 1L);

                if (operateListener != null) {
                    operateListener.onAgree();
                }
                // Dismissed after the callback; the disagree path never dismisses.
                dismiss();
            }
        });
    }


    /**
     * 点击监听
     */
    public  interface OnOperateListener {

        void onAgree();

        void onDisagree();
    }

}
