/*
 * Confirms removal of the attached image. It restores the empty attachment icon, clears the
 * fragment's image file, recomputes whether posting is allowed from the current length of the
 * chat_edit text, and closes the dialog.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanvanex.rockuapps.community.R;

class RemoveImageConfirmListener implements DialogInterface.OnClickListener {

	private final AttachImageClickListener attachListener;

	RemoveImageConfirmListener(AttachImageClickListener parent) {
		this.attachListener = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		attachListener.imageView.setImageResource(R.drawable.ic_action_new_attachment_off);
		attachListener.chatFragment.imageFile = null;
		EditText editText = (EditText) attachListener.chatFragment.activity.findViewById(R.id.chat_edit);
		attachListener.chatFragment.setPostEnabled(editText.getText().length());
		dialog.dismiss();
	}
}
