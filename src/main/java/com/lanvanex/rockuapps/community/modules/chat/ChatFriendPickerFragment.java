/*
 * Lets the user check friends in a list and then either start a chat room with them or invite them
 * into an existing room. Setup runs once per instance in initFriendPicker, called from
 * onActivityCreated: it builds the adapter over the shared items list, wires the row and button
 * listeners, and starts a background load of either the room (invite mode) or the friend list. Bus
 * registration and the presenter both live between onResume and onPause. The loadingMore and
 * inviting flags stop a second fetch or invite from starting while one is running.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.presentation.deeplink.ChatRoomPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.FragmentHost2;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.MenuItemHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFriendPickerFragment extends Fragment implements FragmentHost2, FragmentManagerProvider {

    /**
     * Set in onAttach by casting the attaching Activity, so the host must be an AppCompatActivity;
     * used as the context for dialogs, HTTP clients and repositories.
     */
    protected android.support.v7.app.AppCompatActivity activity;
    /**
     * View id of the container this screen lives in, read from the arguments in onActivityCreated;
     * handed to the adapter and used as the replace target in openAddFriend.
     */
    private int parentId;
    /**
     * Kept after the view is destroyed so onCreateView can hand back the same hierarchy, with its
     * list and adapter, when the fragment returns from the back stack.
     */
    private View rootView;
    private static final String CHAT_ROOM_ID = "chatRoomId";
    ListView friendList;
    private LinearLayout openChatButton;
    /**
     * Created once in initFriendPicker over items; its checked array uses the same positions as
     * items, which getSelectedUserIds relies on.
     */
    ChatItemAdapter2 adapter;
    List<FriendListItem2> items = new ArrayList<>();
    /**
     * While true, loadMoreFriends returns without starting another fetch.
     */
    boolean loadingMore = false;
    private boolean inviteMode = false;
    /**
     * Set by inviteFriends and cleared by InviteFriendsResponseHandler on success or on either
     * failure, so a second invite is ignored while one is in flight.
     */
    boolean inviting = false;

    // chat room management
    HashMap<FriendPickerFriendItem, String> friendIds;
    /**
     * Members of the current room as JSON objects carrying user_id; while null, containsUser finds
     * nothing and getRoomUserIds returns an empty array.
     */
    JSONArray roomUsers;
    /**
     * Map from string to item, the opposite direction of friendIds; both are created in
     * initFriendPicker and emptied together in clearCaches.
     */
    private HashMap<String, FriendPickerFriendItem> friendsById;
    /**
     * Makes initFriendPicker run only once per instance; later onActivityCreated calls refresh
     * through loadMoreFriends instead.
     */
    private boolean initialized;
    private View pickerContainer;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    ChatRoomPresenter presenter;

    @Override
    public int getTabId() {
        return R.id.fragment_container;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (android.support.v7.app.AppCompatActivity) activity;
    }

    /**
     * Only parentId goes into the arguments; the invite flag and chatRoomId are read from the same
     * bundle later, and the invite flag defaults to false when absent.
     */
    public static ChatFriendPickerFragment newInstance(int parentId) {
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        ChatFriendPickerFragment toReturn = new ChatFriendPickerFragment();
        toReturn.setArguments(args);
        return toReturn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getArguments must be non-null here, which newInstance guarantees; initFriendPicker reads
        // the flag again with a null check.
        inviteMode = getArguments().getBoolean("invite", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // The first call inflates and looks up the views; later calls reuse rootView and first
        // detach it from its old parent, because Android refuses to add a view that already has a
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_friend_picker_layout, container, false);
            friendList = (ListView) rootView.findViewById(R.id.chat_friend_picker_list);
            openChatButton = (LinearLayout) rootView.findViewById(R.id.open_chat);
            // With a root given, inflate attaches the layout to friend_picker_container and
            // returns that container, so pickerContainer is the container frame itself, not the
            // inflated child.
            pickerContainer = inflater.inflate(R.layout.chat_listview_friendpicker, (FrameLayout) rootView.findViewById(R.id.friend_picker_container));
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // A fresh presenter is made with every view and attached to this host; onResume starts it
        // and onPause detaches it.
        presenter = new ChatRoomPresenter();
        presenter.attachView(this);

        return rootView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Delivered over the bus only while registered between onResume and onPause; of the menu
     * items, only action_add_friend is handled.
     */
    @Subscribe
    public void onMenuItemClickEvent(MenuItemHolder menuItemHolder) {
        switch (menuItemHolder.getMenuItem().getItemId()) {
            case R.id.action_add_friend:
                openAddFriend();
                break;
        }
    }

    /**
     * Home acts as back when an activity is attached and is reported as handled either way; every
     * other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                returnVal = true;
        }

        if (!returnVal) {
            returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    /**
     * Posts the selected friend ids to the room's invite_friends endpoint. For two ids the payload
     * holds user_id, num_friends=2, friend_user_id_0 and friend_user_id_1. The request uses a
     * 60-second timeout and up to 3 retries; InviteFriendsResponseHandler dismisses the dialog,
     * clears inviting and runs callback on success.
     */
    private void inviteFriends(final Activity activity, String chatRoomId, String[] friendUserIds, final Runnable callback) {
        if (!inviting) {
            inviting = true;
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setTitle(activity.getResources().getString(R.string.rocku_post_waiting_title));
            dialog.setMessage(activity.getResources().getString(R.string.rocku_post_waiting_message));
            dialog.show();
            InviteFriendsResponseHandler tmp = new InviteFriendsResponseHandler(this, activity, callback, dialog);
            final int len = friendUserIds.length;
            // An empty id array sends no request; openChat only calls with at least one id.
            if (len == 0) {
                return;
            }

            final RequestParams invitePayload = new RequestParams();
            invitePayload.put("user_id", CommunityApi.getUserId(activity));
            invitePayload.put("num_friends", len);
            for (int i = 0; i < len; i++) {
                String friendUserId = friendUserIds[i];
                invitePayload.put("friend_user_id_"+i, friendUserId);
            }

            String destUrl = ApiConfig.baseUrl + "/chat_rooms/{chat_room_id}/invite_friends";
            // chatRoomId is substituted into the path exactly as given, with no encoding.
            destUrl = destUrl.replace("{chat_room_id}", chatRoomId);
            AsyncHttpClient client = new AuthenticatedHttpClient(activity);
            client.setTimeout(60000);
            client.setMaxRetriesAndTimeout(3, 60000);
            client.post(destUrl, invitePayload, tmp);
        }
    }

    /**
     * Builds a repository on activity and runs FriendListLoader as a background task, passing
     * callback through; initFriendPicker gives it a ChatReloadRunnable.
     */
    void loadFriends(final Runnable callback) {
        final CommunityRepository store = new CommunityRepository(activity);
        CommunityApi.runInBackground(new FriendListLoader(this, store, callback));
    }

    /**
     * Linear scan of roomUsers by user_id; an entry that is not an object or lacks user_id is
     * logged and skipped, and the search goes on.
     */
    boolean containsUser(String userId) {
        boolean found = false;
        if (roomUsers != null) {
            for (int i = 0; i < roomUsers.length(); i++) {
                try {
                    JSONObject tmp = roomUsers.getJSONObject(i);
                    if (tmp.getString("user_id").equals(userId)) {
                        found = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return found;
    }

    /**
     * Runs task on the calling thread only while the fragment has an activity that is not
     * finishing; otherwise task is dropped.
     */
    static void runIfActive(ChatFriendPickerFragment fragment, Runnable task) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            task.run();
        }
    }

    /**
     * Completion hook that starts another friend fetch, still subject to the loadingMore guard.
     */
    void notifyFinished() {
        loadMoreFriends();
    }

    /**
     * Searches the values of friendIds, so it is linear in the map size; friendIds is null until
     * initFriendPicker has run.
     */
    final boolean hasFriendId(String id) {
        return friendIds.containsValue(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
        presenter.start();

        // set actionbar title & menu
        setupActionBar();

    }

    /**
     * Posts a screen config over the bus: the friend title normally, the invite title in invite
     * mode, with the add-friend menu and a visible home icon. It runs from both onActivityCreated
     * and onResume, after onCreate has set inviteMode.
     */
    private void setupActionBar() {
        String title = getString(R.string.com_lanvanex_konect_sdk_friend_title);
        if (inviteMode) {
            title = getString(R.string.rocku_chat_roomsettings_invite);
        }
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(title)
                .setMenuResId(R.menu.menu_add_friend)
                .setHomeIconVisibility(View.VISIBLE)
                .setHomeIconResId(R.mipmap.ic_drawer_indicator)
                .build());
    }

    @Override
    public void onPause() {
        // Detaches the presenter and unregisters from the bus before calling super, the reverse of
        // the order in onResume.
        presenter.detach();
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    /**
     * Runs again each time the view is recreated, so the divider and button listener are set on
     * every call while the data setup runs only once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup actionbar
        setupActionBar();

        // Must be read before initFriendPicker below, which passes it to the adapter.
        parentId = getArguments().getInt("parentId");

        friendList.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.rocku_lightgray)));
        openChatButton.setOnClickListener(new OpenChatClickListener(this));

        if (!initialized) {
            initFriendPicker();
        } else {
            loadMoreFriends();
        }
    }

    /**
     * Creates the adapter over items, both id maps and the listeners, hides the empty-state
     * container, and sets the open button from the adapter's checked state. It then starts one
     * background load: the room through ChatRoomLoader in invite mode, or the friend list with a
     * ChatReloadRunnable callback otherwise.
     */
    private void initFriendPicker() {
        if (!initialized) {
            initialized = true;
            adapter = new ChatItemAdapter2(this, this, activity, R.layout.chat_listview_friendpicker_item, items, parentId);
            friendsById = new HashMap<String, FriendPickerFriendItem>();
            friendIds = new HashMap<FriendPickerFriendItem, String>();
            Bundle args = getArguments();
            // Re-reads the invite flag with a null check on the bundle; args is dereferenced below
            // only in invite mode, which can only be true when args is non-null.
            inviteMode = (args != null && args.getBoolean("invite"));

            pickerContainer.setVisibility(View.GONE);
            friendList.setAdapter(adapter);
            adapter.setListener(new AdapterSelectionListener(this));
            friendList.setOnItemClickListener(new FriendItemClickListener(this));
            updateOpenButton();
            if (inviteMode) {
                String chatRoomId = args.getString(CHAT_ROOM_ID);
                final CommunityRepository store = new CommunityRepository(activity);
                CommunityApi.runInBackground(new ChatRoomLoader(this, store, chatRoomId));
            } else {
                loadFriends(new ChatReloadRunnable(this));
            }

        }
    }

    /**
     * Zero rows shows the placeholder container with a text that matches the mode and hides the
     * list; any rows reverse that. pickerContainer and friend_picker_container are the same view,
     * as set in onCreateView.
     */
    final void updateEmptyState() {
        if (adapter.getCount() == 0) {
            rootView.findViewById(R.id.friend_picker_container).setVisibility(View.VISIBLE);
            pickerContainer.setVisibility(View.VISIBLE);

            TextView noFriend = (TextView) rootView.findViewById(R.id.rocku_chat_no_friend_text);

            if (inviteMode) {
                noFriend.setText(R.string.rocku_chat_no_friend_to_invite);
            } else {
                noFriend.setText(R.string.rocku_chat_no_friend);
            }
            rootView.findViewById(R.id.chat_friend_picker_list).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.friend_picker_container).setVisibility(View.GONE);
            pickerContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.chat_friend_picker_list).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sorts the adapter rows with FriendComparator. If the sort throws IllegalArgumentException,
     * the adapter rows and both id maps are emptied and a repository task is started with a null
     * argument.
     */
    protected void sortFriends() {
        try {
            adapter.sort(new FriendComparator(this));
        } catch (IllegalArgumentException e) {
            // TimSort complained because there are inconsistent comparisons.
            e.printStackTrace();
            adapter.clear();
            clearCaches();
            final CommunityRepository store = new CommunityRepository(activity);
            store.runTask(null);
        }
    }


    /**
     * At most one fetch at a time because of loadingMore. The progress dialog is shown only when
     * the list is empty, so refreshing a populated list shows no dialog; the dialog goes to
     * ChatDismissTask in both cases.
     */
    void loadMoreFriends() {
        if (!loadingMore) {
            loadingMore = true;
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(getResources().getString(R.string.rocku_loading_more));
            if (adapter.getCount() == 0) {
                dialog.show();
            }
            CommunityApi.fetchFriends(activity, new ChatDismissTask(this, dialog));
        }
    }

    /**
     * Empties both id maps; must not run before initFriendPicker has created them.
     */
    public void clearCaches() {
        friendIds.clear();
        friendsById.clear();
    }

    /**
     * Collects user_id from each checked row by matching checked positions to items. Example:
     * checked {false, true, true}, where row 1 is a FriendPickerFriendItem and row 2 is another
     * FriendListItem2 type, gives one id. A row whose JSON lacks user_id is logged and skipped.
     */
    public String[] getSelectedUserIds() {
        List<String> ids = new ArrayList<>();
        boolean[] checked = adapter.getChecked();
        for (int i = 0; i < checked.length; i++) {
            boolean b = checked[i];
            if (b) {
                FriendListItem2 m = items.get(i);
                if (m instanceof FriendPickerFriendItem) {
                    try {
                        ids.add(((FriendPickerFriendItem)m).json.getString("user_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Returns every room member id except the current user's. Example: members me, A and B give
     * {A, B}; a null roomUsers gives an empty array.
     */
    public String[] getRoomUserIds() {
        String me = CommunityApi.getUserId(activity);
        List<String> ids = new ArrayList<>();
        if (roomUsers != null) {
            for (int i = 0; i < roomUsers.length(); i++) {
                try {
                    JSONObject tmp = roomUsers.getJSONObject(i);
                    if (!tmp.getString("user_id").equals(me)) {
                        ids.add(tmp.getString("user_id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ids.toArray(new String[ids.size()]);
    }


    /**
     * Enables the open button when at least one row is checked; an empty checked array leaves it
     * disabled.
     */
    public void updateOpenButton() {
        boolean[] checked = adapter.getChecked();
        boolean enabled = false;
        for (boolean b : checked) {
            if (b) {
                enabled = true;
                break;
            }
        }

        if (enabled) {
            openChatButton.setEnabled(true);
        } else {
            openChatButton.setEnabled(false);
        }
    }

    protected void openChat() {
        // the fragment may already be detached or finishing
        if (getActivity() != null && !getActivity().isFinishing()) {
            String[] existingIds = getRoomUserIds();
            // existingIds excludes the current user, so more than one means at least two other
            // members: the selection is invited into this room, and ReturnToChatRunnable runs on
            // success.
            if (existingIds.length > 1) { // invite to current room
                String[] ids = getSelectedUserIds();
                if (ids.length > 0) {
                    final Activity activity = this.activity;
                    final String chatRoomId = getArguments().getString(CHAT_ROOM_ID);
                    inviteFriends(activity, chatRoomId, ids, new ReturnToChatRunnable(this, chatRoomId));
                }
            } else {
                // Otherwise a new room is created from the selection plus the zero or one other
                // member. Example: a room with only A and a selection of B and C sends {B, C, A}
                // to the presenter, with BackStackPopper as the callback.
                String[] ids = getSelectedUserIds();
                if (ids.length > 0) {
                    List<String> tmp = new ArrayList<>();
                    tmp.addAll(Arrays.asList(ids));
                    tmp.addAll(Arrays.asList(existingIds));
                    presenter.createChatRoomWithFriends(tmp, new BackStackPopper(this));
                }
            }
        }
    }

    /**
     * Replaces the content of the parentId container with the friend search screen and adds it to
     * the back stack under its class name, so back returns here; the four animations are enter,
     * exit, pop-enter and pop-exit.
     */
    public void openAddFriend() {
        ChatFriendSearchFragment mFriendSearchFragment = ChatFriendSearchFragment.newInstance(parentId);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(parentId, mFriendSearchFragment, ChatFriendSearchFragment.class.getName())
                .addToBackStack(ChatFriendSearchFragment.class.getName())
                .commit();
    }
}
