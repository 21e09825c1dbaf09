/*
 * Login screen that offers email login, sign-up, Facebook login and guest access; helper callbacks
 * in this package drive the Facebook path. A Facebook tap disables every button and starts the SDK
 * login. LoginCallback or ProfileChangeTracker then leads to registerFacebookAccount, whose server
 * reply reaches onServerLoginSuccess; CommunityApi.registerDevice then runs LoginCompletionTask
 * into handleFacebookUser, which saves the session and, after an optional switch-user
 * confirmation, calls loadUserData. Fields shared on the fragment tie these steps together:
 * loginInProgress blocks a second registration, token keeps the stored token from before the login
 * so later steps can write it back, and the callback that ends the flow restores the buttons'
 * clickability.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.ErrorResponseHandler;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.UserActivity;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.presentation.ui.ActivityResultEvent;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment displaying options to login/signup with email or Facebook, or login as a guest
 *
 */

public class OptionLoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by the first onActivityCreated, so the guest-button adjustment runs once per instance
     * even though the view is reused across view recreations.
     */
    private boolean hasInitialized;
    /**
     * Inflated once and reused; onCreateView detaches it from any old parent before returning it
     * again.
     */
    private View rootView;
    private TextView signUpButton, guestButton;
    /**
     * Used for dialogs and for replacing this screen; taken from the parent fragment when this
     * fragment is nested, otherwise this fragment's own manager.
     */
    FragmentManager fragmentManager;
    /**
     * Receives activity results that are forwarded through the bus in onActivityResultEvent; the
     * Facebook SDK needs these to complete its login.
     */
    private CallbackManager callbackManager;
    /**
     * Token read from preferences just before onServerLoginSuccess overwrites it; SaveTokenTask
     * and the switch-user decline write this value back.
     */
    String token;
    /**
     * Set by LoginCallback only when the profile wasn't loaded yet; ProfileChangeTracker stops it
     * after the first change.
     */
    ProfileTracker profileTracker;
    /**
     * True from the moment a registration request is sent until LoginResponseHandler2 handles a
     * failure or a success while the activity is alive.
     */
    boolean loginInProgress;

    /**
     * create new instance of OptionLoginFragment
     *
     * @return new instance of OptionLoginFragment
     */
    public static OptionLoginFragment newInstance(int parentId, boolean showVersionUpMsg) {
        // parentId is the container whose content gets replaced on navigation; version_up is
        // passed on to the email and sign-up screens and read by handleFacebookUser and
        // PostSyncTask.
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        args.putBoolean("version_up", showVersionUpMsg);
        OptionLoginFragment fragment = new OptionLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public OptionLoginFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a UserActivity host gets the login-or-signup title.
        if (getActivity() != null && getActivity() instanceof UserActivity) {
            getActivity().setTitle(getString(R.string.rocku_login_or_signup_title));
        }

        // onActivityCreated runs after onCreateView, so guestButton already exists when
        // adjustForUserActivity hides it.
        if (!hasInitialized) {
            hasInitialized = true;
            adjustForUserActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getParentFragment() != null) {
            fragmentManager = getParentFragment().getFragmentManager();
        } else {
            fragmentManager = getFragmentManager();
        }

        // The SDK is initialized before the callback manager is created and LoginCallback is
        // registered on the LoginManager instance.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        if (rootView == null) {
            // First creation: inflate the layout once and wire all four buttons to this fragment's
            // onClick.
            rootView = inflater
                    .inflate(R.layout.fragment_option_login, container, false);
            guestButton = ((TextView) rootView.findViewById(R.id.setting_option_login_guest_btn));
            signUpButton = ((TextView) rootView.findViewById(R.id.setting_option_login_signup_btn));
            setClickListeners();
        } else {
            // Reused view: remove it from the container it was attached to before, because a view
            // can have only one parent when it is added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * In a UserActivity, guest access is hidden and the sign-up button is centered in the space
     * left.
     */
    private void adjustForUserActivity() {
        if (getActivity() != null && getActivity() instanceof UserActivity) {
            guestButton.setVisibility(View.GONE);
            signUpButton.setGravity(Gravity.CENTER);
        }
    }

    private void setClickListeners() {
        rootView.findViewById(R.id.login_rocku).setOnClickListener(this);
        rootView.findViewById(R.id.option_login_fb_btn).setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_rocku:
                // Navigation needs the parentId container, so without that argument the tap does
                // nothing.
                if (getArguments().containsKey("parentId")) {
                    Fragment loginFragment = EmailLoginFragment.newInstance(
                            getArguments().getInt("parentId"),
                            getArguments().getBoolean("version_up"));
                    // Replaces this screen inside the parentId container and records the change on
                    // the back stack, so Back returns here.
                    fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .replace(getArguments().getInt("parentId"),
                                    loginFragment, EmailLoginFragment.class.getName())
                            .addToBackStack(EmailLoginFragment.class.getName())
                            .commit();
                }
                break;

            case R.id.setting_option_login_signup_btn:
                if (getArguments().containsKey("parentId")) {
                    Fragment signUpFragment = SignUpFragment.newInstance(
                            getArguments().getInt("parentId"),
                            getArguments().getBoolean("version_up"));
                    // Sign-up uses the fixed tag SignUpFragment both for the fragment and for its
                    // back-stack entry.
                    fragmentManager
                            .beginTransaction()
                            .replace(getArguments().getInt("parentId"),
                                    signUpFragment, "SignUpFragment")
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                            .addToBackStack("SignUpFragment")
                            .commit();
                }
                break;

            case R.id.setting_option_login_guest_btn:
                showGuestConfirm();
                break;

            case R.id.option_login_fb_btn:
                // The buttons stay disabled until a callback ends the attempt: LoginCallback on
                // cancel or error, or the server-side handlers and tasks later on.
                loginWithFacebook();
                setButtonsClickable(false);
                break;
        }
    }

    /**
     * Toggles all four buttons together; it is disabled when the Facebook login starts and
     * re-enabled by cancel, error, failure and completion callbacks.
     */
    final void setButtonsClickable(boolean enabled) {
        rootView.findViewById(R.id.login_rocku).setClickable(enabled);
        rootView.findViewById(R.id.option_login_fb_btn).setClickable(enabled);
        signUpButton.setClickable(enabled);
        guestButton.setClickable(enabled);
    }

    /**
     * Two-button confirmation; only confirming, through GuestConfirmListener, switches to guest
     * mode.
     */
    private void showGuestConfirm() {
        ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(
                getString(R.string.rocku_confirm_title),
                getString(R.string.rocku_guest_confirm_message),
                getString(android.R.string.cancel),
                getString(R.string.rocku_guest_confirm_ok));
        confirmDialog.setListener(new GuestConfirmListener(this));
        confirmDialog.show(fragmentManager, "CustomDialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            // The home (up) arrow acts like Back and is consumed here.
            case android.R.id.home:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onPause() {
        // The bus registration covers only the resumed state, so activity results are forwarded to
        // this fragment only while it is resumed.
        BusProvider.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getBus().register(this);
    }

    /**
     * Forwards results that the host activity posts on the bus to the Facebook callback manager,
     * which then calls LoginCallback.
     */
    @Subscribe
    public void onActivityResultEvent(ActivityResultEvent activityResultEvent) {
        int requestCode = activityResultEvent.getRequestCode();
        int resultCode = activityResultEvent.getResultCode();
        Intent data = activityResultEvent.getData();
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for the publish_actions permission; the outcome comes back through the callback manager
     * once the activity result is forwarded.
     */
    void loginWithFacebook() {
        LoginManager.getInstance().logInWithPublishPermissions(getActivity(),
                Collections.singletonList("publish_actions"));
    }

    /**
     * Ignored while an earlier registration is still waiting for its reply, so a second call never
     * sends a duplicate request.
     */
    void registerFacebookAccount(final String id, final AccessToken accessToken, final Profile profile) {
        // call register API
        if (!loginInProgress) {
            // The dialog is non-cancelable and is handed to every later step, each of which
            // decides when to dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.rocku_processing));
            progressDialog.show();
            loginInProgress = true;

            ErrorResponseHandler handler = new LoginResponseHandler2(
                    this, getActivity(), null, ErrorDisplayMode.None,
                    progressDialog, profile, id, accessToken);
            RequestParams params = new RequestParams();
            // The server receives the Facebook user id as uid and the SDK token as
            // provider_access_token.
            params.put("uid", id);
            params.put("provider_access_token", accessToken.getToken());
            AuthenticatedHttpClient authenticatedHttpClient = new AuthenticatedHttpClient(getActivity(), false);
            String loginUrl = ApiConfig.baseUrl + "/accounts/facebook";
            authenticatedHttpClient.post(getActivity(), loginUrl, params, handler);
        }
    }

    /**
     * Stores the server's access token, then registers the device with three tasks: one that
     * dismisses the dialog, LoginCompletionTask, which continues in handleFacebookUser, and
     * SaveTokenTask, which writes the earlier token back.
     */
    void onServerLoginSuccess(JSONObject response, final ProgressDialog progressDialog, Profile profile, String id, AccessToken accessToken) {
        // get uuid from response

        String uuid = response.optString("uuid");

        // save token to SharedPreferences, keeping the previous one for restoring
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The old token is read before any edit is applied, so token holds the value from before
        // this login.
        token = sharedPreferences.getString("token", "");
        // Without access_token in the response, the stored token stays as it was.
        if (response.has("access_token")) {
            try {
                String accessToken2 = response.getString("access_token");
                editor.putString("token", accessToken2);
            } catch (JSONException ignored) {

            }

        }

        // apply updates the in-memory preferences at once, so the new token is visible to later
        // reads from here on.
        editor.apply();

        // The cast requires the host to be an AppCompatActivity; the editor is passed along so
        // SaveTokenTask writes back through it.
        CommunityApi.registerDevice((android.support.v7.app.AppCompatActivity) getActivity(),
                        uuid, new DismissDialogTask(this, progressDialog),
                        new LoginCompletionTask(this, response, id, profile, accessToken, progressDialog),
                        new SaveTokenTask(this, editor), true);
    }

    /**
     * Saves the session, then either asks to confirm a user switch or loads the user data straight
     * away.
     */
    void handleFacebookUser(JSONObject response, String id, Profile profile, AccessToken accessToken, ProgressDialog progressDialog) {
        Toast.makeText(getContext(), getContext().getString(R.string.rocku_log_in_success), Toast.LENGTH_SHORT)
                .show();
        URL url;
        try {
            // The {fb_id} placeholder is replaced with the Facebook id to form the large
            // profile-picture address.
            String urlString = "https://graph.facebook.com/{fb_id}/picture?type=large".replace("{fb_id}", id);
            url = new URL(urlString);
            UserAccount account;
            try {
                // The session is built from the server uuid, the push user id, the Facebook name,
                // the picture address, the id and the token, with -1 as the last value; a missing
                // uuid throws, and then no session is saved.
                account = new UserAccount(
                        response.getString("uuid"),
                        CommunityApi.getPushUserId(getActivity()),
                        profile.getName(),
                        url.toString(),
                        id, accessToken.getToken(), -1);
                new SessionStore(
                        getActivity())
                        .saveSession(account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException ue) {
            // Only a bad URL dismisses the dialog here, and loadUserData below shows it again.
            ue.printStackTrace();
            progressDialog.dismiss();
        }

        // client_id may be absent (null), and in that case no alert is shown.
        String clientId = getActivity().getSharedPreferences("myprefs",
                Context.MODE_PRIVATE).getString("client_id", null);
        UserAccount userAccount = new SessionStore(getActivity())
                .loadSession();
        boolean versionUp = getArguments().getBoolean("version_up");
        boolean firstLogin = new AppPreferences(getActivity())
                .isFirstRun();
        // The alert needs a session, a stored client id that differs from the session's, and
        // either a version-up login or a run that is not the first; for example, stored A and
        // session B on a first run without version_up gives no alert.
        boolean showAlert = userAccount != null && clientId != null && !clientId.equals(userAccount.getClientId())
                && (versionUp || !firstLogin);
        if (showAlert) {
            ConfirmDialogFragment2 confirmDialog = ConfirmDialogFragment2.newInstance(
                    getString(R.string.rocku_confirm_title),
                    getString(R.string.rocku_switch_user_message),
                    getString(R.string.rocku_switch_user_cancel),
                    getString(R.string.rocku_switch_user_ok));
            // Non-cancelable, so the user must choose: confirming goes on to loadUserData, while
            // declining clears the session and restores the old token.
            confirmDialog.setListener(new SwitchUserDialogListener2(this, progressDialog));
            confirmDialog.setCancelable(false);
            confirmDialog.show(fragmentManager, "CustomDialog");
        } else {
            loadUserData(progressDialog);
        }
    }

    /**
     * Shows the dialog again, since it may have been dismissed before, then fetches user info;
     * PostSyncTask and DismissAndRefreshTask are the two callbacks, and both dismiss the dialog.
     */
    void loadUserData(final ProgressDialog progressDialog) {
        progressDialog.show();
        CommunityApi.fetchUserInfo(getActivity(),
                new PostSyncTask(this, progressDialog),
                new DismissAndRefreshTask(this, progressDialog));
    }

    /**
     * Called by PostSyncTask when a version-up login finds that the stored client id differs from
     * the session's, so that local data from the previous user is reset.
     */
    final void clearLocalUserData() {
        new AppPreferences(getActivity())
                .removeMediaSortOrderNew();
        new CommunityRepository(getActivity()).runTask(null);
        CommunityApi.initDatabase(getActivity());
        CommunityApi.lastMessageIndex = Long.MIN_VALUE;
    }

    /**
     * Routes on with this fragment's arguments; RefreshLoginTask re-enables the buttons when it
     * runs.
     */
    void loadUserAccount(final boolean postSyncTest) {
        CommunityApi.routeToMedia(getActivity(),
                getArguments(), postSyncTest, new RefreshLoginTask(this));
    }

    /**
     * Returns result code 102 with extra data=1 to the caller and closes the host; PostSyncTask
     * uses it when the host is not a TutorialActivity.
     */
    void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("data", 1);
        getActivity().setResult(102, result);
        getActivity().finish();
    }
}
