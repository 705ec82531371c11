/*
 * Robolectric tests that store training records on the server through its HTTP API and in the
 * phone's cache, then open TrainingDataActivity and read the summary header and history list of
 * each of its two fragment tabs. Tab 0 holds timer trainings and tab 1 home trainings. Conditions
 * are awaited with VideoTrainingTest.runUntil. The static helpers read the views: history finds a
 * tab's list, days and firstDay read its wrapped adapter, and header reads the header view kept in
 * the fragment's headerView field.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selretix.bunny.activity.TrainingDataActivity;
import com.selretix.bunny.bean.UserTraining;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.CacheDataUtils;
import com.selretix.bunny.view.LyListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Training summary and history per kind, and resending home trainings kept on the phone. */
public class TrainingDataTest extends AppTestBase {

    @Test
    public void summaryHistoryAndResync() throws Exception {
        loginAs("13900000002");
        VideoTrainingTest.onboarded();
        // The start time is formatted as yyyy-MM-dd HH:mm:ss from the current time, so both
        // records fall on today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // One timer training of 125 seconds and 3 repetitions is stored as already done.
        post("/training/2", "{\"trainingType\":\"2\",\"localTraining\":\"晨练计时\",\"duration\":125,\"num\":3,\"diseaseId\":1,"
                + "\"startTime\":\"" + now + "\"}");
        // a home training whose check-in failed and was kept on the phone
        UserTraining unsent = new UserTraining();
        unsent.trainingType = "1";
        unsent.duration = 60;
        unsent.startTime = now;
        unsent.workActionId = 1301;
        unsent.painLevel = 2;
        List<UserTraining> cache = new ArrayList<>();
        cache.add(unsent);
        // The unsent record is kept in the phone's cache under the key "102", where the resend
        // reads it from.
        CacheDataUtils.saveRecentSubList("102", cache, app());

        TrainingDataActivity data = Robolectric.buildActivity(TrainingDataActivity.class).setup().get();
        final List<Fragment> tabs = data.getSupportFragmentManager().getFragments();
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // getFragments is read again on every call. The wait holds once both tabs exist,
                // the timer header says one day and its history lists one day.
                return tabs.size() == 2 && "1天".equals(header(tabs.get(0), R.id.tv_complete_start_time))
                        && days(tabs.get(0)) == 1;
            }
        });
        // the timer tab: 1 day, 125 s shown as 3 minutes, 1 exercise
        assertEquals("3分钟", header(tabs.get(0), R.id.tv_complete_training_time));
        assertEquals("1种", header(tabs.get(0), R.id.tv_complete_train_number));
        assertTrue(firstDay(tabs.get(0)).contains("晨练计时"));

        // the home tab offers to resend the kept record
        ((ViewPager) data.findViewById(R.id.viewpager_chart)).setCurrentItem(1);
        final View resend = tabs.get(1).getView().findViewById(R.id.ll_train_data_push);
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The home tab shows zero exercises before the resend, because the kept record is
                // not yet on the server.
                return "0种".equals(header(tabs.get(1), R.id.tv_complete_train_number));
            }
        });
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Resending must raise the count to one exercise and hide the resend row.
        resend.performClick();
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "1种".equals(header(tabs.get(1), R.id.tv_complete_train_number))
                        && resend.getVisibility() == View.GONE;
            }
        });
        // last returns the newest record the server received under trainings; its type and action
        // id must match the kept record.
        JsonObject sent = VideoTrainingTest.last("trainings");
        assertEquals("1", sent.get("trainingType").getAsString());
        assertEquals(1301, sent.get("workActionId").getAsInt());
        // After a successful resend, the cache under "102" is empty.
        assertTrue(CacheDataUtils.getRecentSubList("102", app()).isEmpty());
        // the home history, empty until now, shows the resent day in the same list
        assertEquals(1, days(tabs.get(1)));

        // opened again, the home tab lists the resent exercise by its name
        final List<Fragment> again = Robolectric.buildActivity(TrainingDataActivity.class).setup().get()
                .getSupportFragmentManager().getFragments();
        // A fresh activity reloads from the server, so its home tab shows the resent exercise
        // under its action's name.
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return again.size() == 2 && days(again.get(1)) == 1;
            }
        });
        assertTrue(firstDay(again.get(1)).contains("坐位屈膝"));
    }

    @Test
    public void loadMoreAfterTheFirstPageAddsTheNextDay() throws Exception {
        loginAs("13900000003");
        VideoTrainingTest.onboarded();
        // 31 days of timer training: the first page holds 30 of them
        Calendar day = Calendar.getInstance();
        // The Calendar starts now and steps back one day per loop, giving 31 records on 31 days in
        // a row that end today.
        for (int i = 0; i < 31; i++) {
            post("/training/2", "{\"trainingType\":\"2\",\"duration\":60,\"num\":1,\"diseaseId\":1,\"startTime\":\""
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(day.getTime()) + "\"}");
            day.add(Calendar.DATE, -1);
        }
        final List<Fragment> tabs = Robolectric.buildActivity(TrainingDataActivity.class).setup().get()
                .getSupportFragmentManager().getFragments();
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The first load shows 30 days.
                return tabs.size() == 2 && days(tabs.get(0)) == 30;
            }
        });
        // scrolled to the end after the first load, as the list does it: the 31st day is added
        final LyListView list = (LyListView) history(tabs.get(0));
        // Setting loading-more first and then calling onFromEndListener does what the list does
        // when scrolled to its end. The wait ends when the loading flag clears.
        list.setLoadingMore(true);
        list.onRefreshListener.onFromEndListener();
        VideoTrainingTest.runUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !list.ismIsLoadingMore();
            }
        });
        assertEquals(31, days(tabs.get(0)));
    }

    static ListView history(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.listview);
    }

    /** Days in a tab's history list. */
    static int days(Fragment tab) {
        // The adapter is a HeaderViewListAdapter because the list has a header; the wrapped
        // adapter's count leaves the header out, and a missing adapter counts as 0 days.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) history(tab).getAdapter();
        return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
    }

    /** The texts the newest day of a tab's history shows. */
    static String firstDay(Fragment tab) {
        ListView list = history(tab);
        // Row 0 is the newest day; MeTest.shown gathers the texts that row shows.
        return MeTest.shown(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list));
    }

    /** A value in the summary header above a tab's history. */
    static String header(Fragment tab, int id) throws Exception {
        // The header is read from the fragment's headerView field by name.
        View header = IntervalTimerTest.field(tab, "headerView");
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /** Stores data on the stand-in as the signed-in user did earlier. */
    static void post(String path, String data) throws Exception {
        // The request carries the current session token in x-token. The body is the form field
        // data with the JSON URL-encoded as UTF-8, and the call must answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-token", Session.getInstance(app()).getToken());
        OutputStream out = c.getOutputStream();
        out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
