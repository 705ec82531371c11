package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.bunny.R;

/**
 * A ListView that keeps the title of the section at the top pinned above the rows. The header is
 * a TextView with the id tv_pinned; the adapter fills it and says whether it shows, and the next
 * section's first row pushes it up. The adapter calls configureHeaderView as the list scrolls.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0: no header, 1: header at the top, 2: header pushed up by the next section. */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position);
    }

    /**
     * State 2 has no constant: any value other than 0 and 1 is treated as pushed up.
     */
    private static final int PINNED_HEADER_GONE = 0;
    private static final int PINNED_HEADER_VISIBLE = 1;

    private final TextView headerView;
    private PinnedHeaderAdapter pinnedAdapter;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header is never added as a child; it is measured, laid out and drawn by hand here,
        // so it takes no touches and holds no row position.
        headerView = new TextView(context);
        headerView.setId(R.id.tv_pinned);
        // 8 dp, so the header gets 8 dp above and below and 16 dp at each side.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        headerView.setPadding(padding * 2, padding, padding * 2, padding);
        headerView.setTextSize(13);
        headerView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        headerView.setBackgroundColor(Color.WHITE);
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter leaves the header hidden.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Placed again after every layout, so the header follows data changes as well as
        // scrolling.
        configureHeaderView(getFirstVisiblePosition());
    }

    /** Shows, fills and places the pinned header for the first visible row. */
    public void configureHeaderView(int position) {
        if (pinnedAdapter == null || position < 0 || position >= getCount()) {
            headerVisible = false;
            return;
        }
        int state = pinnedAdapter.getPinnedHeaderState(position);
        if (state == PINNED_HEADER_GONE) {
            headerVisible = false;
            return;
        }
        pinnedAdapter.configurePinnedHeader(headerView, position);
        // Exact list width with free height, so the text decides the header's height.
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        int y = 0;
        // Pushed state: once the first row ends above the header's height, the header slides up
        // with it. A 60-pixel header over a row ending at 20 is drawn from -40 to 20.
        if (state != PINNED_HEADER_VISIBLE) {
            View first = getChildAt(0);
            if (first != null && first.getBottom() < height) {
                y = first.getBottom() - height;
            }
        }
        headerView.layout(0, y, getWidth(), y + height);
        headerVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
