/*
 * Builds and sends the SDK's tracking HTTP calls: a GET for a tracking URL, a GET for the campaign
 * count that is handed to the registered listener, and form-encoded POSTs for logs and
 * activations. Credentials, package id, referer and logs base URL are static and shared by every
 * instance, so their setters must run before any request that reads them. Each instance keeps its
 * interceptor and lazily caches Play Services availability and advertising id info, reusing them
 * across its own calls. Every request goes through HttpRequester, and failures are caught and
 * logged, printed or ignored rather than thrown to the caller.
 */
package com.lanvanex.fello_play.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CampaignTracker {
	/**
	 * Query fragment used when the availability check throws; it carries the same "0" that sendLog
	 * and sendActivation send as a form field.
	 */
	private static final String FLAG_NOT_USE_GOOGLE_PLAY_SERVICE = "&google_play_available=0";
	
	/**
	 * Value of the "os" form field in log and activation posts.
	 */
	private static final String OS = "1";
	
	/**
	 * Passed to every HttpRequester.execute call, so its beforeRequest and afterRequest wrap each
	 * request.
	 */
	private RequestInterceptor hook = null;
	
	/**
	 * Per-instance cache of "1" or "0". It is set only when the check returns, so if the check
	 * throws it stays null and the next call tries again.
	 */
	private String googlePlayAvailable = null;
	
	/**
	 * Null until a fetch succeeds. Any failure just leaves the ad id fields out of that request.
	 */
	private AdvertisingIdClient.Info adIdInfo = null;
	
	/**
	 * Static, so it is shared by every tracker. Set through setAppCredentials.
	 */
	static private String appId;
	
	static private String appToken;
	
	static private String packageId;
	
	/**
	 * Concatenated as-is into the tracking and count query strings.
	 */
	static private String referer;
	
	/**
	 * Read only by sendLog.
	 */
	static private String logsBaseUrl;
	
	public CampaignTracker(RequestInterceptor requestInterceptor){
		this.hook = requestInterceptor;
	}
	
	public static void setPackageId(final String packageId){
		CampaignTracker.packageId = packageId;
	}
	
	public static void setAppCredentials(final String appId, final String appToken){
		CampaignTracker.appId = appId;
		CampaignTracker.appToken = appToken;
	}
	
	public static void setLogsBaseUrl(final String logsBaseUrl){
		CampaignTracker.logsBaseUrl = logsBaseUrl;
	}
	
	public static void setReferer(final String referer){
		CampaignTracker.referer = referer;
	}
	
	public String fetchTrackingUrl(){
		String trackingUrl = null;
		UrlBuilder builder = new UrlBuilder();
		builder.setBaseUrl(SdkContext.getInstance().appsBaseUrl);
		builder.setPath("apps/" + CampaignTracker.appId + "/tracking" + "?referer=" + CampaignTracker.referer);
		String url = "";
		try {
			// If building fails, url stays "" and the resulting request failure is caught below.
			url = builder.build().toString();
		}catch(URISyntaxException e){
			ErrorLogger.log(e);
		}
		try {
			HttpRequester requester = new HttpRequester();
			HttpGet httpGet = new HttpGet(url);
			JSONObject obj = new JSONObject(requester.execute(hook, httpGet));
			// A non-2xx status or a connection failure lands in the empty HttpStatusException
			// handler, so it returns null with nothing logged.
			if(!obj.getString("tracking_url").equals("null")){
				trackingUrl = obj.getString("tracking_url");
			}
		} catch (HttpStatusException e) {
			
		}catch(Throwable e){
			ErrorLogger.log(e);
		}
		return trackingUrl;
	}
	
	/**
	 * The packageId parameter shadows the static field, so market_id is the argument, not the
	 * value set through setPackageId.
	 */
	public void sendCampaignCount(String userKey, String campaignId, String packageId){
		UrlBuilder builder = new UrlBuilder();
		builder.setBaseUrl(SdkContext.getInstance().apiBaseUrl);
		
		String googlePlayUseText = "";
		try {
			final Context context = SdkContext.getInstance().getContext();
			if (googlePlayAvailable == null){
				googlePlayAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ? "1" : "0";
			}
			googlePlayUseText += "&google_play_available=" + googlePlayAvailable;
		}catch(Throwable e){
			// The fallback sends "0" but leaves the cache null.
			googlePlayUseText += FLAG_NOT_USE_GOOGLE_PLAY_SERVICE;
		}

		// get advertising Id if possible
		try {
			if (adIdInfo == null){
				adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkContext.getInstance().getContext());
			}
			googlePlayUseText += "&google_ad_id=" + adIdInfo.getId();
			googlePlayUseText += "&google_ad_id_limited=" + (adIdInfo.isLimitAdTrackingEnabled() ? "1" : "0");
		}catch(Throwable e){
		}
				

		// Example with availability "1" and an ad id present: the path ends in
		// "&referer=R&google_play_available=1&google_ad_id=ID&google_ad_id_limited=0".
		builder.setPath("api/v2/campaigns/count?app_id=" + CampaignTracker.appId + "&app_token=" + CampaignTracker.appToken + "&player_id=" + userKey + "&market_id=" + packageId + "&item_id=" + campaignId + "&referer=" + CampaignTracker.referer + googlePlayUseText);
		String url = "";
		try {
			url = builder.build().toString();
		}catch(URISyntaxException e){
			ErrorLogger.log(e);
		}
		try {
			HttpRequester requester = new HttpRequester();
			HttpGet httpGet = new HttpGet(url);

			// up to 5 attempts, waiting only after an empty response
			for (int attempt = 0; attempt < 5; attempt++) {
				String response = requester.execute(hook, httpGet);
				// Each attempt is described by the cases below. A null or blank body sleeps 2 s
				// and tries again, so up to about 10 s is spent blocking the calling thread. A
				// non-blank JSON body without "count" retries at once. A body that is not JSON, or
				// a non-2xx status, throws and ends all attempts.
				if(response != null && response.trim().length() > 0){
					JSONObject jobj = new JSONObject(response);
					if(jobj.has("count")){
						int count = jobj.getInt("count");
						// Runs on the calling thread. If no callback was set, getCallback returns
						// null and the resulting NullPointerException is caught and logged below.
						SdkRegistry.getCallback().setCampaignCount(count);
						return;
					}
				} else {
					Thread.sleep(2000);
				}
			}
		}catch (HttpStatusException e){
			e.printStackTrace();
		}catch(Throwable e){
			ErrorLogger.log(e);
		}
	}
	

	/**
	 * POSTs a UTF-8 form to logsBaseUrl/logs/{logName} carrying the viewer id, app id, os, package
	 * id, referer and Play Services fields. The payload JSON goes in the "json" field. The
	 * caller's payload object is modified, since viewer_id is put into it.
	 */
	public void sendLog(String logName, JSONObject payload){
		String gameId = SdkContext.getInstance().getViewerStore().getViewerId();
		UrlBuilder builder = new UrlBuilder();
		builder.setBaseUrl(CampaignTracker.logsBaseUrl);
		builder.setPath("logs/" + logName);
		String url = "";
		try {
			url = builder.build().toString();
		}catch(URISyntaxException e){ 
			ErrorLogger.log(e);
		}
		try {
			HttpRequester requester = new HttpRequester();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("viewer_id", gameId));
			// A null payload becomes an empty object, so "json" is at least {"viewer_id":...}.
			if (payload == null){
				payload = new JSONObject();
			}
			param.add(new BasicNameValuePair("app_id", CampaignTracker.appId));
			param.add(new BasicNameValuePair("os", CampaignTracker.OS));
			param.add(new BasicNameValuePair("package_id", CampaignTracker.packageId));
			param.add(new BasicNameValuePair("referer", CampaignTracker.referer));
			payload.put("viewer_id", gameId);
			
			try {
				final Context context = SdkContext.getInstance().getContext();
				if (googlePlayAvailable == null){
					googlePlayAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ? "1" : "0";
				}
				param.add(new BasicNameValuePair("google_play_available", googlePlayAvailable));
			}catch(Throwable e){
				param.add(new BasicNameValuePair("google_play_available", "0"));
			}
			try {
				if (adIdInfo == null){
					adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkContext.getInstance().getContext());
				}
				param.add(new BasicNameValuePair("google_ad_id", adIdInfo.getId()));
				param.add(new BasicNameValuePair("google_ad_id_limited", adIdInfo.isLimitAdTrackingEnabled() ? "1" : "0"));
			}catch(Throwable e){
			}
			
			// Added after viewer_id was put into the payload, so the serialized JSON includes it.
			param.add(new BasicNameValuePair("json", payload.toString()));
			httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
			requester.execute(hook, httpPost);
		} catch (HttpStatusException e) {
		} catch(Throwable e){
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * POSTs to apps/{appId}/activations. The argument is sent twice, as viewer_id and user_id,
	 * along with the Play Services fields, os and referer.
	 */
	public void sendActivation(String gameId){
		UrlBuilder builder = new UrlBuilder();
		builder.setBaseUrl(SdkContext.getInstance().appsBaseUrl);
		builder.setPath("apps/" + CampaignTracker.appId + "/activations");
		String url = "";
		try {
			url = builder.build().toString();
		}catch(URISyntaxException e){
			ErrorLogger.log(e);
		}
		try {
			HttpRequester requester = new HttpRequester();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("viewer_id", gameId));

			try {
				final Context context = SdkContext.getInstance().getContext();
				if (googlePlayAvailable == null){
					googlePlayAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ? "1" : "0";
				}
				param.add(new BasicNameValuePair("google_play_available", googlePlayAvailable));
			}catch(Throwable e){
				param.add(new BasicNameValuePair("google_play_available", "0"));
			}
			
			try {
				if (adIdInfo == null){
					adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(SdkContext.getInstance().getContext());
				}
				param.add(new BasicNameValuePair("google_ad_id", adIdInfo.getId()));
				param.add(new BasicNameValuePair("google_ad_id_limited", adIdInfo.isLimitAdTrackingEnabled() ? "1" : "0"));
			}catch(Throwable e){
			}
			
			param.add(new BasicNameValuePair("os", CampaignTracker.OS));
			param.add(new BasicNameValuePair("user_id", gameId));
			param.add(new BasicNameValuePair("referer", CampaignTracker.referer));
			httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
			
			requester.execute(hook, httpPost);
		} catch (HttpStatusException e) {
			// Here non-2xx or connection failures are only printed, not passed to ErrorLogger.
			e.printStackTrace();
		} catch (Throwable e){
			ErrorLogger.log(e);
		}
	}

	
}
