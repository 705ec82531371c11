/*
 * Shows the explain layout as a dialog stretched to the full screen width and pinned to the top of
 * the screen.
 */
package com.selretix.bunny.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseDialogFragment;
import com.selretix.bunny.utils.ScreenUtils;

public class DescriptionDialogFragment extends BaseDialogFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.explain, container, false);
        // The dialog already exists when onCreateView runs, so its window attributes can be edited
        // here. The edits take effect only once setAttributes writes them back. context comes from
        // the base class's onAttach, which runs earlier.
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        int screenwidth = ScreenUtils.getScreenWidth(context);
        wl.width = screenwidth;
        wl.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(wl);
        return view;
    }
}
