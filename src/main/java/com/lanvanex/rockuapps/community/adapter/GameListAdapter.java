/*
 * Backs a list of games, each row with a follow button. The adapter keeps the full list and a
 * separately copied visible list, and every lookup by position uses the visible list, which a
 * filter built from this adapter may change. Each row shows the game's name, its follow count with
 * digit grouping, its icon, and a follow button styled by the game's followed flag. Taps on that
 * button reach onClick, which passes the visible game and its position to the ThreadClickListener,
 * if one is set.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseAdapter implements View.OnClickListener, Filterable {

    /**
     * This list is held by reference, while visibleGames starts as a copy, so adding to or
     * removing from one does not change the other.
     */
    List<GameInfo> allGames;
    private ThreadClickListener listener;
    private Context context;
    List<GameInfo> visibleGames;
    /**
     * Groups digits in threes, so 1234567 is shown as 1,234,567 with the default locale's
     * separator.
     */
    private DecimalFormat formatter = new DecimalFormat("#,###,###");

    public GameListAdapter(Context context, List<GameInfo> allGames) {
        this.context = context;
        this.allGames = allGames;
        visibleGames = new ArrayList<GameInfo>(allGames);
    }

    public GameInfo getGame(int i) {
        return visibleGames.get(i);
    }

    /**
     * The position indexes the visible list, so after filtering it can differ from the game's
     * index in allGames. notifyDataSetChanged redraws the button in its new state.
     */
    public void setFollowing(int position, boolean following) {
        getGame(position).setFollowed(following);
        notifyDataSetChanged();
    }


    public void setListener(ThreadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return visibleGames.size();
    }

    @Override
    public Filter getFilter() {
        return new ThreadFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return getGame(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.custom_add_game_item, parent, false);
        }

        ThreadViewHolder holder = new ThreadViewHolder(this);
        holder.icon = (ImageView) v.findViewById(R.id.icon);
        holder.title = (TextView) v.findViewById(R.id.name);
        holder.subtitle = (TextView) v.findViewById(R.id.des);
        holder.card = (CardView) v.findViewById(R.id.follow);
        holder.duration = (TextView) v.findViewById(R.id.follow_title);

        // The row position is stored on the button so onClick can tell which game was tapped. It
        // is rewritten on every bind because a recycled row can show a different position.
        holder.card.setTag(position);
        holder.card.setOnClickListener(this);

        GameInfo game = visibleGames.get(position);

        holder.title.setText(game.getName());
        String followCount = String.format(context.getString(R.string.rocku_game_item_follow_title), formatter.format(game.getFollowCount()));
        holder.subtitle.setText(followCount);

        if (!StringUtils.isEmpty(game.getIcon())) {
            Picasso.with(context).load(game.getIcon()).into(holder.icon);
        }

        if (game.isFollowed()) {
            holder.duration.setText(context.getString(R.string.rocku_game_add_following_title));
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.rocku_material_primary));
            holder.duration.setTextColor(context.getResources().getColor(R.color.rocku_material_white));
        } else {
            holder.duration.setText(context.getString(R.string.rocku_game_add_follow_title));
            holder.duration.setTextColor(context.getResources().getColor(R.color.rocku_material_white));
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.rocku_button_state_disable));
        }

        v.setTag(position);

        return v;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow:
                // The tag is the Integer set in getView, and parsing its string form gives the
                // position back.
                int position = Integer.parseInt(view.getTag().toString());
                if (listener != null) {
                    listener.onItemClick(getGame(position), position);
                }
                break;
            default:
                break;
        }
    }
}
