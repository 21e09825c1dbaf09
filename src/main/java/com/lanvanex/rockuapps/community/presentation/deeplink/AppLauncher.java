package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

/**
 * Starts an installed app (a game or this app) or opens its page in the browser.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /**
     * An app counts as installed when the package manager knows the package. Whether it has a
     * launcher activity is checked separately in launch.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Skips the installed check and goes straight to launch, which shows a toast when no launch
     * intent exists.
     */
    public static void startApp(Context context, String packageName) {
        launch(context, packageName, null);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the browser start from a non-activity context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can view the URL, the exception is caught and a toast is shown.
            Toast.makeText(context, context.getString(R.string.rocku_error_browser_not_found), Toast.LENGTH_LONG).show();
        }
    }

    public static void openApp(Activity activity, String packageName, String url) {
        openAppOrUrl(activity, packageName, url, null);
    }

    public static void openAppOrUrl(Context context, String packageName, String url, String friendId) {
        // Prefers the installed app and falls back to the URL. If the app is not installed and url
        // is null, nothing happens. If the app is installed but has no launch intent, only the
        // error toast appears and the URL is not opened.
        if (packageName != null && isAppInstalled(context, packageName)) {
            launch(context, packageName, friendId);
        } else if (url != null) {
            openUrl(context, url);
        }
    }

    private static void launch(Context context, String packageName, String friendId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, context.getString(R.string.rocku_error_app_not_found), Toast.LENGTH_LONG).show();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the target is this same app, CLEAR_TASK clears its task, so the app starts fresh
        // from its launch activity instead of on top of the current screens.
        if (packageName.equals(context.getPackageName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The friend id is sent as the "friend_id" extra only when one is given; startApp and
        // openApp never pass one.
        if (friendId != null) {
            intent.putExtra("friend_id", friendId);
        }
        context.startActivity(intent);
    }
}
