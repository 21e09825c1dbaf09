/*
 * Shows a full-screen WebView with a hidden error panel and a loading spinner stacked over it,
 * then starts a PaymentUrlTask built from the intent's url, method and params extras. The WebView
 * client and the retry listener each receive this activity together with the overlay views. The
 * activity's fields hold the load flags, the payment outcome and the purchase details. When the
 * activity finishes after paymentCompleted is set, the current page URL, its host, the purchase
 * count, price, currency and transaction id go to the registered SDK callback.
 */
package com.lanvanex.fello_play.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * shows the offers / payment page in a WebView
 */
public class PaymentActivity extends Activity {
	static final String EXTRA_URL = "url";
	static final String EXTRA_METHOD = "method";
	static final String EXTRA_PARAMS = "params";

	String googlePlayAvailable = null;
	AdvertisingIdClient.Info adIdInfo = null;
	Runnable loadRunnable;
	Handler handler;
	WebView webView;
	boolean loadFailed = false;
	boolean clearHistoryPending = false;
	/**
	 * Starts true while paymentCompleted starts false; finish reports to the callback only when
	 * paymentCompleted is set.
	 */
	boolean paymentCanceled = true;
	boolean paymentCompleted = false;
	int purchasedCount = 0;
	String price;
	String currency;
	String priceInUsd;
	String transactionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread.
		handler = new Handler();

		FrameLayout root = new FrameLayout(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout errorView = new LinearLayout(this);
		errorView.setOrientation(LinearLayout.VERTICAL);
		errorView.setGravity(Gravity.CENTER);
		errorView.setBackgroundColor(0xFFFFFFFF);
		// INVISIBLE rather than GONE keeps its full-size layout, so once shown it covers the page
		// beneath it.
		errorView.setVisibility(View.INVISIBLE);
		TextView errorText = new TextView(this);
		errorText.setText("Could not load the page.");
		errorView.addView(errorText);
		Button retryButton = new Button(this);
		retryButton.setText("Retry");
		errorView.addView(retryButton);
		root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout loadingFrame = new FrameLayout(this);
		loadingFrame.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Added last, so in the FrameLayout the loading frame draws above both the WebView and the
		// error panel.
		root.addView(loadingFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		retryButton.setOnClickListener(new RetryClickListener(this, loadingFrame));
		webView.setWebViewClient(new PaymentWebViewClient(this, errorView, loadingFrame));
		setContentView(root);

		Intent intent = getIntent();
		// getStringExtra yields null for any missing extra; the task receives the values in
		// params, method, url order.
		new PaymentUrlTask(this, intent.getStringExtra(EXTRA_PARAMS), intent.getStringExtra(EXTRA_METHOD), intent.getStringExtra(EXTRA_URL)).execute();
	}

	// store links and app schemes leave the WebView; "close:" is handled by the client
	boolean shouldOpenExternally(Context context, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// Play Store web links are sent out even though their scheme is https.
		if ("play.google.com".equals(uri.getHost())) {
			return true;
		}
		return scheme != null && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("close");
	}

	@Override
	public void finish() {
		if (paymentCompleted) {
			String url = webView.getUrl();
			// When the WebView has no URL, both the url and the host are passed as null.
			SdkRegistry.getCallback().openUrlWithParams(url, url != null ? Uri.parse(url).getHost() : null, true, purchasedCount, price, currency, transactionId);
		}
		super.finish();
	}
}
