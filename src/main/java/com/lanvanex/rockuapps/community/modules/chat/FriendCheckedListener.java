/*
 * Copies one checkbox's state into the array returned by the adapter's getChecked, at a fixed row
 * position, then refreshes the open button.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.widget.CompoundButton;

class FriendCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ChatItemAdapter2 adapter;
    final int position;

    FriendCheckedListener(ChatItemAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean[] checked = adapter.getChecked();
        // A position past the end of the array is not stored, but the button is still refreshed.
        if (position < checked.length) {
            checked[position] = isChecked;
        }
        adapter.callbacks.updateOpenButton();
    }
}
