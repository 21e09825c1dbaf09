/*
 * Keeps the installed application list, with metadata, in a static field filled on first request.
 * Later calls return the same list until loadInstalledApps is called again, so apps installed
 * after the first load are not included until then.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstalledAppsCache {
    public static List<ApplicationInfo> installedApps = null;

    public static void loadInstalledApps(Context context) {
        installedApps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
    }

    public static List<ApplicationInfo> getInstalledApps(Context context) {
        if (installedApps == null) {
            loadInstalledApps(context);
        }

        return installedApps;
    }
}
