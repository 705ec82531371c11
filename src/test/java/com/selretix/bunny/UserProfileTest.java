/*
 * Two Robolectric tests sign in as 13900000002, who is user 102 on the server. Each opens the
 * profile screen for a user id and polls with waitFor until the count-bearing tab titles have
 * loaded. On user 103's profile the follow button switches label on each tap; every switch is
 * checked against a toast and against the server's follow list for 102, and the avatar opens the
 * large image screen. On 102's own profile there is a third tab, and the button starts the edit
 * screen instead.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selretix.bunny.activity.BigImageActivity;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.activity.UpdateUseInfoActivity;
import com.selretix.bunny.adapter.RecommendAdapter;
import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.fragment.PersonInfoFeedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A user's profile with their posts and comments, following them, their avatar. */
public class UserProfileTest extends AppTestBase {

    @Test
    public void otherUsersProfileFollowUnfollowAndAvatar() throws Exception {
        loginAs("13900000002");
        final PerserInfoActivity profile = open(103);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Tab counts and the feed arrive after setup, so both are polled together;
                // feedRows stays at -1 until the feed fragment has a view and an adapter.
                return "感受(1)".equals(tab(profile, 0)) && feedRows(profile) == 1;
            }
        });
        assertEquals("评论(0)", tab(profile, 1));
        final TextView follow = (TextView) profile.findViewById(R.id.info_follow);
        assertEquals("关注", follow.getText().toString());

        // The first tap follows 103; the label, the toast and the server list must all agree.
        follow.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".equals(follow.getText().toString());
            }
        });
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Reading /user/102/follow from the server proves the request was sent, not only that the
        // label changed.
        assertTrue(SearchTest.get("/user/102/follow").contains("\"id\":103"));

        Thread.sleep(1000); // a second tap within a second counts as a double tap
        // The same button now unfollows, so 103 must drop out of 102's list.
        follow.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "关注".equals(follow.getText().toString());
            }
        });
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(SearchTest.get("/user/102/follow").contains("\"id\":103"));

        profile.findViewById(R.id.user_photo).performClick();
        BigImageActivity big = next(profile, BigImageActivity.class);
        // Only the end of the URL in the urlBigImage extra is checked.
        assertTrue(big.getIntent().getStringExtra("urlBigImage").endsWith("avatar/103.png"));
    }

    @Test
    public void ownProfileHasAngleTabAndEdit() throws Exception {
        loginAs("13900000002");
        // Opening 102, the signed-in user's own id, turns the follow button into an edit button
        // and adds a third tab.
        final PerserInfoActivity profile = open(102);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "评论(1)".equals(tab(profile, 1));
            }
        });
        assertEquals("感受(1)", tab(profile, 0));
        assertEquals("量角(0)", tab(profile, 2));
        TextView edit = (TextView) profile.findViewById(R.id.info_follow);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // The edit tap is checked through the next started intent, without building the edit
        // screen.
        assertEquals(UpdateUseInfoActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * setup() runs create, start and resume, so the screen's loading begins before open returns;
     * only the user's id is filled in.
     */
    private static PerserInfoActivity open(long userId) {
        UserBean user = new UserBean();
        user.id = userId;
        // The cast selects putExtra's Parcelable overload.
        Intent intent = new Intent(app(), PerserInfoActivity.class).putExtra("PerSonInfoAcitvityDatas", (android.os.Parcelable) user);
        return Robolectric.buildActivity(PerserInfoActivity.class, intent).setup().get();
    }

    private static String tab(PerserInfoActivity profile, int index) {
        TabLayout.Tab tab = ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(index);
        // An index past the last tab gives null, so a wait keeps polling; a tab with no text gives
        // the string "null".
        return tab == null ? null : String.valueOf(tab.getText());
    }

    /** The posts the profile's first tab lists. */
    private static int feedRows(PerserInfoActivity profile) {
        // The first feed fragment that has a view decides the result; -1 never equals an expected
        // count.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonInfoFeedFragment && f.getView() != null) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.listview);
                return list.getAdapter() == null ? -1 : ((RecommendAdapter) list.getAdapter()).getCount();
            }
        }
        return -1;
    }
}
