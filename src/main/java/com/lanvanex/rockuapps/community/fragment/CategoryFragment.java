/*
 * Shows the boards of one game, which arrives as a bundled argument, and opens a board's thread
 * list when a row is tapped. On each resume it registers on the event bus. While the community tab
 * is current, it also requests the board list over HTTP, posts screen and floating-button
 * configurations and records a game view. Tab changes, menu clicks and reward counts reach it as
 * bus events only between onResume and onPause. The response handler, save runnable, comparators
 * and click listeners all receive this fragment, and RxJava subscriptions made while loading are
 * collected so that onStop can cancel them.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.lanvanex.fello_play.sdk.CampaignTracker;
import com.lanvanex.fello_play.sdk.FelloPlayApi;
import com.lanvanex.fello_play.sdk.RequestInterceptor;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.adapter.CategoryAdapter;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.UpdateInfo;
import com.lanvanex.rockuapps.community.presentation.deeplink.AppLauncher;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.IntValueHolder;
import com.lanvanex.rockuapps.community.presentation.ui.MenuItemHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ResIdHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment for the category/boards list.
 */
public class CategoryFragment extends Fragment
        implements AdapterView.OnItemClickListener,
        ObservableScrollViewCallbacks,
        PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener<ListView>,
        CustomSwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.category_list)
    ObservableListView listView;

    /**
     * Not bound from the layout; onItemClick reads it to turn a clicked position into a board.
     */
    CategoryAdapter adapter;

    @Bind(R.id.category_swipe)
    CustomSwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.loading)
    ProgressBar loading;

    /**
     * Holds subscriptions from loadBoardsAsync; onStop clears them, and clear keeps the composite
     * usable for later loads.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Computed by setupMenu from the stored preference or a positive reward count. receiveGem
     * reads it to choose between opening offers and showing ReceiverGemFragment.
     */
    private boolean gemReceivable;

    /**
     * Starts on the community tab and is overwritten by onTabSelectedEvent. onResume only fetches
     * boards and rebuilds the menu while it equals the community index.
     */
    private int currentTab = Tab.TAB_COMMUNITY.getIndex();

    /**
     * Factory method to create instance of this fragment.
     *
     * @param game     game info
     * @param parentId id of parent view
     * @return this fragment
     */
    public static CategoryFragment newInstance(GameInfo game, int parentId, boolean preview) {
        // The keys game, parent_id and preview are read back throughout the fragment, so they must
        // match these names.
        Bundle arguments = new Bundle();
        arguments.putBundle("game", game.toBundle());
        arguments.putInt("parent_id", parentId);
        arguments.putBoolean("preview", preview);
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setArguments(arguments);
        categoryFragment.setTargetFragment(categoryFragment, 2);
        return categoryFragment;
    }

    private void setupMenu(FabAnimation fabAnimation, int rewardCount) {
        GameInfo game = GameInfo.fromBundle(getArguments().getBundle("game"));
        // Reward games get the category menu that carries the gem action; other games get the main
        // menu.
        int menu = game.isReward() ? R.menu.menu_game_category : R.menu.menu_main;
        ScreenConfigBuilder screenConfigBuilder = new ScreenConfigBuilder()
                .setTitle(game.getName())
                .setMenuResId(menu)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator);

        AppPreferences preferences = new AppPreferences(getContext());
        // Example: a reward count of 0 with no stored flag leaves gemReceivable false. The gem
        // action is then hidden and the floating button gets only the history and redirect
        // children. A count of 3 shows the action labelled 3.
        gemReceivable = preferences.isGemReceiver(game.getId()) || rewardCount > 0;

        if (game.isReward()) {
            screenConfigBuilder = screenConfigBuilder.putClickListener(R.id.action_receiver_gem, new ReceiverGemClickListener(this)).putVisibility(R.id.action_receiver_gem, gemReceivable);
            if (gemReceivable) {
                // The count label is only added on API 11 and above; older devices still show the
                // action, but without the number.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    screenConfigBuilder = screenConfigBuilder
                            .putLabel(R.id.action_receiver_gem, R.id.gem_number, String.valueOf(rewardCount));
                }
            }
        }
        BusProvider.getBus()
                .post(screenConfigBuilder.build());
        FabConfigBuilder fabConfigBuilder = new FabConfigBuilder(this)
                .setAnimation(fabAnimation)
                .addChild("history", R.mipmap.ic_float_action_button_history, getString(R.string.rocku_history))
                .addChild("redirectgame", R.mipmap.ic_float_action_redirect_game, getString(R.string.rocku_game_category_redirect_game))
                .setClickListener(new CategoryTagClickListener(this));
        // The third child is added under the same conditions that make the gem menu action
        // visible.
        if (game.isReward() && gemReceivable) {
            fabConfigBuilder = fabConfigBuilder.addChild("receivergem", R.mipmap.ic_float_action_receiver_gem, getString(R.string.rocku_game_category_receiver_gem));
        }
        BusProvider.getBus().post(fabConfigBuilder.build());
    }

    /**
     * Handles the boards received from the server in the background.
     *
     * @param boardsFromServer JSON from server
     */
    final void loadBoards(JSONArray boardsFromServer, boolean preview) {
        // Saving runs off the main thread in CategorySaveRunnable, which receives the raw JSON,
        // the repository, the game and the preview flag.
        CommunityRepository repository = new CommunityRepository(getActivity());
        GameInfo game = GameInfo.fromBundle(getArguments().getBundle("game"));
        CommunityApi.runInBackground(new CategorySaveRunnable(this, repository, boardsFromServer, game, preview));
    }

    final List<UpdateInfo> sortBoards(List<UpdateInfo> boards) {
        // Sorts the passed list in place and returns that same instance, so callers see the new
        // order through either reference.
        Collections.sort(boards, new CategoryIndexComparator(this));
        return boards;
    }

    final void openGame() {
        GameInfo game = GameInfo.fromBundle(getArguments().getBundle("game"));
        Context context = getContext();
        String packageName = game.getPackageName();
        // Launches the installed app by package name, otherwise falls back to opening the game's
        // URL.
        if (AppLauncher.isAppInstalled(context, packageName)) {
            AppLauncher.startApp(context, packageName);
        } else {
            AppLauncher.openUrl(context, game.getUrl());
        }
    }

    private void trackGameView() {
        GameInfo game = GameInfo.fromBundle(getArguments().getBundle("game"));
        String pushUserId = CommunityApi.getMediaUserId(getActivity(), game.getId());
        // Tracking is skipped entirely when no media user id is stored for the game.
        if (pushUserId != null) {
            FelloPlayApi.setCredentials(pushUserId, String.valueOf(game.getId()));
            // The campaign count is sent on a background thread; the lambda captures pushUserId
            // and game, which are effectively final locals.
            CommunityApi.runInBackground(() -> new CampaignTracker(new RequestInterceptor()).sendCampaignCount(pushUserId, "", String.valueOf(game.getId())));
        }
    }

    final void receiveGem() {
        GameInfo game = GameInfo.fromBundle(getArguments().getBundle("game"));
        Context context = getContext();
        // There are three outcomes. If the app is not installed, the URL opens. If it is installed
        // and a receivable gem and a media user id exist, the stored flag is cleared and offers
        // open. Otherwise ReceiverGemFragment replaces the fragment container and is added to the
        // back stack.
        if (AppLauncher.isAppInstalled(context, game.getPackageName())) {
            String mediaUserId = CommunityApi.getMediaUserId(getContext(), game.getId());
            if (gemReceivable && mediaUserId != null) {
                AppPreferences preferences = new AppPreferences(getContext());
                // Clearing the flag first means a later setupMenu marks the gem receivable only if
                // a positive reward count arrives.
                preferences.setGemReceiver(game.getId(), false);
                FelloPlayApi.openOffers(getActivity(), mediaUserId, String.valueOf(game.getId()));
            } else {
                ReceiverGemFragment fragment = ReceiverGemFragment.newInstance(game);

                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                                R.anim.slide_left_to_right, R.anim.slide_out_right)
                        .replace(R.id.fragment_container, fragment, ReceiverGemFragment.class.getName())
                        .addToBackStack(ReceiverGemFragment.class.getName())
                        .commit();
            }
        } else {
            AppLauncher.openUrl(context, game.getUrl());
        }
    }

    /**
     * Fetch boards from server and prepare {@link ListView}.
     */
    private void fetchBoards() {
        // Removing the adapter empties the list while the new request runs.
        listView.setAdapter(null);
        GameInfo game = GameInfo.fromBundle(getArguments().getBundle("game"));
        loading.setVisibility(View.VISIBLE);
        CategoryListResponseHandler responseHandler =
                new CategoryListResponseHandler(
                        this, getActivity(),
                        getArguments(), ErrorDisplayMode.Notify);

        AsyncHttpClient httpClient = new AuthenticatedHttpClient(getActivity());
        try {
            // replace binds to the path literal before the concatenation with baseUrl, so only the
            // path is rewritten. With game id 42 the request goes to baseUrl +
            // /media/42/boards?user_id= followed by the user id.
            String url = ApiConfig.baseUrl + "/media/{media_id}/boards"
                    .replace("{media_id}", String.valueOf(game.getId()));
            httpClient.get(url + "?user_id=" + CommunityApi.getUserId(getActivity()), responseHandler);
        } catch (NullPointerException e) {
            loading.setVisibility(View.GONE);
        }
    }


    final void loadBoardsAsync() {
        // Work runs on the IO scheduler and results are delivered to CategoryListCallback on the
        // main thread. The subscription is stored so onStop can cancel it.
        Subscription subscription = Observable.create(new CategoryListOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CategoryListCallback(this));
        subscriptions.add(subscription);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Scrolling up fades the floating button out and scrolling down fades it in; any other
        // state leaves it as it is.
        if (scrollState == ScrollState.UP) {
            BusProvider.getBus().post(new FabConfigBuilder(this)
                    .setAnimation(FabAnimation.FADE_OUT)
                    .build());
        } else if (scrollState == ScrollState.DOWN){
            BusProvider.getBus().post(new FabConfigBuilder(this)
                    .setAnimation(FabAnimation.FADE_IN)
                    .build());
        }

    }

    /**
     * This pull-to-refresh callback and the swipe layout's onRefresh below both reload through
     * fetchBoards.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fetchBoards();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

    }

    protected void sortIfOutOfOrder(List<UpdateInfo> boards) {
        // Compares every pair i < j. Lists of zero or one element skip the loop, because size() -
        // 1 is at most 0.
        for (int i = 0; i < boards.size() - 1; i++) {
            for (int j = i + 1; j < boards.size(); j++) {
                UpdateInfo boardI = boards.get(i);
                UpdateInfo boardJ = boards.get(j);
                // Items are re-read on every pass, so after a sort the remaining pairs are checked
                // in the new order. For example, indices 2, 1, 3 trigger a full sort at the very
                // first pair.
                if (boardI.getIndex() > boardJ.getIndex()) {
                    Collections.sort(boards, new CategoryOrderComparator(this));
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        fetchBoards();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // Views are bound here, so every bound field is null before onCreateView and again after
        // onDestroyView.
        ButterKnife.bind(this, view);
        listView.setOnItemClickListener(this);

        // Scroll listener
        listView.setScrollViewCallbacks(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.enableTopProgressBar(false);
        swipeRefreshLayout.setRefreshMode(CustomSwipeRefreshLayout.REFRESH_MODE_PULL);


        // 初期は非表示
        loading.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the clicked position is cast to UpdateInfo; a null item opens nothing.
        UpdateInfo board = (UpdateInfo) adapter.getItem(position);
        if (board != null) {
            int parentId = getArguments().getInt("parent_id");
            // The thread list receives the same game, parent container id and preview flag. It
            // replaces the container's content with a back-stack entry named after
            // ThreadListFragment, so back returns here.
            ThreadListFragment threadListFragment = ThreadListFragment.newInstance(GameInfo.fromBundle(getArguments().getBundle("game")), board, parentId, getArguments().getBoolean("preview"));
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                            R.anim.slide_left_to_right, R.anim.slide_out_right)
                    .replace(parentId, threadListFragment, ThreadListFragment.class.getName())
                    .addToBackStack(ThreadListFragment.class.getName())
                    .commit();
        }
    }

    @com.squareup.otto.Subscribe
    public void onMenuItemClickEvent(MenuItemHolder holder) {
        // Only the redirect and gem actions are handled; any other menu id is ignored.
        switch (holder.getMenuItem().getItemId()) {
            case R.id.action_redirect_game:
                openGame();
                break;
            case R.id.action_receiver_gem:
                receiveGem();
                break;
        }
    }

    @Override
    public void onPause() {
        // Pairs with the register in onResume, so Otto events stop reaching this fragment while it
        // is paused.
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @com.squareup.otto.Subscribe
    public void onReceiveOnGetRewardCount(IntValueHolder valueHolder) {
        // A reward count rebuilds the menu with JUST_UPDATE and the received count, which can make
        // the gem action and its floating child appear.
        setupMenu(FabAnimation.JUST_UPDATE, valueHolder.getValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
        // On another tab nothing is fetched or posted. onTabSelectedEvent restores the menu when
        // the community tab returns, but boards are fetched only on the next resume.
        if (currentTab == Tab.TAB_COMMUNITY.getIndex()) {
            fetchBoards();
            setupMenu(FabAnimation.FADE_IN, 0);
            trackGameView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CommunityApi.trackScreen(getActivity(), "boards");
    }

    @Override
    public void onStop() {
        // clear unsubscribes pending loads while keeping the composite reusable, and the spinner
        // is hidden in case a load was still showing it.
        subscriptions.clear();
        loading.setVisibility(View.GONE);
        super.onStop();
    }

    @com.squareup.otto.Subscribe
    public void onTabSelectedEvent(ResIdHolder event) {
        // The id from the ResIdHolder is compared with Tab indices, both here and in onResume.
        currentTab = event.getId();
        if (event.getId() == Tab.TAB_COMMUNITY.getIndex()) {
            setupMenu(FabAnimation.FADE_IN, 0);
        }
    }
}
