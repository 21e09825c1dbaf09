/*
 * Watches the payment WebView. When a page finishes loading, it hides the loading layout, hides
 * the error view unless a load failed, clears history once after a fresh load, and copies
 * completion details from the URL query into the PaymentActivity. Connection, host-lookup and
 * timeout errors show the error view and set loadFailed, which RetryClickListener clears. URLs the
 * activity says to open externally are sent to an ACTION_VIEW intent and the activity finishes; a
 * URL with the close: scheme just finishes it.
 */
package com.lanvanex.fello_play.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

class PaymentWebViewClient extends WebViewClient {
	final PaymentActivity activity;
	final View view;
	final FrameLayout layout;

	PaymentWebViewClient(PaymentActivity activity, View view, FrameLayout layout) {
		this.activity = activity;
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.setVerticalScrollBarEnabled(true);
		view.requestLayout();
		layout.setVisibility(View.INVISIBLE);
		// when page loading is finished, the error view is hidden if no
		// error has occurred
		if (!activity.loadFailed) {
			this.view.setVisibility(View.INVISIBLE);
		}
		// PostOrLoadRunnable sets this before each load. Clearing history after that page finishes
		// means back navigation cannot return to earlier pages.
		if (activity.clearHistoryPending == true) {
			activity.webView.clearHistory();
			activity.clearHistoryPending = false;
		}

		// parse a url in order to detect if payment is finished properly
		Uri uri = Uri.parse(url);
		if (uri == null){
			return;
		}
		// Example: "...?complete=1&count=3&price=120" sets paymentCompleted to true and
		// purchasedCount to 3. A missing count also ends in 0, because Integer.valueOf(null)
		// throws NumberFormatException.
		if (uri.getQueryParameter("complete") != null) {
			activity.paymentCanceled = false;
			activity.paymentCompleted = true;
			try {
				activity.purchasedCount = Integer.valueOf(uri.getQueryParameter("count"));
			} catch (NumberFormatException e) {
				activity.purchasedCount = 0;
			}
			activity.price = uri.getQueryParameter("price");
			activity.currency = uri.getQueryParameter("currency");
			activity.priceInUsd = uri.getQueryParameter("price_in_usd");
			activity.transactionId = uri.getQueryParameter("transaction_id");
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (errorCode == WebViewClient.ERROR_CONNECT
				|| errorCode == WebViewClient.ERROR_HOST_LOOKUP
				|| errorCode == WebViewClient.ERROR_TIMEOUT) {
			this.view.setVisibility(View.VISIBLE);
			activity.loadFailed = true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isOverrided = false;
		if (activity.shouldOpenExternally(activity, url)) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.finish();
				isOverrided = true;
			} catch (android.content.ActivityNotFoundException anfe) {
				Toast.makeText(activity, anfe.getMessage(), Toast.LENGTH_LONG)
						.show();
				// Still returns true, so the WebView does not try to load a URL that no app could
				// open.
				isOverrided = true;
			}
		} else if (Uri.parse(url).getScheme().equals("close")) {
			activity.finish();
			isOverrided = true;
		}
		return isOverrided;
	}
}
