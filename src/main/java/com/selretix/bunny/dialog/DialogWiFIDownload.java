/*
 * Shows a two-button prompt from the diolag_wifi_download layout, with the tip and button texts
 * optionally replaced by labels. Both buttons cancel the dialog and then forward the choice to a
 * listener. The three constructors differ only in the Dialog constructor they call.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;

public class DialogWiFIDownload extends Dialog implements View.OnClickListener {

    /**
     * Same order as read in onCreate: [0] tip, [1] sure button, [2] no button. At least three
     * entries are needed, and they must be assigned before the first show, or the layout's own
     * texts stay.
     */
    public String[] labels;

    public DialogWiFIDownload(Context context) {
        super(context);
        this.context = context;
    }

    public DialogWiFIDownload(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Passes cancelable and the cancel listener straight to Dialog, so Back and outside touches
     * follow that flag.
     */
    protected DialogWiFIDownload(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private TextView noButton;
    private TextView sureButton;
    private TextView tipView;

    /**
     * Null until onCreate inflates the layout on first show.
     */
    public TextView getNoButton() {
        return noButton;
    }

    public TextView getSureButton() {
        return sureButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diolag_wifi_download);
        noButton = (TextView) findViewById(R.id.no);
        sureButton = (TextView) findViewById(R.id.sure);
        tipView = (TextView) findViewById(R.id.tv_tip);
        if (labels != null) {
            noButton.setText(labels[2]);
            sureButton.setText(labels[1]);
            tipView.setText(labels[0]);
        }
        noButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public interface DialogLeftAndRightListener {
        public void leftListener();

        public void rightListener();
    }

    private DialogLeftAndRightListener listener;

    private Context context;

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before the callback, so the listener sees it already closing.
        // "no" calls rightListener and "sure" calls leftListener; listener must be non-null by
        // then.
        switch (v.getId()) {
            case R.id.no:
                cancel();
                listener.rightListener();
                break;
            case R.id.sure:
                cancel();
                listener.leftListener();
                break;
            default:
                break;
        }

    }

    public DialogLeftAndRightListener getListener() {
        return listener;
    }

    public void setListener(DialogLeftAndRightListener listener) {
        this.listener = listener;
    }
}
