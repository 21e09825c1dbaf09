/*
 * Runs on the UI thread after ProfileLoader's first name lookup. If the activity is still alive,
 * it asks CommunityApi.fetchProfileById for the loader's user, with a ProfileRefreshTask2 as the
 * callback.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class ProfileDisplayTask2 implements Runnable {

    final ProfileLoader loader;

    ProfileDisplayTask2(final ProfileLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if(loader.fragment.getActivity() != null && !loader.fragment.getActivity().isFinishing()) {
            CommunityApi.fetchProfileById(
                    loader.userId, loader.fragment.getContext(), new ProfileRefreshTask2(this));
        }
    }
}
