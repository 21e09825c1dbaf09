/*
 * Observer that fills the settings fragment's games list from a JSON array, keeping entries marked
 * official or lacking that flag. It then resizes the connected-games list so every row shows at
 * full height. The progress bar is hidden on completion or error, not in onNext.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.view.View;
import android.view.ViewGroup;

import com.lanvanex.rockuapps.community.modules.connectedgames.GameItem;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConnectedGamesLoader implements rx.Observer<JSONArray> {

    final SettingFragment fragment;

    ConnectedGamesLoader(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        fragment.connectedGamesProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        fragment.connectedGamesProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNext(JSONArray response) {
        // The list is cleared first, so each emission replaces the previous games instead of
        // appending to them.
        fragment.gamesList.clear();

        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject gameObject = response.getJSONObject(i);
                // An entry without an official key is kept; an entry with the key is kept only
                // when the key is true.
                if (gameObject.has("official")) {
                    if (gameObject.getBoolean("official")) {
                        fragment.gamesList.add(new GameItem(gameObject));
                    }
                } else {
                    fragment.gamesList.add(new GameItem(gameObject));
                }
            }
        } catch (JSONException e) {
            // A bad entry ends the loop, but the games parsed before it are kept.
            RockuLog.logDebug(e.getMessage());
        }

        if (fragment.gamesList.size() == 0) {
            fragment.connectedGamesList.setVisibility(View.GONE);
        } else {
            fragment.connectedGamesList.setVisibility(View.VISIBLE);
            fragment.gamesAdapter.notifyDataSetChanged();
            int itemHeight = 0;
            // The row height comes from an already laid-out child when there is one. Otherwise the
            // first row is built from the adapter and measured, using the list width exactly when
            // it is known and leaving it unspecified before layout.
            if (fragment.connectedGamesList.getChildCount() > 0) {
                View firstItem = fragment.connectedGamesList.getChildAt(0);
                itemHeight = firstItem.getHeight();
            } else {
                View firstItem = fragment.connectedGamesList.getAdapter().getView(0, null, fragment.connectedGamesList);
                int listWidth = fragment.connectedGamesList.getWidth();
                int widthSpec = listWidth > 0
                        ? View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                firstItem.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                itemHeight = firstItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = fragment.connectedGamesList.getLayoutParams();
            // Example: three games with a row height of 80 give a list height of 240.
            layoutParams.height = itemHeight * fragment.connectedGamesList.getCount();
            fragment.connectedGamesList.setLayoutParams(layoutParams);
            fragment.connectedGamesList.requestLayout();
        }
    }
}
