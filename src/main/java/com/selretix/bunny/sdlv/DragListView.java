/*
 * Reorders rows by dragging: a long press on a data row sets mDragPosition, and from then on
 * dispatchTouchEvent takes every touch away from the ListView. Each move over another data row
 * moves the element in the caller's list there and refreshes the adapter; lifting or cancelling
 * ends the drag and reports the drop position. Positions given to OnDragListener are data indexes,
 * with header rows subtracted. Subclasses read the drag state through getDragPosition.
 */
package com.selretix.bunny.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView whose rows can be reordered: a long press picks a row up, moving the finger moves it
 * through the data list, and lifting the finger drops it.
 */
public class DragListView extends ListView {

    private OnDragListener mOnDragListener;
    private List mDataList;
    private ListAdapter mAdapter;
    /**
     * INVALID_POSITION means no drag is in progress.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns dragging on; dataList is the list behind the adapter, reordered while dragging.
     */
    public void setOnDragListener(OnDragListener listener, List dataList) {
        mOnDragListener = listener;
        mDataList = dataList;
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header, list position 3 is data index 2; headers and footers
                // fall outside the data range and the long press is left unhandled.
                int dataPosition = position - getHeaderViewsCount();
                if (mOnDragListener == null || dataPosition < 0 || dataPosition >= mDataList.size()) {
                    return false;
                }
                mDragPosition = dataPosition;
                mOnDragListener.onDragViewStart(dataPosition);
                // Redraws rows so the adapter can show the picked row differently by reading
                // getDragPosition.
                notifyAdapter();
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * The data position of the row being dragged, or INVALID_POSITION.
     */
    protected int getDragPosition() {
        return mDragPosition;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Over a gap pointToPosition returns INVALID_POSITION, which the range check
                // rejects.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY()) - getHeaderViewsCount();
                if (position >= 0 && position < mDataList.size() && position != mDragPosition) {
                    // Example: [A, B, C, D] with A dragged to 2: removing gives [B, C, D], adding
                    // at 2 gives [B, C, A, D].
                    mDataList.add(position, mDataList.remove(mDragPosition));
                    mDragPosition = position;
                    notifyAdapter();
                    mOnDragListener.onDragViewMoving(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dropPosition = mDragPosition;
                mDragPosition = INVALID_POSITION;
                // The real up never reaches the ListView, so the lift is not taken as a row click;
                // a cancel ends the gesture it began at the down.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                notifyAdapter();
                mOnDragListener.onDragViewDown(dropPosition);
                break;
        }
        return true;
    }

    private void notifyAdapter() {
        // Rows are redrawn only for a BaseAdapter.
        if (mAdapter instanceof BaseAdapter) {
            ((BaseAdapter) mAdapter).notifyDataSetChanged();
        }
    }

    public interface OnDragListener {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }
}
