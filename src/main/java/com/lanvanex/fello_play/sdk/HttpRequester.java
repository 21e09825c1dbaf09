/*
 * Runs one request on a new DefaultHttpClient per call, with 5-second connect and read timeouts,
 * and returns the body produced by ResponseBodyHandler. beforeRequest is called before the try
 * block, and afterRequest runs in the finally block after the connection manager shuts down, so it
 * runs whether the request succeeds or fails. IOExceptions other than HttpStatusException are
 * rethrown as HttpStatusException with status -1 and an empty body, so callers catch a single
 * checked type.
 */
package com.lanvanex.fello_play.sdk;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpRequester executes a request with 5 second timeouts, passing it to the request interceptor before and after
 *
 */
class HttpRequester {
	String tag = "HttpClient";
	
	public HttpRequester(){
	}
	
	public String execute(RequestInterceptor hook, HttpUriRequest request) throws HttpStatusException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String response;
		hook.beforeRequest(request);
		try{
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
			ResponseHandler<String> responseHandler = new ResponseBodyHandler(this);
	        response = httpClient.execute(request, responseHandler);
		} catch (HttpStatusException e) {
			throw e;
		} catch (IOException e) {
			throw new HttpStatusException("failed to request", -1, "");
		} finally {
            httpClient.getConnectionManager().shutdown();
			hook.afterRequest(request);
		}
        return response;
	}

}
