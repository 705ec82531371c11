/*
 * Walks the exercise library with a signed-in user: the body part list, the knee's exercises, and
 * one exercise's details. The details test checks the demo video download, the step text, the
 * share intent and the video's removal on back. next checks each started screen's class and builds
 * it from the intent. waitFor keeps the main looper running while worker threads and the server
 * answer. A second test opens the details signed out and expects the login screen.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selretix.api.utils.AppUtils;
import com.selretix.bunny.activity.ActionDetailsActivity;
import com.selretix.bunny.activity.ActionEntityActivity;
import com.selretix.bunny.activity.ActionListActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.bean.ActionEntityBean;
import com.selretix.bunny.core.VideoDowloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.Callable;

/** Body part, its exercises, one exercise's steps, and sharing it. */
public class ExerciseLibraryTest extends AppTestBase {

    @Test
    public void kneeExercisesStepsAndShare() throws Exception {
        HomeDashboardTest.storeProfile();
        loginAs("13900000002");
        // Installs the package the share target is checked against below, so the share has an app
        // to send to.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);

        ActionEntityActivity parts = Robolectric.buildActivity(ActionEntityActivity.class).setup().get();
        ListView partList = (ListView) parts.findViewById(R.id.list_action_entity);
        // A null view is enough: the click reaches the list's listener with only position and id.
        partList.performItemClick(null, 6, 6); // 膝关节
        ActionListActivity exercises = next(parts, ActionListActivity.class);
        final ListView list = (ListView) exercises.findViewById(R.id.list_knowledge_history);
        // The adapter is set only once the exercise list has come from the server.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals("膝关节", ((TextView) exercises.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Item 1 is the second of the two knee exercises.
        assertEquals("坐位屈膝", ((ActionEntityBean) list.getAdapter().getItem(1)).actName);

        list.performItemClick(null, 1, 1);
        final ActionDetailsActivity details = next(exercises, ActionDetailsActivity.class);
        final TextView name = (TextView) details.findViewById(R.id.tv_action_name);
        // The details screen fills in the name only after its answer arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "坐位屈膝".equals(name.getText().toString());
            }
        });
        // the demo video is downloaded to the exercise folder for looping playback
        final File video = new File(VideoDowloadUtils.getInstance(app()).getFilePathIn(
                server.baseUrl() + "/files/seed/action/902.mp4",
                AppUtils.getPath(app(), AppUtils.StorageFile.videoActionDownload)));
        // The download runs off the main thread, so the file appears some time after the details
        // load.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.exists();
            }
        });
        // a feed video is still looked for in the video cache, not in the exercise folder
        assertTrue(VideoDowloadUtils.getInstance(app()).getCachedFilePath(server.baseUrl() + "/files/seed/feed/203.mp4")
                .startsWith(AppUtils.getPath(app(), AppUtils.StorageFile.videoCache)));
        // The steps are grouped, and group 0 is already open when the screen shows.
        ExpandableListView steps = (ExpandableListView) details.findViewById(R.id.action_pic);
        ExpandableListAdapter adapter = steps.getExpandableListAdapter();
        assertTrue(steps.isGroupExpanded(0));
        // A null convertView makes the adapter draw the step row afresh.
        View step = adapter.getChildView(0, 0, true, null, steps);
        assertEquals("坐在床边，患肢慢慢向后屈膝。",
                ((TextView) step.findViewById(R.id.tv_action_content_text)).getText().toString());

        details.findViewById(R.id.iv_action_share).performClick();
        // The share button shows its sheet as a popup, the latest one the app opened.
        PopupWindow sheet = shadowOf(app()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.share_wx).performClick();
        // Tapping the share target starts an intent addressed to that package.
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("坐位屈膝", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("动作要领 " + server.baseUrl() + "/page/action/902", sent.getStringExtra(Intent.EXTRA_TEXT));

        // leaving with the back key deletes the cached video
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The cached file may be removed only after onKeyDown returns, so the test waits until it
        // is gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !video.exists();
            }
        });
        // The back key also finishes the screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void exerciseOpenedSignedOutAsksToSignIn() {
        // Opened directly with only an actionId and no sign-in.
        ActionDetailsActivity details = Robolectric.buildActivity(ActionDetailsActivity.class,
                new Intent(app(), ActionDetailsActivity.class).putExtra("actionId", "902")).setup().get();
        // Setting the screen up is enough to start the login screen.
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }
}
