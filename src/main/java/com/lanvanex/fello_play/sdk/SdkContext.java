/*
 * Holds process-wide SDK state in one eagerly created instance: the application context, campaign
 * credentials, referer, viewer store, one request interceptor and the task service. initialize
 * must run before sendEvent or getViewerStore, since it creates the viewer store and task service,
 * may switch the shared base URLs to sandbox, and pushes the package id, logs URL, referer and
 * credentials into CampaignTracker. sendEvent queues an EventLogTask on the task service, and
 * openOffers launches PaymentActivity with a GET for the campaigns list carrying the credentials
 * and player details.
 */
package com.lanvanex.fello_play.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SdkContext {
	public static String appsBaseUrl = "https://apps.fello-play.example/";
	public static String apiBaseUrl = "https://api.fello-play.example/";
	public static String logsBaseUrl = "https://logs.fello-play.example/";
	public static String sandboxAppsBaseUrl = "https://sandbox-apps.fello-play.example/";
	public static String sandboxApiBaseUrl = "https://sandbox-api.fello-play.example/";
	public static String sandboxLogsBaseUrl = "https://sandbox-logs.fello-play.example/";

	private static final SdkContext instance = new SdkContext();

	private Context context;
	private String campaignId;
	private String campaignToken;
	private String referer;
	private ViewerStore viewerStore;
	private final RequestInterceptor requestInterceptor = new RequestInterceptor();
	private TaskService taskService;

	public static SdkContext getInstance(){
		return instance;
	}

	void initialize(Context context, String campaignId, String campaignToken, boolean sandboxMode, String referer){
		// Keeps the application context, so the singleton never holds on to an Activity.
		this.context = context.getApplicationContext();
		this.viewerStore = new ViewerStore(this.context);
		this.referer = referer;
		if(sandboxMode){
			// The base URLs are static, so sandbox mode changes them for the whole process; a
			// later initialize without sandbox leaves them switched.
			appsBaseUrl = sandboxAppsBaseUrl;
			apiBaseUrl = sandboxApiBaseUrl;
			logsBaseUrl = sandboxLogsBaseUrl;
		}
		CampaignTracker.setPackageId(this.context.getPackageName());
		// Read after the sandbox switch, so in sandbox mode the tracker gets the sandbox logs URL.
		CampaignTracker.setLogsBaseUrl(logsBaseUrl);
		CampaignTracker.setReferer(referer);
		setCredentials(campaignId, campaignToken);
		taskService = new TaskService();
		taskService.startPolling();
	}

	public Context getContext(){
		return context;
	}

	ViewerStore getViewerStore(){
		return viewerStore;
	}

	RequestInterceptor getRequestInterceptor(){
		return requestInterceptor;
	}

	void setCredentials(String campaignId, String campaignToken){
		this.campaignId = campaignId;
		this.campaignToken = campaignToken;
		CampaignTracker.setAppCredentials(campaignId, campaignToken);
	}

	void sendEvent(String eventName){
		// Passes no callback and priority 0; taskService exists only after initialize, so calling
		// this earlier throws NullPointerException.
		taskService.enqueue(new EventLogTask(eventName), null, 0);
	}

	void openOffers(Activity activity, String playerId, String marketId){
		// Example with campaignId abc, token t1, player p, market m and referer r:
		// app_id=abc&app_token=t1&player_id=p&market_id=m&referer=r&os=1; a null value appears as
		// the text null.
		String params = "app_id=" + campaignId + "&app_token=" + campaignToken + "&player_id=" + playerId
				+ "&market_id=" + marketId + "&referer=" + referer + "&os=1";
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(PaymentActivity.EXTRA_URL, apiBaseUrl + "api/v2/campaigns");
		intent.putExtra(PaymentActivity.EXTRA_METHOD, "GET");
		intent.putExtra(PaymentActivity.EXTRA_PARAMS, params);
		activity.startActivity(intent);
	}
}
