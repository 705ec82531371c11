/*
 * Exercises MainActivity2, which openMain opens for a user with a stored profile. The cases cover
 * tab switching through FangWeightView and the update dialog, driven by the package's versionName
 * against the server's offered and minimum versions. They also cover the pop-up ad shown when the
 * update is skipped, the unread dot lit by another user's like, and the device record the app
 * uploads after location fixes. Robolectric's main looper is advanced by hand, and waitFor polls
 * until an asynchronous effect shows. Server state is read over HTTP or from the shared store map
 * while holding its lock.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** The main screen's tabs, its update prompt and the unread-message dot on the Mine tab. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        MainActivity2 main = openMain();
        FangWeightView tabs = (FangWeightView) main.findViewById(R.id.tabWeight);
        Class<?>[] expected = {TabHomeFragment.class, TabWebFragment.class, TabInfoFragment.class, MineFragment.class};
        // Tabs are clicked in the order 2, 3, 1, 0, so that every click changes the shown fragment
        // when starting from the home tab. expected is indexed by tab position.
        for (int tab : new int[] {2, 3, 1, 0}) {
            tabs.getChildAt(tab).performClick();
            // The fragment transaction from the click runs on the main looper, so the looper is
            // idled before the fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            assertEquals(expected[tab], shown.getClass());
            assertTrue(shown.isResumed());
        }
    }

    @Test
    public void newerServerVersionPromptsAndNoSkipsIt() throws Exception {
        // 3.5.0 is above the minimum but below the offered 3.8.0, so an optional prompt is
        // expected.
        setAppVersion("3.5.0");
        openMain();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogUpdate;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("【3.8.0】新版上线", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
        // Declining stores the offered version under skip_version, the same key the next test sets
        // directly.
        update.findViewById(R.id.update_no).performClick();
        assertEquals("3.8.0", Session.getInstance(app()).getString("skip_version", ""));
    }

    @Test
    public void skippedVersionIsNotOfferedAgain() throws Exception {
        setAppVersion("3.5.0");
        // With 3.8.0 already skipped, the pop-up ad appears instead, and waiting for it also means
        // the update check has run.
        Session.getInstance(app()).putString("skip_version", "3.8.0");
        MainActivity2 main = openMain();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogPopAd;
            }
        });
        // Checks every dialog shown so far, not only the latest one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof DialogUpdate);
        }

        // the pop-up ad shown instead opens the profile it names
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad_pop).performClick();
        // The ad opens PerserInfoActivity, whose collapsing toolbar title is filled in
        // asynchronously, hence the wait on it.
        final CollapsingToolbarLayout name = (CollapsingToolbarLayout) next(main, PerserInfoActivity.class).findViewById(R.id.id_collapsing);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "王治疗师".equals(String.valueOf(name.getTitle()));
            }
        });
    }

    @Test
    public void versionBelowMinimumForcesTheUpdate() throws Exception {
        // 2.9.0 is under the minimum, so the forced form hides the close button and keeps the
        // dialog open while the download progress appears.
        setAppVersion("2.9.0");
        openMain();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogUpdate;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.update_close).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.update_ing).getVisibility());
        update.findViewById(R.id.update_button).performClick();
        assertTrue(update.isShowing());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_ing).getVisibility());
        // The update button starts a service whose updateUrl extra names the offered version's
        // package file.
        assertTrue(shadowOf(app()).getNextStartedService().getStringExtra("updateUrl").endsWith("bunny-3.8.0.apk"));
    }

    @Test
    public void anotherUsersLikeLightsTheUnreadDot() throws Exception {
        // The like comes from a second user over HTTP, so the user logged in next, who owns feed
        // 202, has an unread notice.
        String token = signInOverHttp("13900000003");
        http("POST", "/feed/202/support", token);
        loginAs("13900000002");
        MainActivity2 main = openMain();
        final ImageView mineIcon = (ImageView) ((FangWeightView) main.findViewById(R.id.tabWeight))
                .getChildAt(3).findViewById(R.id.tab_icon);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getCreatedFromResId tells which drawable the icon was set from, and the red
                // selector marks unread messages.
                return shadowOf(mineIcon.getDrawable()).getCreatedFromResId() == R.drawable.selector_tab4_red;
            }
        });
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void deviceRecordCarriesWhereTheDeviceIs() throws Exception {
        JsonObject device = deviceAfterTwoFixes();
        assertEquals(39.92, device.get("latitude").getAsDouble(), 1e-9);
        assertEquals(116.46, device.get("longitude").getAsDouble(), 1e-9);
        // The address string begins with the admin area, locality and sub-locality joined by
        // commas.
        assertTrue(device.get("address").getAsString().startsWith("北京市,北京市,朝阳区"));
    }

    @Test
    public void fixWithoutAnAddressStillStoresTheCoordinates() throws Exception {
        // Even with no address found, the coordinates must still reach the server.
        JsonObject device = deviceAfterTwoFixes(); // Robolectric's geocoder finds no address
        assertEquals(39.92, device.get("latitude").getAsDouble(), 1e-9);
        assertEquals(116.46, device.get("longitude").getAsDouble(), 1e-9);
    }

    /** Opens the main screen, which takes the second location fix, and waits for its device record. */
    private static JsonObject deviceAfterTwoFixes() throws Exception {
        openMain();
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // Two fixes are sent, each after 2 s of looper time, with wall-clock and elapsed-realtime
        // stamps set to now so that the fix looks fresh.
        for (int fix = 0; fix < 2; fix++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Location gps = new Location(LocationManager.GPS_PROVIDER);
            gps.setLatitude(39.92);
            gps.setLongitude(116.46);
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locations.simulateLocation(gps);
        }
        // The session's device id is the key of the server's device map.
        final String deviceId = Session.getInstance(app()).getDeviceId();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JsonObject device = deviceOnServer(deviceId);
                // A record that has no latitude yet does not count.
                return device != null && device.has("latitude");
            }
        });
        return deviceOnServer(deviceId);
    }

    /** Android's geocoder as it answers on a device for a fix in Beijing. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Returning true from isPresent reports a geocoder as available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every query gets this one address, whatever the coordinates or maxResults.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("朝阳区");
            address.setThoroughfare("建国路");
            return Collections.singletonList(address);
        }
    }

    /** The device record the stand-in last got from this device (its "data"), or null. */
    @SuppressWarnings("unchecked")
    private static JsonObject deviceOnServer(String deviceId) throws Exception {
        // stored and store come from the base class. The lookup runs inside synchronized(store()),
        // so it is serialised with other code that locks the same object.
        Map<String, JsonObject> devices = (Map<String, JsonObject>) stored("devices");
        synchronized (store()) {
            JsonObject record = devices.get(deviceId);
            // The record keeps the uploaded payload as a JSON string under data, which is parsed
            // again here.
            return record == null ? null : new JsonParser().parse(record.get("data").getAsString()).getAsJsonObject();
        }
    }

    /** The main screen for a user who went through onboarding. */
    private static MainActivity2 openMain() {
        Session session = Session.getInstance(app());
        // The profile and surgery date are written to the session before the activity is built.
        session.setFeedBean("{\"diseaseId\":1,\"diseaseName\":\"膝关节置换\",\"hospitalId\":2,\"hospitalName\":\"上海第六人民医院\","
                + "\"diseases\":[{\"id\":1,\"name\":\"膝关节置换\",\"joint\":1}]}");
        session.putString("sugery_date", "2024-01-10");
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /** The version the installed package reports (read by Session when it starts). */
    private static void setAppVersion(String versionName) {
        // This edits Robolectric's package entry, so it must run before Session first reads the
        // version, as the method comment says.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = versionName;
    }

    /** Another device signing in: the token the stand-in issues. */
    private static String signInOverHttp(String mobile) throws IOException {
        // Requests an SMS code, then logs in with the code the server keeps for that mobile; the
        // token is read from data.token.
        http("GET", "/passport/" + mobile + "/captcha/sms", null);
        String answer = http("POST", "/passport/" + mobile + "/login/" + server.captchaFor(mobile), null);
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * This sends no body and does not check the reply's code, and an HTTP error status makes
     * getInputStream throw IOException.
     */
    private static String http(String method, String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            // The token travels in the x-token header.
            connection.setRequestProperty("x-token", token);
        }
        try (InputStream in = connection.getInputStream()) {
            return IOUtils.toString(in, "UTF-8");
        }
    }
}
