/*
 * Base dialog fragment that removes the dialog's title area. It keeps the attaching Activity as
 * context and gives subclasses a shared view field.
 */
package com.selretix.bunny.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class BaseDialogFragment extends DialogFragment {

    protected Context context;

    protected View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 leaves DialogFragment's default theme choice in place and changes only the
        // style.
        setStyle(STYLE_NO_TITLE, 0);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context stays null until attachment, so subclasses can rely on it only from onAttach
        // onward.
        context = activity;
    }
}
