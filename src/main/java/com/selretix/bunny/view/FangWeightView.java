/*
 * Builds one equal-width tab per adapter item, wrapping each adapter view in a TagView child.
 * checkedPosition holds the single selection, and tap handlers and setAdapter both share it.
 * setAdapter rebuilds every tab and then re-applies the stored position, so a selection made
 * before the adapter was set carries over. A tap checks its own tab first, then notifies the
 * listener with checked set to true.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The bottom tab bar: one equal-width tab per adapter item, each wrapped in a TagView, with
 * exactly one tab checked. A tap checks that tab and tells the OnItemClickerListener.
 */
public class FangWeightView extends LinearLayout {

    /**
     * Only getCount and getView are called in this class.
     */
    public interface FangWeightViewAdapter {
        int getCount();

        View getView(int position, ViewGroup vg);

        int getDrawable(int position);

        String getString(int position);
    }

    public interface OnItemClickerListener {
        void onItemClickerListener(int position, View v1, boolean checked);
    }

    private OnItemClickerListener onItemClickerListener;
    private int checkedPosition;

    public FangWeightView(Context context) {
        super(context);
    }

    public FangWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FangWeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(FangWeightViewAdapter adapter) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final TagView tagView = new TagView(getContext());
            View tab = adapter.getView(i, tagView);
            // Lets the adapter's view take the drawable state of its wrapping TagView, so
            // selectors in the tab layout follow that state.
            tab.setDuplicateParentStateEnabled(true);
            tagView.addView(tab);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTagChecked(position);
                    if (onItemClickerListener != null) {
                        onItemClickerListener.onItemClickerListener(position, tagView, true);
                    }
                }
            });
            // Width 0 with weight 1 splits the bar equally: four tabs on a 1080px bar get 270px
            // each.
            addView(tagView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // setTagChecked casts every child to TagView, so children should only be added here.
        setTagChecked(checkedPosition);
    }

    /** Checks the tab at position and unchecks the others, without telling the listener. */
    public void setTagChecked(int position) {
        // A position outside 0..count-1 is stored anyway and leaves every tab unchecked.
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(i == position);
        }
    }

    public void setOnItemClickerListener(OnItemClickerListener onItemClickerListener) {
        this.onItemClickerListener = onItemClickerListener;
    }
}
