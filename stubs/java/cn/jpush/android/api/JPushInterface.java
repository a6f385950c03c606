package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push service's client library (a device service that is not rebuilt here). It
 * sends and receives nothing; it only keeps the state the app sets, so that the app's calls run.
 */
public class JPushInterface {

	private static boolean stopped = false;
	/** The alias last set by the app (the user's ID number after a login). */
	public static String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void setAlias(Context context, String newAlias, Object callback) {
		alias = newAlias;
	}
}
