/*
 * Lets the user look up people to chat with: a typed keyword is sent to the find_friends endpoint
 * and fills friendResults for the search list, while an empty keyword or a fresh screen loads
 * recommendations into gameFriendResults for the recommend list. The response handlers and
 * listeners in this package read and write this fragment's package-visible fields, including the
 * result lists, the busy flags, recommendType and several views, so those fields are state shared
 * across all of them. The root view is inflated once and reused on later onCreateView calls, and
 * the adapters must exist from onCreate before bindViews attaches them. Invites go through
 * startChat to the ChatRoomPresenter, which onCreateView attaches, onResume starts and onPause
 * detaches.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.MainActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.deeplink.ChatRoomPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.FragmentHost2;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChatFriendSearchFragment extends android.support.v4.app.Fragment
        implements OnParentSelectedListener , FriendPickerHost, OnFriendInviteListener, FragmentHost2 {

    /**
     * Set in onAttach and used as the Context for the user id, the HTTP clients and the toasts
     * shown by the handler classes.
     */
    protected MainActivity activity;
    TextView searchSnsHint;
    Button signInButton;
    TextView snsFriendListText;
    ListView friendList;
    ListView recommendList;
    EditText searchInput;
    private LinearLayout recommendListContainer;
    private LinearLayout notFoundLayout;
    private LinearLayout noGameFriendLayout;
    private ImageView snsIcon;
    private View rootView;

    /**
     * Both adapters are built in onCreate over the two lists below, so handlers change a list and
     * then call notifyDataSetChanged on the matching adapter.
     */
    FriendSearchAdapter friendAdapter;
    FriendPickerAdapter gameFriendAdapter;

    /**
     * Search hits; cleared before each successful search is parsed, on an empty-keyword search and
     * on a recommend-tab click.
     */
    List<FriendSearchItem> friendResults = new ArrayList<FriendSearchItem>();
    /**
     * Recommended people, appended by RecommendFriendsHandler with any user_id already present
     * skipped, and cleared by TabClickListener.
     */
    List<FriendListItem> gameFriendResults = new ArrayList<FriendListItem>();
    /**
     * The three flags stop overlapping requests; each is set true before its request is sent, and
     * SearchResultHandler and RecommendFriendsHandler reset searching and loadingRecommend on both
     * success and failure.
     */
    boolean searching = false;
    boolean loadingMedia = false;
    boolean loadingRecommend = false;
    /**
     * loadMediaFriends only sends a request while page <= maxPage; both start at 1, so the first
     * page is always requested.
     */
    int page = 1;
    int maxPage = 1;
    /**
     * Holds the localized rocku_find_friend_recommend_friends string while the recommend tab is
     * active and is compared case-insensitively to choose what to load; it is null until onStart,
     * searchFriends or TabClickListener sets it.
     */
    String recommendType;

    private ChatRoomPresenter presenter;

    @Override
    public int getTabId() {
        return R.id.fragment_container;
    }

    @Override
    public void onParentSelected(int parentId) {

    }

    /**
     * The presenter has to be attached first, which onCreateView does.
     */
    @Override
    public void startChat(String userId) {
        presenter.createChatRoom(userId);
    }

    @Override
    public void onInvite(String userId) {
        startChat(userId);
    }

    /**
     * Both subtabs are reset to the plain background and gray text before the chosen one turns
     * selected and blue, so only one tab ever looks selected; the not-found pane is hidden too.
     */
    void highlightTab(int tabId, int tabTextId){
        rootView.findViewById(R.id.rocku_find_friend_recommend_friend_profile).setBackgroundResource(R.drawable.com_lanvanex_rockuapps_subtab_item);
        rootView.findViewById(R.id.rocku_find_friend_recommend_friend_game).setBackgroundResource(R.drawable.com_lanvanex_rockuapps_subtab_item);
        ((TextView)rootView.findViewById(R.id.rocku_find_friend_recommend_friend_profile_text)).setTextColor(getResources().getColor(R.color.rocku_profile_gray_text));
        ((TextView)rootView.findViewById(R.id.rocku_find_friend_recommend_friend_game_text)).setTextColor(getResources().getColor(R.color.rocku_profile_gray_text));

        rootView.findViewById(R.id.rocku_search_friends_not_found).setVisibility(View.GONE);

        rootView.findViewById(tabId).setBackgroundResource(R.drawable.com_lanvanex_rockuapps_subtab_item_selected);
        TextView tabText = (TextView)rootView.findViewById(tabTextId);
        tabText.setTextColor(getResources().getColor(R.color.tutorial_blue));
    }

    /**
     * CommunityApi.refreshing is a static flag, so while one friend request is outstanding any
     * further call is dropped together with its runnable rather than queued.
     */
    public void runGuarded(String myUserId, java.lang.Runnable runnable){
        if (!CommunityApi.refreshing) {
            CommunityApi.refreshing = true;
            CommunityApi.requestFriend(activity, myUserId, new RefreshRunnable(this, runnable));
        }
    }

    /**
     * Runs on every onCreateView, including when rootView is reused, so the adapters and listeners
     * are attached again to the same views; the adapters must already exist from onCreate.
     */
    private void bindViews(View view) {
        TextView userIdView = (TextView)view.findViewById(R.id.com_lanvanex_konect_sdk_friendsearch_my_userid);
        String userId = CommunityApi.getUserId((Context) activity);
        userIdView.setText(userId);

        friendList = (ListView)view.findViewById(R.id.com_lanvanex_konect_sdk_friend_list);
        friendList.setAdapter(friendAdapter);
        friendAdapter.setParentListener(this);

        recommendList = (ListView)view.findViewById(R.id.rocku_find_friends_recommend_list);
        recommendList.setAdapter(gameFriendAdapter);

        gameFriendAdapter.setOnFriendItemClickListener(new FriendClickHandler(this));

        searchInput = (EditText)view.findViewById(R.id.com_lanvanex_konect_sdk_friend_search);
        searchInput.setOnEditorActionListener(new SearchActionListener(this));

        recommendListContainer = (LinearLayout)view.findViewById(R.id.rocku_find_friends_recommend_list_container);
        noGameFriendLayout = (LinearLayout)view.findViewById(R.id.rocku_find_friends_recommend_no_game_friend);
        notFoundLayout = (LinearLayout)view.findViewById(R.id.rocku_search_friends_not_found);
    }

    /**
     * Linear scan comparing user_id case-insensitively, so "Ab" matches "ab"; an entry whose JSON
     * lacks user_id throws, is printed and treated as no match. Adding n results one by one
     * therefore costs O(n²) comparisons.
     */
    boolean containsFriend(FriendListItem fsi) {
        for (int i = 0; i < gameFriendResults.size(); i++) {
            FriendListItem f = gameFriendResults.get(i);
            try {
                if (f.getJsonData().getString("user_id").equalsIgnoreCase(fsi.getJsonData().getString("user_id"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * FriendClickHandler later reads parentId from these arguments as the container id for the
     * profile screen.
     */
    public static ChatFriendSearchFragment newInstance(int parentId) {
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        ChatFriendSearchFragment friendSearch = new ChatFriendSearchFragment();
        friendSearch.setArguments(args);
        return  friendSearch;
    }

    /**
     * Called from both onViewCreated and onResume, so the title and menu are posted again each
     * time the fragment returns to the front.
     */
    private void setupActionBar() {
        BusProvider.getBus().post(new ScreenConfigBuilder().setTitle(getString(R.string.rocku_action_search)).setMenuResId(R.menu.menu_main).setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).build());
    }

    /**
     * A non-empty keyword starts at most one search at a time; the progress dialog is dismissed by
     * SearchResultHandler.onFinish. Only the exact empty string counts as empty, so " " is sent as
     * a keyword. An empty keyword instead switches to the recommend tab and loads recommendations.
     */
    final void searchFriends() {
        final String keyword = searchInput.getText().toString();
        if (!keyword.equalsIgnoreCase("")) {
            if (!searching) {
                searching = true;
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setMessage(getResources().getString(R.string.rocku_loading_more));
                dialog.show();
                SearchResultHandler handler = new SearchResultHandler(this, dialog);
                RequestParams params = new RequestParams();
                params.put("user_id", CommunityApi.getUserId((Context) activity));
                params.put("keyword", keyword);
                AsyncHttpClient httpClient = new AuthenticatedHttpClient(activity);
                // 60000 ms timeout with up to 3 retries; the same settings are used for all three
                // endpoints.
                httpClient.setTimeout(60000);
                httpClient.setMaxRetriesAndTimeout(3, 60000);
                httpClient.get(ApiConfig.baseUrl + "/find_friends", params, handler);
            }
        } else {
            highlightTab(R.id.rocku_find_friend_recommend_friend_profile, R.id.rocku_find_friend_recommend_friend_profile_text);
            recommendType = getResources().getString(R.string.rocku_find_friend_recommend_friends);
            friendResults.clear();
            showResultView(R.id.rocku_find_friends_recommend_list_container);
            loadRecommendedFriends();
        }
    }

    /**
     * Hides all four result panes and then shows the one with the given id, looked up through
     * getView(); an id outside the four just becomes visible alongside whatever was already
     * showing.
     */
    final void showResultView(int id){
        friendList.setVisibility(View.GONE);
        notFoundLayout.setVisibility(View.GONE);
        noGameFriendLayout.setVisibility(View.GONE);
        recommendListContainer.setVisibility(View.GONE);

        getView().findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * Sends the current page number with the user id to relationship_in_media;
     * FriendListResponseHandler takes the reply.
     */
    final void loadMediaFriends() {
        if (!loadingMedia) {
            loadingMedia = true;
            FriendListResponseHandler handler = new FriendListResponseHandler(this);
            RequestParams params = new RequestParams();
            params.put("user_id", CommunityApi.getUserId((Context) activity));
            if(page <= maxPage) {
                params.put("page", page);
                AsyncHttpClient httpClient = new AuthenticatedHttpClient(activity);
                httpClient.setTimeout(60000);
                httpClient.setMaxRetriesAndTimeout(3, 60000);
                httpClient.get(ApiConfig.baseUrl + "/relationship_in_media", params, handler);
            }
        }
    }

    /**
     * A call made while a load is pending does nothing, which is what absorbs the repeated calls
     * from onStart, onResume and the scroll listener.
     */
    final void loadRecommendedFriends() {
        if (!loadingRecommend) {
            loadingRecommend = true;

            RecommendFriendsHandler handler = new RecommendFriendsHandler(this);
            RequestParams params = new RequestParams();
            params.put("user_id", CommunityApi.getUserId((Context) activity));

            AsyncHttpClient httpClient = new AuthenticatedHttpClient(activity);
            httpClient.setTimeout(60000);
            httpClient.setMaxRetriesAndTimeout(3, 60000);
            httpClient.get(ApiConfig.baseUrl + "/recommend_friends", params, handler);
        }
    }

    /**
     * The tab-reset half of highlightTab with no tab selected, used when search results replace
     * the recommendations.
     */
    final void resetTabs() {
        rootView.findViewById(R.id.rocku_find_friend_recommend_friend_profile).setBackgroundResource(R.drawable.com_lanvanex_rockuapps_subtab_item);
        rootView.findViewById(R.id.rocku_find_friend_recommend_friend_game).setBackgroundResource(R.drawable.com_lanvanex_rockuapps_subtab_item);
        ((TextView)rootView.findViewById(R.id.rocku_find_friend_recommend_friend_profile_text)).setTextColor(getResources().getColor(R.color.rocku_profile_gray_text));
        ((TextView)rootView.findViewById(R.id.rocku_find_friend_recommend_friend_game_text)).setTextColor(getResources().getColor(R.color.rocku_profile_gray_text));
    }

    final void bindGuideButton(){
        Button guideBtn = (Button)rootView.findViewById(R.id.rocku_find_friends_guide_button);
        guideBtn.setOnClickListener(new SettingsClickListener(this));
    }

    /**
     * The view fields used here are set on the first inflation in onCreateView, which runs before
     * this. The social hint, sign-in button and list caption are hidden, and tapping the search
     * icon runs a search.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        snsFriendListText.setVisibility(android.view.View.GONE);
        snsIcon.setClickable(true);
        snsIcon.setOnClickListener(new SearchButtonListener(this));
        searchSnsHint.setVisibility(View.GONE);
        signInButton.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        this.activity = (MainActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity is already set because onAttach runs before onCreate; both adapters receive the
        // fragment arguments, which carry parentId.
        friendAdapter = new FriendSearchAdapter(this, activity, this, activity, getArguments(), R.layout.chat_listview_friendsearch_item, friendResults);
        gameFriendAdapter = new FriendPickerAdapter(this, activity, activity, this, getArguments(), R.layout.chat_listview_friendsearch_gamefriend_item, gameFriendResults);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the lists and view state across back navigation. On reuse the
        // view is removed from its old parent first, because a view with a parent cannot be added
        // to a new container.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.chat_listview_friendsearch, container, false);

            searchSnsHint = (TextView) rootView.findViewById(R.id.search_via_sns_hint);
            signInButton = (Button) rootView.findViewById(R.id.sign_in_facebook_button);
            snsFriendListText = (TextView) rootView.findViewById(R.id.search_sns_friend_list_text);
            snsIcon = (ImageView) rootView.findViewById(R.id.chat_listview_friendsearch_icon);
        }else{
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null) parent.removeView(rootView);
        }

        bindViews(rootView);
        // A new presenter is created on each view creation and attached to this fragment as its
        // view.
        presenter = new ChatRoomPresenter();
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean result;
        switch(item.getItemId()) {
            case android.R.id.home:
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is detached and the keyboard hidden whenever the screen leaves the
        // foreground.
        presenter.detach();
        CommunityApi.hideKeyboard(getActivity(), searchInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the presenter, clears any not-found pane and asks for recommendations, which
        // does nothing if onStart's request is still pending.
        presenter.start();
        notFoundLayout.setVisibility(View.GONE);
        loadRecommendedFriends();
        setupActionBar();
        CommunityApi.hideKeyboard(getActivity(), searchInput);
    }

    /**
     * Wires the scroll and tab listeners and restores the screen. With no search hits it shows
     * recommendations, either loading them when there are none or re-highlighting the tab that
     * recommendType names. With search hits it hides the recommendation panes and runs
     * searchFriends again with the current keyword.
     */
    @Override
    public void onStart() {
        super.onStart();
        LinearLayout profileTab = (LinearLayout)rootView.findViewById(R.id.rocku_find_friend_recommend_friend_profile);
        final LinearLayout gameTab = (LinearLayout)rootView.findViewById(R.id.rocku_find_friend_recommend_friend_game);

        recommendList.setOnScrollListener(new ListScrollListener(this));

        profileTab.setOnClickListener(new TabClickListener(this, profileTab));
        gameTab.setOnClickListener(new GameTabClickListener(this, gameTab));
        if(friendAdapter.isEmpty()){
            rootView.findViewById(R.id.rocku_find_friends_recommend_list_container).setVisibility(View.VISIBLE);
            if(gameFriendAdapter.isEmpty()){
                highlightTab(R.id.rocku_find_friend_recommend_friend_profile, R.id.rocku_find_friend_recommend_friend_profile_text);
                recommendType = getResources().getString(R.string.rocku_find_friend_recommend_friends);
                showResultView(R.id.rocku_find_friends_recommend_list_container);
                loadRecommendedFriends();
            }else{
                recommendList.refreshDrawableState();
                if(recommendType.equalsIgnoreCase(getResources().getString(R.string.rocku_find_friend_recommend_friends))) {
                    highlightTab(R.id.rocku_find_friend_recommend_friend_profile, R.id.rocku_find_friend_recommend_friend_profile_text);
                }else{
                    highlightTab(R.id.rocku_find_friend_recommend_friend_game, R.id.rocku_find_friend_recommend_friend_game_text);
                }

            }
        }else{
            rootView.findViewById(R.id.rocku_find_friends_recommend_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.rocku_find_friends_recommend_no_game_friend).setVisibility(View.GONE);
            resetTabs();
            searchFriends();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }
}
