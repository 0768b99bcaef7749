/*
 * Sends nothing, unlike Google Analytics, which reports screens.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics v3's EasyTracker: screen tracking, which sends nothing here.
 */
public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void activityStart(android.app.Activity activity) {
	}

	public void activityStop(android.app.Activity activity) {
	}
}
