/*
 * Collects feedback text and an optional contact field, validates the text, and sends both with
 * the session user id and token through AppApi.sendFeedback. The title-bar confirm text turns
 * white while the content field has text and grey when it is empty, and the contact field is cut
 * to 15 characters as the user types. publishFeeBack shows a progress dialog before sending. The
 * FEED_BACK result callbacks dismiss it, and a successful send also thanks the user and closes the
 * screen.
 */
package com.selretix.bunny.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseActivity;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.dialog.DialogProgress;
import com.selretix.bunny.utils.CommonUtils;
import com.selretix.bunny.utils.Tools;

public class FeedBackAcitvity extends BaseActivity {
    private EditText feed_et_content,feed_et_qq;
    private DialogProgress dialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getViews();
        setViews();
        setListeners();
    }

    @Override
    public void getViews() {
        super.getViews();
        initTitleBar();
        feed_et_content = (EditText) findViewById(R.id.feed_et_content);
        feed_et_qq=(EditText) findViewById(R.id.feed_et_qq);
        dialogProgress = new DialogProgress(context, R.style.LoadingDialogStyle);
    }

    @Override
    public void setViews() {
        super.setViews();
        tv_next.setText("完成");
        tv_next.setTextSize(16);
        // Starts grey; the content watcher switches it to white once text is entered.
        tv_next.setTextColor(getResources().getColor(R.color.color_999999));
        tv_title.setText("意见与反馈");
        tv_next.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        iv_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        feed_et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the colour follows the content field even when text is
                // deleted.
                if (s.length() > 0) {
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_next.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        feed_et_qq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the contact field back to its first 15 characters and moves the cursor to
                // the end. setText fires this watcher again, but the text is then exactly 15 long,
                // so it stops there.
                if (s!=null&&!TextUtils.isEmpty(s.toString())&&s.toString().length()>15) {
                    ShowMessage.showToast(context,"不能超过15字");
                    feed_et_qq.setText(s.toString().substring(0, 15));
                    feed_et_qq.setSelection(feed_et_qq.getText().length());
                }
            }
        });

    }

    @Override
    protected void deialOnServerError(AppApi.Action arg) {
        if (dialogProgress.isShowing())
            dialogProgress.dismiss();
    }

    @Override
    protected void deialOnIntentError(AppApi.Action arg) {
        if (dialogProgress.isShowing())
            dialogProgress.dismiss();
    }

    @Override
    public void setIcBack() {
        finish();
    }

    @Override
    public void onSuccess(AppApi.Action action, Object obj) {
        super.onSuccess(action, obj);
        switch (action) {
            case FEED_BACK:
                // The thank-you and finish happen only if the dialog is still showing; a reply
                // that comes after it was dismissed has no visible effect.
                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                    ShowMessage.showToast(context, "谢谢您的反馈,我们会尽快为您处理");
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(AppApi.Action action, Object obj) {
        super.onError(action, obj);
        switch (action) {
            case FEED_BACK:
                if (dialogProgress.isShowing())
                    dialogProgress.dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    protected void deialForidenPermission(AppApi.Action arg) {

    }

    @Override
    public void setTv_next() {
        publishFeeBack();
    }

    /**
     * Checks run in order and stop at the first failure: empty text, then emoji, then length.
     */
    private void publishFeeBack() {
        String content = Tools.values(feed_et_content);
        String qq = Tools.values(feed_et_qq);
        if (TextUtils.isEmpty(content)) {
            ShowMessage.showToast(context, "请输入点内容");
            return;
        }
        if (CommonUtils.containsEmoji(content)) {
            ShowMessage.showToast(context, getResources().getString(R.string.no_emoj));
            return;
        }
        // The limit is exclusive: 499 characters pass and 500 are rejected.
        if (content.length() >= 500) {
            ShowMessage.showToast(context, "最多输入500字");
            return;
        }
        // Shown before sending; the FEED_BACK branches of onSuccess and onError dismiss it.
        dialogProgress.show();
        AppApi.sendFeedback(context, content, qq, mSession.getUserId()
                , mSession.getToken(), this, request_tag);
    }

}
