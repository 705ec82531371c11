/*
 * Launches WelcomeActivity under different stored states and checks where it routes. With no
 * consent stored, the privacy dialog must be agreed to; that stores private_protocol as 1 and
 * leads to SolutionChooseActivity. With consent and a downloaded splash image, it leads to
 * AdLaucherActivity, whose image opens HotTalkActivity. With a truncated ad cache, it still
 * reaches SolutionChooseActivity. Each routing check waits for the welcome screen to finish, then
 * reads its last started activity through next.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.selretix.api.utils.AppUtils;
import com.selretix.bunny.activity.AdLaucherActivity;
import com.selretix.bunny.activity.HotTalkActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.SolutionChooseActivity;
import com.selretix.bunny.activity.WelcomeActivity;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** The launcher asks for consent, then routes a new user to onboarding; a kept splash ad shows first. */
public class LaunchTest extends AppTestBase {

    @Test
    public void consentThenOnboarding() throws Exception {
        // setup runs create through resume, so the consent dialog is already showing when the
        // latest dialog is read.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.onBackPressed();
        assertTrue("back leaves the consent dialog open", privacy.isShowing());

        privacy.findViewById(R.id.tv_agree).performClick();
        // Agreement is kept as the long 1 under private_protocol; the other tests put this same
        // value to skip the dialog.
        assertEquals(1L, Session.getInstance(app()).getLong("private_protocol", 0L));
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        next(welcome, SolutionChooseActivity.class);
    }

    @Test
    public void splashAdOpensItsTopic() throws Exception {
        // an earlier run: consent given, profile stored, and the main screen kept the splash ad and its image
        Session.getInstance(app()).putLong("private_protocol", 1L);
        MeTest.onboarded();
        // Building the main screen with consent and profile in place starts the fetch of the
        // splash ad; the wait ends only once its image file exists.
        Robolectric.buildActivity(MainActivity2.class).setup();
        // The expected file is the path FileUtils derives from the image URL inside the app's ad
        // storage folder.
        final File image = new File(FileUtils.getDownloadFilePath(server.baseUrl() + "/files/seed/banner/703.png",
                AppUtils.getPath(app(), AppUtils.StorageFile.ad)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.exists();
            }
        });

        // A second welcome screen now finds both the consent and the kept image, so it should
        // route to the ad screen.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        AdLaucherActivity ad = next(welcome, AdLaucherActivity.class);
        ad.findViewById(R.id.launcher_iv).performClick();
        MeTest.assertShows(next(ad, HotTalkActivity.class), "康复打卡");
    }

    @Test
    public void halfWrittenAdCacheStillLeadsOn() throws Exception {
        Session.getInstance(app()).putLong("private_protocol", 1L);
        // The ad cache file holds JSON cut off after its first field, so it cannot be read as
        // complete data.
        File cache = new File(AppUtils.getPath(app(), AppUtils.StorageFile.ad), "bunny_ad");
        org.apache.commons.io.FileUtils.writeStringToFile(cache, "[{\"id\":703,", "UTF-8");

        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        // No profile is stored in this test, so the route is onboarding, as in the first test.
        next(welcome, SolutionChooseActivity.class);
    }
}
