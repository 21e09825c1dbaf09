/*
 * Holds a title, an icon id, a label and a numeric id for one item. All four are set in the
 * constructor, read only through getters, and never changed afterwards.
 */
package com.lanvanex.rockuapps.community.presentation.ui;

public class FabItem {
    private String title;
    private int iconId;
    private String label;
    private int id;

    public FabItem(String title, int iconId, String label, int id) {
        this.title = title;
        this.iconId = iconId;
        this.label = label;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getLabel() {
        return label;
    }
}
