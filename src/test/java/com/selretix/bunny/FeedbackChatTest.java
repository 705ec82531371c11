package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.selretix.bunny.activity.FeedbackChatActivity;
import com.selretix.bunny.bean.FeedBackMsg;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.view.pullrefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** The feedback chat with support, keyed by this device. */
public class FeedbackChatTest extends AppTestBase {

    @Test
    public void sentTextIsStoredAndShown() throws Exception {
        // No loginAs: the device id alone ties the chat to its messages.
        final FeedbackChatActivity chat = Robolectric.buildActivity(FeedbackChatActivity.class).setup().get();
        final EditText edit = (EditText) chat.findViewById(R.id.feedback_tv_edit);
        edit.setText("视频打不开");
        chat.findViewById(R.id.feedback_tv_publish).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The editor is cleared after a send, so an empty field marks the message as gone
                // out.
                return edit.getText().length() == 0;
            }
        });
        MeTest.assertShows(chat, "视频打不开");
        String deviceId = Session.getInstance(app()).getDeviceId();
        // The server's copy for this device holds the sent text, not just the screen.
        assertTrue(SearchTest.get("/feedback/receiveMsgs?ts=-1&di=" + deviceId).contains("视频打不开"));
    }

    @Test
    public void earlierAndNewlyArrivedMessagesShow() throws Exception {
        String deviceId = Session.getInstance(app()).getDeviceId();
        // Seeds a message straight on the server before the screen exists.
        MeTest.http("POST", "/feedback/sendMsg", null, "type=0&di=" + deviceId + "&content=" + URLEncoder.encode("第一条", "UTF-8"));
        ActivityController<FeedbackChatActivity> controller = Robolectric.buildActivity(FeedbackChatActivity.class).setup();
        MeTest.assertShows(controller.get(), "第一条");

        MeTest.http("POST", "/feedback/sendMsg", null, "type=0&di=" + deviceId + "&content=" + URLEncoder.encode("第二条", "UTF-8"));
        // Delivering a new intent to the running screen makes it show the message sent after it
        // opened.
        controller.newIntent(new Intent(app(), FeedbackChatActivity.class));
        MeTest.assertShows(controller.get(), "第二条");
        assertEquals("意见反馈", SearchTest.text(controller.get(), R.id.title_tv));
    }

    @Test
    public void pullingDownAddsTheOlderMessagesAbove() throws Exception {
        String deviceId = Session.getInstance(app()).getDeviceId();
        // 22 messages, two more than the 20 the first load shows.
        for (int i = 1; i <= 22; i++) {
            MeTest.http("POST", "/feedback/sendMsg", null, "type=0&di=" + deviceId + "&content=" + URLEncoder.encode("消息" + i, "UTF-8"));
        }
        FeedbackChatActivity chat = Robolectric.buildActivity(FeedbackChatActivity.class).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.feed_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first load stops at 20 messages, leaving the two oldest on the server.
                return list.getAdapter() != null && list.getAdapter().getCount() == 20;
            }
        });
        ((PtrFrameLayout) chat.findViewById(R.id.ptr_frameLayout)).autoRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for any change in the count, so a wrong total fails on the assertion below
                // rather than as a timeout.
                return list.getAdapter().getCount() != 20;
            }
        });
        // 20 shown plus the 2 older ones gives 22.
        assertEquals(22, list.getAdapter().getCount());
        // Message 1, the oldest, now sits at the top, so the two older messages were added above
        // the twenty newest (3 to 22).
        assertEquals("消息1", ((FeedBackMsg) list.getAdapter().getItem(0)).content);
        assertEquals("消息22", ((FeedBackMsg) list.getAdapter().getItem(21)).content);
    }
}
