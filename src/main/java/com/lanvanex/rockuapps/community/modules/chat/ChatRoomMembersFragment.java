/*
 * Lists a chat room's members and opens the profile of a tapped member. The room id and the
 * container id come from the "chatRoomId" and "parentId" arguments. Each resume posts the screen
 * title and loads members from CommunityRepository on an io thread, with the result going to
 * RoomMembersSubscriber on the main thread. showMembers rebuilds the adapter from a JSON array,
 * and pausing cancels any load still pending.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.RockuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Members of a chat room.
 */
public class ChatRoomMembersFragment extends Fragment implements AdapterView.OnItemClickListener {
    private int parentId;
    String roomId;
    ChatRoomMemberAdapter adapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_room_members_layout, container, false);
        parentId = getArguments().getInt("parentId");
        roomId = getArguments().getString("chatRoomId");
        ListView listView = (ListView) view.findViewById(R.id.chat_room_members_list);
        adapter = new ChatRoomMemberAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the toolbar is configured again whenever this screen becomes
        // visible, for example after pressing Back from a profile.
        BusProvider.getBus().post(new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_chat_room_members_title))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).build());
        CommunityRepository repository = new CommunityRepository(getContext());
        // A new load starts on every resume, so the member list is refreshed each time this screen
        // returns.
        subscriptions.add(Observable.create(new RoomMembersOnSubscribe(repository, roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RoomMembersSubscriber(this)));
    }

    @Override
    public void onPause() {
        // Cancels any load still running, and clear keeps the composite usable for the next
        // resume.
        subscriptions.clear();
        super.onPause();
    }

    final void showMembers(JSONArray members) {
        adapter.clear();
        // An entry that is not an object throws inside the loop and is logged and skipped, so the
        // remaining members are still added.
        for (int i = 0; i < members.length(); i++) {
            try {
                adapter.add(members.getJSONObject(i));
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject member = adapter.getItem(position);
        try {
            ProfileFragment pf = new ProfileFragment();
            Bundle args = new Bundle();
            args.putInt("parentId", parentId);
            // A member without "user_id" throws before the transaction starts, so no screen opens
            // and the error is only logged.
            args.putString("user_id", member.getString("user_id"));
            pf.setArguments(args);
            // Uses this fragment's own manager: the profile replaces the parentId container, and
            // the back-stack entry lets Back return here.
            getFragmentManager().beginTransaction()
                    .replace(parentId, pf, ProfileFragment.class.getName())
                    .addToBackStack(ProfileFragment.class.getName())
                    .commit();
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }
}
