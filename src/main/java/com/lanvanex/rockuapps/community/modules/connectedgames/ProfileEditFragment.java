/*
 * Shows a profile card for one connected media entry, which the arguments describe with keys
 * mediaId, mediaTitle, mediaIconUrl, appPackage and appUrl. onStart fills the header from those
 * arguments, shows a progress dialog and starts a chain of runnables. LoadMediaRunnable reads the
 * cached profile off the UI thread, and ShowProfileRunnable binds it and hides the dialog.
 * FetchProfileRunnable then fetches the profile from the server and runs the read again.
 * bindProfile asks CommunityApi to refresh the user profile, and when the signed-in user differs
 * from the bound one, loadMedia reloads the media list.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditFragment extends Fragment {

    public static String TAG = "MyProfileFragment";

    /**
     * Inflated once and reused whenever the view is recreated, so views bound earlier are kept.
     */
    private View rootView;

    /**
     * Root of the profile card. ShowProfileRunnable also reads it to reveal the card after
     * binding.
     */
    LinearLayout layout;

    /**
     * Created together with the first view, shown by showMediaHeader, and dismissed by
     * ShowProfileRunnable or after a JSON error.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The first call inflates and wires the card; later calls return the same view tree.
        if (rootView == null) {
            rootView =  inflater.inflate(R.layout.bbs_f_myprofile, container, false);

            layout = (LinearLayout)rootView.findViewById(R.id.profile_layout);
            // Any touch on the card layout closes the fragment, just as the close button does.
            layout.setOnTouchListener(new TouchDismissListener(this));
            Button closeBtn = (Button)rootView.findViewById(R.id.close); 
            closeBtn.setOnClickListener(new CloseClickListener(this));
            
            rootView.setVisibility(View.GONE);
            progressDialog = new ProgressDialog(getActivity());
        } else {
            // A reused view may still be attached to its earlier container. It must be detached
            // first, because adding a view that already has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected receive no menu
        // callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting the screen config again on resume reapplies it when the user returns to this
        // fragment.
        setupActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = getArguments();
        // Runs on every start, so the header and the load chain are rebuilt each time the fragment
        // becomes visible.
        loadProfileView(arguments);
    }

    /**
     * Needs non-null arguments, because both the connect listener and the mediaId lookup read them
     * directly.
     */
    private void loadProfileView(Bundle arguments) {
        View mediaLayout = layout.findViewById(R.id.rocku_profile_my_menu);
        mediaLayout.setVisibility(View.VISIBLE);
        View setupBtn = layout.findViewById(R.id.rocku_setup_media_profile_connect);
        setupBtn.setOnClickListener(new ConnectClickListener(this, arguments));

        adjustContainerHeight();

        String currentUserId = CommunityApi.getUserId(ProfileEditFragment.this.getActivity());
        // Bundle.getLong returns 0 for a missing key, so mediaId is never null on this path; a
        // missing mediaId becomes "0".
        String mediaId = String.valueOf(arguments.getLong("mediaId"));

        showMediaHeader(currentUserId, mediaId, arguments);
    }

    /**
     * Sets the title from mediaTitle, or the generic profile title when the key is absent. Loads
     * mediaIconUrl into the icon only when it is non-empty, then starts the background load.
     */
    private void showMediaHeader(String currentUserId, String mediaId, Bundle arguments) {

        // The dialog stays up until ShowProfileRunnable, or a JSON error in loadMediaInfo,
        // dismisses it.
        progressDialog.setMessage(getResources().getString(R.string.rocku_loading_more));
        progressDialog.show();
        try {

            TextView title = (TextView)layout.findViewById(R.id.rocku_profile_media_title);
            if (mediaId != null && arguments != null && arguments.containsKey("mediaTitle")){
                title.setText(arguments.getString("mediaTitle"));
            }else{
                title.setText(getActivity().getString(R.string.rocku_profile));
            }
            

            ImageView icon = (ImageView)layout.findViewById(R.id.rocku_profile_media_icon);

            String iconUrl = null;
            if (mediaId != null && arguments != null && arguments.containsKey("mediaIconUrl")){
                iconUrl = arguments.getString("mediaIconUrl");
            }

            // Picasso loads the image asynchronously and shows the launcher icon while loading and
            // after a failure.
            if (!StringUtils.isEmpty(iconUrl)){
                Picasso.with(getActivity())
                        .load(iconUrl)
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher)
                        .fit().centerInside()
                        .into(icon);
            } 

        }catch(Exception e) {
            System.out.println("e:" + e.getMessage());
        }

        // Started even when setting up the header threw, because the catch above only prints the
        // error.
        CommunityApi.runInBackground(new LoadMediaRunnable(this, currentUserId, mediaId));
    }

    

    void bindMediaList(JSONArray userApps){
    }

    /**
     * Sends the title, menu and drawer home icon over the event bus for the host activity to
     * apply.
     */
    private void setupActionBar() {
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_setting_profile))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                .build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home icon acts as back; the event is reported as handled even when the fragment
            // is detached.
            case android.R.id.home:
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    
    /**
     * Makes the profile container wrap its content. Passing the changed params back to
     * setLayoutParams makes the view lay itself out again.
     */
    private void adjustContainerHeight(){
        View container = (View)layout.findViewById(R.id.profile_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT ; 

        container.setLayoutParams(params);
    }

    /**
     * Reloads the user's media list through CommunityApi.loadUserMedia and LoadUserMediaRunnable,
     * which ends in bindMediaList. ProfileRefreshRunnable calls it when the signed-in user no
     * longer matches the bound one.
     */
    final void loadMedia(){
        CommunityRepository vDbHelper = new CommunityRepository(getActivity());
        CommunityApi.loadUserMedia(getActivity(), null, new LoadUserMediaRunnable(this, vDbHelper));
    }

    /**
     * Removes this fragment without adding the change to the back stack. commit only schedules the
     * transaction, so it does not run at once.
     */
    protected void closeFragment() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Picks a name, icon and friend id from the cached profile of currentUserId and posts them to
     * the UI thread. With a mediaId it uses the user_in_media entry with a matching media_id, or
     * the not-connected text with no icon and no friend id. Without a mediaId it uses the
     * top-level name and icon_url and falls back to the first user_in_media entry.
     */
    protected void loadMediaInfo(String currentUserId, String mediaId) {
        CommunityRepository vDbHelper = new CommunityRepository(getActivity());

        String userName = null;
        String iconUrl = null;
        String friendId = null;
        JSONArray userApps = null;

        // Null when no profile is stored for this user; the method then ends without posting
        // anything.
        JSONObject jsonObject = vDbHelper.getUserProfile(currentUserId);


        try{


            if(jsonObject != null){

                if (jsonObject.has("name")
                    && mediaId == null) {

                    userName = jsonObject.getString("name");

                }

                if(jsonObject.has("icon_url")
                        && mediaId == null) {

                    iconUrl = jsonObject.getString("icon_url");

                }

                // Required key: if it is missing, JSONException skips the binding and dismisses
                // the progress dialog.
                userApps = jsonObject.getJSONArray("user_in_media");

                if (mediaId != null  ){
                    // Default values used when no entry matches. The null icon later switches the
                    // button to its connect label.
                    userName = getActivity().getString(R.string.rocku_account_connected_status_not_connected);
                    iconUrl = null;
                    friendId = null;

                    if(userApps != null){
                        for(int i=0; i<userApps.length(); i++){
                            JSONObject app = userApps.getJSONObject(i);

                            // The long is turned into a decimal string before comparing; for
                            // example, mediaId "42" matches an entry whose media_id is 42.
                            if (mediaId.equals(String.valueOf(app.getLong("media_id")))){
                                userName = app.getString("user_name");
                                friendId = app.getString("friend_id");
                                iconUrl = app.getString("user_icon_url");
                                break;
                            }
                        }
                    }

                }else{

                    // Top-level values take priority, and the first linked entry only fills what
                    // is still null. An empty array leaves both values null.
                    if (userName == null) {
                        if (userApps.length()>0) {
                            JSONObject app = userApps.getJSONObject(0);

                            userName = app.getString("user_name");
                        }
                    }

                    if (iconUrl == null) {
                        if (userApps.length()>0) {
                            JSONObject app = userApps.getJSONObject(0);

                            iconUrl = app.getString("user_icon_url");
                        }
                    }

                }


                Activity activity = getActivity();
                if (activity != null) {
                    // Binding changes views, so it is posted to the UI thread; a detached fragment
                    // skips it.
                    activity.runOnUiThread(new ShowProfileRunnable(this, currentUserId, friendId, userName, iconUrl, userApps));
                }


            }
        }catch(JSONException e){
            e.printStackTrace();
            // Without this dismiss, a malformed profile would leave the loading dialog on screen.
            progressDialog.dismiss();
        }


    }

    /**
     * Runs on the UI thread from ShowProfileRunnable. A null iconUrl means no linked account: the
     * button then offers to connect and names the current header title. Otherwise it offers to
     * reload.
     */
    void bindProfile(String currentUserId, String friendId, String userName, String iconUrl, JSONArray userApps){

            TextView setupBtn = (TextView)layout.findViewById(R.id.rocku_setup_media_profile_connect);
            if (iconUrl != null){
                setupBtn.setText(getActivity().getString(R.string.rocku_title_setup_media_profile_reload));
            }else{
                TextView mediaTitle = (TextView)layout.findViewById(R.id.rocku_profile_media_title);
                setupBtn.setText(getActivity().getString(R.string.rocku_title_setup_media_profile_connect, mediaTitle.getText().toString()));
            }

            try{
                // When iconUrl is null, Picasso makes no request and shows the placeholder, which
                // is the default user icon.
                Picasso.with(getActivity())
                        .load(iconUrl)
                        .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .fit().centerInside()
                        .into((ImageView)layout.findViewById(R.id.prof_icon));
            }catch(Exception e) {
                System.out.println("e:" + e.getMessage());
            }

            TextView nameTextView = (TextView)layout.findViewById(R.id.prof_name);
            nameTextView.setText(userName);

            // The friend id row is shown only when a matching user_in_media entry supplied an id.
            if (friendId != null) {
                TextView friendidTextView = (TextView)layout.findViewById(R.id.prof_friendid);
                friendidTextView.setText(getActivity().getString(R.string.rocku_friendid) + friendId);
                layout.findViewById(R.id.prof_friendid).setVisibility(View.VISIBLE);
            }else{
                layout.findViewById(R.id.prof_friendid).setVisibility(View.GONE);
            }

            // The refresh callback compares the signed-in user with currentUserId and reloads the
            // media list only when they differ.
            CommunityApi.refreshUserProfile(getActivity(), new RefreshUserProfileRunnable(this, currentUserId));
    }


}
