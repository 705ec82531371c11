/*
 * Turns each adapter item into a child by wrapping the adapter's view in a new TagView. The
 * TagView takes over the view's layout params, or gets 5 dp margins on every side when the view
 * has none. Each tag starts checked as the adapter's setSelected says. A tap toggles the TagView
 * first and only then calls the listener, so the listener sees the new state.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of checkable tags from a TagAdapter. A tap toggles the tag and then tells the
 * OnTagClickListener, which may undo the check.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Rebuilds every tag; each is wrapped in a TagView, so getChildAt(position) is a TagView. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Earlier tags are dropped, so calling setAdapter again replaces the tags rather than
        // appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final variable so the click listener can report this index.
            final int position = i;
            Object item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            final TagView tagView = new TagView(getContext());
            // The inner view mirrors the TagView's state, so its own state-list drawables show the
            // check.
            tag.setDuplicateParentStateEnabled(true);
            LayoutParams lp = tag.getLayoutParams();
            if (lp != null) {
                tagView.setLayoutParams(lp);
            } else {
                MarginLayoutParams margins = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = Math.round(5 * getResources().getDisplayMetrics().density);
                margins.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(margins);
            }
            tagView.addView(tag);
            tagView.setChecked(adapter.setSelected(i, item));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagView.toggle();
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
