/*
 * Chat list entry for a message from another user, backed by a JSON object. bindViewHolder shows
 * the shared row's received layout with name, body, time and avatar, shows a remote thumbnail in
 * place of the body when thumbnail_url is present, and attaches listeners for copying, keyboard
 * hiding and avatar selection. Every instance reports itself as selectable.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageData extends BaseChatMessageData {
    JSONObject data;

    public TextMessageData(JSONObject message, OnMessageSelectedListener listener) {
        data = message;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.chat_listview_message, parent, false);
    }

    @Override
    public String getLabel() {
        // Returns an empty string when updated_at is absent.
        String label = "";
        try {
            label = data.getString("updated_at");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return label;
    }

    @Override
    public void bindViewHolder(MessageViewHolder holder, Context context, int position, OnMessageSelectedListener listener) {
        try {
            holder.statusLayout.setVisibility(View.GONE);
            holder.sentLayout.setVisibility(View.GONE);
            holder.receivedLayout.setVisibility(View.VISIBLE);
            holder.systemLayout.setVisibility(View.GONE);
            // A missing user_name, body or updated_at throws here and skips the rest of this try,
            // including avatar and thumbnail setup; the listeners and link wrapping after it still
            // run.
            holder.nameView.setText(data.getString("user_name"));
            holder.bodyView.setText(data.getString("body"));
            holder.timeView.setText(com.lanvanex.rockuapps.community.util.CommunityApi.formatDate(data.getString("updated_at"), context));

            String userIconUrl = null;
            try {
                // Without user_icon_url the URL stays null; placeholder and error are both the
                // default user icon, and any exception from the load is printed and ignored so
                // binding continues.
                if (data.has("user_icon_url")) {
                    userIconUrl = data.getString("user_icon_url");
                }
                com.squareup.picasso.Picasso.with(context).load(userIconUrl)
                        .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .fit().centerCrop().into(holder.iconView);
            } catch (Exception e) {
                System.out.println("e:" + e.getMessage());
            }
            // MessageTagClickListener reads this tag to report which row's avatar was tapped.
            holder.iconView.setTag(position);
            holder.iconView.setOnClickListener(new MessageTagClickListener(this, listener));

            super.resizeImage(context, holder.thumbnailView);

            try {
                // As with image messages, thumbnail_url needs image_url and room_id too; a missing
                // one throws and falls back to showing the body text.
                if (data.has("thumbnail_url")) {
                    holder.bodyView.setVisibility(View.GONE);
                    holder.thumbnailContainer.setVisibility(View.VISIBLE);
                    String thumbnailUrl = data.getString("thumbnail_url");
                    String imageUrl = data.getString("image_url");
                    String roomId = data.getString("room_id");
                    boolean isLoaded = loadImage(context, holder.thumbnailView, imageUrl, thumbnailUrl, roomId);
                    // If loadImage returns false, the left-hand balloon drawable becomes the
                    // background.
                    if (!isLoaded) {
                        holder.thumbnailView.setBackgroundResource(R.drawable.com_lanvanex_konect_sdk_selector_baloon_left);
                    }
                } else {
                    holder.thumbnailContainer.setVisibility(View.GONE);
                    holder.bodyView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                holder.thumbnailContainer.setVisibility(View.GONE);
                holder.bodyView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.thumbnailContainer.setVisibility(View.GONE);
                holder.bodyView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holder is passed rather than the text, so the copy dialog reads whatever bodyView
        // shows when pressed.
        holder.bodyView.setOnLongClickListener(new CopyMessageLongClickListener(this, context, holder));
        holder.bodyView.setOnClickListener(new MessageTextClickListener(this, context));

        // Runs outside the try, so links are wrapped even when JSON fields were missing.
        wrapUrlSpans(context, holder.bodyView);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
