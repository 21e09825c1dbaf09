/*
 * Shows the message list of one chat room and the input box for posting to it. onViewCreated binds
 * the views, restores the draft text and calls setupChat. setupChat registers the new-chat and
 * block-user local broadcast receivers, builds the adapter over the shared messages list, starts a
 * five-second poll timer and loads the newest history page behind a progress dialog. Incoming JSON
 * messages pass through addMessages, which inserts date-separator items, replaces earlier copies
 * by message id and then sorts the adapter. onResume registers with the event bus and either
 * closes the screen when a block was flagged or reloads room data; onStop cancels the
 * subscriptions and the timer and saves the draft.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.LoadingDialog;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.modules.connectedgames.ProfileFragment;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.MenuItemHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * コメント欄画面です。
 */
public class ChatMessageFragment extends Fragment implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Bundle keys read by newInstance and onViewCreated; the room and parent keys are reused when
	 * building arguments for the child screens opened from here.
	 */
	private static final String ARG_OPENKEYBOARD = "openKeyboard";
	private static final String ARG_ROOMID = "chatRoomId";
	private static final String ARG_PARENT_ID = "parentId";
	/**
	 * Set in onAttach; most helpers build repositories and read preferences from it, so they need
	 * the fragment to be attached.
	 */
	protected android.support.v7.app.AppCompatActivity activity;
	public String roomId;
	ChatItemAdapter adapter;
	/**
	 * Backing list of the adapter, holding chat items and date separator items alike; addMessages
	 * mutates it directly, and the adapter must be notified afterwards.
	 */
	List<ChatItem> messages;
	PullToRefreshListView listView;
	EditText inputEditText;

	FrameLayout postButton;
	Handler handler = new Handler();
	Runnable refreshTask = new NotifyAdapterRunnable(this);
	/**
	 * Maps a message's JSON id to the item currently in messages, so a repeated delivery replaces
	 * the old item instead of adding a duplicate.
	 */
	HashMap<String, ChatItem> messageById;
	private int parentId;
	/**
	 * Smallest message id seen so far; Long.MAX_VALUE as the start means the first message always
	 * lowers it, and onRefresh passes it as the cursor for older history.
	 */
	private long oldestMessageId = Long.MAX_VALUE;
	private TextWatcher inputWatcher;
	private BroadcastReceiver newChatReceiver;
	private BroadcastReceiver blockUserReceiver;
	/**
	 * Keyed by the formatted day string; a key being present means a separator for that day is
	 * already in messages.
	 */
	private HashMap<String, ChatItem> dateMap;
	/**
	 * Null while stopped; onStart restarts polling only when it is null.
	 */
	private Timer refreshTimer;
	private int nextImageIndex;
	/**
	 * Temp-file suffixes already handed out for picked images, used with nextImageIndex so that
	 * each pick gets a file name not yet in use.
	 */
	List<Integer> usedImageIndexes;
	File imageFile;
	Bitmap image;
	/**
	 * While true, checkCanPost refuses to post.
	 */
	boolean sending = false;
	/**
	 * Set by BlockUserCheckTask from a background task and consumed once in onResume.
	 */
	boolean closeOnResume = false;
	/**
	 * Collects the Rx subscriptions from initData and refreshMessages; onStop clears them.
	 */
	CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * Packs the parent container id, keyboard flag and room id into the arguments bundle that the
	 * lifecycle methods read back.
	 */
	public static ChatMessageFragment newInstance(int parentId, boolean openKeyboard,
			String chatRoomId) {
		Bundle args = new Bundle();
		args.putInt(ARG_PARENT_ID, parentId);
		args.putBoolean(ARG_OPENKEYBOARD, openKeyboard);
		args.putString(ARG_ROOMID, chatRoomId);
		ChatMessageFragment fragment = new ChatMessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds only a date separator, not the message itself: the message label, in seconds since the
	 * epoch, becomes a day string, and a TextChatMessageData for that day is appended when the day
	 * has no separator yet.
	 */
	void addMessage(ChatItem message) {
		DateFormatHelper formatHelper = new DateFormatHelper(activity);
		String label = message.getLabel();
		// The label is read as seconds and times 1000 gives milliseconds, e.g. "1500000000"
		// becomes 1500000000000; a non-numeric label throws NumberFormatException, which the
		// JSONException handler in addMessages does not catch.
		String dateInfo = formatHelper.parseAndReformat(formatHelper.formatMillis(Long.valueOf(label) * 1000));

		if (!hasDate(dateInfo)) {
			long timezoneOffset = TimeZone.getDefault().getOffset(0);
			long now = Long.valueOf(label) * 1000;
			// Rounds down to local midnight: with a 9 h offset (32400000 ms) and now = 100000000,
			// (32400000 + 100000000) % 86400000 = 46000000, so today = 54000000, which is 86400000
			// in local time.
			long today = now - (timezoneOffset + now) % (1000 * 60 * 60 * 24);
			// The timestamp is stored back in seconds, the same unit as message labels.
			TextChatMessageData dateItem = new TextChatMessageData(dateInfo, today / 1000);
			messages.add(dateItem);
			dateMap.put(dateInfo, message);
		}
	}

	/**
	 * Hands LoadHistoryTask the room id, the cursor as text and a page size of 20; setupChat
	 * passes Long.MAX_VALUE for the first load, and onRefresh passes the oldest id seen so far.
	 */
	private void fetchMessages(Runnable onMessagesLoaded, Long date) {
		CommunityRepository helper = new CommunityRepository(activity);
		LoadHistoryTask task = new LoadHistoryTask(this, helper, onMessagesLoaded);
		task.execute(roomId, String.valueOf(date), String.valueOf(20));
	}

	/**
	 * Handles messages pushed by NewChatReceiver and pins the list to the bottom only when the
	 * user was already at the end.
	 */
	void handleNewMessages(JSONArray messages) {
		adapter.notifyDataSetChanged();
		int lastVisibleItem = ((ListView) listView.getRefreshableView()).getLastVisiblePosition();
		int total = adapter.getCount();
		addMessages(messages, false);
		adapter.notifyDataSetChanged();
		// Position and count are taken before adding: with 30 items and last visible position 28,
		// 28 + 1 >= 29 holds and the list jumps to the new end, while a user scrolled up to
		// position 10 stays put.
		if (lastVisibleItem + 1 >= total - 1) {
			((ListView) listView.getRefreshableView()).setSelection(adapter.getCount());
		}
		CommunityApi.ensureInitialized(activity);
	}

	/**
	 * For each JSON message of this room it adds a date separator, tracks the oldest id, and
	 * inserts or replaces the item by id; messages of other rooms are skipped, and a parse failure
	 * skips only that element. With includePending false, the user's own messages
	 * (ImageMessageData, per createMessage) are added only when they replace an item already
	 * stored under the same id.
	 */
	void addMessages(JSONArray messages, boolean includePending) {
		for (int i = 0; i < messages.length(); i++) {
			try {
				JSONObject message = messages.getJSONObject(i);
				if (message.getString("room_id").equals(roomId)) {
					ChatItem chatItem = createMessage(message);
					addMessage(chatItem);
					long id = message.getLong("id");
					if (oldestMessageId > id) {
						oldestMessageId = id;
					}
					String messageId = null;
					if (chatItem instanceof ImageMessageData) {
						messageId = ((ImageMessageData) chatItem).data.getString("id");
					} else if (chatItem instanceof TextMessageData) {
						messageId = ((TextMessageData) chatItem).data.getString("id");
					}

					// Removing the old instance first keeps one entry per id when the same message
					// arrives again.
					if (messageById.containsKey(messageId)) {
						this.messages.remove(messageById.get(messageId));
					} else if (!includePending && chatItem instanceof ImageMessageData) {
						// 未登録の自分のメッセージはここでは追加しない
						continue;
					}
					messageById.put(messageId, chatItem);
					this.messages.add(chatItem);
				}
			} catch (JSONException je) {
				RockuLog.logDebug(je.getMessage());
			}
		}
		// Sorted once after the whole batch rather than once per message.
		sortMessages();
	}

	private boolean hasDate(String date) {
		return dateMap.containsKey(date);
	}

	/**
	 * Runs on every resume: posts this screen's menu and home icon config on the bus, then loads
	 * the room on the io scheduler and delivers it to RoomSettingSubscriber on the main thread.
	 */
	private void initData() {
		// String.valueOf turns a missing argument into the text "null" instead of a null
		// reference.
		roomId = String.valueOf(getArguments().getString(ARG_ROOMID));
		BusProvider.getBus().post(new ScreenConfigBuilder()
				.setMenuResId(R.menu.menu_chat_message)
				.setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).build());
		CommunityRepository helper = new CommunityRepository(getContext());
		Subscription subscription = Observable.create(new FetchRoomOnSubscribe(this, helper)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new RoomSettingSubscriber(this));
		subscriptions.add(subscription);
	}

	/**
	 * Creates the list state and both receivers on LocalBroadcastManager, wires the list, input
	 * and post button, then starts polling and the first history load; onDestroyView unregisters
	 * the receivers.
	 */
	private void setupChat() {
		roomId = String.valueOf(getArguments().getString(ARG_ROOMID));

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());

		blockUserReceiver = new BlockUserReceiver(this);
		broadcastManager.registerReceiver(blockUserReceiver, new IntentFilter("com.lanvanex.rockuapps.community.bbs.block_user"));

		messages = new ArrayList<>();
		dateMap = new HashMap<>();
		messageById = new HashMap<>();

		inputEditText.setOnFocusChangeListener(new HintFocusListener(this));

		newChatReceiver = new NewChatReceiver(this);
		broadcastManager.registerReceiver(newChatReceiver, new IntentFilter("com.lanvanex.rockuapps.community.chat.new_chat"));
		adapter = new ChatItemAdapter(activity, R.layout.chat_listview_message, messages, new ChatMessageSelectListener(this));
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);

		inputEditText.setOnFocusChangeListener(new ChatInputFocusListener(this));

		postButton.setOnClickListener(new SendMessageClickListener(this));
		// Brings the post button in line with any text already in the box: disabled when it is
		// empty.
		setPostEnabled(inputEditText.getText().length());

		// Resets the cursor so the first page is fetched from the newest end.
		oldestMessageId = Long.MAX_VALUE;
		CommunityApi.ensureInitialized(activity);
		startRefreshTimer();
		ProgressDialog dialog = new ProgressDialog(getActivity());
		String message = activity.getString(R.string.rocku_loading_more);
		dialog.setMessage(message);
		dialog.show();

		// The progress dialog is passed to DismissDialogRunnable, which LoadHistoryTask runs once
		// the first page has loaded.
		fetchMessages(new DismissDialogRunnable(this, dialog), Long.MAX_VALUE);
	}

	/**
	 * Runs RoomTitleOnSubscribe on the io scheduler and delivers to RoomTitleSubscriber on the
	 * main thread; the subscription is tracked so that onStop can drop it.
	 */
	final void refreshMessages() {
		final Context appContext = getContext();
		CommunityRepository helper = new CommunityRepository(appContext);
		Subscription subscription = Observable.create(new RoomTitleOnSubscribe(this, appContext, helper)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RoomTitleSubscriber(this));
		subscriptions.add(subscription);
	}

	private void startRefreshTimer() {
		refreshTimer = new Timer();
		// The first run comes 5 s after start and then every 5 s; java.util.Timer runs
		// PollTimerTask on its own thread, not the main thread.
		refreshTimer.scheduleAtFixedRate(new PollTimerTask(this), 5000, 5000);
	}

	final void checkRoomStatus() {
		CommunityApi.leaveChatRoom(activity, roomId, new BackPressRunnable(this));
	}

	/**
	 * The user's own messages become ImageMessageData and everyone else's become TextMessageData
	 * with a click listener; addMessages and ChatMessageSelectListener branch on this split.
	 */
	protected ChatItem createMessage(JSONObject message) {
		ChatItem chatItem;

		String id = CommunityApi.getUserId(activity);
		boolean isMe = false;
		try {
			// If user_id is missing, isMe stays false and the message is treated as someone
			// else's.
			isMe = message.getString("user_id").equals(id);
		} catch (JSONException e) {
			RockuLog.logDebug(e.getMessage());
		}

		if (isMe) {
			chatItem = new ImageMessageData(message);
		} else {
			chatItem = new TextMessageData(message, new MessageItemClickListener(this));
		}

		return chatItem;
	}


	/**
	 * Zero length disables the post button; any other count enables it.
	 */
	protected void setPostEnabled(int count) {
		if (count == 0) {
			postButton.setEnabled(false);
		} else {
			postButton.setEnabled(true);
		}
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		int position = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
		final int oldCount = adapter.getCount();
		fetchMessages(new ScrollToBottomRunnable(this, position, oldCount), oldestMessageId);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}


	/**
	 * Looks up the sender in the background through FindUserMessageRunnable; a message without
	 * user_id is only logged.
	 */
	public void showUserDialog(TextMessageData data) {
		try {
			String userId = data.data.getString("user_id");

			CommunityRepository helper = new CommunityRepository(activity);
			CommunityApi.runInBackground(new FindUserMessageRunnable(this, helper, userId));
		} catch (JSONException e) {
			RockuLog.logDebug(e.getMessage());
		}
	}

	/**
	 * Child screens replace the container whose id arrived as parentId and are pushed on the back
	 * stack, so back returns to this chat.
	 */
	protected void showMembers(String roomId) {
		Bundle args = new Bundle();
		args.putString(ARG_ROOMID, roomId);
		args.putInt(ARG_PARENT_ID, parentId);
		ChatRoomMembersFragment fragment = new ChatRoomMembersFragment();
		fragment.setArguments(args);

		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
				.replace(parentId, fragment, ChatRoomMembersFragment.class.getName())
				.addToBackStack(ChatRoomMembersFragment.class.getName())
				.commit();
	}

	public void openUserProfile(String userId, Bundle b) {
		ProfileFragment pf = new ProfileFragment();

		Bundle args = new Bundle();
		if (b != null) {
			args.putAll(b);
		}
		args.putInt(ARG_PARENT_ID, parentId);
		args.putString("user_id", userId);
		pf.setArguments(args);

		getFragmentManager().beginTransaction()
				.replace(parentId, pf, ProfileFragment.class.getName())
				.addToBackStack(ProfileFragment.class.getName())
				.commit();
	}

	protected void fetchLatestMessages(boolean clearMessages) {
		CommunityRepository helper = new CommunityRepository(activity);
		CommunityApi.runInBackground(new LoadMessagesRunnable(this, helper, clearMessages));
	}

	/**
	 * Refuses while a send is in progress, or when logged out; in the logged-out case it also
	 * hides the keyboard, and isLoggedIn opens the connect screen.
	 */
	protected boolean checkCanPost() {
		boolean canPost = true;
		if (sending) {
			canPost = false;

		} else if (!isLoggedIn()) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			canPost = false;
		}
		return canPost;
	}

	void showMessageOptions(int messageIndex) {
		String title = activity.getResources().getString(R.string.rocku_chat_roomsettings_title);
		LoadingDialog loadingDialog = new LoadingDialog(activity);
		int contentRes = R.layout.chat_message_roomsetting_dialog;
		loadingDialog.showDialogContent(contentRes, title, new BindMessageMenuRunnable(this, loadingDialog, messageIndex));
	}

	public void showNotificationSettings(String roomId) {
		NotificationSettingsFragment fragment = new NotificationSettingsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARENT_ID, parentId);
		args.putString("room_id", roomId);
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().
				replace(parentId, fragment, NotificationSettingsFragment.class.getName())
				.addToBackStack(NotificationSettingsFragment.class.getName())
				.commit();
	}

	/**
	 * A stored user_name in myprefs counts as logged in; otherwise this also pushes
	 * ChatConnectFragment into R.id.fragment_container rather than parentId, so it is not a
	 * side-effect-free check.
	 */
	public boolean isLoggedIn() {
		boolean loggedIn;
		SharedPreferences prefs = activity.getSharedPreferences("myprefs", android.content.Context.MODE_PRIVATE);
		String userId = prefs.getString("user_name", null);
		if (userId != null) {
			loggedIn = true;
		} else {
			loggedIn = false;
			ChatConnectFragment fragment = new ChatConnectFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_PARENT_ID, parentId);
			fragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
					.replace(R.id.fragment_container, fragment, ChatConnectFragment.class.getName())
					.addToBackStack(ChatConnectFragment.class.getName())
					.commit();
		}
		return loggedIn;
	}

	public void doNothing() {
	}


	/**
	 * 受信メッセージをソートします
	 */
	protected void sortMessages() {
		try {
			adapter.sort(new MessageTimeComparator(this));
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			CommunityApi.runInBackground(new RefreshRoomRunnable(this));
		}
	}

	public void showInviteFriends() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			Bundle args = new Bundle();
			args.putBoolean("invite", true);
			args.putString(ARG_ROOMID, roomId);
			args.putInt(ARG_PARENT_ID, parentId);
			ChatFriendPickerFragment chatFriendPickerFragment = new ChatFriendPickerFragment();
			chatFriendPickerFragment.setArguments(args);

			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
					.replace(parentId, chatFriendPickerFragment, ChatFriendPickerFragment.class.getName())
					.addToBackStack(ChatFriendPickerFragment.class.getName())
					.commit();
		}
	}

	public void showRoomSettings() {
		Bundle args = new Bundle();
		args.putInt(ARG_PARENT_ID, parentId);
		args.putString(ARG_ROOMID, roomId);
		ChatRoomSettingFragment fragment = new ChatRoomSettingFragment();
		fragment.setArguments(args);
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_left_to_right, R.anim.slide_out_right)
				.replace(parentId, fragment, ChatRoomSettingFragment.class.getName())
				.addToBackStack(ChatRoomSettingFragment.class.getName())
				.commit();
	}

	/**
	 * Handled only while registered on the bus, between onResume and onPause, and only for request
	 * code 1.
	 */
	@Subscribe
	public void onActivityResultEvent(ActivityResultEvent event) {
		int requestCode = event.getRequestCode();
		event.getResultCode();
		Intent data = event.getData();

		if (requestCode == 1) {
			// 画像を選択した後
			// 次の画像がこのインデクスになる
			String newImageIndex = String.valueOf(0);
			if (usedImageIndexes.size() != 0) {
				// Takes the lowest index up to nextImageIndex that is not in use, or else grows
				// nextImageIndex by one: with used [0, 1] and next 1, both 0 and 1 are taken, so
				// next becomes 2 and "_rca_tmp2.jpg" is used.
				for (int i = 0; i < nextImageIndex + 1; i++) {
					if (!usedImageIndexes.contains(i)) {
						newImageIndex = String.valueOf(i);
						usedImageIndexes.add(i);
						break;

					} else if (i == nextImageIndex) {
						nextImageIndex += 1;
						newImageIndex = String.valueOf(nextImageIndex);
						usedImageIndexes.add(nextImageIndex);
						break;
					}
				}
			} else {
				usedImageIndexes.add(0);
			}

			String fileName = "_rca_tmp{index}.jpg".replace("{index}", newImageIndex);
			image = CommunityApi.decodeResizedImage(activity, data, fileName);
			// A null bitmap means nothing was decoded, and no confirmation dialog is shown.
			if (image != null) {
				// Uses the same file name, under the app's files dir, that was passed to
				// decodeResizedImage.
				imageFile = new File(activity.getFilesDir()
						.getPath() + "/" + fileName);

				// When logged out, this call has already navigated to the connect screen.
				boolean canPost = checkCanPost();
				if (canPost) {
					// Full-screen confirm dialog that previews the bitmap; send goes to
					// SendMessageClickListener2 and cancel goes to DismissClickListener, both of
					// which get the dialog.
					Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
					dialog.setContentView(R.layout.chat_confirm_post_image);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

					TextView cancel = (TextView) dialog.findViewById(R.id.confirm_cancel_button);
					Button send = (Button) dialog.findViewById(R.id.confirm_send_button);
					send.setOnClickListener(new SendMessageClickListener2(this, dialog));
					cancel.setOnClickListener(new DismissClickListener(this, dialog));

					ImageView imageView = (ImageView) dialog.findViewById(R.id.confirm_send_image);
					imageView.setImageBitmap(image);

					dialog.show();
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an AppCompatActivity; any other activity makes this cast throw
		// ClassCastException.
		this.activity = (android.support.v7.app.AppCompatActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_message_screen_layout, container, false);
		return view;
	}

	@Override
	public void onDestroyView() {
		android.content.Context context = activity.getApplicationContext();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		if (newChatReceiver != null) {
			broadcastManager.unregisterReceiver(newChatReceiver);
			newChatReceiver = null;
		}
		if (blockUserReceiver != null) {
			broadcastManager.unregisterReceiver(blockUserReceiver);
			blockUserReceiver = null;
		}
		super.onDestroyView();
	}

	@Subscribe
	public void onMenuItemClickEvent(MenuItemHolder itemHolder) {
		switch (itemHolder.getMenuItem().getItemId()) {
			case R.id.chatroom_menu_invite_friend:
				showInviteFriends();
				break;
			case R.id.chatroom_menu_notification:
				showNotificationSettings(roomId);
				break;
			// Leaving asks for confirmation first; the answer goes to ChatFragmentListener.
			case R.id.chatroom_menu_quit_room:
				String title = getResources().getString(R.string.rocku_confirm_title);
				String message = getResources().getString(R.string.confirm_quit_chat_room);
				String ok = getResources().getString(android.R.string.ok);
				String cancel = getResources().getString(android.R.string.cancel);
				ConfirmDialogFragment2 dialog = ConfirmDialogFragment2.newInstance(title, message, cancel, ok);
				dialog.setListener(new ChatFragmentListener(this));
				dialog.show(getFragmentManager(), ConfirmDialogFragment2.class.getName());
				break;
			case R.id.chatroom_menu_room_setting:
				showRoomSettings();
				break;
			case R.id.chatroom_menu_show_members:
				showMembers(roomId);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getBus().unregister(this);
		CommunityApi.hideKeyboard(getActivity(), inputEditText);
	}

	/**
	 * フラグメントを再開します
	 */
	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getBus().register(this);
		initData();

		String content = getActivity().getSharedPreferences("comment_data", android.content.Context.MODE_PRIVATE).getString(roomId, "");
		inputEditText.setText(content);

		// ブロックしたユーザーとのルームなら閉じる
		if (closeOnResume) {
			// Cleared before popping so the flag takes effect only once.
			closeOnResume = false;
			getFragmentManager().popBackStack();

		} else {
			CommunityRepository helper = new CommunityRepository(getContext());
			CommunityApi.fetchChatMembers(activity, roomId, new LoadRoomRunnable(this, helper));
			CommunityApi.hideKeyboard(getActivity(), inputEditText);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// NOP
	}

	@Override
	public void onStart() {
		super.onStart();
		if (refreshTimer == null && adapter != null) {
			startRefreshTimer();
		}
	}

	@Override
	public void onStop() {
		subscriptions.clear();
		refreshTimer.cancel();
		refreshTimer = null;
		android.content.Context context = getActivity();
		SharedPreferences sharedPreferences = context.getSharedPreferences("comment_data", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(roomId, inputEditText.getText().toString());
		edit.apply();
		inputEditText.setText("");
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listView = (PullToRefreshListView) view.findViewById(R.id.chat_message_list);
		postButton = (FrameLayout) view.findViewById(R.id.chat_post);
		inputEditText = (EditText) view.findViewById(R.id.chat_edit);

		listView.setOnScrollListener(this);
		listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.message_bg));
		// Pulling from either end triggers onRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		inputWatcher = new InputTextWatcher(this);
		// コメントを復帰
		android.content.Context context = getActivity();
		SharedPreferences sharedPreferences = context.getSharedPreferences("comment_data", android.content.Context.MODE_PRIVATE);
		// The draft is set before the watcher is attached, so restoring it does not reach
		// InputTextWatcher.
		inputEditText.setText(sharedPreferences.getString(roomId, ""));
		inputEditText.addTextChangedListener(inputWatcher);

		final ImageView imageView = (ImageView) view.findViewById(R.id.select_image_for_chat);
		imageView.setOnClickListener(new AttachImageClickListener(this, imageView));

		// Read before setupChat, which passes this fragment to listeners that open child screens
		// into this container.
		parentId = getArguments().getInt(ARG_PARENT_ID);

		// The image index state is reset each time the view is created.
		usedImageIndexes = new ArrayList<>();
		nextImageIndex = 0;

		setupChat();
	}
}
