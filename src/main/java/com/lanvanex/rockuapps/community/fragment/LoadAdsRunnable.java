/*
 * Runnable that asks a MoPub ad adapter to load ads for the given ad unit id. Any exception is
 * caught, and only its message is logged at debug level.
 */
package com.lanvanex.rockuapps.community.fragment;

import com.mopub.nativeads.MoPubAdAdapter;
import com.lanvanex.rockuapps.community.util.RockuLog;

class LoadAdsRunnable implements Runnable {

    final ThreadListFragment f;
    final MoPubAdAdapter adapter;

    LoadAdsRunnable(final ThreadListFragment fragment, final MoPubAdAdapter mopubAdapter) {
        f = fragment;
        adapter = mopubAdapter;
    }

    @Override
    public void run() {
        try {
            adapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
        } catch (Exception e) {
            RockuLog.logDebug(e.getMessage());
        }
    }
}
