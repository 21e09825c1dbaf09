package com.lanvanex.rockuapps.community.presentation.ui;

/**
 * Bundles a platform, a share type and the text to share. All three are fixed at construction and
 * read through getters, and null arguments are stored as given.
 */
public class ShareRequest {
    private SharePlatform platform;
    private ShareType type;
    private String text;
    public ShareRequest(SharePlatform platform, ShareType type, String text) {
        this.platform = platform;
        this.type = type;
        this.text = text;
    }
    public SharePlatform getPlatform() {
        return platform;
    }
    public ShareType getType() {
        return type;
    }
    public String getText() {
        return text;
    }
}
