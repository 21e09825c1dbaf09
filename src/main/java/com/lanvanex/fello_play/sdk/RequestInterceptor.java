/*
 * Logs each request's HTTP method and URI at debug level, with the prefix request at the start
 * hook and done at the end hook.
 */
package com.lanvanex.fello_play.sdk;

import android.util.Log;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * called by HttpRequester before and after each request
 */
public class RequestInterceptor {
	private static final String TAG = "FelloPlay";

	public void beforeRequest(HttpUriRequest request){
		Log.d(TAG, "request " + request.getMethod() + " " + request.getURI());
	}

	public void afterRequest(HttpUriRequest request){
		Log.d(TAG, "done " + request.getMethod() + " " + request.getURI());
	}
}
