/*
 * Seeds the session with a knee-replacement profile and a past surgery date, then stores a
 * training and an angle feed through form POSTs to the server. It then builds the main activity
 * and waits until its angle text and knowledge list load before checking the home tab. A second
 * case moves the surgery date ten days ahead and stores a guest angle keyed by the device id,
 * without calling loginAs.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.bean.Knowledge;
import com.selretix.bunny.core.Session;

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
import java.util.concurrent.TimeUnit;

/** The home tab shows days since surgery, the training summary, the latest angle and articles. */
public class HomeDashboardTest extends AppTestBase {

    @Test
    public void homeShowsDaysSummaryAngleAndKnowledge() throws Exception {
        storeProfile();
        loginAs("13900000002");
        post("/training/1001", "{\"trainingType\":\"0\",\"duration\":125,\"diseaseId\":1}");
        // The feed carries 100 in extraInt1, which the check at the end expects as 180 - 100 =
        // 80°.
        post("/feed", "{\"feedType\":0,\"extraInt1\":100,\"treatmentPlan\":3,\"diseaseIds\":[1],"
                + "\"images\":[{\"url\":\"seed/feed/a.png\"}]}");

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        final TextView angle = (TextView) main.findViewById(R.id.home_tv_angle);
        final ListView knowledge = (ListView) main.findViewById(R.id.knowledge_listview);
        // The angle text and the adapter fill in only after setup, so the wait requires both: an
        // angle ending in the degree sign and a non-empty knowledge list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return angle.getText().toString().endsWith("°") && knowledge.getAdapter() != null
                        && knowledge.getAdapter().getCount() > 0;
            }
        });

        // The expected day count is computed when the test runs, so this check holds on any day.
        assertEquals("术后" + daysSince("2024-01-10") + "天", text(main, R.id.home_tv_date));
        assertEquals("1", text(main, R.id.tv_complete_start_time));
        assertEquals("3", text(main, R.id.tv_complete_training_time));
        assertEquals("1", text(main, R.id.tv_complete_train_number));
        // a knee patient sees the angle the way the chart draws it: 180 - measured
        assertEquals("最新角度:80°", angle.getText().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < knowledge.getAdapter().getCount(); i++) {
            titles.add(((Knowledge) knowledge.getAdapter().getItem(i)).title);
        }
        // The list follows the stored profile, so one knee title must be present and one shoulder
        // title absent.
        assertEquals(true, titles.contains("屈膝角度多久能到90度"));
        assertEquals(false, titles.contains("肩关节术后睡姿"));
    }

    @Test
    public void guestBeforeSurgeryCountsDownAndShowsDeviceAngles() throws Exception {
        storeProfile();
        Calendar surgery = Calendar.getInstance();
        surgery.add(Calendar.DAY_OF_MONTH, 10);
        Session session = Session.getInstance(app());
        // Overwrites the fixed date from storeProfile with a date ten days after today, in the
        // same yyyy-MM-dd form, so the home tab counts down instead of up.
        session.putString("sugery_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(surgery.getTime()));
        session.putString("sugery_type", "2");
        // The guest angle is tied to the device id in the body rather than to a token; the
        // measured 150 is expected to show as 180 - 150 = 30°.
        post("/feed/guest/angle", "{\"deviceId\":\"" + session.getDeviceId()
                + "\",\"angle\":150,\"postDays\":10,\"treatmentPlan\":2}");

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        final TextView angle = (TextView) main.findViewById(R.id.home_tv_angle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return angle.getText().toString().endsWith("°");
            }
        });
        assertEquals("术前10天", text(main, R.id.home_tv_date));
        assertEquals("最新角度:30°", angle.getText().toString());
        // No training was posted in this case, so the training time reads 0.
        assertEquals("0", text(main, R.id.tv_complete_training_time));
    }

    /** The rehab profile onboarding leaves behind (the main screen is only reached with one). */
    static void storeProfile() {
        Session session = Session.getInstance(app());
        // The profile goes in as a JSON string whose disease list has a single entry with joint 1.
        session.setFeedBean("{\"diseaseId\":1,\"diseaseName\":\"膝关节置换\",\"hospitalId\":2,"
                + "\"hospitalName\":\"上海骨科医院\",\"diseases\":[{\"id\":1,\"name\":\"膝关节置换\",\"joint\":1}]}");
        session.putString("sugery_date", "2024-01-10");
        session.putString("sugery_type", "3");
    }

    private static String text(MainActivity2 main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Whole days from the given date to today. */
    static long daysSince(String date) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Formatting today and parsing it back drops the time of day, so both operands fall at
        // midnight of their dates.
        long today = format.parse(format.format(new Date())).getTime();
        // Rounding instead of truncating keeps a 23- or 25-hour gap, as across a clock change, at
        // one whole day. For example, 2024-01-10 to 2024-01-15 gives 5.
        return Math.round((today - format.parse(date).getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** Stores data on the stand-in as the signed-in user would have done earlier. */
    static void post(String path, String data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The request carries whatever token the session holds, so data is stored for the
        // signed-in user. The guest case posts with no sign-in and names itself by deviceId
        // instead.
        c.setRequestProperty("x-token", Session.getInstance(app()).getToken());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        // The JSON is sent as one form field named data, encoded in UTF-8 so the Chinese names
        // arrive intact.
        out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        out.close();
        // Fails the test at once if the server rejects the data, before any screen is built on it.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
