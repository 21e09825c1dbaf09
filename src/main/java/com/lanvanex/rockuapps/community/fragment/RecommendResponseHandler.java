/*
 * Handles the recommendation response for GameListFragment and writes straight into its fields. On
 * success it parses the official and popular arrays into sections and moves popular games
 * installed on the device into a separate installed section. It then builds the grid adapter and
 * shows the list. Failures show the error layout with a message. The exception is a JSON error
 * body that ResponseErrors rejects, whose message is posted on the event bus instead.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.pm.PackageInfo;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.AppItem;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.GameListAdapter2;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.NamedList;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseHandler extends JsonHttpResponseHandler {
    final GameListFragment owner;

    RecommendResponseHandler(GameListFragment owner) {
	this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
	System.out.println(responseBody);
	owner.gameListLayout.setVisibility(View.GONE);
	owner.checkLayout.setVisibility(View.VISIBLE);
	owner.checkText.setText(owner.getActivity().getString(R.string.rocku_servererror_message));
	owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
	// Non-acceptable errors are posted as an IdTitlePair with id 0, and the fragment's views are
	// left as they are.
	if (!ResponseErrors.isAcceptable(response)) {
	    String message = ResponseErrors.getErrorMessage(response);
	    BusProvider.getBus().post(new IdTitlePair(0, message));
	} else {
	    System.out.println(response);
	    owner.checkText.setText(owner.getActivity().getString(R.string.rocku_loaderror_message));
	    owner.gameListLayout.setVisibility(View.GONE);
	    owner.checkLayout.setVisibility(View.VISIBLE);
	    owner.progressBar.setVisibility(View.GONE);
	}
    }

    @Override
    public void onFinish() {
	super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	List<AppItem> installed_game = null;
	try {
	    // A response without an info key is ignored, which leaves the progress bar shown.
	    if (!response.has("info")) return;

	    if (owner.getActivity() != null) {
		JSONArray ja_official = response.getJSONArray("official");
		List<AppItem> official_game = new ArrayList<AppItem>();
		for (int i = 0; i < ja_official.length(); i++) {
		    JSONObject json_game = ja_official.getJSONObject(i);
		    AppItem app = new AppItem(json_game.getString("title"),
					       true,
					       json_game.getString("icon_url"),
					       json_game.getString("app_package"),
					       json_game.getString("id"));
		    official_game.add(app);
		}
		owner.sections.add(new NamedList(owner.getActivity().getString(R.string.rocku_tutorial_game_official_communities), official_game));
		JSONArray ja_popular = response.getJSONArray("popular");
		List<AppItem> popular_game = new ArrayList<AppItem>();
		for (int i = 0; i < ja_popular.length(); i++) {
		    JSONObject json_game = ja_popular.getJSONObject(i);
		    AppItem app = new AppItem(json_game.getString("title"),
					      true,
					      json_game.getString("icon_url"),
					      json_game.getString("app_package"),
					      json_game.getString("id"));
		    popular_game.add(app);
		}
		owner.sections.add(new NamedList(owner.getActivity().getString(R.string.rocku_tutorial_game_popular_communities), popular_game));
		/* instapp */
		List<PackageInfo> packages = owner.activity.getPackageManager().getInstalledPackages(0);
		installed_game = new ArrayList<AppItem>();
		// Each installed package that has a version name and appears in the popular section is
		// copied into installed_game. It is then removed from popular_game at the position
		// indexOfPackage reports. Example: if popular holds A, B, C and B is installed, installed
		// becomes [B] and popular [A, C].
		for(int i = 0; i < packages.size(); i++){
		    PackageInfo p = packages.get(i);
		    if (p.versionName != null) {
			int pIndex = owner.indexOfPackage(p.applicationInfo.packageName);
			if (pIndex != -1) {
			    installed_game.add(popular_game.get(pIndex));
			    popular_game.remove(owner.indexOfPackage(p.applicationInfo.packageName));
			}
		    }
		}
		/* end instapp */
		if (installed_game.size() > 0) {
		    // Inserted at index 1, so the installed section sits between the official and popular
		    // sections.
		    owner.sections.add(1, new NamedList(owner.getActivity().getString(R.string.rocku_tutorial_game_installed_app_communities), installed_game));
		}
	    }
	} catch(JSONException e) {
	    System.out.println("e:" + e.getMessage());
	}

	owner.adapter = new GameListAdapter2(owner.getActivity(), owner.sections);
	// The adapter reports follow taps back to the fragment's onFollowClick.
	owner.adapter.setItemClickListener(owner);
	owner.gridView.setAdapter(owner.adapter);

	owner.gameListLayout.setVisibility(View.VISIBLE);
	owner.checkLayout.setVisibility(View.GONE);
	owner.progressBar.setVisibility(View.GONE);
    }
}
