package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.selretix.bunny.activity.SolutionChooseActivity;
import com.selretix.bunny.activity.WelcomeActivity;
import com.selretix.bunny.core.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launcher asks for consent, then routes a new user to onboarding. */
public class LaunchTest extends AppTestBase {

    @Test
    public void consentThenOnboarding() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.tv_agree).performClick();
        assertEquals(1L, Session.getInstance(app()).getLong("private_protocol", 0L));
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        next(welcome, SolutionChooseActivity.class);
    }
}
