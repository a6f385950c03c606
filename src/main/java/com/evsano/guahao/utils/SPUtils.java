/*
 * Keeps three Const.User fields in step with the app's private SharedPreferences file, which is
 * named after the package. init loads the stored values into Const.User, and persistUserInfo
 * writes the current values back. Both open the same preferences instance in sp if it is not open
 * yet. The private typed helpers each read or write one key through sp.
 */
package com.evsano.guahao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsano.guahao.APP;
import com.evsano.guahao.Const;

public class SPUtils {

    /**
     * Opened only by init or persistUserInfo, so one of them must run before any private helper.
     */
    private static SharedPreferences sp;

    public static void init() {
        if (sp == null) {
            sp = APP.context.getSharedPreferences(APP.context
                    .getPackageName(), Context.MODE_PRIVATE);
        }

        // A key that was never stored yields an empty string, so these fields become "" rather
        // than null.
        Const.User.truename = sp.getString("name", "");
        Const.User.sfzhm = sp.getString("number", "");
        Const.User.sessionid = sp.getString("session_id", "");
    }

    public static void persistUserInfo() {
        if (sp == null) {
            sp = APP.context.getSharedPreferences(APP.context
                    .getPackageName(), Context.MODE_PRIVATE);
        }

        // Each key uses its own editor and a synchronous commit, so the three writes are applied
        // one after another, not as a batch.
        sp.edit().putString("name", Const.User.truename).commit();
        sp.edit().putString("number", Const.User.sfzhm).commit();
        sp.edit().putString("session_id", Const.User.sessionid).commit();
    }

    private static void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    private static String getString(String key, String defvalue) {
        return sp.getString(key, defvalue);
    }

    private static void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    private static int getInt(String key, int defvalue) {
        return sp.getInt(key, defvalue);
    }

    private static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    private static boolean getBoolean(String key, boolean defvalue) {
        return sp.getBoolean(key, defvalue);
    }
    
    private static void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }
    
    private static long getLong(String key, long defvalue) {
        return sp.getLong(key, defvalue);
    }   
}
