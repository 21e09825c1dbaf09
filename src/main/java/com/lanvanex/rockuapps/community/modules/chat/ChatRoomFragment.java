/*
 * Shows the chat tab's list of rooms and reacts to tab changes. Rooms are read from
 * CommunityRepository on an io thread and handed to ChatRoomsSubscriber on the main thread.
 * showRooms then refills the adapter and posts the total unread count. Loads run on every resume
 * and whenever the chat tab is selected. openChatRoom and openFriendPicker replace the parentId
 * container with a new screen. Bus registration, the new-chat broadcast receiver and pending loads
 * are all limited to the window between resume and pause.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ChatUnreadEvent;
import com.lanvanex.rockuapps.community.presentation.ui.FabAnimation;
import com.lanvanex.rockuapps.community.presentation.ui.FabConfigBuilder;
import com.lanvanex.rockuapps.community.presentation.ui.ResIdHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Chat tab: the list of chat rooms.
 */
public class ChatRoomFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * This is the key under which newInstance stores the id of the container that later screens
     * replace.
     */
    private static final String ARG_PARENT_ID = "parentId";
    private int parentId;
    /**
     * Defaults to the community tab, so onResume skips toolbar and FAB setup until a tab event has
     * selected chat.
     */
    private int currentTab = Tab.TAB_COMMUNITY.getIndex();
    ListView listView;
    ChatRoomListAdapter adapter;
    private BroadcastReceiver newChatReceiver;
    /**
     * Collects the running room loads so that onPause can cancel them together.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public static ChatRoomFragment newInstance(int parentId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARENT_ID, parentId);
        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_room_list_layout, container, false);
        // Requires the arguments set by newInstance. This id becomes the target container for
        // every screen opened from this list.
        parentId = getArguments().getInt(ARG_PARENT_ID);
        listView = (ListView) view.findViewById(R.id.chat_room_list);
        // The empty view appears whenever the adapter holds no rooms.
        listView.setEmptyView(view.findViewById(R.id.chat_room_list_empty));
        adapter = new ChatRoomListAdapter(getContext(), R.layout.com_lanvanex_konect_sdk_room_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    private void setupToolbarAndFab() {
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_chat_rooms_title))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.GONE)
                .build());
        BusProvider.getBus().post(new FabConfigBuilder(this)
                .setAnimation(FabAnimation.FADE_IN)
                .addChild("startChat", R.drawable.ic_tab_chat, getString(R.string.rocku_chat_new_room))
                .setClickListener(new NewChatClickListener(this))
                .build());
    }

    final void loadRooms() {
        CommunityRepository repository = new CommunityRepository(getContext());
        // Each call adds a new load. Results are delivered on the main thread, where the adapter
        // may be changed.
        subscriptions.add(Observable.create(new ChatRoomsOnSubscribe(repository))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRoomsSubscriber(this)));
    }

    final void showRooms(List<ChatRoomItem> rooms) {
        // Unread counts are summed while the adapter is refilled: rooms with 2 and 3 unread post 5
        // for the chat tab.
        int unread = 0;
        adapter.clear();
        for (ChatRoomItem room : rooms) {
            adapter.add(room);
            unread += room.getUnreadCount();
        }
        adapter.notifyDataSetChanged();
        BusProvider.getBus().post(new ChatUnreadEvent(Tab.TAB_CHAT.getIndex(), unread));
    }

    private FragmentManager getHostFragmentManager() {
        // When this fragment is nested, transactions go to the manager that holds the parent
        // fragment; otherwise this fragment's own manager is used.
        return getParentFragment() != null ? getParentFragment().getFragmentManager() : getFragmentManager();
    }

    final void openChatRoom(String roomId) {
        ChatMessageFragment fragment = ChatMessageFragment.newInstance(parentId, false, roomId);
        // The new screen slides in from one side and slides back out when popped. The back-stack
        // entry lets Back return to the room list.
        getHostFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(parentId, fragment, ChatMessageFragment.class.getName())
                .addToBackStack(ChatMessageFragment.class.getName())
                .commit();
    }

    final void openFriendPicker() {
        ChatFriendPickerFragment fragment = ChatFriendPickerFragment.newInstance(parentId);
        getHostFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
                .replace(parentId, fragment, ChatFriendPickerFragment.class.getName())
                .addToBackStack(ChatFriendPickerFragment.class.getName())
                .commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each item wraps the room's JSON. If the room has no "id", the error is logged and the
        // tap is ignored.
        ChatRoomItem item = (ChatRoomItem) listView.getItemAtPosition(position);
        try {
            openChatRoom(item.getRoom().getString("id"));
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
        // A new receiver is made on each resume, and that same instance is unregistered in
        // onPause, so registrations stay paired.
        newChatReceiver = new ChatRoomsReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(newChatReceiver,
                new IntentFilter("com.lanvanex.rockuapps.community.chat.new_chat"));
        // The toolbar and FAB are posted only when chat is the current tab, but rooms load either
        // way.
        if (currentTab == Tab.TAB_CHAT.getIndex()) {
            setupToolbarAndFab();
            CommunityApi.ensureInitialized(getActivity());
        }
        loadRooms();
    }

    @Override
    public void onPause() {
        BusProvider.getBus().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(newChatReceiver);
        // clear cancels pending loads but leaves the composite usable for adds on the next resume,
        // which unsubscribe would not.
        subscriptions.clear();
        super.onPause();
    }

    @Subscribe
    public void onTabSelectedEvent(ResIdHolder resIdHolder) {
        // Every tab id is stored, so that onResume later knows whether chat is showing.
        currentTab = resIdHolder.getId();
        if (currentTab == Tab.TAB_CHAT.getIndex()) {
            setupToolbarAndFab();
            loadRooms();
            CommunityApi.ensureInitialized(getActivity());
        }
    }
}
