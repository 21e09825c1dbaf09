/*
 * Runs a screen where the user picks an avatar from two lists: a one-row list of avatars from
 * connected games and a gallery list whose avatars come from the server. onCreate builds both
 * lists with empty adapters, sizes them from an 84 sp row height, loads the stored user icon, then
 * starts the gallery request, the background refresh of the connected list and a profile fetch.
 * Both adapters are kept in fields so onAvatarSelected can keep one selection across the two
 * lists. The select button starts disabled and is switched on through enableSelectButton.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;

public class SelectAvatarViewActivity extends Activity {

    private Button selectButton;
    /**
     * Assigned in onCreate; onAvatarSelected dereferences both adapters, so it must not run before
     * onCreate.
     */
    AvatarGridAdapter connectedAdapter;
    AvatarGridAdapter galleryAdapter;

    /**
     * Requests the avatar list from the server; the handler fills the given
     * adapter and then runs the given runnable.
     */
    private void loadAvatars(final Activity activity,
            final ArrayAdapter<ArrayList <String>> galleryAdapter, 
            final Runnable runnables)
    {
        // The handler gets this activity rather than the activity parameter, plus the adapter to
        // fill and the runnable to run after filling it.
        AvatarListJsonHandler hdlr = new AvatarListJsonHandler(this, galleryAdapter, runnables);
        try {
            AuthenticatedHttpClient client = new AuthenticatedHttpClient(activity);
            client.get(ApiConfig.baseUrl + "/avatars", hdlr);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; then the trace is printed and the method
            // returns without a request being sent.
            e.printStackTrace();
        }
    }
    
    /**
     * Recomputes the row height each call and hands it, with the connected list view and
     * clearCache, to a task run through CommunityApi.runInBackground.
     */
    void loadConnectedAvatars(boolean clearCache) {
        // row height: 84sp in pixels
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast truncates; a scaledDensity of 2.625 gives 220.5, stored as 220 px.
        int sizeSp = (int) (metrics.scaledDensity * 84);     // 84 sp

        final ListView listview = (ListView) findViewById(R.id.listview_connected_game_avatar);

        CommunityRepository repo = new CommunityRepository(this);
        CommunityApi.runInBackground(
            new AvatarRefreshTask(
                this, repo,
                listview,
                sizeSp, clearCache)
        );
    }
    
    public void enableSelectButton() {
        selectButton.setEnabled(true);
    }

    public void onAvatarSelected(AvatarGridAdapter clickedAdapter) {
        // The clicked list keeps its selection and the other list's position is reset to -1, so at
        // most one avatar is selected across both lists; both backgrounds are cleared afterwards
        // either way.
        if (connectedAdapter != clickedAdapter) {
            connectedAdapter.setSelectedPosition(-1);
        }
        else {
            galleryAdapter.setSelectedPosition(-1);
        }
        connectedAdapter.clearSelectedBackground();
        galleryAdapter.clearSelectedBackground();
    }

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.setting_profile_select_avatar );

        // row height: 84sp in pixels
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int sizeSp = (int) (metrics.scaledDensity * 84);     // 84 sp

        // list all connected game avatars
        final ListView connectedGameAvatarListView = (ListView) findViewById(R.id.listview_connected_game_avatar);
        // Starts with an empty list; loadConnectedAvatars fills this list view later.
        connectedAdapter = new AvatarGridAdapter(this, null, R.id.listview_connected_game_avatar, new ArrayList<>());

        connectedGameAvatarListView.setAdapter( connectedAdapter );
        // one row high
        
        ViewGroup.LayoutParams connectedAvatarListView = connectedGameAvatarListView.getLayoutParams();
        // One row high: with a scaledDensity of 2.0 this is 168 px.
        connectedAvatarListView.height = (int) (sizeSp);

        connectedGameAvatarListView.setLayoutParams(connectedAvatarListView);

        // list all avatar gallery for user to select
        final ListView avatarGalleryListView = (ListView) findViewById(R.id.listview_avatar_gallery);
        galleryAdapter = new AvatarGridAdapter(this, null, R.id.listview_avatar_gallery, new ArrayList<>());
        avatarGalleryListView.setAdapter( galleryAdapter );
        ViewGroup.LayoutParams avatarGalleryListViewParams = avatarGalleryListView.getLayoutParams();
        // The height is rows reported now times row height, taken before the server data arrives;
        // ListHeightRunnable gets the list and row height to run once the handler has filled the
        // adapter.
        avatarGalleryListViewParams.height = (int) (sizeSp * avatarGalleryListView.getCount());
        avatarGalleryListView.setLayoutParams( avatarGalleryListViewParams );
        // set user icon
        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // Null when no icon URL has been stored; error() then falls back to the default user icon.
        String userImageUrl = preferences.getString("user_icon_url", null);
        ImageView userIconView = (ImageView) findViewById(R.id.user_icon);
        try {
            Picasso.with(this)
                    .load(userImageUrl)
                    .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                    .fit()
					.centerCrop()
                    .into(userIconView);
        }
        catch (Exception e){
            // Any failure here only prints its message; the icon view keeps whatever it already
            // shows.
            System.out.println("e:"+e.getMessage());
        }


        ListHeightRunnable runnables = new ListHeightRunnable(this, avatarGalleryListView, sizeSp);
        // The adapter and runnable must exist before this call, since the handler holds both.
        loadAvatars(this, galleryAdapter, runnables);

        // false is passed as clearCache on this first load.
        loadConnectedAvatars(false);
        
        // fetch the user's profile; the callback runs when it is done
        CommunityApi.fetchProfileById(CommunityApi.getUserId(this), this,
             new DelayedLoadRunnable(this));

        selectButton = (Button) findViewById(R.id.rocku_profile_select_avatar_select);
        // Stays disabled until enableSelectButton is called.
        selectButton.setEnabled(false);
        selectButton.setOnClickListener(
                new AvatarConfirmListener(this));

        Button cancelButton = (Button) findViewById(R.id.rocku_profile_select_avatar_cancel);
        // Cancel is handled by SelectAvatarFinishListener, given this activity.
        cancelButton.setOnClickListener(new SelectAvatarFinishListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
