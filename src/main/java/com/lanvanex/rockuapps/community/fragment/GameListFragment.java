/*
 * Tutorial screen that loads recommended game communities from the server and lets the user follow
 * some before continuing. onActivityCreated starts one fetch per instance.
 * RecommendResponseHandler then fills sections, builds the adapter and switches between the
 * loading, list and error layouts, reading this class's package-private fields directly. Each
 * follow tap toggles the item in the adapter, and the start button is enabled only while at least
 * one game is followed. The start button clears the first-run flags and posts the ids of the
 * followed games.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AppItem;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.GameFollowListener;
import com.lanvanex.rockuapps.community.adapter.GameListAdapter2;
import com.lanvanex.rockuapps.community.core.NamedList;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseFragment implements View.OnClickListener, GameFollowListener{
    /**
     * Named sections shown in the grid, filled by RecommendResponseHandler in the order official,
     * installed (when any) and popular.
     */
    List<NamedList> sections;
    GameListAdapter2 adapter;
    ProgressBar progressBar;
    LinearLayout checkLayout, gameListLayout;
    TextView checkText;
    StickyGridHeadersGridView gridView;
    private CardView startButton;
    /**
     * Guards initData so the fetch runs once per fragment instance, even if onActivityCreated runs
     * again for a recreated view.
     */
    private boolean loaded;

    /**
     * Inflated once and kept when the view is recreated, so the child views found in it stay
     * valid.
     */
    private View rootView;

    public static GameListFragment newInstance() {
	Bundle args = new Bundle();
	GameListFragment fragment = new GameListFragment();
	fragment.setArguments(args);
	return fragment;
    }

    public GameListFragment() {
	super();
    }

    private void initData() {
	sections = new ArrayList<NamedList>();
	fetchRecommendations();
    }


    /**
     * Shows only the progress bar while the request runs; the handler later reveals either the
     * list or the error layout. The retry button also calls this.
     */
    private void fetchRecommendations() {
	JsonHttpResponseHandler responseHandler = new RecommendResponseHandler(this);

	progressBar.setVisibility(View.VISIBLE);
	gameListLayout.setVisibility(View.GONE);
	checkLayout.setVisibility(View.GONE);

	AsyncHttpClient client = new AuthenticatedHttpClient(activity);
	// Uses a 5000 ms timeout and one retry after a 5000 ms pause.
	client.setTimeout(5000);
	client.setMaxRetriesAndTimeout(1, 5000);

	client.get(ApiConfig.baseUrl + "/recommend_media", responseHandler);
    }

    private ArrayList<Integer> getSelectedAppIds() {
	ArrayList<Integer> selectedAppIds = new ArrayList<Integer>();
	if (adapter != null) {
	    for(AppItem appInfo : adapter.getGames()) {
		if (appInfo.isFollowed()) {
		    // Throws NumberFormatException if an id is not a decimal integer.
		    selectedAppIds.add(Integer.parseInt(appInfo.getId()));
		}
	    }
	}
	return selectedAppIds;
    }

    private boolean hasSelection() {
	if (adapter != null) {
	    for(AppItem appInfo : adapter.getGames()) {
		if (appInfo.isFollowed()) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Marks the first run and the guest community as finished before the post is made.
     */
    private void startTutorial() {
	AppPreferences preferences = new AppPreferences(getActivity());
	preferences.setFirstRun(false);
	preferences.setGuestCommunityFinished(true);

	ArrayList<Integer> ids = getSelectedAppIds();
	CommunityApi.postMediaIds(activity, ids, new InstallCallback(GameListFragment.this),  null);
    }

    /**
     * Searches section 1 for the package and returns the item's position there, or -1. After the
     * handler appends official and then popular to an empty list, section 1 is the popular
     * section.
     */
    public int indexOfPackage(String packageName) {
	if (sections.size() > 1) {
	    for (int i = 0; i < sections.get(1).getItems().size(); i++) {
		if (sections.get(1).getItems().get(i).getPackageName().equals(packageName)) {
		    return i;
		}
	    }
	}
	return -1;
    }

    @Override
    public void onFollowClick(int position, AppItem item) {
	boolean following = item.isFollowed();
	if (adapter != null) {
	    this.adapter.setFollowed(position, following ? false : true);
	}
	// The start button is clickable and drawn in the primary color only while at least one game is
	// followed; otherwise it gets the disabled color.
	boolean enabledStartButton = this.hasSelection();
	startButton.setClickable(enabledStartButton);
	if (enabledStartButton) {
	    startButton.setCardBackgroundColor(getResources().getColor(R.color.rocku_material_primary));
	} else {
	    startButton.setCardBackgroundColor(getResources().getColor(R.color.rocku_button_state_disable));
	}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	if (!loaded) {
	    loaded = true;
	    initData();
	}
    }

    @Override
    public void onClick(View arg0) {
	switch (arg0.getId()) {
	case R.id.tutorial_start_button:
	    startTutorial();
	    break;
	case R.id.btn_check:
	    fetchRecommendations();
	    break;
	default:
	    break;
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	if(null == rootView) {
	    rootView = inflater.inflate(R.layout.fragment_tutorial_gamelist, container, false);
	    startButton = (CardView) rootView.findViewById(R.id.tutorial_start_button);
	    rootView.findViewById(R.id.btn_check).setOnClickListener(this);
	    progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
	    gameListLayout = (LinearLayout) rootView.findViewById(R.id.game_list_fragment_layout);
	    checkLayout = (LinearLayout) rootView.findViewById(R.id.layout_check);
	    checkText = (TextView) rootView.findViewById(R.id.text_check);
	    startButton.setOnClickListener(this);
	    gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.tutorial_game_list_gridview);
	} else {
	    // A view can have only one parent, so the kept view is detached from its previous
	    // container before it is returned again.
	    ViewGroup parent = (ViewGroup) rootView.getParent();
	    if(null != parent) {
		parent.removeView(rootView);
	    }
	}
	return rootView;
    }
}
