/*
 * Tutorial step that lists recommended friends, lets the user open a profile or invite someone to
 * a chat, then moves on to the game list or the main screen. onCreateView either skips straight to
 * the game list, or builds the list and starts one fetch. That fetch's
 * RecommendFriendsResponseHandler fills friends and friendIds and clears loading. A
 * ChatRoomPresenter is created for each view, started in onResume and detached in onPause, and it
 * handles invites.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.chat.FriendListItem;
import com.lanvanex.rockuapps.community.modules.chat.FriendPickerAdapter;
import com.lanvanex.rockuapps.community.modules.chat.OnFriendInviteListener;
import com.lanvanex.rockuapps.community.presentation.deeplink.ChatRoomPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.FragmentHost2;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.List;

public class TutorialRecommendFriendsFragment extends BaseFragment implements OnFriendInviteListener, FragmentHost2 {
    /**
     * Backing list shared with the adapter; the response handler replaces its contents and then
     * notifies the adapter.
     */
    List<FriendListItem> friends = new ArrayList<>();
    /**
     * User ids of the rows in friends, used to skip duplicates.
     */
    List<String> friendIds = new ArrayList<>();
    FriendPickerAdapter adapter;
    ListView listView;
    private ChatRoomPresenter presenter;
    /**
     * Kept on the fragment, not the view, so a recreated view does not fetch again.
     */
    private boolean fetched = false;
    /**
     * True while a request is in flight; fetchRecommendFriends ignores calls until the response
     * handler clears it.
     */
    boolean loading = false;

    @Override
    public int getTabId() {
        return R.id.fragment_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_recommend_friends, container, false);
        // With isSkip set, no list or done button is built and the game list appears at once;
        // getArguments() must not be null here.
        boolean isSkip = getArguments().getBoolean("isSkip", false);
        if (isSkip) {
            showRecommendFragment();
        } else {
            listView = (ListView) view.findViewById(R.id.tutorial_recommend_friends_list);
            Bundle args2 = new Bundle();
            // Profiles opened from this list replace the contents of tutorial_recommend_fragment.
            args2.putInt("parentId", R.id.tutorial_recommend_fragment);
            adapter = new FriendPickerAdapter(this, activity, activity, this, args2, R.layout.chat_listview_friendsearch_gamefriend_item, friends);
            adapter.setOnFriendItemClickListener(new FriendClickListener(this, args2));
            listView.setAdapter(adapter);
            CardView doneBtn = (CardView) view.findViewById(R.id.tutorial_recommend_btn_done);
            doneBtn.setOnClickListener(new DoneClickListener(this));
            if (!fetched) {
                fetchRecommendFriends();
            }
            fetched = true;
        }
        // The start button is wired on both paths, so a skipped tutorial can still go to the main
        // screen.
        CardView startBtn = (CardView) view.findViewById(R.id.tutorial_recommend_btn_start);
        startBtn.setOnClickListener(new StartClickListener2(this));
        // A new presenter is made for each created view and bound to this fragment as its host.
        presenter = new ChatRoomPresenter();
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        presenter.detach();
        super.onPause();
    }

    @Override
    public void onInvite(String id) {
        presenter.createChatRoom(id);
    }

    /**
     * Replaces recommend_container with a GameListFragment that has empty arguments; with no back
     * stack entry, back does not bring the list back.
     */
    void showRecommendFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        GameListFragment fragment = new GameListFragment();
        fragment.setArguments(new Bundle());
        ft.replace(R.id.recommend_container, fragment);
        ft.commit();
    }

    private void fetchRecommendFriends() {
        if (!loading) {
            loading = true;
            // Sends a GET to baseUrl/recommend_friends with the current user_id from CommunityApi.
            String url = ApiConfig.baseUrl + "/recommend_friends";
            RecommendFriendsResponseHandler handler = new RecommendFriendsResponseHandler(this);
            RequestParams params = new RequestParams();
            params.put("user_id", CommunityApi.getUserId((Context) activity));
            AsyncHttpClient client = new AuthenticatedHttpClient(activity);
            // 60-second timeout, and setMaxRetriesAndTimeout allows up to three retries.
            client.setTimeout(60000);
            client.setMaxRetriesAndTimeout(3, 60000);
            client.get(url, params, handler);
        }
    }
}
