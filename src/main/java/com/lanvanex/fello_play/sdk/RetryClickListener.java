/*
 * On tap, shows the loading layout, clears loadFailed and reposts the stored load runnable, which
 * repeats the last load with a new timestamp.
 */
package com.lanvanex.fello_play.sdk;

import android.view.View;
import android.widget.FrameLayout;

class RetryClickListener implements View.OnClickListener {
	final PaymentActivity activity;
	final FrameLayout layout;

	RetryClickListener(PaymentActivity activity, FrameLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.setVisibility(View.VISIBLE);
		activity.loadFailed = false;
		activity.handler.post(activity.loadRunnable);
	}

}
