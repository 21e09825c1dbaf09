/*
 * UI-thread step that passes the values chosen by loadMediaInfo to bindProfile, then makes the
 * profile layout visible and closes the loading dialog.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.view.View;

import org.json.JSONArray;

class ShowProfileRunnable implements Runnable {
    final ProfileEditFragment fragment;
    final String userId;
    final String friendId;
    final String name;
    final String iconUrl;
    final JSONArray users;

    ShowProfileRunnable(ProfileEditFragment fragment, String userId, String friendId, String name, String iconUrl, JSONArray users) {
        this.fragment = fragment;
        this.userId = userId;
        this.friendId = friendId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.users = users;
    }

    @Override
    public void run() {
        // Skips all of this when the fragment is detached or its activity is finishing, because
        // bindProfile needs the activity for strings and image loading.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.bindProfile(this.userId, this.friendId, this.name, this.iconUrl, this.users);
            this.fragment.layout.setVisibility(View.VISIBLE);
            this.fragment.progressDialog.dismiss();
        }
    }
}
