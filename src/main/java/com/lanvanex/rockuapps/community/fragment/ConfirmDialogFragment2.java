/*
 * Builds its texts from arguments and reports the outcome through an ActionCallback. Positive
 * clicks reach onConfirm, which in ActionCallback runs onAction then onConfirmed; negative clicks
 * and back-press cancellation both reach onCancel and so onDeclined; every close path reaches
 * onDismissed. Every callback use is null-checked, so the dialog works without one.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

/**
 * Confirmation dialog with a title, a message, an optional negative button and a positive button.
 */
public class ConfirmDialogFragment2 extends DialogFragment {

    /**
     * Held only in a field, not in the arguments, so after the framework recreates the dialog it
     * is null until set again, and clicks then only dismiss.
     */
    private ActionCallback callback;

    public static ConfirmDialogFragment2 newInstance(String title, String message, String negative, String positive) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negative", negative);
        args.putString("positive", positive);
        ConfirmDialogFragment2 dialogFragment = new ConfirmDialogFragment2();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Same as setCallback.
     */
    public void setListener(ActionCallback callback) {
        setCallback(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MaterialAppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rocku_confirm_dialog2, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.rocku_confirm_dialog2_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.rocku_confirm_dialog2_message)).setText(args.getString("message"));
        TextView positive = (TextView) view.findViewById(R.id.rocku_confirm_dialog2_positive);
        positive.setText(args.getString("positive"));
        positive.setOnClickListener(new ConfirmButtonListener(this, true));
        TextView negative = (TextView) view.findViewById(R.id.rocku_confirm_dialog2_negative);
        // A null negative label hides the button and gives a single-button dialog; the positive
        // button always shows.
        if (args.getString("negative") == null) {
            negative.setVisibility(View.GONE);
        } else {
            negative.setText(args.getString("negative"));
            negative.setOnClickListener(new ConfirmButtonListener(this, false));
        }
        return view;
    }

    void onButtonClicked(boolean positive) {
        // dismiss() does not trigger onCancel, so a negative click reports onCancel exactly once.
        dismiss();
        if (callback != null) {
            if (positive) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or other cancellation maps to the same callback as the negative button.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
