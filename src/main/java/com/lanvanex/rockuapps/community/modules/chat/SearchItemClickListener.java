/*
 * Opens the profile of a tapped search result. It builds arguments from the adapter's args plus
 * the user_id, replaces the parentId container with a new ProfileFragment through the host's
 * fragment manager, and then notifies the parent listener.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;

class SearchItemClickListener implements View.OnClickListener {
    final FriendSearchAdapter adapter;
    final FriendSearchItem item;

    SearchItemClickListener(FriendSearchAdapter adapter, FriendSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // Copying the adapter's args carries its extra entries, parentId included, into the
        // profile's arguments.
        if(this.adapter.args != null) {
            args.putAll(this.adapter.args);
        }

        try {
            args.putString("user_id", item.getData().getString("user_id"));
        } catch (JSONException e) {
            // Without a user_id the profile still opens, just without that argument.
            RockuLog.logDebug(e.getMessage());
        }

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);

        adapter.host.getFragmentManager()
                .beginTransaction()
                .replace(adapter.args.getInt("parentId"), fragment, ProfileFragment.class.getName())
                .commit();

        if(adapter.parentListener != null)
            adapter.parentListener.onParentSelected(adapter.args.getInt("parentId"));
    }
}
