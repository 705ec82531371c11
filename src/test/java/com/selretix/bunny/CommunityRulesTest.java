package com.selretix.bunny;

import static com.selretix.bunny.CommunityFeedTest.api;
import static com.selretix.bunny.CommunityFeedTest.storeProfile;
import static com.selretix.bunny.PostTest.openPost;
import static com.selretix.bunny.PostTest.row;
import static com.selretix.bunny.PostTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.PublishWriterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The comment length rule, a like sent with an expired token, and a guest's post held until sign-in. */
public class CommunityRulesTest extends AppTestBase {

    @Test
    public void commentOverThreeHundredCharactersIsRefused() throws Exception {
        loginAs("13900000003");
        CommentActivity post = openPost(203, 0);
        EditText editor = (EditText) post.findViewById(R.id.cm_et_edit_detial);
        // The editor is opened with the edit button before any text goes in.
        post.findViewById(R.id.cm_tv_edit).performClick();

        // 301 characters, one more than the 300 the refusal toast names.
        char[] longText = new char[301];
        Arrays.fill(longText, '练');
        editor.setText(new String(longText));
        post.findViewById(R.id.cm_tv_publish_detial).performClick();
        assertEquals("评论最多三百字", ShadowToast.getTextOfLatestToast());
        // The refused comment never reaches the server: post 203 still has no comments.
        assertEquals(0, api("/feed/203/comments").getAsJsonArray("data").size());
    }

    @Test
    public void likeWithExpiredTokenRenewsItAndIsRetried() throws Exception {
        loginAs("13900000003");
        final CommentActivity post = openPost(202, 2);
        String oldToken = com.selretix.bunny.core.Session.getInstance(app()).getToken();
        // After this, the server no longer accepts the token the session holds, so the like's
        // first request meets an expired token.
        server.expireTokens();

        row(post, 0).findViewById(R.id.rc_ll_follow).performClick();
        // The row reaches 2 likes only once the like has been sent again with a new token.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(text(row(post, 0), R.id.rc_tv_zannum));
            }
        });
        // The session now holds a renewed token, not the one it signed in with.
        assertFalse(oldToken.equals(com.selretix.bunny.core.Session.getInstance(app()).getToken()));
        assertEquals(1, api("/feed/202").getAsJsonObject("data").get("isSupported").getAsInt());
    }

    @Test
    public void guestPostWaitsForSignInThenGoesOut() throws Exception {
        // The profile is stored without signing in, so the writer opens for a guest.
        storeProfile();
        final PublishWriterActivity writer = Robolectric.buildActivity(PublishWriterActivity.class).setup().get();
        ((EditText) writer.findViewById(R.id.pb_edit)).setText("第一次发帖");
        Thread.sleep(1600);
        // Publishing as a guest starts the login screen instead of sending the post.
        writer.findViewById(R.id.title_right).performClick();
        Intent login = shadowOf(writer).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login is started with from_where set to 110.
        assertEquals(110, login.getIntExtra("from_where", 0));

        // Signing in on a login screen of its own lets the writer send the held post, after which
        // it finishes.
        loginAs("13900000003");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return writer.isFinishing();
            }
        });
        // The server now holds the guest's text among user 103's posts.
        JsonObject mine = api("/feed/ofuser/103").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("第一次发帖", mine.get("content").getAsString());
    }
}
