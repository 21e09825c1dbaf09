/*
 * Two share flows on MainActivity are driven through Robolectric. The Facebook test signs in a
 * fresh player, sets a Facebook access token, opens a board by deep link and taps share, then
 * looks for a started FacebookActivity whose extras carry a link to the server's thread page. The
 * Twitter test feeds a cancelled result back to the activity for the tweet composer's request code
 * and expects a toast.
 */
package com.lanvanex.rockuapps.community.presentation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.fragment.ThreadListFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// Sharing a thread to Facebook (SharePresenter, the served SDK) and a Twitter share that comes back cancelled.
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void facebookShareOfAThreadOpensTheShareDialog() {
        // The controller is kept because Shell.send needs it to deliver the board link later.
        ActivityController<MainActivity> c = Shell.start(Shell.newPlayer("Jo"), (String) null);
        MainActivity a = c.get();
        TestApp.idle(1000); // the games list is loaded (and stored)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET"); // granted at install
        // A current token is set before sharing; it carries publish_actions, the permission
        // requested for posting.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-jo",
                Collections.singletonList("publish_actions"), null, null, null, null));
        Shell.send(c, "rockuapps://action/boards/11?media_id=1");
        // The wait covers both the fragment and its share view, since the click below needs the
        // view to exist.
        assertTrue(TestApp.idleUntil(() -> Shell.find(a, ThreadListFragment.class) != null
                && Shell.find(a, ThreadListFragment.class).getView().findViewById(R.id.action_share) != null));
        Shell.find(a, ThreadListFragment.class).getView().findViewById(R.id.action_share).performClick();
        TestApp.idle(100);
        // The share tap opens a chooser dialog; its Facebook entry starts the Facebook share.
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_share_facebook).performClick();
        TestApp.idle(300);
        Intent shown = null;
        // Every queued start is drained and the last one aimed at FacebookActivity is kept; shown
        // stays null if none was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(FacebookActivity.class.getName())) shown = i;
        }
        // The share link must point at the StubServer's thread share path, so the extras' string
        // form is searched for it.
        assertTrue(String.valueOf(shown.getExtras()).contains("link=" + StubServer.get().url() + "/share/threads/"));
    }

    @Test
    public void cancelledTweetShowsWhy() {
        MainActivity a = Shell.start(Shell.newPlayer("Jo"), (String) null).get();
        Intent tweet = new Intent("com.twitter.sdk.android.tweetcomposer.TWEET");
        // 103 is the request code the returned result is matched against; receiveResult delivers
        // the cancellation for this same intent with no data.
        a.startActivityForResult(tweet, 103);
        shadowOf(a).receiveResult(tweet, Activity.RESULT_CANCELED, null);
        TestApp.idle(100);
        // The latest toast must give the Twitter failure text.
        assertEquals(a.getString(R.string.rocku_twitter_share_failed), ShadowToast.getTextOfLatestToast());
    }
}
