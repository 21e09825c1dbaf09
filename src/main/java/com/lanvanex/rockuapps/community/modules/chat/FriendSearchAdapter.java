/*
 * Binds friend-search results to list rows showing the user's name, id, icon and an add-friend or
 * start-chat button. getView reuses row views, tags the add button with the row's item, then
 * either shows a disabled pending button when the item's JSON status is "pending" or starts a
 * background status check and wires click listeners. The check's result arrives later through
 * FriendStatusUpdater, which uses the tag to spot recycled rows. setPendingState and setAddState
 * restyle the add button.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.List;

import org.json.JSONException;

public class FriendSearchAdapter extends ArrayAdapter<FriendSearchItem> {

    private LayoutInflater inflater;
    FriendPickerHost host;
    ChatFriendSearchFragment friendRequestSender;
    /**
     * Not set by the constructor, so it stays null until setParentListener is called.
     */
    OnParentSelectedListener parentListener;
    MainActivity activity;
    Bundle args;


    public FriendSearchAdapter(FriendPickerHost host,
                               MainActivity activity,
                               ChatFriendSearchFragment friendRequestSender,
                               Context context, Bundle args, int resource, List<FriendSearchItem> objects) {
        super(context, resource, objects);
        this.host = host;
        this.friendRequestSender = friendRequestSender;
        // Fetched once here and reused for every row inflated in getView.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.args = args;
    }

    /**
     * A disabled card no longer delivers clicks, and the disabled colour and pending label show
     * that a request is outstanding.
     */
    final void setPendingState(CardView addBtn,
                               TextView tv) {
        addBtn.setEnabled(false);
        addBtn.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_button_state_disable));
        tv.setText(R.string.rocku_chat_friendpicker_btn_pending);
    }

    /**
     * Reverses setPendingState; FriendStatusUpdater calls it when the status check returns a
     * non-zero result.
     */
    final void setAddState(CardView addBtn,
                           TextView tv) {
        addBtn.setEnabled(true);
        addBtn.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_material_primary));
        tv.setText(R.string.rocku_chat_friendpicker_btn_add);
    }

    public void setParentListener(OnParentSelectedListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FriendSearchItem item = getItem(position);

        // Rows are recycled, so the item's values and listeners must be rebound below every time,
        // even when convertView already exists.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_listview_friendsearch_item, parent, false);
        }
        ImageView icon = (ImageView)convertView.findViewById(R.id.chat_listview_friendsearch_icon);
        TextView name = (TextView)convertView.findViewById(R.id.chat_listview_friendsearch_name);
        TextView friendId = (TextView)convertView.findViewById(R.id.com_lanvanex_konect_sdk_friendsearch_friendid);
        CardView addBtn = (CardView) convertView.findViewById(R.id.chat_listview_friendsearch_btn_add);
        CardView startChatBtn = (CardView) convertView.findViewById(R.id.chat_listview_friendsearch_btn_start_chat);
        TextView addText = (TextView) convertView.findViewById(R.id.add_friend_txt);
        try {

            icon.setOnClickListener(new SearchItemClickListener(this, item));
            // The tag records which item the row currently shows; FriendStatusUpdater compares it
            // by reference before applying a late result.
            addBtn.setTag(item);

            // The has check avoids the JSONException that getString throws on an absent key.
            if(item.getData().has("status")
                    && item.getData().getString("status").equals("pending")) {
                setPendingState(addBtn, addText);
                startChatBtn.setVisibility(View.GONE);
            } else {

                final CommunityRepository service = new CommunityRepository(activity);
                // Runs off the calling thread, and its result is applied later, possibly after
                // this row has been rebound to another item.
                CommunityApi.runInBackground(new FriendStatusChecker(this, service, item, addBtn, startChatBtn, addText));

                startChatBtn.setOnClickListener(new StartChatClickListener(this, item));
                addBtn.setOnClickListener(new AddFriendClickListener(this, item, service, addBtn, startChatBtn, addText));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If "user_name" is missing, getString throws and the id and icon are left as they
            // were.
            name.setText(item.getData().getString("user_name"));

            friendId.setText(item.getData().getString("user_id"));

            // Stays null when the item has no icon key, leaving the default user drawable to stand
            // in as placeholder and error image.
            String imageUrl = null;
            try {
                if (item.getData().has("user_icon_url")) {
                    imageUrl = item.getData().getString("user_icon_url");
                }
                // fit with centerCrop scales the image to the ImageView's size and crops the
                // overflow.
                com.squareup.picasso.Picasso.with(getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .fit()
                        .centerCrop()
                        .into(icon);
            } catch (Exception e) {
                // Image-loading failures are only printed, so the row is still returned.
                System.out.println("e:" + e.getMessage());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }



}
