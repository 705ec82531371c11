/*
 * Each test starts an in-app web screen and checks through Robolectric's ShadowWebView what it
 * loaded. An article taken from the server's information list arrives as HTML data. A banner with
 * an outside forwardTo loads that URL, and type 0 with no object loads the user agreement. The
 * health tab on the main screen loads its site and exposes a JavaScript bridge whose call opens
 * the offline services page for user 102.
 */
package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.WebActionActivity;
import com.selretix.bunny.activity.WebViewActivity;
import com.selretix.bunny.bean.Banner;
import com.selretix.bunny.bean.Info;
import com.selretix.bunny.view.FangWeightView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** In-app web pages: an article, a banner, a legal text, the health tab and offline services. */
public class WebPagesTest extends AppTestBase {

    @Test
    public void articleShowsThePageTheServerRenders() throws Exception {
        // The first article of the server's /information?lab=1 data array is parsed into Info, so
        // the test uses whatever the server lists first.
        Info info = new Gson().fromJson(new JsonParser().parse(SearchTest.get("/information?lab=1"))
                .getAsJsonObject().getAsJsonArray("data").get(0), Info.class);
        Activity from = caller();
        WebViewActivity.startWebViewActivity(from, 1, info);
        final ShadowWebView web = webOf(next(from, WebViewActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The article comes through loadData, not a URL, so the wait is on the last loaded
                // data.
                return web.getLastLoadData() != null;
            }
        });
        assertTrue(web.getLastLoadData().data.contains("术后康复分为早期、中期和后期三个阶段"));
    }

    @Test
    public void bannerToAnOutsidePageLoadsThatPage() throws Exception {
        Banner banner = new Banner();
        banner.id = 705;
        banner.forwardTo = "https://events.example.org/camp";
        Activity from = caller();
        // Type 2 with a banner whose forwardTo points off-app is expected to load that URL
        // unchanged.
        WebViewActivity.startWebViewActivity(from, 2, banner);
        final ShadowWebView web = webOf(next(from, WebViewActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "https://events.example.org/camp".equals(web.getLastLoadedUrl());
            }
        });
    }

    @Test
    public void userAgreement() throws Exception {
        Activity from = caller();
        WebViewActivity.startWebViewActivity(from, 0);
        WebViewActivity page = next(from, WebViewActivity.class);
        assertEquals("用户协议", SearchTest.text(page, R.id.title_tv));
        // Checked without waiting, so the agreement URL is already loaded by the end of setup.
        assertEquals("http://static.rehab-app.example/protocol/user_protocol.html", webOf(page).getLastLoadedUrl());
    }

    @Test
    public void healthTabOpensOfflineServicesForUser() throws Exception {
        // The onboarding values come from MeTest here, not from VideoTrainingTest.
        MeTest.onboarded();
        loginAs("13900000002");
        ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class).setup();
        try {
            ((FangWeightView) main.get().findViewById(R.id.tabWeight)).getChildAt(1).performClick();
            // Idling the main looper lets the tab switch and the page load run before the web view
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowWebView tab = webOf(main.get());
            assertEquals("http://www.healthpedia.example", tab.getLastLoadedUrl());

            // The page-side bridge is looked up by its registered name and called by reflection
            // with "1", as the page's script would call it.
            Object bridge = tab.getJavascriptInterface("jstoandroid");
            Method jsToWebview = bridge.getClass().getMethod("jsToWebview", String.class);
            jsToWebview.invoke(bridge, "1");
            final ShadowWebView offline = webOf(next(main.get(), WebActionActivity.class));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The offline URL is the server's base URL plus /page/offline/ and the
                    // signed-in user's id.
                    return (server.baseUrl() + "/page/offline/102").equals(offline.getLastLoadedUrl());
                }
            });
        } finally {
            // The main screen is torn down in finally, so it does not outlive the test even when
            // an assertion fails.
            main.pause().stop().destroy();
        }
    }

    /** A screen that opens the web page, as the app's callers do. */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ShadowWebView webOf(Activity activity) {
        // findViewById returns the first view with that id in the activity's hierarchy.
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }
}
