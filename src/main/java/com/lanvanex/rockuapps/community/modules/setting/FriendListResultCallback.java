/*
 * Observer that shows the fragment's friend list when friends arrive, or a no-friends prompt when
 * the array is empty. The emptyShown flag carries the outcome of onNext to onCompleted, so
 * completion does not hide a prompt that was just shown. Every access to a fragment view is
 * null-checked first.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.content.Context;
import android.view.View;

import com.lanvanex.rockuapps.community.adapter.FriendListAdapter;

import org.json.JSONArray;

class FriendListResultCallback implements rx.Observer<JSONArray> {
    final FriendListLoader loader;
    /**
     * True when the last onNext received an empty array; onCompleted reads it.
     */
    private boolean emptyShown;

    FriendListResultCallback(FriendListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleted() {
        if (this.loader.fragment.noFriendText != null && !emptyShown) {
            this.loader.fragment.noFriendText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.loader.fragment.noFriendText != null) {
            this.loader.fragment.noFriendText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNext(JSONArray response) {
        if (loader.fragment.friendListProgressBar != null) {
            loader.fragment.friendListProgressBar.setVisibility(View.GONE);
        }
        if (loader.fragment.allFriendsView != null) {
            loader.fragment.allFriendsView.setVisibility(View.VISIBLE);
        }
        // Example: an empty array sets emptyShown, hides the all-friends view made visible just
        // above, shows the prompt and wires it to open chat.
        emptyShown = response.length() == 0;
        if (response.length() == 0) {
            if (loader.fragment.allFriendsView != null) {
                loader.fragment.allFriendsView.setVisibility(View.GONE);
            }
            if (loader.fragment.noFriendText != null) {
                loader.fragment.noFriendText.setVisibility(View.VISIBLE);
                loader.fragment.noFriendText.setOnClickListener(new NoFriendsClickListener(this));
            }
        } else {
            // With no attached activity, no adapter is built and no listeners are set, though the
            // all-friends view stays visible.
            Context context = loader.fragment.getActivity();
            if (context != null) {
                if (loader.fragment.allFriendsView != null) {
                    loader.fragment.allFriendsView.setVisibility(View.VISIBLE);
                    loader.fragment.allFriendsView.setOnClickListener(new AllFriendsClickListener(this));
                }
                if (loader.fragment.friendListView != null) {
                    FriendListAdapter listAdapter = new FriendListAdapter(loader.fragment.getActivity(), response);
                    loader.fragment.friendListView.setAdapter(listAdapter);
                    loader.fragment.friendListView.setOnItemClickListener(new SettingItemClickListener(this));
                }
            }
        }
    }
}
