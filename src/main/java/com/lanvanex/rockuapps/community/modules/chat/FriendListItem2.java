/*
 * Row model for the friend lists: each subclass builds its own view, wraps it in a
 * FriendViewHolder, binds data into that holder and names its type.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FriendListItem2 {
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract FriendViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(final FriendViewHolder holder, Context context);

    public abstract String getType();
}
