package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service's tracker: it records and sends nothing.
 */
public class EasyTracker {
	private static final EasyTracker istanza = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return istanza;
	}

	/**
	 * Does nothing here; the real tracker reports the activity.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
