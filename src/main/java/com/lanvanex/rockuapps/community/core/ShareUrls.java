/*
 * Holds three share links and copies them to and from a Bundle under the keys "facebook",
 * "google-plus" and "twitter".
 */
package com.lanvanex.rockuapps.community.core;

import android.os.Bundle;

public class ShareUrls {
    private String facebookUrl;
    private String googlePlusUrl;
    private String twitterUrl;

    public ShareUrls(String facebookUrl, String googlePlusUrl, String twitterUrl) {
        this.facebookUrl = facebookUrl;
        this.googlePlusUrl = googlePlusUrl;
        this.twitterUrl = twitterUrl;
    }

    public static ShareUrls fromBundle(Bundle bundle) {
        // Missing keys come back as null, so each getter may return null.
        return new ShareUrls(bundle.getString("facebook"), bundle.getString("google-plus"), bundle.getString("twitter"));
    }

    /**
     * These keys must match fromBundle exactly for a round trip to restore all three links.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("facebook", facebookUrl);
        bundle.putString("google-plus", googlePlusUrl);
        bundle.putString("twitter", twitterUrl);
        return bundle;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getGooglePlusUrl() {
        return googlePlusUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }
}
