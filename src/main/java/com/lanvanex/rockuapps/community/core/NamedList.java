/*
 * Pairs a display name with a list of AppItem entries; the list is kept by reference, so later
 * changes to it show through getItems.
 */
package com.lanvanex.rockuapps.community.core;

import com.lanvanex.rockuapps.community.AppItem;

import java.util.List;

public class NamedList {
    private String name;
    private List<AppItem> items;

    public NamedList(String name, List<AppItem> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<AppItem> getItems() {
        return items;
    }
}
