/*
 * Gathers screen settings through chained setters and creates a ScreenConfig on build. The label,
 * click listener and visibility maps and the item id list start null and are created on the first
 * put or add. A config built without any of them returns null from the matching getter. Setters
 * only store values, and build performs the one check.
 */
package com.lanvanex.rockuapps.community.presentation.ui;

import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder class to build {@link ScreenConfig} objects.
 */
public class ScreenConfigBuilder {
    String title;
    int menuResId;
    Map<Integer, Boolean> visibilities;
    Map<Pair<Integer, Integer>, String> labels;
    Map<Integer, View.OnClickListener> clickListeners;
    List<Integer> itemIds;
    /**
     * The value -1 marks the visibility as unset, since it matches none of View.VISIBLE, INVISIBLE
     * or GONE.
     */
    int homeIconVisibility = -1;
    int homeIconResId;

    public ScreenConfig build() {
        // A visible home icon needs a drawable. For example, View.VISIBLE with homeIconResId still
        // 0 throws, while GONE with 0 builds normally.
        if (homeIconVisibility == View.VISIBLE && homeIconResId == 0) {
            throw new IllegalStateException("An up button indicator is not set.");
        }
        return new ScreenConfig(this);
    }

    public ScreenConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ScreenConfigBuilder setMenuResId(int menuResId) {
        this.menuResId = menuResId;
        return this;
    }

    /**
     * Putting a label twice for the same menu and item pair replaces the earlier label, because
     * Pair compares both of its values.
     */
    public ScreenConfigBuilder putLabel(int menuResId, int itemId, String label) {
        Pair<Integer, Integer> keyPair = new Pair<>(menuResId, itemId);
        if (labels == null) {
            labels = new HashMap<>();
        }
        labels.put(keyPair, label);
        return this;
    }

    /**
     * Listeners and visibilities are keyed by the id passed in, so a repeated id overwrites the
     * earlier entry.
     */
    public ScreenConfigBuilder putClickListener(int menuResId, View.OnClickListener listener) {
        if (clickListeners == null) {
            clickListeners = new HashMap<>();
        }
        clickListeners.put(menuResId, listener);
        return this;
    }

    public ScreenConfigBuilder putVisibility(int menuResId, boolean visible) {
        if (visibilities == null) {
            visibilities = new HashMap<>();
        }
        visibilities.put(menuResId, visible);
        return this;
    }

    public ScreenConfigBuilder setHomeIconVisibility(int homeIconVisibility) {
        this.homeIconVisibility = homeIconVisibility;
        return this;
    }

    public ScreenConfigBuilder setHomeIconResId(int homeIconResId) {
        this.homeIconResId = homeIconResId;
        return this;
    }

    /**
     * Unlike the maps, the item id list keeps insertion order and keeps duplicates.
     */
    public ScreenConfigBuilder addItemId(int itemId) {
        if (itemIds == null) {
            itemIds = new ArrayList<>();
        }
        itemIds.add(itemId);
        return this;
    }
}
