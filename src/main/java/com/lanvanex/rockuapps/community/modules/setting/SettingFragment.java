/*
 * Runs the settings and profile screen of a fragment hosted inside another fragment. It shows the
 * signed-in user's name and avatar from the "myprefs" SharedPreferences and SessionStore, a friend
 * grid, a list of connected games, and an expandable settings list whose checked states a
 * NotificationSettingsPresenter pushes through the ItemListView callbacks. onCreate reads parentId
 * and builds the progress dialog. onViewCreated binds views with ButterKnife, reads preferences,
 * attaches the presenter and starts loading. onResume registers on the Otto bus and reloads
 * friends, games and settings, while onPause unregisters and detaches and onStop cancels Rx work.
 * Navigation pushes child fragments into the parent fragment's manager, and helper listener and
 * loader classes are handed this fragment.
 */
package com.lanvanex.rockuapps.community.modules.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.Tab;
import com.lanvanex.rockuapps.community.UserActivity;
import com.lanvanex.rockuapps.community.adapter.OnSettingChildClickListener;
import com.lanvanex.rockuapps.community.adapter.SettingExpandableAdapter;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.fragment.ConfirmDialogFragment2;
import com.lanvanex.rockuapps.community.modules.chat.ChatFriendSearchFragment;
import com.lanvanex.rockuapps.community.presentation.deeplink.AppLauncher;
import com.lanvanex.rockuapps.community.presentation.deeplink.NotificationSettingsPresenter;
import com.lanvanex.rockuapps.community.presentation.deeplink.ItemListView;
import com.lanvanex.rockuapps.community.presentation.deeplink.UserMediaPresenter;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfig;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BooleanHolder;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ChatUnreadEvent;
import com.lanvanex.rockuapps.community.presentation.ui.ResIdHolder;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;
import com.lanvanex.rockuapps.community.view.ExpandableHeightExpandableListView;
import com.lanvanex.rockuapps.community.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSettingChildClickListener so the settings adapter reports child clicks here
 * (showItem registers it), and ItemListView so the presenter can hand over the adapter, checked
 * states and loading signals.
 */
public class SettingFragment extends Fragment implements OnSettingChildClickListener, ItemListView {
    /**
     * Set in onAttach by casting the host, so the host activity must be an AppCompatActivity or
     * onAttach throws ClassCastException; refreshUserInfo, loadFriendList and onViewCreated read
     * preferences through it.
     */
    android.support.v7.app.AppCompatActivity activity;
    /**
     * The debug item views are bound, but onViewCreated always hides their enclosing debug
     * container.
     */
    @Bind(R.id.item_reset_all)
    View debugResetAllView;

    @Bind(R.id.item_reset_database)
    View debugResetDatabaseView;

    @Bind(R.id.item_switch_host)
    View debugSwitchHostView;

    @Bind(R.id.item_switch_host_text)
    TextView debugSwitchHostText;

    @Bind(R.id.setting_login_btn)
    CardView loginButton;

    @Bind(R.id.log_in_info_text)
    TextView loginText;

    @Bind(R.id.setting_profile_expand_list)
    ExpandableHeightExpandableListView settingListView;

    @Bind(R.id.user_name)
    TextView userName;

    @Bind(R.id.user_icon)
    ImageView userIcon;

    @Bind(R.id.user_login_name)
    TextView userLoginName;

    @Bind(R.id.user_login_icon)
    RoundedImageView userLoginIcon;

    @Bind(R.id.setting_sign_out_layout)
    LinearLayout userLoginLayout;

    @Bind(R.id.all_friends)
    View allFriendsView;

    @Bind(R.id.user_friend_list)
    GridView friendListView;

    /**
     * Its checked state mirrors the "auto_refollow" preference, where only the exact string "0"
     * means unchecked; syncProfile sends the current state back as "1" or "0".
     */
    @Bind({R.id.cb_auto_accept_friend})
    CheckBox cbAutoReFollow;

    @Bind(R.id.setting_profile_no_friend)
    TextView noFriendText;

    @Bind(R.id.connect_game_loading)
    ProgressBar connectedGamesProgressBar;

    @Bind(R.id.friend_list_bar)

    ProgressBar friendListProgressBar;
    @Bind(R.id.connected_games_list)
    ListView connectedGamesList;
    @Bind(R.id.rocku_setting_friend_list_layout)
    ViewGroup friendListLayout;
    /**
     * Container view id taken from the arguments; profile, friend and game-detail fragments are
     * placed into this container.
     */
    private int parentId;
    /**
     * Set when the profile editor opens so the next onResume refreshes user info once more, then
     * cleared at the end of onResume.
     */
    private boolean profileEditing = false;
    /**
     * Set by openFriends so the next onResume loads the friend list a second time; cleared at the
     * end of onResume.
     */
    private boolean friendListNeedsReload = false;
    /**
     * Makes the "settings" screen tracking fire at most once per fragment instance, on the first
     * resume while the settings tab is current.
     */
    private boolean firstSettingsVisit = true;
    /**
     * Null until the presenter calls showItem; showItems, showEmpty and showError dereference it,
     * so showItem must come first.
     */
    private SettingExpandableAdapter adapter;
    /**
     * Created in onViewCreated; onPause, onResume and updateLoginState call it, so they rely on
     * the view having been created.
     */
    private NotificationSettingsPresenter presenter;
    private SharedPreferences preferences;
    /**
     * Holds the connected-games load; clear() in onStop unsubscribes it but leaves the composite
     * usable, so loads started again in onResume can still be added.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Built in onCreate because it needs the activity; deleteSession shows it, and this class
     * never dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Starts with a single placeholder "loading" item added in onViewCreated.
     */
    List<com.lanvanex.rockuapps.community.modules.connectedgames.GameItem> gamesList;
    ArrayAdapter<com.lanvanex.rockuapps.community.modules.connectedgames.GameItem> gamesAdapter;

    /**
     * Starts at the community tab index and is replaced by each ResIdHolder event; the action bar
     * is configured only while it equals the settings tab index.
     */
    private int currentTab = Tab.TAB_COMMUNITY.getIndex();


    /**
     * Stores the container id under "parentId"; onCreate reads it back with getInt, which gives 0
     * if the key is missing.
     */
    public static SettingFragment newInstance(int parentId) {
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);

        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies any caller params, then writes parentId last, so a "parentId" inside params is
     * overwritten. It uses add rather than replace, which keeps this fragment under the detail
     * screen, and it requires a parent fragment for its FragmentManager.
     */
    private void openGameDetail(Bundle params) {
        CommunityApi.trackScreen(getActivity(), "profile_me");

        com.lanvanex.rockuapps.community.modules.connectedgames.ProfileEditFragment fragment = new com.lanvanex.rockuapps.community.modules.connectedgames.ProfileEditFragment();
        Bundle args = new Bundle();
        if (params != null) {
            args.putAll(params);
        }
        args.putInt("parentId", parentId);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                        R.anim.slide_left_to_right, R.anim.slide_out_right);

        fragmentTransaction
                .add(parentId, fragment, com.lanvanex.rockuapps.community.modules.connectedgames.ProfileEditFragment.class.getName())
                .addToBackStack(com.lanvanex.rockuapps.community.modules.connectedgames.ProfileEditFragment.class.getName())
                .commit();
    }

    /**
     * Whitespace-only input counts as blank: "  " trims to length 0 and gives false, while " a "
     * gives true.
     */
    private boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * The action codes come from the "data" extra of the login result; any other value, including
     * the -1 default, does nothing.
     */
    private void handleAction(int action) {
        switch (action) {
            case 1:
                clearCache();
                break;
            case 2:
                handleSignUpCancelled();
                break;
            case 3:
                showSignUpConfirm();
                break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog before the request starts, then sends an
     * authenticated DELETE to baseUrl + "/sessions" with client_id as a parameter; the response
     * handler receives this fragment.
     */
    private void deleteSession(String clientId) {
        SignOutResponseHandler onDeleteHandler = new SignOutResponseHandler(this, getActivity(), null, ErrorDisplayMode.None);
        progressDialog.setCancelable(false);
        progressDialog.show();

        AuthenticatedHttpClient httpClient = new AuthenticatedHttpClient(getActivity());
        RequestParams params = new RequestParams();
        params.put("client_id", clientId);
        String url = ApiConfig.baseUrl + "/sessions";
        httpClient.delete(getActivity(), url, null, params, onDeleteHandler);
    }

    /**
     * Posts a ScreenConfig on the bus (title, main menu, hidden home icon) for whatever subscriber
     * configures the action bar.
     */
    private void setupActionBar() {
        ScreenConfig config = new ScreenConfigBuilder()
                .setTitle(getString(R.string.rocku_more))
                .setMenuResId(R.menu.menu_main)
                .setHomeIconVisibility(View.GONE)
                .build();
        BusProvider.getBus().post(config);
    }

    /**
     * Resets local data in order: it runs the repository task, reinitializes the database, clears
     * "myprefs", the SessionStore and AppPreferences, then writes isTest=false after the clear so
     * it survives. It relaunches the app by its own package name and finishes the current
     * activity.
     */
    final void logout() {
        new CommunityRepository(getActivity()).runTask(null);
        CommunityApi.initDatabase(getActivity());
        preferences.edit().clear().apply();
        new SessionStore(getActivity()).clearSession();
        AppPreferences appPreferences = new AppPreferences(getActivity());
        appPreferences.clear();
        preferences.edit().putBoolean("isTest", false).apply();

        AppLauncher.startApp(getContext(), getContext().getPackageName());
        getActivity().finish();
    }

    /**
     * Reads through this.activity, so it needs onAttach to have run. The view null checks cover
     * calls made after ButterKnife.unbind has reset the bound fields. A blank stored name or URL
     * leaves the current text or image unchanged.
     */
    final void refreshUserInfo() {
        SharedPreferences pref = this.activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        String userNameStr = pref.getString("user_name", null);
        if (this.userName != null && isNotBlank(userNameStr)) {
            this.userName.setText(userNameStr);
            this.userName.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_color));
        }

        String userIconUrl = pref.getString("user_icon_url", null);
        if (this.userIcon != null && isNotBlank(userIconUrl)) {
            // Any exception thrown while building the Picasso request is logged instead of
            // propagated; load errors themselves fall back to the default user drawable.
            try {
                String url = userIconUrl;
                Picasso.with(getActivity())
                        .load(url)
                        .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                        .fit()
                        .centerCrop()
                        .into(userIcon);
            } catch (Exception ex) {
                RockuLog.logDebug(ex.getMessage());
            }

        }
    }

    /**
     * Runs FriendListOnSubscribe on the io scheduler and delivers the result to
     * ConnectedGamesLoader on the main thread. The subscription is kept so onStop can cancel it.
     * This method only shows the spinner; onPause is the place here that hides it.
     */
    private void loadConnectedGames() {
        connectedGamesProgressBar.setVisibility(View.VISIBLE);
        CommunityRepository repository = new CommunityRepository(getContext());
        rx.Subscription subscription = rx.Observable.create(new FriendListOnSubscribe(this, repository))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ConnectedGamesLoader(this));
        subscriptions.add(subscription);
    }

    /**
     * Uses a callback API rather than Rx, so this request is not tracked in subscriptions and
     * onStop does not cancel it; the "all friends" link stays hidden while it loads.
     */
    private void loadFriendList() {
        CommunityRepository repository = new CommunityRepository(activity);
        friendListProgressBar.setVisibility(View.VISIBLE);
        allFriendsView.setVisibility(View.GONE);
        CommunityApi.fetchFriends(activity,
                new FriendListLoader(this, repository));
    }

    /**
     * Chooses between two states. With no identity or an unready session it shows only the login
     * button. Otherwise it shows the sign-out layout with the account's name, avatar and
     * auto-refollow state, and reloads presenter settings. refreshUserInfo runs in both cases.
     */
    final void updateLoginState() {
        //update user name & icon
        SessionStore session = new SessionStore(getContext());
        if (!session.hasIdentity() || !session.isSessionReady()) {
            this.userLoginLayout.setVisibility(View.GONE);
            this.loginButton.setVisibility(View.VISIBLE);
        } else {
            UserAccount me = session.loadSession();
            this.userLoginLayout.setVisibility(View.VISIBLE);
            this.loginButton.setVisibility(View.GONE);
            // An account with a Facebook id shows getName; any other account shows getEmail.
            String userName = me.getFacebookId() != null ? me.getName() : me.getEmail();
            userLoginName.setText(userName);

            String userNameStr = preferences.getString("user_name", null);
            // Null and "" are both treated as having no nickname, which hides the friend list
            // section.
            if (userNameStr == null || userNameStr.equals("")) {
                friendListLayout.findViewById(R.id.rocku_setting_friend_list_layout).setVisibility(View.GONE);
            } else {
                friendListLayout.findViewById(R.id.rocku_setting_friend_list_layout).setVisibility(View.VISIBLE);
                this.userName.setText(userNameStr);
            }

            String autoConnectedMedia = preferences.getString("auto_refollow", null);
            // Only "0" unchecks the box; null, "1" or any other value checks it.
            if (autoConnectedMedia != null && autoConnectedMedia.equals("0")) {
                cbAutoReFollow.setChecked(false);
            } else {
                cbAutoReFollow.setChecked(true);
            }

            presenter.loadSettings();

            // A null avatar shows the launcher icon; an empty string leaves the current image in
            // place; any other value is loaded with Picasso.
            String imageUrl = me.getAvatar();
            if (imageUrl != null) {
                if (!com.lanvanex.rockuapps.community.core.StringUtils.isEmpty(imageUrl)) {
                    Picasso.with(getActivity())
                            .load(imageUrl)
                            .placeholder(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                            .error(R.drawable.com_lanvanex_rockuapps_icon_user_default)
                            .fit()
                            .centerCrop()
                            .into(userLoginIcon);
                }
            } else {
                userLoginIcon.setImageResource(R.drawable.ic_launcher);
            }

        }
        refreshUserInfo();
    }

    /**
     * Collects the stored profile fields and sends them with the nickname, avatar URL and the
     * checkbox's current state. The profiles array is positional: introduction, gender, gender
     * privacy, region, region privacy, birthday, birthday privacy.
     */
    final void syncProfile() {
        String nickName = preferences.getString("user_name", null);
        String introduction = preferences.getString("introduction", null);
        String gender = preferences.getString("gender", null);
        String privateGender = publicStateLabel(preferences.getString("private_gender", null));
        String region = preferences.getString("region", null);
        // Only two-letter values are treated as country codes, e.g. "JP" becomes "Japan" under an
        // English default locale; longer values are sent as stored.
        if (region != null && region.length() == 2) region = new java.util.Locale("", region).getDisplayCountry();
        String privateRegion = publicStateLabel(preferences.getString("private_region", null));
        String birthday = preferences.getString("birthday", null);
        String privateBirthday = publicStateLabel(preferences.getString("private_birthday", null));
        String[] profiles = new String[]{introduction, gender, privateGender, region, privateRegion, birthday, privateBirthday};
        String autoRefollow = cbAutoReFollow.isChecked() ? "1" : "0";
        String avatar = preferences.getString("user_icon_url", null);
        CommunityApi.updateProfile(activity, nickName, avatar, null, profiles, autoRefollow, null, null);
    }

    // stored "private" -> the "No one" label updateProfile reads
    private String publicStateLabel(String state) {
        // Any other value, null included, is returned unchanged.
        return "private".equals(state) ? getString(R.string.rocku_no_one) : state;
    }

    /**
     * Unlike the other navigation methods, it targets the fixed R.id.fragment_container instead of
     * parentId, and it replaces the current fragment.
     */
    final void openChat() {
        ChatFriendSearchFragment fragment = ChatFriendSearchFragment.newInstance(R.id.fragment_container);
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                        R.anim.slide_left_to_right, R.anim.slide_out_right);

        fragmentTransaction.replace(R.id.fragment_container, fragment, ChatFriendSearchFragment.class.getName()).addToBackStack(ChatFriendSearchFragment.class.getName()).commit();
    }

    /**
     * Sets the reload flag before navigating so that returning to this screen triggers the extra
     * friend-list load in onResume.
     */
    final void openFriends() {
        this.friendListNeedsReload = true;
        FriendListFragment fragment = FriendListFragment.newInstance(parentId);
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                        R.anim.slide_left_to_right, R.anim.slide_out_right);

        fragmentTransaction.replace(parentId, fragment, FriendListFragment.class.getName()).addToBackStack(FriendListFragment.class.getName()).commit();
    }

    /**
     * newInstance takes the cancel label before the OK label; confirmation is handled by
     * RefreshSettingAction, which receives this fragment.
     */
    private void confirmLogout() {
        String title = getString(R.string.rocku_confirm_title);
        String message = getString(R.string.rocku_confirm_signout_message);
        String okButton = getString(R.string.rocku_confirm_signout_ok);
        String noButton = getString(R.string.rocku_confirm_signout_cancel);
        ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(title, message, noButton, okButton);
        confirmDialog.setListener(new RefreshSettingAction(this));
        confirmDialog.show(getParentFragment().getFragmentManager(), "CustomDialog");
    }

    /**
     * With no identity it starts UserActivity for request 101 from the activity, so the result
     * reaches this fragment only as an ActivityResultEvent on the bus. With an identity but an
     * unready session it asks for confirmation and handles it with ClearCacheAction. A ready
     * session does nothing.
     */
    private void startLogin() {
        SessionStore sessionStore = new SessionStore(getActivity());
        if (!sessionStore.hasIdentity()) {
            Intent intent = new Intent(getActivity(), UserActivity.class);
            getActivity().startActivityForResult(intent, 101);
        } else if (!sessionStore.isSessionReady()) {
            String title = getActivity().getString(R.string.rocku_confirm_title);
            String message = getActivity().getString(R.string.rocku_signup_confirm_cancel_confirm);
            String cancelButton = getActivity().getString(android.R.string.cancel);
            String okButton = getActivity().getString(android.R.string.ok);
            ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(title, message, cancelButton, okButton);
            confirmDialog.setListener(new ClearCacheAction(this));
            confirmDialog.show(getParentFragment().getFragmentManager(), "CustomDialog");
        }
    }

    /**
     * Without a stored account, no request is sent and no progress dialog appears.
     */
    final void disconnectCurrentSession() {
        SessionStore sessionStore = new SessionStore(getActivity());
        UserAccount userAccount = sessionStore.loadSession();
        if (userAccount != null) {
            deleteSession(userAccount.getClientId());
        }
    }

    /**
     * Resets lastMessageIndex to Long.MIN_VALUE and clears the user media cache before redrawing
     * the login area.
     */
    private void clearCache() {
        CommunityApi.lastMessageIndex = Long.MIN_VALUE;
        UserMediaPresenter.clearCache(getContext());
        updateLoginState();
    }

    /**
     * Resets the repository and database the same way logout does but keeps preferences. It
     * restores the login text, redraws, and posts BooleanHolder(false) on the bus.
     */
    final void handleSignUpCancelled() {
        new CommunityRepository(getActivity()).runTask(null);
        CommunityApi.initDatabase(getActivity());
        this.loginText.setText(getString(R.string.setting_fragment_login));
        updateLoginState();
        BooleanHolder booleanHolder = new BooleanHolder(false);
        BusProvider.getBus().post(booleanHolder);
        UserMediaPresenter.clearCache(getContext());
    }

    /**
     * Passes no cancel label and disables cancel, so the only way out of the dialog is OK, handled
     * by SignUpCancelCallback.
     */
    private void showSignUpConfirm() {
        String title = getString(R.string.rocku_signup_confirm_title);
        String message = getString(R.string.rocku_signup_confirm_text);
        String okButton = getString(android.R.string.ok);
        ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(title, message, null, okButton);
        confirmDialog.setCancelable(false);
        confirmDialog.setListener(new SignUpCancelCallback(this));
        confirmDialog.show(getParentFragment().getFragmentManager(), "CustomDialog");
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Always tells the presenter first. Group 0 is handled only by the presenter. In any other
     * group, child 0 opens the terms page, 1 the privacy page, 2 a support-mail confirmation, 3
     * reward info, 4 the license text and 5 a clear-cache confirmation; higher indices do nothing
     * more.
     */
    @Override
    public void onChildClicked(int groupPosition, int childPosition) {
        this.presenter.onItemClicked(groupPosition, childPosition);

        if (groupPosition != 0) {
            switch (childPosition) {
                case 0:
                    Uri termsUrl = Uri.parse("http://talk.community.example/terms_of_service?from=app_setting");
                    final Intent newIntent = new android.content.Intent(Intent.ACTION_VIEW, termsUrl);
                    // The page opens in a new task; if no activity can handle VIEW,
                    // ActivityNotFoundException is caught and a long toast is shown instead.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivity().startActivity(newIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        android.content.Context context = getContext();
                        String text = context.getString(R.string.rocku_error_browser_not_found);
                        int duration = Toast.LENGTH_LONG;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    }
                    break;
                case 1:
                    Uri privacyUrl = Uri.parse("http://talk.community.example/privacy_policy?from=app_setting");
                    final Intent newIntent2 = new android.content.Intent(Intent.ACTION_VIEW, privacyUrl);
                    newIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivity().startActivity(newIntent2);
                    } catch (android.content.ActivityNotFoundException ex) {
                        android.content.Context context = getContext();
                        String text = context.getString(R.string.rocku_error_browser_not_found);
                        int duration = Toast.LENGTH_LONG;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    }
                    break;
                case 2:
                    String title = getResources().getString(R.string.rocku_confirm_title);
                    String message = getResources().getString(R.string.rocku_confirm_setting_support);
                    String okButton = getResources().getString(android.R.string.ok);
                    String cancelButton = getResources().getString(android.R.string.cancel);
                    final android.content.Context context = getContext();
                    ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(title, message, cancelButton, okButton);
                    // SupportMailAction gets the context captured at click time along with this
                    // fragment.
                    confirmDialog.setListener(new SupportMailAction(this, context));
                    confirmDialog.show(getParentFragment().getFragmentManager(), "CustomDialog");
                    break;
                case 3:
                    String titleReward = getString(R.string.rocku_about_reward_title);
                    String messageReward = getString(R.string.rocku_about_reward_description);
                    String okButtonReward = getString(R.string.rocku_ok);
                    ConfirmDialogFragment2 confirmDialogReward = ConfirmDialogFragment2.newInstance(titleReward, messageReward, null, okButtonReward);
                    // Has no listener, so the dialog only informs.
                    confirmDialogReward.show(getParentFragment().getFragmentManager(), "CustomDialog");
                    break;
                case 4:
                    // Uses the platform AlertDialog with a themed context wrapper, not
                    // ConfirmDialogFragment2.
                    ContextThemeWrapper context1 = new ContextThemeWrapper(getContext(), R.style.MaterialAppTheme_Dialog);
                    AlertDialog alertDialog = new AlertDialog.Builder(context1).setTitle(getResources().getString(R.string.rocku_license)).setMessage(getResources().getString(R.string.rocku_license_text))
                          .setNegativeButton(R.string.rocku_ok, null).create();


                    alertDialog.show();
                    break;
                case 5:
                    String title1 = getResources().getString(R.string.rocku_confirm_title);
                    String message1 = getResources().getString(R.string.confirm_clear_cache);
                    String okButton1 = getResources().getString(R.string.rocku_ok);
                    String cancelButton1 = getResources().getString(R.string.rocku_quit);
                    final android.content.Context context2 = getContext();
                    ConfirmDialogFragment2 confirmDialog1 = ConfirmDialogFragment2.newInstance(title1, message1, cancelButton1, okButton1);
                    // The cancel label here is rocku_quit; CacheClearAction performs the work
                    // after confirmation.
                    confirmDialog1.setListener(new CacheClearAction(this, context2));
                    confirmDialog1.show(getParentFragment().getFragmentManager(), "CustomDialog");
                    break;
            }

        }


    }

    /**
     * Takes over the presenter's adapter, registers this fragment for child clicks, and opens
     * groups 0 and 1 with the group indicator removed.
     */
    @Override
    public void showItem(SettingExpandableAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setListener(this);
        this.settingListView.setAdapter(adapter);
        this.settingListView.setExpanded(true);
        this.settingListView.expandGroup(0);
        this.settingListView.expandGroup(1);
        this.settingListView.setGroupIndicator(null);
    }

    @Override
    public void showItems(List items) {
        // The raw list goes straight to the adapter as checked states; notifyDataSetChanged then
        // redraws the rows.
        this.adapter.setCheckedStates(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Posts a ChatUnreadEvent for the settings tab with count 1; hideLoading posts the same
        // event with 0.
        ChatUnreadEvent toast = new ChatUnreadEvent(Tab.TAB_SETTING.getIndex(), 1);
        BusProvider.getBus().post(toast);
    }

    @Override
    public void hideLoading() {
        ChatUnreadEvent toast = new ChatUnreadEvent(Tab.TAB_SETTING.getIndex(), 0);
        BusProvider.getBus().post(toast);
    }

    @Override
    public void showEmpty() {
        // showEmpty turns the adapter's bold highlight on, and showError turns it off.
        this.adapter.setBoldHighlight(true);
    }

    @Override
    public void showError() {
        this.adapter.setBoldHighlight(false);
    }

    @Override
    public SettingExpandableAdapter getItem() {
        return this.adapter;
    }

    /**
     * Delivered only while registered on the bus, between onResume and onPause. It acts only when
     * request code 101 from startLogin comes back with result 102, reading the "data" extra with
     * -1 as its default.
     */
    @Subscribe
    public void onActivityResultEvent(ActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getData();
        if (requestCode == 101 && resultCode == 102) {
            int action = data.getIntExtra("data", -1);
            handleAction(action);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the Activity overload of onAttach to keep the host for later preference and API
        // calls.
        this.activity = (android.support.v7.app.AppCompatActivity) activity;
    }

    @OnClick(R.id.setting_login_btn)
    void onClick() {
        startLogin();
    }

    @OnClick(R.id.setting_sign_out_layout)
    void onClickLogout() {
        confirmLogout();
    }

    @OnClick(R.id.setting_profile_layout)
    public void onClickSettingProfile() {
        // Flags the edit so onResume refreshes user info again when the profile screen is popped.
        this.profileEditing = true;
        ProfileSettingFragment fragment = ProfileSettingFragment.newInstance(parentId);
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                        R.anim.slide_left_to_right, R.anim.slide_out_right);

        fragmentTransaction.replace(parentId, fragment, ProfileSettingFragment.class.getName()).addToBackStack(ProfileSettingFragment.class.getName()).commit();
    }


    /**
     * Reads parentId here, so arguments must be set, as newInstance does; options-menu
     * participation is enabled, but onCreateOptionsMenu only calls super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.waiting));
        parentId = getArguments().getInt("parentId");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only; binding and setup happen in onViewCreated, once the root view exists.
        View view = inflater.inflate(R.layout.setting_f_main, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super so bound fields are reset while the view is torn down.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnItemClick(R.id.connected_games_list)
    void onItemClick(int position) {
        // Copies the clicked item's fields into the keys the detail screen reads; before loading
        // finishes, position 0 is the placeholder item with id 0.
        com.lanvanex.rockuapps.community.modules.connectedgames.GameItem item = this.gamesAdapter.getItem(position);
        Bundle params = new Bundle();
        params.putLong("mediaId", item.id);
        params.putString("mediaTitle", item.title);
        params.putString("mediaDescription", item.description);
        params.putString("mediaIconUrl", item.iconUrl);
        params.putString("appPackage", item.appPackage);
        params.putString("appUrl", item.appUrl);
        openGameDetail(params);
    }

    @Override
    public void onPause() {
        // Hides the no-friend text and games spinner, detaches the presenter and unregisters from
        // the bus, so events posted while paused are not received.
        this.noFriendText.setVisibility(View.GONE);
        this.connectedGamesProgressBar.setVisibility(View.GONE);
        presenter.detach();
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers on the bus before the presenter resumes and before the loads start, so events
        // they trigger can reach this fragment.
        super.onResume();
        BusProvider.getBus().register(this);
        presenter.onResume();

        if (this.currentTab == Tab.TAB_SETTING.getIndex()) {
            setupActionBar();
            if (firstSettingsVisit) {
                CommunityApi.trackScreen(getActivity(), "settings");
                firstSettingsVisit = false;
            }
        }

        // Reloads user info, games, friends and settings on every resume; the flag checks below
        // add a second refresh or load only after returning from the profile or friends screens.
        refreshUserInfo();
        loadConnectedGames();
        loadFriendList();
        presenter.loadSettings();
        if (this.profileEditing) {
            refreshUserInfo();
        }

        if (this.friendListNeedsReload) {
            loadFriendList();
        }

        SessionStore sessionStore = new SessionStore(getActivity());
        // The login text reflects only isSessionReady: unready shows the sign-up-cancel title,
        // ready shows the normal login text.
        if (!sessionStore.isSessionReady()) {
            this.loginText.setText(getString(R.string.rocku_setting_sign_up_cancel_title));
        } else {
            this.loginText.setText(getString(R.string.setting_fragment_login));
        }
        // Both flags are cleared last so each return from a child screen triggers its extra work
        // once.
        this.friendListNeedsReload = false;
        this.profileEditing = false;
    }

    @Override
    public void onStop() {
        // Cancels a pending connected-games load so its result is not delivered after the fragment
        // stops.
        this.subscriptions.clear();
        super.onStop();
    }

    @Subscribe
    public void onTabSelectedEvent(ResIdHolder event) {
        // The event id is compared with tab indices; switching to the settings tab sets up the
        // action bar and reloads connected games.
        this.currentTab = event.getId();

        if (this.currentTab == Tab.TAB_SETTING.getIndex()) {
            setupActionBar();
            loadConnectedGames();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Views must be bound first because everything below touches bound fields.
        ButterKnife.bind(this, rootView);

        // Preferences must be loaded before updateLoginState, which reads several keys from them.
        preferences = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        // The presenter must exist before updateLoginState, which calls loadSettings on it.
        presenter = new NotificationSettingsPresenter();
        presenter.attach(this);
        presenter.loadSettings();

        // Read now and applied to the checkbox further down, before the change listener is
        // attached.
        String autoConnectedMedia = preferences.getString("auto_refollow", null);

        loadFriendList();

        userIcon.setImageResource(R.drawable.com_lanvanex_rockuapps_icon_user_default);
        refreshUserInfo();
        // Requests a fresh profile from the server, handled by SettingFragmentRefreshTask with
        // this fragment.
        CommunityApi.refreshUserProfile(getContext(), new SettingFragmentRefreshTask(this));

        // init list of connected GameItem
        gamesList = new ArrayList<>();

        // add loading item
        try {
            // The placeholder row has id 0, the localized loading title and empty strings, so the
            // list shows a loading entry until its data is replaced.
            JSONObject loadingItem = new JSONObject();
            loadingItem.put("id", 0);
            loadingItem.put("title", getResources().getString(R.string.rocku_loading_more));
            loadingItem.put("description", "");
            loadingItem.put("icon_url", "");
            loadingItem.put("updated_at", "");
            gamesList.add(new com.lanvanex.rockuapps.community.modules.connectedgames.GameItem(loadingItem));
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
        // set default adapter for connected GameItem
        gamesAdapter = new ConnectedMediaAdapter(activity, getArguments(), R.layout.bbs_listview_connected_media, gamesList);
        connectedGamesList.setAdapter(gamesAdapter);
        connectedGamesList.setDivider(null);

        // show version of app in footer
        try {
            // Shows "Version: " followed by the package versionName; any lookup failure is only
            // logged, and the footer keeps its layout text.
            String version = "Version: " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 1).versionName;
            TextView versionText = (TextView) rootView.findViewById(R.id.rocku_talk_version);
            versionText.setText(version);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            RockuLog.logDebug(e.getMessage());
        }

        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.setting_scroll_view);
        // Starts the settings screen scrolled to the top.
        scrollView.smoothScrollTo(0, 0);

        String userName = this.preferences.getString("user_name", null);
        if (userName == null || userName.equals("")) {
            friendListLayout.findViewById(R.id.rocku_setting_friend_list_layout).setVisibility(View.GONE);
        } else {
            friendListLayout.setVisibility(View.VISIBLE);
        }

        // Same rule as updateLoginState: only "0" leaves the box unchecked.
        if (autoConnectedMedia != null && autoConnectedMedia.equals("0")) {
            cbAutoReFollow.setChecked(false);
        } else {
            cbAutoReFollow.setChecked(true);
        }

        updateLoginState();

        // The listener is attached after every programmatic setChecked above, including those in
        // updateLoginState, so the initial state does not trigger it.
        this.cbAutoReFollow.setOnCheckedChangeListener(new SettingCheckedChangeListener(this));
        View debugOption = rootView.findViewById(R.id.rocku_debug_settings);
        // The debug settings block is hidden unconditionally, so the bound debug items are never
        // visible.
        debugOption.setVisibility(View.GONE);


    }

}
