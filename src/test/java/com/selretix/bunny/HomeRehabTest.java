/*
 * Exercises home rehab under Robolectric, starting from a fragment in a bare FragmentActivity that
 * loads the plan. An exercise row opens the timed session, which is stepped second by second on
 * the main looper until it finishes and opens the completion screen. There a pain slider sets the
 * level before check-in. The record is then read back from the server's trainings and from the
 * training record screen. Two further cases start the completion screen from an intent: one points
 * the server address nowhere to check the phone-side cache, the other slides past the end of the
 * pain scale.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selretix.bunny.activity.CalculatorStayHomeActivity;
import com.selretix.bunny.activity.StayHomeTrainCompleteActivity;
import com.selretix.bunny.activity.WebviewTrainRecord;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.fragment.StayHomeTrainFragment;
import com.selretix.bunny.utils.CacheDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Today's prescribed home exercise, done as a guided session, checked in with pain, seen in the history. */
public class HomeRehabTest extends AppTestBase {

    @Before
    public void freshBus() throws Exception {
        // Runs before each case so every case starts on a fresh bus.
        VideoTrainingTest.resetBus();
    }

    @Test
    public void sessionCheckInAndHistory() throws Exception {
        loginAs("13900000002");
        VideoTrainingTest.onboarded();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StayHomeTrainFragment rehab = new StayHomeTrainFragment();
        // commitNow attaches the fragment synchronously, so getView is usable on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rehab).commitNow();
        final ExpandableListView plan = (ExpandableListView) rehab.getView().findViewById(R.id.list_stayhome_training);
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return plan.getExpandableListAdapter() != null;
            }
        });
        assertEquals("治疗师：王治疗师", ((TextView) rehab.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals(4, plan.getExpandableListAdapter().getGroupCount()); // day 4 of the plan: today and 3 days before
        // Day index 0 is the first group; exercise index 1 is its second row.
        View ankle = child(plan, 0, 1);
        assertEquals("踝泵运动", ((TextView) ankle.findViewById(R.id.tv_homework_name)).getText().toString());
        assertEquals("5分钟/次，3次/天", ((TextView) ankle.findViewById(R.id.tv_homework_dose)).getText().toString());

        // the guided session: 3-2-1, then 5 minutes
        ankle.findViewById(R.id.ll_training).performClick();
        CalculatorStayHomeActivity session = next(host, CalculatorStayHomeActivity.class);
        // The pool is read through the private sndPool field, and the start sound is reported
        // loaded so the session sees it as ready.
        SoundPool sounds = IntervalTimerTest.field(session, "sndPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.kaishi, true);
        // Ten simulated seconds cover the 3-2-1 count and the first part of the 300-second
        // exercise.
        for (int second = 0; second < 10; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // a pause holds the session until the user continues it
        session.findViewById(R.id.iv_pause_button).performClick();
        assertEquals(View.VISIBLE, session.findViewById(R.id.ll_stay_continue).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        session.findViewById(R.id.ll_stay_continue).performClick();
        // Up to 400 seconds are stepped, more than the 300 s exercise plus the countdown, and the
        // loop stops as soon as the session finishes itself.
        for (int second = 0; second < 400 && !session.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        StayHomeTrainCompleteActivity done = next(session, StayHomeTrainCompleteActivity.class);

        // pain level 2 of 10, then check in
        VideoTrainingTest.slide(done.findViewById(R.id.sldie_values), 0.15f);
        assertEquals("2", ((TextView) done.findViewById(R.id.tv_paint_num)).getText().toString());
        done.findViewById(R.id.view_commit).performClick();
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "打卡成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The last stored training must show type 1, the exercise's action id 1302, the full 300
        // seconds and the chosen pain level.
        JsonObject card = VideoTrainingTest.last("trainings");
        assertEquals("1", card.get("trainingType").getAsString());
        assertEquals(1302, card.get("workActionId").getAsInt());
        assertEquals(300, card.get("duration").getAsInt());
        assertEquals(2, card.get("painLevel").getAsInt());

        // the training record: today's ankle pumps are one third done (300 s of 3 x 5 min)
        rehab.getView().findViewById(R.id.tv_train_record_button).performClick();
        WebviewTrainRecord record = next(host, WebviewTrainRecord.class);
        final View history = record.getSupportFragmentManager().getFragments().get(0).getView();
        final ExpandableListView days = (ExpandableListView) history.findViewById(R.id.list_stayhome_training);
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return days.getExpandableListAdapter() != null;
            }
        });
        // Today's row expects 34: 300 s of the 900 s prescribed is 33.3%, displayed as 34. The
        // previous day had no session and reads 0.
        assertEquals("34", ((TextView) child(days, 0, 1).findViewById(R.id.tv_stay_progress)).getText().toString());
        assertEquals("0", ((TextView) child(days, 1, 1).findViewById(R.id.tv_stay_progress)).getText().toString());
    }

    @Test
    public void failedCheckInIsKeptOnPhoneUpToFive() throws Exception {
        loginAs("13900000002");
        // Five earlier records with action ids 1 to 5 fill the cache before the failed check-in.
        List<UserTraining> kept = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            UserTraining earlier = new UserTraining();
            earlier.workActionId = i;
            kept.add(earlier);
        }
        // The cache key is the signed-in user's id, 102, which also becomes the new entry's
        // userId.
        CacheDataUtils.saveRecentSubList("102", kept, app());
        // The extras mirror what the session screen passes: a name, a start time, 300.0 seconds as
        // a double, and the id and action id as longs.
        Intent finished = new Intent(app(), StayHomeTrainCompleteActivity.class)
                .putExtra("name", "踝泵运动").putExtra("startTime", "2024-03-05 09:00:00").putExtra("time", 300.0)
                .putExtra("id", 2L).putExtra("workActionId", 1302L);
        StayHomeTrainCompleteActivity done = Robolectric.buildActivity(StayHomeTrainCompleteActivity.class, finished).setup().get();
        VideoTrainingTest.slide(done.findViewById(R.id.sldie_values), 0.15f);

        String serverUrl = System.getProperty("bunny.server");
        // Port 1 on loopback refuses the connection, so the commit fails quickly. The finally
        // block restores the address so later cases reach the server again.
        System.setProperty("bunny.server", "http://127.0.0.1:1"); // no connection
        try {
            done.findViewById(R.id.view_commit).performClick();
            // The wait ends only when the latest dialog is showing and has a no button, which is
            // the retry prompt.
            VideoTrainingTest.runUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                            && ShadowDialog.getLatestDialog().findViewById(R.id.no) != null;
                }
            });
        } finally {
            System.setProperty("bunny.server", serverUrl);
        }
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("训练数据提交失败，是否重试？", ((TextView) failed.findViewById(R.id.tv_tip)).getText().toString());
        failed.findViewById(R.id.no).performClick(); // "稍后提交"

        // Adding to five kept entries drops the oldest. Ids 2 to 5 stay in front, and 1302 comes
        // last with pain 2 and user 102.
        List<UserTraining> cache = CacheDataUtils.getRecentSubList("102", app());
        assertEquals(5, cache.size());
        assertEquals(2, cache.get(0).workActionId);
        assertEquals(1302, cache.get(4).workActionId);
        assertEquals(2, cache.get(4).painLevel);
        assertEquals(102, cache.get(4).userId);
        assertTrue(done.isFinishing());
    }

    @Test
    public void painSlidPastTheEndIsTheHighestLevel() throws Exception {
        loginAs("13900000002");
        Intent finished = new Intent(app(), StayHomeTrainCompleteActivity.class)
                .putExtra("name", "踝泵运动").putExtra("startTime", "2024-03-05 09:00:00").putExtra("time", 300.0)
                .putExtra("id", 2L).putExtra("workActionId", 1302L);
        StayHomeTrainCompleteActivity done = Robolectric.buildActivity(StayHomeTrainCompleteActivity.class, finished).setup().get();
        // 1.1 places the thumb beyond the end of the track; the level is expected to stop at 10
        // with the top description.
        VideoTrainingTest.slide(done.findViewById(R.id.sldie_values), 1.1f);
        assertEquals("10", ((TextView) done.findViewById(R.id.tv_paint_num)).getText().toString());
        assertEquals("无法忍受", ((TextView) done.findViewById(R.id.tv_paint_des)).getText().toString());
    }

    /**
     * getChildView gets no convertView, so each call builds a fresh row. isLastChild is true only
     * for the group's final exercise.
     */
    static View child(ExpandableListView list, int day, int exercise) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        return adapter.getChildView(day, exercise, exercise == adapter.getChildrenCount(day) - 1, null, list);
    }
}
