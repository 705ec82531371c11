package com.selretix.bunny.media.visibility.calculator;

import android.view.View;
import android.widget.AbsListView;

import com.selretix.bunny.media.visibility.items.ListItem;
import com.selretix.bunny.media.visibility.scroll.ItemsPositionGetter;
import com.selretix.bunny.media.visibility.scroll.ItemsProvider;

/**
 * Keeps one list item active: the most visible one when scrolling stops, or a better one while
 * the finger drags the active item below 70% visibility.
 */
public class SingleListViewItemActiveCalculator {

    private static final int INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS = 70;

    private final ItemsProvider mItemsProvider;
    private final ItemsPositionGetter mPositionGetter;
    /**
     * -1 means no item is active.
     */
    private int mActivePosition = -1;
    private View mActiveView;

    public SingleListViewItemActiveCalculator(ItemsProvider itemsProvider, ItemsPositionGetter positionGetter) {
        mItemsProvider = itemsProvider;
        mPositionGetter = positionGetter;
    }

    /** AbsListView and RecyclerView both use 1 for a scroll driven by the finger. */
    public void onScrolled(int scrollState) {
        // While the finger drags, the active item is kept until it drops below 70% visible, so
        // activation does not switch on every frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && (mActiveView == null || visibilityPercents(mActiveView) < INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS)) {
            calculateActiveItem();
        }
    }

    public void onScrollStateIdle() {
        calculateActiveItem();
    }

    /** Activates the most visible item, deactivating the one that was active before. */
    public void calculateActiveItem() {
        // With an empty list, the current active item is left as it is.
        if (mItemsProvider.listItemSize() == 0) {
            return;
        }
        int first = mPositionGetter.getFirstVisiblePosition();
        int bestPercents = 0;
        int bestPosition = -1;
        View bestView = null;
        // Child i is at list position first + i.
        for (int i = 0; i < mPositionGetter.getChildCount(); i++) {
            View view = mPositionGetter.getChildAt(i);
            int percents = view == null ? 0 : visibilityPercents(view);
            // Strict >, so on a tie the upper row wins. Rows with 0% or no ListItem are never
            // chosen.
            if (percents > bestPercents && mItemsProvider.getListItem(first + i) != null) {
                bestPercents = percents;
                bestPosition = first + i;
                bestView = view;
            }
        }
        // The same position with the same view is a no-op, so the item is not restarted on every
        // scroll stop. A recycled view at the same position counts as a change.
        if (bestView == null || (bestPosition == mActivePosition && bestView == mActiveView)) {
            return;
        }
        // The old item is deactivated before the new one is activated, so at most one is active.
        deactivateActiveItem();
        ListItem item = mItemsProvider.getListItem(bestPosition);
        mActivePosition = bestPosition;
        mActiveView = bestView;
        item.setActive(bestView, bestPosition);
    }

    /** Deactivates the active item and forgets it, so the next calculation activates one again. */
    public void deactivateActiveItem() {
        pauseActiveItem();
        mActivePosition = -1;
        mActiveView = null;
    }

    public void resetActiveItem() {
        deactivateActiveItem();
    }

    /** Deactivates the active item but keeps it, for resumeActiveItem. */
    public void pauseActiveItem() {
        ListItem item = activeItem();
        if (item != null) {
            item.deactivate(mActiveView, mActivePosition);
        }
    }

    public void resumeActiveItem() {
        ListItem item = activeItem();
        if (item != null) {
            item.setActive(mActiveView, mActivePosition);
        }
    }

    public void pause() {
        pauseActiveItem();
    }

    public void resume() {
        resumeActiveItem();
    }

    public void activateCurrentItems() {
        calculateActiveItem();
    }

    public void deactivateCurrentItems() {
        deactivateActiveItem();
    }

    private ListItem activeItem() {
        return mActivePosition < 0 ? null : mItemsProvider.getListItem(mActivePosition);
    }

    /** The share of the view's height that lies inside its parent, in percent. */
    private static int visibilityPercents(View view) {
        View parent = (View) view.getParent();
        if (parent == null || view.getHeight() <= 0) {
            return 0;
        }
        // With a parent height of 1000 and a view spanning top 900 to bottom 1100 (height 200),
        // visible = 1000 - 900 = 100, i.e. 50%.
        int visible = Math.min(view.getBottom(), parent.getHeight()) - Math.max(view.getTop(), 0);
        // A view wholly outside the parent gives a negative span, clamped to 0. Integer division
        // rounds down.
        return Math.max(visible, 0) * 100 / view.getHeight();
    }
}
