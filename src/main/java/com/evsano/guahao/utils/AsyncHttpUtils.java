/*
 * Routes GET and POST calls through one shared AsyncHttpClient with a 10 second timeout, held
 * behind a lazily created singleton. Each method logs the URL and then asks CommonUtils whether a
 * network is connected. If none is, it calls the handler's onFailure and then onFinish itself on
 * the caller's thread, with the network-error string, and sends nothing. Otherwise it hands the
 * URL, unchanged by formatURL, to the client.
 */
package com.evsano.guahao.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evsano.guahao.APP;
import com.evsano.guahao.R;

public class AsyncHttpUtils {

	private static AsyncHttpUtils instance = null;
	/**
	 * This is static but only assigned in the private constructor, so it stays null until
	 * getIntance has run once.
	 */
	private static AsyncHttpClient mAsyncHttpClient = null;

	private AsyncHttpUtils() {
		mAsyncHttpClient = new AsyncHttpClient();
		// The value is in milliseconds: 10000 is 10 seconds.
		mAsyncHttpClient.setTimeout(10000);
	}

	/**
	 * Being synchronized, two threads calling at once cannot each build a client.
	 */
	public synchronized static AsyncHttpUtils getIntance() {
		if (instance == null) {
			instance = new AsyncHttpUtils();
		}
		return instance;
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		mLog.d("360GuaHao", "get : " + url);
		if (!CommonUtils.getIntance().isNetworkAvailable()) {
			// The handler gets failure and finish before get returns, not later on the client's
			// callback path, and the check itself has already shown the network-error toast.
			responseHandler.onFailure(
					new Throwable(APP.context.getString(R.string.toast_network_error)));
			responseHandler.onFinish();
		} else {
			mAsyncHttpClient.get(formatURL(url), responseHandler);
		}
	}

	public void get(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		mLog.d("360GuaHao", "get : " + url);
		if (!CommonUtils.getIntance().isNetworkAvailable()) {
			responseHandler.onFailure(
					new Throwable(APP.context.getString(R.string.toast_network_error)));
			responseHandler.onFinish();
		} else {
			mAsyncHttpClient.get(formatURL(url), requestParams,
					responseHandler);
		}
	}
	
	public void post(String url, RequestParams requestParams,
			AsyncHttpResponseHandler responseHandler) {
		mLog.d("360GuaHao", "post : " + url);
		if (!CommonUtils.getIntance().isNetworkAvailable()) {
			responseHandler.onFailure(
					new Throwable(APP.context.getString(R.string.toast_network_error)));
			responseHandler.onFinish();
		} else {
			mAsyncHttpClient.post(formatURL(url),requestParams,
					responseHandler);
		}
	}
	
	public void post(String url, AsyncHttpResponseHandler responseHandler) {
		mLog.d("360GuaHao", "post : " + url);
		if (!CommonUtils.getIntance().isNetworkAvailable()) {
			responseHandler.onFailure(
					new Throwable(APP.context.getString(R.string.toast_network_error)));
			responseHandler.onFinish();
		} else {
			mAsyncHttpClient.post(formatURL(url),
					responseHandler);
		}
	}

	/**
	 * Every request method passes its URL through here, and the URL is returned exactly as given.
	 */
	private String formatURL(String url) {

		return url;
	}

}
