package com.lanvanex.fello_play.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.Timer;

/**
 * Static entry points. Each call delegates to the SdkContext singleton.
 */
public class FelloPlayApi {
	static Timer timer = new Timer();

	/**
	 * get country code in ISO 3166-1 alpha-2 format                      
	 * @return country code in upper case
	 */
	public static String getCountryCode(){
		// Uses the SIM country, so a device without a SIM or with an empty value gets "unknown".
		// For example "jp" becomes "JP".
		final TelephonyManager tm = (TelephonyManager) SdkContext.getInstance().getContext()
		.getSystemService(Context.TELEPHONY_SERVICE);
		return (tm != null && tm.getSimCountryIso() != null && !tm.getSimCountryIso().equals(""))
		? tm.getSimCountryIso().toUpperCase()
		: "unknown";
	}
	
	/**
	 * url is a package name. If that app is installed, it is launched. Otherwise a fixed store
	 * page opens. Both intents use NEW_TASK because they may start outside a task.
	 */
	static void launchApp(Activity activity, String url){
		PackageManager pm = activity.getPackageManager();
		Intent  intent = pm.getLaunchIntentForPackage(url);
		if(intent != null){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
			Bundle bundle = buildUserBundle();
			// The user extras and the referer (this app's package name) are added only when all
			// four user values are present.
			if(bundle != null){
				intent.putExtras(bundle);
				intent.putExtra("referer", SdkContext.getInstance().getContext().getPackageName());
			}
			activity.startActivity(intent);
		}else{
			Uri uri = Uri.parse("https://www.store.example/apps/6/"); 
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent2);		
		}
	}
	
	/**
	 * Show Fello-Play campaigns.
	 * @param activity activity showing the campaigns
	 * @param playerId one's player id
	 * @param marketId market id
	 */
	static public void openOffers(Activity activity, String playerId, String marketId){
		SdkContext sdk = SdkContext.getInstance();
		sdk.openOffers(activity, playerId, marketId);
	}

	/**
	 * initialize SDK.                 
	 * @param context context required in initialization of Fello-Play SDK
	 * @param campaignId campaign id
	 * @param campaignToken one's campaign token
	 * @param sandboxMode sandbox mode flag
	 * @param delegate delegate
	 * @param referer referer
	 */
	static public void initialize(final Context context,
			final String campaignId,
			final String campaignToken,
			final boolean sandboxMode,
			final SdkDelegate delegate,
			final String referer){
		// The callback is registered before SdkContext initializes, so it is already set during
		// that step. Errors are logged, not passed to the caller.
		try {
			SdkRegistry.setCallback(new ListenerForwarder(delegate));
			SdkContext.getInstance().initialize(context, campaignId, campaignToken, sandboxMode, referer);
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * send events of application.
	 * @param eventName event name required
	 */
	static public void sendEvent(final String eventName){
		final SdkContext sdk = SdkContext.getInstance();
		sdk.sendEvent(eventName);
	}
	
	/**
	 * overwrite credentials used in requests                 
	 * @param campaignId campaign id
	 * @param campaignToken one's campaign token
	 */
	static public void setCredentials(final String campaignId, final String campaignToken){
		final SdkContext sdk = SdkContext.getInstance();
		sdk.setCredentials(campaignId, campaignToken);
	}
	
	
	/**
	 * Returns null unless the delegate gives a non-null user id, friend id, name and icon.
	 */
	static Bundle buildUserBundle(){
		String userKey = SdkRegistry.getCallback().getUserId();
		String userFriendKey = SdkRegistry.getCallback().getFriendId();
		String userName = SdkRegistry.getCallback().getUserName();
		String userIcon = SdkRegistry.getCallback().getUserIcon();
		Bundle ret = null;
		if(userKey != null && userName != null && userIcon != null && userFriendKey != null){
			ret = new Bundle();
			ret.putString("user_id", userKey);
			ret.putString("friend_id", userFriendKey);
			ret.putString("user_name", userName);
			ret.putString("user_icon", userIcon);
		}
		return ret;
	}
}
