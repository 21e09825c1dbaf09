/*
 * Wraps one friend-search result as JSON and shows it in the game-friend row layout. inflateView
 * creates the row, and createViewHolder looks up its views once. bindViewHolder then fills those
 * views from the JSON each time the row is bound.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendSearchItem2 extends FriendListItem {
    /**
     * The row data as received; getJsonData returns this same object, not a copy.
     */
    private JSONObject data;

    public FriendSearchItem2(JSONObject data) {
        this.data = data;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.chat_listview_friendsearch_gamefriend_item, container, false);
    }

    @Override
    public FriendViewHolder2 createViewHolder(View container) {
        FriendViewHolder2 holder = new FriendViewHolder2();
        holder.avatar = (ImageView) container.findViewById(R.id.game_friend_icon);
        holder.nameText = (TextView) container.findViewById(R.id.game_friend_name);
        // The holder's status line shows the user id.
        holder.statusText = (TextView) container.findViewById(R.id.game_friend_user_id);
        // addButton is bound to the start-chat card and pendingButton to the add card.
        holder.addButton = (CardView) container.findViewById(R.id.game_friend_start_chat_btn);
        holder.pendingButton = (CardView) container.findViewById(R.id.game_friend_add_btn);
        return holder;
    }

    @Override
    public JSONObject getJsonData() {
        return data;
    }

    @Override
    public void bindViewHolder(FriendViewHolder2 holder, Context context) {
        try {
            // user_name and user_id are required. If user_name is missing, nothing is set. If only
            // user_id is missing, the name is set but the id and avatar are not. In both cases the
            // exception is only printed.
            holder.nameText.setText(data.getString("user_name"));
            holder.statusText.setText(data.getString("user_id"));
            String imageUrl = data.optString("user_icon_url", "");
            // An empty or missing icon URL becomes null, which Picasso treats as no image, so the
            // default user icon is shown. Passing an empty string would be rejected.
            imageUrl = imageUrl.isEmpty() ? null : imageUrl;
            com.squareup.picasso.Picasso.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .fit()
                    .centerCrop()
                    .into(holder.avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
