/*
 * Wraps a subclass's data rows with an optional header view at position 0 and an optional footer
 * view at the end, and converts adapter positions to data indexes for the subclass. getItemCount
 * adds one slot to getCount for each fixed view. getItemViewType returns TYPE_HEADER or
 * TYPE_FOOTER for those slots and asks getChildType for the rest. onCreateViewHolder wraps the
 * fixed views in BaseHolder, and data rows go to onCreateHolder and onBindView. Clicks reach the
 * listener as data indexes, and in grid and staggered layouts some rows span every column.
 */
package com.selretix.bunny.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selretix.bunny.utils.ImageLoadUtils;

/**
 * View types from getChildType must not be 0 or 2, because those values are routed to the header
 * and footer views.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater mLayoutInflater;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;  //有数据的item类型


    public static final int TYPE_FOOTER = 2;  //脚布局
    public OnRecycleViewItemClickListener listener;
    /**
     * Null until initAdapter is called.
     */
    public ImageLoadUtils utils;

    public static class BaseHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    private View mHeadView;        //头部
    private View mFooterView;         //尾部

    public BaseRecyclerViewAdapter(Context context){
        this.context = context;
        mLayoutInflater  = LayoutInflater.from(context);
    }

    public View getmHeadView() {
        return mHeadView;
    }

    public void setmHeadView(View mHeadView) {
        boolean hadHead = this.mHeadView != null;
        this.mHeadView = mHeadView;
        // A header that replaces one already there leaves the count unchanged, so it is reported
        // as a change; a first header as an insertion.
        if (hadHead) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    /**
     * Reported as an insertion at the last index; for example, with a header and 5 rows the count
     * becomes 7 and index 6 is reported.
     */
    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        notifyItemInserted(getItemCount() - 1);
    }

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView != null && position == 0){
            return TYPE_HEADER;
        }
        // The footer takes the last slot; with a header, 3 rows and a footer the count is 5 and
        // position 4 is the footer.
        if (mFooterView != null && position == getItemCount() - 1){
            return TYPE_FOOTER;
        }
        // Subclasses get the data index, as in onBindView.
        return getChildType(mHeadView != null ? position - 1 : position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER){
            return new BaseHolder(mHeadView);
        }
        if (viewType == TYPE_FOOTER){
            return new BaseHolder(mFooterView);
        }
        return onCreateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are used as given, so they are not bound.
        if (getItemViewType(position) == TYPE_FOOTER)
            return;
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (mHeadView != null){
            // Shifts by one when a header is present, so adapter position 3 becomes data index 2.
            onBindView(holder,position - 1);
        }else{
            onBindView(holder,position);
        }

        // The row's position is read at click time, so a click still reports the right index
        // after items were inserted above it without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    if (mHeadView == null){
                        listener.OnItemClickListener(holder.getLayoutPosition(),holder.itemView);
                    }else{
                        listener.OnItemClickListener(holder.getLayoutPosition() - 1,holder.itemView);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both fixed views give getCount()+2, neither gives getCount(), and exactly one gives
        // getCount()+1.
        if (mHeadView != null && mFooterView != null){
            return getCount() + 2;
        }
        else if (mHeadView == null && mFooterView == null){
            return getCount() + 0;
        }
        return  getCount() + 1;
    }

    public abstract int getCount();

    public abstract void onBindView(RecyclerView.ViewHolder holder,int position);

    public abstract int getChildType(int position);

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent,int viewType);

    /**
     * Called by RecyclerView when it starts observing this Adapter.
     * <p/>
     * Keep in mind that same adapter may be observed by multiple RecyclerViews.
     *
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     * @see #onDetachedFromRecyclerView(RecyclerView)
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = (GridLayoutManager)manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans every column; all other rows, the footer included, take one
                    // column.
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid, only the row at layout position 0 spans every column, whether
            // it is the header or the first data row.
            p.setFullSpan(holder.getLayoutPosition()==0);
        }
    }

    public interface OnRecycleViewItemClickListener{
        /**
         * position is a data index with the header already subtracted.
         */
        void OnItemClickListener(int position, View view);
    }

    /**
     * 缓存image的加载器
     */
    public void initAdapter(Context context){
        // Sets utils from ImageLoadUtils.getInstance; it stays null until this is called.
        utils = ImageLoadUtils.getInstance(context);
    }
}
