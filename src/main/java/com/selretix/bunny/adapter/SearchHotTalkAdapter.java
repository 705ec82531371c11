/*
 * Lists hot talk topics grouped by type, showing a section title inside the first row of each
 * group and feeding a PinnedHeaderListView that keeps the current section title pinned above the
 * list. As the scroll listener it passes the first visible position to that list view, which can
 * then query getPinnedHeaderState and configurePinnedHeader on this adapter. When the final row is
 * of type 3 its text gets a prefix and a colored span.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selretix.bunny.R;
import com.selretix.bunny.base.BaseListViewAdapter;
import com.selretix.bunny.bean.HotTalk;
import com.selretix.bunny.view.PinnedHeaderListView;

public class SearchHotTalkAdapter extends BaseListViewAdapter<HotTalk> implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    public SearchHotTalkAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getListView(int position, View convertView, ViewGroup parent) {
        HotTalk talk = dataSource.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lv_search_hottalk, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The inline title appears only on rows flagged isFirst; others hide it with GONE so
        // recycled rows don't keep a stale title.
        if (talk.isFirst) {
            viewHolder.tvPinned.setVisibility(View.VISIBLE);
            viewHolder.tvPinned.setText(talk.typeName);
        } else {
            viewHolder.tvPinned.setVisibility(View.GONE);
        }

        if (((HotTalk) getItem(position)).type == 3 && position == dataSource.size() - 1) {
        /* 显示最后一项内容，特殊处理 */
            SpannableString s = new SpannableString("添加" + talk.name);
            // The span runs from index 3 to the name length plus 1, exclusive: for a 5-character
            // name the text is 7 characters long and indices 3 to 5 are colored.
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#0fc9d2")), 3, talk.name.length() + 2 - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            viewHolder.tvTalk.setText(s);
        } else {
            viewHolder.tvTalk.setText(talk.name);
        }

        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Position 0 always reports the visible state; otherwise a type 3 row hides the header,
        // and a row whose type differs from the next row's marks the end of a section.
        if (position > 0) {
            if (((HotTalk) getItem(position)).type == 3) {
                // header hidden
                return 0;
            } else if (((HotTalk) getItem(position)).type != ((HotTalk) getItem(position + 1)).type) {
                // header pushed up by the next section
                return 2;
            }
            // header visible
            return 1;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        TextView tv = (TextView) header.findViewById(R.id.tv_pinned);
        String tit = ((HotTalk) getItem(position)).typeName;
        tv.setText(tit);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_pinned)
        TextView tvPinned;
        @BindView(R.id.tv_talk)
        TextView tvTalk;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
