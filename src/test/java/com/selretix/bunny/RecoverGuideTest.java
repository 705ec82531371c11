/*
 * Opens RecoverGuideActivity for a knee replacement profile whose surgery date is set relative to
 * today. It checks that only the phase covering today is expanded. It also checks that sharing
 * builds an intent for the package com.tencent.mm, with its subject and text taken from the guide.
 * The date is computed at run time, so the phase check holds whenever the test runs.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selretix.bunny.activity.RecoverGuideActivity;
import com.selretix.bunny.core.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The personal rehab guideline opens on the current phase and is shared. */
public class RecoverGuideTest extends AppTestBase {

    @Test
    public void guideOpensCurrentPhaseAndSharesToWeChat() throws Exception {
        HomeDashboardTest.storeProfile();
        loginAs("13900000002");
        // surgery 20 days ago: the second phase (days 15 to 42) is the current one
        Calendar surgery = Calendar.getInstance();
        surgery.add(Calendar.DAY_OF_MONTH, -20);
        // Stored as yyyy-MM-dd under the same Session key the other tests use.
        Session.getInstance(app()).putString("sugery_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(surgery.getTime()));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the package with Robolectric's package manager so the share target counts as
        // installed.
        shadowOf(app().getPackageManager()).installPackage(weChat);

        RecoverGuideActivity guide = Robolectric.buildActivity(RecoverGuideActivity.class).setup().get();
        final ExpandableListView phases = (ExpandableListView) guide.findViewById(R.id.guide_period);
        // The adapter is set only once the guide has loaded, so its presence marks the data as
        // ready.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return phases.getExpandableListAdapter() != null;
            }
        });
        assertEquals("膝关节置换术后康复指导", ((TextView) guide.findViewById(R.id.tv_guide_name)).getText().toString());
        // Two groups: group 0 stays collapsed, and group 1, the phase covering day 20, is
        // expanded.
        assertEquals(2, phases.getExpandableListAdapter().getGroupCount());
        assertFalse(phases.isGroupExpanded(0));
        assertTrue(phases.isGroupExpanded(1));

        guide.findViewById(R.id.iv_guide_share).performClick();
        PopupWindow sheet = shadowOf(app()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.share_wx).performClick();
        Intent sent = shadowOf(guide).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("膝关节置换术后康复指导", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the guide summary, one space, then the guide page under server.baseUrl().
        assertEquals("恢复膝关节活动度和下肢肌力，重返日常生活。 " + server.baseUrl() + "/page/guide/801",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(guide.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ends the share button's click debounce
    }
}
