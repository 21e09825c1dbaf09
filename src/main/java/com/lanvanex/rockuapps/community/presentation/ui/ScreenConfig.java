/*
 * Holds screen settings copied from ScreenConfigBuilder: the title, the menu resource, per-item
 * visibility, labels and click listeners, the item ids, and the home icon settings. The maps and
 * the list are the builder's own instances, not copies. Each of them is null when the builder
 * never had an entry put into it.
 */
package com.lanvanex.rockuapps.community.presentation.ui;

import android.support.v4.util.Pair;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Screen configuration built by {@link ScreenConfigBuilder}.
 */
public class ScreenConfig {

    private String title;
    private int menuResId;
    private Map<Integer, Boolean> visibilities;
    /**
     * Labels are keyed by a pair of menu resource id and item id, so the same item id can carry
     * different labels in different menus.
     */
    private Map<Pair<Integer, Integer>, String> labels;
    private Map<Integer, View.OnClickListener> clickListeners;
    private List<Integer> itemIds;
    /**
     * This stays -1 when the builder's setter was never called.
     */
    private int homeIconVisibility;
    private int homeIconResId;

    ScreenConfig(ScreenConfigBuilder builder) {
        this.title = builder.title;
        this.menuResId = builder.menuResId;
        this.visibilities = builder.visibilities;
        this.labels = builder.labels;
        this.clickListeners = builder.clickListeners;
        this.itemIds = builder.itemIds;
        this.homeIconVisibility = builder.homeIconVisibility;
        this.homeIconResId = builder.homeIconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public Map<Integer, Boolean> getVisibilities() {
        return visibilities;
    }

    public Map<Pair<Integer, Integer>, String> getLabels() {
        return labels;
    }

    public Map<Integer, View.OnClickListener> getClickListeners() {
        return clickListeners;
    }

    public List<Integer> getItemIds() {
        return itemIds;
    }

    public int getHomeIconVisibility() {
        return homeIconVisibility;
    }

    public int getHomeIconResId() {
        return homeIconResId;
    }
}
