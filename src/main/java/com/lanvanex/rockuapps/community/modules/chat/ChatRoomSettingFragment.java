/*
 * Edits the name and icon of one chat room. The screen is filled from the locally stored room
 * JSON, and the icon picker activity returns a new icon URL through onActivityResult. The save
 * button sends the name and icon to the server with a PUT. The click listeners and
 * RoomSettingSaveHandler call back into the package-private methods and fields here. The handler
 * writes the saved values into the same room object, stores it locally and clears the saving flag
 * when the request ends.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONObject;

/**
 * Room name and icon of a group chat room.
 */
public class ChatRoomSettingFragment extends Fragment {
    /**
     * Request code checked in onActivityResult, so only results from the icon picker change the
     * icon.
     */
    private static final int REQUEST_ROOM_ICON = 2;
    String roomId;
    JSONObject room;
    String iconUrl;
    EditText nameEdit;
    ImageView iconView;
    /**
     * Set when a save request starts and cleared by RoomSettingSaveHandler.onFinish. While it is
     * set, further save clicks are ignored, so repeated taps send only one PUT at a time.
     */
    boolean saving = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_room_setting_layout, container, false);
        // The fragment must be created with arguments that hold the room id under "chatRoomId";
        // without arguments this line throws.
        roomId = getArguments().getString("chatRoomId");
        nameEdit = (EditText) view.findViewById(R.id.chat_room_setting_name);
        iconView = (ImageView) view.findViewById(R.id.chat_room_setting_icon);
        iconView.setOnClickListener(new RoomIconClickListener(this));
        view.findViewById(R.id.chat_room_setting_save).setOnClickListener(new RoomSettingSaveClickListener(this));
        room = new CommunityRepository(getContext()).getChatRoom(roomId);
        // A room missing from local storage starts as an empty object, so the name field shows
        // empty and the icon falls back to the placeholder.
        if (room == null) {
            room = new JSONObject();
        }
        nameEdit.setText(room.optString("name"));
        showIcon(room.optString("icon_url", null));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_chat_roomsettings_title))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).build());
    }

    final void showIcon(String url) {
        // Empty and null both become null. Picasso rejects an empty path but shows the placeholder
        // for a null one, and saveSettings then leaves icon_url out of the request.
        iconUrl = url == null || url.isEmpty() ? null : url;
        Picasso.with(getContext()).load(iconUrl)
                .placeholder(R.drawable.profileicon_none_chatgroup)
                .error(R.drawable.profileicon_none_chatgroup)
                .fit().centerCrop().into(iconView);
    }

    final void selectIcon() {
        Intent intent = new Intent(getActivity(), SelectChatRoomIconActivity.class);
        // Passes the current icon so the picker can start from it; when there is no icon the extra
        // is absent.
        if (iconUrl != null) {
            intent.putExtra("icon_url", iconUrl);
        }
        startActivityForResult(intent, REQUEST_ROOM_ICON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, or one without a "url" extra, leaves the current icon as it is.
        if (requestCode == REQUEST_ROOM_ICON && data != null && data.hasExtra("url")) {
            showIcon(data.getStringExtra("url"));
        }
    }

    final void saveSettings() {
        if (!saving) {
            saving = true;
            RequestParams params = new RequestParams();
            params.put("user_id", CommunityApi.getUserId(getContext()));
            params.put("name", CommunityApi.getTrimmedText(getActivity(), nameEdit));
            if (iconUrl != null) {
                params.put("icon_url", iconUrl);
            }
            AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
            // Sixty-second timeout for the PUT. replace acts only on the literal path, so the URL
            // becomes ApiConfig.baseUrl + "/chat_rooms/" + roomId.
            client.setTimeout(60000);
            client.put(ApiConfig.baseUrl + "/chat_rooms/{chat_room_id}".replace("{chat_room_id}", roomId),
                    params, new RoomSettingSaveHandler(this));
        }
    }
}
