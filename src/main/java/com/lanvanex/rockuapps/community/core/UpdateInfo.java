/*
 * Holds one board record as CategoryListOnSubscribe parses it from JSON, where durationUpdate
 * carries the raw "updated_at" string and pickOut the "picked_out" flag. All fields are fixed at
 * construction.
 */
package com.lanvanex.rockuapps.community.core;

public class UpdateInfo {
    private int id;
    private String title;
    private String description;
    private String icon;
    private String durationUpdate;
    private String summary;
    private boolean writable;
    private boolean pickOut;
    /**
     * Sort key: both category comparators order boards by this value ascending.
     */
    private int index;

    public UpdateInfo(int id, String title, String description, String icon, String durationUpdate, String summary, boolean writable, boolean pickOut, int index) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.durationUpdate = durationUpdate;
        this.summary = summary;
        this.writable = writable;
        this.pickOut = pickOut;
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getDurationUpdate() {
        return durationUpdate;
    }

    public boolean isPickOut() {
        return pickOut;
    }

    public int getIndex() {
        return index;
    }
}
