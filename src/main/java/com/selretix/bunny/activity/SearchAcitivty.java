package com.selretix.bunny.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.bean.SearchMsg;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.AppApi;
import com.selretix.bunny.core.AppApi2;
import com.selretix.bunny.fragment.BaseSearchFragment;
import com.selretix.bunny.fragment.SreachMessageFragment;
import com.selretix.bunny.fragment.SreachResultAllFragment;
import com.selretix.bunny.fragment.SreachResultFeelFragment;
import com.selretix.bunny.fragment.SreachResultUserFragment;
import com.selretix.bunny.utils.JsonUtils;
import com.selretix.bunny.utils.Tools;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Search screen: a search box over SreachResultActivity's result tabs (all, info, feeds, users).
 * The tabs reload and share follow changes through this host.
 */
public class SearchAcitivty extends SreachResultActivity {

    /**
     * Page size, the same as the tabs use for their load-more.
     */
    private static final String LIMIT = "30";
    private EditText search_content;
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every tab stays alive, so each takes its results while another one is shown.
        viewpager.setOffscreenPageLimit(mFragments.size());
        // The tabs show once there is something searched.
        tabs.setVisibility(View.INVISIBLE);
        viewpager.setVisibility(View.INVISIBLE);
        search_content = (EditText) findViewById(R.id.search_content);
        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        // Paired with the unregister in onDestroy. Without it the bus keeps holding this activity.
        EventBus.getDefault().register(this);
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the keyboard's search key, runs the search, and
                // returning true consumes it.
                search();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The all tab's "more" rows show the tab of their kind: articles, posts or users.
     */
    public void onEventMainThread(String event) {
        // Every String posted on the default bus arrives here, and other strings are ignored.
        // Indices follow the tab order: 1 info, 2 feeds, 3 users.
        if ("info_more".equals(event)) {
            viewpager.setCurrentItem(1);
        } else if ("feed_more".equals(event)) {
            viewpager.setCurrentItem(2);
        } else if ("user_more".equals(event)) {
            viewpager.setCurrentItem(3);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_button:
                search();
                break;
        }
    }

    private void search() {
        String key = Tools.values(search_content);
        // Empty input leaves the previous key and results as they are.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        hideSoftInput(search_content.getWindowToken());
        // Stored for pullAllData, which the tabs also call later.
        searchKey = key;
        tabs.setVisibility(View.VISIBLE);
        viewpager.setVisibility(View.VISIBLE);
        // Reloads every tab; the current index does not narrow it.
        pullAllData(true, false, viewpager.getCurrentItem());
    }

    /**
     * Searches the current key again for every tab, from the first page; each tab then shows its
     * new results from the top. The arguments tell what the asking tab wanted (a refresh, or a
     * load-more retried after a new token); every tab is reloaded either way.
     */
    public void pullAllData(boolean isRefresh, boolean isLoadMore, int tab) {
        // Nothing to reload before the first search.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        for (BaseSearchFragment fragment : mFragments) {
            // Each tab keeps the key for its own load-more.
            fragment.setSearchKey(searchKey);
        }
        // All four start from "−1", the first page, with the same page size and request_tag.
        AppApi2.searchResult(context, searchKey, "-1", LIMIT, this, request_tag);
        AppApi2.searchResultInfo(context, searchKey, "-1", LIMIT, this, request_tag);
        AppApi2.searchResultFeed(context, searchKey, "-1", LIMIT, this, request_tag);
        AppApi2.searchResultUser(context, searchKey, "-1", LIMIT, this, request_tag);
    }

    /**
     * A user followed or unfollowed in the users tab is shown so in the all tab, without a reload.
     */
    public void updateNoRefresh(long userId, boolean followed) {
        ((SreachResultAllFragment) mFragments.get(0)).setReloadView(userId, followed);
    }

    @Override
    public void onSuccess(AppApi.Action action, Object result) {
        // super runs first, then each result goes to its tab by fixed index.
        super.onSuccess(action, result);
        switch (action) {
            case SEARCH_RESULT:
                ((SreachResultAllFragment) mFragments.get(0)).setData(JsonUtils.getSearchMsg((String) result), true);
                break;
            case SEARCH_RESULT_INFO:
                ((SreachMessageFragment) mFragments.get(1)).setDataForListView((List<SearchMsg<Info>>) result, true);
                break;
            case SEARCH_RESULT_FEED:
                ((SreachResultFeelFragment) mFragments.get(2)).setDataForListView((List<SearchMsg<FeedBean>>) result, true);
                break;
            case SEARCH_RESULT_USER:
                ((SreachResultUserFragment) mFragments.get(3)).setDataForListView((List<SearchMsg<UserBean>>) result, true);
                break;
        }
    }

    /**
     * A failed search goes to its tab, which ends its refresh and shows the error there.
     */
    @Override
    public void onError(AppApi.Action action, Object result) {
        // A result that is itself an action names the tab to blame. Otherwise the request's own
        // action picks it.
        BaseSearchFragment tab = tabOf(result instanceof AppApi.Action ? (AppApi.Action) result : action);
        // A tab that is not attached cannot show the error, so the host handles it.
        if (tab != null && tab.isAdded()) {
            tab.onError(action, result);
        } else {
            super.onError(action, result);
        }
    }

    /**
     * Indices must follow mFragments' order: all, info, feeds, users.
     */
    private BaseSearchFragment tabOf(AppApi.Action action) {
        switch (action) {
            case SEARCH_RESULT:
                return mFragments.get(0);
            case SEARCH_RESULT_INFO:
                return mFragments.get(1);
            case SEARCH_RESULT_FEED:
                return mFragments.get(2);
            case SEARCH_RESULT_USER:
                return mFragments.get(3);
            default:
                return null;
        }
    }
}
