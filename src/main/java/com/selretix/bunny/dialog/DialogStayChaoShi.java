/*
 * Shows a tip with a single sure button, closes on tap and tells a DialogLeftAndRightListener if
 * one is set. texts must be set through setTexts or the public field before the first show,
 * because onCreate applies texts[0] to the tip and texts[1] to the button just once. With null
 * texts, the layout's text stays.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;

public class DialogStayChaoShi extends Dialog implements View.OnClickListener {

    public String[] texts;
    private DialogLeftAndRightListener listener;
    private Context context;
    private TextView sureView;
    private TextView tipView;

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public DialogStayChaoShi(Context context) {
        super(context);
        this.context = context;
    }

    public DialogStayChaoShi(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected DialogStayChaoShi(Context context, boolean cancelable,
                             OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public TextView getSureView() {
        return sureView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chao_shi);
        sureView = (TextView) findViewById(R.id.sure);
        tipView = (TextView) findViewById(R.id.tv_tip);
        // A non-null array must have at least two entries, or texts[1] throws
        // ArrayIndexOutOfBoundsException.
        if (texts != null) {
            sureView.setText(texts[1]);

            tipView.setText(texts[0]);

        }
        sureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                cancel();
                if (listener != null) {
                    listener.rightListener();
                }
                break;
            // cancel runs before leftListener, so any OnCancelListener set on the dialog fires
            // too. With no DialogLeftAndRightListener set, the tap only closes the dialog.
            case R.id.sure:
                cancel();
                if (listener != null) {
                    listener.leftListener();
                }
                break;
        }
    }

    public DialogLeftAndRightListener getListener() {
        return listener;
    }

    public void setListener(DialogLeftAndRightListener listener) {
        this.listener = listener;
    }

    public interface DialogLeftAndRightListener {
        void leftListener();

        void rightListener();
    }
}
