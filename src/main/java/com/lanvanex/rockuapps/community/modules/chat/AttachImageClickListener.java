/*
 * Handles taps on the attach-image control of the chat screen: it clears the fragment's pending
 * image and image file, then asks the system for an app that can pick image content, and shows a
 * toast when no such app is installed. A second branch builds a confirmation dialog whose OK
 * button hands off to RemoveImageConfirmListener.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvanex.rockuapps.community.R;

class AttachImageClickListener implements View.OnClickListener {
    final ChatMessageFragment chatFragment;
    final ImageView imageView;

    AttachImageClickListener(ChatMessageFragment parent, ImageView imageView) {
        this.chatFragment = parent;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View arg0) {
        this.chatFragment.image = null;
        this.chatFragment.imageFile = null;
        if (this.chatFragment.imageFile == null) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try {
                // The picker is started on the host activity rather than the fragment, so the
                // chosen image arrives in the activity's onActivityResult with request code 1.
                this.chatFragment.getActivity().startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                Context context = this.chatFragment.getContext();
                Toast.makeText(
                        context, context.getString(R.string.rocku_error_app_not_found),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.chatFragment.activity);
            alert.setTitle(
                    this.chatFragment.activity.getString(R.string.rocku_confirm_remove_picture_title));
            alert.setPositiveButton(R.string.rocku_ok, new RemoveImageConfirmListener(this));
            alert.setNegativeButton(R.string.rocku_confirm_button_negative, null);
            alert.create().show();
        }
    }
}
