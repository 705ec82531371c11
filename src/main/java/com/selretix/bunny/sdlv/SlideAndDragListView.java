/*
 * Wraps each row of the given adapter in an ItemMainLayout whose content slides sideways over the
 * buttons of the Menu. dispatchTouchEvent records the row under a down, turns a mostly horizontal
 * move past the touch slop into a slide, and on lift lets settle open the menu or close the row.
 * At most one row is open, kept in mOpenRow; a touch on another row or any item click closes it
 * instead of acting. While DragListView has a row picked up, every touch goes to the drag. Menu
 * button clicks come back through onMenuItemClick, whose result may close or delete the row.
 */
package com.selretix.bunny.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * A DragListView whose rows slide sideways to show the buttons of a Menu: a slide past half the
 * menu's width opens it, a tap elsewhere closes it, and a button may delete its row.
 */
public class SlideAndDragListView extends DragListView {

    private Menu mMenu;
    private WrapperAdapter mWrapperAdapter;
    private OnSlideListener mOnSlideListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnItemDeleteListener mOnItemDeleteListener;
    private OnListItemClickListener mOnListItemClickListener;

    /**
     * Pixels a finger must move sideways before the gesture counts as a slide.
     */
    private final int mTouchSlop;
    private float mDownX, mDownY;
    // the row under the finger, and the row whose menu is open
    private ItemMainLayout mTouchedRow, mOpenRow;
    /**
     * Offset the row had when the slide began, so dragging an open row goes on from where it is:
     * open at -200, finger moved 50 right, slideTo(-150).
     */
    private int mSlideStart;
    /**
     * mSliding: this gesture is a slide; mSwallow: this gesture began by closing the open row and
     * is consumed to its end.
     */
    private boolean mSliding, mSwallow;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
        // Rebuilds visible rows, whose getView picks the menu by view type.
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mWrapperAdapter != null) {
            // Stops the old inner adapter from forwarding changes to a wrapper no longer shown.
            mWrapperAdapter.release();
        }
        // Rows of the old adapter go away, so none can stay open.
        mOpenRow = null;
        mWrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        // DragListView stores the wrapper, so its refreshes reach this BaseAdapter.
        super.setAdapter(mWrapperAdapter);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No slide can start while a row is being dragged.
        if (getDragPosition() != INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                mSwallow = false;
                mTouchedRow = rowAt((int) mDownX, (int) mDownY);
                // This also holds when the down lands outside any row, where mTouchedRow is null.
                if (mOpenRow != null && mOpenRow != mTouchedRow) {
                    // a touch outside the open row only closes it
                    closeRow(mOpenRow);
                    mSwallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallow) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                // Example with a slop of 16: dx 20 and dy 5 starts a slide, dx 20 and dy 30 is
                // left to the ListView as a scroll; rows without a menu never slide.
                if (!mSliding && mTouchedRow != null && mTouchedRow.menu != null
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    mSlideStart = mTouchedRow.offset;
                    // The ListView has seen the down and earlier moves; the cancel ends its press
                    // and long press tracking so the row is not also clicked or long-pressed.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSliding) {
                    // slideTo clamps the offset to the menu's range.
                    mTouchedRow.slideTo(mSlideStart + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallow) {
                    mSwallow = false;
                    return true;
                }
                if (mSliding) {
                    mSliding = false;
                    // The lift after a slide is consumed, so it is not a click.
                    settle(mTouchedRow);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // A tap on the open row itself passes the down, so it arrives here and only closes the
        // row; no click listener is told.
        if (mOpenRow != null) {
            closeRow(mOpenRow);
            return true;
        }
        if (mOnListItemClickListener != null && view instanceof ItemMainLayout) {
            // The listener gets the adapter's own view and a position without header rows.
            mOnListItemClickListener.onListItemClick(((ItemMainLayout) view).getCustomView(), position - getHeaderViewsCount());
        }
        return super.performItemClick(view, position, id);
    }

    private ItemMainLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // Example: first visible position 10 and position 12 give child 2; header and footer
        // children are not ItemMainLayout and yield null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof ItemMainLayout ? (ItemMainLayout) child : null;
    }

    /**
     * Opens the menu the row has been slid past the half of, or closes the row.
     */
    private void settle(ItemMainLayout row) {
        int leftWidth = row.menu.getWidth(MenuItem.DIRECTION_LEFT);
        int rightWidth = row.menu.getWidth(MenuItem.DIRECTION_RIGHT);
        // Example: a left menu 300 wide opens at offset 151 and closes at 150; a right menu 200
        // wide opens below -100.
        if (leftWidth > 0 && row.offset > leftWidth / 2) {
            openRow(row, leftWidth, MenuItem.DIRECTION_LEFT);
        } else if (rightWidth > 0 && row.offset < -rightWidth / 2) {
            openRow(row, -rightWidth, MenuItem.DIRECTION_RIGHT);
        } else {
            closeRow(row);
        }
    }

    private void openRow(ItemMainLayout row, int offset, int direction) {
        row.slideTo(offset);
        // onSlideOpen is told on every settle that opens, also when the row was already open.
        mOpenRow = row;
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlideOpen(row.getCustomView(), this, row.position, direction);
        }
    }

    private void closeRow(ItemMainLayout row) {
        // Read before slideTo(0) resets the offset: the side whose menu was showing.
        int direction = row.offset > 0 ? MenuItem.DIRECTION_LEFT : MenuItem.DIRECTION_RIGHT;
        boolean wasOpen = row == mOpenRow;
        row.slideTo(0);
        // A row let go before half its menu was never open and closes without a callback.
        if (wasOpen) {
            mOpenRow = null;
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlideClose(row.getCustomView(), this, row.position, direction);
            }
        }
    }

    private void onMenuItemClick(ItemMainLayout row, View button, int buttonPosition, int direction) {
        // With no listener nothing happens and the row stays open.
        int result = mOnMenuItemClickListener == null ? Menu.ITEM_NOTHING
                : mOnMenuItemClickListener.onMenuItemClick(button, row.position, buttonPosition, direction);
        if (result == Menu.ITEM_SCROLL_BACK) {
            closeRow(row);
        } else if (result == Menu.ITEM_DELETE_FROM_BOTTOM_TO_TOP) {
            // The row is closed first; removing the data is left to the delete listener.
            closeRow(row);
            if (mOnItemDeleteListener != null) {
                mOnItemDeleteListener.onItemDelete(row.getCustomView(), row.position);
            }
        }
    }

    /**
     * A row: the adapter's view over the menu buttons it slides away from.
     */
    private class ItemMainLayout extends FrameLayout {

        private final ItemBackGroundLayout background;
        private final FrameLayout content;
        /**
         * The menu shown behind the content, or null for rows that cannot slide.
         */
        Menu menu;
        /**
         * Position in the wrapped adapter, set on every getView, so header rows are not counted.
         */
        int position;
        /**
         * Positive when slid right, showing left-side buttons; negative for the right side.
         */
        int offset;

        ItemMainLayout(Context context) {
            super(context);
            background = new ItemBackGroundLayout(context);
            addView(background);
            content = new FrameLayout(context);
            addView(content);
        }

        View getCustomView() {
            // Null for a new row, which then passes no convertView to the inner adapter.
            return content.getChildCount() > 0 ? content.getChildAt(0) : null;
        }

        void setCustomView(View view) {
            if (getCustomView() != view) {
                content.removeAllViews();
                content.addView(view);
            }
        }

        void setMenu(Menu newMenu) {
            // A reused row with the same menu keeps its buttons.
            if (menu == newMenu) {
                return;
            }
            menu = newMenu;
            background.removeAllViews();
            background.getItemViews().clear();
            if (menu == null) {
                return;
            }
            int left = 0, right = 0;
            for (final MenuItem item : menu.items) {
                // Buttons are numbered per side: items left, right, left get 0, 0 and 1.
                final int buttonPosition = item.direction == MenuItem.DIRECTION_LEFT ? left++ : right++;
                background.addItemView(item).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(ItemMainLayout.this, v, buttonPosition, item.direction);
                    }
                });
            }
        }

        void slideTo(int x) {
            // Without wannaOver the offset stays within the widths of the two sides: with no left
            // buttons and 200 wide right buttons, slideTo(50) gives 0 and slideTo(-300) gives
            // -200; with wannaOver it may go either way up to the row's width.
            int max = menu == null ? 0 : menu.wannaOver ? getWidth() : menu.getWidth(MenuItem.DIRECTION_LEFT);
            int min = menu == null ? 0 : menu.wannaOver ? -getWidth() : -menu.getWidth(MenuItem.DIRECTION_RIGHT);
            offset = Math.max(min, Math.min(max, x));
            content.setTranslationX(offset);
            // GONE keeps closed rows' buttons from being drawn or touched.
            background.setVisibility(offset == 0 ? GONE : VISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            content.measure(widthMeasureSpec, heightMeasureSpec);
            int width = content.getMeasuredWidth();
            int height = content.getMeasuredHeight();
            // The row takes the content's size and the buttons layer is made exactly as large.
            background.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Both fill the row; content was added last and so draws over the buttons, and its
            // translation leaves layout untouched.
            content.layout(0, 0, r - l, b - t);
            background.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Wraps each view of the given adapter in an ItemMainLayout.
     */
    private class WrapperAdapter extends BaseAdapter {

        private final ListAdapter mInner;
        /**
         * Passes the inner adapter's notifications on, so the list refreshes when the caller
         * notifies its own adapter.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        WrapperAdapter(ListAdapter inner) {
            mInner = inner;
            inner.registerDataSetObserver(mObserver);
        }

        void release() {
            mInner.unregisterDataSetObserver(mObserver);
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Because view types are passed through, a convertView comes from a row of the same
            // type.
            ItemMainLayout row = convertView instanceof ItemMainLayout ? (ItemMainLayout) convertView
                    : new ItemMainLayout(getContext());
            row.setCustomView(mInner.getView(position, row.getCustomView(), SlideAndDragListView.this));
            row.position = position;
            // Only rows of the menu's view type get it; others get null and never slide.
            row.setMenu(mMenu != null && mInner.getItemViewType(position) == mMenu.viewType ? mMenu : null);
            // A reused row now shows another item, so it is forgotten as open and closed without
            // onSlideClose.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            row.slideTo(0);
            // The dragged row, by data position, is drawn at half opacity when the menu asks for
            // it.
            row.setAlpha(mMenu != null && mMenu.wannaTransparentWhileDragging && position == getDragPosition() ? 0.5f : 1f);
            return row;
        }
    }

    public interface OnSlideListener {
        void onSlideOpen(View view, View parentView, int position, int direction);

        void onSlideClose(View view, View parentView, int position, int direction);
    }

    /**
     * @return Menu.ITEM_NOTHING, Menu.ITEM_SCROLL_BACK or Menu.ITEM_DELETE_FROM_BOTTOM_TO_TOP
     */
    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }
}
