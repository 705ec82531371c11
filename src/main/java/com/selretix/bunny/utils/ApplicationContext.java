/*
 * Static holders for the application object and its context, null until assigned.
 */
package com.selretix.bunny.utils;

import android.app.Application;
import android.content.Context;

public class ApplicationContext {
	
	// for Application's Context
	public static Context context;
	
	public static Application application;
}
