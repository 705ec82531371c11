/*
 * Keeps the tab row and a drawn underline in step with a ViewPager. setViewPager registers a
 * page-change listener and builds the tabs. During a swipe, onPageScrolled stores the current page
 * and the fraction swiped, scrolls the strip and triggers onDraw. onDraw places the underline by
 * interpolating between the current tab and the next one. onPageSelected recolours the titles.
 * notifyDataSetChanged reads the pager field, so setViewPager has to run before it.
 */
package com.selretix.bunny.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles of a ViewPager in a row that fills the width, with a line under the current page
 * that follows the paging. Child 0 is the LinearLayout of the title TextViews.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.rgb(0xff, 0x59, 0x12);
    private static final int TEXT_COLOR = Color.rgb(0x66, 0x66, 0x66);

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport stretches the container to at least the strip's width, so the
        // weighted tabs share the full width.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; this turns drawing back on so the underline
        // is painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /** Builds one tab per page from the adapter's page titles and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // The scroll target is the tab's left edge plus the swiped fraction of its
                    // width, minus a third of the strip's width. A tab at 200px that is 100px
                    // wide, swiped halfway, in a 600px strip gives 200 + 50 - 200 = 50.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields no tabs, so onDraw finds no tab and draws no underline.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // The size is in sp, the TextView default unit.
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // The underline and colours start at the pager's current page, with no offset until the
        // next swipe.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabColors(currentPosition);
        invalidate();
    }

    /**
     * Every child is cast to TextView, since notifyDataSetChanged is the only code that adds tabs.
     */
    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index past the last tab, so an out-of-range page draws
        // nothing.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // With tab 0 at 0..200, tab 1 at 200..400 and an offset of 0.25, the underline runs from
        // 50 to 250, a quarter of the way across.
        if (currentPositionOffset > 0f && next != null) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // The underline runs along the bottom edge and is indicatorHeight pixels tall (2dp).
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
