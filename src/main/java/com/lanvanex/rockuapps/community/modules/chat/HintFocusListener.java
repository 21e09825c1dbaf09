/*
 * Puts the chat input hint back whenever the field loses focus; gaining focus leaves the hint
 * unchanged.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

import com.lanvanex.rockuapps.community.R;

class HintFocusListener implements View.OnFocusChangeListener {
	final ChatMessageFragment fragment;

	HintFocusListener(ChatMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		if (!b) {
			fragment.inputEditText.setHint(R.string.rocku_input_chat);
		}
	}
}
