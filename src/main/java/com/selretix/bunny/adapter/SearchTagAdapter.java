/*
 * Shows tags in a RecyclerView, marks those found in selectedTags, and lets taps toggle selection
 * of up to three tags. Each bind reads selectedTags for the row's look, and its click listener
 * edits that same list in place, so the list given to setSelectedTags holds the current selection.
 * setSelectedTags must therefore be called before rows bind. Elements are cast to Label for their
 * name, and a TagClickListener, if set, hears each change.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索标签
 */
public class SearchTagAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> tags;
    private ArrayList<T> selectedTags;
    private Context context;
    public LayoutInflater inflater;
    public TagClickListener clickListener;

    public SearchTagAdapter(Context context, T[] ts) {
        // The array is copied into a new ArrayList, so later changes to tags don't write back into
        // the caller's array.
        this.tags = new ArrayList<>(Arrays.asList(ts));
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public SearchTagAdapter(Context context, List<T> tags) {
        // This constructor keeps the caller's list as given instead of copying it.
        this.tags = tags;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getTags() {
        return tags;
    }

    public void setTags(List<T> tags) {
        this.tags = tags;
    }

    public ArrayList<T> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(ArrayList<T> selectedTags) {
        this.selectedTags = selectedTags;
    }

    public TagClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(TagClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new TagViewHolder(inflater.inflate(R.layout.item_search_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TagViewHolder tagHolder = (TagViewHolder) holder;
        final T t = tags.get(position);
        // Membership uses equals, so a tag counts as selected when an equal object is in
        // selectedTags, whatever its position.
        if (selectedTags.contains(t)) {
            tagHolder.selectIcon.setVisibility(View.VISIBLE);
            tagHolder.tagName.setTextColor(context.getResources().getColor(R.color.color_0fc9d2));
        } else {
            tagHolder.selectIcon.setVisibility(View.INVISIBLE);
            tagHolder.tagName.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // Elements must be Label; any other class makes this cast throw.
        final Label label = (Label) t;
        tagHolder.tagName.setText(label.name);
        tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click restyles the row directly instead of notifying the adapter, and
                // reports the position captured when the row was bound.
                if (selectedTags.contains(t)) {
                    selectedTags.remove(t);
                    tagHolder.selectIcon.setVisibility(View.INVISIBLE);
                    tagHolder.tagName.setTextColor(context.getResources().getColor(R.color.color_999999));
                    if (clickListener != null) {
                        clickListener.tagClickListener(position, false, label);
                    }
                } else {
                    // Selection cap: with three tags already chosen, tapping a fourth changes
                    // nothing and the listener is not called.
                    if (selectedTags.size() < 3) {
                        selectedTags.add(t);
                        tagHolder.selectIcon.setVisibility(View.VISIBLE);
                        tagHolder.tagName.setTextColor(context.getResources().getColor(R.color.color_0fc9d2));
                        if (clickListener != null) {
                            clickListener.tagClickListener(position, true, label);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // tags must be non-null here, since its size is read directly.
        return tags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        //当前选中的标签
        public ImageView selectIcon;
        //标签名称
        public TextView tagName;

        public TagViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.item_search_iv);
            tagName = (TextView) itemView.findViewById(R.id.item_search_tag);
        }
    }

    /**
     * Receives the row position, the new selected state (true when added) and the Label that was
     * tapped.
     */
    public interface TagClickListener {
        void tagClickListener(int position, boolean isSelected, Object object);
    }
}
