/*
 * Trampoline activity that forwards to the app's configured launch activity. On each resume it
 * stores its starting intent in the static intentLaunchBy field. It then starts pack.aName in a
 * new task with that intent's extras, passes the started intent to
 * KonectNotificationsAPI.setLaunchIntent for later launch processing, and finishes.
 */
package com.lanvanex.konect.sdk;

import android.app.Activity;
import android.content.Intent;

public final class AppLauncherActivity extends Activity {

    private static Intent intentLaunchBy = null;

    public static Intent getIntentLaunchBy() {
        return intentLaunchBy;
    }

    public static void setIntentLaunchBy(Intent intentLaunchBy) {
        AppLauncherActivity.intentLaunchBy = intentLaunchBy;
    }

    @Override
    protected void onResume() {
        super.onResume();

        intentLaunchBy = getIntent();

        // 起動するActivity
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        final String pack = KonectSdkInstance.getInstance().getConfig().getNotificationLaunchActivityPackage();
        final String aName = KonectSdkInstance.getInstance().getConfig().getNotificationLaunchActivityName();

        // The class name is resolved inside this app's own package. With pack "a.b" and aName
        // "Main", the target is a.b.Main.
        intent.setClassName( getApplicationContext().getPackageName(), pack + "." + aName );
        if (intentLaunchBy.getExtras() != null) {
            intent.putExtras(intentLaunchBy.getExtras());
        }
        // 新しいタスクで起動させる
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        KonectNotificationsAPI.setLaunchIntent(intent);

        finish();
    }
}
