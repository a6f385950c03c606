package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the sharing service's callback screen (a sign-in and sharing service that is not
 * rebuilt here): a plain activity that receives no callbacks.
 */
public class WXCallbackActivity extends Activity {
}
