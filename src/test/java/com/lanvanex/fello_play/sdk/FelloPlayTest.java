/*
 * Robolectric tests of the fello_play SDK running inside the app, checked against the server
 * returned by TestApp.server(). Before each test, signIn stores a token, linked player id and
 * session in preferences and reports MainActivity as the top task. Helpers install a package with
 * a launcher activity and open the reward game's page through a deep link. The tests then check
 * started intents, calls into the payment screen's WebViewClient, and the requests and state the
 * server recorded.
 */
package com.lanvanex.fello_play.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.view.MenuItem;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.UriHolder;
import com.lanvanex.rockuapps.community.util.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// fello_play SDK joined to the app: offers/payment screen from a game's gem menu, campaign count badge,
// activation and tracking URL, events, partner app launch, the task queue.
@RunWith(RobolectricTestRunner.class)
public class FelloPlayTest {
    private StubServer s;
    private Application app;

    @Before
    public void signIn() {
        // The server is fetched before the token, because the token is issued by it for the
        // signed-in test user.
        s = TestApp.server();
        TestApp.notFirstRun();
        app = RuntimeEnvironment.getApplication();
        String token = s.token(StubServer.ALICE);
        // user_id_in_media_1 links the user to a player id for media 1; the offers URL and
        // campaign count use it.
        app.getSharedPreferences("myprefs", 0).edit().putString("token", token).putString("community_user_id", StubServer.ALICE)
                .putString("notification_id", "").putString("user_id_in_media_1", "p-alice").commit();
        // The saved session gives the SDK the user id and name it puts in partner app launch
        // extras.
        new SessionStore(app).saveSession(new UserAccount(StubServer.ALICE, "c-alice", "Alice", "http://img/alice.png", "fb-alice", token, 1));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.numActivities = 1;
        // The ActivityManager shadow reports one task with MainActivity on top, for code that
        // reads running tasks.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Adding an activity with a MAIN/LAUNCHER filter lets package manager launch-intent
        // lookups find the package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
    }

    // the game page of the reward game (media 1), its gem menu shown
    private MainActivity openGame(boolean gemReceiver) {
        // Whether media 1 is marked as a gem receiver is set before the activity starts, so it is
        // in place when the game page is built.
        new AppPreferences(app).setGemReceiver(1, gemReceiver);
        install("com.example.rockupuzzle");
        MainActivity a = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // the games list has loaded before the link to the game is followed (as a push's link arrives)
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(a.getWindow().getDecorView()).contains("Rocku Puzzle")));
        // A short idle lets list loading settle before the link is posted.
        TestApp.idle(500);
        // The link is posted on the bus the same way a push notification's link is delivered.
        BusProvider.getBus().post(new UriHolder(Uri.parse("rockuapps://action/media/1")));
        // Waits until the toolbar menu holds the gem item, which means the game page's menu has
        // been inflated.
        assertTrue(TestApp.idleUntil(() -> gemItem(a) != null));
        return a;
    }

    private static MenuItem gemItem(MainActivity a) {
        // Returns null until the game page's menu is inflated.
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_receiver_gem);
    }

    @Test
    public void gemMenuOpensOffersAndThePaymentScreenReportsCompletion() throws Exception {
        MainActivity a = openGame(true);
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_receiver_gem, 0);
        TestApp.idle(100);
        // The gem action starts the PaymentActivity rather than opening anything inside
        // MainActivity.
        Intent offers = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), offers.getComponent().getClassName());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, offers).setup().get();
        assertTrue(TestApp.idleUntil(() -> shadowOf(pay.webView).getLastLoadedUrl() != null));
        String url = shadowOf(pay.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(s.url() + "/fello_play/api/v2/campaigns?"));
        // The player id comes from preferences and the market id is 1; the surrounding ampersands
        // show both sit between other parameters.
        assertTrue(url, url.contains("&player_id=p-alice&market_id=1&"));
        assertTrue(url, url.contains("&google_play_available="));

        // the billing page completes the payment (the stand-in serves it unpaid): its completion URL finishes loading
        WebViewClient client = shadowOf(pay.webView).getWebViewClient();
        // Query values on the completion URL fill in the purchase fields: count 50, price 1.99 and
        // transaction t-9.
        client.onPageFinished(pay.webView, s.url() + "/pay/done?complete=1&count=50&price=1.99&currency=USD&price_in_usd=1.99&transaction_id=t-9");
        assertEquals(50, pay.purchasedCount);
        assertEquals("1.99", pay.price);
        assertEquals("t-9", pay.transactionId);
        // The close: scheme is handled by the screen itself and finishes it.
        assertTrue(client.shouldOverrideUrlLoading(pay.webView, "close:"));
        assertTrue(pay.isFinishing());
        // the app's delegate got the completed purchase
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void paymentScreenShowsLoadErrorRetriesAndLeavesForExternalLinks() {
        MainActivity a = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Opening offers directly, without the gem menu, needs no game page.
        FelloPlayApi.openOffers(a, "p-alice", "1");
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(TestApp.idleUntil(() -> shadowOf(pay.webView).getLastLoadedUrl() != null));
        ViewGroup root = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        // The error view is the second child of the screen's root layout.
        ViewGroup errorView = (ViewGroup) root.getChildAt(1);
        WebViewClient client = shadowOf(pay.webView).getWebViewClient();
        // A failed load shows the error view.
        client.onReceivedError(pay.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(pay.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, errorView.getVisibility());

        String first = shadowOf(pay.webView).getLastLoadedUrl();
        // The error view's second child acts as retry; it must load a URL different from the first
        // one.
        errorView.getChildAt(1).performClick();
        assertTrue(TestApp.idleUntil(() -> !first.equals(shadowOf(pay.webView).getLastLoadedUrl())));
        client.onPageFinished(pay.webView, shadowOf(pay.webView).getLastLoadedUrl());
        // A finished load hides the error view again, using INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, errorView.getVisibility());
        // A page without completion parameters does not count as a payment.
        assertFalse(pay.paymentCompleted);

        // Store links are handed to the system, and the payment screen finishes.
        assertTrue(client.shouldOverrideUrlLoading(pay.webView, "market://details?id=com.example.starracer"));
        assertTrue(pay.isFinishing());
        assertEquals("market://details?id=com.example.starracer", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void campaignCountShowsTheGemMenu() {
        // no linked player: the app itself asks for no count, the SDK is called by hand
        app.getSharedPreferences("myprefs", 0).edit().remove("user_id_in_media_1").commit();
        MainActivity a = openGame(false);
        assertFalse(gemItem(a).isVisible());
        String api = SdkContext.apiBaseUrl;
        // The API base is pointed at an unserved path, so this count request fails; the menu must
        // stay hidden.
        SdkContext.apiBaseUrl = s.url() + "/nowhere/";
        SdkRegistry.createTracker().sendCampaignCount("p-alice", "c1", "1");
        // Restored right after, since later requests in this test must reach the working endpoint.
        SdkContext.apiBaseUrl = api;
        TestApp.idle(200);
        assertFalse(gemItem(a).isVisible());

        // the count is not ready at first (an empty answer): the SDK asks again
        s.emptyCampaignCounts(1);
        // Count requests are tallied before the call so only this call's requests are compared.
        long asked = s.requests().stream().filter(r -> r.contains("/campaigns/count?")).count();
        SdkRegistry.createTracker().sendCampaignCount("p-alice", "c1", "1");
        // Exactly two requests: the first gets the one empty answer set up above, the second the
        // real count.
        assertEquals(asked + 2, s.requests().stream().filter(r -> r.contains("/campaigns/count?")).count());
        assertTrue(TestApp.idleUntil(() -> gemItem(a).isVisible()));
    }

    @Test
    public void activationTrackingUrlAndEventsReachTheServer() throws Exception {
        // Before any country is set the SDK reports unknown.
        assertEquals("unknown", FelloPlayApi.getCountryCode());
        FelloPlayApi.setCredentials("c1", "token-1");
        // run() is called on the test thread, so the activation is recorded before the next line
        // checks it.
        new ActivationTask("viewer-7").run();
        org.json.JSONArray activations = s.sdkState().getJSONArray("activations");
        // The newest activation carries the app id set with setCredentials and the viewer id given
        // to the task.
        assertEquals("c1", activations.getJSONObject(activations.length() - 1).getString("app_id"));
        assertEquals("viewer-7", activations.getJSONObject(activations.length() - 1).getString("viewer_id"));
        // The tracking URL is built from the app id; no referer is set, so it reads referer=null.
        assertEquals(s.url() + "/fello_play/track/c1?referer=null", SdkRegistry.createTracker().fetchTrackingUrl());

        String viewer = SdkContext.getInstance().getViewerStore().getViewerId();
        FelloPlayApi.sendEvent("level_up");
        // Events are sent in the background, so the test waits until the log holds the stored
        // viewer id, then checks the event name.
        assertTrue(TestApp.idleUntil(() -> s.sdkState().getJSONArray("logs").toString().contains("\"viewer_id\":\"" + viewer + "\"")));
        assertTrue(s.sdkState().getJSONArray("logs").toString().contains("\"name\":\"level_up\""));
    }

    @Test
    public void launchesAPartnerAppWithTheUserOrItsStorePage() {
        MainActivity a = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        install("com.example.starracer");
        // An installed partner app gets an explicit launch intent carrying the user's id, name and
        // this app's package as referer.
        FelloPlayApi.launchApp(a, "com.example.starracer");
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.starracer", launch.getComponent().getPackageName());
        assertEquals(StubServer.ALICE, launch.getStringExtra("user_id"));
        assertEquals("Alice", launch.getStringExtra("user_name"));
        assertEquals(app.getPackageName(), launch.getStringExtra("referer"));

        // An app that is not installed sends the user to its store page with ACTION_VIEW instead.
        FelloPlayApi.launchApp(a, "com.example.farmdays");
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void taskServiceRunsQueuedTasksOneAtATimePriorityFirst() {
        // Tasks run off the test thread, so every access to the list is synchronized.
        List<String> runs = new ArrayList<>();
        TaskService service = new TaskService();
        for (String name : new String[]{"a", "b", "urgent"}) {
            service.enqueue(new BackgroundTask() {
                @Override
                protected void activateCampaign() {
                    synchronized (runs) {
                        // A trailing ! would mark a task that ran while the service was not busy;
                        // the expected list has none.
                        runs.add(name + (service.isBusy() ? "" : "!"));
                    }
                }
            }, null, name.equals("urgent") ? 1 : 0);
        }
        service.startPolling();
        // Waits until all three tasks have run before the order is checked.
        assertTrue(TestApp.idleUntil(() -> { synchronized (runs) { return runs.size() == 3; } }));
        // Equal-priority tasks keep their queue order after the urgent one.
        assertEquals(java.util.Arrays.asList("urgent", "a", "b"), runs);
        // Polling is stopped so the service thread does not outlive the test.
        service.stopPolling();
    }
}
