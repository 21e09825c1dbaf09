/*
 * Hosts the community main screen. On first run it opens the tutorial and finishes; otherwise it
 * adds MainFragment, sets up the share, Twitter, ban and dialog presenters and two local broadcast
 * receivers, and starts a background load through CommunityRepository whose result arrives on the
 * main thread. Push intents go to KonectNotificationsAPI on creation and on each new intent. The
 * activity is on the Otto bus only between onResume and onPause; there it forwards ban errors,
 * produces a pending deep link and turns back presses into bus events. onPause releases the
 * presenters in the reverse of the order onResume resumes them.
 */
package com.lanvanex.rockuapps.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.lanvanex.konect.sdk.KonectNotificationsAPI;
import com.lanvanex.rockuapps.community.presentation.deeplink.ActivityHost;
import com.lanvanex.rockuapps.community.presentation.deeplink.BannedPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.BannedView;
import com.lanvanex.rockuapps.community.presentation.deeplink.DialogManager;
import com.lanvanex.rockuapps.community.presentation.deeplink.SharePresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.SupportActivity;
import com.lanvanex.rockuapps.community.presentation.deeplink.TwitterSharePresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.TwitterView;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.lanvanex.rockuapps.community.presentation.ui.NavDirection;
import com.lanvanex.rockuapps.community.presentation.ui.NavDirectionHolder;
import com.lanvanex.rockuapps.community.presentation.ui.UriHolder;
import com.lanvanex.rockuapps.community.presentation.view.fragment.MainFragment;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity implements ActivityHost, TwitterView, BannedView, SupportActivity,
        com.lanvanex.rockuapps.community.fragment.SignUpResultListener {

    private PushExtraReceiver pushExtraReceiver;
    private RefreshReceiver refreshReceiver;
    private SharePresenter sharePresenter;
    private TwitterSharePresenter twitterSharePresenter;
    private BannedPresenter bannedPresenter;
    private DialogManager dialogManager;

    private UriHolder deepLink;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate skips onResume and onPause and goes straight to onDestroy,
        // which is why onDestroy checks pushExtraReceiver for null.
        if (new AppPreferences(this).isFirstRun()) {
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // MainFragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MainFragment.newInstance()).commit();
        }

        SharePresenter.initSdk(getApplicationContext());
        sharePresenter = new SharePresenter();
        sharePresenter.setView(this);
        TwitterSharePresenter.initTwitter(getApplicationContext());
        twitterSharePresenter = new TwitterSharePresenter();
        twitterSharePresenter.attachView(this);
        bannedPresenter = new BannedPresenter();
        bannedPresenter.setView(this);
        dialogManager = new DialogManager();
        dialogManager.attachView(this);

        pushExtraReceiver = new PushExtraReceiver(this);
        refreshReceiver = new RefreshReceiver(this);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(pushExtraReceiver, new IntentFilter("com_lanvanex_rockuapps_community_launch_by_push"));
        // Both are local receivers, so only broadcasts sent through LocalBroadcastManager in this
        // process reach them.
        broadcastManager.registerReceiver(refreshReceiver, new IntentFilter("com.lanvanex.konect.sdk.launch_from_remote_notification"));

        // The subscribe action runs on an io thread and VoidCallback receives the result on the
        // main thread.
        Observable.create(new SubscribeAction(this, new CommunityRepository(this)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VoidCallback(this));

        // Passes the launching intent first, then sets up notifications.
        KonectNotificationsAPI.processIntent(getIntent());
        KonectNotificationsAPI.setupNotifications();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newer intent instead of the one that created the
        // activity.
        setIntent(intent);
        KonectNotificationsAPI.processIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Registering this producer makes Otto call produceDeepLink for UriHolder subscribers, so
        // a link stored while paused is delivered now or when a subscriber registers later.
        BusProvider.getBus().register(this);
        sharePresenter.resume();
        twitterSharePresenter.resume();
        bannedPresenter.resume();
        dialogManager.resume();
    }

    @Override
    protected void onPause() {
        // Cleared first, so a postSticky during or after pause stores the link instead of posting
        // to a bus this activity is leaving.
        resumed = false;
        dialogManager.detach();
        bannedPresenter.pause();
        twitterSharePresenter.pause();
        sharePresenter.pause();
        // Paired with the register in onResume; the two calls must stay balanced across the
        // lifecycle.
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (pushExtraReceiver != null) {
            // refreshReceiver is created right after pushExtraReceiver, so the one null check
            // covers both.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pushExtraReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebroadcasts every activity result on the bus as an ActivityResultEvent for bus
        // subscribers.
        BusProvider.getBus().postOnMain(new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // The default back behavior is never invoked; whatever subscribes to NavDirectionHolder
        // decides, so with no subscriber back does nothing.
        BusProvider.getBus().post(new NavDirectionHolder(NavDirection.BACK));
    }

    @Subscribe
    public void onErrorEvent(IdTitlePair event) {
        // Arrives only while resumed, since the bus registration lasts only from onResume to
        // onPause.
        bannedPresenter.onErrorEvent(event);
    }

    // Otto has no sticky events: the deep link waits here until MainFragment subscribes
    void postSticky(UriHolder holder) {
        // Only the latest link is kept; a second call before delivery replaces the first.
        deepLink = holder;
        if (resumed) {
            // While resumed the bus registration is live, so the link is posted at once and
            // produceDeepLink clears it.
            BusProvider.getBus().post(produceDeepLink());
        }
    }

    @Produce
    public UriHolder produceDeepLink() {
        // Hands out the pending link once and clears it, so the same link is never delivered
        // twice; with nothing pending it returns null, which Otto does not dispatch.
        UriHolder holder = deepLink;
        deepLink = null;
        return holder;
    }

    @Override
    public Activity getActivity() {
        // Serves the presenter host interfaces with this activity; getContext below does the same.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSignUpResult(int id) {
    }
}
