/*
 * Connect button handler: it pops the current back stack entry immediately, then opens profile
 * settings in the fragment's container.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.view.View;

class ConnectButtonClickListener implements View.OnClickListener
{
	final ChatConnectFragment fragment;

	ConnectButtonClickListener(ChatConnectFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		this.fragment.getFragmentManager().popBackStackImmediate();
		this.fragment.showProfileSettings();
	}
}
