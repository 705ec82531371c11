/*
 * Robolectric tests that drive the settings screen by clicking its rows, then check the results in
 * files, the download database, dialogs, started services, the session and the local server. Each
 * test gets the screen from openSettings, which builds SetActivity with a zero feedback extra and
 * drains the main looper so work posted during setup has run. Results that arrive later are
 * awaited with waitFor or waitForToast rather than asserted right after a click. Whether an update
 * is offered depends on the installed version name compared with the version the server serves.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.api.utils.AppUtils;
import com.selretix.bunny.activity.AboutActivity;
import com.selretix.bunny.activity.AboutAndUserProctolActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.SetActivity;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.core.db.DownloadInfo;
import com.selretix.bunny.core.download.DownLoadManager;
import com.selretix.bunny.dialog.DialogUpdate;
import com.selretix.bunny.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Settings — cache cleanup, update check, about with the official info, log out. */
public class SettingsTest extends AppTestBase {

    @Test
    public void clearCacheDeletesCachedFiles() throws Exception {
        // The file goes in the directory AppUtils returns for the cache kind, so the clean action
        // can reach it. createNewFile returning true shows the file did not exist before, so its
        // absence later comes from the clean.
        File cached = new File(AppUtils.getPath(app(), AppUtils.StorageFile.cache), "feed.json");
        assertTrue(cached.createNewFile());
        SetActivity settings = openSettings();
        settings.findViewById(R.id.set_ll_clean).performClick();
        // Waiting for the success toast orders the checks after the clear has finished; asserting
        // right after the click could run before that work is done.
        waitForToast("清除缓存成功");
        assertFalse(cached.exists());
        // The size label must read "0KB" afterwards, so the shown size is computed again after
        // clearing rather than kept from when the screen opened.
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.set_tv_size)).getText().toString());
    }

    @Test
    public void clearVideosDeletesDownloadsAndTheirRecords() throws Exception {
        // The file name begins with the task key 1001 used by the record below.
        File video = new File(AppUtils.getPath(app(), AppUtils.StorageFile.videoDownload), "1001_video.mp4");
        assertTrue(video.createNewFile());
        DownloadInfo download = new DownloadInfo();
        download.taskKey = "1001";
        download.targetPath = video.getPath();
        download.state = DownLoadManager.STATE_FINISH;
        // A finished record pointing at the file is written through the download manager's
        // database. Clearing videos must then remove both the file and this row, which findAll
        // being empty checks.
        DownLoadManager.getInstance(app()).dbManager.updateAndGet(download);

        SetActivity settings = openSettings();
        settings.findViewById(R.id.set_ll_cleanvideo).performClick();
        waitForToast("清除视频缓存成功");
        assertFalse(video.exists());
        assertTrue(DownLoadManager.getInstance(app()).dbManager.findAll().isEmpty());
    }

    @Test
    public void updateCheckOffersNewerVersionAndDownloadsIt() throws Exception {
        // Lowering the installed version name to 3.5.0, below the 3.8.0 the dialog title shows,
        // makes the check offer an update. The next test leaves the version as is and gets the
        // latest-version toast instead.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "3.5.0";
        SetActivity settings = openSettings();
        settings.findViewById(R.id.set_ll_update).performClick();
        // The dialog only appears once the check has answered, so the test waits until the latest
        // dialog is a DialogUpdate.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DialogUpdate;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("【3.8.0】新版上线", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.update_ing).getVisibility()); // shown only once updating
        // Confirming starts UpdateService with an updateUrl extra that ends with the 3.8.0 apk
        // name.
        update.findViewById(R.id.update_button).performClick();
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("updateUrl").endsWith("bunny-3.8.0.apk"));
    }

    @Test
    public void updateCheckOnTheServedVersionSaysItIsLatest() throws Exception {
        openSettings().findViewById(R.id.set_ll_update).performClick();
        waitForToast("当前已是最新版本");
        // With no newer version, no DialogUpdate may have been shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogUpdate);
    }

    @Test
    public void aboutListsTheOfficialInfo() throws Exception {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.set_ll_about).performClick();
        // next returns the activity the given one started. Two hops are needed: settings, then the
        // about-and-protocol screen, then the about screen.
        AboutAndUserProctolActivity aboutApp = next(settings, AboutAndUserProctolActivity.class);
        aboutApp.findViewById(R.id.about_us).performClick();
        final ListView list = (ListView) next(aboutApp, AboutActivity.class).findViewById(R.id.listview);
        // The list's adapter is set once loading ends, so the test waits for it to hold exactly
        // three entries before reading the first row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("关于我们", ((TextView) first.findViewById(R.id.tv_official_title)).getText().toString());
        assertEquals("我们致力于帮助关节术后患者科学康复。",
                ((TextView) first.findViewById(R.id.tv_official_content)).getText().toString());
    }

    @Test
    public void logOutClearsTheLogin() throws Exception {
        loginAs("13900000003");
        // The token is saved before logging out so it can be sent to the server afterwards.
        String token = Session.getInstance(app()).getToken();
        SetActivity settings = openSettings();
        View logOut = settings.findViewById(R.id.menu_left_exit);
        assertEquals(View.VISIBLE, logOut.getVisibility());
        logOut.performClick();
        // The confirm dialog's button with the id no is the one this flow clicks to go ahead with
        // logging out.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        waitForToast("退出登录成功");
        // Logging out leaves both the token and the user info as empty strings, and settings
        // finish.
        assertEquals("", Session.getInstance(app()).getToken());
        assertEquals("", Session.getInstance(app()).getUserInfo());
        assertTrue(settings.isFinishing());
        // A direct request with the old token gets 401, which shows the logout also ended the
        // session on the server, not only on the phone.
        HttpURLConnection profile = (HttpURLConnection) new URL(server.baseUrl() + "/user/profile").openConnection();
        profile.setRequestProperty("x-token", token);
        assertEquals(401, profile.getResponseCode());
    }

    @Test
    public void logOutBehindTheFollowTabSwitchesToRecommendOnce() throws Exception {
        CommunityFeedTest.signInWithProfile("13900000001");
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 main = controller.get();
        ((ViewGroup) main.findViewById(R.id.tabWeight)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_tv_left).performClick();
        // Pausing, saving state and stopping leaves the main screen where a fragment transaction
        // would throw IllegalStateException when the logout event reaches it.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Logged out from settings while the main screen is stopped behind them.
        SetActivity settings = openSettings();
        settings.findViewById(R.id.menu_left_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        waitForToast("退出登录成功");
        // EventBus logs under "Event" what a subscriber threw: no transaction after the state was saved.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Event")) {
            // Any IllegalStateException logged under that tag fails the test, with the throwable's
            // text as the message.
            assertFalse(String.valueOf(item.throwable), item.throwable instanceof IllegalStateException);
        }
        controller.restart().resume();
        // After coming back, main_tv_right is selected: the screen switched away from the follow
        // tab.
        assertTrue(main.findViewById(R.id.main_tv_right).isSelected());
        // Signed in again, the follow tab picked stays picked when the screen comes back.
        loginAs("13900000002");
        main.findViewById(R.id.main_tv_left).performClick();
        controller.pause().resume();
        // After a pause and resume, the follow tab picked while signed in stays selected, so the
        // switch happened only once.
        assertTrue(main.findViewById(R.id.main_tv_left).isSelected());
    }

    /** Settings as the Mine tab opens it, with no unread feedback. */
    private static SetActivity openSettings() {
        Intent intent = new Intent(app(), SetActivity.class).putExtra("feedback", 0);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        // Idling the main looper runs the work setup posted, so callers see the screen's first
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the exact text of the latest toast counts; an earlier toast with other text
                // does not satisfy the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
