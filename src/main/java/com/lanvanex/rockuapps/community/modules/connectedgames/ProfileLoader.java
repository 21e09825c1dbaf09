/*
 * Background task started by loadProfile. It resolves the name once on the running thread, then
 * posts a ProfileDisplayTask2 to the UI thread if the activity is still alive. The stored userId
 * and mediaKey are read later by the rest of the chain.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

class ProfileLoader implements Runnable {

    final ConnectedGamesFragment fragment;

    final String mediaKey;

    final String userId;

    ProfileLoader(final ConnectedGamesFragment fragment, final String userId, final String mediaKey) {
        this.fragment = fragment;
        this.userId = userId;
        this.mediaKey = mediaKey;
    }

    @Override
    public void run() {
        // Runs before the UI post. GameConnectedTask may therefore be queued ahead of
        // ProfileDisplayTask2.
        fragment.resolveUserName(userId, mediaKey);
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new ProfileDisplayTask2(this));
        }
    }
}
