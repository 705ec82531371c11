/*
 * Robolectric tests that go from the hot topic list to a topic's page and its publish screen,
 * through the popular posts grid and its next page, and to the feed of a hospital tag. Each screen
 * is built directly and checked against the texts the server's seeded data produces. Waiting and
 * reading of lists use helpers imported from CommunityFeedTest and PostTest. The paging test adds
 * twenty posts to the server's shared store under the store's lock and removes them in a finally
 * block, so later tests see only the seeded data.
 */
package com.selretix.bunny;

import static com.selretix.bunny.CommunityFeedTest.loaded;
import static com.selretix.bunny.CommunityFeedTest.root;
import static com.selretix.bunny.CommunityFeedTest.rowText;
import static com.selretix.bunny.CommunityFeedTest.rows;
import static com.selretix.bunny.CommunityFeedTest.signInWithProfile;
import static com.selretix.bunny.CommunityFeedTest.waitRunning;
import static com.selretix.bunny.PostTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.FeedsWithTagActivity;
import com.selretix.bunny.activity.HotFeedActivity;
import com.selretix.bunny.activity.HotLabelActivity;
import com.selretix.bunny.activity.HotTalkActivity;
import com.selretix.bunny.activity.PublishWriterActivity;
import com.selretix.bunny.base.BaseRecyclerViewAdapter;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.view.pulltozoomview.PullToZoomListViewExLoadMore;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.Callable;

/** Hot topics, a topic's page and feed, popular posts, and the feed of a tag. */
public class TopicsTest extends AppTestBase {

    @Test
    public void hotTopicThenItsPageThenJoinIt() throws Exception {
        signInWithProfile("13900000002");
        HotLabelActivity labels = Robolectric.buildActivity(HotLabelActivity.class).setup().get();
        // loaded waits until the adapter of list_hot_label holds three entries, then returns that
        // adapter.
        ListAdapter topics = loaded(root(labels), R.id.list_hot_label, 3);
        assertEquals(3, topics.getCount());
        ListView list = (ListView) labels.findViewById(R.id.list_hot_label);
        // getView with no recycled view builds the second row fresh, with the ListView as its
        // parent.
        View second = topics.getView(1, null, list);
        assertEquals("#康复打卡#", text(second, R.id.tv_label_biaoti));
        assertEquals("1人正在参与", text(second, R.id.tv_label_many));

        second.findViewById(R.id.rl_hot_label_content).performClick();
        final HotTalkActivity talk = next(labels, HotTalkActivity.class);
        // The feed list is the inner ListView of the pull-to-zoom view; the condition looks it up
        // on every call and holds once its adapter has exactly one row.
        waitRunning(new Callable<Boolean>() {
            public Boolean call() {
                ListView feed = ((PullToZoomListViewExLoadMore) talk.findViewById(R.id.pull_list_view)).getPullRootView();
                return rows(feed) != null && rows(feed).getCount() == 1;
            }
        });
        // The title starts with a space, the same text the publish screen later fills in.
        assertEquals(" #康复打卡#", text(root(talk), R.id.tv_talk_title));
        assertEquals("每天训练，记录进步", text(root(talk), R.id.tv_talk_des));
        ListView feed = ((PullToZoomListViewExLoadMore) talk.findViewById(R.id.pull_list_view)).getPullRootView();
        assertEquals("今天屈膝到了95度，继续加油 #康复打卡#",
                text(rows(feed).getView(0, null, feed), R.id.rc_tv_des));

        talk.findViewById(R.id.tv_add_talk).performClick();
        PublishWriterActivity writer = next(talk, PublishWriterActivity.class);
        // Joining the topic opens the writer with the topic tag already in the edit box.
        assertEquals(" #康复打卡#", ((EditText) writer.findViewById(R.id.pb_edit)).getText().toString());
    }

    @Test
    public void popularPostsAndHospitalTagFeed() throws Exception {
        signInWithProfile("13900000003");
        final HotFeedActivity hot = Robolectric.buildActivity(HotFeedActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) hot.findViewById(R.id.hot_recycle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The grid's adapter is set once the posts load, so both a null adapter and a
                // count other than three keep the wait going.
                return grid.getAdapter() != null && ((BaseRecyclerViewAdapter) grid.getAdapter()).getCount() == 3;
            }
        });
        // Most liked, viewed and commented first.
        RecyclerView.ViewHolder first = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(0));
        // Creating and binding the holder for position 0 by hand reads the first card without
        // depending on the grid's layout.
        grid.getAdapter().bindViewHolder(first, 0);
        assertEquals("王治疗师", text(first.itemView, R.id.rc_tv_name));
        first.itemView.findViewById(R.id.card_hot_feed).performClick();
        Intent opened = shadowOf(hot).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), opened.getComponent().getClassName());
        // The opened CommentActivity gets the post as a FeedBean under CommentActivity.DATA, with
        // the id 201.
        assertEquals(201L, ((FeedBean) opened.getParcelableExtra(CommentActivity.DATA)).id);

        // A post's hospital tag opens the feed of that hospital.
        Label hospital = new Label();
        hospital.id = 2;
        hospital.type = 2;
        hospital.name = "上海第六人民医院";
        // The label, built with id 2 and type 2, goes to the tag feed under the FeedsWithTagDatas
        // extra.
        FeedsWithTagActivity tag = Robolectric.buildActivity(FeedsWithTagActivity.class,
                new Intent(app(), FeedsWithTagActivity.class).putExtra("FeedsWithTagDatas", hospital)).setup().get();
        // The header shows the label's name.
        assertEquals("上海第六人民医院", text(root(tag), R.id.br_tv_num));
        // The hospital feed has one post; rowText then reads the name on its first row.
        assertEquals(1, loaded(root(tag), R.id.listview, 1).getCount());
        assertEquals("膝盖快好了", rowText(root(tag), R.id.listview, 0, R.id.rc_tv_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void popularPostsNextPageIsAddedBelowTheFirst() throws Exception {
        signInWithProfile("13900000003");
        // 20 more posts fill the first page, so the three seeded ones come on the next
        Map<Long, JsonObject> feeds = (Map<Long, JsonObject>) stored("feeds");
        Map<Long, LinkedHashSet<Long>> supports = (Map<Long, LinkedHashSet<Long>>) stored("supports");
        // Writes happen while holding the store's lock, so the server never reads a half-filled
        // map.
        synchronized (store()) {
            for (long id = 9001; id <= 9020; id++) {
                // Each of the ids 9001 to 9020 gets a deep copy of post 201 with its own id, plus
                // an empty set in supports: twenty extra posts in all.
                JsonObject copy = feeds.get(201L).deepCopy();
                copy.addProperty("id", id);
                feeds.put(id, copy);
                supports.put(id, new LinkedHashSet<Long>());
            }
        }
        try {
            final HotFeedActivity hot = Robolectric.buildActivity(HotFeedActivity.class).setup().get();
            final RecyclerView grid = (RecyclerView) hot.findViewById(R.id.hot_recycle);
            final Callable<Integer> shown = new Callable<Integer>() {
                public Integer call() {
                    return grid.getAdapter() == null ? 0 : ((BaseRecyclerViewAdapter) grid.getAdapter()).getCount();
                }
            };
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // The first page holds 20 posts.
                    return shown.call() == 20;
                }
            });
            // as the grid does when scrolled to its end
            hot.pullToRefreshData(true, false);
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // The wait ends when the count changes from 20. It must then be 23: the 20
                    // from the first page plus the 3 seeded posts.
                    return shown.call() != 20;
                }
            });
            assertEquals(23, (int) shown.call());
        } finally {
            // The cleanup runs even when an assertion fails and takes the same lock as the writes.
            synchronized (store()) {
                for (long id = 9001; id <= 9020; id++) {
                    feeds.remove(id);
                    supports.remove(id);
                }
            }
        }
    }
}
