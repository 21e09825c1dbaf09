/*
 * Process-wide holder for the push SDK's services, reached through one eagerly created instance.
 * initialize stores the application context, sets up ActiveAndroid and loads the XML config from a
 * resource found by name. It then creates the push preferences, message storage client, request
 * queue, registrar and callback adapter, and only then flags the instance as ready. Other classes
 * fetch these through the getters, hand SafeRunnables to the main-thread handler and queue event
 * requests; every getter returns null before initialize.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.activeandroid.ActiveAndroid;

import org.json.JSONObject;

final class KonectSdkInstance {
    private static final KonectSdkInstance instance = new KonectSdkInstance();
    /**
     * volatile, so a thread that reads true from isInitialized also sees every field assigned
     * before the flag was set.
     */
    private static volatile boolean initialized = false;

    /**
     * Bound to the main looper, so post and postDelayed run their tasks on the main thread
     * whichever thread calls them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private XmlConfig config;
    private PushPreferences notificationState;
    private MessageStorage messageStorage;
    private RequestQueue requestQueue;
    private Registrar registrar;
    private NotificationListener notificationListener;

    static KonectSdkInstance getInstance() {
        return instance;
    }

    static boolean isInitialized() {
        return initialized;
    }

    synchronized void initialize(Context context, IKonectNotificationsCallback callback) {
        this.context = context.getApplicationContext();
        ActiveAndroid.initialize(this.context);
        config = new XmlConfig(this.context, getResourceId("com_lanvanex_konect_sdk_config", "xml"));
        notificationState = new PushPreferences(this.context);
        messageStorage = new KonectApiClient();
        requestQueue = new RequestQueue();
        registrar = new Registrar();
        notificationListener = new KonectCallbackAdapter(callback);
        // Set last, so the flag turns true only after every service above exists.
        initialized = true;
    }

    Context getContext() {
        return context;
    }

    XmlConfig getConfig() {
        return config;
    }

    PushPreferences getNotificationState() {
        return notificationState;
    }

    MessageStorage getMessageStorage() {
        return messageStorage;
    }

    RequestQueue getRequestQueue() {
        return requestQueue;
    }

    Registrar getRegistrar() {
        return registrar;
    }

    NotificationListener getNotificationListener() {
        return notificationListener;
    }

    void post(SafeRunnable task) {
        handler.post(task);
    }

    void postDelayed(SafeRunnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Runs the task inline when already on the main thread, so it completes before submit returns;
     * from any other thread it is queued on the main handler.
     */
    void submit(SafeRunnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    void trackEvent(String eventName, JSONObject params) {
        // Queued at priority 0, so it waits behind any pending priority-1 requests.
        requestQueue.enqueue(new TrackEventRequest(eventName, params), null, 0);
    }

    /**
     * Resolves a resource id by name within the app's own package; getIdentifier returns 0 when
     * the name is not found.
     */
    int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    View findView(View parent, String idName) {
        return parent.findViewById(getResourceId(idName, "id"));
    }

    String getString(String name) {
        return context.getString(getResourceId(name, "string"));
    }

    /**
     * Reads a string resource of that name, not a value from the XML config.
     */
    String getConfigValue(String name) {
        return getString(name);
    }
}
