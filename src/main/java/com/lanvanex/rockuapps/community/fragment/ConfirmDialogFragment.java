/*
 * Shows a styled confirmation dialog whose title, message, button labels and negative-button
 * visibility come from arguments set by newInstance. On attach it takes its SignUpResultListener
 * from the target fragment, or else from the host activity. The positive button dismisses the
 * dialog and reports the stored id to that listener, while the negative button only dismisses.
 * Views are bound and filled in onCreateView and released in onDestroyView.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.RockuLog;

/**
 * Confirmation dialog with a title, a message and positive/negative buttons.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Set in onAttach; stays null when the chosen target or activity does not implement
     * SignUpResultListener.
     */
    private SignUpResultListener listener;

    @Bind(R.id.com_lanvanex_konect_sdk_notification_popup_name)
    TextView titleTextView;

    @Bind(R.id.com_lanvanex_konect_sdk_notification_popup_text)
    TextView messageTextView;

    @Bind(R.id.com_lanvanex_konect_sdk_popup_button_positive)
    Button positiveButton;

    @Bind(R.id.com_lanvanex_konect_sdk_popup_button_negative)
    Button negativeButton;

    /**
     * Factory method to create instance of this fragment.
     *
     * @param target               target fragment
     * @param id                   id
     * @param title                title
     * @param message              message
     * @param positiveButtontitle  positiveButtontitle
     * @param negativeButtontitle  negative button label
     * @param showNegativeButton   show negative button
     * @return this fragment
     */
    public static ConfirmDialogFragment newInstance(Fragment target, int id, String title,
                                                    String message, String positiveButtontitle,
                                                    String negativeButtontitle, boolean showNegativeButton) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positiveButtontitle);
        args.putString("negative", negativeButtontitle);
        args.putBoolean("showNegativeButton", showNegativeButton);
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        // With a null target no target fragment is set, so onAttach falls back to the host
        // activity as the listener.
        if (target != null) {
            dialogFragment.setTargetFragment(target, 0);
        }
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void bindArguments() {
        Bundle args = getArguments();
        String title = args.getString("title");
        String message = args.getString("message");
        String positive = args.getString("positive");
        String negative = args.getString("negative");
        boolean showNegativeButton = args.getBoolean("showNegativeButton");
        // Each null text leaves the layout's own text in place; for example, a null
        // negativeButtontitle keeps the negative button's layout label.
        if (title != null) {
            titleTextView.setText(title);
        }
        if (message != null) {
            messageTextView.setText(message);
        }
        if (positive != null) {
            positiveButton.setText(positive);
        }
        if (negative != null) {
            negativeButton.setText(negative);
        }
        // Hidden with GONE so the button also takes no layout space.
        if (!showNegativeButton) {
            negativeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment target = getTargetFragment();
        try {
            // The target fragment is used whenever one is set, even if it lacks the interface; the
            // activity is tried only when there is no target.
            listener = target != null ? (SignUpResultListener) target : (SignUpResultListener) activity;
        } catch (ClassCastException e) {
            // A failed cast is only logged, and listener keeps its previous value.
            RockuLog.logDebug("ConfirmDialogOnClickListener is not implemented");
        }
    }

    @OnClick(R.id.com_lanvanex_konect_sdk_popup_button_negative)
    void onClickNegativeButton() {
        dismiss();
    }

    @OnClick(R.id.com_lanvanex_konect_sdk_popup_button_positive)
    void onClickPositiveButton() {
        // Dismisses first, then reads the id given to newInstance and hands it to the listener.
        dismiss();
        int id = getArguments().getInt("id");
        listener.onSignUpResult(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because it has to run before the dialog is created.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL,
                R.style.MaterialAppTheme_Dialog
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_lanvanex_rocku_confirm_popup, container, false);
        ButterKnife.bind(this, view);
        // bindArguments writes into the bound views, so it has to follow ButterKnife.bind.
        bindArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super so the view fields are null once the view is destroyed.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
