/*
 * Coordinates a deep-link entry screen around the user's media and account state. handleReferrer
 * fetches the user's media when the intent has a "referer" extra. The handler chain may then call
 * saveMediaUsers, which stores the user and friend for the matched media on the server and opens
 * its category. checkSignupExpiry starts the pending-signup chain through SignupCheckTask. onStop
 * clears the handlers' Rx subscriptions and leaves the bus that onStart joined. A BooleanHolder on
 * the bus chooses between the login and main screens.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.presentation.ui.BooleanHolder;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.UriHolder;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

public class UserMediaPresenter extends BasePresenter<UserMediaView> {

    /**
     * Package-private so the handlers and runnables in this package can reach it as
     * presenter.view.
     */
    UserMediaView view;

    /**
     * FriendMediaSaveHandler and MediaReferrerHandler add their subscriptions here. clear() in
     * onStop unsubscribes them and leaves the composite usable for the next start.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Clears the stored session and cached data, then posts BooleanHolder(false), which
     * onActivationAlertEvent in a registered presenter turns into showMain.
     */
    public static void resetSession(Context context) {

        SessionStore accountStore = new SessionStore(context);

        accountStore.clearSession();

        clearCache(context);

        BusProvider.getBus().post(new BooleanHolder(false));
    }

    public static void clearCache(Context context) {
        AppPreferences preferences = new AppPreferences(context);

        preferences.removeMediaSortOrderNew();

        CommunityRepository store = new CommunityRepository(context);

        store.runTask((Runnable) null);
    }

    @Override
    public void onStart() {
        BusProvider.getBus().register(this);
    }

    public void handleReferrer(Intent intent) {

        // Without the extra, the method does nothing.
        if (intent.hasExtra("referer")) {
            Context context = view.getContext();

            CommunityRepository store = new CommunityRepository(context);

            AsyncHttpClient client = new AuthenticatedHttpClient(context);

            {
                // Each attempt times out after 5000 ms, and there is at most one retry, 5000 ms
                // after the failed attempt.
                client.setTimeout(5000);
                client.setMaxRetriesAndTimeout(1, 5000);
            }

            String userId = CommunityApi.getUserId(context);

            // A user id of "15" gives "/users/15/media", which is then appended to
            // ApiConfig.baseUrl.
            String path = "/users/{user_id}/media".replace("{user_id}", userId);

            String url = ApiConfig.baseUrl + path;

            // No request params are sent, and errors use the Notify display mode.
            client.get(url, new MediaReferrerHandler(this, context, null, ErrorDisplayMode.Notify, store, intent));
        }
    }

    @Override
    public void attachView(UserMediaView view) {
        this.view = view;
    }

    @Override
    public void onStop() {
        subscriptions.clear();

        BusProvider.getBus().unregister(this);
    }

    public void checkSignupExpiry() {
        Context context = view.getContext();

        SessionStore store = new SessionStore(context);

        UserAccount account = store.loadSession();

        // Only an account in the pending state starts the check. A null account or a null state
        // does nothing.
        if (account != null && account.getState() != null) {

            AccountStatus status = account.getState();

            if (status == AccountStatus.pending) {

                CommunityRepository appStore = new CommunityRepository(context);

                AppPreferences cacheCleaner = new AppPreferences(context);

                final String userId = CommunityApi.getUserId(context);

                // SignupCheckTask is passed as the follow-up for the profile fetch.
                CommunityApi.fetchUserProfile(view.getActionBar(), userId, false, new SignupCheckTask(this, context, store, appStore, cacheCleaner));
            }
        }
    }

    public void handleUserInMedia(String mediaId) {
        BusProvider.getBus().post(new UriHolder(Uri.parse("rockuapps://action/media/" + mediaId)));
    }

    /**
     * Called by ReferrerSubscriber with the matched media id and the intent's extras. That caller
     * ensures "user_id" is present. "friend_id" may be absent, in which case getString returns
     * null.
     */
    final void saveMediaUsers(String mediaId, Bundle extras) {
        Context context = view.getContext();

        // This is the same "myprefs" file that FriendMediaSaveHandler writes the per-media user
        // and friend ids into.
        SharedPreferences preferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        CommunityRepository store = new CommunityRepository(context);

        RequestParams params = new RequestParams();

        String currentUserId = CommunityApi.getUserId(context);

        String userId = extras.getString("user_id");
        String friendId = extras.getString("friend_id");

        {
            // The linked user goes under "id". Name and icon are sent only when present, and the
            // icon goes under "user_icon_url".
            params.put("id", userId);
            params.put("friend_id", friendId);

            if (extras.containsKey("user_name")) {
                params.put("user_name", extras.getString("user_name"));
            }

            if (extras.containsKey("user_icon")) {
                params.put("user_icon_url", extras.getString("user_icon"));
            }

            CommunityApi.addAdIdParams(params);
        }

        String baseUrl = ApiConfig.baseUrl;

        // Current user "15" and media "42" give baseUrl + "/users/15/user_in_media/42".
        String url = baseUrl + "/users/" + currentUserId + "/user_in_media/" + mediaId;

        AuthenticatedHttpClient client = new AuthenticatedHttpClient(context);

        // Errors are not displayed (ErrorDisplayMode.None). The context is passed twice: once for
        // the base handler and once for the profile refresh.
        client.put(url, params, new FriendMediaSaveHandler(this, context, null, ErrorDisplayMode.None, preferences, mediaId, userId, friendId, store, context));
    }

    @com.squareup.otto.Subscribe
    public void onActivationAlertEvent(BooleanHolder holder) {
        // true shows login; false shows main.
        if (holder.getValue()) {
            view.showLogin();

        } else {
            view.showMain();
        }
    }
}
