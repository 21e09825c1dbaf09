/*
 * Shows the user's community games in a drag-sortable, pull-to-refresh list, with an order kept
 * per device. loadGames resets the list and runs LoadGamesOnSubscribe on the io scheduler,
 * delivering results to LoadGamesSubscriber on the main thread. fetchGames parses every media JSON
 * object from CommunityRepository into a GameInfo, then sortGames orders them by the id list that
 * saveGameOrder stores in AppPreferences. The fragment listens on the Otto bus only between
 * onResume and onPause, and it sets up the toolbar and floating button only while the community
 * tab is current. Subscriptions from loadGames are cancelled in onStop.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.mobeta.android.dslv.DragSortListView;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.adapter.GameActionListener;
import com.lanvanex.rockuapps.community.adapter.GameListAdapter3;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.presentation.deeplink.AppLauncher;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.ResIdHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;
import com.lanvanex.rockuapps.community.view.ClickableDragSortController;
import com.lanvanex.rockuapps.community.view.DragSortItemListener;
import com.lanvanex.rockuapps.community.view.ObservableDragSortListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesFragment extends Fragment implements ObservableScrollViewCallbacks,
        DragSortItemListener, CustomSwipeRefreshLayout.OnRefreshListener, GameActionListener {

    @Bind(R.id.layout_check)
    LinearLayout layoutCheck;

    @Bind(R.id.game_list)
    ObservableDragSortListView listView;

    @Bind(R.id.empty)
    FrameLayout empty;

    @Bind(R.id.loading)
    ProgressBar loading;

    @Bind(R.id.game_swipe)
    CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Not assigned in this class, so it is null until set from outside. onItemClick checks for
     * null but saveGameOrder does not.
     */
    GameListAdapter3 adapter;
    ProgressDialog progressDialog;
    /**
     * Holds every loadGames subscription. clear() in onStop unsubscribes them and keeps the
     * container usable for later loads.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    DragSortListView.DropListener dragSortListener = new GameDragSortListener(this);

    /**
     * Kept across view destruction, so onCreateView can hand back the same view tree instead of
     * inflating a new one.
     */
    private View rootView;

    /**
     * Starts as the community tab and is changed only by onTabSelectedEvent. Several lifecycle
     * methods compare it to decide whether to act.
     */
    private int currentTab = Tab.TAB_COMMUNITY.getIndex();

    /**
     * Makes the initial loadGames run once per fragment instance, even when onActivityCreated runs
     * again after the view is recreated.
     */
    private boolean dataLoaded;

    /**
     * Linear scan that returns the first game with a matching id, or null when none matches.
     */
    private GameInfo findGameById(List<GameInfo> sortedGame, int id) {
        for (GameInfo gameInfo : sortedGame) {
            if (gameInfo.getId() == id) {
                return gameInfo;
            }
        }
        return null;
    }

    /**
     * Compares by id only, so two separate GameInfo objects with the same id count as the same
     * game.
     */
    private boolean containsGame(List<GameInfo> games, GameInfo anotherGame) {
        for (GameInfo gameInfo : games) {
            if (gameInfo.getId() == anotherGame.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a missing context or an empty or null list, so an empty repository gives
     * fetchGames a null result rather than an empty list.
     */
    private List<GameInfo> sortGames(Context context, List<GameInfo> games) {
        if (context == null || games == null || games.size() == 0) {
            return null;
        }
        AppPreferences appPreferences = new AppPreferences(context);
        String gameIds = appPreferences.getMediaSortOrder();

        JSONArray updatedGameIds = new JSONArray();
        //transform old data type to new data type
        if (gameIds != null) {
            try {
                // The old format is a JSON object that maps game-id strings to positions. A
                // TreeMap keyed by position orders the ids. For example, {"7":1,"3":0} becomes
                // {0:"3",1:"7"} and is saved as [3,7]. If two ids share a position, the later one
                // replaces the earlier in the map.
                JSONObject oldData = new JSONObject(gameIds);
                TreeMap<Integer, String> orderMap = new TreeMap<>();
                Iterator<String> keys = oldData.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        Integer value = (Integer) oldData.get(key);
                        orderMap.put(value, key);
                    } catch (JSONException e) {

                    }
                }
                for (Map.Entry<Integer, String> entry : orderMap.entrySet()) {
                    updatedGameIds.put(Integer.parseInt(entry.getValue()));
                }
                appPreferences.setMediaSortOrderNew(updatedGameIds.toString());
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
            // The old key is removed even when parsing failed, so the conversion is tried only
            // once.
            appPreferences.removeMediaSortOrder();
        }
        // Saved ids come first in their stored order, and ids with no matching game are skipped.
        // Games missing from the saved list follow in their original order. For example, saved
        // [3,7] with games 7, 5, 3 gives 3, 7, 5.
        gameIds = appPreferences.getMediaSortOrderNew();
        if (gameIds != null) {
            List<GameInfo> sortedGames = new ArrayList<>();
            try {
                JSONArray jsonArr = new JSONArray(gameIds);
                for (int i = 0; i < jsonArr.length(); i++) {
                    GameInfo info = findGameById(games, jsonArr.getInt(i));
                    if (info != null) {
                        sortedGames.add(info);
                    }
                }

                //add games missing from the saved order
                for (GameInfo anotherGame : games) {
                    boolean exisingGame = containsGame(sortedGames, anotherGame);
                    //add new game
                    if (!exisingGame) {
                        sortedGames.add(anotherGame);
                    }
                }
            } catch (Exception e) {
                // ignore malformed saved ids
            }
            // After an exception, the list built so far is returned. A saved string that is not a
            // JSON array therefore yields an empty list.
            return sortedGames;
        }
        // With no saved order, the games keep the order in which fetchGames parsed them.
        return games;
    }

    /**
     * parent_id is read back by openCategory as the container view id to replace.
     */
    public static GamesFragment newInstance(int parentId) {
        Bundle args = new Bundle();
        args.putInt("parent_id", parentId);

        GamesFragment fragment = new GamesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses the parent fragment's fragment manager and adds the change to the back stack, so Back
     * returns to this list with the reverse slide animations.
     */
    private void openCategory(GameInfo info) {
        int parentId = getArguments().getInt("parent_id");
        CategoryFragment fragment = CategoryFragment.newInstance(info, parentId, false);

        getParentFragment().getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(parentId, fragment, CategoryFragment.class.getName())
                .addToBackStack(CategoryFragment.class.getName()).commit();
    }

    final void loadGames() {
        // Clearing the adapter and hiding the check and empty views resets the screen before a new
        // result arrives.
        listView.setAdapter(null);
        layoutCheck.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        // During a pull-to-refresh the swipe layout already shows progress, so the centre spinner
        // appears only for other loads.
        if (!swipeRefreshLayout.isRefreshing()) {
            loading.setVisibility(View.VISIBLE);
        }

        Subscription subscription = Observable.create(new LoadGamesOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadGamesSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Posts two bus events: one configures the toolbar title and menu, and one builds the floating
     * button with "history" and "addgame" children handled by FabItemClickListener.
     */
    private void setupToolbarAndFab() {
        BusProvider.getBus().post(
                new ScreenConfigBuilder()
                        .setTitle(getString(R.string.rocku_community))
                        .setMenuResId(R.menu.menu_main)
                        .setHomeIconVisibility(View.GONE)
                        .build());
        BusProvider.getBus().post(new FabConfigBuilder(this)
                .setAnimation(FabAnimation.FADE_IN)
                .addChild("history", R.mipmap.ic_float_action_button_history, getString(R.string.rocku_history))
                .addChild("addgame", R.mipmap.ic_float_action_button_add_game, getString(R.string.add_community_title))
                .setClickListener(new FabItemClickListener(this)).build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment so that onFollow can show it while a request is in flight.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.waiting));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation, inflates and wires drag sorting, refresh and scroll callbacks. The
        // drag controller serves as both the float-view manager and the touch listener, and a drag
        // starts on a long press of drag_handle.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_games, container, false);
            ButterKnife.bind(this, rootView);
            listView.setDragEnabled(true);
            ClickableDragSortController dragController = new ClickableDragSortController(listView);
            dragController.setDragHandleId(R.id.drag_handle);
            dragController.setDragInitMode(ClickableDragSortController.ON_LONG_PRESS);
            dragController.setItemListener(this);
            listView.setFloatViewManager(dragController);
            listView.setOnTouchListener(dragController);

            loading.setVisibility(View.GONE);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.enableTopProgressBar(false);
            swipeRefreshLayout.setRefreshMode(CustomSwipeRefreshLayout.REFRESH_MODE_PULL);
            //setup listener
            listView.setScrollViewCallbacks(this);
        } else {
            // A reused root view must be detached from its old parent before it is returned,
            // because a view can have only one parent and adding it to the new container would
            // otherwise throw.
            ButterKnife.bind(this, rootView);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Returns null when the activity is gone or finishing. An entry missing a field or holding a
     * wrong type is logged and skipped, and the rest are still returned.
     */
    final List<GameInfo> fetchGames() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        List<GameInfo> listMedia = new ArrayList<>();
        CommunityRepository repository = new CommunityRepository(getActivity());
        JSONArray array = repository.getAllMedia();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                GameInfo gameInfo = new GameInfo(object.getInt("id"),
                        object.getString("title"),
                        object.getString("app_package"),
                        object.getString("description"),
                        object.getString("icon_url"),
                        object.getBoolean("official"),
                        object.getInt("followers_count"),
                        object.getBoolean("enable_rewards"),
                        object.getString("app_url"),
                        object.getBoolean("followed"));
                listMedia.add(gameInfo);
            } catch (JSONException e) {
                RockuLog.logError("parser fail: " + e.getMessage());
                e.printStackTrace();
            }
        }
        listMedia = sortGames(getContext(), listMedia);
        return listMedia;
    }

    /**
     * Shows the spinner and hands the request arguments to CommunityApi. LoadUserMediaCallback
     * receives the result.
     */
    final void fetchUserMedia() {
        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        CommunityApi.loadUserMedia(getActivity(), getArguments(), new LoadUserMediaCallback(this));
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * The bounds check ignores clicks whose position is past the adapter's current count.
     */
    @Override
    public void onItemClick(int position) {
        if (adapter != null && position < adapter.getCount()) {
            GameInfo item = (GameInfo) adapter.getItem(position);
            if (item != null) {
                openCategory(item);
            }
        }
    }

    /**
     * Turns off the swipe layout while an item is being dragged, so a downward drag does not start
     * a refresh.
     */
    @Override
    public void onDragStart() {
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * loadGames sees isRefreshing() true here, so only the swipe indicator shows.
     */
    @Override
    public void onRefresh() {
        loadGames();
    }

    @Override
    public void onScrollChanged(int scrollState, boolean firstScroll, boolean dragging) {
    }

    /**
     * An UP scroll state fades the floating button out and DOWN fades it in. Any other state posts
     * nothing.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            BusProvider.getBus().post(new FabConfigBuilder(this)
                            .setAnimation(FabAnimation.FADE_OUT)
                            .build()
            );
        } else if (scrollState == ScrollState.DOWN) {
            BusProvider.getBus().post(new FabConfigBuilder(this)
                            .setAnimation(FabAnimation.FADE_IN)
                            .build()
            );
        }
    }

    /**
     * Registers on the bus before posting the toolbar and button config, so events during the
     * visible period reach this fragment's subscribers.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);

        if (currentTab == Tab.TAB_COMMUNITY.getIndex()) {
            setupToolbarAndFab();
            fetchUserMedia();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (currentTab == Tab.TAB_COMMUNITY.getIndex()) {
            CommunityApi.trackScreen((Context) getActivity(), "media");
        }
    }

    /**
     * Unregisters first, so no bus events reach the fragment while it is paused. It also hides the
     * loading and empty indicators.
     */
    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        loading.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);

        super.onPause();
    }

    @com.squareup.otto.Subscribe
    public void onTabSelectedEvent(ResIdHolder resIdHolder) {
        // The holder's id is compared directly with the community tab index, and only that tab
        // reconfigures the toolbar and floating button.
        currentTab = resIdHolder.getId();
        if (currentTab == Tab.TAB_COMMUNITY.getIndex()) {
            setupToolbarAndFab();
        }
    }

    @com.squareup.otto.Subscribe
    public void onActivityResultEvent(ActivityResultEvent activityResultEvent){
        int requestCode = activityResultEvent.getRequestCode();
        int resultCode = activityResultEvent.getResultCode();
        activityResultEvent.getData();
        // Only request code 101 with RESULT_OK reloads the list. Other results are ignored.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    //refresh
                    loadGames();
                }
                break;
        }
    }

    /**
     * Stores the adapter's current order as a JSON array of ids, for example [3,7,5], which
     * sortGames applies on the next load.
     */
    final void saveGameOrder() {
        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < adapter.getCount(); i++) {
            GameInfo game = (GameInfo) adapter.getItem(i);
            jsonArr.put(game.getId());
        }
        AppPreferences appPreferences = new AppPreferences(getActivity());
        appPreferences.setMediaSortOrderNew(jsonArr.toString());
    }

    @Override
    public void onStop() {
        // Cancels loads still in progress, so their subscriber does not update views after the
        // fragment stops.
        subscriptions.clear();
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag makes the first load happen here only once. Later reloads come from refresh or
        // activity results.
        if (!dataLoaded) {
            dataLoaded = true;
            loadGames();
        }
    }

    @Override
    public void onFollow(GameInfo game) {
        // A null game or id -1 is ignored. Otherwise the progress dialog is shown and
        // CommunityApi.deleteMedia receives the game id, with a DeleteMediaCallback for the same
        // game passed as both callbacks.
        if (game == null || game.getId() == -1) {
            return;
        }
        progressDialog.show();
        CommunityApi.deleteMedia(getActivity(), String.valueOf(game.getId()), new DeleteMediaCallback(this, game), new DeleteMediaCallback(this, game));
    }

    @Override
    public void onUnfollow(GameInfo gameInfo) {
        Context context = getContext();
        String packageName = gameInfo.getPackageName();
        // Opens the installed app by its package name, or opens the game's URL when the app is not
        // installed.
        boolean isInstalled = AppLauncher.isAppInstalled(context, packageName);
        if (isInstalled) {
            AppLauncher.startApp(context, packageName);
        } else {
            AppLauncher.openUrl(context, gameInfo.getUrl());
        }
    }
}
