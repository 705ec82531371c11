/*
 * Seeds the session with privacy consent, a rehab profile and a surgery date, then starts
 * WelcomeActivity and waits for it to finish. It follows to the MainActivity2 that the welcome
 * screen started. The topic list must load from the server with the knee-replacement rehab course
 * first.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.WelcomeActivity;
import com.selretix.bunny.bean.RehabTopicBean;
import com.selretix.bunny.core.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** With consent and a stored profile the app opens the main screen on its home tab. */
public class MainFlowTest extends AppTestBase {

    @Test
    public void storedProfileOpensHomeWithServedTopics() throws Exception {
        Session session = Session.getInstance(app());
        // The class comment treats a value of 1 under this key as consent already given.
        session.putLong("private_protocol", 1L);
        session.setFeedBean("{\"diseaseId\":1,\"diseases\":[{\"id\":1,\"joint\":1,\"name\":\"膝关节置换\"}],"
                + "\"hospitalId\":2,\"hospitalName\":\"上海第六人民医院\"}");
        session.putString("sugery_date", "2024-01-10");

        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polling isFinishing waits until the welcome screen has moved on, however long it takes
        // to decide.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        MainActivity2 main = next(welcome, MainActivity2.class);
        final ListView topics = (ListView) main.findViewById(R.id.topic_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A null or empty adapter is treated as the topics not having arrived yet.
                return topics.getAdapter() != null && topics.getAdapter().getCount() > 0;
            }
        });
        assertEquals("膝关节置换康复课", ((RehabTopicBean) topics.getAdapter().getItem(0)).title);
    }
}
