/*
 * Drives the follow tab of the community screen against the stub server, using CommunityFeedTest's
 * helpers to sign in with the stored profile, wait for lists and draw rows. Each test taps the
 * left title to switch tabs, then finds the tab's view two fragment levels down. The first test
 * follows the second suggested user, confirms the follow through the server's profile API, and
 * pulls to refresh to see that user's post. The second test taps the same suggested user and opens
 * their profile screen.
 */
package com.selretix.bunny;

import static com.selretix.bunny.CommunityFeedTest.api;
import static com.selretix.bunny.CommunityFeedTest.loaded;
import static com.selretix.bunny.CommunityFeedTest.openCommunity;
import static com.selretix.bunny.CommunityFeedTest.row;
import static com.selretix.bunny.CommunityFeedTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ListView;

import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The follow feed suggests users to one who follows nobody, then shows the posts of those followed. */
public class FollowFeedTest extends AppTestBase {

    @Test
    public void followSuggestedUserThenSeeTheirPosts() throws Exception {
        MainActivity2 main = openCommunity("13900000001");
        // Tapping the left title switches to the follow feed; idling the main looper lets the
        // fragment change run before the lookup below.
        main.findViewById(R.id.main_tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's view is the child fragment tagged "param1" inside the fragment tagged "2";
        // getView stays null until that child has created its view, which the idle above allows.
        final View follow = main.getSupportFragmentManager().findFragmentByTag("2")
                .getChildFragmentManager().findFragmentByTag("param1").getView();

        // 101 follows nobody: users with the same disease come first.
        assertEquals(2, loaded(follow, R.id.recommend_listview, 2).getCount());
        // The order comes from the server, so these two rows check its ranking as well as the
        // names.
        assertEquals("膝盖快好了", rowText(follow, R.id.recommend_listview, 0, R.id.tv_user_name));
        assertEquals("肩膀加油", rowText(follow, R.id.recommend_listview, 1, R.id.tv_user_name));

        // Row 1 is the user asserted above; the wait then reads user 103's profile, so row 1 must
        // be that user or the wait runs into its 20-second timeout.
        row(follow, R.id.recommend_listview, 1).findViewById(R.id.rc_iv_follow).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls the server rather than the row, so the wait ends only once the follow is
                // stored there; each poll is a fresh GET signed with the session token.
                return api("/user/103/profile").getAsJsonObject("data").get("isFollowed").getAsBoolean();
            }
        });

        // Pulled down, the tab now lists the followed user's post.
        ((PtrFrameLayout) follow.findViewById(R.id.ptr_frameLayout)).autoRefresh();
        // loaded keeps the app's clock running until at least one post row is there, so the
        // refresh started by autoRefresh can finish.
        loaded(follow, R.id.listview, 1);
        assertEquals(View.VISIBLE, follow.findViewById(R.id.listview).getVisibility());
        assertEquals("肩膀加油", rowText(follow, R.id.listview, 0, R.id.rc_tv_name));
    }

    @Test
    public void tapOnASuggestedUserOpensTheirProfile() throws Exception {
        MainActivity2 main = openCommunity("13900000001");
        main.findViewById(R.id.main_tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View follow = main.getSupportFragmentManager().findFragmentByTag("2")
                .getChildFragmentManager().findFragmentByTag("param1").getView();
        loaded(follow, R.id.recommend_listview, 2);

        ListView users = (ListView) follow.findViewById(R.id.recommend_listview);
        // Runs the list's item listener as a tap on position 1 would, passing the freshly drawn
        // row as the clicked view.
        users.performItemClick(row(follow, R.id.recommend_listview, 1), 1, 0);
        // next fails unless PerserInfoActivity was started last; the name reaches the collapsing
        // toolbar only after the profile loads, hence the wait.
        final CollapsingToolbarLayout name = (CollapsingToolbarLayout) next(main, PerserInfoActivity.class).findViewById(R.id.id_collapsing);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "肩膀加油".equals(String.valueOf(name.getTitle()));
            }
        });
    }
}
