/*
 * Connects the payment SDK's callbacks to the community app. The campaign count goes out through
 * the app's event bus with postOnMain, and URLs open in an outside viewer as a new task started
 * from the application. The user id and friend id come from the community API, and the name and
 * avatar from the stored session.
 */
package com.lanvanex.rockuapps.community;

import android.content.Intent;
import android.net.Uri;

import com.lanvanex.fello_play.sdk.SdkDelegate;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IntValueHolder;
import com.lanvanex.rockuapps.community.util.CommunityApi;

class FelloPlayDelegate implements SdkDelegate {
    final MainApplication application;

    FelloPlayDelegate(MainApplication application) {
        this.application = application;
    }

    @Override
    public void setCampaignCount(int count) {
        BusProvider.getBus().postOnMain(new IntValueHolder(count));
    }

    @Override
    public void openUrl(String url, String domain, boolean purchase) {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void openUrlWithParams(String url, String domain, boolean purchase, int amountPaid, String currencyPaid, String currencyCode, String transactionId) {
        // Only the URL is opened and the payment figures are not used; PaymentActivity.finish
        // calls this after a completed payment.
        openUrl(url, domain, purchase);
    }

    @Override
    public String getUserId() {
        return CommunityApi.getUserId(application);
    }

    @Override
    public String getFriendId() {
        // others add the user as a friend by the user's id
        return CommunityApi.getUserId(application);
    }

    @Override
    public String getUserName() {
        // Loads the stored session on every call; with no session the name is null, and the icon
        // below works the same way.
        UserAccount account = new SessionStore(application).loadSession();
        return account != null ? account.getName() : null;
    }

    @Override
    public String getUserIcon() {
        UserAccount account = new SessionStore(application).loadSession();
        return account != null ? account.getAvatar() : null;
    }
}
