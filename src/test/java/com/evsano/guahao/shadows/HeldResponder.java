package com.evsano.guahao.shadows;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The HTTP library's main-thread handler holds its response handler only weakly. On a device the
 * main looper delivers a response at once; under Robolectric's paused looper the response waits
 * until the test idles the looper, and a garbage collection in between would drop it. This
 * handler holds its response handler for as long as its messages may come.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class HeldResponder {

	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
	}

	@Implementation
	protected void handleMessage(Message message) {
		ReflectionHelpers.callInstanceMethod(responder, "handleMessage", ClassParameter.from(Message.class, message));
	}
}
