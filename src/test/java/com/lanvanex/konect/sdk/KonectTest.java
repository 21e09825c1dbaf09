/*
 * Robolectric tests that drive the push SDK end to end against the stub server. startApp resets
 * the singleton SDK and the popup service's static state before every test. push and handle carry
 * an envelope through the listener service into the popup service. Tests then check the posted
 * notifications, the popup views in the service's window manager, and what the server's sdkState
 * holds for this install, keyed by the userId the SDK keeps in its preferences. Steps that wait on
 * network work poll with TestApp.idleUntil, and later advances the main looper past delayed work.
 */
package com.lanvanex.konect.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TestApp;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

// konect push SDK: registration, remote and local pushes, popup, launch from a push, toggle/tags, message center, logs.
@RunWith(RobolectricTestRunner.class)
public class KonectTest {
    /**
     * Stub server shared through TestApp; it is fetched again before each test, so assertions read
     * the instance that test's app talks to.
     */
    private StubServer s;
    private Application app;

    @Before
    public void startApp() throws Exception {
        s = TestApp.server();
        TestApp.notFirstRun();
        app = RuntimeEnvironment.getApplication();
        // the SDK is a process singleton: a previous test's app left it initialized with that app's context
        if (KonectSdkInstance.isInitialized() && KonectSdkInstance.getInstance().getContext() != app) {
            // Clearing the private static flag by reflection lets app.onCreate run the SDK setup
            // again, now bound to the current application.
            TestApp.setStatic(KonectSdkInstance.class, "initialized", false);
            app.onCreate();
        }
        // and popups that test left open, in a window manager gone with it
        Field popups = KonectNotificationsPopupService.class.getDeclaredField("popupViewList");
        // The popup list is static, so views from earlier tests would otherwise inflate the counts
        // popups() reports.
        popups.setAccessible(true);
        ((List<?>) popups.get(null)).clear();
        // With no window manager, popups() returns an empty list until this test's first popup is
        // shown.
        KonectNotificationsPopupService.windowManager = null;
    }

    private String uid() {
        // The SDK's own id for this install; stored and logged match server records against it.
        return app.getSharedPreferences("com_lanvanex_konect_sdk_push", 0).getString("userId", null);
    }

    // what the konect server stored for this install: a field of "devices"/"tags", or the whole entry (key null)
    private String stored(String map, String key) throws Exception {
        // devices and tags entries are JSON objects, while the read entry is an array, so the cast
        // only happens when a key is asked for.
        Object entry = s.sdkState().getJSONObject(map).opt(uid());
        // With key null the entry comes back as JSON text, for example a read list of one id gives
        // an array string that messageCenterSyncsListsAndMarksRead parses back.
        return entry == null ? null : key == null ? entry.toString() : ((JSONObject) entry).optString(key, null);
    }

    // the data ("json") of the konect log of that name this install sent, or null
    private String logged(String name) throws Exception {
        org.json.JSONArray logs = s.sdkState().getJSONArray("logs");
        for (int i = 0; i < logs.length(); i++) {
            // Logs from other installs on the shared server are skipped by the viewer_id check,
            // and the first matching entry wins.
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("name").equals(name) && uid().equals(log.optString("viewer_id"))) return log.getString("json");
        }
        return null;
    }

    // GCM delivers the envelope; the system runs the popup service on the intent the listener started
    private KonectNotificationsPopupService push(String envelope) {
        Bundle data = new Bundle();
        data.putString("message", envelope);
        // The listener reads the envelope from the message extra and, for a push it accepts,
        // starts the popup service with an intent.
        Robolectric.setupService(KonectNotificationsListenerService.class).onMessageReceived("YOUR_GCM_SENDER_ID", data);
        // Taking the next started service pops it from the shadow queue, so each push handles only
        // its own intent.
        return handle(shadowOf(app).getNextStartedService());
    }

    private KonectNotificationsPopupService handle(Intent intent) {
        // The service is created, then its intent is handled directly on the test thread, so the
        // work finishes before handle returns.
        KonectNotificationsPopupService service = Robolectric.buildService(KonectNotificationsPopupService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Lets UI work the service posted, such as adding the popup window, run before callers
        // inspect it.
        TestApp.idle(50);
        return service;
    }

    // processIntent runs 100 ms after the launcher's onCreate
    private static void later() {
        // Twice the 100 ms delay, so processIntent has surely run by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private List<Notification> notifications() {
        // Only notifications still posted are counted, so one cancelled by the popup's negative
        // button drops out.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<View> popups() {
        return KonectNotificationsPopupService.windowManager == null ? Collections.<View>emptyList()
                : ((ShadowWindowManagerImpl) Shadow.extract(KonectNotificationsPopupService.windowManager)).getViews();
    }

    private View popupButton(String name) {
        // The ids are looked up by resource name at run time; get(0) means the first popup shown,
        // and there must be one.
        return popups().get(0).findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    @Test
    public void registersForPushAndTheCommunityServerGetsTheId() throws Exception {
        // The SIM reports "jp", and the community server later holds "JP", so the country is
        // upper-cased on the way.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("jp");
        MainActivity activity = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The device entry only appears after registration has gone through, and its token is
        // compared next.
        assertTrue(TestApp.idleUntil(() -> stored("devices", null) != null));
        String token = KonectNotificationsAPI.getRegistrationId();
        assertFalse(token.isEmpty());
        assertEquals(token, stored("devices", "notifications_id"));
        assertEquals("1", stored("devices", "notifications_enabled"));

        // the app registers its device user (as its sign-up and guest start do)
        CommunityApi.registerDevice(activity, "", null, null, null, false);
        assertTrue(TestApp.idleUntil(() -> !app.getSharedPreferences("myprefs", 0).getString("community_user_id", "").isEmpty()));
        // The community server's device record links the same token, the SDK user id and the SIM
        // country.
        JSONObject device = s.device(app.getSharedPreferences("myprefs", 0).getString("community_user_id", ""));
        assertEquals(token, device.getString("notification_id"));
        assertEquals(uid(), device.getString("client_id"));
        assertEquals("JP", device.getString("sim_country"));
    }

    @Test
    public void remotePushShowsNotificationAndPopup() {
        // extra is a JSON string nested inside the envelope; "{}" carries no deep link.
        push("{\"id\":\"p1\",\"message\":\"Your friend posted\",\"extra\":\"{}\"}");
        assertEquals(1, notifications().size());
        assertEquals("Your friend posted", shadowOf(notifications().get(0)).getContentText());
        // The title is not in the envelope, so it comes from the app.
        assertEquals("Rocku", shadowOf(notifications().get(0)).getContentTitle());
        // Tapping the notification goes through the AppLauncherActivity trampoline rather than
        // straight to MainActivity.
        assertEquals(AppLauncherActivity.class.getName(),
                shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, popups().size());
        assertTrue(TestApp.texts(popups().get(0)).contains("Your friend posted"));
    }

    @Test
    public void pushWithAThumbnailIsPostedWithItAsTheLargeIcon() {
        // nanoTime makes the image URL unique, so no image cached by an earlier test can satisfy
        // the load.
        push("{\"id\":\"p1\",\"message\":\"New art\",\"thumbnail\":\"" + s.url() + "/images/thumb-" + System.nanoTime() + ".png\"}");
        System.gc(); // while the image loads
        assertTrue(TestApp.idleUntil(() -> {
            later(); // Picasso hands its loaded images on in batches, 200 ms apart
            return notifications().size() == 1;
        }));
        assertNotNull(notifications().get(0).getLargeIcon());
    }

    @Test
    public void duplicateWrongViewerMalformedAndDisabledPushesAreDropped() {
        // Four pushes yield one notification: the second repeats id p1, the third names another
        // viewer, the fourth is not JSON.
        push("{\"id\":\"p1\",\"message\":\"First\"}");
        push("{\"id\":\"p1\",\"message\":\"Again\"}");
        push("{\"id\":\"p2\",\"viewer_id\":\"someone-else\",\"message\":\"Not for you\"}");
        push("not json");
        assertEquals(1, notifications().size());
        assertEquals("First", shadowOf(notifications().get(0)).getContentText());
        assertEquals(1, popups().size());

        // Disabling takes a server round trip, so the test waits for the local flag before pushing
        // p3.
        KonectNotificationsAPI.setNotificationsEnabled(false);
        assertTrue(TestApp.idleUntil(() -> !KonectNotificationsAPI.isNotificationsEnabled()));
        push("{\"id\":\"p3\",\"message\":\"Muted\"}");
        // The only notification still says First, so the muted push p3 was never posted.
        assertEquals("First", shadowOf(notifications().get(0)).getContentText());
    }

    @Test
    public void popupClosesByButtonOrBackAndOpensTheAppOnTheLink() throws Exception {
        push("{\"id\":\"p1\",\"message\":\"One\"}");
        // The negative button both removes the popup and cancels its notification, as the two zero
        // counts below show.
        popupButton("com_lanvanex_konect_sdk_popup_button_negative").performClick();
        TestApp.idle(50);
        assertEquals(0, popups().size());
        assertEquals(0, notifications().size());

        push("{\"id\":\"p2\",\"message\":\"Two\"}");
        // The popup handles back only as a full press, so both down and up events are sent.
        popups().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popups().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestApp.idle(50);
        assertEquals(0, popups().size());

        // Escaped twice: the deep link is JSON inside the extra string, which is itself inside the
        // envelope and a Java literal.
        push("{\"id\":\"p3\",\"message\":\"Three\",\"extra\":\"{\\\"deeplink\\\":\\\"tab/notifications\\\"}\"}");
        popupButton("com_lanvanex_konect_sdk_popup_button_positive").performClick();
        TestApp.idle(50);
        assertEquals(0, popups().size());
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLauncherActivity.class.getName(), launcher.getComponent().getClassName());
        // setup runs the trampoline's lifecycle; it starts MainActivity and finishes itself.
        AppLauncherActivity trampoline = Robolectric.buildActivity(AppLauncherActivity.class, launcher).setup().get();
        assertTrue(trampoline.isFinishing());
        Intent main = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the system now lists the app's task, MainActivity on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Started with the trampoline's intent, MainActivity follows the tab/notifications link to
        // pager page 2 once later() has let processIntent run.
        MainActivity activity = TestApp.start(MainActivity.class, main);
        later();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertTrue(TestApp.idleUntil(() -> pager.getCurrentItem() == 2));
        // A launch coming from a push is logged under its own name instead of plain app_launch.
        assertTrue(TestApp.idleUntil(() -> logged("app_launch.by_schedule_push_notification") != null));
    }

    @Test
    public void pushTappedWhileTheAppRunsOpensItsLink() throws Exception {
        // Signed in, with the app left on page 3 and then sent to the background with an empty
        // task list, before the push arrives.
        TestApp.signIn(StubServer.ALICE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.pager);
        pager.setCurrentItem(3);
        later();
        c.pause().stop(); // the app goes to the background
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        push("{\"id\":\"p1\",\"message\":\"Carol\",\"extra\":\"{\\\"deeplink\\\":\\\"users/u-carol\\\"}\"}");
        // The notification's content intent wraps the launcher intent, which the test opens by
        // hand as a tap would.
        Intent launcher = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        AppLauncherActivity trampoline = Robolectric.buildActivity(AppLauncherActivity.class, launcher).setup().get();
        TestApp.appTask();
        // The running activity receives the trampoline's intent through newIntent and then comes
        // back to the front.
        c.newIntent(shadowOf(trampoline).getNextStartedActivity()).restart().resume();
        later();
        // The users/u-carol link opens that user's page inside the activity; popup windows are not
        // in this decor view.
        assertTrue(TestApp.idleUntil(() -> TestApp.texts(c.get().getWindow().getDecorView()).contains("Carol")));
        assertTrue(TestApp.idleUntil(() -> logged("app_launch.by_schedule_push_notification") != null));
    }

    @Test
    public void localNotificationIsScheduledFiredAndCancelled() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 3600000 ms is one hour ahead, under the tag crops.
        KonectNotificationsAPI.scheduleLocalNotification("Your crops are ready", new Date(System.currentTimeMillis() + 3600000L), "crops");
        // Rather than waiting an hour, the alarm's saved intent is handed to the receiver at once.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new KonectLocalNotificationsReceiver().onReceive(app, fired);
        // The receiver starts the popup service, which is run here just as for a remote push.
        handle(shadowOf(app).getNextStartedService());
        assertEquals("Your crops are ready", shadowOf(notifications().get(0)).getContentText());

        KonectNotificationsAPI.scheduleLocalNotification("Later", new Date(System.currentTimeMillis() + 3600000L), "later");
        // Counting first, then checking that cancelling by tag returns true and removes exactly
        // one alarm.
        int scheduled = shadowOf(alarms).getScheduledAlarms().size();
        assertTrue(KonectNotificationsAPI.cancelLocalNotification("later"));
        assertEquals(scheduled - 1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void tagsAreUploadedAndNotificationsTurnedOff() throws Exception {
        TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(TestApp.idleUntil(() -> stored("devices", null) != null));
        KonectNotificationsAPI.setTag("level", 12);
        KonectNotificationsAPI.setTag("team", "red");
        // The tags are uploaded only when flushed, so the test waits for the server to hold team
        // red.
        KonectNotificationsAPI.flushUnsentTags();
        assertTrue(TestApp.idleUntil(() -> "red".equals(stored("tags", "team"))));
        // optString turns the stored number into "12", which parses back to the int that was set.
        assertEquals(12, Integer.parseInt(stored("tags", "level")));

        KonectNotificationsAPI.setNotificationsEnabled(false);
        // The server holds "0" for the install, and the local flag agrees.
        assertTrue(TestApp.idleUntil(() -> "0".equals(stored("devices", "notifications_enabled"))));
        assertFalse(KonectNotificationsAPI.isNotificationsEnabled());

        // the server can't be reached: the setting stays as it was
        int port = ApiEndpoint.port;
        // Nothing listens on port 1, so the enable request fails.
        ApiEndpoint.port = 1;
        KonectNotificationsAPI.setNotificationsEnabled(true);
        TestApp.idle(500);
        // After a failed request the local setting keeps false; it only changes once the server
        // accepts it.
        assertFalse(KonectNotificationsAPI.isNotificationsEnabled());
        ApiEndpoint.port = port;
    }

    @Test
    public void messageCenterSyncsListsAndMarksRead() throws Exception {
        // The stub returns the new message's id, which the SDK's API uses as a string.
        long id = s.addKonectMessage("Spring event", s.url() + "/konect/messages/spring.html");
        KonectNotificationsAPI.updateMessages();
        assertTrue(TestApp.idleUntil(() -> KonectNotificationsAPI.getMessage(String.valueOf(id)) != null));
        assertEquals("Spring event", KonectNotificationsAPI.getMessage(String.valueOf(id)).get("title"));
        List<Map<String, Object>> messages = KonectNotificationsAPI.getStoredMessages();
        // At least two messages: the one just added and a welcome message the server already
        // holds.
        assertTrue(messages.size() >= 2);
        assertTrue(messages.toString().contains("Welcome to Rocku"));
        int unread = KonectNotificationsAPI.getUnreadMessageCount();
        // Every stored message starts unread, so the unread count equals the list size.
        assertEquals(messages.size(), unread);

        KonectNotificationsAPI.markMessagesRead(Collections.singletonList(String.valueOf(id)));
        // The unread count drops locally at once, before the server has the read list.
        assertEquals(unread - 1, KonectNotificationsAPI.getUnreadMessageCount());
        // The read ids and the new unread count reach the server separately, so the test waits for
        // both entries.
        assertTrue(TestApp.idleUntil(() -> stored("read", null) != null && stored("devices", null) != null));
        assertEquals(String.valueOf(id), new org.json.JSONArray(stored("read", null)).getString(0));
        assertEquals(String.valueOf(unread - 1), stored("devices", "unread_message_count"));
    }

    @Test
    public void appLaunchIsLoggedAndOverlayPermissionRequested() throws Exception {
        MainActivity activity = TestApp.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        later();
        assertTrue(TestApp.idleUntil(() -> logged("app_launch") != null));
        // The app_launch log's data carries sdk_version "1".
        assertEquals("1", new JSONObject(logged("app_launch")).getString("sdk_version"));

        // With true passed, the call shows a toast and opens the overlay settings screen for a
        // result.
        KonectNotificationsAPI.requestOverlayPermission(activity, true);
        assertEquals(app.getString(R.string.com_lanvanex_konect_sdk_req_overlays), ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.intent.getAction());
        // The result comes back under the SDK's PERMISSION_OVERLAY request code.
        assertEquals(KonectNotificationsAPI.PERMISSION_OVERLAY, settings.requestCode);
    }
}
