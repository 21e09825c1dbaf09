package com.lanvanex.fello_play.sdk;

import java.net.URI;
import java.net.URISyntaxException;

class UrlBuilder {
	private String baseUrl = "";
	private String path = "";

	public void setBaseUrl(String baseUrl){
		this.baseUrl = baseUrl;
	}

	public void setPath(String path){
		this.path = path;
	}

	// the path may carry its own query string, so it is kept as written
	public URI build() throws URISyntaxException {
		return new URI(baseUrl + path);
	}
}
