/*
 * Turns the two objects from ThreadAndBoardOnSubscribe into a GameInfo and a FeedItem and records
 * the opened item in history. It then pushes a ContentDetailFragment into the parent fragment's
 * container, with slide animations and a back stack entry. Completion and every error post FINISH,
 * which closes the START posted by NotificationsPresenter.openThread; only the disabled-thread
 * error also shows a toast.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.fragment.ContentDetailFragment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.LoadState;
import com.lanvanex.rockuapps.community.presentation.ui.StateHolder;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ThreadDetailSubscriber implements rx.Observer<List<JSONObject>> {
    final ThreadLoadHandler owner;

    ThreadDetailSubscriber(ThreadLoadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(List<JSONObject> result) {
        // Index 0 holds the media object and is read with the board field names below; index 1
        // holds the stored thread.
        JSONObject boardJson = result.get(0);
        JSONObject threadJson = result.get(1);
        try {
            // Each field is required. A missing one throws JSONException, which is logged and
            // skips navigation, while the onCompleted that follows still posts FINISH.
            GameInfo boardInfo = new GameInfo(boardJson.getInt("id"),
                    boardJson.getString("title"),
                    boardJson.getString("app_package"),
                    boardJson.getString("description"),
                    boardJson.getString("icon_url"),
                    boardJson.getBoolean("official"),
                    boardJson.getInt("followers_count"),
                    boardJson.getBoolean("enable_rewards"),
                    boardJson.getString("app_url"),
                    boardJson.getBoolean("followed"));

            FeedItem feedItem = new FeedItem(threadJson.getInt("id"),
                    threadJson.getLong("index"),
                    threadJson.getLong("created_at"),
                    threadJson.getLong("updated_at"),
                    threadJson.getInt("message_num"),
                    CommunityApi.parsePost(threadJson.getJSONObject("message")),
                    threadJson.getInt("board_id"),
                    threadJson.getString("board_title"),
                    threadJson.getBoolean("disabled"),
                    threadJson.getString("time_ago_in_words"),
                    threadJson.getString("detail_url"),
                    0,
                    CommunityApi.parseShareUrls(threadJson.getJSONObject("share_urls"))
            );

            CommunityApi.recordHistory(owner.context2, feedItem, boardInfo, "", 0);

            ContentDetailFragment fragment = ContentDetailFragment.newInstance(boardInfo, feedItem, R.id.fragment_container, false);
            // The parent fragment's manager replaces R.id.fragment_container, and the back stack
            // entry, keyed by the class name, lets back navigation undo the change.
            owner.presenter.view.getFragment().getParentFragment().getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                    .replace(R.id.fragment_container, fragment, ContentDetailFragment.class.getName())
                    .addToBackStack(ContentDetailFragment.class.getName())
                    .commit();
        } catch (JSONException e) {
            RockuLog.log(e.getMessage());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        BusProvider.getBus().post(new StateHolder(LoadState.FINISH));
        // The message is compared with the text that ThreadAndBoardOnSubscribe throws for a
        // disabled thread; any other error only ends the loading state.
        if ("error_thread_disabled".equals(throwable.getMessage())) {
            String errorMsg = owner.context2.getResources().getString(R.string.rocku_notification_thread_not_exist);
            Toast.makeText(owner.context2, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCompleted() {
        BusProvider.getBus().post(new StateHolder(LoadState.FINISH));
    }
}
