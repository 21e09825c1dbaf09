/*
 * Splits a deep link URI's path into a section and an optional detail, and checks the section
 * against DeepLinkSection. Call isValidSection before getSection, because valueOf throws for an
 * unknown name and toUpperCase throws for a null section.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

class DeepLinkParser {
    final DeepLinkHandler owner;

    private Uri uri;
    private String section = null;
    private String detail = null;

    public DeepLinkParser(DeepLinkHandler owner, Uri uri) {
        this.owner = owner;

        this.uri = uri;

        // Parse path
        List<String> segments = Arrays.asList(uri.getPath().split("/"));
        if(segments.size() > 1)
            section = segments.get(1);
        if(segments.size() > 2)
            detail = segments.get(2);
    }

    /**
     * query parameterを取得します。
     */
    public String getQueryParameter(String key) {
        return uri.getQueryParameter(key);
    }
    public boolean isValidSection() {
            if(section != null) {
                DeepLinkSection[] sectionArray =  DeepLinkSection.values();

                    for (DeepLinkSection sentry : sectionArray) {
                        // The link's section is upper-cased before comparison, so users and USERS
                        // both match USERS.
                        if (sentry.name().equals(section.toUpperCase()))
                            return true;
                    }

            }
            return false;
    }
    public DeepLinkSection getSection() {
        return DeepLinkSection.valueOf(section.toUpperCase());
    }
    public boolean hasDetail() {
        // An empty detail counts as none. A trailing slash, as in /users/, already gives a null
        // detail because split drops trailing empty segments.
        return detail != null && !detail.equals("");
    }
    public String getDetail() {
        return detail;
    }
}
