/*
 * Hosts the tutorial pager fragment and posts the results of activities it starts to the app's
 * event bus, where subscribed fragments can react to them. It can also log a friend-request event
 * to Facebook App Events.
 */
package com.lanvanex.rockuapps.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.lanvanex.rockuapps.community.fragment.SignUpResultListener;
import com.lanvanex.rockuapps.community.fragment.TutorialPagerFragment;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;

public class TutorialActivity extends AppCompatActivity implements SignUpResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tutorial_container, TutorialPagerFragment.newInstance(0), "tutorial_pager").commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result unchanged on the main thread, and subscribers tell the results
        // apart by request code.
        BusProvider.getBus().postOnMain(new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void onSignUpResult(int id) {
    }

    public void logFriendRequest() {
        AppEventsLogger.newLogger(this).logEvent("Send friend request");
    }
}
