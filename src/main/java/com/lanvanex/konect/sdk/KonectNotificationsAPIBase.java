/*
 * Static facade of the notification SDK, working on shared state held by KonectSdkInstance. Local
 * notifications are alarms whose pending intents are keyed by an action that ends in the label.
 * Scheduling cancels any alarm with the same label, and the receiver completes the alarm when it
 * fires. For launches, a stored launch intent is classified by processIntentInternal as remote
 * push, local push or normal launch, which then tracks an event and queues a launch report. Most
 * public methods catch Throwable, report it to ErrorReporter and return a default value.
 */
package com.lanvanex.konect.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class KonectNotificationsAPIBase {
    /**
     * Action of the system broadcast sent on configuration changes; initialize registers a
     * ConfigurationChangeReceiver for it.
     */
    private static final String CONFIGURATION_CHANGED = "android.intent.action.CONFIGURATION_CHANGED";

    /**
     * Request code passed to startActivityForResult when opening the overlay permission screen, so
     * the caller can match the result.
     */
    public static final int PERMISSION_OVERLAY = 1;

    private static final String OPTION_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    /**
     * The options initialize accepts only the keys in this list; any other key throws.
     */
    private static final List<String> VALID_OPTIONS = Collections.singletonList(OPTION_NOTIFICATIONS_ENABLED);
    /**
     * Limit passed to the active message query in getStoredMessages.
     */
    private static final int MAX_MESSAGES = 100;

    /**
     * Starts true and is set false at the end of the first processIntentInternal that completes
     * without error.
     */
    private static boolean isFirstLaunch = true;
    /**
     * Launch intent waiting to be processed. AppLauncherActivity sets it, and
     * processIntentInternal consumes it and resets it to null.
     */
    private static Intent launchIntent;
    /**
     * Receiver registered by initialize and unregistered by dispose.
     */
    private static BroadcastReceiver broadcastReceiver;

    /**
     * Reset to false by processIntent before each delayed launch processing.
     */
    static boolean isOrientationChanged = false;

    /**
     * ローカルプッシュの登録
     * @param text 通知メッセージ
     * @param dateTime 通知日時
     * @param label ユニークな識別子
     */
    public static void scheduleLocalNotification(String text, Date dateTime, String label) {
        try {
            Context context = KonectSdkInstance.getInstance().getContext().getApplicationContext();

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            JSONObject envObj = new JSONObject();
            try {
                envObj.put("label", label);
                // The scheduled time is stored in whole seconds, so 90500 ms becomes 90.
                long utime = dateTime.getTime() / 1000L;
                envObj.put("scheduled_at", utime);
                envObj.put("schedule_id", UUID.randomUUID().toString());

                // 同じlabelの既存スケジュールをキャンセル
                cancelLocalNotification(label);

                JSONObject reqParams = new JSONObject(envObj.toString());
                reqParams.put("action", "schedule");

                envObj.put("message", text);
                envObj.put("label", label);
            } catch (JSONException e) {
                // A JSON failure is only printed. The alarm is still set, with whatever fields
                // were added before the failure.
                e.printStackTrace();
            }

            Intent intent = new Intent(context, KonectLocalNotificationsReceiver.class);
            // Putting the label in the action gives each label its own pending intent. All of them
            // share request code 1, and intents that differ only in extras would otherwise match.
            intent.setAction("com.lanvanex.konect.sdk.launch_from_local_notification_" + label);
            intent.putExtra("message", text);
            String data = envObj.toString();
            intent.putExtra("envelop", data);
            // FLAG_CANCEL_CURRENT replaces any existing pending intent for this action, so the new
            // extras take effect.
            PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // RTC_WAKEUP takes the wall-clock time in milliseconds and wakes the device to fire
            // the broadcast.
            am.set(AlarmManager.RTC_WAKEUP, dateTime.getTime(), sender);

            // The saved envelope is the one cancelLocalNotification later reads back.
            KonectSdkInstance.getInstance().getNotificationState().setEnvelop(data);
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    /**
     * ローカルプッシュキャンセル
     * @param label スケジュール登録時と同じlabel
     */
    public static boolean cancelLocalNotification(String label) {
        // Returns true only when an alarm for the label exists and a saved envelope parses as
        // JSON. It returns false when nothing was scheduled, when no envelope is saved, or when
        // any step fails.
        try {
            Context context = KonectSdkInstance.getInstance().getContext();

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, KonectLocalNotificationsReceiver.class);
            intent.setAction("com.lanvanex.konect.sdk.launch_from_local_notification_" + label);
            // FLAG_NO_CREATE returns null instead of creating a pending intent. This finds only
            // one left by scheduleLocalNotification for the same label that has not yet been
            // completed.
            PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_NO_CREATE);
            if (sender != null) {
                // Both the pending intent and the alarm are cancelled, so the receiver is not
                // called for this label.
                sender.cancel();
                am.cancel(sender);
                try {
                    String scheduledEnvelope = KonectSdkInstance.getInstance().getNotificationState().getEnvelop();
                    if (scheduledEnvelope != null) {
                        JSONObject reqParams = new JSONObject(scheduledEnvelope);
                        reqParams.put("action", "cancel");
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return false;
    }

    static void completeLocalNotification(String action) {
        // Called by the receiver when an alarm fires. Cancelling the pending intent for that
        // action means a later cancelLocalNotification for the label finds nothing and returns
        // false. Errors are not caught here.
        Context context = KonectSdkInstance.getInstance().getContext();

        Intent intent = new Intent(context, KonectLocalNotificationsReceiver.class);
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            sender.cancel();
        }
    }

    /**
     * API終了時に呼び出す
     */
    public static void dispose() {
        try {
            // Unregisters only when initialize has created a receiver.
            if (KonectNotificationsAPIBase.broadcastReceiver != null) {
                KonectSdkInstance.getInstance().getContext().unregisterReceiver(KonectNotificationsAPIBase.broadcastReceiver);
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    /**
     * タグを保存します。
     */
    public static void setTag(String tagKey, String value) {
        try {
            KonectSdkInstance.getInstance().getNotificationState().putTag(tagKey, value);
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }

    }
    public static void setTag(String tagKey, int value) {
        try {
            KonectSdkInstance.getInstance().getNotificationState().putTag(tagKey, value);
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }
    public static void setTag(String tagKey, Date value) {
        try {
            // Dates are saved as whole seconds since the epoch, so 90500 ms becomes 90.
            KonectSdkInstance.getInstance().getNotificationState().putTag(tagKey, value.getTime()/1000);
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    /**
     * キャッシュしたタグを送信します。
     */
    @Deprecated
    public static void flushUnsentTags() {
        try {
            JSONObject unsentTags = KonectSdkInstance.getInstance().getNotificationState().getUnsentTags();
            // Nothing is queued when no tags are cached.
            if (unsentTags.length() > 0) {
                TagUploadRequest request = new TagUploadRequest(unsentTags);
                KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    public static void markMessagesRead(List<String> messageIds) {
        try {
            // Messages are marked locally first, so the unread count computed below already
            // excludes them.
            Message.markMessagesRead(messageIds);
            PushPreferences notificationState = KonectSdkInstance.getInstance().getNotificationState();
            String registrationId = notificationState.getRegistrationId();
            int unreadCount = Message.getActiveUnreadMessages().size();
            // The unread count request is queued only when the count differs from the stored one,
            // and the stored value is updated before queuing.
            if (unreadCount != notificationState.getUnreadCount()) {
                notificationState.setUnreadCount(unreadCount);
                UnreadCountUpdateRequest request = new UnreadCountUpdateRequest(registrationId, unreadCount);
                KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);
            }

            // 未送信メッセージのIDを100件ずつ分割してリクエストを投げる
            List<Map<String, Object>> messages = Message.getUnsentMessages();
            List<String> messageIdList = new ArrayList<String>();

            // IDs are collected in the order getUnsentMessages returns them.
            for (Map<String, Object> three : messages) {
                messageIdList.add((String) three.get("message_id"));
            }
            int messageCount = messageIdList.size();

            // The batch count is the ID count divided by 100, rounded up, so 250 IDs give 3
            // batches and 0 IDs give none.
            float i = (float) messageCount / (float) 100;
            int marchCount = (int) Math.ceil(i);
            for (int j=0; j<marchCount; j++) {
                // Each batch runs from j*100 up to the next hundred or the end of the list. With
                // 250 IDs the ranges are 0-100, 100-200 and 200-250, each a subList view of
                // messageIdList.
                List<String> splitList = messageIdList.subList(j * 100, (messageCount - j * 100 < 100 ? messageCount : 100 + j * 100));
                MarkReadRequest request = new MarkReadRequest(splitList);
                KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    /**
     * 通知が有効かどうかを返します。
     */
    public static boolean isNotificationsEnabled() {
        try {
            PushPreferences notificationState = KonectSdkInstance.getInstance().getNotificationState();
            return notificationState.isNotificationsEnabled();
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
            // Any failure is reported as notifications disabled.
            return false;
        }
    }

    public static String getSenderId() {
        return "YOUR_GCM_SENDER_ID";
    }

    public static List<Map<String, Object>> getStoredMessages() {
        // Returns an empty list on error. Otherwise it returns each active message fetched with
        // the MAX_MESSAGES limit, wrapped in a MessageDetailMap.
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        try {
            List<Map<String, Object>> messages = Message.getActiveMessages(MAX_MESSAGES);
            for (Map<String, Object> message : messages) {
                out.add(new MessageDetailMap(message));
            }
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return out;
    }

    /**
     * キャッシュしたメッセージのリストを取得します。
     */
    @Deprecated
    public static List<Map<String, Object>> getMessages() {
        return getStoredMessages();
    }

    /**
     * メッセージを取得します。
     */
    public static Map<String, Object> getMessage(String messageId) {
        // Stays null when the message is not found or the lookup fails; a found message is wrapped
        // in a MessageSummaryMap.
        Map<String, Object> out = null;
        try {
            Map<String, Object> message = Message.getMessage(messageId);
            if (message != null) {
                out = new MessageSummaryMap(message);
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return out;
    }

    public static int getUnreadMessageCount() {
        try {
            return Message.getActiveUnreadMessages().size();
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
            // -1 marks a failure, distinct from a real count of zero.
            return -1;
        }
    }

    public static void setupNotifications() {
        // Without an initialized SDK this returns before anything is read or reported.
        if (!KonectSdkInstance.isInitialized()) return;

        try {
            // APIが8以上からサポート
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) return;

            Context context = KonectSdkInstance.getInstance().getContext();

            PushPreferences notificationState = KonectSdkInstance.getInstance().getNotificationState();
            String registrationId = notificationState.getRegistrationId();
            // An empty registration ID queues a device registration. An ID that differs from the
            // last registered one is stored and registration is queued again. A matching ID needs
            // no request.
            if (registrationId.equals("")) {
                DeviceRegistrationRequest request = new DeviceRegistrationRequest(context);
                KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);
            } else if (!registrationId.equals(notificationState.getRegisteredRegistrationId())) {
                notificationState.setRegistrationId(registrationId);
                DeviceRegistrationRequest request = new DeviceRegistrationRequest(context);
                KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    public static void initialize(Context context, IKonectNotificationsCallback callback) {
        try {
            // Setup runs only on the first call; later calls, even with another callback, change
            // nothing.
            if (!KonectSdkInstance.isInitialized()) {
                KonectSdkInstance.getInstance().initialize(context, callback);

                KonectNotificationsAPIBase.broadcastReceiver = new ConfigurationChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(CONFIGURATION_CHANGED);
                context.registerReceiver(KonectNotificationsAPIBase.broadcastReceiver, filter);

                PushPreferences notificationState = KonectSdkInstance.getInstance().getNotificationState();

                // バックグラウンド同期が有効な場合は自動更新処理を開始
                if (KonectSdkInstance.getInstance().getConfig().isEnableMessageCenter() && notificationState.consumeRequestMessagesTtl()) {
                    // The fetch starts 5000 ms later, and only when consumeRequestMessagesTtl
                    // returns true.
                    KonectSdkInstance.getInstance().postDelayed(new MessageFetchTask(), 5000L);
                }
                // onStarted is signalled only for a device that already has a registration ID.
                if (!notificationState.getRegistrationId().equals("")) {
                    KonectSdkInstance.getInstance().getNotificationListener().onStarted();
                }
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    public static void initialize(Context context, IKonectNotificationsCallback callback, Map<String, String> options) {
        // Keys are checked outside the try block. An unknown key therefore throws a
        // RuntimeException to the caller before any initialization, instead of being reported.
        if (options != null) {
            for (String key : options.keySet()) {
                if (!VALID_OPTIONS.contains(key)) {
                    throw new RuntimeException("無効なオプションです: " + key);
                }
            }
        }
        try {
            initialize(context, callback);

            PushPreferences notificationState = KonectSdkInstance.getInstance().getNotificationState();

            if (options != null && options.containsKey(OPTION_NOTIFICATIONS_ENABLED)) {
                String option = options.get(OPTION_NOTIFICATIONS_ENABLED);
                // Only the exact string "false" disables notifications; null, empty, "true" and
                // "False" all enable them.
                notificationState.setNotificationsEnabled(option == null || option.equals("") || !option.equals("false"));
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    public static void updateMessages() {
        try {
            Date latestUpdatedAt = Message.getLastUpdatedAt();
            NotificationListener listener = KonectSdkInstance.getInstance().getNotificationListener();
            MessagesSyncRequest request = new MessagesSyncRequest(latestUpdatedAt, listener);
            KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    public static void processIntent(Intent intent) {
        if (KonectSdkInstance.isInitialized()) {
            // The orientation flag is cleared and ProcessIntentTask runs 100 ms later. If the SDK
            // is not initialized, nothing happens.
            KonectNotificationsAPIBase.isOrientationChanged = false;
            KonectSdkInstance.getInstance().postDelayed(new ProcessIntentTask(), 100L);
        }
    }

    static void processIntentInternal() {
        try {
            Intent intent;
            if (KonectNotificationsAPIBase.getLaunchIntent() != null)
                intent = KonectNotificationsAPIBase.getLaunchIntent();
            else
                // 起動Intentが無い場合は空のIntentで代替
                intent = new Intent();
            // Clearing the stored intent right away means each launch intent is processed once. A
            // later call without a new intent counts as a normal launch.
            KonectNotificationsAPIBase.setLaunchIntent(null);
            // The launch kind comes from the "action" extra, not from the intent's own action.
            String action = intent.getStringExtra("action");

            String url = null;
            LaunchCategory launchSource;
            if (action != null && action.equals("com.lanvanex.konect.sdk.launch_from_remote_notification")) {
            // リモートプッシュ
                launchSource = LaunchCategory.PushNotification;

                NotificationListener listener = KonectSdkInstance.getInstance().getNotificationListener();

                url = intent.getStringExtra("url");

                String id = intent.getStringExtra("id");
                String message = intent.getStringExtra("message");
                JSONObject extra = null;
                JSONObject params = new JSONObject();
                try {
                    params.put("id", id);
                    // A malformed extra string leaves extra null. The id is already in params, so
                    // tracking and the listener call still run.
                    if (intent.hasExtra("extra")) {
                        extra = new JSONObject(intent.getStringExtra("extra"));
                    }
                } catch (JSONException e) {
                    // do nothing.
                }

                KonectSdkInstance.getInstance().trackEvent("app_launch.by_schedule_push_notification", params);
                listener.onMessageReceived(id, message, extra);

                String messageId = intent.getStringExtra("message_id");
                // A non-empty message_id also queues a sync of that message, starting from the
                // latest stored update time.
                if (messageId != null && !messageId.equals("")) {
                    Date lastUpdated = Message.getLastUpdatedAt();
                    MessageSyncTask task = new MessageSyncTask(lastUpdated, messageId, listener);
                    KonectSdkInstance.getInstance().getRequestQueue().enqueue(task, null, 1);
                }
            } else if (action != null && action.startsWith("com.lanvanex.konect.sdk.launch_from_local_notification")) {
                // ローカルプッシュ
                launchSource = LaunchCategory.LocalNotification;

                // envelopから値を取得
                JSONObject envelopObj = new JSONObject(intent.getStringExtra("envelop"));
                // If the envelop extra above is not valid JSON, the exception skips everything
                // from here on, including the launch report and the first-launch reset.
                KonectSdkInstance.getInstance().trackEvent("app_launch.by_schedule_local_notification", envelopObj);
            } else {
                launchSource = LaunchCategory.Normal;
                KonectSdkInstance.getInstance().trackEvent("app_launch", (JSONObject) null);
            }
            // KonectNotificationsAPI.getLaunchTask returns null for every category, so the launch
            // report carries no task.
            SafeRunnable task = KonectNotificationsAPI.getLaunchTask(launchSource);

            // url is set only for remote push launches and is null otherwise.
            LaunchReportRequest request = new LaunchReportRequest(url, task);
            KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);

            LaunchTracker.getInstance().recordLaunch();

            KonectNotificationsPopupService.clearView();

            // Reached only when every step above succeeds; a failure leaves isFirstLaunch
            // unchanged.
            KonectNotificationsAPIBase.setFirstLaunch(false);
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    public static boolean hasOverlayPermission(Activity activity) {
        // Defaults to true, so both devices before Android M, where overlays need no runtime
        // grant, and any failure report the permission as held.
        boolean permissionEnabled = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionEnabled = Settings.canDrawOverlays(activity);
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return permissionEnabled;
    }

    public static void requestOverlayPermission(Activity activity, boolean showToast) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below Android M, or when permission is already granted, nothing happens.
                // Otherwise the optional toast is shown and the overlay settings screen for this
                // package opens, with the result returning under PERMISSION_OVERLAY.
                if (!Settings.canDrawOverlays(activity)) {
                    if (showToast) {
                        String message = KonectSdkInstance.getInstance().getString("com_lanvanex_konect_sdk_req_overlays");
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                    activity.startActivityForResult(intent, PERMISSION_OVERLAY);
                }
            }
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    static Intent getLaunchIntent() {
        return launchIntent;
    }

    static void setLaunchIntent(Intent launchIntent) {
        KonectNotificationsAPIBase.launchIntent = launchIntent;
    }

    static void setFirstLaunch(boolean isFirstLaunch) {
        KonectNotificationsAPIBase.isFirstLaunch = isFirstLaunch;
    }

    static boolean isFirstLaunch() {
        return KonectNotificationsAPIBase.isFirstLaunch;
    }

    @Deprecated
    public static void openLinkInBrowser(boolean openInBrowser) {
        try {
            KonectSdkInstance.getInstance().getNotificationState().setOpenLinkInBrowser(openInBrowser);
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    public static String getRegistrationId() {
        // Returns an empty string on error, the same value setupNotifications treats as
        // unregistered.
        String registrationId = "";
        try {
            registrationId = KonectSdkInstance.getInstance().getNotificationState().getRegistrationId();
        }
        catch (Throwable t) {
            ErrorReporter.report(t);
        }
        return registrationId;
    }

    public static void setNotificationsEnabled(boolean isEnabled) {
        try {
            final String registrationId = KonectSdkInstance.getInstance().getNotificationState().getRegistrationId();

            JSONObject envObj = new JSONObject();
            envObj.put("notifications_id", registrationId);
            envObj.put("notify", isEnabled);

            // 通知設定の変更を送信
            NotificationsToggleRequest request = new NotificationsToggleRequest(registrationId, isEnabled);
            // This queues a toggle request for the current registration ID; the stored enabled
            // flag is set separately by the options initialize.
            KonectSdkInstance.getInstance().getRequestQueue().enqueue(request, null, 1);
        } catch (Throwable t) {
            ErrorReporter.report(t);
        }
    }

    /**
     * Launch kind chosen by processIntentInternal from the launch intent's action extra.
     */
    public enum LaunchCategory {
        Normal,
        PushNotification,
        LocalNotification,
    }
}
