/*
 * Shows stored activity history as date-grouped sections in a pinned-header list, with
 * pull-to-refresh and a floating action menu for clearing or editing. The "KEY_ENABLE_EDIT_MODE"
 * argument switches the toolbar menu and whether that floating menu appears. Loading runs on an Rx
 * io thread and delivers results on the main thread. Paging, removal and clearing are handed to
 * helper classes that receive this fragment. Bus registration and the Rx subscriptions last from
 * onResume to onPause, and the view bindings last from onCreateView to onDestroyView.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.PhotoDetailActivity;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TypefacedTextView;
import com.lanvanex.rockuapps.community.adapter.HistoryListAdapter;
import com.lanvanex.rockuapps.community.core.FeedActionItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.ExecutorHelper;
import com.lanvanex.rockuapps.community.core.SectionGroup;
import com.lanvanex.rockuapps.community.modules.chat.DateFormatHelper;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.MenuItemHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;
import com.lanvanex.rockuapps.community.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HistoryFragment extends Fragment
        implements ObservableScrollViewCallbacks, CustomSwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.history_list)
    PinnedHeaderListView listView;
    @Bind(R.id.history_swipe_refresh)
    CustomSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.history_no_history)
    TypefacedTextView noHistoryAlertTextView;

    /**
     * Holds in-flight load subscriptions. onPause clears it, which cancels pending loads but
     * leaves the container usable for the next refresh.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set to true whenever a history load starts.
     */
    boolean loading = false;

    /**
     * Stays null until other code assigns it. loadMore returns early while it is null.
     */
    HistoryListAdapter adapter;

	/**
	 * Created in onViewCreated as a non-cancelable "waiting" dialog.
	 */
	ProgressDialog progressDialog;

	/**
	 * Looks up the media JSON for the given key in the local repository and maps ten fields into a
	 * GameInfo. It returns null if the lookup gives nothing or if any field is missing or has the
	 * wrong type, because the resulting JSONException is logged and swallowed.
	 */
	private GameInfo parseGame(String json) {
		CommunityRepository repository = new CommunityRepository(getContext());
		JSONObject jsonObject = repository.getMedia(json);
		if (jsonObject != null) {
			try {
				GameInfo info = new GameInfo(
						jsonObject.getInt("id"),
						jsonObject.getString("title"),
						jsonObject.getString("app_package"),
						jsonObject.getString("description"),
						jsonObject.getString("icon_url"),
						jsonObject.getBoolean("official"),
						jsonObject.getInt("followers_count"),
						jsonObject.getBoolean("enable_rewards"),
						jsonObject.getString("app_url"),
						jsonObject.getBoolean("followed")
				);
				return info;
			} catch (JSONException err) {
				RockuLog.logDebug(err.getMessage());
			}
		}

		return null;
	}

    /**
     * Both arguments are read back later through getArguments: "parentId" by the remove task and
     * "KEY_ENABLE_EDIT_MODE" by loading, the menus and the floating menu logic.
     */
    public static HistoryFragment newInstance(int parentId, boolean enableEditMode) {
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        args.putBoolean("KEY_ENABLE_EDIT_MODE", enableEditMode);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the formatted date with the localized "today" or "yesterday" text when it matches,
     * and otherwise returns the formatted date unchanged.
     */
    private String formatDate(long mills) {
	    String dateStr = formatDateKey(mills);
	    String today = formatDateKey(System.currentTimeMillis());
	    // "Yesterday" is taken as exactly 24 hours before now, that is 86,400,000 ms, passed
	    // through the same key formatting so the string comparison lines up.
	    String yesterday = formatDateKey(System.currentTimeMillis() - 24 * 3600 * 1000);

	    if (dateStr.equals(today)) {
		    dateStr = getResources().getString(R.string.rocku_today);

	    } else if (dateStr.equals(yesterday)) {
		    dateStr = getResources().getString(R.string.rocku_yesterday);
	    }

	    return dateStr;
    }

    /**
     * Builds the list sections on the calling thread. It touches the repository, so loadHistory's
     * observable is where this work stays off the main thread.
     */
    final List<SectionGroup> loadHistorySections(int parentId) {
        List<SectionGroup> sections = new ArrayList<>();

        List<FeedActionItem> histories = new ArrayList<>();
        List<String> dateKeys = new ArrayList<>();

        CommunityRepository repository = new CommunityRepository(getContext());

        // Old entries are purged before reading, so they never reach the sections.
        repository.purgeOldHistories();

        // Each element is parsed into a FeedActionItem. Elements that fail to parse are printed
        // and skipped, so the list can be shorter than the array.
        JSONArray jsonArray = repository.getHistories(parentId, 20);
        // Build history data
	    for (int i = 0; i < jsonArray.length(); i++) {
		    try {
			    JSONObject jsonObject = jsonArray.getJSONObject(i);
			    FeedActionItem actionItem = new FeedActionItem(jsonObject);

			    histories.add(actionItem);

		    } catch (Exception err) {
			    err.printStackTrace();
		    }
	    }

	    if (histories.size() > 0) {
		    // Group by date key
		    for (int i = 0; i < histories.size(); i++) {
			    String dateKey = formatDate(histories.get(i).getDuration());

			    // Sections appear in the order their date key first occurs. For example, keys
			    // Today, Today, Yesterday, Today give Today with items 0, 1 and 3, then Yesterday
			    // with item 2.
			    if (!dateKeys.contains(dateKey)) {
				    // Collect data to make datetime key.
				    dateKeys.add(dateKey);

				    List<FeedActionItem> items = new ArrayList<>();

				    // Scanning can start at i because any earlier item with this key would already
				    // have created the section. Each item therefore lands in exactly one section.
				    for (int j = i; j < histories.size(); j++) {
					    FeedActionItem history = histories.get(j);
					    if (dateKey.equals(formatDate(history.getDuration()))) {
						    items.add(history);
					    }
				    }

				    sections.add(new SectionGroup(dateKey, items));
			    }
		    }
	    }
        
        return sections;
    }

    /**
     * Opens the photo viewer at image 0 with all of the item's image URLs.
     */
    final void openPhotoDetail(FeedActionItem item) {
        Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
        intent.putExtra("arg_position", 0);
        intent.putExtra("arg_images", item.getContent().getImageUrls());
        startActivity(intent);
    }

    /**
     * Drives both the "no history" text and the floating menu. Edit mode always hides the menu,
     * even when there is history.
     */
    final void updateEmptyView(boolean isEmpty) {
        Bundle arguments = getArguments();
        boolean enableEditMode = arguments.getBoolean("KEY_ENABLE_EDIT_MODE");

        // When the list is not empty and edit mode is on, the alert's visibility is left as it is.
        if (isEmpty) {
            noHistoryAlertTextView.setVisibility(View.VISIBLE);
        }

	    // Should not show float actions button
	    if (isEmpty || enableEditMode) {
		    BusProvider.getBus().postOnMain(
				    new FabConfigBuilder(this)
						    .setAnimation(FabAnimation.FADE_OUT)
						    .build());

	    } else {
		    // With history present outside edit mode, the alert is hidden and the menu fades in
		    // with two children, clear-all and edit. HistoryFabClickListener handles taps on them.
		    noHistoryAlertTextView.setVisibility(View.GONE);
		    BusProvider.getBus().postOnMain(
				    new FabConfigBuilder(this)
						    .setAnimation(FabAnimation.FADE_IN)
						    .addChild("actionclearall",
								    R.mipmap.quantum_ic_delete_white_24,
								    getString(R.string.rocku_history_clear)
						    )
						    .addChild("actionedit",
								    R.mipmap.ic_float_action_button_edit,
								    getString(R.string.rocku_history_edit))
						    .setClickListener(new HistoryFabClickListener(this))
						    .build());
	    }
    }

	/**
	 * Produces the grouping key by formatting the millis and then re-parsing and reformatting the
	 * result with DateFormatHelper. Two times on the same day give the same string.
	 */
	private String formatDateKey(long ms) {
		DateFormatHelper formatHelper = new DateFormatHelper(getActivity());
		String val = formatHelper.formatMillis(ms);
		return formatHelper.parseAndReformat(val);
	}

	/**
	 * The edit-mode flag is captured before subscribing, so the subscriber gets the value as it
	 * was when the load started.
	 */
	private void loadHistory() {
		this.loading = true;

		Bundle arguments = getArguments();
		final boolean editing = arguments.getBoolean("KEY_ENABLE_EDIT_MODE");

		// Section building runs on the io scheduler, and HistoryLoadSubscriber receives the result
		// on the main thread, where touching views is allowed.
		Subscription subscription = Observable
				.create(new HistoryLoadOnSubscribe(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HistoryLoadSubscriber(this, editing));

		subscriptions.add(subscription);
	}

    /**
     * Deletion from storage runs in the background while the list entry is removed at once. The UI
     * does not wait for the repository.
     */
    private void deleteHistoryItem(final FeedActionItem actionItem) {
        final CommunityRepository repository = new CommunityRepository(getContext());
        CommunityApi.runInBackground(new HistoryDeleteRunnable(this, repository, actionItem));

        adapter.removeHistoryItem(actionItem);
        // If entries remain, the floating menu is refreshed. Removing the last entry instead
        // leaves the screen through the activity's back navigation.
        if (adapter != null && adapter.getCount() > 0) {
            updateEmptyView(false);

        } else {
	        Activity activity = getActivity();
	        activity.onBackPressed();
        }
    }

	/**
	 * Passes the history item and this screen's "parentId" to the task, and runs it with the
	 * item's game id as its single parameter.
	 */
	final void removeHistoryItem(final FeedActionItem history) {
		Bundle arguments = getArguments();
		final int fromRequestId = arguments.getInt("parentId");

		ExecutorHelper.executeTask(
				new HistoryRemoveTask(this, history, fromRequestId),
				new Integer[]{
						history.getGameId()
				}
		);
	}

	/**
	 * Does nothing if the fragment is detached or no adapter exists yet.
	 */
	final void loadMore() {
		if (getActivity() == null || adapter == null) {
			return;
		}

		// The offset passed is the adapter count minus its section count. For example, 12 rows
		// across 2 sections gives 10.
		ExecutorHelper.executeTask(
				new HistoryLoadMoreTask(this),
				new Integer[]{
						adapter.getCount() - adapter.computeSectionCount()
				}
		);
	}

	/**
	 * Shows a confirmation dialog. HistoryClearCallback receives the dialog and a repository, so
	 * whatever clearing happens is done there after the user confirms.
	 */
	final void showClearConfirmDialog() {
		ConfirmDialogFragment2 f = ConfirmDialogFragment2.newInstance(
				getString(R.string.rocku_confirm_title),
				getString(R.string.rocku_clear_message),
				getString(R.string.rocku_confirm_button_negative),
				getString(R.string.rocku_ok));
		final CommunityRepository repository = new CommunityRepository(getContext());
		f.setCallback(new HistoryClearCallback(this, f, repository));
		f.show(getFragmentManager(), "CustomDialog");
	}

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    /**
     * Only outside edit mode: an upward scroll fades the floating menu out and a downward scroll
     * fades it back in.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	    Bundle arguments = getArguments();
	    if (!arguments.getBoolean("KEY_ENABLE_EDIT_MODE")) {
		    if (scrollState == ScrollState.UP) {
				BusProvider.getBus().post(
						new FabConfigBuilder(this)
								.setAnimation(FabAnimation.FADE_OUT)
								.build());

			} else if (scrollState == ScrollState.DOWN) {
				BusProvider.getBus().post(
						new FabConfigBuilder(this)
								.setAnimation(FabAnimation.FADE_IN)
								.build());
			}
	    }
    }

    /**
     * Pull-to-refresh reruns the same load used on first display.
     */
    @Override
    public void onRefresh() {
        loadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Binds the annotated views. They are valid only until onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Delivered only while registered on the bus, that is between onResume and onPause. The "done"
     * menu item leaves the screen.
     */
    @Subscribe
    public void onMenuItemClickEvent(MenuItemHolder event) {
        switch (event.getMenuItem().getItemId()) {
            case R.id.action_done:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onPause() {
        // Cancels any pending load so its results are not delivered while paused. It also
        // unregisters from the bus, matching the registration in onResume.
        subscriptions.clear();
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        BusProvider.getBus().register(this);

        Bundle arguments = getArguments();
        // Edit mode shows the history menu, and normal mode shows the main menu. The title and
        // drawer icon stay the same in both.
        int menuResId = arguments.getBoolean("KEY_ENABLE_EDIT_MODE") ?
                R.menu.menu_history : R.menu.menu_main;

        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_history))
                .setMenuResId(menuResId)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                .setHomeIconVisibility(View.VISIBLE)
                .build());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached before the first load so that refresh, scroll and item taps all
        // work as soon as data arrives.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshMode(CustomSwipeRefreshLayout.REFRESH_MODE_PULL);
        listView.setScrollViewCallbacks(this);
        listView.setOnScrollListener(new HistoryScrollListener(this));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);

        // Triggers the first load once the views are bound.
        loadHistory();
    }
}
