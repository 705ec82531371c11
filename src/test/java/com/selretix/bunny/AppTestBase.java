package com.selretix.bunny;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.text.TextUtils;
import android.widget.EditText;

import com.selretix.bunny.activity.LoginActivity;
import com.selretix.bunny.core.AccessNetUtils;
import com.selretix.bunny.core.Session;
import com.selretix.stubserver.StubServer;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the backend stand-in on loopback. The app's singletons
 * outlive a test in Robolectric's class loader, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static StubServer server;

    private static final String[] SINGLETONS = {
            "com.selretix.bunny.core.Session", "com.selretix.bunny.core.AccessNetUtils",
            "com.selretix.bunny.core.LocalLbleAndInfoCache", "com.selretix.bunny.core.VideoDowloadUtils",
            "com.selretix.bunny.core.download.DownLoadManager", "com.selretix.bunny.utils.ActivitiesManager",
            "com.selretix.bunny.utils.DraftUtils", "com.selretix.bunny.utils.PhotoUtils",
            "com.selretix.bunny.utils.LogALiUtils", "com.umeng.message.PushAgent"};

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("bunny.server", server.baseUrl());
        System.setProperty("bunny.upload", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshApp() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife blocks further clicks until the main looper runs after a click.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Answers still on their way belong to this test's screens: drop them. */
    @After
    public void dropPendingAnswers() {
        AccessNetUtils.getInstance(app()).cancelAllRequests();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in's store, which its handlers lock while they change it. */
    protected static Object store() throws Exception {
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        return store.get(server);
    }

    /** What the stand-in keeps under the given name of its store ("trainings", "devices", ...). */
    protected static Object stored(String name) throws Exception {
        Object store = store();
        Field field = store.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(store);
    }

    /** Runs the main looper, with the app's worker threads and the server going on, until done. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen with the code the stand-in sent; returns that screen. */
    protected static LoginActivity loginAs(final String mobile) throws Exception {
        return loginAs(new Intent(app(), LoginActivity.class), mobile);
    }

    /** The same, on the login screen the given intent opens. */
    protected static LoginActivity loginAs(Intent intent, final String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.lg_et_phone)).setText(mobile);
        // an earlier toast (a logout's) must not pass for the answer to the code request
        ShadowToast.reset();
        login.findViewById(R.id.lg_tv_getcode).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.captchaFor(mobile) != null && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        ((EditText) login.findViewById(R.id.lg_et_code)).setText(server.captchaFor(mobile));
        login.findViewById(R.id.lg_tv_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !TextUtils.isEmpty(Session.getInstance(app()).getUserInfo());
            }
        });
        return login;
    }

    /** The activity the given one started last, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
