/*
 * Runs SearchAcitivty against the server. The first test creates a second matching user over HTTP,
 * searches "肩" and checks the All page's summary rows of each kind. It then follows the first
 * user, checks the server's follow list and checks that each "more" row switches the ViewPager to
 * its tab. The second test follows from the Users fragment and waits for the All page's icon to
 * change too. get reads raw server replies as text so checks can look for id substrings.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.activity.SearchAcitivty;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Search articles, posts and users, and follow a user from the results. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchShowsAllKindsAndFollowsUser() throws Exception {
        // a user who signed up and chose a name, but no avatar
        String newcomer = MeTest.signInOverHttp("13900000009");
        // The nickname JSON is URL-encoded into the form field data, so this user matches "肩" but
        // has no avatar.
        MeTest.http("POST", "/user/profile", newcomer, "data=" + URLEncoder.encode("{\"nickName\":\"肩膀疼\"}", "UTF-8"));
        loginAs("13900000002");
        final SearchAcitivty search = Robolectric.buildActivity(SearchAcitivty.class).setup().get();
        ((EditText) search.findViewById(R.id.search_content)).setText("肩");
        search.findViewById(R.id.search_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A first user row containing "肩膀加油" means the results have arrived; both user
                // rows are then checked.
                return text(search, R.id.tv_user_name_1).contains("肩膀加油");
            }
        });
        assertEquals("肩膀加油", text(search, R.id.rc_tv_name_1));
        assertTrue(text(search, R.id.tv_user_name_2).contains("肩膀疼"));
        assertTrue(text(search, R.id.rc_tv_des_1).contains("钟摆"));
        assertTrue(text(search, R.id.tv_message_one).contains("肩袖损伤术后"));

        search.findViewById(R.id.rc_iv_follow_1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Signed in as user 102, following the first user row must add user 103 to 102's
                // follow list.
                return get("/user/102/follow").contains("\"id\":103");
            }
        });

        search.findViewById(R.id.rl_user_item_one).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(PerserInfoActivity.class.getName(), profile.getComponent().getClassName());

        // each "more" row shows the tab of its kind
        ViewPager pager = (ViewPager) search.findViewById(R.id.viewpager);
        // Indexed so that more[tab - 1] opens tab: message row to 1, feel row to 2, user row to 3.
        int[] more = {R.id.rl_message_more, R.id.rl_feel_more, R.id.rl_user_more};
        for (int tab = 1; tab <= 3; tab++) {
            // Each pass returns to the All page and idles the looper so the page change settles
            // before the next row is clicked.
            pager.setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            search.findViewById(more[tab - 1]).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
    }

    @Test
    public void followInUsersTabShowsInAllTab() throws Exception {
        loginAs("13900000003");
        final SearchAcitivty search = Robolectric.buildActivity(SearchAcitivty.class).setup().get();
        ((EditText) search.findViewById(R.id.search_content)).setText("膝盖");
        search.findViewById(R.id.search_button).performClick();
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(3);
        MeTest.assertShows(search, "膝盖快好了");
        // Fragment index 3 is taken to be pager page 3; reordering the fragments breaks this
        // lookup.
        final ImageView inUsersTab = (ImageView) search.getSupportFragmentManager().getFragments().get(3)
                .getView().findViewById(R.id.rc_iv_follow);
        inUsersTab.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return isFollowIcon(inUsersTab);
            }
        });
        assertTrue(get("/user/103/follow").contains("\"id\":102"));
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(0);
        final ImageView inAllTab = (ImageView) search.findViewById(R.id.rc_iv_follow_1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The null check keeps shadowOf from getting a null drawable while the All page
                // refreshes.
                return inAllTab.getDrawable() != null && isFollowIcon(inAllTab);
            }
        });
    }

    private static boolean isFollowIcon(ImageView icon) {
        // Compares the resource the drawable was created from, via Robolectric's shadow, since two
        // drawables cannot be compared by image.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.attention;
    }

    static String text(android.app.Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** An answer of the stand-in server, as text. */
    static String get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            // With \A as delimiter the whole stream is one token, so next() returns the full body;
            // an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
