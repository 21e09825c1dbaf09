/*
 * Plain data for one app entry, with the name, followed flag, icon URL, package name and id set by
 * the constructor; only the followed flag can change later.
 */
package com.lanvanex.rockuapps.community;

import android.graphics.drawable.Drawable;

public class AppItem {
    private String name;
    private boolean followed;
    private Drawable icon;
    private String iconUrl;
    private String packageName;
    private String id;

    public AppItem(String name, boolean followed, String iconUrl, String packageName, String id) {
        this.name = name;
        this.followed = followed;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * The only setter, so a follow or unfollow updates the item in place without rebuilding it.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getId() {
        return id;
    }
}
