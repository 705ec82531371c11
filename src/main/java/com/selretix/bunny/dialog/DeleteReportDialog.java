/*
 * Shows a dialog with copy and delete actions; each tap forwards to the matching
 * DialogDeleteListener method and then closes the dialog. Both views are found in onCreate and
 * share this class as their click handler, and onClick tells them apart by view id. setListener
 * has to come before any tap, since onClick calls the listener directly.
 */
package com.selretix.bunny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selretix.bunny.R;

public class DeleteReportDialog extends Dialog implements View.OnClickListener {
    private TextView copyView;
    private TextView deleteView;
    private DialogDeleteListener listener;

    public DeleteReportDialog(Context context) {
        super(context);
    }

    public DeleteReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteReportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_report);
        deleteView = (TextView) findViewById(R.id.dialog_tv_delete);
        copyView = (TextView) findViewById(R.id.dialog_tv_copy);
        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_copy:
                // Callback first, dismiss second: the listener sees the dialog still showing, and
                // the isShowing check skips dismiss if the callback already closed it.
                listener.copy();
                if(isShowing()){
                    dismiss();
                }
                break;
            case R.id.dialog_tv_delete:
                listener.delete();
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

        void delete();
    }
}
