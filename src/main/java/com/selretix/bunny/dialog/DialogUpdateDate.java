/*
 * Shows a two-button confirm dialog from the diolog_exitpublish1 layout, with an optional tip and
 * button texts. Each tap first cancels the dialog and then reports to the listener.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;

public class DialogUpdateDate extends Dialog implements View.OnClickListener {

    /**
     * If set, it needs at least three entries: [0] is the tip, [1] the sure text and [2] the no
     * text. It is read only in onCreate, so it must be set before the first show.
     */
    public String[] labels;

    public DialogUpdateDate(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private TextView noButton;
    private TextView sureButton;
    private TextView tipView;

    /**
     * Both getters return null until onCreate has run.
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
        setContentView(R.layout.diolog_exitpublish1);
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
        // Tapping "no" maps to rightListener and "sure" maps to leftListener. Listener is used
        // without a null check, so it must be set before any tap.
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
