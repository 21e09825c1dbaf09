/*
 * Routes an incoming app URI to a screen. handleUri parses it into a section and an optional
 * detail, clears the fragment back stack, and then does one of three things: selects a bottom tab
 * through the event bus, pushes fragments into R.id.fragment_container, or starts an authenticated
 * request or lookup whose handler and follow-up Runnable are package classes holding this
 * presenter. The show methods take JSON objects that were already fetched and build the matching
 * fragment stack. attachHost must run first, because host and the main-thread Handler it creates
 * are used by the routing paths. After a screen is shown, the busy flag is set one second later.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.fragment.CategoryFragment;
import com.lanvanex.rockuapps.community.fragment.ContentDetailFragment;
import com.lanvanex.rockuapps.community.fragment.ThreadListFragment;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.UpdateInfo;
import com.lanvanex.rockuapps.community.modules.chat.ChatMessageFragment;
import com.lanvanex.rockuapps.community.modules.setting.FriendListFragment;
import com.lanvanex.rockuapps.community.modules.setting.ProfileSettingFragment;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.PositionHolder;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler extends BasePresenter<HostContainer> {

    /**
     * Fallback used when a thread link lacks board_id or media_id, or a user id fails
     * USER_NAME_PATTERN; it is passed back into handleUri.
     */
    static final Uri LAUNCH_URI  = Uri.parse("rockuapps://action/launch");
    /**
     * Letters, digits and hyphens only; because of the star, an empty id also matches.
     */
    private static final Pattern USER_NAME_PATTERN       = Pattern.compile("^[a-zA-Z0-9-]*$");


    /**
     * Set by attachHost; most methods dereference it, so they may not run before attachHost.
     */
    HostContainer host;
    /**
     * Main-looper Handler created in attachHost; setBusyDelayed posts through it.
     */
    private Handler mainHandler;
    /**
     * Replaced by a fresh instance on each valid handleUri; clearSubscriptions acts on whichever
     * instance is current.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Starts false; inside this class it is only written through delayed BusyUpdater posts, all of
     * which pass true.
     */
    boolean busy = false;


    /**
     * Fetches the boards of one media id for the current user; CreateRoomResponseHandler receives
     * the response together with mediaId and onDone.
     */
    private void loadMediaBoards(
            final Activity activity,
            final String mediaId,
            final Runnable onDone
    ){

        final CreateRoomResponseHandler responder =
                new CreateRoomResponseHandler(this, activity, null, ErrorDisplayMode.Notify, activity, mediaId, onDone);
        final AsyncHttpClient client              = new AuthenticatedHttpClient(activity);

        try {
            // Example: mediaId 42 and user id 7 give baseUrl + /media/42/boards?user_id=7. A
            // NullPointerException here, such as one from a null mediaId in replace, is logged and
            // no request is sent.
            client.get(ApiConfig.baseUrl + "/media/{media_id}/boards".replace("{media_id}", mediaId) + "?user_id=" + CommunityApi.getUserId(activity), responder);
        } catch (NullPointerException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }


    /**
     * Fetches one thread by id; the response handler is given boardId, threadId and onDone to
     * continue with.
     */
    private void loadThread(
            final Activity activity,
            final String threadId,
            final String boardId,
            final Runnable onDone
    ){

        final ThreadDeleteResponseHandler responder =
                new ThreadDeleteResponseHandler(this, activity, null, ErrorDisplayMode.Notify, activity, boardId, onDone, threadId);
        final AsyncHttpClient client             = new AuthenticatedHttpClient(activity);
        // Example: threadId 15 gives baseUrl + /threads/15.
        client.get(ApiConfig.baseUrl + "/threads/{thread_id}".replace("{thread_id}", threadId), responder);
    }


    /**
     * Loads the user's media through CommunityApi, with a FetchProfileTask that holds this
     * presenter and the parser; the getActionBar result is cast to Activity for the call.
     */
    private void openMedia(final DeepLinkParser parser){

        CommunityApi.loadUserMedia(
                (Activity)host.getActionBar(),
                null,
                new FetchProfileTask(this, parser)
        );
    }

    /**
     * Builds a GameInfo from the category JSON, selects the community tab and pushes a
     * CategoryFragment. A missing or mistyped key throws JSONException before the tab changes, so
     * nothing is shown and only a debug log line remains.
     */
    void showCategory(final JSONObject category){

        try {

            final GameInfo game = new GameInfo(
                category.getInt("id"),
                category.getString("title"),
                category.getString("app_package"),
                category.getString("description"),
                category.getString("icon_url"),
                category.getBoolean("official"),
                category.getInt("followers_count"),
                category.getBoolean("enable_rewards"),
                category.getString("app_url"),
                category.getBoolean("followed")
            );

            final int tabIndex = Tab.TAB_COMMUNITY.getIndex();
            BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

            final CategoryFragment boardListFragment = CategoryFragment.newInstance(game, R.id.fragment_container, false);
            // commit throws if the host has already saved its state, unlike the
            // commitAllowingStateLoss calls in the other show methods.
            host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, boardListFragment, CategoryFragment.class.getName())
                    .addToBackStack(CategoryFragment.class.getName()).commit();

            // Busy turns true one second from now, not at once.
            this.setBusyDelayed(true);

        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }


    /**
     * Builds category and board models, then stacks a CategoryFragment under a ThreadListFragment,
     * so Back from the thread list returns to the category. Both models are parsed before any UI
     * change, so a bad key in either one aborts the whole method.
     */
    void showBoard(final JSONObject board, final JSONObject category){

        try {

            final GameInfo game = new GameInfo(
                    category.getInt("id"),
                    category.getString("title"),
                    category.getString("app_package"),
                    category.getString("description"),
                    category.getString("icon_url"),
                    category.getBoolean("official"),
                    category.getInt("followers_count"),
                    category.getBoolean("enable_rewards"),
                    category.getString("app_url"),
                    category.getBoolean("followed")
            );

            final UpdateInfo update = new UpdateInfo(
                    board.getInt("id"),
                    board.getString("title"),
                    board.getString("description"),
                    board.getString("icon_url"),
                    board.getString("updated_at"),
                    board.getString("summary"),
                    board.getBoolean("writable"),
                    board.getBoolean("picked_out"),
                    board.getInt("index")
            );

            final int tabIndex = Tab.TAB_COMMUNITY.getIndex();
            BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

            final CategoryFragment boardListFragment = CategoryFragment.newInstance(game, R.id.fragment_container, false);
            // Each replace is its own back-stack entry; the last transaction committed decides
            // what is visible, so this order must stay.
            host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, boardListFragment, CategoryFragment.class.getName())
                    .addToBackStack(CategoryFragment.class.getName()).commitAllowingStateLoss();


            final ThreadListFragment threadListFragment = ThreadListFragment.newInstance(game, update, R.id.fragment_container, false);
            host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, threadListFragment, ThreadListFragment.class.getName())
                    .addToBackStack(ThreadListFragment.class.getName()).commit();



            this.setBusyDelayed(true);

        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }

    /**
     * Works like showBoard, but also builds a FeedItem from the thread JSON, adds a third
     * ContentDetailFragment layer and records the view in history. This method catches any
     * Exception, so runtime errors from parsing or from the fragment transactions are logged as
     * well.
     */
    void showThread(final JSONObject category, final JSONObject board, final JSONObject thread){

        try {

            final GameInfo game = new GameInfo(
                    category.getInt("id"),
                    category.getString("title"),
                    category.getString("app_package"),
                    category.getString("description"),
                    category.getString("icon_url"),
                    category.getBoolean("official"),
                    category.getInt("followers_count"),
                    category.getBoolean("enable_rewards"),
                    category.getString("app_url"),
                    category.getBoolean("followed")
            );

            final UpdateInfo update = new UpdateInfo(
                    board.getInt("id"),
                    board.getString("title"),
                    board.getString("description"),
                    board.getString("icon_url"),
                    board.getString("updated_at"),
                    board.getString("summary"),
                    board.getBoolean("writable"),
                    board.getBoolean("picked_out"),
                    board.getInt("index")
            );

            // The thread's message and share_urls objects are parsed by CommunityApi helpers; the
            // twelfth argument is always 0 here.
            final FeedItem item = new FeedItem(
                    thread.getInt("id"),
                    thread.getLong("index"),
                    thread.getLong("created_at"),
                    thread.getLong("updated_at"),
                    thread.getInt("message_num"),
                    CommunityApi.parsePost(thread.getJSONObject("message")),
                    thread.getInt("board_id"),
                    thread.getString("board_title"),
                    thread.getBoolean("disabled"),
                    thread.getString("time_ago_in_words"),
                    thread.getString("detail_url"),
                    0,
                    CommunityApi.parseShareUrls(thread.getJSONObject("share_urls"))
            );

            // History is written before any fragment change, so a failure further down still
            // leaves the entry recorded.
            CommunityApi.recordHistory(host.getActionBar().getApplicationContext(), item, game, "", 0);

            final int tabIndex = Tab.TAB_COMMUNITY.getIndex();
            BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

            final CategoryFragment boardListFragment = CategoryFragment.newInstance(game, R.id.fragment_container, false);
            host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, boardListFragment, CategoryFragment.class.getName())
                    .addToBackStack(CategoryFragment.class.getName()).commitAllowingStateLoss();

            final ThreadListFragment threadListFragment = ThreadListFragment.newInstance(game, update, R.id.fragment_container, false);
            host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, threadListFragment, ThreadListFragment.class.getName())
                    .addToBackStack(ThreadListFragment.class.getName()).commit();

            // Three back-stack entries result, and Back leaves them in turn: detail, thread list,
            // then category.
            final ContentDetailFragment contentDetailFragment = ContentDetailFragment.newInstance(game, item, R.id.fragment_container, false);
            host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, contentDetailFragment, ContentDetailFragment.class.getName())
                    .addToBackStack(ContentDetailFragment.class.getName()).commit();

            this.setBusyDelayed(true);

        } catch (final Exception e) {
            RockuLog.logDebug(e.getMessage());
        }
    }

    /**
     * Selects the chat tab and pushes the room's ChatMessageFragment; openLatest and chatRoomId go
     * to the fragment unchanged.
     */
    void showChatRoom(final boolean openLatest, final String chatRoomId){

        final int tabIndex = Tab.TAB_CHAT.getIndex();
        BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

        final ChatMessageFragment chatFragment = ChatMessageFragment.newInstance(R.id.fragment_container, openLatest, chatRoomId);
        host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, chatFragment, ChatMessageFragment.class.getName())
                .addToBackStack(ChatMessageFragment.class.getName()).commit();

        this.setBusyDelayed(true);
    }

    /**
     * Fetches one chat room; ChatRoomLoadHandler saves it in the background and then runs onDone
     * on the UI thread. It reads nothing from host, only the given activity.
     */
    public void loadChatRoom(final Activity activity,
                              final String chatRoomId,
                              final Runnable onDone
                              ){

        final ChatRoomLoadHandler responder =
                new ChatRoomLoadHandler(this, activity, null, ErrorDisplayMode.Notify, activity, onDone);
        final AsyncHttpClient client              = new AuthenticatedHttpClient(activity);

        try {
            // Example: room id abc gives baseUrl + /chat_rooms/abc; a null id makes replace throw,
            // which is logged and skips the request.
            client.get(ApiConfig.baseUrl + "/chat_rooms/{chat_room_id}".replace("{chat_room_id}", chatRoomId), responder);
        } catch (NullPointerException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }


    /**
     * The link detail is the category key and media_id is required; without media_id the method
     * does nothing.
     */
    private void openBoards(final DeepLinkParser parser){

        final String categoryKey = parser.getDetail();
        final String mediaKey    = parser.getQueryParameter("media_id");

        if (mediaKey != null){

            // FetchPairTask, which holds both keys, is handed to the boards request as its
            // completion Runnable.
            this.loadMediaBoards((Activity)host.getActionBar(), mediaKey, new FetchPairTask(this, mediaKey, categoryKey));
        }
    }

    private void setBusyDelayed(final boolean busy){

        // 1000 is the delay in milliseconds, so busy changes one second after the call; each call
        // posts its own separate update.
        mainHandler.postDelayed(new BusyUpdater(this, busy), 1000);
    }

    /**
     * A thread link needs both board_id and media_id query parameters. If either is missing,
     * handleUri runs again with LAUNCH_URI as a nested call inside the current one.
     */
    private void openThreads(final DeepLinkParser parser){

        final String threadKey     = parser.getDetail();
        final String boardKey      = parser.getQueryParameter("board_id"); 
        final String categoryKey   = parser.getQueryParameter("media_id");

        if ( (categoryKey != null) && (boardKey != null) ) {
            this.loadThread((Activity) host.getActionBar(), threadKey, boardKey,
                                new FetchThreadTask(this, boardKey, threadKey, categoryKey));
        }
        else {
            this.handleUri(LAUNCH_URI);
        }
    }

    private void openRooms(final DeepLinkParser parser){

       // The detail is the room id; a MarkReadTask for that id becomes the completion step once
       // the room is saved.
       final String roomKey      = parser.getDetail();
       this.loadChatRoom((Activity)host.getActionBar(), roomKey, new MarkReadTask(this, roomKey));
    }


    private void openUser(final DeepLinkParser parser){

        // The screen is tracked before the id is checked, so rejected ids are tracked too.
        CommunityApi.trackScreen(host.getActionBar().getApplicationContext(), "profile_others");

        final String userId = parser.getDetail();

        // Example: ab-12 passes; ab_12 or a@b fails, which reroutes through LAUNCH_URI and shows
        // the user_not_found toast as a long toast.
        if (!USER_NAME_PATTERN.matcher(userId).matches()) {
            this.handleUri(LAUNCH_URI);
            final String message = host.getActionBar().getResources().getString(R.string.user_not_found);
            Toast.makeText(host.getActionBar().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            return;
        }

        final CommunityRepository userCache = new CommunityRepository(host.getActionBar().getApplicationContext());
        // The profile lookup result goes to UserLookupRunnable, together with a repository built
        // from the application context.
        CommunityApi.fetchProfileById(userId, host.getActionBar().getApplicationContext(), new UserLookupRunnable(this, userCache, userId));
    }

    public void onStart() {}

    /**
     * An invalid section only triggers restartIfTopActivity. For a valid section, the first switch
     * handles LAUNCH, SETUP_PROFILE and FRIENDS, and execution then goes on. A URI without a
     * detail stops after the detail check, and a URI with one is routed by the second switch. Each
     * of the three exits runs restartIfTopActivity.
     */
    public void handleUri(final Uri originalUri){

        final DeepLinkParser parser = new DeepLinkParser(this, originalUri);

        if (!parser.isValidSection()){

            this.restartIfTopActivity();
            return;
        }

        final DeepLinkSection section = parser.getSection();

        // Each valid link gets a fresh CompositeSubscription, so clearSubscriptions affects only
        // the subscriptions added from now on.
        this.subscriptions = new rx.subscriptions.CompositeSubscription();

        // clear the backstack on deep link
        host.getSupportFragments().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // None of these cases returns, so execution always falls through to the detail check
        // below.
        switch(section){

            case LAUNCH:
                this.restartIfTopActivity();
                break;
            case SETUP_PROFILE:
                this.openProfileSetup();
                break;
            case FRIENDS:
                this.openFriendsTab();
                break;
        }

        // Example: a FRIENDS link without a detail pushes the friend list and then returns here;
        // with a detail it also reaches the second switch, which has no FRIENDS case.
        if (!parser.hasDetail()){

            this.restartIfTopActivity();
            return;
        }

        switch (section){

            case TAB:

                // Tab names other than these four match no case, so the link only reaches the
                // final restartIfTopActivity.
                switch (parser.getDetail()){
                    
                    case "media":
                        this.openMediaTab();
                        break;
                    
                    case "notifications":
                        // open notifications section
                        this.openNotifyTab();
                        break;

                    case "chats":
                        this.openChatTab();
                        // open chat section
                        break;

                    case "settings":
                        this.openSettingTab();
                        // open settings  section
                        break;
                }
                break;

            case MEDIA:
                this.openMedia(parser);
                break;
            case BOARDS:
                this.openBoards(parser);
                break;
            case THREADS:
                this.openThreads(parser);
                break;
            case USERS:
                this.openUser(parser);
                break;
            case ROOMS:
                this.openRooms(parser);
                break;
            
        }

        this.restartIfTopActivity();
    }

    public void attachHost(final HostContainer host) {

        // Must run before any routing: setBusyDelayed needs the Handler created below, and the
        // routing methods need host.
        this.host = host;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void detachHost() {}

    public void setBusy(final boolean busy){

        this.busy = busy;
    }

    public void clearSubscriptions(){

        // Unsubscribes and removes everything in the current composite; the composite itself stays
        // usable for new additions.
        this.subscriptions.clear();
    }

    public boolean getBusy(){

        return this.busy;
    }

    private void restartIfTopActivity(){

        final android.support.v7.app.AppCompatActivity provider      = host.getActionBar();
        final ActivityManager activityManager = (ActivityManager) provider.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 10 running tasks are requested, but only the first, the frontmost one, is examined
        // below.
        final List<ActivityManager.RunningTaskInfo> taskList =
                activityManager.getRunningTasks(10);

        // Example: if the host was started from a link and is the only activity in its task, the
        // app is launched by package name; if another screen lies beneath it, nothing happens.
        if (taskList.get(0).numActivities == 1 &&
                taskList.get(0).topActivity.getClassName().equals(provider.getClass().getName())) {

            AppLauncher.startApp(provider.getApplicationContext(), provider.getPackageName());
        }
    }

    /**
     * Open Rockuapps Home
     */
    private void openMediaTab(){

        final AppPreferences pref = new AppPreferences(host.getActionBar().getApplicationContext());


        // On first run the tutorial activity is started and the host finishes. Otherwise the
        // device is registered when no notification_id preference exists yet, and then the
        // community tab is selected.
        if (pref.isFirstRun()){

            final Intent intent = new Intent(host.getActionBar(), TutorialActivity.class);
            host.getActionBar().startActivity(intent);
            host.getActionBar().finish();
        }
        else {

            if (!pref.hasKey("notification_id")) {
                // Registration gets an empty string and a NoOpTask, so its result needs no further
                // step here.
                CommunityApi.registerDevice(host.getActionBar(), "", new NoOpTask(this), null, null, false);
            }

            final int tabIndex = Tab.TAB_COMMUNITY.getIndex();
            BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));
        }
    }

    /**
     * Open Chat Tab
     */
    private void openChatTab(){

        final int tabIndex = Tab.TAB_CHAT.getIndex();
        BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

    }

 
    /**
     * Open Notification Tab
     */
    private void openNotifyTab(){

        final int tabIndex = Tab.TAB_NOTIFY.getIndex();
        BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

    }

    /**
     * Open setting Tab
     */
    private void openSettingTab(){

        final int tabIndex = Tab.TAB_SETTING.getIndex();
        BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));

    }

    /**
     * Open friend list
     */
    private void openFriendsTab(){

        // Friends live under the setting tab: the tab switch is posted, and then the friend list
        // fragment is pushed on top.
        final int tabIndex = Tab.TAB_SETTING.getIndex();
        BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));
        final FriendListFragment friendListFragment = FriendListFragment.newInstance(R.id.fragment_container);
        host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, friendListFragment,
                FriendListFragment.class.getName()).addToBackStack(FriendListFragment.class.getName()).commit();

        this.setBusyDelayed(true);

    }

    /**
     * Open profile setup
     */
    private void openProfileSetup(){

        // Same pattern as openFriendsTab, with a ProfileSettingFragment, and with a short
        // hard-coded toast shown before the transaction.
        final int tabIndex = Tab.TAB_SETTING.getIndex();
        BusProvider.getBus().postOnMain(new PositionHolder(tabIndex));
        Toast.makeText(host.getActionBar().getApplicationContext(),"setup Profile" , Toast.LENGTH_SHORT).show();
        final ProfileSettingFragment pictureSettingFragment = ProfileSettingFragment.newInstance(R.id.fragment_container);
        host.getSupportFragments().beginTransaction().replace(R.id.fragment_container, pictureSettingFragment,
                ProfileSettingFragment.class.getName()).addToBackStack(ProfileSettingFragment.class.getName()).commit();
        this.setBusyDelayed(true);

    }


    final boolean isHostFinished(){

        // True when the host returns no activity or that activity is finishing; host itself must
        // already be set by attachHost.
        return this.host.getActionBar() == null || this.host.getActionBar().isFinishing();

    }
}
