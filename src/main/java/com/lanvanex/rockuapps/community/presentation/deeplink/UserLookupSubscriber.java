/*
 * Acts on the result of a deep-link profile lookup. When a profile is found, it posts the settings
 * tab index on the bus, puts that user's ProfileFragment in the main container on the back stack,
 * and marks the presenter busy. When no profile is found, it sends the presenter back to its
 * launch URI and shows the user_not_found toast.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.PositionHolder;

import org.json.JSONObject;

class UserLookupSubscriber implements rx.Observer<JSONObject> {
    final UserLookupRunnable handler;

    UserLookupSubscriber(UserLookupRunnable handler) {
        this.handler = handler;
    }

    @Override
    public void onNext(JSONObject object) {
        // 利用者の登録がある場合。
        int tabIndex = Tab.TAB_SETTING.getIndex();
        BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

        ProfileFragment profileFragment = ProfileFragment.newInstance(R.id.fragment_container, handler.userId);
        handler.presenter.host.getSupportFragments()
            .beginTransaction()
            .replace(R.id.fragment_container, profileFragment, ProfileFragment.class.getName())
            .addToBackStack(ProfileFragment.class.getName())
            .commit();
        handler.presenter.setBusy(true);
    }

    @Override
    public void onError(Throwable t) {
        // 利用者の登録がない場合。
        handler.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
        String msg = handler
                .presenter
                .host
                .getActionBar()
                .getResources()
                .getString(R.string.user_not_found);
        // Uses the application context so the toast does not hold onto the activity.
        Toast.makeText(handler.presenter.host.getActionBar().getApplicationContext(), msg,  Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompleted() {

    }
}
