/*
 * Shows short toasts from any thread by posting to the main looper. A single Toast is reused, so a
 * new message replaces the text of the one on screen instead of stacking.
 */
package com.evsano.guahao.utils;

import android.os.Handler;
import android.widget.Toast;

import com.evsano.guahao.APP;

public class ToastShow {
    private static Toast toast = null;
    private static Handler mHandler = new Handler(APP.context.getMainLooper());

    public static void show(final String text) {
        // Null or empty text is dropped without posting anything.
        if (text != null && !text.isEmpty()) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (null == toast) {
                        toast = Toast.makeText(APP.context, text, Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(text);
                    }
                    toast.show();
                }
            });
        }
    }
    
    public static void show(int resId){
    	show(APP.context.getString(resId));
    }
}
