/*
 * Turns an incoming push or local-notification intent into a status-bar notification and,
 * optionally, a full-screen overlay popup. The path starts in onHandleIntent: canProceed filters
 * duplicates and wrong viewers, the envelop JSON is flattened into a string map, and then the
 * launch intent, the notification and the popup are built from that map. Popups are tracked in the
 * static popupViewList and attached through the static windowManager, so they outlive a single
 * service instance. Closing the last popup calls doCleanups, which schedules lock release after 5
 * s and drops the close receiver.
 */
package com.lanvanex.konect.sdk;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class KonectNotificationsPopupService extends IntentService {
	private static final String ACTION_POPUP_CLOSE = "com.lanvanex.konect.sdk.popup_close";
	/**
	 * Static so that popups stay tracked across service instances; a holder is added before its
	 * view is attached, so this list can be non-empty while no view is on screen yet.
	 */
	private static final List<PopupViewHolder> popupViewList = new ArrayList<PopupViewHolder>();
	private static final String TAG = "KonectNotificationsPopupService";
	private KeyguardManager.KeyguardLock keyguardLock;
	private final BroadcastReceiver popupReceiver = new PopupReceiver(this);
	static PowerManager.WakeLock wakeLock;
	static WindowManager windowManager;
	
	public KonectNotificationsPopupService() {
		super(TAG);
	}
	
	private void acquireKeyguardLock() {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// A deprecated keyguard lock: disableKeyguard hides a non-secure lock screen until
		// releaseKeyguardLock re-enables it.
		keyguardLock = keyguardManager.newKeyguardLock("com_lanvanex_konect_sdk");
		keyguardLock.disableKeyguard();
	}
	
	private void acquireWakeLock() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Any earlier wake lock is released first, so that holding the static field never leaks a
		// lock that is still held.
		releaseWakeLock();
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE
				, "com_lanvanex_konect_sdk");
		wakeLock.acquire();
		
		Timer timer = new Timer();
		// Schedules a release 120000 ms (2 minutes) later, so the screen is not kept on
		// indefinitely if the popup is never closed.
		timer.schedule(new WakeLockReleaseTimerTask(this), 120000L);
	}
	
	private boolean canProceed(Intent intent) {
		boolean b = false;
		
		String action = intent.getAction();
		// Only the remote action matches exactly; local actions are matched by prefix, so any
		// suffix appended to that action is accepted.
		if ((null != action)
				&&
			(
					action.equals("com.lanvanex.konect.sdk.launch_from_remote_notification")
					||
					action.startsWith("com.lanvanex.konect.sdk.launch_from_local_notification")
			)
		) {
			PushPreferences notificationState = KonectSdkInstance.getInstance().getNotificationState();
			if (notificationState.isNotificationsEnabled()) {
				try {
					JSONObject jsonObject = new JSONObject(intent.getStringExtra("envelop"));
					if (jsonObject.has("id")) {
						String id = jsonObject.getString("id");
						// The id is stored as the last id even when it repeats, so the same id
						// arriving twice in a row shows only once, while A, B, A shows all three.
						boolean b2 = id.equals(notificationState.getLastNotificationId());
						notificationState.setLastNotificationId(id);
						if (!b2) {
							b = true;
						} else {
							Log.d("Fello", "skip displaying popup(duplicate id)");
						}
					} else {
						// An envelop without an id always passes the duplicate check.
						b = true;
					}
					
					if (b) {
						if (jsonObject.has("viewer_id")) {
							// Without a viewer_id every user passes; with one, it must equal the
							// stored user id exactly.
							b = jsonObject.getString("viewer_id").equals(notificationState.getUserId());
						}
						
						if (!b) {
							Log.d("Fello", "skip displaying popup(invalid viewer_id)");
						}
					}
				} catch (JSONException e) {					
					e.printStackTrace();
					// Unparseable JSON does not block display here; onHandleIntent parses the same
					// string again, and that exception goes to ErrorReporter instead.
					b = true;
				}
			}
		}
		
		return b;
	}
	
	static void clearView() {		
		// While windowManager is null nothing is removed and the list is kept, so holders survive
		// until a later call finds a manager.
		if (null != windowManager) {
			for (PopupViewHolder holder : popupViewList) {
				windowManager.removeView(holder.view);
			}
			popupViewList.clear();
		}
	}
	
	final void dismissNotification(int position) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// position holds the notification key from getNotificationKey, so this cancels the
		// notification that was shown together with the popup.
		notificationManager.cancel(position);
	}
	
	private void doCleanups() {
		KonectSdkInstance.getInstance().postDelayed(new ReleaseLocksTask(this), 5000L);
		
		// Nulling the static manager makes the next showPopup fetch a fresh one.
		windowManager = null;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);
	}
	
	private Intent getLaunchIntent(Intent intent, Map<String, String> map) {
		Intent i = new Intent();
		
		boolean canUseAppLauncherActivity = false;
		
		try {
			// Checking for the class by name lets the SDK route through its own launcher activity
			// when it is present in the app; otherwise the activity named in the config is used.
			Class.forName("com.lanvanex.konect.sdk.AppLauncherActivity");
			canUseAppLauncherActivity = true;
		} catch (ClassNotFoundException e) {
			
		}
		
		String packageName = getApplicationContext().getPackageName();
		if (canUseAppLauncherActivity) {
			i.setClassName(packageName, "com.lanvanex.konect.sdk.AppLauncherActivity");
		} else {
			// The class name is the configured package and activity name joined with a dot, e.g.
			// "app.ui" and "MainActivity" give "app.ui.MainActivity".
			i.setClassName(packageName, KonectSdkInstance.getInstance().getConfig().getNotificationLaunchActivityPackage() + "." + KonectSdkInstance.getInstance().getConfig().getNotificationLaunchActivityName());
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		
		i.putExtra("action", intent.getAction());
		// Map keys are renamed to extra names here: "viewerId" becomes "viewer_id" and "mid"
		// becomes "message_id".
		i.putExtra("id", map.get("id"));
		i.putExtra("viewer_id", map.get("viewerId"));
		i.putExtra("message", map.get("message"));
		i.putExtra("extra", map.get("extra"));
		i.putExtra("url", map.get("url"));
		i.putExtra("message_id", map.get("mid"));
		i.putExtra("envelop", map.get("envelop"));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return i;
	}
	
	private int getNotificationKey() {
		boolean useDifferentKey = isMultipleNotificationSettingEnabled();
		
		PushPreferences notificationState = KonectSdkInstance.getInstance().getNotificationState();
		// With a key of 0, each new notification replaces the previous one and reuses
		// PendingIntent request code 0; FLAG_UPDATE_CURRENT then overwrites that intent's extras.
		return useDifferentKey ? notificationState.nextNotificationKey() : 0;
	}
	
	private void invokeOnNotificationCallback(Intent intent, Map<String, String> map, boolean b) {
		NotificationListener listener = KonectSdkInstance.getInstance().getNotificationListener();
		
		JSONObject jo = null;
		try {
			String extra = map.get("extra");
			// An empty or unparseable extra leaves jo null, so the listener can get null instead
			// of an object.
			if(extra != null && !extra.equals(""))
				jo = new JSONObject(extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (intent.getAction().startsWith("com.lanvanex.konect.sdk.launch_from_local_notification")) {
			// For local notifications the label is passed in the id position and the fourth
			// argument is false; remote ones pass the id and true.
			listener.onMessageDisplayed(map.get("label"), map.get("message"), jo, false, b);
		} else {
			listener.onMessageDisplayed(map.get("id"), map.get("message"), jo, true, b);
		}
	}
	
	public static boolean isActive() {
		return popupViewList.size() > 0;
	}
	
	private boolean isForeground() {
		boolean foreground = false;
		
		try {
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Takes only the top task; its package must be this app's and the device must not be
			// locked, else the app is treated as background.
			List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
			ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
			ComponentName componentName = taskInfo.topActivity;
			String packageName = componentName.getPackageName();
			
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
			
			String packName = getApplicationContext().getPackageName();
			
			foreground = !locked && packageName.equals(packName);
		} catch (Throwable e) {
			// ignore
		}
		return foreground;
	}
	
	private boolean isMultipleNotificationSettingEnabled() {
		return KonectSdkInstance.getInstance().getConfig().isEnableMultipleNotification();
	}
	
	private boolean isPopupSettingEnabled(Map<String, String> map) {
		boolean b = KonectSdkInstance.getInstance().getConfig().isEnableNotificationDialog();
		if (b) {
			// The "dialog" entry is always present because onHandleIntent fills it with "" by
			// default; only the exact text "false" turns the popup off for one message.
			b = !map.get("dialog").equals("false");
		}
		
		return b;
	}
	
	final void onPositiveClick(Intent intent, View view) {
		PopupViewHolder holder = (PopupViewHolder) view.getTag();
		if (null != holder) {
			dismissNotification(holder.position);
		}
		
		// The intent is stored before the activity starts, so it can be read later through
		// KonectNotificationsAPI.
		KonectNotificationsAPI.setLaunchIntent(intent);
		startActivity(intent);
		
		Intent intent1 = new Intent(ACTION_POPUP_CLOSE);
		// Broadcasts to popupReceiver, which onCreate registered for this action.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
	}
	
	final void onNegativeClick(View view) {
		// Removal is posted through the SDK instance instead of being done inline on this click.
		KonectSdkInstance.getInstance().post(new DismissPopupTask(this, view));
	}
	
	final void releaseKeyguardLock() {
		if (null != keyguardLock) {
			keyguardLock.reenableKeyguard();
		}
	}
	
	final void releaseWakeLock() {		
		if (null != wakeLock) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}
	
	final void removeView() {
		clearView();
		doCleanups();
	}
	
	final void removeView(PopupViewHolder holder) {
		// If windowManager is already null, the holder stays in the list; cleanup below still runs
		// when the list is empty.
		if (null != windowManager) {
			windowManager.removeView(holder.view);
			popupViewList.remove(holder);
		}
	
		if (0 == popupViewList.size()) {
			doCleanups();
		}
	}
	
	private void showNotification(Intent intent, Map<String, String> map, int key) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this);
		notificationCompatBuilder.setSmallIcon(KonectSdkInstance.getInstance().getConfig().getNotificationIcon())
			.setContentTitle(KonectSdkInstance.getInstance().getConfig().getNotificationTitle())
			.setTicker(map.get("message"))
			.setContentText(map.get("message"))
			.setWhen(System.currentTimeMillis())
			.setContentIntent(pendingIntent)
			.setAutoCancel(true);
		
		// With a thumbnail, notify is not called here: the builder, manager and key go to
		// NotificationImageTask.
		if (null != map.get("thumbnailUrl") && !map.get("thumbnailUrl").equals("")) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			@SuppressWarnings("deprecation")
			Display display = wm.getDefaultDisplay();
			display.getMetrics(displayMetrics);
			
			// The icon size is 64 scaled pixels, e.g. a scaledDensity of 2.0 gives 128 px.
			final int iconSize = (int) (64 * displayMetrics.scaledDensity);
			KonectSdkInstance.getInstance().post(new NotificationImageTask(this, map, iconSize, notificationCompatBuilder, notificationManager, key));
		} else {
			notificationManager.notify(key, notificationCompatBuilder.build());
		}
	}
	
	private void showPopup(Intent intent, Map<String, String> map, final int key) {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		
		boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
		
		// On Lollipop and later no popup is drawn over the lock screen, and no holder is added.
		if (locked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		
		PopupViewHolder popupViewHolder = new PopupViewHolder(this);
		// Added before inflation, so isActive already reports true while the view is still being
		// built.
		popupViewList.add(popupViewHolder);
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
											WindowManager.LayoutParams.FILL_PARENT,
											WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
											WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
											PixelFormat.TRANSLUCENT);
		if (null == windowManager) {
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		}
		
        popupViewHolder.view = layoutInflater.inflate(KonectSdkInstance.getInstance().getResourceId("com_lanvanex_konect_sdk_notification_popup", "layout"), null);
        
        popupViewHolder.position = key;
		
		if (locked) {
            // A black background is used when locked so the popup fully covers the lock screen
            // behind it.
            KonectSdkInstance.getInstance().findView(popupViewHolder.view, "com_lanvanex_konect_sdk_notification_popup").setBackgroundColor(Color.BLACK);
        }
		
		/**
		 * アイコン表示
		 */
        ImageView iconImageView = (ImageView)KonectSdkInstance.getInstance().findView(popupViewHolder.view,"com_lanvanex_konect_sdk_notification_popup_icon");
        iconImageView.setImageResource(KonectSdkInstance.getInstance().getConfig().getNotificationIcon());
		
		String thumbnailUrl = map.get("thumbnailUrl");
		if (null != thumbnailUrl && !thumbnailUrl.equals("")) {
			KonectSdkInstance.getInstance().post(new LoadImageTask(this, thumbnailUrl, iconImageView));
		}
		
		/**
		 * サービス名表示
		 */
        TextView serviceNameView = (TextView)KonectSdkInstance.getInstance().findView(popupViewHolder.view,"com_lanvanex_konect_sdk_notification_popup_name");
        serviceNameView.setText(KonectSdkInstance.getInstance().getConfig().getNotificationTitle());
		
		/**
		 * 通知内容
		 */
        TextView messageView = (TextView)KonectSdkInstance.getInstance().findView(popupViewHolder.view,"com_lanvanex_konect_sdk_notification_popup_text");
		messageView.setText(map.get("message"));
		
		/**
		 * Positiveボタン
		 */
        Button positiveButton = (Button)KonectSdkInstance.getInstance().findView(popupViewHolder.view,"com_lanvanex_konect_sdk_popup_button_positive");
		positiveButton.setTag(popupViewHolder);
		// The positive button carries the launch intent, which onPositiveClick starts.
		positiveButton.setOnClickListener(PopupClickListener.create(this, intent));
		
		/**
		 * Negativeボタン
		 */
        Button negativeButton = (Button)KonectSdkInstance.getInstance().findView(popupViewHolder.view, "com_lanvanex_konect_sdk_popup_button_negative");
		negativeButton.setTag(popupViewHolder);
		negativeButton.setOnClickListener(PopupDismissListener.create(this));
		
		// The view is attached through a posted task rather than directly from this worker thread.
		KonectSdkInstance.getInstance().post(new AddPopupViewTask(this, popupViewHolder, layoutParams));
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Registered for each instance but unregistered in onDestroy only when no popup is active,
		// so an open popup can still receive the close broadcast.
		LocalBroadcastManager.getInstance(this).registerReceiver(popupReceiver, new IntentFilter(ACTION_POPUP_CLOSE));
	}
	
	@Override
	public void onDestroy() {
		if (!isActive()) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (!KonectSdkInstance.isInitialized()) {
			// The service can start before the app initialises the SDK, e.g. when a push wakes the
			// process, so it initialises with the application context itself.
			KonectSdkInstance.getInstance().initialize(getApplicationContext(), null);
		}
		
		try {
			if (canProceed(intent)) {
				JSONObject js = new JSONObject(intent.getStringExtra("envelop"));
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("thumbnailUrl", js.optString("thumbnail", ""));
				map.put("id", js.optString("id", ""));
				map.put("viewerId", js.optString("viewer_id", ""));
				map.put("extra", js.optString("extra", ""));
				// message is required: getString throws when it is missing, and the catch below
				// reports that message as an error.
				map.put("message", js.getString("message"));	// mustであるため必須項目扱い
				map.put("url", js.optString("url", ""));
				map.put("mid", js.optString("message_id", ""));
				map.put("label", js.optString("label", ""));
				map.put("dialog", js.optString("dialog", ""));
				map.put("envelop", js.toString());
				
				boolean foreground = isForeground();
				// In the foreground no notification or popup is shown; only the callback fires.
				if (!foreground) {
					Intent launchIntent = getLaunchIntent(intent, map);
					boolean showPopup = isPopupSettingEnabled(map);
					int key = getNotificationKey();
					
					showNotification(launchIntent, map, key);
					
					if (showPopup) {
						acquireWakeLock();
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
							// The keyguard lock is taken only below Lollipop, the same versions on
							// which showPopup draws over a locked screen.
							acquireKeyguardLock();
						}
						
						showPopup(launchIntent, map, key);
					}
				}
				
                // The last argument tells the listener whether a notification was shown, which is
                // true only when the app was not in the foreground.
                invokeOnNotificationCallback(intent, map, !foreground);
            }
		} catch (Throwable e) {
			ErrorReporter.report(e);
		}
	}
}
