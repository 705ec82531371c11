/*
 * Abstract fragment base that adds helpers for replacing one feed item in a list and refreshing
 * its row on screen without a full rebind. Each helper finds the item whose id matches the new
 * bean and swaps the bean in at the same index. If that row is laid out, the helper rewrites its
 * view, comment and support counts, the support icon state and the avatar strip. It then calls
 * notifyDataSetChanged. The ListView overloads differ by bean type and header offset, and the
 * RecyclerView variant finds the row through its LinearLayoutManager.
 */
package com.selretix.bunny.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;
import com.selretix.bunny.adapter.AdapterHelper;
import com.selretix.bunny.adapter.RecommendAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.FeedFlollowAtDataBean;
import com.selretix.bunny.utils.ImageLoadUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFeedMethordFragment extends BaseFragment {

    /**
     * super.onViewCreated in BaseFragment runs lazyLoad before this override logs, so subclass
     * loading starts before the log line.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e(getClass().getSimpleName() + "------------------onViewCreated");
    }

    public boolean isThis;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);      //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    /**
     * For a ListView with no header views, where list row i shows listData index i. It returns
     * early, without notifying the adapter, when the list is null or empty or when no item has
     * bean.id.
     */
    public void updateFeedModelListView(ListView listview, List<FeedBean> listData, FeedBean bean, BaseFeedAdapter mAdapter, ImageLoadUtils utils) {
        if (listData == null || listData.size() == 0) {
            return ;
        }
        // position stays -1 when nothing matches, and the break keeps the first match when ids
        // repeat.
        int position = -1 ;
        int i = 0 ;
        for (FeedBean model : listData) {
            if (model.id == bean.id) {
                position = i ;
                break;
            }
            i++ ;
        }
        if (position < 0) {
            return ;
        }
        // Removing and then adding at the same index keeps the list size and the order of the
        // other items, so only the matched slot changes.
        listData.remove(position) ;
        listData.add(position , bean) ;
        int firstVisiblePosition = listview.getFirstVisiblePosition() ;
        int lastVisiblePosition  = listview.getLastVisiblePosition() ;
        // Only rows in the visible range have child views, and getChildAt is relative to the first
        // visible row. For example, position 7 with first visible 5 gives child 2.
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listview.getChildAt(position-firstVisiblePosition);
            TextView rc_tv_looknum = (TextView) view.findViewById(R.id.rc_tv_looknum);
            TextView rc_tv_zannum = (TextView) view.findViewById(R.id.rc_tv_zannum);
            TextView rc_tv_renum = (TextView) view.findViewById(R.id.rc_tv_renum);
            ImageView rc_iv_zannum = (ImageView) view.findViewById(R.id.rc_iv_zannum);
            // Both branches set the state, because a reused row view may still carry the selection
            // of a different item. Only the value 1 counts as supported.
            if (bean.isSupported == 1) {
                rc_iv_zannum.setSelected(true);
            }else{
                rc_iv_zannum.setSelected(false);
            }
            // Concatenating with an empty string makes setText receive a String rather than a
            // number.
            rc_tv_looknum.setText(""+bean.viewNum);
            rc_tv_renum.setText(""+bean.commentNum);
            rc_tv_zannum.setText(""+bean.supportNum);
            RelativeLayout item_zan = (RelativeLayout) view.findViewById(R.id.item_zan);
            LinearLayout item_zan_container = (LinearLayout) view.findViewById(R.id.item_zan_container);
            // The avatar strip appears only when at least one supporting user exists, and the
            // avatar count passed in comes from AdapterHelper.calcTagCount.
            if (bean.supportUsers != null && bean.supportUsers.size() > 0) {
                item_zan.setVisibility(View.VISIBLE);
                AdapterHelper.bindAvatars(mAdapter, utils, AdapterHelper.calcTagCount(context), item_zan_container, bean.supportUsers);
            } else {
                item_zan.setVisibility(View.GONE);
            }
        }
        // This runs whether or not the row was visible, so off-screen rows bind the new bean the
        // next time they are drawn.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does the same search, swap and visible-row refresh as the FeedBean overload, but for
     * FeedFlollowAtDataBean lists.
     */
    public void updateFeedModelListView(ListView listview, List<FeedFlollowAtDataBean> listData, FeedFlollowAtDataBean bean, BaseFeedAdapter mAdapter, ImageLoadUtils utils,String tag) {
        if (listData == null || listData.size() == 0) {
            return ;
        }
        int position = -1 ;
        int i = 0 ;
        for (FeedFlollowAtDataBean model : listData) {
            if (model.id == bean.id) {
                position = i ;
                break;
            }
            i++ ;
        }
        if (position < 0) {
            return ;
        }
        listData.remove(position) ;
        listData.add(position , bean) ;
        int firstVisiblePosition = listview.getFirstVisiblePosition() ;
        int lastVisiblePosition  = listview.getLastVisiblePosition() ;
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listview.getChildAt(position-firstVisiblePosition);
            TextView rc_tv_looknum = (TextView) view.findViewById(R.id.rc_tv_looknum);
            TextView rc_tv_zannum = (TextView) view.findViewById(R.id.rc_tv_zannum);
            TextView rc_tv_renum = (TextView) view.findViewById(R.id.rc_tv_renum);
            ImageView rc_iv_zannum = (ImageView) view.findViewById(R.id.rc_iv_zannum);
            if (bean.isSupported == 1) {
                rc_iv_zannum.setSelected(true);
            }else{
                rc_iv_zannum.setSelected(false);
            }
            rc_tv_looknum.setText(""+bean.viewNum);
            rc_tv_renum.setText(""+bean.commentNum);
            rc_tv_zannum.setText(""+bean.supportNum);
            RelativeLayout item_zan = (RelativeLayout) view.findViewById(R.id.item_zan);
            LinearLayout item_zan_container = (LinearLayout) view.findViewById(R.id.item_zan_container);
            if (bean.supportUsers != null && bean.supportUsers.size() > 0) {
                item_zan.setVisibility(View.VISIBLE);
                AdapterHelper.bindAvatars(mAdapter, utils, AdapterHelper.calcTagCount(context), item_zan_container, bean.supportUsers);
            } else {
                item_zan.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For a ListView with header views: list rows count the headers, so data index position shows
     * at list row position + headviewCount.
     */
    public void updateFeedModelListView(ListView listview, List<FeedBean> listData, FeedBean bean, BaseFeedAdapter mAdapter, ImageLoadUtils utils,int headviewCount) {
        if (listData == null || listData.size() == 0) {
            return ;
        }
        int position = -1 ;
        int i = 0 ;
        for (FeedBean model : listData) {
            if (model.id == bean.id) {
                position = i ;
                break;
            }
            i++ ;
        }
        if (position < 0) {
            return ;
        }
        listData.remove(position) ;
        listData.add(position , bean) ;
        int firstVisiblePosition = listview.getFirstVisiblePosition() ;
        int lastVisiblePosition  = listview.getLastVisiblePosition() ;
        // For example, data index 3 with 1 header is list row 4, and with first visible row 2 it
        // is child 2.
        int max = position+headviewCount ;
        if (max >= firstVisiblePosition && max <= lastVisiblePosition) {
            View view = listview.getChildAt(max-firstVisiblePosition);
            TextView rc_tv_looknum = (TextView) view.findViewById(R.id.rc_tv_looknum);
            TextView rc_tv_zannum = (TextView) view.findViewById(R.id.rc_tv_zannum);
            TextView rc_tv_renum = (TextView) view.findViewById(R.id.rc_tv_renum);
            ImageView rc_iv_zannum = (ImageView) view.findViewById(R.id.rc_iv_zannum);
            if (bean.isSupported == 1) {
                rc_iv_zannum.setSelected(true);
            }else{
                rc_iv_zannum.setSelected(false);
            }
            rc_tv_looknum.setText("" + bean.viewNum);
            rc_tv_renum.setText(""+bean.commentNum);
            rc_tv_zannum.setText(""+bean.supportNum);
            RelativeLayout item_zan = (RelativeLayout) view.findViewById(R.id.item_zan);
            LinearLayout item_zan_container = (LinearLayout) view.findViewById(R.id.item_zan_container);
            if (bean.supportUsers != null && bean.supportUsers.size() > 0) {
                item_zan.setVisibility(View.VISIBLE);
                AdapterHelper.bindAvatars(mAdapter, utils, AdapterHelper.calcTagCount(context), item_zan_container, bean.supportUsers);
            } else {
                item_zan.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The RecyclerView's layout manager must be a LinearLayoutManager or a subclass, or the cast
     * below throws ClassCastException.
     */
    public void updateFeedModelRecycleView(RecyclerView listview, List<FeedBean> listData, FeedBean bean, RecommendAdapter mAdapter, ImageLoadUtils utils) {
        if (listData == null || listData.size() == 0) {
            return ;
        }
        int position = -1 ;
        int i = 0 ;
        for (FeedBean model : listData) {
            if (model.id == bean.id) {
                position = i ;
                break;
            }
            i++ ;
        }
        LinearLayoutManager manager = (LinearLayoutManager) listview.getLayoutManager();
        // Logs the found index, including -1 when nothing matched.
        LogUtils.e("--------Base" + position);
        if (position < 0) {
            return ;
        }
        listData.remove(position) ;
        listData.add(position , bean) ;
        int firstVisiblePosition = manager.findFirstVisibleItemPosition() ;
        int lastVisiblePosition  = manager.findLastVisibleItemPosition() ;
        // The first and last visible item positions are adapter positions, so the data index is
        // compared directly, with no header offset.
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // findViewByPosition takes the adapter position itself, not an offset from the first
            // visible item.
            View view = manager.findViewByPosition(position);
            TextView rc_tv_looknum = (TextView) view.findViewById(R.id.rc_tv_looknum);
            TextView rc_tv_zannum = (TextView) view.findViewById(R.id.rc_tv_zannum);
            TextView rc_tv_renum = (TextView) view.findViewById(R.id.rc_tv_renum);
            ImageView rc_iv_zannum = (ImageView) view.findViewById(R.id.rc_iv_zannum);
            if (bean.isSupported == 1) {
                rc_iv_zannum.setSelected(true);
            }else{
                rc_iv_zannum.setSelected(false);
            }
            rc_tv_looknum.setText(""+bean.viewNum);
            rc_tv_renum.setText(""+bean.commentNum);
            rc_tv_zannum.setText(""+bean.supportNum);
            RelativeLayout item_zan = (RelativeLayout) view.findViewById(R.id.item_zan);
            LinearLayout item_zan_container = (LinearLayout) view.findViewById(R.id.item_zan_container);
            if (bean.supportUsers != null && bean.supportUsers.size() > 0) {
                item_zan.setVisibility(View.VISIBLE);
                AdapterHelper.bindAvatars(mAdapter, utils, AdapterHelper.calcTagCount(context), item_zan_container, bean.supportUsers);
            } else {
                item_zan.setVisibility(View.GONE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
