package com.selretix.bunny.app;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.selretix.bunny.utils.ApplicationContext;

/**
 * Start of the app: fills the shared context holders and opens the timers' local database before the
 * first screen.
 */
public class BunnyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so every screen and helper can read the holders.
        ApplicationContext.context = this;
        ApplicationContext.application = this;
        // Must run before any ActiveAndroid model, such as ProjectNamePosition, is saved or
        // queried.
        ActiveAndroid.initialize(this);
    }
}
