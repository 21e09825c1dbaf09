/*
 * Turns a page of replies for one thread into ContentDetailFragment's reply list. Each parsed
 * comment is either the thread's own opening message, or a reply. For the opening message, a
 * changed like count is written into the fragment's "item" argument bundle and then to local
 * storage. A reply updates the fragment's smallest and largest message ids and joins the list. The
 * replies are sorted newest first and shown through a new paging adapter, and the reply count may
 * be updated. Failures clear the fragment's sending flag, except error bodies that are not
 * acceptable, which only post their message.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.adapter.MessageListAdapter;
import com.lanvanex.rockuapps.community.api.response.ResponseErrors;
import com.lanvanex.rockuapps.community.core.Comment;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.util.ApiErrorChecker;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.IdTitlePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ThreadListResponseHandler extends ErrorResponseHandler {
    final FeedItem thread;
    /**
     * When true, the list scrolls to position 1 after a non-empty page is shown.
     */
    final boolean jumpTop;
    final ContentDetailFragment f;

    ThreadListResponseHandler(final ContentDetailFragment fragment, final Context context, final Bundle lastSavedState, final ErrorDisplayMode mode, final FeedItem item, final boolean foot) {
        super(context, lastSavedState, mode);
        f = fragment;
        thread = item;
        jumpTop = foot;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        f.sending = false;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        if (!ResponseErrors.isAcceptable(errorResponse)) {
            String message = ResponseErrors.getErrorMessage(errorResponse);
            BusProvider.getBus().post(new IdTitlePair(0, message));
        } else {
            f.sending = false;
            f.handleThreadError(thread, errorResponse);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // Unlike onSuccess, this does not check loadingBar for null.
        f.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        // A null response passes this check and then fails at getJSONArray, where the catch below
        // swallows it.
        if (response != null && ApiErrorChecker.hasError(response)) {
            return;
        }

        // check if the activity is still available.
        if (f.getActivity() == null || f.getActivity().isFinishing()) {
            return;
        }

        if (f.loadingBar != null) {
            f.loadingBar.setVisibility(View.GONE);
        }

        try {
            List<Comment> items = new ArrayList<>();
            JSONArray responses = response.getJSONArray("data");
            for (int i = 0; i < responses.length(); i++) {
                JSONObject post = responses.getJSONObject(i);

                // Each element of "data" is parsed into a Comment. Its id is compared with the
                // thread's opening message so that the message is kept out of the reply list.
                Comment item = CommunityApi.parsePost(post);

                // Ignore message which has thread message ID.
                if (item.getCommentId() == thread.getMessage()
                        .getCommentId()) {
                    // Check if like number is different to the current thread's like number.
                    if (thread.getMessage().getLikeCount()
                            != item.getLikeCount()) {
                        // This runs only when the like counts differ. A change in the liked flag
                        // with an equal count is neither applied nor stored.
                        f.updateLikeState(item.getLikeCount(),
                                item.isLiked());

                        // update the stored thread info.
                        synchronized (f.getArguments()) {
                            // The lock on the arguments Bundle keeps this read-change-write of
                            // "item" from interleaving with other code that locks the same object.
                            FeedItem news = FeedItem
                                    .fromBundle(f.getArguments()
                                            .getBundle("item"));

                            news.getMessage()
                                    .setLikeCount(item.getLikeCount());
                            news.getMessage()
                                    .setLiked(item.isLiked());

                            f.getArguments().putBundle("item", news.toBundle());
                            // This local thread hides the field. It is re-read from the bundle
                            // just written, so SyncPostRunnable stores the updated like state.
                            FeedItem thread = FeedItem.fromBundle(f.getArguments().getBundle("item"));
                            CommunityRepository helper = new CommunityRepository(f.getActivity());
                            CommunityApi.runInBackground(new SyncPostRunnable(this, helper, thread));
                        }
                    }

                    // The opening message is never added to items, and it never changes the id
                    // trackers.
                    continue;
                }

                // track the smallest and largest message IDs.
                if (item.getCommentId() < f.maxMessageId) {
                    // Despite its name, maxMessageId keeps the smallest id: starting at 50, ids 45
                    // and 40 leave it at 40. lastMessageId keeps the largest.
                    f.maxMessageId = item.getCommentId();
                }
                if (item.getCommentId() > f.lastMessageId) {
                    f.lastMessageId = item.getCommentId();
                }

                items.add(item);
            }

            // An empty page leaves the current adapter, the reply count and the list position
            // unchanged.
            if (items.size() > 0) {
                // CommentCountComparator sorts by createdAt, newest first.
                Collections.sort(items, new CommentCountComparator(this));

                // display message items and enabled pagination feature.
                f.adapter = new MessageListAdapter(f.getActivity(), items);
                // A new adapter replaces the old one on each page. Paging continues from the
                // smallest id seen.
                f.adapter.setPaging(thread.getId(), f.maxMessageId);
                f.adapter.getMessageAdapter().setActionListener(this.f);
                f.listView.setAdapter(f.adapter);

                // With getMessageNumber() 10, 12 replies give 12 > 9, so the count becomes 12.
                // With 30 and a page of 20 while sending, the first test fails, sending is cleared
                // and the count is set back to 30. Fewer than 20 replies, or sending false,
                // changes nothing.
                if (items.size() > thread.getMessageNumber() - 1) {
                    f.onReplyCountChanged(items.size());
                } else if (items.size() >= 20 && f.sending) {
                    f.sending = false;
                    f.onReplyCountChanged(thread.getMessageNumber());
                }

                if (jumpTop) {
                    // reset position for the listview.
                    f.listView.setSelection(1);
                }
            }
        } catch (Exception ignored) {
            // do nothing.
        }
    }
}
