/*
 * Walks the interval-timer screens with Robolectric controllers: the timer list, the editor that
 * adds a timer and its steps, and the step editor with its number pickers. The run screen is then
 * stepped second by second on the main looper until it offers to record the data. Sharing is
 * checked against an installed package, and recording against the last training stored on the
 * server. A second case edits a timer, discards the change and checks that the list and the
 * reopened editor still show what was stored. The helpers build rows without recycling, relaunch a
 * started intent as a full controller and read private fields by reflection.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selretix.bunny.activity.AddProjectActivity;
import com.selretix.bunny.activity.CalculatorAddActivity;
import com.selretix.bunny.activity.CalculatorMineActivity;
import com.selretix.bunny.activity.CalculatorTraining;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Make a timer with its steps, run it with sounds, record the session and share it. */
public class IntervalTimerTest extends AppTestBase {

    @Test
    public void createRunRecordAndShare() throws Exception {
        loginAs("13900000002");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under this name gives the share step a target; the shared intent is
        // later expected to name it.
        shadowOf(app().getPackageManager()).installPackage(wechat);

        ActivityController<CalculatorMineActivity> mineScreen = Robolectric.buildActivity(CalculatorMineActivity.class).setup();
        CalculatorMineActivity mine = mineScreen.get();
        ListView timers = (ListView) mine.findViewById(R.id.listview);
        // Three timers are stored to start with, and the first reads 2 steps, 50 loops and 10:00
        // in all.
        assertEquals(3, timers.getAdapter().getCount());
        assertEquals("2个项目，50次循环，累计时间10:00", text(row(timers, 0), R.id.tv_nums));

        // a new timer: name (spaces dropped), 2 loops, a second step, the first step edited to 5 s
        mine.findViewById(R.id.title_add).performClick();
        // controllerOf keeps the controller so the editor can be paused and resumed after the step
        // editor returns.
        ActivityController<CalculatorAddActivity> addScreen = controllerOf(mine, CalculatorAddActivity.class);
        CalculatorAddActivity add = addScreen.get();
        ((EditText) add.findViewById(R.id.tv_calculator_add_name)).setText("股四头肌 收缩");
        add.findViewById(R.id.tv_calculator_add_lup).performClick();
        PopupWindow loops = shadowOf(app()).getLatestPopupWindow();
        ((NumberPicker) loops.getContentView().findViewById(R.id.pv_pop_lup)).setValue(1);
        loops.getContentView().findViewById(R.id.tv_lup_certain).performClick();
        add.findViewById(R.id.rl_add).performClick();
        ListView steps = (ListView) add.findViewById(R.id.lv_calculator_add);
        assertEquals("项目2", text(row(steps, 1), R.id.tv_item_project_name));
        steps.performItemClick(row(steps, 0), 0, 0);

        AddProjectActivity step = next(add, AddProjectActivity.class);
        ((EditText) step.findViewById(R.id.tv_project_add_name)).setText("绷腿");
        step.findViewById(R.id.tv_project_add_time).performClick();
        PopupWindow time = shadowOf(app()).getLatestPopupWindow();
        ((NumberPicker) time.getContentView().findViewById(R.id.pv_pop_second)).setValue(4);
        time.getContentView().findViewById(R.id.tv_time_right).performClick();
        step.findViewById(R.id.title_back).performClick();
        assertTrue(step.isFinishing());

        // Pause and resume refresh the editor after the step editor closes; the rows read next are
        // built afterwards.
        addScreen.pause().resume();
        assertEquals("绷腿", text(row(steps, 0), R.id.tv_item_project_name));
        assertEquals("00:05", text(row(steps, 0), R.id.tv_item_project_time));
        add.findViewById(R.id.tv_title_add).performClick();
        assertTrue(add.isFinishing());

        // stored on top of the list: (5 + 20) s x 2 loops
        mineScreen.pause().resume();
        assertEquals(4, timers.getAdapter().getCount());
        assertEquals("股四头肌收缩", text(row(timers, 0), R.id.tv_cal_name));
        assertEquals("2个项目，2次循环，累计时间00:50", text(row(timers, 0), R.id.tv_nums));
        assertEquals("踝泵", text(row(timers, 1), R.id.tv_cal_name));

        // run it: 3-2-1, then the steps with a tick at each change, then record the session
        timers.performItemClick(row(timers, 0), 0, 0);
        CalculatorTraining run = next(mine, CalculatorTraining.class);
        // The pool is read through the private sndPool field, and the start sound is reported
        // loaded so the run screen sees it as ready.
        SoundPool sounds = field(run, "sndPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.start, true);
        TextView button = (TextView) run.findViewById(R.id.tv_pause_text);
        TextView elapsed = (TextView) run.findViewById(R.id.total_time);
        // Each pass advances one simulated second and sleeps 30 ms of real time, so work on other
        // threads can post back. The cap makes a stuck timer fail the asserts instead of hanging.
        for (int second = 0; second < 60 && !"00:02".equals(elapsed.getText().toString()); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
        // paused, the clock stands until continue
        run.findViewById(R.id.iv_pause_button).performClick();
        assertEquals("继续", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:02", elapsed.getText().toString());
        run.findViewById(R.id.iv_pause_button).performClick();
        assertEquals("暂停", button.getText().toString());
        for (int second = 0; second < 120 && !"记录数据".equals(button.getText().toString()); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
        assertEquals("记录数据", button.getText().toString());
        assertEquals("00:50", ((TextView) run.findViewById(R.id.total_time)).getText().toString());
        assertEquals("00:00", ((TextView) run.findViewById(R.id.residue_time)).getText().toString());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.start));
        // Two steps run twice make four step starts, hence at least four ticks.
        assertTrue(shadowOf(sounds).getResourcePlaybacks(R.raw.ding).size() >= 4);

        // Sharing is confirmed by its success toast. The started intent must then be a send aimed
        // at the installed package.
        run.findViewById(R.id.wxin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return app().getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Intent shared = shadowOf(run).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());

        // Once the run is over, the same pause button records the session; the expected toast text
        // begins with two spaces.
        run.findViewById(R.id.iv_pause_button).performClick();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "  打卡成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The record must be type 2 and carry the timer's name as localTraining and its 50
        // seconds.
        JsonObject record = VideoTrainingTest.last("trainings");
        assertEquals("2", record.get("trainingType").getAsString());
        assertEquals("股四头肌收缩", record.get("localTraining").getAsString());
        assertEquals(50, record.get("duration").getAsInt());
    }

    @Test
    public void discardedEditLeavesTimerAsStored() throws Exception {
        ActivityController<CalculatorMineActivity> mineScreen = Robolectric.buildActivity(CalculatorMineActivity.class).setup();
        CalculatorMineActivity mine = mineScreen.get();
        ListView timers = (ListView) mine.findViewById(R.id.listview);
        // The first row's change icon opens the editor on the stored first timer.
        row(timers, 0).findViewById(R.id.iv_change).performClick();
        CalculatorAddActivity edit = next(mine, CalculatorAddActivity.class);
        assertEquals("踝泵", ((EditText) edit.findViewById(R.id.tv_calculator_add_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_calculator_add_name)).setText("踝泵加强");
        edit.findViewById(R.id.rl_add).performClick();
        // Adding a step grows the editor's list from 2 to 3 rows, which the discard must undo.
        assertEquals(3, ((ListView) edit.findViewById(R.id.lv_calculator_add)).getAdapter().getCount());

        edit.findViewById(R.id.title_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // "放弃"
        assertTrue(edit.isFinishing());

        mineScreen.pause().resume();
        // After resume the list still reads the stored name and summary, and reopening the editor
        // shows the original two steps.
        assertEquals("踝泵", text(row(timers, 0), R.id.tv_cal_name));
        assertEquals("2个项目，50次循环，累计时间10:00", text(row(timers, 0), R.id.tv_nums));
        row(timers, 0).findViewById(R.id.iv_change).performClick();
        CalculatorAddActivity again = next(mine, CalculatorAddActivity.class);
        ListView steps = (ListView) again.findViewById(R.id.lv_calculator_add);
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("勾脚尖", text(row(steps, 0), R.id.tv_item_project_name));
    }

    static android.view.View row(ListView list, int position) {
        // A null convertView builds a fresh row, so each row reflects the adapter's data at the
        // time of the call.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static <T extends Activity> ActivityController<T> controllerOf(Activity from, Class<T> type) {
        // The started intent is taken from the shadow, and the class check fails early if a
        // different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
