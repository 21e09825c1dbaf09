/*
 * Caches community data such as chat rooms and messages, room members, boards, threads,
 * notifications, friends, media, profiles, histories and blocked users as JSON in content-provider
 * tables, and reads it back. Each stored row keeps the whole JSON object as text in a body column,
 * next to a few fields copied into their own columns so queries can filter, sort and group on
 * them. The write helpers turn JSON into ContentValues and the read helpers parse body back into
 * JSONObjects. The public methods pick the table, key columns and filters for each kind of data.
 * Every call builds its own CommunityContentProvider from the stored Context. Paging, grouping and
 * counting options travel in the query string of the content URI.
 */
package com.lanvanex.rockuapps.community;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import com.lanvanex.rockuapps.community.core.FeedActionItem;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state but the Context, so an instance can be created wherever a Context is at hand.
 */
public class CommunityRepository {
    /**
     * Package-visible. Every provider instance this class creates is built from it.
     */
    Context context;
    public CommunityRepository(Context context) {
        this.context = context;
    }

    /**
     * Runs a query on one table and returns each row's body parsed as JSON. Rows whose body does
     * not parse are logged and dropped, so the result can be shorter than the cursor. It returns
     * an empty array, never null, when the cursor is null or has no rows. The table argument may
     * carry query-string options, as in getNotifications.
     */
    private JSONArray queryJsonArray(String table, String where, String[] whereArgs) {
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + table);
        Cursor c = new CommunityContentProvider(context).query(uri, null, where, whereArgs, null);
        JSONArray result = new JSONArray();

        while (c != null && c.moveToNext()) {
            try {
                JSONObject obj = new JSONObject(c.getString(c.getColumnIndex("body")));
                // getColumnIndex returns -1 when the cursor has no id column. The row's id is
                // copied into the object only when that column exists, and it overwrites any id
                // already in the body.
                if (c.getColumnIndex("id") >= 0) {
                    obj.put("id", c.getLong(c.getColumnIndex("id")));
                }
                result.put(obj);
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * Inserts one row per array element. idKey, parentIdKey and indexKeys pick the extra columns,
     * and body always holds the full JSON text. The try wraps the whole loop, so the first element
     * that throws JSONException stops the rest of the array. Elements already inserted stay
     * stored.
     */
    private void insertArray(JSONArray jsonArray, String idKey, String parentIdKey, String parentId, String[] indexKeys, String table) {
        try {
            Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + table);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                if (idKey != null) {
                    // A string id is stored as is. Any other value is read with getLong and turned
                    // into text, so 42 becomes "42". A value that is neither a string nor a number
                    // throws.
                    Object id = json.get(idKey);
                    if (id instanceof String) {
                        values.put(idKey, (String)id);
                    } else {
                        values.put(idKey, String.valueOf(json.getLong(idKey)));
                    }
                }
                if (parentIdKey != null) {
                    // Every element gets the same parent id from the caller, such as the room or
                    // media it belongs to.
                    values.put(parentIdKey, parentId);
                }
                if (indexKeys != null) {
                    for (String key : indexKeys) {
                        // "¥" separates the path to a nested JSON value
                        String[] keys = key.split("¥");
                        JSONObject obj = json;
                        for (int nest=0; nest<keys.length-1; nest++) {
                            obj = obj.getJSONObject(keys[nest]);
                        }
                        // The column name keeps the "¥" separators. For "thread¥message¥id" the
                        // loop walks json.thread.message and stores its id under the column named
                        // "thread¥message¥id". A missing step on that path throws and ends the
                        // whole batch.
                        values.put(key, String.valueOf(obj.get(keys[keys.length - 1])));
                    }
                }
                values.put("body", json.toString());
                new CommunityContentProvider(context).insert(uri, values);
            }
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }

    /**
     * Single-object form of insertArray with the same column rules. A JSONException here is logged
     * at error level and nothing is inserted for this object.
     */
    private void insertObject(JSONObject json, String idKey, String parentIdKey, String parentId, String[] indexKeys, String table) {
        try {
            Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + table);
            ContentValues values = new ContentValues();
            if (idKey != null) {
                Object id = json.get(idKey);
                if (id instanceof String) {
                    values.put(idKey, (String)id);
                } else {
                    values.put(idKey, String.valueOf(json.getLong(idKey)));
                }
            }
            if (parentIdKey != null) {
                values.put(parentIdKey, parentId);
            }
            if (indexKeys != null) {
                for (String key : indexKeys) {
                    String[] keys = key.split("¥");
                    JSONObject obj = json;
                    for (int nest=0; nest<keys.length-1; nest++) {
                        obj = obj.getJSONObject(keys[nest]);
                    }
                    values.put(key, String.valueOf(obj.get(keys[keys.length - 1])));
                }
            }
            values.put("body", json.toString());
            new CommunityContentProvider(context).insert(uri, values);
        } catch (JSONException e) {
            RockuLog.logError(e.getMessage());
        }
    }

    /**
     * Returns the body of the last matching row as a JSONObject, because each row overwrites
     * result. It returns null when nothing matches or the last body does not parse. Unlike
     * queryJsonArray, it does not add the id column.
     */
    private JSONObject queryJsonObject(String table, String where, String[] whereArgs) {
        JSONObject result = null;
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + table);
        Cursor c = new CommunityContentProvider(context).query(uri, null, where, whereArgs, null);
        while (c != null && c.moveToNext()) {
            try {
                result = new JSONObject(c.getString(c.getColumnIndex("body")));
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * Builds the same columns as insertArray but hands each row to the provider's insertRow
     * instead of insert. The insert helpers use nested keys as column names as written; this
     * method replaces "¥" with "_" in those names.
     */
    private void upsertArray(JSONArray jsonArray, String idKey, String parentIdKey, String parentId, String[] indexKeys, String table) {
        try {
            Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + table);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                if (idKey != null) {
                    Object id = json.get(idKey);
                    if (id instanceof String) {
                        values.put(idKey, (String)id);
                    } else {
                        values.put(idKey, String.valueOf(json.getLong(idKey)));
                    }
                }
                if (parentIdKey != null) {
                    values.put(parentIdKey, parentId);
                }
                if (indexKeys != null) {
                    for (String key : indexKeys) {
                        String[] keys = key.split("¥");
                        JSONObject obj = json;
                        for (int nest=0; nest<keys.length-1; nest++) {
                            obj = obj.getJSONObject(keys[nest]);
                        }
                        // For "thread¥message¥id" this gives the column thread_message_id, the
                        // name getNotifications groups by.
                        String keyName = key.replace("¥", "_");
                        values.put(keyName, String.valueOf(obj.get(keys[keys.length - 1])));
                    }
                }
                values.put("body", json.toString());
                new CommunityContentProvider(context).insertRow(uri, values);
            }
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }

    /**
     * Builds every ContentValues first and then passes the whole batch to the provider's
     * bulkInsert in one call. A JSONException in any element is thrown before bulkInsert runs, so
     * nothing from this array is stored.
     */
    private void bulkInsertArray(JSONArray jsonArray, String idKey, String parentIdKey, String parentId, String[] indexKeys, String table) {
        try {
            CommunityContentProvider communityContentProvider = new CommunityContentProvider(context);
            List<ContentValues> contentValuesList = new ArrayList<>();
            Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + table);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                if (idKey != null) {
                    Object id = json.get(idKey);
                    if (id instanceof String) {
                        values.put(idKey, (String)id);
                    } else {
                        values.put(idKey, String.valueOf(json.getLong(idKey)));
                    }
                }
                if (parentIdKey != null) {
                    values.put(parentIdKey, parentId);
                }
                if (indexKeys != null) {
                    for (String key : indexKeys) {
                        String[] keys = key.split("¥");
                        JSONObject obj = json;
                        for (int nest=0; nest<keys.length-1; nest++) {
                            obj = obj.getJSONObject(keys[nest]);
                        }
                        values.put(key, String.valueOf(obj.get(keys[keys.length - 1])));
                    }
                }
                values.put("body", json.toString());
                contentValuesList.add(values);
            }
            communityContentProvider.bulkInsert(uri, contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
    }

    /**
     * Deletes the history row whose id matches. An unknown id deletes nothing.
     */
    public void deleteHistory(String id) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/histories"),
                "id = ?", new String[] {id});
    }

    public JSONArray getNotifications() {
        // Passes groupBy in the URI so the provider receives thread_message_id and type as
        // grouping columns.
        return queryJsonArray("notifications?groupBy=thread_message_id,type", null, null);
    }

    /**
     * Loads every cached friend and keeps those whose status equals the argument. A friend without
     * an integer status is logged and skipped.
     */
    public JSONArray getFriendsByStatus(int status) {
        JSONArray result = queryJsonArray("friends", null, null);
        JSONArray filtered = new JSONArray();
        for (int i=0; i<result.length(); i++) {
            try {
                JSONObject friend = result.getJSONObject(i);
                if (friend.getInt("status") == status) {
                    filtered.put(friend);
                }
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        return filtered;
    }

    /**
     * The offset and limit go into the URI as "limit=offset,limit". For example, offset 20 and
     * limit 10 give "histories?limit=20,10". Rows are sorted by duration, newest value first. The
     * projection is an empty array, not null.
     */
    public JSONArray getHistories(int offset, int limit) {
        String limitSql = String.format("histories?limit=%d,%d", offset, limit);
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + limitSql);
        Cursor c = new CommunityContentProvider(context).query(uri, new String[]{}, null, null, "duration DESC");
        JSONArray result = new JSONArray();
        while (c != null && c.moveToNext()) {
            try {
                JSONObject obj = new JSONObject(c.getString(c.getColumnIndex("body")));
                result.put(obj);
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    public JSONArray getChatRooms(long max, long min, Long limit) {
        // With a null limit, no limit option is added to the URI.
        String limitSql = limit == null ? "chat_rooms" : "chat_rooms?limit=" + limit;
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + limitSql);

        // index is an SQL keyword, so it is quoted. Both bounds are inclusive, so max 50 and min
        // 41 select indexes 41 through 50, newest first.
        String where = "\"index\" <= ? and \"index\" >= ?";
        Cursor c = new CommunityContentProvider(context)
                .query(uri, null, where, new String[]{String.valueOf(max), String.valueOf(min)}, "\"index\" desc");
        JSONArray result = new JSONArray();

        while (c != null && c.moveToNext()) {
            try {
                JSONObject obj = new JSONObject(c.getString(c.getColumnIndex("body")));
                result.put(obj);
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        if (c != null) {
            c.close();
        }

        return result;
    }

    /**
     * Returns up to limit messages, newest id first. limit is appended to the URI unchecked.
     * before must parse as a long; a null or non-numeric value throws NumberFormatException.
     */
    public JSONArray getChatMessagesPaged(String roomId, String before, String limit) {
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "chat_messages?limit=" + limit);
        String where = "";
        List<String> ids = new ArrayList<>();
        CommunityContentProvider communityContentProvider = new CommunityContentProvider(context);
        // A null or empty roomId leaves out the room filter, so messages from every room are
        // returned.
        if (roomId != null && !roomId.equals("")) {
            where += "room_id = ?";
            ids.add(roomId);
        }
        // A before of 0 or less means no upper bound. For roomId "r1" and before "500", where is
        // "room_id = ? and id < ?" with args ["r1", "500"]. For before "500" alone it is "id < ?".
        if (Long.valueOf(before) > 0) {
            where += where.equals("") ? "id < ?" : " and id < ?";
            ids.add(String.valueOf(before));
        }

        // When neither filter applies, the selection is an empty string with no arguments.
        Cursor c = communityContentProvider
                .query(uri, null, where, ids.toArray(new String[ids.size()]), "id desc");
        JSONArray result = new JSONArray();
        while (c != null && c.moveToNext()) {
            try {
                JSONObject obj = new JSONObject(c.getString(c.getColumnIndex("body")));
                result.put(obj);
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        if (c != null) {
            c.close();
        }

        return result;
    }

    public JSONObject getMedia(String id) {
        // Returns null when the media id is not cached.
        return queryJsonObject("media", "id = ?", new String[] {id});
    }

    public JSONObject getBoard(String mediaId, String id) {
        // A board matches only when both its media id and its own id match.
        return queryJsonObject("boards", "media_id = ? and id = ?", new String[] {mediaId, id});
    }

    /**
     * Wraps task in a DelayedCallbackRunner, together with this repository, a provider and a
     * Handler on the main looper, and starts it with CommunityApi.runInBackground. The Handler is
     * created on the calling thread but bound to the main thread's Looper, so work posted to it
     * runs on the UI thread.
     */
    public void runTask(Runnable task) {
        final Handler handler = new Handler(android.os.Looper.getMainLooper());
        final CommunityContentProvider communityContentProvider = new CommunityContentProvider(context);
        CommunityApi.runInBackground(new DelayedCallbackRunner(this, communityContentProvider, task, handler));
    }

    public void saveRoomUsers(String roomId, JSONArray users) {
        // Room users have no id column. Each user row is tied to roomId, and user_id and the
        // timestamps are copied into columns.
        insertArray(users, null, "room_id", roomId, new String[]{"user_id", "created_at", "updated_at"}, "room_users");
    }

    /**
     * Wraps the report in a one-element array so it goes through insertArray with id as the key
     * column.
     */
    public void saveReport(String id, boolean status) {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            json.put("id", id);
            json.put("reported", status);
            jsonArray.put(json);
        } catch (Exception e) {
            RockuLog.logDebug(e.getMessage());
        }
        // If id is null, put removes the key, so insertArray's json.get("id") throws and no report
        // is stored.
        insertArray(jsonArray, "id", null, null, null, "reports");
    }

    public void saveNotifications(JSONArray notifications) {
        // Stores the thread id nested under thread.message in its own column, next to checked,
        // type and the timestamps.
        insertArray(notifications, "id", null, null, new String[]{"checked", "thread¥message¥id", "type", "created_at", "updated_at"}, "notifications");
    }

    /**
     * Stamps each friend with the given status before saving. The objects in the caller's array
     * are changed in place.
     */
    public void saveFriends(JSONArray friends, int status) {
        for (int i=0; i<friends.length(); i++) {
            try {
                JSONObject obj = friends.getJSONObject(i);
                // accumulate stores a plain value only when status is absent; an existing status
                // becomes an array. getFriendsByStatus and getFriendStatus read status with
                // getInt.
                obj.accumulate("status", status);
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        // Friends are keyed by user_id, not id, which is the column deleteFriend and
        // getFriendStatus filter on.
        insertArray(friends, "user_id", null, null, new String[]{"created_at", "updated_at"}, "friends");
    }

    public void saveBoards(JSONArray boards, String mediaId) {
        // Each board is linked to mediaId through the media_id column, which getBoards and
        // getBoard filter on.
        insertArray(boards, "id", "media_id", mediaId, new String[]{"created_at", "updated_at"}, "boards");
    }

    public void saveChatRoom(JSONObject chatRoom) {
        // Copying index into its own column is what lets getChatRooms filter and sort rooms by it.
        insertObject(chatRoom, "id", null, null, new String[]{"index", "created_at", "updated_at"}, "chat_rooms");
    }

    public void saveThread(JSONObject thread, String boardId) {
        // The board_id column links the thread to its board. The index column feeds
        // getMaxThreadIndex.
        insertObject(thread, "id", "board_id", boardId, new String[]{"index", "created_at", "updated_at"}, "threads");
    }

    public JSONArray getBoards(String mediaId) {
        return queryJsonArray("boards", "media_id = ?", new String[] {mediaId});
    }

    public JSONObject getThread(String boardId, String id) {
        return queryJsonObject("threads", "id = ? and board_id = ?", new String[] {id, boardId});
    }

    public void clearNotifications() {
        // A null selection deletes every cached notification.
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "notifications"),
                null, null);
    }

    public void upsertNotifications(JSONArray notifications) {
        // Unlike saveNotifications, this goes through upsertArray, so the nested thread id column
        // is named thread_message_id.
        upsertArray(notifications, "id", null, null, new String[]{"checked", "thread¥message¥id", "type", "created_at", "updated_at"}, "notifications");
    }

    public void upsertThreads(JSONArray threads, String boardId) {
        insertArray(threads, "id", "board_id", boardId, new String[]{"index", "created_at", "updated_at"}, "threads");
    }

    /**
     * Puts the single profile into an array so the shared insertArray path builds its columns.
     */
    public void saveUserProfile(JSONObject user) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(user);
        insertArray(jsonArray, "id", null, null, new String[]{"created_at", "updated_at"}, "users_prof");
    }

    /**
     * The insert runs after the try, so a JSONException partway through still inserts whatever
     * values were set before it.
     */
    public void saveRoomImage(JSONObject image, String roomId) {
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "room_images");
        ContentValues values = new ContentValues();
        try {
            Object id = image.get("id");
            if (id instanceof String) {
                values.put("id", (String)id);
            } else {
                values.put("id", String.valueOf(image.getLong("id")));
            }
            values.put("room_id", roomId);
            for (String key : new String[]{"created_at", "updated_at"}) {
                String[] keys = key.split("¥");
                JSONObject obj = image;
                for (int nest=0; nest<keys.length-1; nest++) {
                    obj = obj.getJSONObject(keys[nest]);
                }
                values.put(key, String.valueOf(obj.get(keys[keys.length - 1])));
            }
            // Without image_url, neither URL column is set. Without thumbnail_url, the full image
            // URL is used as the thumbnail, so both columns hold the same link.
            if (image.has("image_url")) {
                values.put("image_url", image.getString("image_url"));
                if (image.has("thumbnail_url")) {
                    values.put("thumbnail_url", image.getString("thumbnail_url"));
                } else {
                    values.put("thumbnail_url", image.getString("image_url"));
                }
            }
        } catch (JSONException e) {
            RockuLog.logDebug(e.getMessage());
        }
        new CommunityContentProvider(context).insert(uri, values);
    }

    public JSONArray getAllMedia() {
        return queryJsonArray("media", null, null);
    }

    public JSONArray getThreads(String boardId) {
        // Returns every cached thread for the board with no ordering, unlike getChatMessagesPaged.
        return queryJsonArray("threads", "board_id = ?", new String[] {boardId});
    }

    public void bulkSaveMedia(JSONArray media) {
        // Uses the single bulkInsert path, so one bad element leaves the whole media batch
        // unsaved.
        bulkInsertArray(media, "id", null, null, new String[]{"created_at", "updated_at"}, "media");
    }

    public void saveHistory(JSONObject data) {
        // Copies duration into a column; getHistories sorts by it and purgeOldHistories compares
        // it with a millisecond cutoff.
        insertObject(data, "id", null, null, new String[]{"duration"}, "histories");
    }

    /**
     * Counts messages with checked = 0. Passing a null roomId counts unread messages across all
     * rooms. Returns 0 when the cursor is null or empty.
     */
    public int countUnread(String roomId) {
        // count=true in the URI asks the provider for an aggregate row, read from its count column
        // below.
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "chat_messages?count=true");
        CommunityContentProvider communityContentProvider = new CommunityContentProvider(context);
        Cursor c;
        if (roomId != null) {
            c = communityContentProvider.query(uri, null, "checked = 0 and room_id = ?", new String[]{roomId}, null);
        } else {
            c = communityContentProvider.query(uri, null, "checked = 0", null, null);
        }
        int result = 0;

        if (c != null && c.moveToNext()) {
            result = c.getInt(c.getColumnIndex("count"));
        }
        if (c != null) {
            c.close();
        }

        return result;
    }
    /**
     * Trims the cache by age. Boards, threads, messages and cached images go after 7 days, and
     * friends after 1 minute. Notifications are trimmed by the limit and limitBy options in the
     * URI.
     */
    public void purgeOldData() {
        CommunityContentProvider communityContentProvider = new CommunityContentProvider(context);
        // purge old boards
        communityContentProvider.delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "boards"),
                "updated_at < " + "datetime('now', '-7 days')", null);

        // purge old threads
        communityContentProvider.delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "threads"),
                "updated_at < " + "datetime('now', '-7 days')", null);

        // purge old messages
        communityContentProvider.delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "messages"),
                "updated_at < " + "datetime('now', '-7 days')", null);

        // purge old notifications
        int limit = 200;
        // No selection is given. How many notifications survive depends on how the provider
        // applies limit=200 and limitBy=updated_at.
        communityContentProvider.delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "notifications" +
                        "?limit=" + limit + "&limitBy=updated_at"),
                null, null);

        // purge old friends
        communityContentProvider.delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "friends"),
                "updated_at < " + "datetime('now', '-1 minutes')", null);

        // Cached images age out by created_at, while the tables above use updated_at. These are
        // plain text comparisons against SQLite's datetime() output.
        communityContentProvider.delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "image_cache"),
                "created_at < " + "datetime('now', '-7 days')", null);
    }

    public void saveChatRooms(JSONArray data) {
        // Stores chat rooms one by one through insertArray, with the same columns saveChatRoom
        // uses.
        insertArray(data, "id", null, null, new String[]{"index", "created_at", "updated_at"}, "chat_rooms");
    }

    public JSONObject getChatRoom(String chatRoomId) {
        // Returns null when the room is not cached.
        return queryJsonObject("chat_rooms", "id = ?", new String[] {chatRoomId});
    }

    public void clearFriends() {
        // A null selection deletes every cached friend.
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "friends"),
                null, null);
    }

    public void saveChatMessages(JSONArray data) {
        // The checked column copied here is what countUnread filters on.
        insertArray(data, "id", null, null, new String[]{"checked", "created_at", "updated_at"}, "chat_messages");
    }

    /**
     * Returns the highest cached message id across all rooms, or Long.MIN_VALUE when no message is
     * cached.
     */
    public long getLastMessageId() {
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "chat_messages?limit=1");
        Cursor c = new CommunityContentProvider(context).query(uri, null, null, null, "id desc");
        long id = Long.MIN_VALUE;

        if (c != null && c.moveToNext()) {
            id = c.getLong(c.getColumnIndex("id"));
        }
        if (c != null) {
            c.close();
        }

        return id;
    }

    /**
     * Returns the newest message in the room by id, or null when the room has no cached message or
     * its body does not parse.
     */
    public JSONObject getLastMessage(String roomId) {
        JSONObject message = null;
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "chat_messages?limit=1");
        Cursor c = new CommunityContentProvider(context).query(uri, null, "room_id = ?", new String[]{roomId}, "id desc");

        if (c != null && c.moveToNext()) {
            try {
                message = new JSONObject(c.getString(c.getColumnIndex("body")));
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        if (c != null) {
            c.close();
        }

        return message;
    }

    public JSONArray getChatMessages(String roomId) {
        // Returns every cached message of the room with no paging or ordering.
        return queryJsonArray("chat_messages", "room_id = ?", new String[] {roomId});
    }

    public void clearHistories() {
        // A null selection deletes every history row.
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "histories"),
                null, null);
    }

    public JSONArray getRoomUsers(String roomId) {
        // Returns one JSON object per member row of the room, or an empty array when none are
        // cached.
        return queryJsonArray("room_users", "room_id = ?", new String[] {roomId});
    }

    public void purgeOldHistories() {
        // The product is 1,209,600,000 ms, which is 14 days. It is computed in int arithmetic,
        // which this value fits, and then subtracted from the current epoch time. Histories whose
        // duration is below that cutoff are deleted.
        long since = System.currentTimeMillis() - 14 * 24 * 3600 * 1000;
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "histories"),
                "duration < ?", new String[] {String.valueOf(since)});
    }

    /**
     * Deletes the friend whose user_id matches.
     */
    public void deleteFriend(String userId) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "friends"),
                "user_id = ?", new String[] {userId});
    }

    /**
     * Queries the database from CommunityApi directly instead of going through the provider. MAX
     * yields one row, so the loop reads that single value. The result stays 0 only if the cursor
     * has no row.
     */
    public long getMaxThreadIndex(String boardId) {
        Cursor cursor = CommunityApi.getDatabase().getWritableDatabase()
                .rawQuery("SELECT MAX(\"index\") AS max_index FROM threads WHERE board_id=?",
                new String[] {boardId});
        long max = 0;
        if (cursor.moveToFirst()) {
            do {
                max = cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return max;
    }

    /**
     * Returns -1 when the friend is not cached or has no integer status.
     */
    public int getFriendStatus(String id) {
        JSONObject data = queryJsonObject("friends", "user_id = ?", new String[] {id});
        if (data != null) {
            try {
                return data.getInt("status");
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Deletes every member row of the given room.
     */
    public void deleteRoomUsers(String id) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "room_users"),
                "room_id = ?", new String[] {id});
    }

    /**
     * Deletes only the chat_rooms row. Its members and messages are removed by deleteRoomUsers and
     * deleteChatMessages.
     */
    public void deleteChatRoom(String id) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "chat_rooms"),
                "id = ?", new String[] {id});
    }

    /**
     * The argument is a room id, so this deletes every cached message in that room.
     */
    public void deleteChatMessages(String id) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "chat_messages"),
                "room_id = ?", new String[] {id});
    }

    /**
     * Deletes the media row whose id matches.
     */
    public void deleteMedia(String id) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "media"),
                "id = ?", new String[] {id});
    }

    /**
     * Matches on id alone, so the board the thread belongs to does not matter here.
     */
    public void deleteThread(String id) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "threads"),
                "id = ?", new String[] {id});
    }

    /**
     * Looks for a two-member room that includes the given user. Rooms are grouped with their
     * member count and walked from the smallest count up. Rooms with one member are passed over.
     */
    public JSONObject findDirectRoom(String user) {
        JSONObject chatRoom = null;
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "room_users?groupBy=room_id&count=true");
        Cursor c = new CommunityContentProvider(context).query(uri, null, null, null, "count asc");
        long roomId = 0;
        while (c != null && c.moveToNext()) {
            // A count of 2 is re-checked against the actual member rows before the room is
            // accepted.
            if (c.getLong(c.getColumnIndex("count")) == 2) {
                roomId = c.getLong(c.getColumnIndex("room_id"));
                JSONArray users = getRoomUsers(String.valueOf(roomId));
                try {
                    if (users.length() == 2 &&
                            (users.getJSONObject(0).getString("user_id").equals(user) ||
                                    users.getJSONObject(1).getString("user_id").equals(user))) {
                        JSONArray chatRooms = queryJsonArray("chat_rooms", "id = ?", new String[] {String.valueOf(roomId)});
                        if (chatRooms.length() < 1) {
                            // A two-member room with no cached chat_rooms row is skipped, and the
                            // search goes on to the next room.
                            continue;
                        }
                        chatRoom = chatRooms.getJSONObject(0);
                        break;
                    }
                } catch (JSONException e) {
                    RockuLog.logDebug(e.getMessage());
                }
            } else if (c.getLong(c.getColumnIndex("count")) > 2) {
                // Since counts ascend, the first count above 2 means no two-member rooms remain,
                // so the loop stops.
                break;
            }
        }
        if (c != null) {
            c.close();
        }

        // Returns null when no cached room matches.
        return chatRoom;
    }

    /**
     * Same search as findDirectRoom, but it reads the member list of every grouped room and never
     * stops early on count. The member list itself must hold exactly two rows, one of them the
     * user. Rooms without a cached chat_rooms row are passed over.
     */
    public JSONObject findDirectRoomChecked(String user) {
        JSONObject chatRoom = null;
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "room_users?groupBy=room_id&count=true");
        Cursor c = new CommunityContentProvider(context).query(uri, null, null, null, "count asc");
        long roomId = 0;
        while (c != null && c.moveToNext()) {
                roomId = c.getLong(c.getColumnIndex("room_id"));
                JSONArray users = getRoomUsers(String.valueOf(roomId));
                if (users != null) {
                    try {
                        if (users.length() == 2 &&
                                (users.getJSONObject(0).getString("user_id").equals(user) ||
                                        users.getJSONObject(1).getString("user_id").equals(user))) {
                            JSONArray chatRooms = queryJsonArray("chat_rooms", "id = ?", new String[]{String.valueOf(roomId)});
                            if (chatRooms != null && chatRooms.length() >= 1) {
                                chatRoom = chatRooms.getJSONObject(0);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        RockuLog.logDebug(e.getMessage());
                    }
                }
        }
        if (c != null) {
            c.close();
        }

        return chatRoom;
    }

    public JSONObject getUserProfile(String id) {
        // Returns null when no profile with that id is cached.
        return queryJsonObject("users_prof", "id = ?", new String[] {id});
    }

    /**
     * Returns image URLs and thumbnail URLs as two arrays of equal length in cursor order. Index i
     * of each array belongs to the same stored image. Both arrays are empty when the room has no
     * images.
     */
    public Pair<String[], String[]> getRoomImages(String roomId) {
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "room_images");
        Cursor c = new CommunityContentProvider(context).query(uri, null, "room_id = ?", new String[]{roomId}, null);
        List<String> images = new ArrayList<>();
        List<String> thumbnails = new ArrayList<>();
        while (c != null && c.moveToNext()) {
            images.add(c.getString(c.getColumnIndex("image_url")));
            thumbnails.add(c.getString(c.getColumnIndex("thumbnail_url")));
        }
        if (c != null) {
            c.close();
        }
        return new Pair<>(
                images.toArray(new String[images.size()]),
                thumbnails.toArray(new String[thumbnails.size()])
        );
    }

    /**
     * Inserts a row with only user_id set. No body or other column is written.
     */
    public void addBlockedUser(String userId) {
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "blocking_users");
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        new CommunityContentProvider(context).insert(uri, values);
    }

    /**
     * True when at least one blocking row holds the user id. The loop keeps the last non-null
     * value it reads.
     */
    public boolean isUserBlocked(String userId) {
        String id = null;
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "blocking_users");
        Cursor c = new CommunityContentProvider(context).query(uri, null,"user_id = ?", new String[]{userId}, null);
        while (c != null && c.moveToNext()) {
            id = c.getString(c.getColumnIndex("user_id"));
        }
        if (c != null) {
            c.close();
        }
        return id != null;
    }
    /**
     * Deletes the blocking row for that user id.
     */
    public void removeBlockedUser(String userId) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "blocking_users"),
                "user_id = ?", new String[] {userId});
    }
    /**
     * Deletes every member row of the given room.
     */
    public void clearRoomUsers(String roomId) {
        new CommunityContentProvider(context).delete(
                Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "room_users"),
                "room_id = ?", new String[] {roomId});
    }
    /**
     * Allows a friend request unless the cached profile has friend_requestable equal to 0. A
     * missing profile or a missing flag gives true, and so does a flag that getInt cannot read.
     */
    public boolean canRequestFriend(String id) {
        boolean result = true;
        JSONObject data = queryJsonObject("users_prof", "id = ?", new String[] {id});
        if (data != null) {
            try {
                if (data.has("friend_requestable") && data.getInt("friend_requestable") == 0) {
                    result = false;
                }
            } catch (JSONException e) {
                RockuLog.logDebug(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Builds a FeedActionItem from the first history row with the given id. It returns null when
     * no row matches or when parsing or construction throws. The cursor is closed inside the try
     * as well as after it.
     */
    public FeedActionItem getHistory(String id) {
        FeedActionItem item = null;
        Uri uri = Uri.parse("content://com.lanvanex.konect.sdk.CommunityContentProvider/" + "histories");
        Cursor c = new CommunityContentProvider(context).query(uri, new String[]{}, "id = ?", new String[]{id}, null);
        if (c != null && c.getCount() > 0) {
            try {
                c.moveToFirst();
                String data = c.getString(c.getColumnIndex("body"));
                c.close();
                item = new FeedActionItem(new JSONObject(data));
            } catch (Exception e) {
                RockuLog.logError(e.getMessage());
            }
        } else {
            RockuLog.logInfo("cursor null");
        }

        if (c != null) {
            c.close();
        }
        return item;
    }


}
