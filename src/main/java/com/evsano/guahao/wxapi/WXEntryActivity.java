/*
 * Subclasses the social SDK's WXCallbackActivity and adds nothing, so all behaviour comes from
 * that superclass.
 */
package com.evsano.guahao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
