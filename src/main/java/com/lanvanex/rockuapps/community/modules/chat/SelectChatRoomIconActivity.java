/*
 * Screen for choosing a chat room icon, built on the shared avatar selection layout. onCreate
 * hides the connected-game section and retitles the texts. It shows the current icon, from the
 * icon_url extra or a default drawable. It then requests the icon list from the server into
 * avatarAdapter. The select button starts disabled until enableSelectButton is called. Confirm and
 * cancel are handled by ChatRoomIconConfirmListener and ChatRoomIconCancelListener.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.setting.AvatarGridAdapter;

import java.util.ArrayList;

public class SelectChatRoomIconActivity extends Activity {

    AvatarGridAdapter avatarAdapter;

    private Button selectButton;

    private String iconUrl;

    /**
     * Issues an authenticated GET to baseUrl plus "/chat_room_icons". The IconListResponseHandler
     * fills the adapter and receives onLoaded. An IllegalArgumentException from the request is
     * printed, so no request is made and onLoaded is not given to a response.
     */
    public static void loadChatRoomIcons(Activity activity, ArrayAdapter<ArrayList<String>> adapter, Runnable onLoaded) {
        IconListResponseHandler handler = new IconListResponseHandler(adapter, onLoaded);

        String url = ApiConfig.baseUrl + "/chat_room_icons";
        try {
            new AuthenticatedHttpClient(activity).get(url, handler);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void enableSelectButton() {
        selectButton.setEnabled(true);
    }

    /**
     * When a different adapter reports a selection, this screen's gallery selection is reset to
     * -1. The selected background is cleared in both cases.
     */
    public void onAvatarSelected(AvatarGridAdapter current) {
        if (avatarAdapter != current) {
            avatarAdapter.setSelectedPosition(-1);
        }
        avatarAdapter.clearSelectedBackground();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_profile_select_avatar);

        Intent intent = getIntent();
        if (intent.hasExtra("icon_url")) {
            iconUrl = intent.getStringExtra("icon_url");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Row height in pixels. For example, scaledDensity 2.0 gives 84 * 2.0 = 168 px.
        final int itemHeight = (int)(84 * metrics.scaledDensity);

        final ListView connectedGameList = (ListView)findViewById(R.id.listview_connected_game_avatar);
        ViewGroup.LayoutParams lp = connectedGameList.getLayoutParams();
        lp.height = itemHeight;
        connectedGameList.setLayoutParams(lp);
        // This screen reuses the avatar layout, so the connected-game list, its title and its
        // empty message are all hidden.
        connectedGameList.setVisibility(View.GONE);
        findViewById(R.id.connected_game_title).setVisibility(View.GONE);
        findViewById(R.id.rocku_prof_no_games_connected).setVisibility(View.GONE);

        TextView titleText = (TextView)findViewById(R.id.title);
        TextView listTitleText = (TextView)findViewById(R.id.gallery_title);
        TextView currentIconText = (TextView)findViewById(R.id.current_icon_txt);

        titleText.setText(getResources().getString(R.string.select_room_icon_title));
        listTitleText.setText(getResources().getString(R.string.select_room_gallery));
        currentIconText.setText(getResources().getString(R.string.select_room_current_icon));

        ListView avatarGallery = (ListView)findViewById(R.id.listview_avatar_gallery);
        avatarAdapter = new AvatarGridAdapter(this, null, R.id.listview_avatar_gallery, new ArrayList<ArrayList<String>>());
        avatarGallery.setAdapter(avatarAdapter);
        ViewGroup.LayoutParams layout = avatarGallery.getLayoutParams();
        // Uses the gallery's count at this point, which is taken before any icons are requested.
        // The ListHeightUpdater passed below receives the same gallery and itemHeight.
        layout.height = avatarGallery.getCount() * itemHeight;
        avatarGallery.setLayoutParams(layout);

        ImageView userIcon = (ImageView)findViewById(R.id.user_icon);
        // With no icon_url extra, the default group icon is shown without going through Picasso.
        if (iconUrl != null) {

            try {
                Picasso mImageLoader = Picasso.with(this);
                mImageLoader.load(iconUrl).placeholder(R.drawable.profileicon_none_chatgroup).
                        error(R.drawable.profileicon_none_chatgroup).fit().centerCrop().
                        into(userIcon);
            } catch (Exception e) {
                System.out.println("e:" + e.getMessage());
            }
        }else {
            userIcon.setImageDrawable(getResources().getDrawable(R.drawable.profileicon_none_chatgroup));
        }

        loadChatRoomIcons(this, avatarAdapter, new ListHeightUpdater(this, avatarGallery, itemHeight));

        selectButton = (Button)findViewById(R.id.rocku_profile_select_avatar_select);
        // Disabled until enableSelectButton is called.
        selectButton.setEnabled(false);
        selectButton.setOnClickListener(new ChatRoomIconConfirmListener(this));

        Button cancelButton = (Button)findViewById(R.id.rocku_profile_select_avatar_cancel);
        cancelButton.setOnClickListener(new ChatRoomIconCancelListener(this));
    }
}
