/*
 * Static holder of the single SdkListener callback. It also creates each new tracker with
 * SdkContext's current request interceptor.
 */
package com.lanvanex.fello_play.sdk;

class SdkRegistry {
	
	private static SdkListener callback;
	
	public static CampaignTracker createTracker(){
		RequestInterceptor hook = SdkContext.getInstance().getRequestInterceptor();
		return new CampaignTracker(hook);
	}
	
	public static void setCallback(SdkListener callback){
		SdkRegistry.callback = callback;
	}
	
	public static SdkListener getCallback(){
		return SdkRegistry.callback;
	}
}
