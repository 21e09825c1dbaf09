/*
 * Reads the whole entity as UTF-8, or "" when there is none, before checking the status, so a
 * non-2xx HttpStatusException still carries the server's body. Example: a 404 with body "x" throws
 * with status 404 and body "x", while a 204 with no entity returns "".
 */
package com.lanvanex.fello_play.sdk;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * reads a response body and throws HttpStatusException with the status code for non-2xx responses
 *
 */
class ResponseBodyHandler implements ResponseHandler<String>{
	
	final HttpRequester requester;

	ResponseBodyHandler(HttpRequester requester){
		this.requester = requester;
	}
	
	public String readBody(HttpResponse response) throws IOException {
		int statusCode = response.getStatusLine().getStatusCode();
		final String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
		if (statusCode < 200 || statusCode >= 300){
           	throw new HttpStatusException("failed to request", statusCode, body);
		}
		return body;
	}
	
	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		return readBody(response);
	}
}
