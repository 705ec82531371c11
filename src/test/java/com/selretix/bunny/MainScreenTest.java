package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.PerserInfoActivity;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.dialog.DialogPopAd;
import com.selretix.bunny.dialog.DialogUpdate;
import com.selretix.bunny.fragment.MineFragment;
import com.selretix.bunny.fragment.TabHomeFragment;
import com.selretix.bunny.fragment.TabInfoFragment;
import com.selretix.bunny.fragment.TabWebFragment;
import com.selretix.bunny.view.FangWeightView;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Job 4: the main screen's tabs, its update prompt and the unread-message dot on the Mine tab. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        MainActivity2 main = openMain();
        FangWeightView tabs = (FangWeightView) main.findViewById(R.id.tabWeight);
        Class<?>[] expected = {TabHomeFragment.class, TabWebFragment.class, TabInfoFragment.class, MineFragment.class};
        for (int tab : new int[] {2, 3, 1, 0}) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            assertEquals(expected[tab], shown.getClass());
            assertTrue(shown.isResumed());
        }
    }

    @Test
    public void newerServerVersionPromptsAndNoSkipsIt() throws Exception {
        setAppVersion("3.5.0");
        openMain();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogUpdate;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("【3.8.0】新版上线", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
        update.findViewById(R.id.update_no).performClick();
        assertEquals("3.8.0", Session.getInstance(app()).getString("skip_version", ""));
    }

    @Test
    public void skippedVersionIsNotOfferedAgain() throws Exception {
        setAppVersion("3.5.0");
        Session.getInstance(app()).putString("skip_version", "3.8.0");
        MainActivity2 main = openMain();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogPopAd;
            }
        });
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof DialogUpdate);
        }

        // the pop-up ad shown instead opens the profile it names
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad_pop).performClick();
        final CollapsingToolbarLayout name = (CollapsingToolbarLayout) next(main, PerserInfoActivity.class).findViewById(R.id.id_collapsing);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "王治疗师".equals(String.valueOf(name.getTitle()));
            }
        });
    }

    @Test
    public void versionBelowMinimumForcesTheUpdate() throws Exception {
        setAppVersion("2.9.0");
        openMain();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogUpdate;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.update_close).getVisibility());
        update.findViewById(R.id.update_button).performClick();
        assertTrue(update.isShowing());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_ing).getVisibility());
        assertTrue(shadowOf(app()).getNextStartedService().getStringExtra("updateUrl").endsWith("bunny-3.8.0.apk"));
    }

    @Test
    public void anotherUsersLikeLightsTheUnreadDot() throws Exception {
        String token = signInOverHttp("13900000003");
        http("POST", "/feed/202/support", token);
        loginAs("13900000002");
        MainActivity2 main = openMain();
        final ImageView mineIcon = (ImageView) ((FangWeightView) main.findViewById(R.id.tabWeight))
                .getChildAt(3).findViewById(R.id.tab_icon);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(mineIcon.getDrawable()).getCreatedFromResId() == R.drawable.selector_tab4_red;
            }
        });
    }

    /** The main screen for a user who went through onboarding. */
    private static MainActivity2 openMain() {
        Session session = Session.getInstance(app());
        session.setFeedBean("{\"diseaseId\":1,\"diseaseName\":\"膝关节置换\",\"hospitalId\":2,\"hospitalName\":\"上海第六人民医院\","
                + "\"diseases\":[{\"id\":1,\"name\":\"膝关节置换\",\"joint\":1}]}");
        session.putString("sugery_date", "2024-01-10");
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /** The version the installed package reports (read by Session when it starts). */
    private static void setAppVersion(String versionName) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = versionName;
    }

    /** Another device signing in: the token the stand-in issues. */
    private static String signInOverHttp(String mobile) throws IOException {
        http("GET", "/passport/" + mobile + "/captcha/sms", null);
        String answer = http("POST", "/passport/" + mobile + "/login/" + server.captchaFor(mobile), null);
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    private static String http(String method, String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("x-token", token);
        }
        try (InputStream in = connection.getInputStream()) {
            return IOUtils.toString(in, "UTF-8");
        }
    }
}
