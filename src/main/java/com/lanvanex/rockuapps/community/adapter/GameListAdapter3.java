/*
 * Lists games with an icon, a name and a formatted follow count, and reports taps on a row's
 * follow button or icon to a GameActionListener. Each clickable view carries its row position as
 * its tag, and onClick uses that tag to find the game.
 */
package com.lanvanex.rockuapps.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.core.GameInfo;
import com.lanvanex.rockuapps.community.core.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class GameListAdapter3 extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final List<GameInfo> games;
    private final GameActionListener listener;
    /**
     * Groups digits in thousands, so 1234567 becomes "1,234,567".
     */
    private final DecimalFormat formatter = new DecimalFormat("#,###,###");

    public GameListAdapter3(Context context, List<GameInfo> games, GameActionListener listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
    }

    /**
     * Removes and then inserts, so "to" is an index into the shortened list: moving 0 to 2 in [A,
     * B, C] gives [B, C, A].
     */
    public void moveGame(int from, int to) {
        GameInfo game = games.remove(from);
        games.add(to, game);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the game's own id, so ids stay stable when rows are moved.
        return games.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.custom_game_list_item, parent, false);
        }
        GameInfo game = games.get(position);

        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        ((TextView) v.findViewById(R.id.name)).setText(game.getName());
        ((TextView) v.findViewById(R.id.des)).setText(String.format(
                context.getString(R.string.rocku_game_item_follow_title), formatter.format(game.getFollowCount())));
        if (!StringUtils.isEmpty(game.getIcon())) {
            Picasso.with(context).load(game.getIcon()).into(icon);
        }

        View follow = v.findViewById(R.id.follow);
        // The tag is reset on every bind because recycled views move to other positions.
        follow.setTag(position);
        follow.setOnClickListener(this);
        icon.setTag(position);
        icon.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing when there is no listener.
        if (listener == null) {
            return;
        }
        // The tag is the Integer position set in getView.
        GameInfo game = games.get((Integer) view.getTag());
        switch (view.getId()) {
            case R.id.follow:
                listener.onFollow(game);
                break;
            case R.id.icon:
                listener.onUnfollow(game);
                break;
        }
    }
}
