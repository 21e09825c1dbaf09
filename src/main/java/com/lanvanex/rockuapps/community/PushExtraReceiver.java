package com.lanvanex.rockuapps.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.UriHolder;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;
import org.json.JSONObject;

class PushExtraReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PushExtraReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Malformed JSON throws a JSONException that is only logged, so that broadcast
            // produces no deep link and no tracking.
            JSONObject extraJson = new JSONObject(intent.getStringExtra("extra"));
            if (extraJson.has("deeplink")) {
                Uri uri = getDeepLinkUri(extraJson);
                activity.postSticky(new UriHolder(uri));
            }

            if(extraJson.has("category")) {
                CommunityApi.trackEvent(context, "open",
                        extraJson.getString("category"),
                        CommunityApi.getUserId(context));
            }

        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }

    private Uri getDeepLinkUri(JSONObject json) throws JSONException {
        String deepLink = json.getString("deeplink");
        return Uri.parse("rockuapps://action/" + deepLink);
    }
}
