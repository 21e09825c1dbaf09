/*
 * Shows the threads of one board of a game in a pull-to-refresh list with native ads mixed in. It
 * also handles every row action: opening the detail or profile, viewing images, liking, sharing,
 * deleting one's own posts and reporting others. All settings live in the arguments bundle built
 * by newInstance, and the accessors read it on each call instead of caching. Network calls go
 * through AuthenticatedHttpClient, with response handler classes that call back into the
 * package-private methods here. Preview mode blocks liking, sharing and writing with a warning,
 * and posting actions first pass an account check that may navigate away or ask for profile setup.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mopub.nativeads.MoPubAdAdapter;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.PhotoDetailActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.ThreadActionListener;
import com.lanvanex.rockuapps.community.adapter.ThreadPagingAdapter;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.UpdateInfo;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.modules.connectedgames.TwitterShareDialog;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.List;

import org.json.JSONObject;

/**
 * Fragment for the thread list of a board.
 */
public class ThreadListFragment extends Fragment implements ThreadActionListener, ShareStateListener,
        ObservableScrollViewCallbacks, CustomSwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys. newInstance writes them and the accessors read them, so any change must match
     * on both sides.
     */
    private static final String ARG_GAME_INFO = "game";
    private static final String ARG_BOARD_ID = "board_id";
    private static final String ARG_BOARD_TITLE = "board_title";
    private static final String ARG_BOARD_DESCRIPTION = "board_description";
    private static final String ARG_MODE_PREVIEW = "preview";
    private static final String ARG_PARENT_ID = "parent_id";

    ObservableListView listView;
    ProgressBar loading;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    ThreadPagingAdapter threadAdapter;
    MoPubAdAdapter adAdapter;
    ProgressDialog progressDialog;
    JsonHttpResponseHandler listHandler;
    /**
     * Row index of the last like request; it starts at -1 and is set only in onLikeClick.
     */
    int selectedPosition = -1;
    /**
     * Inflated once and reused when the view is recreated, so the list and its adapters survive a
     * return from the back stack.
     */
    private View rootView;
    /**
     * Set on the first onActivityCreated, so threads load only once per fragment instance rather
     * than on every view re-creation.
     */
    private boolean loaded;

    /**
     * Flattens the game and the board's id, title and description into the arguments; game and
     * board must be non-null.
     */
    public static ThreadListFragment newInstance(GameInfo game, UpdateInfo board, int parentId, boolean preview) {
        Bundle arguments = new Bundle();
        arguments.putBundle(ARG_GAME_INFO, game.toBundle());
        arguments.putInt(ARG_BOARD_ID, board.getId());
        arguments.putString(ARG_BOARD_TITLE, board.getTitle());
        arguments.putString(ARG_BOARD_DESCRIPTION, board.getDescription());
        arguments.putInt(ARG_PARENT_ID, parentId);
        arguments.putBoolean(ARG_MODE_PREVIEW, preview);
        ThreadListFragment fragment = new ThreadListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Decodes a new GameInfo from the arguments on every call.
     */
    final GameInfo getGame() {
        return GameInfo.fromBundle(getArguments().getBundle(ARG_GAME_INFO));
    }

    final int getBoardId() {
        return getArguments().getInt(ARG_BOARD_ID);
    }

    private boolean isPreview() {
        return getArguments().getBoolean(ARG_MODE_PREVIEW);
    }

    /**
     * The progress bar shows only when the pull spinner is not already running, so two indicators
     * never show at once. The board id goes into the path and the current user id into the query,
     * for example board 7 gives /boards/7/threads?user_id= followed by that id.
     */
    final void loadThreads() {
        if (!swipeRefreshLayout.isRefreshing()) {
            loading.setVisibility(View.VISIBLE);
        }
        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.get(ApiConfig.baseUrl + "/boards/{board_id}/threads".replace("{board_id}", String.valueOf(getBoardId()))
                        + "?user_id=" + CommunityApi.getUserId(getActivity()),
                new ThreadPageResponseHandler(this, getActivity(), getArguments(), ErrorDisplayMode.Notify));
    }

    /**
     * Takes the smallest thread index and passes it, with the board id, to the paging adapter. For
     * example, indexes 12, 9 and 15 give 9, and an empty list leaves Long.MAX_VALUE. The old ad
     * adapter is destroyed before a new one wraps the thread adapter, and ad loading is posted to
     * run after the list has laid out.
     */
    final void showThreads(List<FeedItem> threads) {
        long firstIndex = Long.MAX_VALUE;
        for (FeedItem thread : threads) {
            firstIndex = Math.min(firstIndex, thread.getIndex());
        }
        threadAdapter = new ThreadPagingAdapter(getActivity(), threads);
        threadAdapter.setBoard(getBoardId(), firstIndex);
        threadAdapter.getItemsAdapter().setActionListener(this);
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        adAdapter = new MoPubAdAdapter(getActivity(), threadAdapter);
        listView.setAdapter(adAdapter);
        listView.post(new LoadAdsRunnable(this, adAdapter));
    }

    /**
     * The toolbar shows the board title. The FAB always has history and board-info children, plus
     * a write child only outside preview, and taps go to ToolbarClickListener.
     */
    private void setupToolbarAndFab() {
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getArguments().getString(ARG_BOARD_TITLE))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                .build());
        FabConfigBuilder fabConfigBuilder = new FabConfigBuilder(this)
                .setAnimation(FabAnimation.FADE_IN)
                .addChild("history", R.mipmap.ic_float_action_button_history, getString(R.string.rocku_history))
                .addChild("oninfoclick", android.R.drawable.ic_menu_info_details, getString(R.string.rocku_board_info));
        if (!isPreview()) {
            fabConfigBuilder = fabConfigBuilder.addChild("onpostthread", R.mipmap.ic_float_action_button_edit,
                    getString(R.string.rocku_write_thread));
        }
        BusProvider.getBus().post(fabConfigBuilder.setClickListener(new ToolbarClickListener(this)).build());
    }

    /**
     * Returns silently without an activity or when the account check fails; in that case the check
     * may already have navigated away or shown a dialog. This fragment is registered as the
     * dialog's dismiss listener.
     */
    final void showWriteThreadDialog(AppCompatActivity activity) {
        if (activity == null || !checkAccountReady()) {
            return;
        }
        WriteThreadDialogFragment dialog = WriteThreadDialogFragment.newInstance(
                getGame().getName(), getArguments().getString(ARG_BOARD_TITLE), getBoardId());
        dialog.setDismissListener(this);
        dialog.show(getChildFragmentManager(), WriteThreadDialogFragment.class.getName());
    }

    /**
     * Shows the board title and description in a dialog with a single OK button.
     */
    final void openSubCategory() {
        ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(
                getArguments().getString(ARG_BOARD_TITLE),
                getArguments().getString(ARG_BOARD_DESCRIPTION), null, getString(android.R.string.ok));
        dialog.setCallback(new PlaceholderAction(this));
        dialog.show(getFragmentManager(), "CustomDialog");
    }

    /**
     * Returns false only when the reply has a true "error" flag and its first error carries code
     * 3002. In that case the item is refreshed in storage in the background, its row is removed,
     * and the message is shown in a dialog titled with the author's name. Any other reply, and any
     * parsing exception, returns true.
     */
    final boolean handleDeleteResponse(FeedItem item, int position, JSONObject data, String message) {
        try {
            if (data != null && data.has("error") && data.getBoolean("error") && data.has("errors")) {
                JSONObject errorObject = data.getJSONArray("errors").getJSONObject(0);
                if (errorObject.getInt("code") == 3002) {
                    CommunityApi.runInBackground(new RefreshPostRunnable(this, new CommunityRepository(getActivity()), item));
                    if (threadAdapter != null) {
                        threadAdapter.getItemsAdapter().removeItem(position);
                    }
                    ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(
                            String.format(getString(R.string.rocku_thread_title), item.getMessage().getUserName()),
                            message, null, getString(android.R.string.ok));
                    dialog.setCallback(new PlaceholderAction(this));
                    dialog.show(getFragmentManager(), "CustomDialog");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows the blocking progress dialog before sending. The handler gets the item and position so
     * it can act on the row. The timeout is 60 seconds with up to 3 retries.
     */
    private void deleteThread(FeedItem item, int position) {
        progressDialog.show();
        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.setTimeout(60000);
        client.setMaxRetriesAndTimeout(3, 60000);
        client.delete(ApiConfig.baseUrl + "/threads/{thread_id}".replace("{thread_id}", String.valueOf(item.getId())),
                new ItemStateResponseHandler(this, getActivity(), getArguments(), ErrorDisplayMode.Notify, item, position));
    }

    /**
     * Receives the outcome of a delete and does nothing after detach. On success the stored item
     * is refreshed in the background and its row removed. Either way, a dialog titled with the
     * board reports success or failure.
     */
    final void deleteMessage(FeedItem item, int position, boolean success) {
        if (getActivity() == null) {
            return;
        }
        if (success) {
            CommunityApi.runInBackground(new RefreshItemRunnable(this, new CommunityRepository(getActivity()), item));
            if (threadAdapter != null) {
                threadAdapter.getItemsAdapter().removeItem(position);
            }
        }
        String message = getString(success ? R.string.rocku_game_category_delete_successful : R.string.rocku_game_category_delete_fail);
        ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(item.getBoardTitle(), message, null, getString(android.R.string.ok));
        dialog.setCallback(new PlaceholderAction(this));
        dialog.show(getFragmentManager(), "CustomDialog");
    }

    /**
     * The report targets the message's comment id, not the thread id, and the given text is handed
     * to the response handler.
     */
    final void reportMessage(FeedItem item, int position, String message) {
        progressDialog.show();
        AuthenticatedHttpClient client = new AuthenticatedHttpClient(getActivity());
        client.put(ApiConfig.baseUrl + "/messages/{message_id}/report"
                        .replace("{message_id}", String.valueOf(item.getMessage().getCommentId())),
                new ReportThreadResponseHandler(this, getActivity(), null, ErrorDisplayMode.None, item, position, message));
    }

    /**
     * Without an active Twitter session, it starts login and passes the item to the login
     * callback. With a session, the share dialog opens only when the Twitter url is non-null and
     * non-empty.
     */
    final void shareThread(FeedItem item) {
        if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
            new TwitterAuthClient().authorize(getActivity(), new TwitterLoginCallback2(this, item));
        } else if (item.getShare().getTwitterUrl() != null && !item.getShare().getTwitterUrl().equals("")) {
            showTwitterShareDialog(null, item.getShare().getTwitterUrl(), item.getMessage().getBody());
        }
    }

    final void showTwitterShareDialog(Bundle bundle, String text, String url) {
        TwitterShareDialog dialog = TwitterShareDialog.newInstance(text, url);
        dialog.show(getFragmentManager(), "twitter_share_dialog");
    }

    /**
     * Builds a title-less dialog with a transparent background and a width of 90% of the shorter
     * screen side; for example 1080 by 1920 gives 1080 * 9 / 10 = 972 px. Each share card's
     * listener receives the dialog so it can dismiss it.
     */
    private void showShareDialog(FeedItem item) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_fb_tw);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 9 / 10;
        dialog.getWindow().setAttributes(params);
        CardView shareFacebook = (CardView) dialog.findViewById(R.id.rocku_share_facebook);
        CardView shareTwitter = (CardView) dialog.findViewById(R.id.rocku_share_twitter);
        shareFacebook.setOnClickListener(new ThreadFacebookShareListener(this, item, dialog));
        shareTwitter.setOnClickListener(new DialogConfirmListener(this, item, dialog));
        dialog.show();
    }

    /**
     * Passes when a media user id is stored for the game. Otherwise an official game replaces this
     * screen with ReceiverGemFragment and fails. A non-official game passes if a non-empty
     * user_name is saved in myprefs, and else shows a dialog offering profile setup and fails.
     */
    final boolean checkAccountReady() {
        GameInfo game = getGame();
        if (CommunityApi.getMediaUserId(getActivity(), game.getId()) != null) {
            return true;
        }
        int containerId = getArguments().getInt(ARG_PARENT_ID);
        if (game.isOfficial()) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                    .replace(containerId, ReceiverGemFragment.newInstance(game), ReceiverGemFragment.class.getName())
                    .addToBackStack(ReceiverGemFragment.class.getName())
                    .commit();
            return false;
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String userName = preferences.getString("user_name", null);
        if (userName != null && userName.length() > 0) {
            return true;
        }
        ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(getString(R.string.rocku_confirm_title),
                getString(R.string.rocku_confirm_setup_rocku_account_message), getString(android.R.string.cancel),
                getString(R.string.rocku_setup_profile));
        dialog.setCallback(new OpenProfileSettingAction(this));
        dialog.show(getFragmentManager(), "CustomDialog");
        return false;
    }

    /**
     * Preview mode shows the warning toast and blocks before any account check runs.
     */
    private boolean allowAction() {
        if (isPreview()) {
            Toast.makeText(getContext(), getString(R.string.warning_follow_to_use), Toast.LENGTH_SHORT).show();
            return false;
        }
        return checkAccountReady();
    }

    @Override
    public void onThreadClick(FeedItem item, int position) {
        int containerId = getArguments().getInt(ARG_PARENT_ID);
        // The detail screen gets the same container and preview flag, so it applies the same
        // restrictions.
        ContentDetailFragment fragment = ContentDetailFragment.newInstance(getGame(), item, containerId, isPreview());
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(containerId, fragment, ContentDetailFragment.class.getName())
                .addToBackStack(ContentDetailFragment.class.getName()).commit();
    }

    @Override
    public void onProfileClick(FeedItem item) {
        int containerId = getArguments().getInt(ARG_PARENT_ID);
        ProfileFragment fragment = ProfileFragment.newInstance(containerId, item.getMessage().getUserId());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(containerId, fragment, ProfileFragment.class.getName()).addToBackStack(ProfileFragment.class.getName()).commit();
    }

    @Override
    public void onImageClick(FeedItem item, int imageIndex) {
        Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
        intent.putExtra("arg_position", imageIndex);
        intent.putExtra("arg_images", item.getMessage().getImageUrls());
        startActivity(intent);
    }

    @Override
    public void onLikeClick(FeedItem item, int position) {
        if (!allowAction()) {
            return;
        }
        selectedPosition = position;
        // History is recorded with type 1 before the like request is sent, whatever its outcome.
        CommunityApi.recordHistory(getActivity(), item, getGame(), "", 1);
        LikeResponseHandler2 handler = new LikeResponseHandler2(this, getActivity(), null, ErrorDisplayMode.None, item, position);
        progressDialog.show();
        AsyncHttpClient client = new AuthenticatedHttpClient(getActivity());
        // For example, comment 42 and user u gives /messages/42/likes/u under the base url.
        String url = ApiConfig.baseUrl + "/messages/{message_id}/likes"
                .replace("{message_id}", String.valueOf(item.getMessage().getCommentId()))
                + "/" + CommunityApi.getUserId(getActivity());
        // Toggles the like: an already liked message sends DELETE, otherwise PUT with empty
        // parameters.
        if (item.getMessage().isLiked()) {
            client.delete(url, handler);
        } else {
            client.put(url, new RequestParams(), handler);
        }
    }

    @Override
    public void onShareClick(FeedItem item, int position) {
        if (isPreview()) {
            Toast.makeText(getContext(), getString(R.string.warning_follow_to_use), Toast.LENGTH_SHORT).show();
        } else {
            showShareDialog(item);
        }
    }

    @Override
    public void onMoreClick(FeedItem item, int position) {
        // A thread whose author id equals the current user id is deleted at once without
        // confirmation; any other opens a report confirmation whose action receives the item and
        // position.
        if (item.getMessage().getUserId().equals(CommunityApi.getUserId(getActivity()))) {
            deleteThread(item, position);
        } else {
            ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(
                    String.format(getString(R.string.rocku_thread_title), item.getMessage().getUserName()),
                    getString(R.string.rocku_report_content), getString(android.R.string.cancel),
                    getString(R.string.rocku_report));
            dialog.setCallback(new ReportDuplicateAction(this, item, position));
            dialog.show(getFragmentManager(), "CustomDialog");
        }
    }

    @Override
    public void onShareReset() {
        // Reloads only while attached, because loadThreads needs the activity to build its client.
        if (getActivity() != null) {
            loadThreads();
        }
    }

    @Override
    public void onRefresh() {
        loadThreads();
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Scrolling up fades the FAB out and scrolling down fades it in; any other state leaves it
        // unchanged.
        if (scrollState == ScrollState.UP) {
            BusProvider.getBus().post(new FabConfigBuilder(this).setAnimation(FabAnimation.FADE_OUT).build());
        } else if (scrollState == ScrollState.DOWN) {
            BusProvider.getBus().post(new FabConfigBuilder(this).setAnimation(FabAnimation.FADE_IN).build());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment and not cancelable by the user, so only code can dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        // Built here with no item or position.
        listHandler = new LikeCountResponseHandler(this, getActivity(), null, ErrorDisplayMode.None);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the cached root is first removed from its old parent, since a view can
        // have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_thread_list, container, false);
            listView = (ObservableListView) rootView.findViewById(R.id.list);
            listView.setScrollViewCallbacks(this);
            loading = (ProgressBar) rootView.findViewById(R.id.loading);
            loading.setVisibility(View.GONE);
            swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.thread_swipe);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setRefreshMode(CustomSwipeRefreshLayout.REFRESH_MODE_PULL);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!loaded) {
            loaded = true;
            loadThreads();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posted on each resume, so returning from another screen restores this board's toolbar
        // and FAB.
        setupToolbarAndFab();
    }

    @Override
    public void onStart() {
        super.onStart();
        CommunityApi.trackScreen(getActivity(), "threads");
    }

    @Override
    public void onDestroy() {
        // Releases the ad adapter with the fragment; showThreads also destroys the previous one
        // whenever it replaces it.
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        super.onDestroy();
    }
}
