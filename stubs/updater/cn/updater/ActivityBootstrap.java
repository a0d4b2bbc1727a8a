package cn.updater;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an outside app-updater library that no package registry serves. The real one checks
 * a server for a newer build; this one only logs each call so that the app starts.
 */
public class ActivityBootstrap {
	private static final String TAG = "ActivityBootstrap";

	public static void prepare(Activity activity) {
		Log.i(TAG, "prepare " + activity.getClass().getSimpleName());
	}

	public static void register(Activity activity) {
		Log.i(TAG, "register " + activity.getClass().getSimpleName());
	}

	public static void launch(Activity activity) {
		Log.i(TAG, "launch " + activity.getClass().getSimpleName());
	}
}
