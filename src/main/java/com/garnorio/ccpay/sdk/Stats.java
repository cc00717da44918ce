package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Game statistics: counts each activity's resumes and pauses, kept in the "ccpay_stats"
 * preferences under the activity class name followed by ".resume" or ".pause".
 */
public final class Stats {

	private static SharedPreferences prefs;

	private Stats() {
	}

	public synchronized static void initConfig(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("ccpay_stats", Context.MODE_PRIVATE);
	}

	public static void onResume(Context context) {
		count(context, ".resume");
	}

	public static void onPause(Activity activity) {
		count(activity, ".pause");
	}

	/**
	 * Works without initConfig, because the first count loads the preferences from the given
	 * context.
	 */
	private synchronized static void count(Context context, String event) {
		if (prefs == null) {
			initConfig(context);
		}
		String key = context.getClass().getName() + event;
		// commit() writes synchronously on the calling thread, so each resume or pause waits for
		// the write.
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}
