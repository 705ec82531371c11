/*
 * Runs a walkthrough of the app from WelcomeActivity as a JUnit test, and main can start it
 * outside a test runner. The run accepts the privacy dialog and shows the next screen. It then
 * stores a rehab profile and surgery date and launches the welcome screen again, so it goes on to
 * MainActivity2. There each bottom tab is clicked and printed after a fixed pause. show and print
 * walk the view tree depth first, printing every visible non-empty TextView and listing adapter
 * views item by item.
 */
package com.selretix.bunny;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selretix.bunny.activity.MainActivity2;
import com.selretix.bunny.activity.SolutionChooseActivity;
import com.selretix.bunny.activity.WelcomeActivity;
import com.selretix.bunny.core.Session;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The start command (README): runs the app from its launcher under Robolectric against the
 * backend stand-in on loopback, and prints what each screen shows.
 */
public class StartApp extends AppTestBase {

    public static void main(String[] args) {
        // JUnitCore runs the class in this JVM; the exit status is 0 only on success, so a script
        // can check it.
        Result result = JUnitCore.runClasses(StartApp.class);
        System.out.println(result.wasSuccessful() ? "done" : "failed: " + result.getFailures());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The latest dialog is taken as the privacy prompt of the first launch.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("WelcomeActivity, privacy dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.tv_agree).performClick();
        // Agreeing finishes the welcome screen, which marks the moment to look for the next
        // activity.
        waitFor(finished(welcome));
        show("SolutionChooseActivity", next(welcome, SolutionChooseActivity.class));

        // Back at the launcher with a rehab profile stored, as onboarding leaves it.
        Session session = Session.getInstance(app());
        // With a profile and date stored, the second launch is expected to go straight to the main
        // screen.
        session.setFeedBean("{\"diseaseId\":1,\"diseases\":[{\"id\":1,\"joint\":1,\"name\":\"膝关节置换\"}],"
                + "\"hospitalId\":2,\"hospitalName\":\"上海第六人民医院\"}");
        session.putString("sugery_date", "2024-01-10");
        final WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(finished(again));
        MainActivity2 main = next(again, MainActivity2.class);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabWeight);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // A fixed three second pause per tab rather than a condition, so each tab has time to
            // load before it is printed.
            final long end = System.currentTimeMillis() + 3000;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return System.currentTimeMillis() > end;
                }
            });
            show("MainActivity2, tab " + (i + 1), main);
        }
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static void show(String title, Activity activity) {
        show(title, activity.getWindow().getDecorView());
    }

    private static void show(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Adapter views are printed from their adapter with getView(i, null, list), so items off
        // screen appear too and the laid-out children are not walked a second time.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Items are numbered from 1, and their contents are indented two more spaces.
                System.out.println(indent + "- item " + (i + 1));
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
