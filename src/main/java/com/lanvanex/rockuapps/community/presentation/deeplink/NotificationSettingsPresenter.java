/*
 * Builds and updates the settings list. attach fills an expandable adapter with a notification
 * group and an about group. attach and loadSettings each read a five-entry state list: the four
 * notice switches from the "myprefs" preferences, plus whether the overlay permission is held.
 * Clicking a notice switch saves it locally and sends it to the server; clicking the overlay item
 * can only open the permission dialog. The attached flag gates loadSettings and clicks; detach
 * clears it, and onResume sets it again if a view was ever attached.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestParams;
import com.lanvanex.konect.sdk.KonectNotificationsAPI;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.adapter.SettingExpandableAdapter;
import com.lanvanex.rockuapps.community.presentation.view.fragment.SystemAlertPermissionDialogFragment;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Settings list of the settings tab: notification switches (group 0) and about items (group 1).
 */
public class NotificationSettingsPresenter {
    /**
     * Value sent for an allowed notice; a disallowed one is sent as 0.
     */
    public static final int DEFAULT_VALUE = 1;
    /**
     * Indexed by child position: child i of the notification group reads, saves and sends
     * NOTICE_KEYS[i].
     */
    static final String[] NOTICE_KEYS = {"allow_notice_comment", "allow_notice_like", "allow_notice_reply", "allow_notice_chat_messages"};
    /**
     * Index of the overlay-permission entry, which sits right after the four notice states in the
     * list that readStates builds.
     */
    static final int OVERLAY_ITEM = 4;

    ItemListView view;
    boolean attached;

    public void attach(ItemListView view) {
        this.view = view;
        this.attached = true;
        Context context = view.getFragment().getContext();
        List<String> groups = Arrays.asList(context.getString(R.string.setting_group_notification),
                context.getString(R.string.setting_group_about));
        HashMap<String, List<String>> children = new HashMap<>();
        children.put(groups.get(0), Arrays.asList(context.getResources().getStringArray(R.array.setting_notification_items)));
        children.put(groups.get(1), Arrays.asList(context.getResources().getStringArray(R.array.setting_about_items)));
        SettingExpandableAdapter adapter = new SettingExpandableAdapter(context);
        adapter.setGroups(groups);
        adapter.setChildren(children);
        adapter.setCheckedStates(readStates(context));
        view.showItem(adapter);
    }

    public void detach() {
        this.attached = false;
    }

    public void onResume() {
        // Re-enables the presenter after detach only if a view was ever attached, so loadSettings
        // returns early before any attach.
        this.attached = view != null;
        loadSettings();
    }

    public void loadSettings() {
        if (!attached || view.getFragment().getActivity() == null) {
            return;
        }
        List<Boolean> states = readStates(view.getFragment().getContext());
        view.showItems(states);
        // settings tab badge and bold item while notifications cannot be shown over other apps
        if (states.get(OVERLAY_ITEM)) {
            view.hideLoading();
            view.showError();
        } else {
            view.showLoading();
            view.showEmpty();
        }
    }

    public void onItemClicked(int groupPosition, int childPosition) {
        // Only the notification group reacts here; clicks on about items are ignored.
        if (!attached || groupPosition != 0) {
            return;
        }
        if (childPosition == OVERLAY_ITEM) {
            // The overlay item never writes preferences; it opens the permission dialog only when
            // the permission is missing.
            if (!view.getItem().getCheckedStates().get(OVERLAY_ITEM)) {
                new SystemAlertPermissionDialogFragment().show(view.getFragment().getFragmentManager(),
                        SystemAlertPermissionDialogFragment.class.getName());
            }
            return;
        }
        Context context = view.getFragment().getContext();
        // Stores and sends the state the adapter now holds for this item. childPosition must be
        // below 4 here, because NOTICE_KEYS has only four entries.
        boolean allowed = view.getItem().getCheckedStates().get(childPosition);
        SharedPreferences preferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(NOTICE_KEYS[childPosition], allowed).apply();
        RequestParams params = new RequestParams();
        // For example, turning off child 1 saves allow_notice_like as false and sends
        // allow_notice_like=0 in a PUT to /users/<user id>.
        params.put(NOTICE_KEYS[childPosition], allowed ? DEFAULT_VALUE : 0);
        String url = ApiConfig.baseUrl + "/users/" + CommunityApi.getUserId(context);
        new AuthenticatedHttpClient(context).put(url, params,
                new NoticeSettingsHandler(this, context, null, ErrorDisplayMode.Toast, preferences));
    }

    private List<Boolean> readStates(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        List<Boolean> states = new ArrayList<>();
        for (String key : NOTICE_KEYS) {
            states.add(preferences.getBoolean(key, true));
        }
        // If the activity is gone, the permission counts as held, because the check needs an
        // activity.
        states.add(view.getFragment().getActivity() == null
                || KonectNotificationsAPI.hasOverlayPermission(view.getFragment().getActivity()));
        return states;
    }
}
