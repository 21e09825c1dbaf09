/*
 * Row model for FriendPickerAdapter: views are inflated and held only for new rows but bound on
 * every getView. The JSON must carry user_id and may carry status.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public abstract class FriendListItem
{
	public abstract View inflateView(LayoutInflater inflater, ViewGroup container);

	public abstract FriendViewHolder2 createViewHolder(View container);

	public abstract JSONObject getJsonData();

	public abstract void bindViewHolder(FriendViewHolder2 holder, Context context);
}
