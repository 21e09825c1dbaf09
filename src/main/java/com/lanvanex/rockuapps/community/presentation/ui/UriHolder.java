package com.lanvanex.rockuapps.community.presentation.ui;

import android.net.Uri;

/**
 * Wraps one Android Uri that is set at construction and returned by getUri.
 */
public class UriHolder {
    private Uri uri;
    public UriHolder(Uri uri) {
        this.uri = uri;
    }
    public Uri getUri() {
        return uri;
    }
}
