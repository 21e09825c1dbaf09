/*
 * Sign-up screen that collects an email and a terms checkbox and reserves an account for that
 * email. Text and checkbox listeners keep the sign-up card enabled only when both are filled in; a
 * click re-checks the email format, then CommunityApi.initSession runs SubmitRunnable, which calls
 * submitEmail, whose ReservationResponseHandler runs NextStepRunnable on success. The views are
 * package-visible fields so those helper classes can read and update them, and the inflated view
 * is kept across view recreation.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lanvanex.rockuapps.community.AuthenticatedHttpClient;
import com.lanvanex.rockuapps.community.ApiConfig;
import com.lanvanex.rockuapps.community.ErrorDisplayMode;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TypefacedTextView;
import com.lanvanex.rockuapps.community.UserActivity;
import com.lanvanex.rockuapps.community.util.CommunityApi;

public class SignUpFragment extends Fragment implements
		View.OnClickListener {
	private View rootView;
	private boolean listenersBound;

	/**
	 * Package-visible so EmailTextWatcher, TermCheckListener and SubmitRunnable can reach them;
	 * assigned only on first inflation.
	 */
	EditText emailInput;
	TypefacedTextView emailHeader;
	CardView signupButton;
	CheckBox termCheckBox;

	/**
	 * resId is the container id NextStepRunnable later uses to place the confirmation screen;
	 * isVersionUp is passed through to that screen.
	 */
	public static SignUpFragment newInstance(int resId, boolean isVersionUp) {

		Bundle args = new Bundle();

		args.putInt("parentId", resId);
        args.putBoolean("version_up", isVersionUp);

        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);

        return fragment;
	}

	private void bindListeners() {
		emailInput.addTextChangedListener(new EmailTextWatcher(this));
		termCheckBox.setOnCheckedChangeListener(new TermCheckListener(this));

	}

	/**
	 * Shows a non-cancelable progress dialog, then posts the email as form parameter "email" to
	 * /accounts/reservations; the handler dismisses the dialog when the request finishes and runs
	 * callback on success.
	 */
	final void submitEmail(final android.support.v7.app.AppCompatActivity activity, final String email,
                           final Runnable callback) {
		final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getResources().getString(R.string.rocku_post_waiting_title));
        progressDialog.setMessage(activity.getResources().getString(R.string.rocku_post_waiting_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

		// The same activity serves as the handler's Context and as the activity it reads strings
		// from and stores the session through; no Bundle is passed.
		ReservationResponseHandler handler = new ReservationResponseHandler(this, activity,
				null, ErrorDisplayMode.Notify, activity, email, callback, progressDialog);

		// Reserve an account for the entered email.
        AuthenticatedHttpClient client = new AuthenticatedHttpClient(activity);
        RequestParams params = new RequestParams();
        params.put("email",email);
        client.post(ApiConfig.baseUrl + "/accounts/reservations", params, handler);
	}

    private void hideKeyboard(final EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        editText.clearFocus();
    }

    private boolean isValidEmail(final String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * initSession runs SubmitRunnable as its callback; the email is read from the field when that
     * runnable runs, not here.
     */
    private void checkAndSubmit() {
        final Runnable callback = new SubmitRunnable(this);

        CommunityApi.initSession((android.support.v7.app.AppCompatActivity) getActivity(), callback);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(getActivity() != null) {
			if(getActivity() instanceof UserActivity) {
				getActivity().setTitle(getString(R.string.option_login_signup_title));
			}
		}

		// onActivityCreated can run again while the kept rootView is reused, so the flag stops a
		// second watcher and checkbox listener from being added.
		if (!listenersBound) {
			listenersBound = true;
			bindListeners();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.signup_signin_button:
				getFragmentManager().popBackStack();
				break;
			case R.id.signup_button:
				// Re-validated on click: the listeners only check that the field is non-blank, so
				// "abc" with the box ticked enables the card but ends here in the error dialog.
				if (isValidEmail(String.valueOf(emailInput.getText())) && termCheckBox.isChecked()) {
					checkAndSubmit();
				} else {
					ConfirmDialogFragment2 confirmFragment = ConfirmDialogFragment2.newInstance(
                            getActivity().getString(R.string.rocku_confirm_title),
                            getActivity().getString(R.string.rocku_email_not_valid_checkbox_not_selected),
                            null,
                            getActivity().getString(android.R.string.ok)
                    );

                    confirmFragment.show(getFragmentManager(), "CustomDialog");
				}
					break;
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Inflated once and reused; later calls detach it from its old parent first, since a view
		// can have only one parent and adding it again throws IllegalStateException.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_signup, container, false);

			CardView signinButton = (CardView) rootView.findViewById(R.id.signup_signin_button);
			signinButton.setOnClickListener(this);

			signupButton = (CardView) rootView.findViewById(R.id.signup_button);
			signupButton.setOnClickListener(this);

			emailHeader = (TypefacedTextView) rootView.findViewById(R.id.signup_email_header);
			// Starts in the required state, matching the empty field, until EmailTextWatcher
			// changes it.
			emailHeader.setText(Html.fromHtml(getResources().getString(R.string.rocku_signup_email_header_required_text)),
	                TextView.BufferType.SPANNABLE);

			emailInput = (EditText) rootView.findViewById(R.id.signup_email_input_edittext);
			emailInput.setHint(Html.fromHtml(getResources().getString(R.string.rocku_signup_email_header_required_text)));

			TypefacedTextView termText = (TypefacedTextView) rootView.findViewById(R.id.signup_term_and_condition);
			termText.setText(Html.fromHtml(getResources().getString(R.string.rocku_signup_term_conditions)));
	        termText.setMovementMethod(LinkMovementMethod.getInstance());

	        termCheckBox = (CheckBox) rootView.findViewById(R.id.signup_term_check_box);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow behaves like the back key.
		case android.R.id.home:
			if (getActivity() != null) {
				getActivity().onBackPressed();
			}
			return true;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The keyboard is hidden and the field loses focus each time the screen resumes and again
		// when it stops.
		hideKeyboard(emailInput);
	}

	@Override
	public void onStop() {
		super.onStop();
		hideKeyboard(emailInput);
	}

}
