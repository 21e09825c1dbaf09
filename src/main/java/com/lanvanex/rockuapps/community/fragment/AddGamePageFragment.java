/*
 * Shows one tab's list of game communities, fetched from the server once the host activity exists.
 * loadGames starts an authenticated GET whose handler parses the reply and calls showGames, which
 * filters by tab and installs a fresh adapter with a follow-toggle listener. The view fields are
 * package-private for that handler and listener and stay null until onCreateView runs.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.GameListAdapter;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.presentation.deeplink.AppLauncher;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of {@link AddGameFragment}: all communities (position 0) or those of installed apps (position 1).
 */
public class AddGamePageFragment extends Fragment {

    ListView listView;
    ProgressBar loading;
    GameListAdapter adapter;

    /**
     * The tab position goes into the arguments rather than a field, so it survives the framework
     * recreating the fragment.
     */
    public static AddGamePageFragment newInstance(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        AddGamePageFragment fragment = new AddGamePageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_game_page, container, false);
        listView = (ListView) view.findViewById(R.id.add_game_list);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView, so listView and loading are already bound when
        // the spinner is shown.
        loadGames();
    }

    private void loadGames() {
        loading.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.get(ApiConfig.baseUrl + "/media?user_id=" + CommunityApi.getUserId(getActivity()),
                new AddGamePageResponseHandler(this, getActivity(), getArguments(), ErrorDisplayMode.Notify));
    }

    final void showGames(List<GameInfo> games) {
        List<GameInfo> shown = games;
        // Tab 1 keeps only games whose package is installed; for example, 5 fetched games with 2
        // installed show 2 rows, while tab 0 shows all 5.
        if (getArguments().getInt("position") == 1) {
            shown = new ArrayList<>();
            for (GameInfo game : games) {
                if (AppLauncher.isAppInstalled(getActivity(), game.getPackageName())) {
                    shown.add(game);
                }
            }
        }
        adapter = new GameListAdapter(getActivity(), shown);
        adapter.setListener(new AddGameFollowListener(this));
        listView.setAdapter(adapter);
    }
}
