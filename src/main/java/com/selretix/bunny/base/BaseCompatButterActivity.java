package com.selretix.bunny.base;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selretix.bunny.R;

/**
 * AppCompat screen whose layout comes from getLayout() and is bound with ButterKnife in onCreate.
 */
public abstract class BaseCompatButterActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, which looks its views up in it; in the
        // other order bound fields stay null.
        setContentView(getLayout());
        ButterKnife.bind(this);
    }

    public abstract int getLayout();

    /**
     * Finds only the back button, the title and the right text, since these layouts have no title
     * bar container.
     */
    @Override
    public void initTitleBar() {
        // Lookups are limited to the content view; a layout without these ids leaves the fields
        // null.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        tv_title = (TextView) rootView.findViewById(R.id.title_tv);
        iv_back = (ImageView) rootView.findViewById(R.id.title_back);
        tv_next = (TextView) rootView.findViewById(R.id.title_right);
    }

    /**
     * 重置下拉或者上拉控件的状态
     */
    public void resetResfreshOrLoadMore() {
        isLoadMore = false;
        isRefresh = false;
    }

    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(R.string.alert_know, null);
        builder.setCancelable(true);
        // Showing a dialog on a finishing activity can fail with a window error, so it is skipped
        // then.
        if (!isFinishing()) {
            builder.create().show();
        }
    }
}
