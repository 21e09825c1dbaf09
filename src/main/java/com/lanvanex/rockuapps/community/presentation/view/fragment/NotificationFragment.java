/*
 * Shows the user's notifications in a pull-to-refresh list and drives it through
 * NotificationsPresenter, which calls back into setResults with a JSON array. Tab events arriving
 * on the bus set currentTab. Most behaviour (toolbar, action menu, pull and scroll loading, screen
 * tracking, empty-result toast) runs only while that tab is the notifications tab. Bus
 * registration spans onResume to onPause, so events posted while paused are missed. Scroll
 * gestures fade the floating button out when moving up and in when moving down.
 */
package com.lanvanex.rockuapps.community.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.presentation.deeplink.FragmentHost;
import com.lanvanex.rockuapps.community.presentation.deeplink.NotificationsPresenter;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ChatUnreadEvent;
import com.lanvanex.rockuapps.community.presentation.ui.EmptyMarker;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.ResIdHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.view.notification.NotificationAdapter;
import com.lanvanex.rockuapps.community.presentation.view.notification.NotificationItem;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ObservableScrollViewCallbacks, CustomSwipeRefreshLayout.OnRefreshListener, FragmentHost {

    /**
     * Both bound views are set in onCreateView and null after onDestroyView.
     */
    @Bind(R.id.notification_swipe) CustomSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.notification_list) ObservableListView listView;
    /**
     * Created once per fragment instance; it is handed this fragment as its view on every
     * onCreateView.
     */
    NotificationsPresenter presenter = new NotificationsPresenter();

    private NotificationAdapter adapter;
    /**
     * The same list instance is passed to each new adapter, so it outlives recreated views.
     */
    private List<NotificationItem> notifications = new ArrayList<NotificationItem>();
    /**
     * Starts on the community tab, so tab-gated work stays off until a tab event selects the
     * notifications tab.
     */
    private int currentTab = Tab.TAB_COMMUNITY.getIndex();
    /**
     * Holds the last up/down gesture. It returns to STOP when the list goes idle, and onScroll
     * only loads more while it is not STOP.
     */
    private ScrollState scrollState = ScrollState.STOP;
    /**
     * Makes the "notifications" screen track at most once per instance, whether it is first
     * reached through onResume or a tab event.
     */
    private boolean firstResume = true;

    /**
     * Posts a button menu with two child actions, keyed by the strings the click listener
     * receives. Both use the same delete icon. Outside the notifications tab it posts nothing.
     */
    private void showActionMenu(FabAnimation animation) {
        boolean isNotifyTab = (currentTab == Tab.TAB_NOTIFY.getIndex());
        if (isNotifyTab) {
            BusProvider.getBus().post(
                    new FabConfigBuilder(this).setAnimation(animation)
                            .addChild("showClearNotificationsDialog",
                                    R.mipmap.quantum_ic_delete_white_24,
                                    getString(R.string.notification_clear_text))
                            .addChild("showMarkNotificationsAsReadDialog",
                                    R.mipmap.quantum_ic_delete_white_24,
                                    getString(R.string.notification_mark_as_read_text))
                            .setClickListener(new MenuActionListener(this))
                            .build());
        }
    }

    /**
     * Passes the parent id to the new fragment through its arguments bundle under "parent_id".
     */
    public static NotificationFragment newInstance(int parentId) {
        Bundle args = new Bundle();
        args.putInt("parent_id", parentId);
        NotificationFragment frg = new NotificationFragment();
        frg.setArguments(args);
        return frg;
    }

    private void showToolbar() {
        BusProvider.getBus().post(new ScreenConfigBuilder().setTitle(
                getString(R.string.rocku_notification))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.GONE)
                .build());
    }

    /**
     * Requires this fragment to be nested, because the dialog is shown on the parent fragment's
     * manager and getParentFragment() returns null otherwise.
     */
    final void showClearConfirm() {
        Context context = this.getContext();
        ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(
                context.getString(R.string.rocku_confirm_title),
                context.getString(R.string.notification_clear_confirm),
                context.getString(android.R.string.cancel),
                context.getString(android.R.string.ok));
        dialog.setCallback(new NotificationRefreshCallback(this));
        dialog.show(getParentFragment().getFragmentManager(), ConfirmDialogFragment2.class.getName());
    }

    /**
     * Built like the clear dialog, but it uses the mark-as-read message and a
     * NotificationLoadMoreCallback for the result.
     */
    final void showMarkAsReadConfirm() {
        Context mContext = this.getContext();
        ConfirmDialogFragment2 mDialog = ConfirmDialogFragment2.newInstance(
                mContext.getString(R.string.rocku_confirm_title),
                mContext.getString(R.string.notification_mark_as_read_confirm),
                mContext.getString(android.R.string.cancel),
                mContext.getString(android.R.string.ok));
        mDialog.setCallback(new NotificationLoadMoreCallback(this));
        mDialog.show(
                getParentFragment().getFragmentManager(), ConfirmDialogFragment2.class.getName());
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Reports the given position on the bus, tagged with the notifications tab index.
     */
    @Override
    public void setSelected(int position) {
        BusProvider.getBus().post(new ChatUnreadEvent(Tab.TAB_NOTIFY.getIndex(), position));
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    /**
     * UP fades the button out and DOWN fades it in. STOP is stored but posts nothing.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        this.scrollState = scrollState;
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

    /**
     * Updates the action menu first, then decides whether the list must be rebuilt, and always
     * ends the refresh indicator.
     */
    @Override
    public void setResults(JSONArray result) {
        // A null array and an empty array both count as having no notifications.
        boolean hasNotifications = (result != null && result.length() > 0);
        boolean isNotifyTab = (currentTab == Tab.TAB_NOTIFY.getIndex());
        if (isNotifyTab) {
            // On the notifications tab the menu fades in when results exist; otherwise it fades
            // out and a short toast explains the list is empty.
            showActionMenu(hasNotifications ? FabAnimation.FADE_IN : FabAnimation.FADE_OUT);
            if (!hasNotifications) {
                String message = getContext().getString(R.string.rocku_no_notifications_message);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        // A null result never triggers a rebuild, so the current items stay on screen.
        boolean checkDiff = false;
        if (result != null) {
            if (adapter.getCount() == result.length()) {
                // Same size: rebuild only when the number of unchecked items differs
                int oldCount = 0;
                int newCount = 0;
                try {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject json = result.getJSONObject(i);

                        // An item counts as unchecked when "checked" is missing or equals 0. For
                        // example, 3 old items with 1 unchecked against 3 new items with 0
                        // unchecked gives 0 versus 1, so the list is rebuilt.
                        if (!json.has("checked") || json.getInt("checked") == 0) {
                            newCount++;
                        }
                    }
                    for (int j = 0; j < adapter.getCount(); j++) {
                        JSONObject json = ((NotificationItem) adapter.getItem(j)).data;
                        if (!json.has("checked") || json.getInt("checked") == 0) {
                            oldCount++;
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure stops counting early, and the comparison below then uses the
                    // partial counts.
                    RockuLog.logDebug(e.getMessage());
                }

                // Two same-sized lists with equal unchecked counts are left alone even if their
                // items differ.
                if (newCount != oldCount) {
                    checkDiff = true;
                }
            } else {
                // A different length always forces a rebuild.
                checkDiff = true;
            }
        }

        if (checkDiff) {
            // Rebuilds from scratch by parsing each element's string form into a fresh JSONObject.
            adapter.clear();
            try {
                for (int i = 0; i < result.length(); i++) {
                    NotificationItem item = new NotificationItem();
                    item.data = new JSONObject(result.getString(i));
                    adapter.add(item);
                }
                // If parsing fails partway, items added so far stay, but sorting is skipped.
                adapter.sort(new NotificationTimeComparator(this));
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
            // Runs even after a parse failure, so any partial list is still displayed.
            adapter.notifyDataSetChanged();
        }

        // Ends the refresh spinner whether or not anything changed, including for a null result.
        swipeRefreshLayout.refreshComplete();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onRefresh() {
        if (currentTab == Tab.TAB_NOTIFY.getIndex()) {
            // A pull outside the notifications tab starts no load.
            presenter.loadOlder(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.enableTopProgressBar(false);
        swipeRefreshLayout.setRefreshMode(CustomSwipeRefreshLayout.REFRESH_MODE_PULL);
        listView.setScrollViewCallbacks(this);
        listView.setOnScrollListener(this);
        listView.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.more_divider));
        // 0.8 dp is converted to pixels and then truncated by the int cast. At density 2.0 that
        // gives 1.6, so 1 px; at density 1.0 it gives 0.8, so 0 px.
        int dims = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.8f, getResources().getDisplayMetrics());
        listView.setDividerHeight(dims);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.container));
        // A transparent footer with 1 px bottom padding. Footer dividers are enabled, so a divider
        // is also drawn after the last notification.
        LinearLayout footer = new LinearLayout(getContext());
        footer.setPadding(0, 0, 0, 1);
        footer.setBackgroundColor(0);
        listView.addFooterView(footer);
        listView.setFooterDividersEnabled(true);
        // The adapter must exist before the presenter can deliver results, because setResults
        // dereferences it; that is why setView comes after.
        adapter = new NotificationAdapter(getContext(), R.layout.notification_listview_item, notifications);
        listView.setAdapter(adapter);
        presenter.setView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields, which stay null until the next onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the position read before the item lookup, so this also happens for the footer row.
        presenter.markAsRead(position);
        NotificationItem item = (NotificationItem) listView.getItemAtPosition(position);
        // The footer was added without a data object, so tapping it yields null and no thread
        // opens.
        if (item == null) {
            return;
        }
        presenter.openThread(item.data);
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the bus never holds this fragment while
        // paused.
        presenter.clearSubscriptions();
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    /**
     * Any EmptyMarker posted on the bus makes the presenter re-read cached notifications.
     */
    @Subscribe
    public void onReceiveRemoteNotificationEvent(EmptyMarker marker) {
        presenter.checkCachedNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before the tab check so tab and marker events are received while resumed.
        BusProvider.getBus().register(this);
        boolean isNotifyTab = (currentTab == Tab.TAB_NOTIFY.getIndex());
        if (isNotifyTab) {
            showToolbar();
            if (firstResume) {
                CommunityApi.trackScreen((Context) getActivity(), "notifications");
                firstResume = false;
            }
        }
        // Runs on every resume whatever the active tab: the presenter is reset, then cached
        // notifications are checked.
        presenter.onReset();
        presenter.checkCachedNotifications();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads newer items only on the notifications tab, during an active gesture, when the last
        // row (footer included) is visible. For example, 20 items plus the footer give 21 rows,
        // and first index 15 with 6 visible reaches 21.
        if (currentTab == Tab.TAB_NOTIFY.getIndex()
                && scrollState != ScrollState.STOP
                && totalItemCount == firstVisibleItem + visibleItemCount) {
            presenter.loadNewer(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only idle resets the gesture state; touch scrolling and fling leave the last UP or DOWN
        // value in place.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.scrollState = ScrollState.STOP;
        }
    }

    @Subscribe
    public void onTabSelectedEvent(ResIdHolder resIdHolder) {
        // Any tab id is stored; switching away posts nothing here, while switching to
        // notifications tracks, shows the toolbar and loads.
        currentTab = resIdHolder.getId();
        if (currentTab == Tab.TAB_NOTIFY.getIndex()) {
            if (firstResume) {
                CommunityApi.trackScreen((Context) getActivity(), "notifications");
                firstResume = false;
            }
            showToolbar();
            presenter.loadOlder(true);
        }
    }

}
