/*
 * Wires the search title bar into BaseActivity's action hooks: initTitleBar looks up the three
 * views and onClick routes their taps to setIcBack or setTv_next, passing every other id on to
 * BaseActivity.
 */
package com.selretix.bunny.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.core.AppApi;

/**
 * Base of the picker screens whose title bar is a search box: back (setIcBack), the text field
 * and the button (setTv_next).
 */
public abstract class BaseSearchActivity extends BaseActivity {

    protected ImageView search_back;
    protected TextView search_button;
    protected EditText search_content;

    @Override
    public void initTitleBar() {
        // The views are found in the content view, so initTitleBar must run after the layout is
        // set; before that each lookup returns null.
        search_back = (ImageView) findViewById(R.id.search_back);
        search_button = (TextView) findViewById(R.id.search_button);
        search_content = (EditText) findViewById(R.id.search_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                setIcBack();
                break;
            case R.id.search_button:
                setTv_next();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The three error hooks are left empty, so these screens add no error handling of their own
     * beyond what BaseActivity does.
     */
    @Override
    protected void deialOnServerError(AppApi.Action action) {
    }

    @Override
    protected void deialOnIntentError(AppApi.Action action) {
    }

    @Override
    protected void deialForidenPermission(AppApi.Action action) {
    }
}
