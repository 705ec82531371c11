/*
 * Seeds server data over HTTP as one user or another and stores the onboarding profile. It then
 * logs in with loginAs and opens MainActivity2 on its Me tab. The tests wait for the tab's
 * counters and follow each row into its list screen. assertShows and shown search the visible text
 * of a view tree while advancing the main looper. The static helpers text, assertShows, shown,
 * signInOverHttp, http and onboarded are also called from other test classes. openMeTab keeps its
 * controller in mainScreen so that the After method can take the activity through pause, stop and
 * destroy.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.MessageActivity;
import com.selretix.bunny.activity.MineCommentActivity_v311;
import com.selretix.bunny.activity.MyAngleFeedActivity;
import com.selretix.bunny.activity.MyAttentionActivity;
import com.selretix.bunny.activity.MyFeelActivity;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.view.FangWeightView;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The Me tab's counters and the screens of my posts, comments, angles, follows and messages. */
public class MeTest extends AppTestBase {

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void countersAndMyPostsCommentsAngles() throws Exception {
        String mine = signInOverHttp("13900000002");
        // The post's image metadata carries an angle, which the assertions below expect to count
        // under the angle counter and not under feel.
        http("POST", "/feed", mine, "data=" + URLEncoder.encode("{\"content\":\"屈膝100度\",\"feedType\":0,"
                + "\"images\":[{\"url\":\"seed/feed/9.png\",\"metaData\":\"{\\\"angle\\\":\\\"100\\\"}\"}]}", "UTF-8"));
        onboarded();
        loginAs("13900000002");
        final Activity main = openMeTab();
        final View me = main.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The angle counter reaching 1 is taken as the counters having loaded; the others
                // are read right after without waiting.
                return "1".equals(text(me, R.id.tv_mine_liangjiao));
            }
        });
        assertEquals("1", text(me, R.id.tv_mine_feel));
        // Counts other than the new post come from data the server already holds.
        assertEquals("2", text(me, R.id.tv_mine_comment));
        assertEquals("1", text(me, R.id.tv_mine_attention));

        me.findViewById(R.id.rl_mine_feel).performClick();
        final MyFeelActivity feel = next(main, MyFeelActivity.class);
        assertShows(feel, "今天屈膝到了95度");
        // The new angle post must not show among the feel posts.
        assertFalse(shown(feel.getWindow().getDecorView()).contains("屈膝100度"));
        assertEquals("感受(1)", text(feel.getWindow().getDecorView(), R.id.tv_title));

        me.findViewById(R.id.rl_mine_liangjiao).performClick();
        MyAngleFeedActivity angles = next(main, MyAngleFeedActivity.class);
        assertShows(angles, "屈膝100度");
        assertEquals("量角(1)", text(angles.getWindow().getDecorView(), R.id.tv_title));

        me.findViewById(R.id.rl_mine_comment).performClick();
        MineCommentActivity_v311 comments = next(main, MineCommentActivity_v311.class);
        assertShows(comments, "谢谢王老师");
        assertEquals("评论(2)", text(comments.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void followsAndMessages() throws Exception {
        String other = signInOverHttp("13900000001");
        // Two comments on feed 202 from another user are meant to become two messages for its
        // owner, the user logged in below.
        http("POST", "/feed/202/comment", other, "content=" + URLEncoder.encode("注意休息", "UTF-8"));
        http("POST", "/feed/202/comment", other, "content=" + URLEncoder.encode("记得冰敷", "UTF-8"));
        onboarded();
        loginAs("13900000002");
        final Activity main = openMeTab();
        final View me = main.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The message counter must show 2, one for each comment posted above.
                return "2".equals(text(me, R.id.tv_mine_message));
            }
        });

        me.findViewById(R.id.rl_mine_attention).performClick();
        MyAttentionActivity follows = next(main, MyAttentionActivity.class);
        assertShows(follows, "王治疗师");

        me.findViewById(R.id.rl_mine_message).performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        // Every message is drawn, not only the first.
        assertShows(messages, "记得冰敷");
        assertShows(messages, "注意休息");
        assertShows(messages, "王治疗师");
    }

    /** The rehab profile a user who went through onboarding has stored. */
    static void onboarded() {
        Session session = Session.getInstance(app());
        session.setFeedBean("{\"diseaseId\":1,\"diseaseName\":\"膝关节置换\",\"hospitalId\":2,\"hospitalName\":\"上海第六人民医院\","
                + "\"diseases\":[{\"id\":1,\"name\":\"膝关节置换\",\"joint\":1}]}");
        session.putString("sugery_date", "2024-01-10");
    }

    /** The main screen on its Me tab; it is destroyed after the test, ending its requests. */
    private Activity openMeTab() {
        // The controller is kept in the field for closeMain. Clicking child 3 of the tab bar
        // selects Me, and idling runs the fragment switch.
        mainScreen = Robolectric.buildActivity(MainActivity2.class).setup();
        ((FangWeightView) mainScreen.get().findViewById(R.id.tabWeight)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mainScreen.get();
    }

    private ActivityController<MainActivity2> mainScreen;

    @After
    public void closeMain() {
        // The field is null when the test never opened the Me tab.
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    static String text(View root, int id) {
        // String.valueOf turns a null text into the string "null" instead of throwing.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * Waits, letting the app's clock run too (its delayed tasks start loads), until the screen
     * shows the text in one of its views.
     */
    static void assertShows(final Activity activity, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    return shown(activity.getWindow().getDecorView()).contains(text);
                }
            });
        } catch (AssertionError e) {
            // On timeout, the rethrown error lists every visible text and keeps waitFor's error as
            // its cause.
            throw new AssertionError("\"" + text + "\" not in: " + shown(activity.getWindow().getDecorView()), e);
        }
    }

    /** The texts of the shown text views under root. */
    static String shown(View root) {
        // A view that is invisible or gone drops its whole subtree from the result.
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView) {
            // Texts are collected depth first in tree order, each followed by a newline.
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Another device signing in: the token the stand-in issues. */
    static String signInOverHttp(String mobile) throws IOException {
        // Requests an SMS code, then logs in with the code the server keeps for that mobile,
        // sending no token on either call.
        http("GET", "/passport/" + mobile + "/captcha/sms", null, null);
        String answer = http("POST", "/passport/" + mobile + "/login/" + server.captchaFor(mobile), null, null);
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    static String http(String method, String path, String token, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("x-token", token);
        }
        if (form != null) {
            // A form body turns on output and is sent URL-encoded as UTF-8 bytes. Callers encode
            // the values themselves, as with URLEncoder above.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            String answer = IOUtils.toString(in, "UTF-8");
            // Every reply must contain code 0, so any server error fails the test here with the
            // reply as its message.
            assertTrue(answer, answer.contains("\"code\":0"));
            return answer;
        }
    }
}
