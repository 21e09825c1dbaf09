/*
 * Contract for a list row: it inflates its own view and MessageViewHolder, reports a label and
 * whether it can be selected, and binds itself given a position and a selection listener.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract interface ChatItem
{
	public abstract View inflateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup);

	public abstract MessageViewHolder createViewHolder(View paramView);

	public abstract String getLabel();

	public abstract boolean isSelectable();

	public abstract void bindViewHolder(MessageViewHolder paramMessageViewHolder, Context paramContext, int paramInt, OnMessageSelectedListener paramOnMessageSelectedListener);
}
