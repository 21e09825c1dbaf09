/*
 * Checks CommunityApi against the shared StubServer, using a bare AppCompatActivity as the context
 * and "myprefs" as the store the API reads and writes. setUp clears the static sessionRegistering
 * flag before each test, so a registration left pending by another test cannot block this one.
 * Errors are observed in two ways: as IdTitlePair events posted on BusProvider's Otto bus, caught
 * by the Errors subscriber, or as a toast. Each callback sets a flag or counter held in an array,
 * so lambdas can change it while TestApp.idleUntil polls.
 */
package com.lanvanex.rockuapps.community.util;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.lanvanex.konect.sdk.KonectNotificationsAPI;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

// Rules the server calls rest on: device registration, the suspended-account answer, the local 401 without a token.
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    /**
     * The StubServer is shared across tests, which is why request-log checks count only entries
     * added after a baseline.
     */
    private StubServer server;
    private AppCompatActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = TestApp.server();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The same preferences file the API uses for the user id, token and version.
        prefs = activity.getSharedPreferences("myprefs", 0);
        CommunityApi.sessionRegistering = false; // as in a fresh process (the flag is static)
    }

    public static class Errors {
        final List<IdTitlePair> events = new ArrayList<>();

        @Subscribe
        public void onError(IdTitlePair event) {
            events.add(event);
        }
    }

    @Test
    public void registeringTheDeviceStoresTheSession() {
        // An array lets the lambda increment the count; expecting exactly 1 also catches a second
        // completion callback.
        int[] finished = {0};
        CommunityApi.initSession(activity, () -> finished[0]++);
        assertTrue(TestApp.idleUntil(() -> finished[0] == 1));

        // An empty default makes server.user fail to find anyone if no id was stored.
        String userId = prefs.getString("community_user_id", "");
        assertNotNull(server.user(userId));
        assertEquals(CommunityApi.getAppVersion(activity), prefs.getString("previous_app_version", "unset"));
        String pushId = KonectNotificationsAPI.getRegistrationId();
        // A null push registration id is expected to be stored as "", so the expected value is
        // mapped the same way.
        assertEquals(pushId == null ? "" : pushId, prefs.getString("notification_id", "unset"));
        assertNotNull(prefs.getString("token", null));

        // the stored token opens that user's session and the in-flight flag is cleared: registering again is accepted
        boolean[] registered = {false};
        // A second registration with the stored id must succeed, which shows the token and the
        // cleared in-flight flag from the first run.
        CommunityApi.registerDevice(activity, userId, null, () -> registered[0] = true, null, false);
        assertTrue(TestApp.idleUntil(() -> registered[0]));
        // A PUT on the user shows the second call updated the existing user instead of creating a
        // new one.
        assertTrue(server.requests().contains("PUT /api/v1/users/" + userId));
    }

    @Test
    public void aSuspendedAccountIsReportedOnTheBus() {
        String me = server.addUser("Ivo");
        // Storing the user id and a server token makes the API treat the device as signed in as
        // this user.
        prefs.edit().putString("community_user_id", me).putString("token", server.token(me)).commit();
        server.suspend(me, true);
        Errors errors = new Errors();
        // The subscriber is registered before the call, so the error event cannot be posted before
        // anyone listens.
        BusProvider.getBus().register(errors);
        boolean[] called = {false};
        try {
            CommunityApi.fetchFriends(activity, () -> called[0] = true);
            assertTrue(TestApp.idleUntil(() -> !errors.events.isEmpty()));
        } finally {
            BusProvider.getBus().unregister(errors);
            server.suspend(me, false);
        }
        // The suspended answer arrives as an event with id 0 and a title naming the account uuid;
        // the success callback must not run.
        assertEquals(0, errors.events.get(0).getId());
        assertEquals("This account has been suspended (uuid: " + me + ", contact support)", errors.events.get(0).getTitle());
        assertFalse(called[0]);
    }

    @Test
    public void withoutATokenTheRequestFailsLocally() {
        // Baseline of the shared request log, so only requests made by this test are checked.
        int sent = server.requests().size();
        boolean[] called = {false};

        // No token is stored in this test's preferences, so the call is expected to fail before
        // any request is sent.
        CommunityApi.fetchFriends(activity, () -> called[0] = true);

        // The callback still runs on failure, and the load-error toast is shown.
        assertTrue(TestApp.idleUntil(() -> called[0]));
        TestApp.idle(100);
        assertFalse(server.requests().subList(sent, server.requests().size()).stream().anyMatch(q -> q.contains("/friends?"))); // other tests' pollers may still ask
        assertEquals(activity.getString(R.string.rocku_loaderror_message), ShadowToast.getTextOfLatestToast());
    }
}
