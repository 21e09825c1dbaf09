/*
 * Appends the current epoch milliseconds as "timestamp" and marks history for clearing. It then
 * either POSTs the query text as the body to targetUrl or GETs targetUrl with the text after "?".
 * Each run, retries included, gets a fresh timestamp.
 */
package com.lanvanex.fello_play.sdk;

import java.util.Date;

class PostOrLoadRunnable implements Runnable {
	final PaymentUrlTask task;
	final String url;

	PostOrLoadRunnable(PaymentUrlTask task, String url) {
		this.task = task;
		this.url = url;
	}

	@Override
	public void run() {
		Date date = new Date();
		String paymentUrl = url;
		paymentUrl += "&timestamp=" + String.valueOf(date.getTime());
		task.activity.clearHistoryPending = true;
		if (task.method.equals("POST")) {
			task.activity.webView.postUrl(task.targetUrl, paymentUrl.getBytes());
		} else {
			task.activity.webView.loadUrl(task.targetUrl + "?" + paymentUrl);
		}
	}

}
