/*
 * On click, this listener only dismisses the dialog it was built with. The owner reference is
 * stored but not used here.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ContentDetailFragment owner;

	final Dialog dialog;

	DismissClickListener(final ContentDetailFragment owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
