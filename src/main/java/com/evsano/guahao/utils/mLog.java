/*
 * Thin wrappers over android.util.Log that log only while the static enable flag is true; it
 * starts true and nothing here changes it.
 */
package com.evsano.guahao.utils;

public final class mLog {
    private static boolean enable = true;
    public final static void v(String  aTag, String aMessage) {
        if (enable) {
            android.util.Log.v(aTag, aMessage);
        }
        
    }

    public final static void d(String aTag, String aMessage) {
        // Unlike v, the d, i, w and e methods also skip a null message instead of passing it on to
        // Log.
        if (enable && aMessage != null) {
             android.util.Log.d(aTag, aMessage);
        }
    }

    public final static void i(String aTag, String aMessage) {
        if (enable && aMessage != null) {
            android.util.Log.i(aTag, aMessage);
        }
        
    }

    public final static void w(String aTag, String aMessage) {
        if (enable && aMessage != null) {
            android.util.Log.w(aTag, aMessage);
        }
        
    }

    public final static void e(String aTag, String aMessage) {
        if (enable && aMessage != null) {
            android.util.Log.e(aTag, aMessage);
        }
        
    }
}
