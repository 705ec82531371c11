/*
 * Drives PublishWriterActivity end to end. photo writes real JPEG files to the cache directory,
 * and the chosen photos arrive as a ChooseImageTempBean through newIntent. A topic is picked in
 * SearcheHotTalkActivity and handed back as an activity result before the publish button posts.
 * The main test reads the user's newest post from the server and fetches each image URL to prove
 * the files were uploaded. The second test checks that photos passed in the launch intent show at
 * once.
 */
package com.selretix.bunny;

import static com.selretix.bunny.CommunityFeedTest.api;
import static com.selretix.bunny.CommunityFeedTest.signInWithProfile;
import static com.selretix.bunny.CommunityFeedTest.storeProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selretix.bunny.activity.CommentActivity;
import com.selretix.bunny.activity.PublishWriterActivity;
import com.selretix.bunny.activity.SearcheHotTalkActivity;
import com.selretix.bunny.bean.ChooseImageTempBean;
import com.selretix.bunny.bean.HotTalk;
import com.selretix.bunny.bean.SelectImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Publish a post with text, a hot topic and two photos, uploaded to the Qiniu form upload first. */
public class PublishTest extends AppTestBase {

    static SelectImage photo(int index) throws Exception {
        File file = new File(app().getCacheDir(), "photo" + index + ".jpg");
        // A blank 640×480 RGB image is enough, but the file must exist and have bytes, since the
        // test later requires a positive content length for each upload.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // index is both the SelectImage's first argument and the file name suffix, so photo(0) and
        // photo(1) give separate files.
        return new SelectImage(index, file.getPath());
    }

    @Test
    public void textTopicAndPhotosArePosted() throws Exception {
        signInWithProfile("13900000002");
        ActivityController<PublishWriterActivity> screen = Robolectric.buildActivity(PublishWriterActivity.class).setup();
        final PublishWriterActivity writer = screen.get();
        // The photo picker hands its choice back to this same screen (single task) as it does after "完成".
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app().getPackageManager().getActivityInfo(writer.getComponentName(), 0).launchMode);
        ChooseImageTempBean chosen = new ChooseImageTempBean();
        chosen.selectImages = new ArrayList<>();
        chosen.selectImages.add(photo(0));
        chosen.selectImages.add(photo(1));
        // Delivered through newIntent instead of a fresh launch, so the same activity instance
        // receives the photos.
        screen.newIntent(new Intent(app(), PublishWriterActivity.class).putExtra(PublishWriterActivity.DATAS, chosen));
        long opened = System.currentTimeMillis();
        assertEquals(View.VISIBLE, writer.findViewById(R.id.pb_sqareGrid).getVisibility());

        // Text, then a topic picked from the hot topics.
        EditText editor = (EditText) writer.findViewById(R.id.pb_edit);
        editor.setText("今天能走500米了");
        // With the cursor at the end, the topic inserted later lands after the text, giving
        // "今天能走500米了 #康复打卡#".
        editor.setSelection(editor.length());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return writer.findViewById(R.id.tv_hot).getVisibility() == View.VISIBLE;
            }
        });
        writer.findViewById(R.id.tv_hot).performClick();
        // The same intent builds the topic screen and, below, ties its result back to the writer.
        Intent pick = shadowOf(writer).getNextStartedActivity();
        SearcheHotTalkActivity topics = Robolectric.buildActivity(SearcheHotTalkActivity.class, pick).setup().get();
        ListView hot = (ListView) topics.findViewById(R.id.lv_hot);
        // Clicks each row named "#康复打卡#"; if none matches, the topic screen stays open and the
        // isFinishing check fails.
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            if ("#康复打卡#".equals(((HotTalk) hot.getAdapter().getItem(i)).name)) {
                hot.performItemClick(null, i, i);
            }
        }
        assertTrue(topics.isFinishing());
        // Robolectric does not route results by itself, so the topic screen's result code and
        // intent are handed to the writer here.
        shadowOf(writer).receiveResult(pick, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("今天能走500米了 #康复打卡#", editor.getText().toString());

        // Keys fetched within 1.5 s of opening count as a prefetch; the user has typed for longer.
        Thread.sleep(Math.max(0, 1600 - (System.currentTimeMillis() - opened)));
        ((TextView) writer.findViewById(R.id.title_right)).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return writer.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After publishing, the new post's page is the next activity started.
        next(writer, CommentActivity.class);

        JsonObject post = api("/feed/ofuser/102").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("今天能走500米了 #康复打卡#", post.get("content").getAsString());
        assertEquals("康复打卡", post.getAsJsonArray("labelList").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(3, post.get("treatmentPlan").getAsInt());
        JsonArray images = post.getAsJsonArray("images");
        assertEquals(2, images.size());
        for (JsonElement image : images) {
            // Each URL is fetched directly; status 200 and a positive length show the bytes were
            // stored.
            HttpURLConnection file = (HttpURLConnection) new URL(image.getAsJsonObject().get("url").getAsString()).openConnection();
            assertEquals(200, file.getResponseCode());
            assertTrue(file.getContentLength() > 0);
        }
    }

    @Test
    public void opensWithTheChosenPhotos() throws Exception {
        storeProfile();
        ChooseImageTempBean chosen = new ChooseImageTempBean();
        chosen.selectImages = new ArrayList<>();
        chosen.selectImages.add(photo(0));
        Intent intent = new Intent(app(), PublishWriterActivity.class).putExtra(PublishWriterActivity.DATAS, chosen);
        PublishWriterActivity writer = Robolectric.buildActivity(PublishWriterActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, writer.findViewById(R.id.pb_sqareGrid).getVisibility());
        // With photos chosen, the grid shows and the camera button is gone.
        assertEquals(View.GONE, writer.findViewById(R.id.pb_camera).getVisibility());
    }
}
