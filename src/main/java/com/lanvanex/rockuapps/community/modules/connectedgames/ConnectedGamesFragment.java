/*
 * Shows the games a user has connected, with a toolbar titled by that user's name. onStart picks
 * the target: the user_id argument, or the current user together with the mediaId argument.
 * loadProfile sends a ProfileLoader to CommunityApi.runInBackground, which calls resolveUserName.
 * That method fetches the profile, picks a display name and posts a GameConnectedTask. The task
 * calls showConnectedGame, which sets the title, caches the apps array and fetches friends with a
 * UserChangeCheck. ProfileLoader also starts a ProfileDisplayTask2 chain that calls
 * resolveUserName a second time. The games list and adapter are created in onCreateView and shared
 * with the helper tasks.
 */
package com.lanvanex.rockuapps.community.modules.connectedgames;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectedGamesFragment extends Fragment {

    MediaAdapter adapter;

    List<MediaItem> games;

    /**
     * Posts the default toolbar configuration on the bus; there is no title, unlike
     * showConnectedGame.
     */
    private void setupToolbar() {
        ScreenConfigBuilder actionBarBuilder = new ScreenConfigBuilder();
        actionBarBuilder
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator);
        BusProvider.getBus().post(actionBarBuilder.build());
    }

    /**
     * mediaName is the name chosen by resolveUserName. The friends fetch runs after the array is
     * cached in the adapter.
     */
    final void showConnectedGame(final String userId, String mediaName, final JSONArray ar) {
        ScreenConfigBuilder actionBarBuilder = new ScreenConfigBuilder();
        actionBarBuilder
                .setTitle(mediaName + getString(R.string.rocku_friend_connected_game_title))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator);
        BusProvider.getBus().post(actionBarBuilder.build());

        adapter.cacheUsers(ar);

        CommunityApi.fetchFriends(getActivity(), new UserChangeCheck(this, userId));
    }

    /**
     * May be called off the main thread; the list is filled by a ListPopulator on the UI thread.
     * Nothing happens if the activity is gone or finishing.
     */
    final void updateGameList(final JSONArray apps) {
        // update UI on main thread
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new ListPopulator(this, apps));
        }
    }

    /**
     * Passes null as the user to CommunityApi.loadUserMedia. An ArrayLoader holding a new
     * repository receives the result.
     */
    final void loadOwnGames() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            final CommunityRepository api = new CommunityRepository(getContext());
            CommunityApi.loadUserMedia(getActivity(), null, new ArrayLoader(this, api));
        }
    }

    private void loadProfile(final String userId, final String mediaKey) {
        CommunityApi.runInBackground(new ProfileLoader(this, userId, mediaKey));
    }

    /**
     * Appends a placeholder MediaItem with id 0 and the loading text as its title. The adapter is
     * not notified here, so the caller must refresh it.
     */
    final void addLoadingItem() {
        // append "loading message" to the list
        try {
            JSONObject json = new JSONObject();
            json.put("id", 0);
            json.put("title", getContext().getString(R.string.rocku_loading_more));
            json.put("description", "");
            json.put("icon_url", "");
            json.put("updated_at", "");
            json.put("friend_id", "");
            MediaItem loadingItem = new MediaItem(json);
            games.add(loadingItem);
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
    }

    /**
     * Makes a blocking repository call, so it must run off the main thread. ProfileLoader and
     * ProfileNameTask call it from tasks given to runInBackground. A null profile, or a profile
     * without user_in_media, posts nothing.
     */
    protected void resolveUserName(final String userId, final String mediaKey) {
        final CommunityRepository api = new CommunityRepository(getContext());
        final JSONObject profile = api.getUserProfile(userId);
        if (profile == null) {
            return;
        }
        try {
            JSONArray apps = profile.getJSONArray("user_in_media");
            String userName = null;
            // With a mediaKey, the name defaults to the not-connected text. It is replaced by the
            // user_name of the app whose media_id matches. For example, media_id 42 becomes "42",
            // which matches a mediaKey of "42".
            if (mediaKey != null) {
                userName = getContext().getString(R.string.rocku_account_connected_status_not_connected);
                if (apps != null) {
                    for (int i = 0; i < apps.length(); ++i) {
                        JSONObject app = apps.getJSONObject(i);
                        long longKey = app.getLong("media_id");
                        if (mediaKey.equals(String.valueOf(longKey))) {
                            userName = app.getString("user_name");
                            break;
                        }
                    }
                }
            } else if (profile.has("name")) {
                userName = profile.getString("name");
            } else if (apps.length() > 0) {
                JSONObject app = apps.getJSONObject(0);
                userName = app.getString("user_name");
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new GameConnectedTask(this, userId, userName, apps));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabling the options menu is what routes toolbar item taps to onOptionsItemSelected.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.other_user_profile_connected_games, container, false);

        final ListView gameList = (ListView) view.findViewById(R.id.connected_games_list);

        // A fresh list on each view creation; the helper tasks add to and read through these two
        // fields.
        games = new ArrayList<MediaItem>();
        adapter = new MediaAdapter(
                getContext(), R.layout.bbs_listview_browse_on_connected_media, games);

        gameList.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The home icon acts as back and the event is reported as handled. Other items fall
            // through to the default handling.
            case android.R.id.home: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-posted on every resume, so the generic toolbar returns when coming back to this
        // screen. showConnectedGame later replaces it with the titled version.
        setupToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Bundle args = getArguments();
        // Requires arguments to be set. If user_id is absent and mediaId is missing, getLong
        // returns 0, so the media key is "0".
        if (args.containsKey("user_id")) {
            loadProfile(args.getString("user_id"), null);
        } else {
            final String mediaId = String.valueOf(args.getLong("mediaId"));
            loadProfile(CommunityApi.getUserId(getContext()), mediaId);
        }
    }

}
