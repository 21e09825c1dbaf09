/*
 * Drives the Twitter share flow end to end on Robolectric, from a thread row on a game board to
 * the success toast. The test seeds the stub server with a user, a game link and a thread, and
 * puts an active session in the TwitterCore singleton. It then opens the board through a deep link
 * and taps through the row, the share action, the share chooser and the Twitter dialog. The @After
 * method clears that session, because the singleton outlives each test in the same process.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.fragment.ContentDetailFragment;
import com.lanvanex.rockuapps.community.modules.setting.Settings;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// A thread shared to Twitter from its detail screen: the share dialog's text, counter and tweet (Twitter stand-in).
@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {

    @After
    public void signOutOfTwitter() {
        // Setting a null active session signs out, so later tests start without a Twitter user.
        TwitterCore.getInstance().getSessionManager().setActiveSession(null);
    }

    @Test
    public void sharesAThreadToTwitter() {
        StubServer s = TestApp.server();
        // The user starts with no friends, which the empty array gives.
        String me = Settings.newUser("Tia", new String[0]);
        // Links the game to the new user before the board is opened with that game's media_id.
        s.call(me, "POST", "/users/" + me + "/media", "media_id", String.valueOf(StubServer.GAME));
        // A fixture user, not the signed-in one, posts the thread, so the share starts from
        // someone else's post.
        s.call(StubServer.BOB, "POST", "/boards/" + StubServer.BOARD + "/threads", "body", "Level 12 solved!");
        // The session's user name "tia_tweets" is checked on the dialog later on.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("t", "s"), 42, "tia_tweets"));
        MainActivity a = ProfileTest.start(me, "rockuapps://action/boards/" + StubServer.BOARD + "?media_id=" + StubServer.GAME);
        // Waits for the server reply to render the thread before the view is looked up again.
        assertTrue(TestApp.idleUntil(() -> Settings.withText(a.getWindow().getDecorView(), "Level 12 solved!") != null));
        View row = Settings.withText(a.getWindow().getDecorView(), "Level 12 solved!");
        while (row.getId() != R.id.main_item) row = (View) row.getParent();
        row.performClick();
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, ContentDetailFragment.class) != null));
        View share = Settings.find(a, ContentDetailFragment.class).getView().findViewById(R.id.action_share);
        assertTrue(TestApp.idleUntil(share::isShown));
        share.performClick();
        // The chooser is a plain Dialog rather than a fragment, so it is reached through
        // Robolectric's latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rocku_share_twitter).performClick();
        assertTrue(TestApp.idleUntil(() -> Settings.find(a, TwitterShareDialog.class) != null));
        TwitterShareDialog d = Settings.find(a, TwitterShareDialog.class);
        EditText text = (EditText) d.getView().findViewById(R.id.twitter_share_edit_text);
        TextView counter = (TextView) d.getView().findViewById(R.id.characters_num);
        int left = Integer.parseInt(counter.getText().toString());
        // Takes the text after the last newline as the URL; with no newline, lastIndexOf gives -1
        // and the whole text is used.
        String url = text.getText().toString().substring(text.getText().toString().lastIndexOf('\n') + 1);
        // The counter must equal 135 minus 23 minus the characters before the URL; for example, 40
        // such characters give 135 - 23 - 40 = 72.
        assertEquals(135 - 23 - (text.length() - url.length()), left);
        text.append("!");
        // Appending one character must lower the counter by exactly one, which shows the counter
        // follows edits live.
        assertEquals(left - 1, Integer.parseInt(counter.getText().toString()));
        // The draft starts with the thread body in quotes, a space, then the suffix string
        // resource.
        assertTrue(text.getText().toString().startsWith("\"Level 12 solved!\" " + a.getString(R.string.rocku_twitter_share_text_suffix)));
        assertEquals("tia_tweets", ((TextView) d.getView().findViewById(R.id.twitter_username)).getText().toString());
        d.getView().findViewById(R.id.tweet_button).performClick();
        // The tweet is sent asynchronously, so the test polls until the success toast text shows
        // up.
        assertTrue(TestApp.idleUntil(() -> a.getString(R.string.rocku_twitter_share_success).equals(ShadowToast.getTextOfLatestToast())));
    }
}
