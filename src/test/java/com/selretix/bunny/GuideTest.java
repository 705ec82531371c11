/*
 * Drives the guide activity in two ways and checks the same outcome for each. One case pages to
 * the second slide and taps enter, the other taps skip on the first slide. Afterwards the activity
 * must be finishing and the session must hold the version string under GUIDE_VERSIONNAME.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selretix.bunny.activity.GuideActivity;
import com.selretix.bunny.core.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The intro slides; the enter button comes with the last slide and marks the guide as seen. */
public class GuideTest extends AppTestBase {

    @Test
    public void lastSlideEntersAndMarksGuideSeen() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View enter = guide.findViewById(R.id.guide_into_btn);
        assertEquals(View.GONE, enter.getVisibility());

        ((ViewPager) guide.findViewById(R.id.demo_slider_banner)).setCurrentItem(1);
        // Runs the main-looper work queued by the page change before the button's visibility is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        assertEquals("4.2.0", Session.getInstance(app()).getString("GUIDE_VERSIONNAME", ""));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipEntersFromTheFirstSlide() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_skip_btn).performClick();
        assertEquals("4.2.0", Session.getInstance(app()).getString("GUIDE_VERSIONNAME", ""));
        assertTrue(guide.isFinishing());
    }
}
