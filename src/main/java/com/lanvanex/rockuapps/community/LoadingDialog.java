/*
 * Wraps a Dialog built from the rocku_custom_dialog layout, with a transparent background and a
 * window sized to match its parent. showDialogContent inflates a layout supplied by the caller
 * into the dialog's button container and runs an optional callback. It then sets the title if one
 * is given and shows the dialog.
 */
package com.lanvanex.rockuapps.community;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingDialog {

    Activity activity;
    Dialog dialog;

    public LoadingDialog(Activity activity){

        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.rocku_custom_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // getAttributes returns WindowManager.LayoutParams, so the cast back is exact.
        ViewGroup.LayoutParams params= dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams)params);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void showDialogContent(int layoutId, String str, Runnable callback){
        LinearLayout main_layout = (LinearLayout)dialog.findViewById(R.id.rocku_custom_dialog);
        RelativeLayout relativeLayout =(RelativeLayout) main_layout.findViewById(R.id.rocku_button_container);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View rl = inflater.inflate(layoutId, main_layout, false);

        // Each call adds another view to the container without removing earlier ones, so calling
        // twice shows both layouts.
        relativeLayout.addView(rl);
        if(callback!=null){
            // The callback runs after the layout is attached but before show, so it can find and
            // set up the inflated views.
            callback.run();
        }
        if(str!=null){
            final TextView textView =(TextView)main_layout.findViewById(R.id.rocku_dialog_title);
            textView.setText(str);
        }
        dialog.show();
    }

}
