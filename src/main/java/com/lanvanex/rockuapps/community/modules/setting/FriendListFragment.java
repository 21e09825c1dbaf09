/*
 * Shows a friend list with per-row remove buttons and an add-friend menu action. Friend data is
 * fetched off the calling thread by FriendListFetchRunnable, which posts its result to handler
 * together with a follow-up runnable that calls loadMore. friends is the adapter's backing list,
 * so removeFriend edits it directly and then refreshes the view. Removal goes through a confirm
 * dialog, then deleteFriend, then RemoveFriendRunnable once the server reports success.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.modules.chat.ChatFriendSearchFragment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.MenuItemHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends Fragment {
	FriendListAdapter adapter;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructed it.
	 * Background fetches hand their results back through it.
	 */
	Handler handler = new Handler();
	/**
	 * Set once by loadFirstPage so the initial fetch runs only once per instance. Later activity
	 * creations go to loadMore instead.
	 */
	private boolean friendsLoaded;
	/**
	 * Guards loadMore against re-entry while true.
	 */
	boolean loading = false;
	List<FriendItem> friends = new ArrayList<>();
	List<String> friendIds = new ArrayList<>();
	private int parentId;

	public static FriendListFragment newInstance(int parentId) {
		Bundle args = new Bundle();
		args.putInt("parentId", parentId);
		FriendListFragment fragment = new FriendListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shows a progress dialog, then sends a DELETE to baseUrl + "/friends/" + friendId, so id "42"
	 * gives ".../friends/42". The friend_id parameter carries the id from CommunityApi.getUserId.
	 * The handler dismisses the dialog and, on success, runs callback.
	 */
	final void deleteFriend(Activity activity, String friendId, Runnable callback) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.show();
		FriendDeleteResponseHandler handler = new FriendDeleteResponseHandler(this, dialog, callback);
		RequestParams params = new RequestParams();
		params.put("friend_id", CommunityApi.getUserId((Context) activity));
		String path = ApiConfig.baseUrl + "/friends/{user_id}".replace("{user_id}", friendId);
		AsyncHttpClient client = new AuthenticatedHttpClient(activity);
		client.setTimeout(60000);
		// 60-second timeout with up to 3 retries.
		client.setMaxRetriesAndTimeout(3, 60000);
		client.delete(activity, path, null, params, handler);
	}

	private void updateActionBar() {
		BusProvider.getBus().post(new ScreenConfigBuilder().setTitle(this.getString(R.string.rocku_profile_friend_list)).setMenuResId(R.menu.menu_add_friend).setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).build());
	}

	public void loadFirstPage() {
		if (this.friendsLoaded) {
			return;
		}
		this.friendsLoaded = true;
		this.fetchFriends(new InitialLoadRunnable(this));
	}

	/**
	 * Removes by equals, which FriendItem does not override, so it matches the same instance the
	 * adapter returned.
	 */
	public void removeFriend(FriendItem s) {
		this.friends.remove(s);
		this.adapter.notifyDataSetChanged();
	}

	public void fetchFriends(Runnable callback) {
		CommunityRepository friendListHolder = new CommunityRepository(this.getActivity());
		CommunityApi.runInBackground(new FriendListFetchRunnable(this, friendListHolder, callback));
	}

	public void loadMore() {
		if (this.loading) {
			return;
		}
		this.loading = true;
		ProgressDialog dialog = new ProgressDialog(this.getActivity());
		dialog.setMessage((CharSequence) this.getResources().getString(R.string.rocku_loading_more));
		// The blocking dialog appears only while the list is still empty, so refreshes of a filled
		// list stay silent.
		if (this.adapter.getCount() == 0) {
			dialog.show();
		}
		CommunityApi.fetchFriends(this.getActivity(), new DismissDialogTask(this, dialog));
	}

	public void openAddFriend() {
		ChatFriendSearchFragment fragment = ChatFriendSearchFragment.newInstance(this.parentId);
		this.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right).replace(this.parentId, fragment, ChatFriendSearchFragment.class.getName()).addToBackStack(ChatFriendSearchFragment.class.getName()).commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.updateActionBar();
		// onViewCreated has already built the adapter by this point, and loadMore reads it.
		if (!this.friendsLoaded) {
			this.loadFirstPage();
		} else {
			this.loadMore();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.profile_friend_list, container, false);
	}

	@Subscribe
	public void onMenuItemClickEvent(MenuItemHolder event) {
		switch (event.getMenuItem().getItemId()) {
			case R.id.action_add_friend: {
				this.openAddFriend();
			}
		}
	}

	@Override
	public void onPause() {
		// Unregistering on pause and registering on resume limits menu events to the fragment
		// while it is resumed.
		BusProvider.getBus().unregister(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getBus().register(this);
		this.updateActionBar();
		// Every resume refetches, and loadMore then runs from the posted callback.
		this.fetchFriends(new ResumeLoadRunnable(this));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Requires arguments, so instances must come from newInstance.
		this.parentId = this.getArguments().getInt("parentId");
		this.adapter = new FriendListAdapter(this, R.layout.profile_friend_list_layout, this.friends, this.parentId);
		this.adapter.setButtonClickListener(new RemoveFriendClickListener(this));
		final ListView listView = (ListView) view.findViewById(R.id.profile_friend_list_view);
		listView.setAdapter(this.adapter);
		this.adapter.setChatListener(new EmptyChatListener(this));
		listView.setDivider(null);
		this.updateActionBar();
	}
}
