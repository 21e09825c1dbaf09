/*
 * A mutable holder of three strings (title, subtitle, summary) and two flags (highlighted,
 * selected), with no logic beyond getters and setters. The fields are package-private, so code in
 * this package can read or write them directly without going through the setters.
 */
package com.lanvanex.rockuapps.community.core;

public class DisplayItem {
    String title;
    String subtitle;
    boolean highlighted;
    String summary;
    boolean selected;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public String getSummary() {
        return summary;
    }
}
