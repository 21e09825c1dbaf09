/*
 * Refreshes the stored account on whatever thread runs it. It fetches the current user's JSON and,
 * unless the body reports an error, replaces the user values in "myprefs" and saves the profile to
 * the repository.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.HttpApiClient;

import org.json.JSONObject;

final class AccountRefreshRunnable implements Runnable {
    final Context context;

    AccountRefreshRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The preferences are cleared only after the response has been parsed and checked. A
        // failed fetch, invalid JSON or an error body therefore leaves the old values in place.
        // Any exception is logged by its message only.
        try {
            String body = new HttpApiClient(context, false).fetchUrl(ApiConfig.baseUrl + "/users/" + CommunityApi.getUserId(context));
            JSONObject user = new JSONObject(body);
            if (ApiErrorChecker.hasError(user)) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
            CommunityApi.clearUserPrefs(prefs);
            CommunityApi.saveUserPrefs(prefs, user);
            new CommunityRepository(context).saveUserProfile(user);
        } catch (Exception e) {
            RockuLog.logError(e.getMessage());
        }
    }
}
