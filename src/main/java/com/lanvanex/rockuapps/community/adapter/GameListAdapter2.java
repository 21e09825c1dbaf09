/*
 * Shows games grouped into named sections in a sticky-header grid, each game with a follow button.
 * The constructor flattens the sections into one games list in section order; getCount, getItem
 * and getView read that list, while the header methods read the sections. Every follow button uses
 * this adapter as its click listener, and clicks are passed on with the position and game to a
 * GameFollowListener. setFollowed updates the item and redraws.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.lanvanex.rockuapps.community.AppItem;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.TypefacedTextView;
import com.lanvanex.rockuapps.community.core.NamedList;
import com.lanvanex.rockuapps.community.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  Game List
 */
public class GameListAdapter2 extends BaseAdapter
		implements View.OnClickListener, StickyGridHeadersBaseAdapter {
	private Context context;

	private GameFollowListener itemClickListener;

	/**
	 * The header methods read this list on each call, while games is built from it only once, in
	 * the constructor.
	 */
	private List<NamedList> sections;
	private List<AppItem> games;

	public GameListAdapter2(Context context, List<NamedList> data) {
		this.context = context;
		this.sections = data;
		this.games = flattenGames(data);
	}

	/**
	 * Joins the section item lists in order. For sections of 3 and 2 items this gives 5 games:
	 * positions 0-2 fall under header 0 and positions 3-4 under header 1.
	 */
	private List<AppItem> flattenGames(List<NamedList> sections) {
		List<AppItem> games = new ArrayList<>();
		for(NamedList section : sections) {
			games.addAll(section.getItems());
		}

		return games;
	}

	//
	//  Sticky Grid Header
	//
	@Override
	public int getNumHeaders() {
		return sections.size();
	}

	@Override
	public int getCountForHeader(int i) {
		return sections.get(i).getItems().size();
	}

	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.custom_game_item_header, viewGroup, false);
		}

		TextView name = (TextView) view.findViewById(R.id.text);
		name.setText(sections.get(i).getName());

		return view;
	}

	/**
	 * Changes the AppItem held at this flattened position, then redraws. An out-of-range position
	 * throws from List.get.
	 */
	public void setFollowed(int position, boolean followed) {
		AppItem item = this.games.get(position);
		item.setFollowed(followed);
		this.notifyDataSetChanged();
	}

	public void setItemClickListener(GameFollowListener listener) {
		itemClickListener = listener;
	}

	public List<AppItem> getGames() {
		return this.games;
	}

	@Override
	public int getCount() {
		return this.games.size();
	}

	@Override
	public Object getItem(int position) {
		return this.games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem game = (AppItem) getItem(position);
		Drawable icon;
		String urlIcon;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.tutorial_game_list_item, parent, false);
		}

		ImageView gameIcon = (ImageView) convertView.findViewById(R.id.tutorial_game_list_item_icon);

		CardView btnFollow = (CardView) convertView.findViewById(R.id.tutorial_game_list_item_btn);
		TypefacedTextView btnFollowText = (TypefacedTextView) convertView.findViewById(R.id.tutorial_game_list_item_btn_text);
		TextView gameName = (TextView) convertView.findViewById(R.id.tutorial_game_list_item_title);

		gameName.setText(game.getName());

		// set action to button
		btnFollow.setTag(position);
		// One listener, the adapter itself, handles every button; the position tag set just above
		// tells onClick which row was tapped.
		btnFollow.setOnClickListener(this);

		// Both states set the background and the label, so a reused row does not keep the previous
		// game's follow state.
		if (game.isFollowed()) {
			btnFollow.setCardBackgroundColor(this.context.getResources().getColor(R.color.rocku_material_primary));
			btnFollowText.setText(this.context.getResources().getString(R.string.rocku_tutorial_game_item_btn_followed));
		} else {
			btnFollow.setCardBackgroundColor(this.context.getResources().getColor(R.color.rocku_button_state_disable));
			btnFollowText.setText(this.context.getResources().getString(R.string.rocku_tutorial_game_item_btn_follow));
		}

		icon = game.getIcon();
		// A drawable already held by the item is used first. Otherwise the icon URL is loaded with
		// the camera drawable as the error image, and an empty URL leaves the view as it was.
		if (icon == null) {
			urlIcon = game.getIconUrl();
			if (!StringUtils.isEmpty(urlIcon)) {
				Picasso.with(context)
					.load(urlIcon)
					.error(R.drawable.camera)
					.fit()
					.centerCrop()
					.into(gameIcon);
			}
		} else {
			gameIcon.setImageDrawable(icon);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads back the position that getView stored in the button's tag.
		int position = Integer.parseInt(v.getTag().toString());

		switch(v.getId()) {
			case R.id.tutorial_game_list_item_btn:
				if (itemClickListener != null) {
					AppItem game = (AppItem) getItem(position);
					itemClickListener.onFollowClick(position, game);
				}
				break;

			default:
				break;
		}
	}
}
