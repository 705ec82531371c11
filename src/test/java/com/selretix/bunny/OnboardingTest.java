/*
 * Walks the onboarding screens against the stub server and checks what they return and store. The
 * main test goes from SolutionChooseActivity to DataSetActivity, picks a hospital and a disease on
 * picker screens started for a result, keeps today as the surgery date and confirms. It then reads
 * the surgery date from Session and the hospital and disease from the feed bean SpUtils reads.
 * returnResult passes each finished picker's result to its opener through the shadows, and click
 * idles the main looper after each tap so ButterKnife lets the next tap through. The other two
 * tests drive the disease pickers alone and read their result intents.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selretix.bunny.activity.DataSetActivity;
import com.selretix.bunny.activity.DoctorDeaseHospitalActivity;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.SelectorDiseaseActivity;
import com.selretix.bunny.activity.SolutionChooseActivity;
import com.selretix.bunny.adapter.DoctorDeaseHospitalAdapter;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedBean;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** A new user's rehab profile — surgery, hospital, diseases, surgery date — then the main screen. */
public class OnboardingTest extends AppTestBase {

    @Test
    public void surgeryProfileIsStoredAndMainScreenOpens() throws Exception {
        Intent start = new Intent(app(), SolutionChooseActivity.class).putExtra("isNew", true);
        SolutionChooseActivity choose = Robolectric.buildActivity(SolutionChooseActivity.class, start).setup().get();
        // The surgery option; next fails unless it started DataSetActivity.
        click(choose, R.id.iv_shou_shu);
        DataSetActivity dataSet = next(choose, DataSetActivity.class);

        click(dataSet, R.id.ll_mu_hospital);
        final DoctorDeaseHospitalActivity hospitals = next(dataSet, DoctorDeaseHospitalActivity.class);
        final ListView hospitalList = (ListView) hospitals.findViewById(R.id.listview);
        // The hospitals load from the server, so the list has no rows right after setup.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hospitalList.getAdapter() != null && hospitalList.getAdapter().getCount() > 0;
            }
        });
        // Picks position 0; its hospital name is what the data screen must show once the result is
        // handed back.
        hospitalList.performItemClick(null, 0, 0);
        // Asserts the picker finished, then feeds its result code and intent into the data screen
        // for the request it started last.
        returnResult(dataSet, hospitals);
        assertEquals("北京康复医院", text(dataSet, R.id.tv_mu_hospital));

        click(dataSet, R.id.ll_mu_disease);
        final SelectorDiseaseActivity diseases = next(dataSet, SelectorDiseaseActivity.class);
        final ListView diseaseList = (ListView) diseases.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return diseaseList.getAdapter() != null && diseaseList.getAdapter().getCount() > 0;
            }
        });
        // found by name: the first pick from the search results returns it
        ((EditText) diseases.findViewById(R.id.search_content)).setText("膝关节置换");
        // The search runs on a tap; the idle inside click lets its results fill the result list
        // before the pick below.
        click(diseases, R.id.search_button);
        ((ListView) diseases.findViewById(R.id.lv_search_result)).performItemClick(null, 0, 0);
        // Picking a search result alone finished the picker, so its result can be handed back at
        // once.
        returnResult(dataSet, diseases);
        assertEquals("膝关节置换", text(dataSet, R.id.tv_mu_disease));

        click(dataSet, R.id.ll_mu_date);
        // The date picker is a popup, found as the app's latest popup window; pressing finish
        // without scrolling keeps its default, which the assert shows is today.
        PopupWindow datePicker = shadowOf(app()).getLatestPopupWindow();
        datePicker.getContentView().findViewById(R.id.finish).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, text(dataSet, R.id.tv_mu_date));
        click(dataSet, R.id.tv_sure);
        // Confirming starts the main screen and finishes the data screen, which the last assert
        // checks.
        assertEquals(MainActivity2.class.getName(), shadowOf(dataSet).getNextStartedActivity().getComponent().getClassName());
        Session session = Session.getInstance(app());
        assertEquals(today, session.getString("sugery_date", ""));
        // The hospital and diseases come back from the stored feed bean, read with the app's
        // shared Gson instance.
        FeedBean feed = SpUtils.getFeedBean(app(), GsonUtils.getInstance());
        assertEquals("北京康复医院", feed.hospitalName);
        assertEquals(1L, feed.diseases.get(0).id);
        assertTrue(dataSet.isFinishing());
    }

    @Test
    public void diseasePickerGroupsByJointAndKeepsToOne() throws Exception {
        // solutionType 2, forced mode and an empty list of chosen diseases: the picker starts with
        // nothing picked.
        Intent start = new Intent(app(), SelectorDiseaseActivity.class).putExtra("solutionType", 2)
                .putExtra("isForced", true).putParcelableArrayListExtra("datas", new ArrayList<Desease>());
        SelectorDiseaseActivity picker = Robolectric.buildActivity(SelectorDiseaseActivity.class, start).setup().get();
        final ListView joints = (ListView) picker.findViewById(R.id.lv_position);
        final ListView diseases = (ListView) picker.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return diseases.getAdapter() != null && diseases.getAdapter().getCount() > 0;
            }
        });
        // Taps row 0 of the default joint's diseases to choose it; the result checked at the end
        // shows this was the knee disease.
        diseases.getAdapter().getView(0, null, diseases).performClick();

        // Finds the shoulder joint by its name so the test does not depend on the order of joints.
        int shoulder = 0;
        while (!"肩关节".equals(joints.getAdapter().getItem(shoulder))) {
            shoulder++;
        }
        joints.performItemClick(null, shoulder, shoulder);
        // Picking the shoulder joint narrows the disease list to its one disease.
        assertEquals(1, diseases.getAdapter().getCount());
        assertEquals("肩袖损伤修复", ((Desease) diseases.getAdapter().getItem(0)).name);
        // Choosing a disease of a second joint is refused with a toast, so the choice stays at the
        // one knee disease.
        diseases.getAdapter().getView(0, null, diseases).performClick();
        assertEquals("不能跨关节选择疾病哦", ShadowToast.getTextOfLatestToast());

        // Leaving by the search bar's back button puts the chosen diseases into the result under
        // "list".
        click(picker, R.id.search_back);
        List<Desease> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals(1, chosen.size());
        assertEquals("膝关节置换", chosen.get(0).name);
    }

    @Test
    public void diseaseTappedInTheListIsReturned() throws Exception {
        // TYPE 2 opens this picker on the disease list that the assertions below read.
        Intent start = new Intent(app(), DoctorDeaseHospitalActivity.class).putExtra(DoctorDeaseHospitalActivity.TYPE, 2);
        DoctorDeaseHospitalActivity picker = Robolectric.buildActivity(DoctorDeaseHospitalActivity.class, start).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than one row is needed so that position 1 exists.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        // The expected disease is read from the adapter's data before the tap, so the test fixes
        // neither its name nor its id.
        Desease second = (Desease) ((DoctorDeaseHospitalAdapter) list.getAdapter()).getData().get(1);
        list.performItemClick(null, 1, 1);
        // One tap both chooses and returns: the result code is RESULT_DESEAS and the disease comes
        // back parcelled under "datas".
        assertEquals(DoctorDeaseHospitalActivity.RESULT_DESEAS, shadowOf(picker).getResultCode());
        Desease chosen = shadowOf(picker).getResultIntent().getParcelableExtra("datas");
        assertEquals(second.id, chosen.id);
        assertEquals(second.name, chosen.name);
    }

    /** Hands the finished picker's result back to the screen that started it. */
    private static void returnResult(Activity to, Activity picker) {
        assertTrue(picker.isFinishing());
        // getNextStartedActivityForResult takes the opener's latest request off its queue, so each
        // call matches the picker the latest tap started.
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A tap, then the main looper runs on as between a user's taps (ButterKnife drops a tap in the same frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shown text of a TextView found by id on the given screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
