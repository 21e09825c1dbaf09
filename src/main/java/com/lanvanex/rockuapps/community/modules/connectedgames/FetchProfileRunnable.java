/*
 * UI-thread step of the profile load chain. It runs after LoadMediaRunnable has read the cached
 * profile, asks CommunityApi to fetch the profile, and continues with RunInBackgroundRunnable.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import com.lanvanex.rockuapps.community.util.CommunityApi;

class FetchProfileRunnable implements Runnable {
    final LoadMediaRunnable loader;

    FetchProfileRunnable(LoadMediaRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // When the fragment is detached or its activity is finishing, the fetch is skipped and the
        // chain ends here.
        if (this.loader.fragment.getActivity() != null && !this.loader.fragment.getActivity().isFinishing()) {
            CommunityApi.fetchProfileById(this.loader.userId, this.loader.fragment.getActivity(), new RunInBackgroundRunnable(this));
        }
    }
}
