/*
 * List adapter for friend rows. getView reuses views through the FriendViewHolder2 tag and binds
 * the item. It then either draws a stored pending status directly, or starts a
 * FriendStatusCheckTask that looks the status up in the background and sets the buttons on the UI
 * thread. The click listeners it attaches start the invite, accept and item-click flows, which
 * read back its package-visible fields. The two set*State methods give a CardView either the
 * pending look or the add look.
 */
package com.lanvanex.rockuapps.community.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TypefacedTextView;
import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.util.CommunityApi;

import java.util.List;

import org.json.JSONException;

public class FriendPickerAdapter extends ArrayAdapter<FriendListItem>
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The tasks call runOnUiThread on it and the repository is built from it, so it must be an
	 * Activity rather than a plain Context.
	 */
	Activity activity;
	OnFriendInviteListener inviteListener;
	OnFriendItemClickListener itemClickListener;
	/**
	 * Must contain parentId for avatar clicks.
	 */
	Bundle extras;
	Fragment fragment;

	public FriendPickerAdapter(OnFriendInviteListener theInviteListener, Activity theActivity, Context context, Fragment fragment, Bundle extras, int resourceId, List<FriendListItem> items)
	{
		super(context, resourceId, items);
		this.inviteListener = theInviteListener;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = theActivity;
		this.extras = extras;
		this.fragment = fragment;
	}

	private void setPendingState(CardView pendingButton)
	{
		// The button must contain a TypefacedTextView with id game_friend_add_btn_text, or the
		// cast or setText fails.
		pendingButton.setEnabled(false);
		TypefacedTextView text = (TypefacedTextView) pendingButton.findViewById(R.id.game_friend_add_btn_text);
		text.setText(R.string.rocku_chat_friendpicker_btn_pending);
		pendingButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_button_state_disable));
	}

	/**
	 * Styles the same button as the pending state but leaves it enabled, so a tap reaches
	 * FriendAcceptClickListener.
	 */
	final void setAddState(CardView pendingButton) {
		pendingButton.setEnabled(true);
		TypefacedTextView text = (TypefacedTextView) pendingButton.findViewById(R.id.game_friend_add_btn_text);
		text.setText(R.string.rocku_chat_friendpicker_btn_add);
		pendingButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.rocku_material_primary));
	}

	// Lets the callbacks of this package apply the pending state to a button.
	static void showPendingState(FriendPickerAdapter adapter, CardView pendingButton)
	{
		adapter.setPendingState(pendingButton);
	}

	public void setOnFriendItemClickListener(OnFriendItemClickListener listener)
	{
		itemClickListener = listener;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final FriendListItem item = getItem(position);
		FriendViewHolder2 viewHolder;

		if (convertView == null)
		{
			// Only new rows are inflated; recycled views reuse the holder stored in their tag.
			convertView = item.inflateView(inflater, parent);
			viewHolder = item.createViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (FriendViewHolder2) convertView.getTag();
		}

		item.bindViewHolder(viewHolder, context);

		try
		{
			viewHolder.avatar.setOnClickListener(new FriendItemClickListener2(this, item));

			// A row marked pending is drawn from its JSON alone, with no lookup and no new button
			// listeners.
			if ((item.getJsonData().has("status")) && (item.getJsonData().getString("status").equals("pending")))
			{
				viewHolder.pendingButton.setVisibility(View.VISIBLE);
				setPendingState(viewHolder.pendingButton);
				viewHolder.addButton.setVisibility(View.GONE);
			}
			else
			{
				// Each bind creates its own repository and background task, and
				// FriendStatusUiUpdater applies the result on the UI thread.
				final CommunityRepository userHelper = new CommunityRepository(activity);
				CommunityApi.runInBackground(new FriendStatusCheckTask(this, userHelper, item, viewHolder));

				viewHolder.addButton.setOnClickListener(new FriendInviteClickListener(this, item));

				viewHolder.pendingButton.setOnClickListener(new FriendAcceptClickListener(this, item, viewHolder));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
}
