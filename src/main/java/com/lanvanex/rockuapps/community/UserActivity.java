/*
 * Login/feed screen: onCreate sets up the toolbar, shows OptionLoginFragment in the container, and
 * creates two presenters bound to this activity. They are started and the activity joins the event
 * bus in onResume, then all of this is undone in onPause. Activity results are re-posted on the
 * bus, and bus IdTitlePair error events are passed to the banned presenter.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.fragment.OptionLoginFragment;
import com.lanvanex.rockuapps.community.presentation.deeplink.BannedPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.BannedView;
import com.lanvanex.rockuapps.community.presentation.deeplink.DialogManager;
import com.lanvanex.rockuapps.community.presentation.deeplink.SupportActivity;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

public class UserActivity extends android.support.v7.app.AppCompatActivity
        implements SupportActivity, BannedView {

    private DialogManager friendPresenter;
    private BannedPresenter userPresenter;

    /**
     * The fragment is added under the tag "FeedFragment", which is how it can be looked up later;
     * replace swaps out whatever is already in R.id.container.
     */
    private void showFeedFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                OptionLoginFragment.newInstance(R.id.container, false), "FeedFragment").commit();
    }

    /**
     * Sets result code 102 with the value under "data" but does not finish; the caller's finish or
     * back handling ends the activity.
     */
    void finishWithResult(int arg1) {
        Intent intent = new Intent();
        intent.putExtra("data", arg1);
        setResult(102, intent);
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so presenters using it cannot hold
        // the activity alive.
        return getApplicationContext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-posting the result on the bus lets subscribed fragments and presenters react to
        // results aimed at this activity.
        ActivityResultEvent event = new ActivityResultEvent(requestCode, resultCode, data);
        BusProvider.getBus().postOnMain(event);
    }

    @Override
    public void onBackPressed() {
        SessionStore sessionStore = new SessionStore(this);
        // Without a ready session, leaving by back sets result 102 with data 3 before
        // super.onBackPressed finishes the activity, so the caller can tell the user backed out of
        // login.
        if (!sessionStore.isSessionReady()) {
            finishWithResult(3);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_drawer_indicator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userPresenter = new BannedPresenter();
        userPresenter.setView(this);

        friendPresenter = new DialogManager();
        friendPresenter.attachView(this);

        showFeedFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        // Returning true with no items still lets the options menu exist, though it stays empty.
        return true;
    }

    /**
     * Otto delivers this only while the activity is registered, between onResume and onPause; the
     * IdTitlePair posted by ErrorDisplay for code 0 load errors arrives here.
     */
    @com.squareup.otto.Subscribe
    public void onErrorEvent(IdTitlePair event) {
        userPresenter.onErrorEvent(event);
    }

    @Override
    protected void onPause() {
        // onPause undoes onResume in reverse order: presenters stop first, then the activity
        // leaves the bus, so no event reaches a stopped presenter.
        userPresenter.unsubscribe();
        friendPresenter.detach();
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
        userPresenter.onStart();
        friendPresenter.start();
    }
}
