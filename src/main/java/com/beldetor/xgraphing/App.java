/*
 * Keeps the application context in a static field set in onCreate; context() returns null until
 * that has run.
 */
package com.beldetor.xgraphing;

import android.app.Application;
import android.content.Context;

/**
 * The application; it hands its context to the classes that load resources and assets outside an
 * activity.
 */
public class App extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context context() {
		return context;
	}
}
