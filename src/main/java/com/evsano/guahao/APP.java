/*
 * Sets up the app process: it starts the push and analytics SDKs in debug mode and keeps the
 * application context and two database helpers in static fields for other classes to use. It also
 * stores the screen's density, pixel size and its size ratio to a default layout in
 * Constant.Config. onTerminate calls onDestroy, which clears the login flag and the shared user
 * and hospital data.
 */
package com.evsano.guahao;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.evsano.guahao.db.CopiedDb;
import com.evsano.guahao.db.RecordDb;
import com.evsano.guahao.utils.Constant;
import com.evsano.guahao.utils.mLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class APP extends Application {
	public static RecordDb mRecordDb;
	public static CopiedDb mCopiedDb;
	public static boolean login = false;
	public static final String LOG_TAG ="360GuaHao";
	
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		MobclickAgent.setDebugMode(true);
		// The application context is kept rather than this, so the static reference lives as long
		// as the process.
		context = getApplicationContext();
		mCopiedDb = new CopiedDb();
		mRecordDb = new RecordDb(getApplicationContext());
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constant.Config.DISPLAY_DENSITY = dm.density;
		Constant.Config.DISPLAY_DENSITYDPI = dm.densityDpi;
		Constant.Config.DISPLAY_WIDTH = dm.widthPixels;
		Constant.Config.DISPLAY_HEIGHT = dm.heightPixels;
		// Width over DEFAULT_WIDTH is rounded to two decimals by formatting and parsing back, so a
		// ratio of 1.3333 is stored as 1.33; Locale.US keeps the decimal point a dot so
		// Float.valueOf can parse it.
		Constant.Config.DISPLAY_WIDTH_RATION =  Float.valueOf(String.format(Locale.US, "%.2f", (Constant.Config.DISPLAY_WIDTH  / (float) Constant.Config.DEFAULT_WIDTH))).floatValue();
		Constant.Config.DISPLAY_HEIGHT_RATION =  Float.valueOf(String.format(Locale.US, "%.2f", (Constant.Config.DISPLAY_HEIGHT  / (float) Constant.Config.DEFAULT_HEIGHT))).floatValue();
		mLog.d(LOG_TAG, "density : " + dm.density + " - densityDpi : "
				+ dm.densityDpi);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		
		onDestroy();
	}

	/**
	 * Not an Application callback; it runs only through onTerminate in this code.
	 */
	public void onDestroy() {
		login = false;
		Const.User.clear();
		Const.HospitalDetail.updateData(null);
	}

}
