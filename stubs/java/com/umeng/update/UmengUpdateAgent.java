package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update-check service's client library (not rebuilt here): it never finds an
 * update, so that the app's call runs.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
