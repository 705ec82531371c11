/*
 * Shows a one-action dialog whose only text view calls the DialogDeleteListener's copy and then
 * closes the dialog. The view is found and wired in onCreate. setListener must be called before
 * the user can tap, because onClick calls the listener directly.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;

public class CopyDialog extends Dialog implements View.OnClickListener {
    private TextView copyView;
    private DialogDeleteListener listener;

    public CopyDialog(Context context) {
        super(context);
    }

    public CopyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CopyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy_report);
        copyView = (TextView) findViewById(R.id.dialog_tv_copy);
        copyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the copy view has this dialog as its click listener. The callback runs first, while
        // the dialog is still showing, and isShowing skips dismiss if the callback already closed
        // it.
        switch (v.getId()) {
            case R.id.dialog_tv_copy:
                listener.copy();
                if(isShowing()){
                    dismiss();
                }
                break;
        }

    }

    public void setListener(DialogDeleteListener listener) {
        this.listener = listener;
    }

    //回调监听
    public interface DialogDeleteListener {
        void copy();
    }
}
