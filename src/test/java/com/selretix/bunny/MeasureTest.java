/*
 * Opens MeasureActivity on a generated black 600 by 800 photo and draws two protractor arms with
 * synthetic touch events. It then saves with the br_tv_delete button and checks what the server
 * stored. A guest gets an angle record keyed by device id; a signed-in user gets an angle feed.
 * One case cuts the network to check that the photo is kept on storage with the arms drawn and
 * that nothing is uploaded. Another goes through the album picker's result intent. get reads
 * server state with the session's token and returns the reply's data array.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selretix.api.utils.AppUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selretix.bunny.activity.MeasureActivity;
import com.selretix.bunny.core.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Measure a joint angle on a photo and record it. */
public class MeasureTest extends AppTestBase {

    @Test
    public void guestMeasuresAngleAndRecordsItByDevice() throws Exception {
        HomeDashboardTest.storeProfile();
        Session session = Session.getInstance(app());

        final MeasureActivity measure = open(photo());
        View protractor = measure.findViewById(R.id.meaasureLiteView);
        // an arm to the right, then back up-left at 45 degrees
        drag(protractor, 60, 250, 260, 250, 110, 100);
        // The arms go from the corner (260,250) to (60,250) and to (110,100), giving vectors
        // (-200,0) and (-150,-150), 45 degrees apart. The label shows 45 and, in brackets, 180
        // minus 45.
        assertEquals("45(135)", ((TextView) measure.findViewById(R.id.br_tv_num)).getText().toString());

        measure.findViewById(R.id.br_tv_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return measure.isFinishing();
            }
        });
        // Guest records are looked up by device id for treatment plan 3.
        JsonArray records = get("/feed/guest/" + session.getDeviceId() + "/angle?treatmentPlan=3");
        assertEquals(1, records.size());
        JsonObject record = records.get(0).getAsJsonObject();
        assertEquals(45, record.get("angle").getAsInt());
        // postDays counts from the stored surgery date to today, matched with
        // HomeDashboardTest.daysSince.
        assertEquals(HomeDashboardTest.daysSince("2024-01-10"), record.get("postDays").getAsLong());
        // The record's image URL must answer 200, so the photo reached the server.
        assertEquals(200, ((java.net.HttpURLConnection) new URL(record.get("image").getAsString())
                .openConnection()).getResponseCode());
    }

    @Test
    public void signedInMeasurePostsAnAngleFeed() throws Exception {
        HomeDashboardTest.storeProfile();
        loginAs("13900000003");
        final MeasureActivity measure = open(photo());
        // an arm to the right, then on down-right: an open joint
        drag(measure.findViewById(R.id.meaasureLiteView), 20, 100, 200, 100, 300, 200);
        measure.findViewById(R.id.br_tv_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return measure.isFinishing();
            }
        });
        JsonObject feed = get("/feed/angle/summary?treatmentPlan=3").get(0).getAsJsonObject();
        assertEquals(135, feed.get("angle").getAsInt());
        // For this signed-in user, postDays counts from 2024-02-20 and not from the stored
        // profile's 2024-01-10.
        assertEquals(HomeDashboardTest.daysSince("2024-02-20"), feed.get("postDays").getAsLong());
    }

    @Test
    public void savingWithoutAMeasurementAsksForOne() throws Exception {
        HomeDashboardTest.storeProfile();
        MeasureActivity measure = open(photo());
        measure.findViewById(R.id.br_tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请量角后再保存图片", ShadowToast.getTextOfLatestToast());
        // Any dialog the save opened must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(measure.isFinishing());
        assertEquals(0, get("/feed/guest/" + Session.getInstance(app()).getDeviceId() + "/angle?treatmentPlan=3").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offlineSaveKeepsThePhotoAndClosesWithoutUploading() throws Exception {
        HomeDashboardTest.storeProfile();
        final MeasureActivity measure = open(photo());
        drag(measure.findViewById(R.id.meaasureLiteView), 60, 250, 260, 250, 110, 100);
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        measure.findViewById(R.id.br_tv_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return measure.isFinishing();
            }
        });
        assertEquals(measure.getString(R.string.measure_success), ShadowToast.getTextOfLatestToast());
        // The photo must be the only file under DCIM/Camera on the SD-card path.
        File[] saved = new File(AppUtils.getSDCardPath(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        // The kept photo (black) carries the protractor's arms in their colour.
        BufferedImage kept = ImageIO.read(saved[0]);
        int drawn = 0;
        for (int x = 0; x < kept.getWidth(); x++) {
            for (int y = 0; y < kept.getHeight(); y++) {
                int rgb = kept.getRGB(x, y);
                // Counts pixels with red under 80 and green and blue over 150, which the black
                // photo cannot hold on its own; more than 200 of them means the arms were drawn.
                if ((rgb >> 16 & 0xff) < 80 && (rgb >> 8 & 0xff) > 150 && (rgb & 0xff) > 150) drawn++;
            }
        }
        assertTrue(drawn > 200);
        assertEquals(0, get("/feed/guest/" + Session.getInstance(app()).getDeviceId() + "/angle?treatmentPlan=3").size());
    }

    @Test
    public void photoPickedFromTheAlbumCanBeMeasured() throws Exception {
        HomeDashboardTest.storeProfile();
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        measure.clickPhotos();
        // clickPhotos starts a picker, whose intent is answered with RESULT_OK and the photo's
        // file URI.
        shadowOf(measure).receiveResult(shadowOf(measure).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));
        drag(measure.findViewById(R.id.meaasureLiteView), 60, 250, 260, 250, 110, 100);
        assertEquals("45(135)", ((TextView) measure.findViewById(R.id.br_tv_num)).getText().toString());
    }

    static MeasureActivity open(File photo) {
        Intent intent = new Intent(app(), MeasureActivity.class).putExtra(MeasureActivity.DATAPATH, photo.getPath());
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, intent).setup().get();
        // Idling runs work the activity posted during setup, before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return measure;
    }

    /** A camera photo of 600 x 800 pixels. */
    static File photo() throws Exception {
        File file = new File(app().getCacheDir(), "knee.jpg");
        // A fresh TYPE_INT_RGB image is zero-filled, so the JPEG is all black.
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Drags a finger from start through corner to end, then lets the screen draw a frame. */
    static void drag(View view, int x1, int y1, int x2, int y2, int x3, int y3) {
        // All events share the down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            // There are ten moves per arm at even tenths with integer division; from x 60 to 260
            // they go 80, 100, up to 260.
            touch(view, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        for (int i = 1; i <= 10; i++) {
            touch(view, t, MotionEvent.ACTION_MOVE, x2 + (x3 - x2) * i / 10, y2 + (y3 - y2) * i / 10);
        }
        touch(view, t, MotionEvent.ACTION_UP, x3, y3);
        // Drawing into an off-screen bitmap runs the view's drawing code, as a shown frame would.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, int action, int x, int y) {
        // The event time is now and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle hands the event back to the pool after dispatch.
        event.recycle();
    }

    static JsonArray get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("x-token", Session.getInstance(app()).getToken());
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        // Only the data array is returned; the reply's code is not checked.
        return answer.getAsJsonArray("data");
    }
}
