/*
 * Opens chat rooms for a host fragment. A room with one friend is built through an Rx pipeline:
 * JsonParseOnSubscribe runs on the io scheduler and FacebookMeCallback receives the result on the
 * main thread. A room with several friends is posted to the chat_rooms endpoint, with a progress
 * dialog shown and an OpenChatRoomHandler receiving the reply. showChatFragment swaps the chat
 * message screen into the host's tab container. attachView must run before the other calls, since
 * they read the view, and detach clears pending Rx work.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.ProgressDialog;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.chat.ChatMessageFragment;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.List;

public class ChatRoomPresenter extends BasePresenter<FragmentHost2> {
    /**
     * Set by attachView and null until then, so the room-creation methods throw a
     * NullPointerException if they are called first.
     */
    FragmentHost2 view;

    /**
     * Gathers Rx subscriptions so that detach can unsubscribe them together. clear() leaves the
     * composite usable for later additions.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    void showChatFragment(boolean needCloseOnResume, String threadId) {
        ChatMessageFragment f = ChatMessageFragment.newInstance(view.getTabId(), needCloseOnResume, threadId);
        // The tab id is used both as the container view that is replaced and as an argument to the
        // new fragment. Adding the transaction to the back stack lets Back return to the previous
        // screen.
        view.getFragmentManager()
            .beginTransaction()
            .replace(view.getTabId(), f, ChatMessageFragment.class.getName())
            .setCustomAnimations(
                    R.anim.slide_in_left, R.anim.slide_out_left,
                    R.anim.slide_left_to_right, R.anim.slide_out_right)
            .addToBackStack(ChatMessageFragment.class.getName())
            .commit();
    }

    public void start() {

    }

    public void attachView(FragmentHost2 v) {
        view = v;
    }

    public void createChatRoom(String friendUserId) {
        final CommunityRepository store = new CommunityRepository(view.getContext());
        rx.Subscription s = rx.Observable
                .create(new JsonParseOnSubscribe(this, store, friendUserId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FacebookMeCallback(this, friendUserId));
        subscriptions.add(s);
    }

    public void createChatRoomWithFriends(List<String> friendIds, final Runnable callback) {
        // An empty list returns before any dialog or request is made, so the callback never runs.
        if(friendIds.size() == 0)
            return;

        Context context = view.getContext();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getResources().getString(R.string.rocku_post_waiting_title));
        progressDialog.setMessage(context.getResources().getString(R.string.rocku_post_waiting_message));
        progressDialog.show();

        CommunityRepository repo = new CommunityRepository(context);

        final String userId = CommunityApi.getUserId(context);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        // The server gets a count plus numbered keys. For two friends the keys are num_friends=2,
        // friend_user_id_0 and friend_user_id_1.
        params.put("num_friends", friendIds.size());
        for (int i = 0; i < friendIds.size(); i++) {
            String friendId = friendIds.get(i);
            params.put("friend_user_id_" + i, friendId);
        }

        AsyncHttpClient client = new AuthenticatedHttpClient(context);
        client.setTimeout(60000);
        // Allows up to three retries, each with a 60000 ms timeout.
        client.setMaxRetriesAndTimeout(3, 60000);
        String friendUrl = ApiConfig.baseUrl + "/chat_rooms";
        // The progress dialog is handed to the handler, and nothing in this method dismisses it.
        OpenChatRoomHandler handler = new OpenChatRoomHandler(this, context, userId, friendIds, repo, callback, progressDialog);
        client.post(friendUrl, params, handler);
    }

    public void detach() {
        subscriptions.clear();
    }
}
