package com.selretix.bunny.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens now open: each pushes itself when created and pops itself when destroyed, so the
 * app can close them all at once.
 */
public class ActivitiesManager {

    private static ActivitiesManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen.
     */
    public void popAllActivities() {
        // Works on a copy and clears the list first. That way screens popping themselves as they
        // close never change the list being walked.
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            // A screen already finishing is not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean contains(Class<?> activityClass) {
        for (Activity activity : activities) {
            // Exact class match: instances of subclasses do not count.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }
}
