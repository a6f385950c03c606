package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's client library (not rebuilt here): it records nothing and
 * sends nothing, so that the app's calls run.
 */
public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
