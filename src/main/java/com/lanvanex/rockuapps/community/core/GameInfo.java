/*
 * Holds one game community entry as ten fields and copies them to and from an Android Bundle, so a
 * game can be passed as fragment arguments and rebuilt later, as CategoryListOnSubscribe does with
 * its "game" argument. The Bundle keys are the same ones AddGamePageResponseHandler reads from the
 * server JSON, not the field names. Only the followed flag can change after construction.
 */
package com.lanvanex.rockuapps.community.core;

import android.os.Bundle;

public class GameInfo {
    private int id;
    private String name;
    private String packageName;
    private String description;
    private String icon;
    private boolean official;
    private int followCount;
    private boolean reward;
    private String url;
    private boolean followed;

    public GameInfo(int id, String name, String packageName, String description, String icon, boolean official, int followCount, boolean reward, String url, boolean followed) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.description = description;
        this.icon = icon;
        this.official = official;
        this.followCount = followCount;
        this.reward = reward;
        this.url = url;
        this.followed = followed;
    }

    /**
     * Reverses toBundle key for key; a missing key yields 0, false or null by Bundle's defaults,
     * and a null bundle throws NullPointerException.
     */
    public static GameInfo fromBundle(Bundle bundle) {
        return new GameInfo(
                bundle.getInt("id"),
                bundle.getString("title"),
                bundle.getString("app_package"),
                bundle.getString("description"),
                bundle.getString("icon_url"),
                bundle.getBoolean("official"),
                bundle.getInt("followers_count"),
                bundle.getBoolean("enable_rewards"),
                bundle.getString("app_url"),
                bundle.getBoolean("followed")
        );
    }

    /**
     * Field and key names differ: name goes under "title", icon under "icon_url", url under
     * "app_url", followCount under "followers_count" and reward under "enable_rewards", so
     * changing a key here needs the same change in fromBundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("title", name);
        bundle.putString("app_package", packageName);
        bundle.putString("description", description);
        bundle.putString("icon_url", icon);
        bundle.putBoolean("official", official);
        bundle.putInt("followers_count", followCount);
        bundle.putBoolean("enable_rewards", reward);
        bundle.putString("app_url", url);
        bundle.putBoolean("followed", followed);
        return bundle;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getFollowCount() {
        return followCount;
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isReward() {
        return reward;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
