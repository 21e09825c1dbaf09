/*
 * Opens a category screen for a media record delivered by the Rx chain that FriendMediaSaveHandler
 * starts. Each JSONObject received is mapped field by field into a GameInfo, wrapped in a
 * CategoryFragment and swapped into the activity's fragment container through the presenter's
 * view. The transaction is added to the back stack. Errors and completion are ignored.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.fragment.CategoryFragment;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryOpenSubscriber implements rx.Observer<JSONObject> {
    final FriendMediaSaveHandler parent;

    CategoryOpenSubscriber(FriendMediaSaveHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onNext(JSONObject response) {

        try {
            // Every listed key must be present with the right type. A missing or mistyped key
            // throws JSONException, and no screen is opened.
            GameInfo info = new GameInfo(response.getInt("id"), response.getString("title"), response.getString("app_package"), response.getString("description"), response.getString("icon_url"), response.getBoolean("official"), response.getInt("followers_count"), response.getBoolean("enable_rewards"), response.getString("app_url"), response.getBoolean("followed"));

            CategoryFragment fragment = CategoryFragment.newInstance(info, R.id.fragment_container, false);

            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state. The back stack entry, named after the fragment class, lets the back
            // button return to the previous screen.
            parent.presenter.view.getSupportFragments().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right).replace(R.id.fragment_container, fragment, CategoryFragment.class.getName()).addToBackStack(CategoryFragment.class.getName()).commitAllowingStateLoss();

        } catch (JSONException e) {
            // Parse failures are only logged at debug level.
            RockuLog.logDebug(e.getMessage());
        }
    }
}
