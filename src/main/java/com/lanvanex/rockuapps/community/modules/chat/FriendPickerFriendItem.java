/*
 * List entry for one user in the friend picker, built from a JSON object holding user_name,
 * user_id, an integer status and an optional user_icon_url. The status picks both the row controls
 * and the type string. Status 0 gives a checkbox and the _Friends_ prefix. Status 1 gives add and
 * ignore buttons and the RequestFriend_ prefix. These prefixes begin with the section names that
 * FriendPickerSectionItem handles.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * プロフィールを持つ項目を保持するクラスです。<br>
 */
public class FriendPickerFriendItem extends FriendListItem2 {
    /**
     * Raw user record, read on every holder creation, bind and type lookup, and handed out as is
     * by getJson.
     */
    JSONObject json;

    public FriendPickerFriendItem(JSONObject json) {
        this.json = json;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false leaves adding the view to the parent up to the list.
        View view = inflater.inflate(R.layout.chat_listview_friendpicker_item, parent, false);

        return view;
    }

    @Override
    public FriendViewHolder createViewHolder(View view) {
        FriendViewHolder holder = new FriendViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.com_lanvanex_konect_sdk_friend_item_icon);
        holder.name = (TextView) view.findViewById(R.id.com_lanvanex_konect_sdk_friend_item_name);
        holder.friendId = (TextView) view.findViewById(R.id.com_lanvanex_konect_sdk_friend_item_friend_id);
        holder.addButton = (Button) view.findViewById(R.id.chat_listview_friendpicker_request_item_add);
        holder.ignoreButton = (Button) view.findViewById(R.id.chat_listview_friendpicker_request_item_ignore);
        holder.checkBox = (CheckBox) view.findViewById(R.id.com_lanvanex_konect_sdk_friend_item_checkbox);
        // Control visibility is set here from the status at holder creation time; bindViewHolder
        // only sets name, id and icon.
        try {
                int status = this.json.getInt("status");
                if(status == 0) {
                    holder.addButton.setVisibility(View.GONE);
                    holder.ignoreButton.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else if(status == 1) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.ignoreButton.setVisibility(View.VISIBLE);
                    holder.addButton.setClickable(true);
                    holder.ignoreButton.setClickable(true);
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return holder;
    }

    /**
     * ビューのタイプを取得します。<br>
     * @return ビューのタイプ
     */
    @Override
    public String getType() {
        // Example: status 1 with user_name abc gives RequestFriend_abc, and status 0 gives
        // _Friends_abc.
        try {
            int status = this.json.getInt("status");
            String json_name = this.json.getString("user_name");

            if(status == 0) {
                return "_Friends_" + json_name;
            }
            if(status == 1) {
                return "RequestFriend_" + json_name;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned when status is neither 0 nor 1, or when status or user_name cannot be read.
        return "zzz";
    }

    @Override
    public void bindViewHolder(FriendViewHolder holder, Context context) {
        try {
            // If user_name or user_id is missing, the rest of the bind is skipped, icon included.
            holder.name.setText(json.getString("user_name"));
            holder.friendId.setText(json.getString("user_id"));

            // imageUrl stays null when user_icon_url is absent; the default user drawable serves
            // as both placeholder and error image.
            String imageUrl = null;
            try {
                if (json.has("user_icon_url")) {
                    imageUrl = json.getString("user_icon_url");
                }
                // fit with centerCrop scales the image to the icon view's size and crops whatever
                // extends past it.
                com.squareup.picasso.Picasso.with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .fit()
                        .centerCrop()
                        .into(holder.icon);
            } catch (Exception e) {
                // Image loading failures are only printed, so the name and id set above stay
                // shown.
                System.out.println("e:" + e.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the backing JSON object itself, so changes made to it show up in later binds and
     * type lookups.
     */
    public JSONObject getJson() {
        return json;
    }
}
