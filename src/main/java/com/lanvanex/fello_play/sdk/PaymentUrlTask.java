/*
 * Runs off the UI thread. It appends Play Services availability and, when it can be fetched, the
 * advertising id and its limit flag to the base query text. It then posts a PostOrLoadRunnable
 * built from that text to the activity's handler. Both lookups are cached on the PaymentActivity,
 * so later tasks for the same activity skip them.
 */
package com.lanvanex.fello_play.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

class PaymentUrlTask extends AsyncTask<Void, Void, Void> {
	final PaymentActivity activity;
	final String baseUrl;
	final String method;
	final String targetUrl;

	PaymentUrlTask(PaymentActivity activity, String baseUrl, String method,
			String targetUrl) {
		this.activity = activity;
		this.baseUrl = baseUrl;
		this.method = method;
		this.targetUrl = targetUrl;
	}

	protected Void prepareUrl(Void... v) {
		String urlText = baseUrl;
		try {
			final Context context = SdkContext.getInstance().getContext();
			if (activity.googlePlayAvailable == null) {
				activity.googlePlayAvailable = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ? "1"
						: "0";
			}
			urlText += "&google_play_available=" + activity.googlePlayAvailable;
		} catch (Throwable e) {
			// A failed check sends "0" but leaves the cache null, so a later task checks again.
			urlText += "&google_play_available=0";
		}

		// get advertising Id if possible
		try {
			if (activity.adIdInfo == null) {
				activity.adIdInfo = AdvertisingIdClient
						.getAdvertisingIdInfo(activity);
			}
			urlText += "&google_ad_id=" + activity.adIdInfo.getId();
			urlText += "&google_ad_id_limited="
					+ (activity.adIdInfo.isLimitAdTrackingEnabled() ? "1" : "0");
		} catch (Throwable e) {
		}
		
		// Stored on the activity so RetryClickListener can post the same load again.
		activity.loadRunnable = new PostOrLoadRunnable(this, urlText);
	    activity.handler.post( activity.loadRunnable );

		return null;
	}

	@Override
	protected Void doInBackground(Void... v) {
		return prepareUrl(v);
	}

}
