package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * An object of this class pairs an ID with a title.
 */
public class IdTitlePair {
    private int id;
    private String title;

    /**
     * Both values are stored as given, and title may be null.
     */
    public IdTitlePair(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
