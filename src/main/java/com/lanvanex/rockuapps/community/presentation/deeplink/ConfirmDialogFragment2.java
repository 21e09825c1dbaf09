/*
 * Shows a notice dialog with an optional title, message and two buttons, plus an agreement check
 * box that gates the positive button. newInstance packs a DialogParams into the argument bundle,
 * and onCreateView reads it back, hiding each part whose key is absent. Each listed button id gets
 * a DialogButtonListener, which posts the click to the event bus, where DialogManager matches it
 * to a registered listener. The positive card starts disabled, and AgreeCheckListener enables it
 * once the box is checked.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvanex.rockuapps.community.R;

import java.util.ArrayList;

public class ConfirmDialogFragment2 extends DialogFragment {

    TextView titleView;
    TextView messageView;
    TextView positiveText;
    TextView negativeText;

    /**
     * Bound in onCreateView and null before that. AgreeCheckListener reads positiveCard to toggle
     * its enabled state and color.
     */
    CardView positiveCard;
    CardView negativeCard;
    static ConfirmDialogFragment2 newInstance(DialogParams params) {
        Bundle b = new Bundle();
        b.putInt("KEY_DIALOG_ID", params.dialogId);
        // Text keys are stored only when set, so onCreateView can use containsKey to decide
        // whether to hide the matching view.
        if(params.title != null)
            b.putCharSequence("KEY_TITLE", params.title);
        if(params.message != null)
            b.putCharSequence("KEY_MESSAGE", params.message);
        if(params.positiveText != null)
            b.putCharSequence("KEY_POSITIVE", params.positiveText);
        if(params.negativeText != null)
            b.putCharSequence("KEY_NEGATIVE", params.negativeText);
        // A null id list is stored as null, and onCreateView then attaches no button listeners.
        b.putIntegerArrayList("KEY_RES_IDS", params.buttonIds);
        b.putBoolean("KEY_CANCELABLE", params.cancelable);
        ConfirmDialogFragment2 frag = new ConfirmDialogFragment2();
        frag.setArguments(b);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns a plain Dialog in the app's dialog style; all of its content comes from
        // onCreateView.
        return new Dialog(getActivity(), R.style.MaterialAppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_banned_notice, container, false);
        Bundle b = getArguments();
        ArrayList<Integer> ids = b.getIntegerArrayList("KEY_RES_IDS");
        int dialogId = b.getInt("KEY_DIALOG_ID");
        if(ids != null) {
            // Each id must name a view in the dialog_banned_notice layout. Otherwise findViewById
            // returns null and the setOnClickListener call throws.
            for(int id : ids)
                v.findViewById(id).setOnClickListener(new DialogButtonListener(this, dialogId, id));
        }

        // タイトル設定
        titleView = (TextView) v.findViewById(R.id.dialog_title);
        if(b.containsKey("KEY_TITLE"))
            titleView.setText(b.getCharSequence("KEY_TITLE"));
        else
            titleView.setVisibility(View.GONE);

        // メッセージ設定
        messageView = (TextView) v.findViewById(R.id.dialog_message);
        if(b.containsKey("KEY_MESSAGE")){
            // LinkMovementMethod makes link spans in the message clickable.
            MovementMethod method = LinkMovementMethod.getInstance();
            messageView.setMovementMethod(method);
            messageView.setText(b.getCharSequence("KEY_MESSAGE"));
        }
        else
            messageView.setVisibility(View.GONE);

        // ボタン設定以下同様
        positiveText = (TextView) v.findViewById(R.id.dialog_positive_text);
        positiveCard = (CardView) v.findViewById(R.id.dialog_positive);
        if(b.containsKey("KEY_POSITIVE"))
            positiveText.setText(b.getCharSequence("KEY_POSITIVE"));
        else
            positiveCard.setVisibility(View.GONE);

        negativeText = (TextView) v.findViewById(R.id.dialog_negative_text);
        negativeCard = (CardView) v.findViewById(R.id.dialog_negative);
        if(b.containsKey("KEY_NEGATIVE"))
            negativeText.setText(b.getCharSequence("KEY_NEGATIVE"));
        else
            negativeCard.setVisibility(View.GONE);

        // newInstance always writes this key, so a dialog built there always gets its cancelable
        // flag. The default from DialogParams is true.
        if(b.containsKey("KEY_CANCELABLE")) {
            boolean cancelable = b.getBoolean("KEY_CANCELABLE");
            setCancelable(cancelable);
        }
        // The positive card starts disabled until the box is checked, whether or not the card is
        // visible.
        positiveCard.setEnabled(false);
        positiveCard.setCardBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.rocku_button_state_disable));

        // Check Box
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.dialog_checkbox);
        // The box is unchecked before the listener is attached, so this call fires no change
        // event.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new AgreeCheckListener(this, checkBox));
        return v;
    }


}
