/*
 * downloadPlayAndCheckIn drives a whole session from the main screen. It opens the three-item
 * download list, accepts the non-Wi-Fi prompt so that all three download, checks each file's MD5,
 * then plays, pauses and ends one exercise. It waits for exactly one new trace on the server and
 * checks in with a pain level set on the slider. checkInWaitsForSignIn commits a check-in before
 * signing in, lands on the login screen, and expects the card to go out once sign-in happens. Each
 * test gets a fresh EventBus and reads what the server stored through received and last.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selretix.bunny.activity.CompleteTrainingActivity;
import com.selretix.bunny.activity.DownLoadManagerActivity;
import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.ThicknessActivity;
import com.selretix.bunny.activity.ThicknessEndActivity;
import com.selretix.bunny.bean.DownLoadInfoMessage;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.core.db.DownloadInfo;
import com.selretix.bunny.core.download.DownLoadManager;
import com.selretix.bunny.core.download.DownloadManagerService;
import com.selretix.bunny.media.video.TrainingVideoActivity;
import com.selretix.bunny.service.MyService;
import com.selretix.bunny.utils.MD5;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Download the prescribed videos, play one, report the trace and check in with a pain level. */
public class VideoTrainingTest extends AppTestBase {

    @Before
    public void freshBus() throws Exception {
        // Runs before each test, so subscribers from earlier tests stay on the discarded bus.
        resetBus();
    }

    @Test
    public void downloadPlayAndCheckIn() throws Exception {
        // Registered before any screen is built, so a bindService call made during setup receives
        // a binder.
        bindable(DownloadManagerService.class);
        bindable(MyService.class);
        // The baseline count lets the later wait look for exactly one new trace, whatever earlier
        // tests stored.
        final int traces = received("traces").size();
        loginAs("13900000002");
        onboarded();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.home_rl_train).performClick();
        // Any other activity main starts on the way is consumed and skipped.
        final DownLoadManagerActivity manager = started(main, DownLoadManagerActivity.class);
        final ListView list = (ListView) manager.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("热身：踝泵运动", ((TextView) row(list, 0).findViewById(R.id.item_pc_title)).getText().toString());

        // not on Wi-Fi: the size prompt, then "全部下载"
        list.performItemClick(row(list, 1), 1, 1);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_tip)).getText().toString().startsWith("当前不是WiFi网络"));
        // Confirming downloads every item, not just the tapped one; the wait needs all three at
        // STATE_FINISH and row 1's button showing the play label.
        prompt.findViewById(R.id.sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < 3; i++) {
                    if (((DownloadInfo) list.getAdapter().getItem(i)).state != DownLoadManager.STATE_FINISH) {
                        return false;
                    }
                }
                return "播放".equals(((TextView) row(list, 1).findViewById(R.id.item_des)).getText().toString());
            }
        });
        for (DownLoadInfoMessage file : ((DownloadInfo) list.getAdapter().getItem(1)).messages) {
            // Each file of item 1 is hashed from disk and compared with the md5 listed for it, so
            // a truncated or wrong file fails.
            assertEquals(file.md5, MD5.getFileMD5String(new File(file.storePath)));
        }

        // trained an hour ago: no warm-up; the count-up exercise starts, the user ends it
        app().getSharedPreferences("completeTime", 0).edit().putString("completeTime", new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 3600000L))).commit();
        // The same row, now downloaded, opens the player instead of the prompt.
        list.performItemClick(row(list, 1), 1, 1);
        final TrainingVideoActivity video = next(manager, TrainingVideoActivity.class);
        final View complete = video.findViewById(R.id.iv_training_complete);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return complete.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("30次", ((TextView) video.findViewById(R.id.tv_training_num)).getText().toString());
        // pause and end screens lie over the player, which Android keeps showing (and started) under them
        video.findViewById(R.id.iv_training_pause).performClick();
        ThicknessActivity pause = next(video, ThicknessActivity.class);
        assertTrue(translucent(pause));
        pause.findViewById(R.id.iv_thick_continue).performClick();
        // Advancing the main looper one second lets the player's delayed steps run after the pause
        // screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(800); // the player ignores a tap within 800 ms of the last
        complete.performClick();
        // The end screen is started by the player, not by the pause screen.
        ThicknessEndActivity end = next(video, ThicknessEndActivity.class);
        assertTrue(translucent(end));
        end.findViewById(R.id.iv_thick_end).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Both conditions are needed: the player must be finishing and exactly one trace
                // must have reached the server since the baseline.
                return video.isFinishing() && received("traces").size() == traces + 1;
            }
        });
        assertEquals("1001", last("traces").get("trainingId").getAsString());

        // pain level 3 of 10, then check in
        CompleteTrainingActivity done = next(end, CompleteTrainingActivity.class);
        assertEquals("膝关节屈伸训练", ((TextView) done.findViewById(R.id.tv_complete_name)).getText().toString());
        done.findViewById(R.id.shadow).performClick();
        // A quarter of the width shows 3 here, and 0.45 gives 5 in the other test; both fit share
        // times 10 rounded half up.
        slide(done.findViewById(R.id.sldie_values), 0.25f);
        assertEquals("3", ((TextView) done.findViewById(R.id.tv_paint_num)).getText().toString());
        done.findViewById(R.id.view_commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "打卡成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        JsonObject card = last("trainings");
        assertEquals("膝关节屈伸训练", card.get("training").getAsString());
        assertEquals(3, card.get("painLevel").getAsInt());
        // 102 is the id of the user signed in above.
        assertEquals(102, card.get("userId").getAsInt());
    }

    @Test
    public void checkInWaitsForSignIn() throws Exception {
        // This test never calls loginAs before the commit, and the commit opens the login screen.
        onboarded();
        UserTraining session = new UserTraining();
        session.countMethod = 1;
        session.num = 30;
        session.startTime = "2024-03-05 08:05:00";
        // A plain activity hosts the call so that next can read the intent it starts.
        Activity end = Robolectric.buildActivity(Activity.class).setup().get(); // where a session ends
        CompleteTrainingActivity.openCompeleteActivity(end, session, 1001, 0, false, "膝关节屈伸训练");
        CompleteTrainingActivity done = next(end, CompleteTrainingActivity.class);
        // Only the hour and minute of startTime "2024-03-05 08:05:00" are shown.
        assertEquals("08:05", ((TextView) done.findViewById(R.id.tv_complete_start_time)).getText().toString());
        done.findViewById(R.id.shadow).performClick();
        slide(done.findViewById(R.id.sldie_values), 0.45f);
        final int cards = received("trainings").size();
        done.findViewById(R.id.view_commit).performClick();
        next(done, LoginActivity.class);
        // While the login screen is up, nothing has been sent.
        assertEquals(cards, received("trainings").size());

        // signing in sends the check-in without another tap
        loginAs("13900000002");
        // runUntil rather than waitFor, because the send follows steps the app schedules on the
        // main looper's clock.
        runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return received("trainings").size() == cards + 1;
            }
        });
        JsonObject card = last("trainings");
        assertEquals(102, card.get("userId").getAsInt());
        assertEquals(5, card.get("painLevel").getAsInt());
        // num 30 is the session's own num, set above.
        assertEquals(30, card.get("num").getAsInt());
        assertEquals(1, card.get("groupNum").getAsInt());
    }

    /** Whether the screen's window lets the one under it show, as its theme says. */
    static boolean translucent(Activity activity) {
        // A theme without windowIsTranslucent gives false; recycle runs in finally, so the array
        // is returned even if getBoolean throws.
        TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return theme.getBoolean(0, false);
        } finally {
            theme.recycle();
        }
    }

    /** A swipe on the pain slider to the given share of its width, then the frame that reports it. */
    static void slide(View slider, float share) {
        // Only ACTION_DOWN is sent, at x = width times share and y = 1, with down time 0; there is
        // no move or up event.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                slider.getWidth() * share, 1, 0));
        // Drawing into a bitmap runs the slider's draw code once; the height is clamped to 1
        // because createBitmap rejects zero sizes.
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), Math.max(1, slider.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Like waitFor, with the clock going on too, so the app's delayed steps run (100 ms a turn). */
    static void runUntil(Callable<Boolean> done) throws Exception {
        // The deadline is 20 seconds of wall time; each turn advances the looper clock by 100 ms
        // and then sleeps 20 ms of real time so that other threads can post results.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast often shows why the app stopped, so it goes into the failure
                // message.
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A new event bus: screens left over from earlier tests must not hear this test's events. */
    static void resetBus() throws Exception {
        // Clearing EventBus's private static defaultInstance makes the next getDefault build a new
        // bus; this depends on that field's name.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The rehab profile onboarding stored for the seed user (knee replacement, operated 2024-01-10). */
    static void onboarded() {
        Session session = Session.getInstance(app());
        session.putLong("private_protocol", 1L);
        // The feed bean is stored as raw JSON text, and its disease list holds the one id that
        // diseaseId names.
        session.setFeedBean("{\"diseaseId\":1,\"diseases\":[{\"id\":1,\"name\":\"膝关节置换\"}],\"hospitalId\":2}");
        session.putString("sugery_date", "2024-01-10");
    }

    /** Lets Android bind the app's service as it would on a device. */
    static void bindable(Class<? extends Service> type) {
        Intent intent = new Intent(app(), type);
        // The real service is created but not started; its binder is taken once from onBind here.
        Service service = Robolectric.buildService(type, intent).create().get();
        // Robolectric then hands that binder to any bindService call with an equal intent.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), type), service.onBind(intent));
    }

    /** The first activity of the given type that from started, skipping others. */
    static <T extends Activity> T started(Activity from, final Class<T> type) throws Exception {
        final Activity host = from;
        // A one-slot array lets the anonymous Callable hand back the match.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent intent;
                // The queue is drained in order; non-matching intents are removed and lost, and
                // the loop stops at the first match, leaving later intents queued.
                while (found[0] == null && (intent = shadowOf(host).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        // The activity is built fresh from the found intent and runs through setup.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    static View row(ListView list, int position) {
        // getView with no view to reuse builds a new row from the adapter's current data, so it
        // reflects the latest state but is not the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static JsonObject last(String kind) throws Exception {
        List<JsonObject> list = received(kind);
        // An empty list throws IndexOutOfBoundsException, so call this only after a wait has seen
        // an entry.
        return list.get(list.size() - 1);
    }

    /** What the stand-in has stored of the given kind ("trainings", "traces", ...). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> received(String kind) throws Exception {
        // The cast is unchecked, so elements are JsonObject only as far as stored keeps them so.
        return (List<JsonObject>) stored(kind);
    }
}
