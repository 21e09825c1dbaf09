/*
 * Pairs a section title with its list of FeedActionItem entries, keeping the caller's list by
 * reference rather than copying it.
 */
package com.lanvanex.rockuapps.community.core;

import java.util.List;

public class SectionGroup {
    private String title;
    private List<FeedActionItem> items;

    public SectionGroup(String title, List<FeedActionItem> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<FeedActionItem> getItems() {
        return items;
    }
}
