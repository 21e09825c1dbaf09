/*
 * Email and password login screen that runs the whole sign-in chain through small package-private
 * callback classes. attemptLogin posts the typed credentials to the "/sessions" endpoint.
 * LoginResponseHandler sends a successful reply to handleLoginResponse, which stores the new
 * access token and registers the device. LoginSuccessRunnable then calls finishLogin, which saves
 * the account and either asks about switching user or goes straight to performLogin;
 * PostLoginRunnable takes over after the user-info fetch. The helpers share the fields
 * loginInProgress, token and passwordEdit, and they get the same ProgressDialog so whichever
 * callback ends the chain can close it.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TutorialActivity;
import com.lanvanex.rockuapps.community.TypefacedTextView;
import com.lanvanex.rockuapps.community.UserActivity;
import com.lanvanex.rockuapps.community.core.AccountStatus;
import com.lanvanex.rockuapps.community.core.PasswordCipher;
import com.lanvanex.rockuapps.community.core.SessionStore;
import com.lanvanex.rockuapps.community.core.SignatureHelper;
import com.lanvanex.rockuapps.community.core.UserAccount;
import com.lanvanex.rockuapps.community.presentation.ui.BusProvider;
import com.lanvanex.rockuapps.community.presentation.ui.ScreenConfigBuilder;
import com.lanvanex.rockuapps.community.util.AppPreferences;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated only once; later onCreateView calls return this same view after detaching it from
     * its previous parent.
     */
    private View rootView;
    /**
     * to detect UI is set up
     */
    private boolean viewsSetUp;
    /**
     * Id of the container view, read from the "parentId" argument in onCreate; SignUpFragment
     * replaces this fragment inside it.
     */
    private int parentId;


    /**
     * Guards attemptLogin against a second submit while a request is running; LoginResponseHandler
     * resets it on success and on its retry failure paths.
     */
    boolean loginInProgress;
    /**
     * Token that was in "myprefs" before handleLoginResponse wrote the new access token;
     * SaveTokenRunnable and SwitchUserDialogListener.onCancel write it back.
     */
    String token;

    /**
     * Package-visible so LoginResponseHandler can empty it after a failed login.
     */
    EditText passwordEdit;
    private CardView loginButton;
    private EditText emailEdit;
    private TypefacedTextView forgotPasswordText;
    private TextView signUpButton;
    private TextView guestButton;

    /**
     * Both arguments are read later through getArguments: "parentId" in onCreate, and "version_up"
     * in finishLogin, the sign-up branch of onClick and PostLoginRunnable.
     */
    public static EmailLoginFragment newInstance(int parentId, boolean version_up) {
        EmailLoginFragment f = new EmailLoginFragment();
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        args.putBoolean("version_up", version_up);
        f.setArguments(args);
        return f;
    }


    /**
     * Encrypts with PasswordCipher, using the hash of the app's signing signature as the key. Any
     * exception is swallowed, so the result is null when hashing or encryption fails.
     */
    private String encryptPassword(Context context, String password) {
        String encryptedPassword = null;
        try {
            String signatureHash = SignatureHelper.getSignatureHash(context);
            final PasswordCipher cipher = new PasswordCipher();
            encryptedPassword = cipher.encrypt(signatureHash, password);
        } catch (Exception ignored) {

        }
        return encryptedPassword;
    }

    /**
     * Called from onActivityCreated only while viewsSetUp is false. Under UserActivity it hides
     * the guest button and centres the sign-up text. It picks the staging or production
     * forgot-password HTML by whether baseUrl contains "staging", and LinkMovementMethod makes the
     * links in that text tappable.
     */
    private void setupViews() {
        // Set first so that a later onActivityCreated on the reused view does not attach a second
        // text watcher to each field.
        viewsSetUp = true;
        if (getActivity() != null && getActivity() instanceof UserActivity) {
            getActivity().setTitle(getString(R.string.option_login_rockuapp_title));
            guestButton.setVisibility(View.GONE);
            signUpButton.setGravity(Gravity.CENTER);
        }

        if (ApiConfig.baseUrl.contains("staging")) {
            forgotPasswordText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.setting_forget_pwd_stag)));
        } else {
            forgotPasswordText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.setting_forget_pwd_prod)));
        }
        forgotPasswordText.setMovementMethod(LinkMovementMethod.getInstance());

        // The button starts disabled and grey. One ButtonStateWatcher, built with this fragment,
        // listens to both fields.
        loginButton.setEnabled(false);
        loginButton.setCardBackgroundColor(getResources().getColor(R.color.rocku_button_state_disable));
        final ButtonStateWatcher btnStateWatcher = new ButtonStateWatcher(this);
        emailEdit.addTextChangedListener(btnStateWatcher);
        passwordEdit.addTextChangedListener(btnStateWatcher);


    }

    /**
     * Entry point after finishLogin, either directly or through
     * SwitchUserDialogListener.onConfirm. Both callbacks receive the same dialog, so whichever one
     * runs closes it.
     */
    void performLogin(ProgressDialog dialog) {
        dialog.show();
        CommunityApi.fetchUserInfo(getActivity(), new PostLoginRunnable(this, dialog), new DismissAndEnableRunnable(this, dialog));
    }

    private void hideKeyboard(EditText editText) {
        final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly; clearing focus
        // stops the field from pulling it back.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        editText.clearFocus();
    }

    /**
     * optString gives "" when the response has no "uuid", so device registration still runs with
     * an empty id.
     */
    void handleLoginResponse(JSONObject response, final ProgressDialog dialog) {
        final String uuid = response.optString("uuid");

        final SharedPreferences settings = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // Must be read before apply, because apply updates the in-memory preferences at once, and
        // a later read would return the new access token.
        token = settings.getString("token", "");
        if (response.has("access_token")) {
            try {
                editor.putString("token", response.getString("access_token"));
            } catch (JSONException ignored) {
            }
        }
        editor.apply();

        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        final android.support.v7.app.AppCompatActivity actionBarBehavior = (android.support.v7.app.AppCompatActivity) getActivity();

        // Each of the three callbacks carries the same progress dialog or editor, so whichever
        // registerDevice invokes can close the dialog, continue to finishLogin or put back the
        // previous token.
        CommunityApi.registerDevice(actionBarBehavior, uuid, new DismissDialogRunnable(this, dialog),
                new LoginSuccessRunnable(this, response, dialog), new SaveTokenRunnable(this, editor), true);
    }


    /**
     * Changes clickability, not the enabled state, so the login button's enabled state set by
     * updateLoginButton is kept.
     */
    void setButtonsClickable(boolean clickable) {
        this.loginButton.setClickable(clickable);
        this.forgotPasswordText.setClickable(clickable);
        this.guestButton.setClickable(clickable);
        this.signUpButton.setClickable(clickable);
    }


    private boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        guestButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
    }

    /**
     * Saves the account with the server uuid, the push user id, the typed email and the encrypted
     * password, status activated and -1L. It then decides whether to prompt before performLogin.
     */
    final void finishLogin(final JSONObject response, final ProgressDialog dialog) {
        Toast.makeText(getContext(), getContext().getString(R.string.rocku_log_in_success), Toast.LENGTH_SHORT).show();

        try {
            final UserAccount userAccount = new UserAccount(response.getString("uuid"), CommunityApi.getPushUserId(getActivity()),
                    emailEdit.getText().toString(), encryptPassword(getActivity(), passwordEdit.getText().toString()),
                    AccountStatus.activated, -1L);
            final SessionStore sessionStore = new SessionStore(getActivity());
            sessionStore.saveSession(userAccount);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }

        final SharedPreferences settings = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        // Defaults to "" when no client id is stored, which differs from any non-empty session
        // user id and so can trigger the prompt.
        String oldUserId = settings.getString("client_id", "");
        final SessionStore store = new SessionStore(getActivity());
        final UserAccount currentSession = store.loadSession();
        // Example: client_id "42", session user id "77", version_up false and not first run: the
        // ids differ and !appFirstRun holds, so the prompt is shown.
        final boolean verionUp = getArguments().getBoolean("version_up");
        final boolean appFirstRun = new AppPreferences(getActivity()).isFirstRun();
        // Stored client id differs from the saved session: ask before switching user
        if (currentSession != null && oldUserId != null && !oldUserId.equals(currentSession.getUserId())
                && (verionUp || !appFirstRun)) {
            final ConfirmDialogFragment2 confirm = ConfirmDialogFragment2.newInstance(getString(R.string.rocku_confirm_title),
                    getString(R.string.rocku_switch_user_message), getString(R.string.rocku_switch_user_cancel),
                    getString(R.string.rocku_switch_user_ok));
            confirm.setCallback(new SwitchUserDialogListener(this, dialog));
            confirm.setCancelable(false);
            // Not cancellable, so the user must pick one of the dialog's two buttons, which reach
            // SwitchUserDialogListener.
            confirm.show(getFragmentManager(), "CustomDialog");
        } else {
            performLogin(dialog);
        }
    }

    /**
     * Passes this fragment's arguments and the given flag to routeToMedia; ClickEnablerRunnable
     * re-enables the buttons when it is called back.
     */
    final void fetchUserData(boolean version_up) {
        CommunityApi.routeToMedia(getActivity(), getArguments(), version_up, new ClickEnablerRunnable(this));
    }

    private void showActionBar() {
        // Posted through the bus for delivery on the main thread, setting title, home icon and
        // menu.
        BusProvider.getBus().postOnMain(new ScreenConfigBuilder().setTitle(getString(R.string.rocku_setup_profile))
                .setHomeIconVisibility(View.VISIBLE).setHomeIconResId(R.mipmap.ic_drawer_indicator).setMenuResId(R.menu.menu_main).build());
    }

    final void updateLoginButton() {
        if (isValidEmail(emailEdit.getText().toString()) && !CommunityApi.isTextBlank((Context) getActivity(), passwordEdit)) {
            loginButton.setEnabled(true);
            loginButton.setCardBackgroundColor(getResources().getColor(R.color.rocku_material_primary));
        } else {
            loginButton.setEnabled(false);
            loginButton.setCardBackgroundColor(getResources().getColor(R.color.rocku_button_state_disable));
        }
    }


    /**
     * Marks the login in progress, locks the buttons and shows a non-cancellable dialog before
     * sending, so no second tap can start a parallel request.
     */
    private void attemptLogin() {
        if (loginInProgress) return;

        loginInProgress = true;

        setButtonsClickable(false);

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.rocku_processing));
        progressDialog.show();

        // The handler gets the dialog and this fragment so that it can close the dialog, reset
        // loginInProgress and restore the buttons.
        LoginResponseHandler responseHandler = new LoginResponseHandler(this, getActivity(), null, ErrorDisplayMode.None, progressDialog);

        AuthenticatedHttpClient client = new AuthenticatedHttpClient(getActivity(), false);
        final RequestParams params = new RequestParams();
        // Sent as form parameters; only the copy saved by finishLogin goes through
        // encryptPassword.
        params.put("email", emailEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        String url = ApiConfig.baseUrl + "/sessions";
        client.post(getActivity(), url, params, responseHandler);
    }

    /**
     * Used by PostLoginRunnable when the signed-in user differs from the saved session. It drops
     * the media sort order, runs the repository task with no callback, reinitialises the database
     * and resets lastMessageIndex to Long.MIN_VALUE.
     */
    final void clearSessionData() {
        final AppPreferences appPreferences = new AppPreferences(getActivity());
        appPreferences.removeMediaSortOrderNew();
        CommunityRepository repository = new CommunityRepository(getActivity());
        repository.runTask((Runnable) null);
        CommunityApi.initDatabase(getActivity());
        CommunityApi.lastMessageIndex = Long.MIN_VALUE;
    }

    /**
     * Returns result code 102 with extra "data" = 1 to the caller, then closes the host activity.
     */
    final void finishWithResult() {
        final Intent intent = new Intent();
        intent.putExtra("data", 1);
        getActivity().setResult(102, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here as well as in setupViews because setupViews runs only once, while this runs
        // every time the activity is created.
        if ((getActivity() != null) && (getActivity() instanceof UserActivity)) {
            getActivity().setTitle(getString(R.string.option_login_rockuapp_title));
        }

        showActionBar();
        if (!viewsSetUp) {
            setupViews();
        }
    }

    /**
     * The forgot-password text also has this listener but no case here; its links are handled by
     * LinkMovementMethod.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_option_login_guest_btn:
                final AppPreferences appPreferences = new AppPreferences(getActivity());
                // Guest status is stored before the host check, so it is also set when the
                // activity is simply finished.
                appPreferences.setGuestStatus(true);

                if (getActivity() != null) {
                    if (getActivity() instanceof TutorialActivity) {
                        final TutorialActivity activity = (TutorialActivity) getActivity();

                        CommunityApi.fetchFriends(activity, new CheckUserIdRunnable(this, activity));
                    } else {
                        getActivity().finish();
                    }
                }
                break;
            case R.id.rocku_setting_login_email_btn:
                attemptLogin();
                break;
            case R.id.rocku_setting_signup_btn:
                final SignUpFragment signUpFragment = SignUpFragment.newInstance(parentId, getArguments().getBoolean("version_up"));
                // Swaps SignUpFragment into the same container and adds it to the back stack, so
                // Back returns to this screen.
                getFragmentManager().beginTransaction().replace(parentId, signUpFragment, "SignUpFragment")
                        .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                        .addToBackStack("SignUpFragment").commit();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentId = getArguments().getInt("parentId");
        // Needed for onOptionsItemSelected to receive the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_log_in_email, container, false);

            loginButton = (CardView) rootView.findViewById(R.id.rocku_setting_login_email_btn);
            emailEdit = (EditText) rootView.findViewById(R.id.rocku_setting_login_email_edit);
            passwordEdit = (EditText) rootView.findViewById(R.id.rocku_setting_login_pwd_edit);
            forgotPasswordText = (TypefacedTextView) rootView.findViewById(R.id.rocku_setting_forget_pwd);
            signUpButton = (TextView) rootView.findViewById(R.id.rocku_setting_signup_btn);
            guestButton = (TextView) rootView.findViewById(R.id.setting_option_login_guest_btn);

            bindClickListeners();
        } else {
            // Remove our layout from its old parent
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent; returning it still attached would make the new
            // container's addView throw.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                // Returns true even with no activity, so the event is treated as handled.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs in onPause, onResume and onStop alike, so the keyboard is hidden on each of these
        // lifecycle changes.
        hideKeyboard(emailEdit);
        hideKeyboard(passwordEdit);
    }


    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard(emailEdit);
        hideKeyboard(passwordEdit);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard(emailEdit);
        hideKeyboard(passwordEdit);
    }

}
