/*
 * Renders chat room members, each a JSONObject, as rows that show the user's name and an icon
 * loaded by Picasso. The default user drawable is used while the icon loads and when it fails.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;

import org.json.JSONObject;

class ChatRoomMemberAdapter extends ArrayAdapter<JSONObject> {
    private LayoutInflater inflater;

    ChatRoomMemberAdapter(Context context) {
        super(context, R.layout.chat_room_member_item);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but their child views are looked up again on every bind
        // because no holder is kept.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_room_member_item, parent, false);
        }
        JSONObject member = getItem(position);
        ((TextView) convertView.findViewById(R.id.chat_room_member_name)).setText(member.optString("user_name"));
        // A missing URL becomes null, and an empty one is mapped to null as well, because Picasso
        // rejects an empty path but simply shows the placeholder for null.
        String iconUrl = member.optString("user_icon_url", null);
        Picasso.with(getContext()).load(iconUrl == null || iconUrl.isEmpty() ? null : iconUrl)
                .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                .fit().centerCrop()
                .into((ImageView) convertView.findViewById(R.id.chat_room_member_icon));
        return convertView;
    }
}
