/*
 * Handles taps on rows of the friend picker list. Tapping anywhere on a selectable friend row
 * flips that row's checkbox, so the user does not have to hit the checkbox itself. Only rows
 * backed by a FriendPickerFriendItem are considered. Section headers and other item types are
 * ignored.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.lanvanex.rockuapps.community.R;

import org.json.JSONException;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final ChatFriendPickerFragment chatFragment;

    FriendItemClickListener(final ChatFriendPickerFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // toggle the checkbox when a friend item with status 0 is clicked anywhere
        if(chatFragment.friendList.getCount() > position) {
            // The position check above guards this lookup against positions past the end of the
            // list.
            FriendListItem2 item = (FriendListItem2)chatFragment.friendList.getItemAtPosition(position);
            if(item instanceof FriendPickerFriendItem) {
                try {
                    // The status comes from the item's JSON. A missing or non-numeric status
                    // throws JSONException, which is printed, and the tap changes nothing.
                    int status = ((FriendPickerFriendItem)item).getJson().getInt("status");
                    if(status == 0) {
                        // Only the checkbox widget in the tapped view changes here; no field of
                        // the item or fragment is written.
                        CheckBox checkBox = (CheckBox)view.findViewById(
                                R.id.com_lanvanex_konect_sdk_friend_item_checkbox);
                        if(checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
