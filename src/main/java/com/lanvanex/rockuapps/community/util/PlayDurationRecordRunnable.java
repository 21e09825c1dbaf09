/*
 * Rewrites the history entry stored under key. It reads the current entry, deletes it, and saves a
 * new JSON record built from the feed item. That record adds the current time, a previous time,
 * the game id and icon, a comment and the action type. Nothing is returned; the repository holds
 * the result.
 */
package com.lanvanex.rockuapps.community.util;

import android.content.Context;

import com.lanvanex.rockuapps.community.CommunityRepository;
import com.lanvanex.rockuapps.community.core.FeedActionItem;
import com.lanvanex.rockuapps.community.core.FeedItem;
import com.lanvanex.rockuapps.community.core.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayDurationRecordRunnable implements Runnable {
    final Context context;
    final String key;
    final int actionType;
    final FeedItem recordBuilder;
    final GameInfo game;
    final String comment;

    PlayDurationRecordRunnable(Context context, String key, int actionType, FeedItem recordBuilder, GameInfo game, String comment) {
        this.context = context;
        this.key = key;
        this.actionType = actionType;
        this.recordBuilder = recordBuilder;
        this.game = game;
        this.comment = comment;
    }

    @Override
    public void run() {
        CommunityRepository apiClient = new CommunityRepository(context);
        FeedActionItem oldEntry = apiClient.getHistory(key);
        // keep the previous entry's values when it had a non-zero action type and the new one has none
        boolean oldFlag = oldEntry != null && actionType == 0 && oldEntry.getActionType() != 0;

        // The old entry is removed before the new record is built, so if toJson or a put throws,
        // the key is left with no entry.
        apiClient.deleteHistory(key);

        try {
            JSONObject json = recordBuilder.toJson();
            json.put("duration", System.currentTimeMillis());
            // Example: an old entry with action type 2 and a new action type of 0 take
            // old_duration, comment and action_type from the old entry. In every other case
            // old_duration is the current time, and comment and action_type are the new values.
            json.put("old_duration", oldFlag ? oldEntry.getDuration() : System.currentTimeMillis());
            // Without a game, both game_id and game_icon are stored as empty strings.
            String gameId = "";
            String gameIcon = "";
            if (game != null) {
                gameId = String.valueOf(game.getId());
                gameIcon = game.getIcon();
            }
            json.put("game_id", gameId);
            json.put("game_icon", gameIcon);
            json.put("comment", oldFlag ? oldEntry.getComment() : comment);
            json.put("action_type", oldFlag ? oldEntry.getActionType() : actionType);
            apiClient.saveHistory(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
