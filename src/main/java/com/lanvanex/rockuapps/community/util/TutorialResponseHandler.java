/*
 * Decides where the tutorial goes after the server replies. A success whose data field is a JSON
 * array leads to the finish screen, while other successes and acceptable failures lead to the skip
 * screen. Unacceptable JSON errors are posted on the event bus with no navigation. Both screens
 * first pop the back stack, and when version_up is set they instead start MainActivity and finish
 * the current activity. onFinish runs the optional callback after every request.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.fragment.GameListFragment;
import com.lanvanex.rockuapps.community.fragment.TutorialFinishFragment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class TutorialResponseHandler extends JsonHttpResponseHandler {
    final FragmentActivity activity;
    final Runnable onFinishCallback;
    final Bundle arguments;

    TutorialResponseHandler(FragmentActivity activity, Runnable onFinishCallback, Bundle arguments) {
        this.activity = activity;
        this.onFinishCallback = onFinishCallback;
        this.arguments = arguments;
    }

    private void showTutorialFinish() {
        FragmentManager fm = activity.getSupportFragmentManager();

        // popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
        // queued per entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        // getBoolean returns false when version_up is absent, which takes the in-tutorial branch.
        if (arguments.getBoolean("version_up")) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            int containerId = R.id.tutorial_container;
            TutorialFinishFragment finishFragment = TutorialFinishFragment.newInstance(containerId);

            // Only the finish path clears the first-run flag; the skip path does not touch it.
            new AppPreferences(activity).setFirstRun(false);

            // Uses the same container id that was given to the fragment, and tags it
            // tutorial_finish_fragment.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(containerId, finishFragment, "tutorial_finish_fragment")
                    .commit();
        }
    }

    private void showTutorialSkip() {
        FragmentManager fm = activity.getSupportFragmentManager();

        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        if (arguments.getBoolean("version_up")) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            GameListFragment fragment = new GameListFragment();
            Bundle args = new Bundle();
            args.putBoolean("isSkip", true);
            fragment.setArguments(args);
            ft.replace(R.id.tutorial_container, fragment);
            ft.commit();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        showTutorialSkip();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Unacceptable errors only post a bus message with id 0, leaving the current screen in
        // place.
        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else showTutorialSkip();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (onFinishCallback != null) onFinishCallback.run();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A finishing activity gets no fragment transaction.
        if (activity.isFinishing()) return;
        if (response != null && response.has("data")) {
            try {
                // Called only to test that data is an array; the array itself is not used.
                response.getJSONArray("data");
                showTutorialFinish();
                return;
            } catch (JSONException e) {
                // "data" is not an array: fall through to the skip screen
            }
        }
        showTutorialSkip();
    }
}
