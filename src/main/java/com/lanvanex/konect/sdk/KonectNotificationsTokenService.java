/*
 * Reacts to an Instance ID token refresh by queueing a new device registration request on the
 * SDK's shared request queue, so the server gets the new token.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;

import com.google.android.gms.iid.InstanceIDListenerService;

public class KonectNotificationsTokenService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		
		Context context = KonectSdkInstance.getInstance().getContext();
		DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest(context);
		
		KonectSdkInstance.getInstance().getRequestQueue().enqueue(deviceRegistrationRequest, null, 1);
	}
}
