/*
 * Builds a user profile screen: name, gender, region, age, introduction, icon, friend and block
 * controls, and a list of connected games. Each onStart reads "user_id" from the arguments and
 * calls updateMenuForUser, which switches between the own-profile and other-user menus and then
 * calls loadProfileHeader; that shows the shared progress dialog and starts background work
 * through a helper task given this fragment. Work that runs off the UI thread is handed to helper
 * tasks holding this fragment, and results are posted back with runOnUiThread before they touch
 * views. The activity field is set in onAttach, the views, list and dialog in onCreateView, and
 * containerId in onActivityCreated, so the other methods depend on those lifecycle steps having
 * run. Blocking and unblocking go through a confirm dialog and then an authenticated PUT or DELETE
 * on "/blocks/{user_id}". Navigation replaces the fragment in containerId and adds the change to
 * the back stack.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.StringUtils;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;
import com.lanvanex.rockuapps.community.presentation.deeplink.ChatRoomPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.FragmentHost2;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;
import com.lanvanex.rockuapps.community.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the friend-request, block and unblock buttons, which
 * loadFriendStatus wires to this; getTabId is its FragmentHost2 answer.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, FragmentHost2 {

    public static String TAG = "ProfileFragment";
    /**
     * One dialog per view creation: loadProfileHeader shows it, and loadFriendStatus or a JSON
     * error path dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Rebuilt in every onCreateView, started in onResume and detached in onPause.
     */
    ChatRoomPresenter presenter;
    /**
     * Set in onAttach; the cast throws ClassCastException if the host activity is not an
     * AppCompatActivity.
     */
    android.support.v7.app.AppCompatActivity activity;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same hierarchy and its view
     * state.
     */
    View rootView;
    /**
     * Filled by onProfileLoaded; until then updateActionBar shows an empty title.
     */
    private String userName;

    LinearLayout profileLayout;

    /**
     * Container view id for every replace transaction; 0 until onActivityCreated reads "parentId".
     */
    private int containerId;
    /**
     * The same list instance is passed to mediaAdapter, so changes made here show up after
     * notifyDataSetChanged.
     */
    List<MediaItem> mediaItems;
    MediaAdapter mediaAdapter;

    boolean shouldRefresh = true;

    /**
     * Stores the keys that onActivityCreated ("parentId") and onStart ("user_id") read back.
     * Example: newInstance(R.id.fragment_container, "42") builds a profile of user "42" that
     * navigates inside that container.
     */
    public static ProfileFragment newInstance(int containerId, String userId) {
        Bundle args = new Bundle();
        args.putInt("parentId", containerId);
        args.putString("user_id", userId);
        ProfileFragment connectedGamesFragment = new ProfileFragment();
        connectedGamesFragment.setArguments(args);

        return connectedGamesFragment;
    }

    /**
     * Shows a modal wait dialog, then sends a PUT to the blocks endpoint of the target user, with
     * the signed-in user's id in the "user_id" body parameter. Nothing here dismisses the dialog;
     * it and onResult are given to the response handler.
     */
    void blockUser(final Activity activity, final String userId, final Runnable onResult) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle(activity.getResources().getString(R.string.rocku_post_waiting_title));
        progress.setMessage(activity.getResources().getString(R.string.rocku_post_waiting_message));
        progress.show();

        final FriendRequestResponseHandler responseHandler = new FriendRequestResponseHandler(this, activity, userId, onResult, progress);

        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", CommunityApi.getUserId(activity));


        AsyncHttpClient client = new AuthenticatedHttpClient(activity);
        // 60000 ms socket timeout; the next call allows 3 retries, with 60000 ms as the library's
        // wait between them.
        client.setTimeout(60000);
        client.setMaxRetriesAndTimeout(3, 60000);
        // A plain text replace, so userId "42" gives baseUrl + "/blocks/42"; the id goes into the
        // path without encoding.
        client.put(ApiConfig.baseUrl + "/blocks/{user_id}".replace("{user_id}", userId), requestParams, responseHandler);

    }

    /**
     * Shared start for every onStart: picks which menu to show, then loads the header with no
     * media id.
     */
    private void updateMenuForUser(String user_id, Bundle arguments) {
        // The own-profile menu is always hidden; only one of the two branches below shows its own
        // controls.
        profileLayout.findViewById(R.id.rocku_profile_my_menu).setVisibility(View.GONE);
        // Exact, case-sensitive match against the signed-in id, while loadProfileHeader compares
        // ignoring case.
        if (!user_id.equals(CommunityApi.getUserId(activity))) {
            // For another user the games list is reset to a single "loading" placeholder until
            // real entries arrive.
            mediaItems.clear();
            addLoadingItem();
            mediaAdapter.notifyDataSetChanged();
            profileLayout.findViewById(R.id.rocku_profile_friend_menu).setVisibility(View.VISIBLE);
        } else {
            profileLayout.findViewById(R.id.rocku_profile_friend_menu).setVisibility(View.GONE);

            CardView newspage_setup_profile = (CardView) profileLayout.findViewById(R.id.prof_setup_profile);
            newspage_setup_profile.setVisibility(View.VISIBLE);

            // For the signed-in user the setup-profile card becomes visible and gets its own click
            // handler.
            newspage_setup_profile.setOnClickListener(new ProfileRefreshClickListener(this));
        }

        // media_id is null here, so loadProfileHeader never reads "mediaIconUrl" on this path.
        loadProfileHeader(user_id, null, arguments);
    }

    /**
     * The button state depends only on a local flag: a true value under userId in the
     * "request_friends" preferences means a request is pending. Example: with "42" stored as true
     * the button is disabled, greyed, and shows the pending text.
     */
    void setupFriendRequestButton(String userId, final CardView request_friend_button) {
        // Has a friend request already been sent to this user?
        SharedPreferences prefs = activity.getSharedPreferences("request_friends", Context.MODE_PRIVATE);
        // Missing keys read as false, so a user never asked before gets the active button.
        Boolean busy = prefs.getBoolean(userId, false);

        // Only the enabled state gets a click listener; the disabled branch leaves any earlier
        // listener in place.
        if (!busy) {
            request_friend_button.setEnabled(true);
            request_friend_button.setCardBackgroundColor(getResources().getColor(R.color.rocku_material_primary));
            ((TextView) rootView.findViewById(R.id.request_friend_txt)).setText(R.string.rocku_profile_request_friend);

            request_friend_button.setOnClickListener(new FriendRequestClickListener(this, userId, request_friend_button));
        } else {
            request_friend_button.setEnabled(false);
            request_friend_button.setCardBackgroundColor(getResources().getColor(R.color.rocku_request_friend_button_disable));
            ((TextView) rootView.findViewById(R.id.request_friend_txt)).setText(R.string.rocku_chat_request_friend_pending);
        }
    }

    /**
     * Starts a profile load: shows the progress dialog, optionally sets the media icon, hides the
     * connected-game layout for one's own profile, and runs the rest in the background. The dialog
     * stays up until loadFriendStatus or an error path dismisses it.
     */
    private void loadProfileHeader(String user_id, String media_id, Bundle arguments) {

        progressDialog.setMessage(getResources().getString(R.string.rocku_loading_more));
        progressDialog.show();

        try {
            ImageView iconView = (ImageView) profileLayout.findViewById(R.id.rocku_profile_media_icon);

            String iconUrl = null;
            // The icon is looked up only when both a media id and an argument bundle are supplied
            // and the bundle has "mediaIconUrl".
            if (media_id != null && arguments != null) {
                if (arguments.containsKey("mediaIconUrl")) {
                    iconUrl = arguments.getString("mediaIconUrl");
                }
            }

            // A null or empty URL skips Picasso, leaving whatever image the view already shows.
            if (!StringUtils.isEmpty(iconUrl)) {
                com.squareup.picasso.Picasso.with(getActivity()).load(iconUrl).placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher).fit().centerInside().into(iconView);
            }

        } catch (Exception e) {
            // Failures while setting the icon are only logged, so the visibility change and the
            // background task still run.
            RockuLog.logError(e.getMessage());
        }

        // Ignores case here, unlike the check in updateMenuForUser.
        if (user_id.equalsIgnoreCase(CommunityApi.getUserId(activity))) {
            profileLayout.findViewById(R.id.connected_game_layout).setVisibility(View.GONE);
        }

        // Background work gets the user and media ids; loading continues off the UI thread.
        CommunityApi.runInBackground(new FriendAddTask(this, user_id, media_id));
    }

    /**
     * Can be called from a background thread because the render task is posted to the UI thread.
     */
    void updateMediaList(final JSONArray usersJSON) {
        activity.runOnUiThread(new ConnectedGamesRenderTask(this, usersJSON));
    }

    /**
     * Fills the full profile card. For gender, region and age a layout is made visible only when
     * the matching "public_state_of_*" key exists; when that value is "all" the extra icon is
     * hidden, otherwise shown. When a field is present without its public-state key, the layout
     * keeps its current visibility. A missing field hides its layout.
     */
    void showProfileDetails(JSONObject profile) {

        try {
            String[] gender_array = activity.getResources().getStringArray(R.array.profile_gender);

            if(profile.has("name")) {
                ((TextView) profileLayout.findViewById(R.id.profile_name_component)).setText(profile.getString("name"));
            }

            if(profile.has("gender")) {
                if(profile.has("public_state_of_gender")) {
                    profileLayout.findViewById(R.id.profile_gender_component_layout).setVisibility(View.VISIBLE);
                    if(profile.getString("public_state_of_gender").equalsIgnoreCase("all")) {
                        profileLayout.findViewById(R.id.profile_gender_component_image).setVisibility(View.GONE);
                    } else {
                        profileLayout.findViewById(R.id.profile_gender_component_image).setVisibility(View.VISIBLE);
                    }
                }

                // Code 1 shows the first entry of the gender array and 2 the second; any other
                // number hides the gender row. A non-numeric value throws JSONException, which
                // skips all later fields and dismisses the dialog.
                switch (profile.getInt("gender")) {
                    case 1:
                        ((TextView) profileLayout.findViewById(R.id.profile_gender_component)).setText(gender_array[0]);
                        break;
                    case 2:
                        ((TextView) profileLayout.findViewById(R.id.profile_gender_component)).setText(gender_array[1]);
                        break;
                    default:
                        profileLayout.findViewById(R.id.profile_gender_component_layout).setVisibility(View.GONE);
                        break;
                }
            } else {
                profileLayout.findViewById(R.id.profile_gender_component_layout).setVisibility(View.GONE);
            }

            if(profile.has("region")) {
                if(profile.has("public_state_of_region")) {
                    profileLayout.findViewById(R.id.profile_region_component_layout).setVisibility(View.VISIBLE);
                    if(profile.getString("public_state_of_region").equalsIgnoreCase("all")) {
                        profileLayout.findViewById(R.id.profile_region_component_image).setVisibility(View.GONE);
                    } else {
                        profileLayout.findViewById(R.id.profile_region_component_image).setVisibility(View.VISIBLE);
                    }
                }

                // Region is first matched, ignoring case, against each available locale's country
                // name in the default display language. Example: "japan" matches and shows
                // "Japan".
                Locale[] locales = Locale.getAvailableLocales();
                boolean region_find = false;
                for (Locale locale : locales) {
                    if(locale.getDisplayCountry().equalsIgnoreCase(profile.getString("region"))) {
                        ((TextView) profileLayout.findViewById(R.id.profile_region_component)).setText(locale.getDisplayCountry());
                        region_find=true;
                        break;
                    }
                }
                // With no name match the value is treated as a country code, so "JP" is shown
                // through Locale("", "JP").getDisplayCountry().
                if(region_find == false) {
                    Locale myloc = new Locale("", profile.getString("region"));
                    String country_name = myloc.getDisplayCountry();
                    ((TextView) profileLayout.findViewById(R.id.profile_region_component)).setText(country_name);
                }
            } else {
                profileLayout.findViewById(R.id.profile_region_component_layout).setVisibility(View.GONE);
            }

            // The age number fills the birthday component as text, e.g. 27 becomes "27".
            if(profile.has("age")) {
                if(profile.has("public_state_of_birthday")) {
                    profileLayout.findViewById(R.id.profile_birthday_component_layout).setVisibility(View.VISIBLE);
                    if(profile.getString("public_state_of_birthday").equalsIgnoreCase("all")) {
                        profileLayout.findViewById(R.id.profile_birthday_component_image).setVisibility(View.GONE);
                    } else {
                        profileLayout.findViewById(R.id.profile_birthday_component_image).setVisibility(View.VISIBLE);
                    }
                }

                ((TextView) profileLayout.findViewById(R.id.profile_birthday_component)).setText(String.valueOf(profile.getLong("age")));
            } else {
                profileLayout.findViewById(R.id.profile_birthday_component_layout).setVisibility(View.GONE);
            }

            if(profile.has("introduction")) {
                ((TextView) profileLayout.findViewById(R.id.profile_introduction_component)).setText(profile.getString("introduction"));
                // An empty introduction hides its layout after setting the text; nothing in this
                // method makes that layout visible again.
                if(profile.getString("introduction").equalsIgnoreCase("")) {
                    profileLayout.findViewById(R.id.profile_introduction_component_layout).setVisibility(View.GONE);
                }
            } else {
                profileLayout.findViewById(R.id.profile_introduction_component_layout).setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The dialog is dismissed only on the error path; on success it is left to the later
            // status load.
            progressDialog.dismiss();
        }
    }

    /**
     * Mirror of blockUser: same wait dialog, body parameter, timeout and retry settings, but sends
     * a DELETE to the same "/blocks/{user_id}" path and uses the remove handler.
     */
    final void unblockUser(final Activity activity, final String userId, final Runnable onResult) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle(activity.getResources().getString(R.string.rocku_post_waiting_title));
        progress.setMessage(activity.getResources().getString(R.string.rocku_post_waiting_message));
        progress.show();

        final FriendRemoveResponseHandler responseHandler = new FriendRemoveResponseHandler(this, activity, userId, onResult, progress);

        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", CommunityApi.getUserId(activity));

        AsyncHttpClient client = new AuthenticatedHttpClient(activity);
        client.setTimeout(60000);
        client.setMaxRetriesAndTimeout(3, 60000);
        // Passes null headers; the signed-in user's id goes in as request params.
        client.delete(activity, ApiConfig.baseUrl + "/blocks/{user_id}".replace("{user_id}", userId), null, requestParams, responseHandler);
    }

    /**
     * Shorter form of the profile card: all four optional rows are hidden first, then each field
     * present in the JSON shows its row with the extra icon hidden, without checking any
     * public-state keys. "name" is read without a has() check, so a missing name throws and goes
     * to the catch.
     */
    void showPartialProfileDetails(JSONObject profile) {
        try {
            //Just show name and gender + region + birthday if have.
            String[] gender_array = activity.getResources().getStringArray(R.array.profile_gender);

            ((TextView) profileLayout.findViewById(R.id.profile_name_component)).setText(profile.getString("name"));

            profileLayout.findViewById(R.id.profile_gender_component_layout).setVisibility(View.GONE);
            profileLayout.findViewById(R.id.profile_region_component_layout).setVisibility(View.GONE);
            profileLayout.findViewById(R.id.profile_birthday_component_layout).setVisibility(View.GONE);
            profileLayout.findViewById(R.id.profile_introduction_component_layout).setVisibility(View.GONE);

            if(profile.has("gender")) {
                profileLayout.findViewById(R.id.profile_gender_component_layout).setVisibility(View.VISIBLE);
                // Codes 0, 1 and 2 hide the icon; 1 and 2 also set the text from the gender array.
                // Code 0 and any other value leave the row visible with its earlier text.
                switch (profile.getInt("gender")) {
                    case 0:
                        profileLayout.findViewById(R.id.profile_gender_component_image).setVisibility(View.GONE);
                        break;
                    case 1:
                        profileLayout.findViewById(R.id.profile_gender_component_image).setVisibility(View.GONE);
                        ((TextView) profileLayout.findViewById(R.id.profile_gender_component)).setText(gender_array[0]);
                        break;
                    case 2:
                        profileLayout.findViewById(R.id.profile_gender_component_image).setVisibility(View.GONE);
                        ((TextView) profileLayout.findViewById(R.id.profile_gender_component)).setText(gender_array[1]);
                        break;
                    default:
                        break;
                }
            }

            if(profile.has("region")) {
                profileLayout.findViewById(R.id.profile_region_component_layout).setVisibility(View.VISIBLE);
                profileLayout.findViewById(R.id.profile_region_component_image).setVisibility(View.GONE);

                // Same region lookup as showProfileDetails: a display-name match first, then the
                // value treated as a country code.
                Locale[] locales = Locale.getAvailableLocales();
                boolean region_find = false;
                for (Locale locale : locales) {
                    if(locale.getDisplayCountry().equalsIgnoreCase(profile.getString("region"))) {
                        ((TextView) profileLayout.findViewById(R.id.profile_region_component)).setText(locale.getDisplayCountry());
                        region_find=true;
                        break;
                    }
                }
                if(region_find == false) {
                    Locale myloc = new Locale("", profile.getString("region"));
                    String country_name = myloc.getDisplayCountry();
                    ((TextView) profileLayout.findViewById(R.id.profile_region_component)).setText(country_name);
                }
            }

            if(profile.has("age")) {
                profileLayout.findViewById(R.id.profile_birthday_component_layout).setVisibility(View.VISIBLE);
                profileLayout.findViewById(R.id.profile_birthday_component_image).setVisibility(View.GONE);

                ((TextView) profileLayout.findViewById(R.id.profile_birthday_component)).setText(String.valueOf(profile.getLong("age")));
            }

            if(profile.has("introduction")) {
                profileLayout.findViewById(R.id.profile_introduction_component_layout).setVisibility(View.VISIBLE);

                // An empty introduction shows the "none" placeholder and hides the text view;
                // otherwise the placeholder is hidden and the text set.
                if(!profile.getString("introduction").equalsIgnoreCase("")) {
                    profileLayout.findViewById(R.id.profile_introduction_none).setVisibility(View.GONE);
                    ((TextView) profileLayout.findViewById(R.id.profile_introduction_component)).setText(profile.getString("introduction"));
                } else {
                    profileLayout.findViewById(R.id.profile_introduction_none).setVisibility(View.VISIBLE);
                    profileLayout.findViewById(R.id.profile_introduction_component).setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            progressDialog.dismiss();
        }
    }

    /**
     * Final step of a profile load: shows the friend-request and block layouts that
     * onActivityCreated hid, dismisses the progress dialog, and routes the three action buttons to
     * this fragment's onClick. Only for another user does it start a background updater that
     * receives every action view and can change them.
     */
    void loadFriendStatus(String userId) {
        CommunityRepository bbsRepository = new CommunityRepository(activity);

        CardView request_friend_button = (CardView) profileLayout.findViewById(R.id.prof_request_friend);
        CardView start_chat = (CardView) profileLayout.findViewById(R.id.prof_start_chat);
        CardView block_button = (CardView) profileLayout.findViewById(R.id.block_button);
        CardView unblock_button = (CardView) profileLayout.findViewById(R.id.unblock_button);
        CardView prof_blocked_disable = (CardView) profileLayout.findViewById(R.id.prof_blocked_disable);
        TextView prof_ios_txt = (TextView) profileLayout.findViewById(R.id.prof_request_ios_text);

        rootView.findViewById(R.id.request_friend_status_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.block_status_layout).setVisibility(View.VISIBLE);

        progressDialog.dismiss();

        unblock_button.setOnClickListener(this);
        request_friend_button.setOnClickListener(this);
        block_button.setOnClickListener(this);

        // On one's own profile the layouts stay visible with no status update run for them.
        if (!userId.equals(CommunityApi.getUserId(activity))) {
            CommunityApi.runInBackground(new ProfileViewsUpdater(this, bbsRepository, userId, start_chat, request_friend_button, prof_blocked_disable, block_button, unblock_button, prof_ios_txt));
        }
    }

    /**
     * Copies the given arguments, then overrides "user_id", so the new fragment gets every key
     * plus the chosen user. Example: arguments {parentId: 5, user_id: "42"} with user_id "42" give
     * the same bundle to ConnectedGamesFragment, which replaces this fragment in containerId and
     * can be popped with Back.
     */
    final void openUserFragment(String user_id, final Bundle arguments) {
        ConnectedGamesFragment connectedGamesFragment = new ConnectedGamesFragment();
        Bundle args = new Bundle();
        if (arguments != null) {
            args.putAll(arguments);
        }
        args.putString("user_id", user_id);
        connectedGamesFragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .replace(containerId, connectedGamesFragment, ConnectedGamesFragment.class.getName())
                .addToBackStack(ConnectedGamesFragment.class.getName())
                .commit();
    }

    /**
     * The title stays empty until a user name is known; otherwise it is the name followed by the
     * profile-title string. The configuration goes out on the event bus rather than being set on
     * the action bar directly.
     */
    private void updateActionBar() {
        String title = "";
        if (userName != null && userName.length() > 0) {
            title = userName + getString(R.string.rocku_friend_profile_title);
        }

        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(title)
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                .build());
    }

    @Override
    public int getTabId() {
        return R.id.fragment_container;
    }

    /**
     * Adds one placeholder item with id 0 and the "loading" text as title, all other fields empty.
     * The caller must call notifyDataSetChanged for it to show.
     */
    final void addLoadingItem() {
        try {
            JSONObject loading_media = new JSONObject();
            loading_media.put("id", 0);
            loading_media.put("title", activity.getString(R.string.rocku_loading_more));
            loading_media.put("description", "");
            loading_media.put("icon_url", "");
            loading_media.put("updated_at", "");
            loading_media.put("friend_id", "");
            mediaItems.add(new MediaItem(loading_media));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    final void reloadConnectedMedia() {
        final CommunityRepository bbsRepository = new CommunityRepository(activity);

        // Passes a null second argument to loadUserMedia and gives the result to a task that holds
        // this fragment and a new repository.
        CommunityApi.loadUserMedia(activity, null, new ConnectedGamesLoadTask(this, bbsRepository));
    }

    void fetchProfileInBackground(String userId) {
        CommunityApi.runInBackground(new FriendIdLookupTask(this, userId));
    }

    public void openProfileSettings() {
        ProfileSettingFragment settingFragment = ProfileSettingFragment.newInstance(containerId);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(containerId, settingFragment, ProfileSettingFragment.class.getName())
                .addToBackStack(ProfileSettingFragment.class.getName()).commit();
    }

    final void navigateBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Treats the user as signed in when "myprefs" holds a non-null "user_name". Otherwise it
     * pushes ConnectFragment into containerId and returns false, so callers must act only on true.
     */
    public boolean checkLoggedIn() {
        boolean ret = false;
        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String prefUserName = prefs.getString("user_name", null);
        if (prefUserName == null) {
            Bundle args = new Bundle();
            args.putInt("parentId", containerId);
            ConnectFragment connectFragment = new ConnectFragment();
            connectFragment.setArguments(args);

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                    .replace(containerId, connectFragment, ConnectFragment.class.getName())
                    .addToBackStack(ConnectFragment.class.getName()).commit();
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the cached profile from the repository and works out name, friend id and icon URL. It
     * touches views only through runOnUiThread, so it can run off the UI thread. A null profile
     * does nothing, leaving the progress dialog showing. A missing "user_in_media" array throws
     * and dismisses the dialog.
     */
    protected void loadProfileData(String user_id, String media_id) {
        CommunityRepository bbsRepository = new CommunityRepository(activity);
        JSONObject profile = bbsRepository.getUserProfile(user_id);

        try {
            if (profile != null) {
                String user_name = null;
                String friend_id = null;
                String icon_url = null;
                JSONArray usersJSON = profile.getJSONArray("user_in_media");

                // With a media id, the name defaults to the "not connected" text and the first
                // entry whose numeric media_id matches gives name, friend id and icon. Example:
                // media_id "7" matches an entry with media_id 7.
                if (media_id != null) {
                    user_name = activity.getString(R.string.rocku_account_connected_status_not_connected);

                    for (int i = 0; i < usersJSON.length(); i++) {

                        JSONObject item = usersJSON.getJSONObject(i);

                        String registered_media_id = String.valueOf(item.getLong("media_id"));
                        if (media_id.equals(registered_media_id)) {
                            user_name = item.getString("user_name");
                            friend_id = item.getString("friend_id");
                            icon_url = item.getString("user_icon_url");
                            break;
                        }
                    }
                } else {

                    // user_name is always null in this branch, so the profile's "name" is used
                    // when present, else the first media entry's user_name.
                    if (user_name == null) {
                        if (profile.has("name")) {
                            user_name = profile.getString("name");
                        }
                    }

                    if (user_name == null) {
                        if (usersJSON.length() > 0) {
                            JSONObject item = usersJSON.getJSONObject(0);
                            user_name = item.getString("user_name");
                        }
                    }

                    // The profile's own icon wins; the first media entry is the fallback. With no
                    // icon and no entries icon_url stays null.
                    if (profile.has("icon_url")) {
                        icon_url = profile.getString("icon_url");
                    } else {
                        if (usersJSON.length() > 0) {
                            JSONObject item = usersJSON.getJSONObject(0);
                            icon_url = item.getString("user_icon_url");
                        }
                    }
                }

                // The two tasks are posted in this order, so the friend-list entry is handled
                // before the display task.
                activity.runOnUiThread(new FriendListEntryTask(this, profile));

                activity.runOnUiThread(new ProfileDisplayTask(this, user_id, friend_id, user_name, icon_url, usersJSON));
            }

        } catch (JSONException e) {
            e.printStackTrace();

            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread and returns early if the fragment has no activity or that activity is
     * finishing, since the updates below need it. Sets the title, icon and cached media users,
     * then asks for the friends list with a task that checks block status for user_id.
     */
    void onProfileLoaded(String user_id, String friend_id, String user_name, String icon_url, JSONArray usersJSON) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        this.userName = user_name;
        updateActionBar();

        // A known icon URL switches the setup text to the "reload" wording.
        if (icon_url != null) {
            TextView nav_menu_profile_update = (TextView) rootView.findViewById(R.id.rocku_setup_media_profile_connect_txt);
            nav_menu_profile_update.setText(activity.getString(R.string.rocku_title_setup_media_profile_reload));
        }

        try {
            RoundedImageView roundedImageView = (RoundedImageView) profileLayout.findViewById(R.id.prof_icon);

            com.squareup.picasso.Picasso.with(getActivity()).load(icon_url).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).fit().centerCrop().into(roundedImageView);
        } catch (Exception e) {
            // Icon loading errors are only printed, so the media cache and friend fetch below
            // still run.
            System.out.println("e:" + e.getMessage());
        }

        mediaAdapter.cacheUsers(usersJSON);

        CommunityApi.fetchFriends(activity, new ProfileBlockedCheckTask(this, user_id));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/Up is handled here as a Back press; other items go to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on arguments being set, as newInstance does; a missing bundle throws
        // NullPointerException here.
        super.onActivityCreated(savedInstanceState);
        Bundle args = this.getArguments();
        containerId = args.getInt("parentId" , 0);

        // Hidden until loadFriendStatus shows them once the profile has loaded.
        rootView.findViewById(R.id.request_friend_status_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.block_status_layout).setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (android.support.v7.app.AppCompatActivity) activity;
    }

    /**
     * The friend request goes out only after checkLoggedIn succeeds, which may navigate to the
     * connect screen instead. Block and unblock each open a confirm dialog whose callback receives
     * this fragment and the dialog; the calls are made later through that callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prof_request_friend: {
                CardView request_friend_button = (CardView) rootView.findViewById(R.id.prof_request_friend);

                if (checkLoggedIn()) {
                    CommunityApi.requestFriend(activity, getArguments().getString("user_id"), new FriendStatusUpdater(this, request_friend_button));
                }
            }
            break;
            case R.id.block_button:
            {
                String content_data = activity.getResources().getString(R.string.confirm_block_user);
                final ConfirmDialogFragment2 confirm_popup_dialog = ConfirmDialogFragment2.newInstance(activity.getResources().getString(R.string.rocku_block_text),
                                                                                   content_data, activity.getResources().getString(R.string.com_lanvanex_konect_sdk_popup_button_negative), getString(R.string.rocku_block_text));

                final FragmentManager fm = getFragmentManager();
                confirm_popup_dialog.setCallback(new BlockUserDialogCallback(this, confirm_popup_dialog));
                confirm_popup_dialog.show(fm, "Block Fragment Dialog");
            }
            break;
            case R.id.unblock_button:
            {
                String content_data = activity.getResources().getString(R.string.confirm_unblock_user);
                final ConfirmDialogFragment2 confirm_popup_dialog = ConfirmDialogFragment2.newInstance(activity.getResources().getString(R.string.rocku_unblock_text),
                                                                    content_data, activity.getResources().getString(R.string.com_lanvanex_konect_sdk_popup_button_negative), "UNBLOCK");

                final FragmentManager fm = getFragmentManager();
                confirm_popup_dialog.setCallback(new UnblockUserDialogCallback(this, confirm_popup_dialog));
                confirm_popup_dialog.show(fm, "Unblock Fragment Dialog");
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the fragment to receive onOptionsItemSelected, and so the Home handling.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView may still be attached to its old container; it is removed first because
        // a view can have only one parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.bbs_f_profile, container, false);
        } else {
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }

        // The presenter, media list, adapter and progress dialog are rebuilt on every call, even
        // when rootView is reused.
        presenter = new ChatRoomPresenter();
        presenter.attachView(this);

        profileLayout = (LinearLayout) rootView.findViewById(R.id.profile_layout);
        mediaItems = new ArrayList<MediaItem>();
        mediaAdapter = new MediaAdapter(activity, R.layout.bbs_listview_browse_on_connected_media, mediaItems);
        progressDialog = new ProgressDialog(getActivity());

        LinearLayout connectedGamesLayout = (LinearLayout) rootView.findViewById(R.id.connected_games);
        // Clicking the connected-games area opens the current user's connected-games screen
        // through openUserFragment.
        connectedGamesLayout.setOnClickListener(new ConnectedGamesClickListener(this));

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Detached on pause to pair with the start in onResume.
        presenter.detach();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.start();

        // Title is re-posted on each resume, using the userName from the last load.
        updateActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // Runs on every start, so returning from the back stack reloads the profile and shows the
        // progress dialog again.
        if (args.containsKey("user_id")) {
            updateMenuForUser(args.getString("user_id"), args);
        }
    }

}
