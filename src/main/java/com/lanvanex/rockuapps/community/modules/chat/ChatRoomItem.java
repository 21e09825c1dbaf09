package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomItem {
    private JSONObject room;
    private JSONArray members;
    private JSONObject lastMessage;
    private int unreadCount;

    public ChatRoomItem(JSONObject room, JSONArray members, JSONObject lastMessage, int unreadCount) {
        this.room = room;
        this.members = members;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.com_lanvanex_konect_sdk_room_item, parent, false);
    }

    public ChatItemViewHolder createHolder(View view) {
        ChatItemViewHolder holder = new ChatItemViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.chat_room_list_item_name);
        holder.icon = (ImageView) view.findViewById(R.id.chat_room_list_item_icon);
        holder.subtitleView = (TextView) view.findViewById(R.id.chat_room_list_item_date);
        holder.countView = (TextView) view.findViewById(R.id.chat_room_list_item_text);
        holder.timeView = (TextView) view.findViewById(R.id.chat_room_list_item_unread_count);
        holder.nameView = (TextView) view.findViewById(R.id.chat_room_list_item_member_count);
        holder.container = view.findViewById(R.id.chat_room_list_item_group_icon);
        return holder;
    }

    public JSONObject getRoom() {
        return room;
    }

    public void bindView(Context context, ChatItemViewHolder holder) {
        String userId = CommunityApi.getUserId(context);
        String roomTitle = "";
        try {
            int membersCnt = members.length();
            if (membersCnt == 1) {
                roomTitle = context.getString(R.string.rocku_empty_room);
            } else {
                if (room.has("name")) {
                    // タイトルが設定されている場合
                    roomTitle = room.getString("name");
                } else {
                    // ルームメンバーの名前をタイトルにする
                    String separator = context.getString(R.string.join_string_user_name);
                    roomTitle = "";
                    for (int i = 0; i < membersCnt; i++) {
                        JSONObject user = members.getJSONObject(i);
                        String memberUserId = user.getString("user_id");
                        if (!memberUserId.equals(userId)) {
                            String name = user.getString("user_name");
                            if (!roomTitle.equals("")) {
                                roomTitle = roomTitle + separator;
                            }
                            roomTitle = roomTitle + name;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
        holder.titleView.setText(roomTitle);

        /*
         * アイコンの表示処理
         */
        int memberCnt = members.length();
        if (memberCnt > 2) {
            // ルームのアイコンURLが存在する場合の処理
            try {
                if (room.has("icon_url") && room.getString("icon_url") != null && !room.getString("icon_url").equals("")) {
                    String iconUrl = room.getString("icon_url");
                    com.squareup.picasso.Picasso.with(context).load(iconUrl).placeholder(R.drawable.profileicon_none_chatgroup).error(R.drawable.profileicon_none_chatgroup).fit().centerCrop().into(holder.icon);
                } else {
                    holder.icon.setImageResource(R.drawable.profileicon_none_chatgroup);
                }
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
                holder.icon.setImageResource(R.drawable.profileicon_none_chatgroup);
            }
        } else if (members.length() == 2) {
            holder.icon.setImageResource(R.drawable.profileicon_none_chatgroup);
            // 自分以外のルームメンバーのアイコンURLが存在する場合の処理
            for (int m = 0; m < memberCnt; m++) {
                try {
                    JSONObject user = members.getJSONObject(m);
                    String memberUserId = user.getString("user_id");
                    if (!memberUserId.equals(userId)) {
                        String userIconUrl = user.getString("user_icon_url");
                        if (userIconUrl != null && !userIconUrl.equals("")) {
                            com.squareup.picasso.Picasso.with(context).load(userIconUrl).placeholder(R.drawable.profileicon_none_chatgroup).error(R.drawable.profileicon_none_chatgroup).fit().centerCrop().into(holder.icon);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    RockuLog.logDebug(e.getMessage());
                }
            }
        } else {
            // それ以外（メンバーが1人以下の場合）はデフォルトのアイコンを設定する
            holder.icon.setImageResource(R.drawable.profileicon_none_chatgroup);
        }

        if (memberCnt > 2) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(String.valueOf(memberCnt));
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);
        }
        if (unreadCount == 0) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(String.valueOf(unreadCount));
        }
        if (lastMessage != null) {
            try {
                String date = lastMessage.getString("updated_at");
                holder.subtitleView.setText(CommunityApi.formatDate(date, context));

                if (lastMessage.has("image_url")) {
                    String author = "";
                    String recipient = "";
                    if (lastMessage.getString("user_id").equals(userId)) {
                        author = context.getString(R.string.rocku_you);
                    } else {
                        author = lastMessage.getString("user_name");
                        recipient = context.getString(R.string.rocku_to_you);
                    }
                    holder.countView.setText(context.getString(R.string.rocku_chat_sent_photo, author, recipient));
                } else {
                    holder.countView.setText(lastMessage.getString("body"));
                }
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
    }

    public void setData(JSONObject room, JSONArray members, JSONObject lastMsg, int unreadCount) {
        this.room = room;
        this.members = members;
        lastMessage = lastMsg;
        this.unreadCount = unreadCount;
    }

    public JSONArray getMembers() {
        return members;
    }

    public JSONObject getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getLastUpdatedAt() {
        long updated = 0;
        if (lastMessage != null) {
            try {
                updated = lastMessage.getLong("updated_at");
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        return updated;
    }
}
