/*
 * Opens both full-screen image activities with intents naming files on the server. Each case waits
 * until the image view holds a drawable that was not created from a resource. The post browser is
 * also paged to its second photo to check the counter, then closed with its back control.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selretix.bunny.activity.BigImageActivity;
import com.selretix.bunny.activity.BrowserBigImagesActivity;
import com.selretix.bunny.bean.FeedImageBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Images full screen: a post's photos to swipe through, a user's avatar. */
public class ImagesTest extends AppTestBase {

    @Test
    public void postPhotosLoadSwipeWithCounterAndClose() throws Exception {
        ArrayList<FeedImageBean> images = new ArrayList<>();
        images.add(new FeedImageBean(server.baseUrl() + "/files/seed/feed/203a.png"));
        images.add(new FeedImageBean(server.baseUrl() + "/files/seed/feed/203b.png"));
        Intent intent = new Intent(app(), BrowserBigImagesActivity.class)
                .putParcelableArrayListExtra("param_urls_image", images).putExtra("index", 0);
        final BrowserBigImagesActivity browser = Robolectric.buildActivity(BrowserBigImagesActivity.class, intent).setup().get();
        // The counter is 1-based: index 0 of two images reads 1/2.
        assertEquals("1/2", SearchTest.text(browser, R.id.br_tv_num));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded(browser.findViewById(R.id.br_photoView));
            }
        });

        ((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Setting the pager's item is enough to update the counter; no looper idle is needed
        // before reading it.
        assertEquals("2/2", SearchTest.text(browser, R.id.br_tv_num));
        browser.findViewById(R.id.br_tv_back).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void avatarShownFullScreen() throws Exception {
        Intent intent = new Intent(app(), BigImageActivity.class)
                .putExtra("urlBigImage", server.baseUrl() + "/files/seed/avatar/103.png");
        final BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded(big.findViewById(R.id.iv_big_image));
            }
        });
    }

    /** The view shows a picture fetched from the server, not a placeholder of the app's own. */
    private static boolean loaded(View view) {
        // Advancing the looper 50 ms per poll lets image-loading callbacks posted to the main
        // thread run between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Drawable drawable = ((ImageView) view).getDrawable();
        // A drawable built from a resource reports its id above zero, so zero or below means the
        // picture came from the fetched file.
        return drawable != null && shadowOf(drawable).getCreatedFromResId() <= 0;
    }
}
