package com.lanvanex.rockuapps.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.MainThreadBus;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import stubserver.StubServer;

// Test helper: the stand-in server, the app's start and waiting for answers on the main looper.
public class TestApp {

    public static StubServer server() {
        // Binding to this action fails in the tests, so the app gets a refused bind instead of a
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // an installed app is signed; Robolectric's package has no signatures
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
        // each test is a new process for the app: its static state starts fresh
        setStatic(BusProvider.class, "bus", new MainThreadBus());
        // These static flags would otherwise keep the values a previous test left in the same JVM.
        for (String flag : new String[]{"refreshing", "profileLoaded", "userRefreshing", "mediaUploadInProgress", "initialized", "sessionRegistering"}) {
            setStatic(CommunityApi.class, flag, false);
        }
        CommunityApi.lastMessageIndex = Long.MIN_VALUE;
        // ButterKnife turns this off after a click and turns it back on through a main-looper
        // post; if a test ends before that post runs, every click in the next test would be
        // dropped.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Runs after the static resets, so nothing the server start triggers sees old state.
        return StubServer.start();
    }

    // The user's session as the app keeps it after signing in.
    public static void signIn(String userId) {
        // Called first so the statics are reset before the session is written.
        StubServer s = server();
        notFirstRun();
        Context app = RuntimeEnvironment.getApplication();
        String token = s.token(userId);
        // commit() writes before returning, so the activity started next reads these values.
        app.getSharedPreferences("myprefs", 0).edit().putString("token", token).putString("community_user_id", userId)
                .putString("notification_id", "").commit();
        new SessionStore(app).saveSession(new UserAccount(userId, "c-" + userId, s.user(userId).optString("name"), null, "fb-" + userId, token, 1));
        appTask();
    }

    // The system lists the app's task with MainActivity on top (Robolectric lists none).
    public static void appTask() {
        // numActivities is 1 here, while Community.start sets 2 for the same task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        task.numActivities = 1;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Works on private static fields only, since the target object is null. A missing name, a
     * wrong type or a static final field ends in a RuntimeException.
     */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // Runs the main looper until the condition holds (answers from the server arrive on it), at most 10 s.
    public static boolean idleUntil(Callable<Boolean> condition) {
        // 500 rounds of at least 20 ms make about 10 s, plus the time idle() takes. The condition
        // is checked after each idle, so a condition already true costs no sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
                Thread.sleep(20);
            } catch (Exception e) {
                // A condition that throws, for example on a view not yet there, ends the wait at
                // once instead of being retried.
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /**
     * Goes by wall-clock time, not Robolectric's clock, and runs the looper at least once for any
     * positive time. An interrupt ends it early without an error.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    // Skips the tutorial: the app treats this run as not the first one.
    public static void notFirstRun() {
        new AppPreferences(RuntimeEnvironment.getApplication()).setFirstRun(false);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Texts of the visible TextViews under a view, in order.
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden parent hides its whole subtree, whatever its children's visibility.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditTexts and Buttons are TextViews too, so typed input and button labels are listed.
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
