/*
 * Checks the knowledge history screen for a signed-in user with a stored profile: articles grouped
 * by day, a footer that says there is no more, a pull to refresh that keeps the same days, and a
 * tap that opens the article in WebViewActivity. Days and articles are read from the expandable
 * adapter, not from drawn rows. The refresh is stepped with VideoTrainingTest.runUntil on the
 * PtrFrameLayout's refreshing flag.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selretix.bunny.activity.KnowledgeHistoryActivity;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Past knowledge articles by day, newest first; a tap opens the article. */
public class KnowledgeHistoryTest extends AppTestBase {

    @Test
    public void articlesByDayOpenTheArticle() throws Exception {
        // The profile goes into the session before sign-in, so the screen built next can read it.
        HomeDashboardTest.storeProfile();
        loginAs("13900000002");
        KnowledgeHistoryActivity history = Robolectric.buildActivity(KnowledgeHistoryActivity.class).setup().get();
        final ExpandableListView days = (ExpandableListView) history.findViewById(R.id.list_knowledge_history);
        // The list is empty right after setup because the days load from the server; wait until
        // the adapter is set and holds a day.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        ExpandableListAdapter adapter = days.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        // 4 days, less than a page: the last row says there is no more
        assertEquals(1, days.getFooterViewsCount());
        // The footer is the last position of the wrapping adapter, so count minus one draws it;
        // its no-data view must show.
        View end = days.getAdapter().getView(days.getAdapter().getCount() - 1, null, days);
        assertEquals(View.VISIBLE, end.findViewById(R.id.ll_load_nodata).getVisibility());
        assertEquals("1月04日", text(adapter.getGroupView(0, true, null, days), R.id.tv_knowledge_date));
        // Child 0 of group 3, the last of the four days, is kept and clicked at the end, after the
        // refresh.
        View article = adapter.getChildView(3, 0, true, null, days);
        assertEquals("术后第一天可以做什么", text(article, R.id.tv_knowledge_child_title));

        // pulled down, the list refreshes with the same joint's articles
        final PtrFrameLayout refresh = (PtrFrameLayout) history.findViewById(R.id.ptr_frameLayout);
        Callable<Boolean> refreshed = new Callable<Boolean>() {
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        };
        // The first wait lets any refresh already running end, so assertTrue after autoRefresh
        // proves that this call started a new one.
        VideoTrainingTest.runUntil(refreshed);
        refresh.autoRefresh();
        assertTrue(refresh.isRefreshing());
        VideoTrainingTest.runUntil(refreshed);
        assertEquals(4, adapter.getGroupCount());
        assertEquals("1月03日", text(adapter.getGroupView(1, true, null, days), R.id.tv_knowledge_date));
        assertEquals(1, adapter.getChildrenCount(1)); // not the shoulder article of that day

        // The article view drawn before the refresh still opens the page: type 3 and a URL built
        // on the server's base URL with the article id.
        article.findViewById(R.id.ll_knowledge_history_more).performClick();
        Intent page = shadowOf(history).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("type", 0));
        assertEquals(server.baseUrl() + "/page/knowledge/501", page.getStringExtra("url"));
    }

    /**
     * Shown text of a child view found by id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
