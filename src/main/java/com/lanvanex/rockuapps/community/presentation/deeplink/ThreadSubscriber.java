/*
 * Shows the fetched thread on the main thread, or picks a fallback deep link based on the error
 * message.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.net.Uri;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

import java.util.List;

import org.json.JSONObject;

class ThreadSubscriber implements rx.Observer<List<JSONObject>> {
    final FetchThreadTask parent;

    ThreadSubscriber(FetchThreadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if ("error_thread_notfound".equals(e.getMessage())) {
            String path = new StringBuilder()
                    .append("rockuapps://action/boards/")
                    .append(parent.boardId)
                    .append("?media_id=")
                    .append(parent.mediaId)
                    .toString();
            Uri alternativeUri = Uri.parse(path);
            parent.presenter.handleUri(alternativeUri);
        } else if ("error_thread_disabled".equals(e.getMessage())) {
            // A disabled thread also shows a long toast before redirecting to the board, while a
            // missing thread redirects silently.
            String message = parent.presenter.host.getActionBar()
                    .getResources()
                    .getString(R.string.rocku_notification_thread_not_exist);
            Toast.makeText(parent.presenter.host.getActionBar().getApplicationContext(),
                    message,
                    Toast.LENGTH_LONG).show();
            String path = new StringBuilder()
                    .append("rockuapps://action/boards/")
                    .append(parent.boardId)
                    .append("?media_id=")
                    .append(parent.mediaId)
                    .toString();
            Uri alternativeUri = Uri.parse(path);
            parent.presenter.handleUri(alternativeUri);
        } else {
            // Any other error, including a failed repository call, goes to the launch URI.
            parent.presenter.handleUri(DeepLinkHandler.LAUNCH_URI);
        }
    }

    @Override
    public void onNext(List<JSONObject> responses) {
        // Indexes follow the order set in ThreadFetcher, but showThread takes them reversed as
        // media, board, thread.
        JSONObject thread = responses.get(0);
        JSONObject board = responses.get(1);
        JSONObject media = responses.get(2);

        parent.presenter.showThread(media, board, thread);
    }
}
