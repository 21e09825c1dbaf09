/*
 * Turns a content URI into a compiled SQLite insert or delete for one of sixteen cache tables. A
 * shared UriMatcher maps each table name, under a single authority, to its position in the shared
 * tableNames list, and both builders switch on that code. buildInsert chooses an INSERT OR REPLACE
 * or INSERT OR IGNORE for each table and binds values from the ContentValues, turning unix-second
 * timestamps into SQLite datetimes. buildDelete builds a DELETE with an optional WHERE. The
 * statements are only compiled and bound here; CommunityContentProvider executes them.
 */
package com.lanvanex.rockuapps.community;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ContentStatements {
	
	/**
	 * Shared by all instances and filled by the first constructor call. A table's match code
	 * equals its index in tableNames, and buildDelete depends on that.
	 */
	static UriMatcher uriMatcher = null;
	static ArrayList<String> tableNames = null;
	
	ContentStatements(){
		// The explicit indices must stay in step with the case numbers in buildInsert; adding a
		// table anywhere but the end would shift every later match code.
		if (tableNames == null) {
			tableNames = new ArrayList<String>();
			tableNames.add(0, "image_cache");
			tableNames.add(1, "notifications");
			tableNames.add(2, "media");
			tableNames.add(3, "boards");
			tableNames.add(4, "threads");
			tableNames.add(5, "messages");
			tableNames.add(6, "chat_rooms");
			tableNames.add(7, "chat_messages");
			tableNames.add(8, "friends");
			tableNames.add(9, "room_users");
			tableNames.add(10, "users_prof");
			tableNames.add(11, "room_images");
			tableNames.add(12, "blocking_users");
            tableNames.add(13, "native_ads");
            tableNames.add(14, "reports");
            tableNames.add(15, "histories");
		}
		
		if (uriMatcher == null) {
			uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			for (int i = 0; i < tableNames.size(); i++) {
				// Only URIs with this authority and a path equal to one table name match; anything
				// else gives NO_MATCH, which is -1.
				uriMatcher.addURI("com.lanvanex.konect.sdk.CommunityContentProvider", tableNames.get(i), i);
			}
		}
	}
	
	public SQLiteStatement buildInsert(SQLiteDatabase database, Uri uri, ContentValues values) {
		SQLiteStatement statement = null;
		JSONObject json = null;
		
		// An unmatched URI hits no case, so null is returned.
		switch (uriMatcher.match(uri)){
		case 0 : {
			// image_cache takes its timestamp from the current SQLite time, not from the values.
			statement = database.compileStatement("INSERT OR REPLACE INTO image_cache(url, image, image_size, created_at) VALUES(?, ?, ?, datetime('now'))");
			statement.bindString(1, values.getAsString("url"));
			statement.bindBlob(2, values.getAsByteArray("image"));
			statement.bindLong(3, values.getAsLong("image_size"));
			break;
		}
		case 1 : {
			// A read notification (checked 1) replaces any stored row. An unread one is ignored
			// when its id already exists, so a later unread copy cannot undo a stored read state.
			// checked must be present, because comparing a null Long with 1 throws.
			if (values.getAsLong("checked") == 1) {
				statement = database.compileStatement("INSERT OR REPLACE INTO notifications(id, thread_message_id, type, body, checked, created_at, updated_at) VALUES(?, ?, ?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			} else {
				statement = database.compileStatement("INSERT OR IGNORE INTO notifications(id, thread_message_id, type, body, checked, created_at, updated_at) VALUES(?, ?, ?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			}
			statement.bindString(1, values.getAsString("id"));
			statement.bindLong(2, values.getAsLong("thread\u00a5message\u00a5id"));
			statement.bindString(3, values.getAsString("type"));
			statement.bindString(4, values.getAsString("body"));
			statement.bindLong(5, values.getAsLong("checked"));
			// created_at and updated_at are unix seconds; datetime(?, 'unixepoch') stores them as
			// text, so 0 becomes '1970-01-01 00:00:00'.
			statement.bindLong(6, values.getAsLong("created_at"));
			statement.bindLong(7, values.getAsLong("updated_at"));
			break;
		}
		case 2 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO media(id, body, created_at, updated_at) VALUES(?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("id"));
			statement.bindString(2, values.getAsString("body"));
			statement.bindLong(3, values.getAsLong("created_at"));
			statement.bindLong(4, values.getAsLong("updated_at"));
			break;
		}
		case 3 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO boards(id, media_id, body, created_at, updated_at) VALUES(?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("id"));
			statement.bindString(2, values.getAsString("media_id"));
			statement.bindString(3, values.getAsString("body"));
			statement.bindLong(4, values.getAsLong("created_at"));
			statement.bindLong(5, values.getAsLong("updated_at"));
			break;
		}
		case 4 : {
			// index is quoted because it is an SQL keyword and cannot stand as a bare column name.
			statement = database.compileStatement("INSERT OR REPLACE INTO threads(id, board_id, \"index\", body, created_at, updated_at) VALUES(?, ?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("id"));
			statement.bindString(2, values.getAsString("board_id"));
			statement.bindLong(3, values.getAsLong("index"));
			statement.bindString(4, values.getAsString("body"));
			statement.bindLong(5, values.getAsLong("created_at"));
			statement.bindLong(6, values.getAsLong("updated_at"));
			break;
		}
		case 5 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO messages(id, thread_id, body, created_at, updated_at) VALUES(?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("id"));
			statement.bindString(2, values.getAsString("thread_id"));
			statement.bindString(3, values.getAsString("body"));
			statement.bindLong(4, values.getAsLong("created_at"));
			statement.bindLong(5, values.getAsLong("updated_at"));
			break;
		}
		case 6 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO chat_rooms(id, \"index\", body, created_at, updated_at) VALUES(?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("id"));
			statement.bindLong(2, values.getAsLong("index"));
			statement.bindString(3, values.getAsString("body"));
			statement.bindLong(4, values.getAsLong("created_at"));
			statement.bindLong(5, values.getAsLong("updated_at"));
			break;
		}
		case 7 : {
			try {
				// chat_messages take room_id and checked from the JSON body rather than from
				// separate values. A body that fails to parse prints its stack trace and leaves
				// statement null.
				json = new JSONObject(values.getAsString("body"));	
				
				long checked=0;
				if(json.has("checked")){
					// checked arrives as a string in the JSON, so "1" gives 1, and an absent key
					// keeps 0. A nonzero value replaces the stored row; zero only inserts an id
					// that is new.
					checked = Long.valueOf(json.getString("checked"));	
				}
				
				if (checked != 0) {
					statement = database.compileStatement("INSERT OR REPLACE INTO chat_messages(id, room_id, body, checked, created_at, updated_at) VALUES(?, ?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
				} else {
					statement = database.compileStatement("INSERT OR IGNORE INTO chat_messages(id, room_id, body, checked, created_at, updated_at) VALUES(?, ?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
				}	
				
				statement.bindString(1, values.getAsString("id"));
				statement.bindString(2, json.getString("room_id"));
				statement.bindString(3, values.getAsString("body"));
				statement.bindLong(4, checked);
				statement.bindLong(5, values.getAsLong("created_at"));
				statement.bindLong(6, values.getAsLong("updated_at"));
				break;
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
			
			break;
		}
		case 8 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO friends(user_id, body, created_at, updated_at) VALUES(?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("user_id"));
			statement.bindString(2, values.getAsString("body"));
			statement.bindLong(3, values.getAsLong("created_at"));
			statement.bindLong(4, values.getAsLong("updated_at"));
			break;
		}
		case 9 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO room_users(room_id, user_id, body, created_at, updated_at) VALUES(?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("room_id"));
			statement.bindString(2, values.getAsString("user_id"));
			statement.bindString(3, values.getAsString("body"));
			statement.bindLong(4, values.getAsLong("created_at"));
			statement.bindLong(5, values.getAsLong("updated_at"));
			break;
		}
		case 10 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO users_prof(id, body, created_at, updated_at) VALUES(?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("id"));
			statement.bindString(2, values.getAsString("body"));
			statement.bindLong(3, values.getAsLong("created_at"));
			statement.bindLong(4, values.getAsLong("updated_at"));
			break;
		}
		case 11 : {
			statement = database.compileStatement("INSERT OR REPLACE INTO room_images(id, room_id, image_url, thumbnail_url, created_at, updated_at)" +
					"VALUES(?, ?, ?, ?, datetime(?, 'unixepoch'), datetime(?, 'unixepoch'))");
			statement.bindString(1, values.getAsString("id"));
			statement.bindString(2, values.getAsString("room_id"));
			statement.bindString(3, values.getAsString("image_url"));
			statement.bindString(4, values.getAsString("thumbnail_url"));
			statement.bindLong(5, values.getAsLong("created_at"));
			statement.bindLong(6, values.getAsLong("updated_at"));
			break;
		}
		case 12 : {
			// blocking_users, native_ads and reports stamp created_at with the current time; the
			// ContentValues supply only ids and bodies.
			statement = database.compileStatement("INSERT OR REPLACE INTO blocking_users(user_id, created_at)" +
					"VALUES(?, datetime('now')) ");
			statement.bindString(1, values.getAsString("user_id"));
			break;
		}
            case 13 : {
                statement = database.compileStatement("INSERT OR REPLACE INTO native_ads(id, body, created_at)" +
                        "VALUES(?, ?, datetime('now')) ");
                statement.bindString(1, values.getAsString("id"));
                statement.bindString(2, values.getAsString("body"));
                break;
            }

            case 14 : {
                statement = database.compileStatement("INSERT OR REPLACE INTO reports(id, body, created_at)" +
                        "VALUES(?, ?, datetime('now')) ");
                statement.bindString(1, values.getAsString("id"));
                statement.bindString(2, values.getAsString("body"));
                break;
            }
            case 15 : {
                statement = database.compileStatement("INSERT OR REPLACE INTO histories(id, body, duration)" +
                        "VALUES(?, ?, ?)");
                statement.bindString(1, values.getAsString("id"));
                // Binding is by parameter index, so binding 3 before 2 still fills the columns in
                // the order id, body, duration.
                statement.bindLong(3, values.getAsLong("duration"));
                statement.bindString(2, values.getAsString("body"));
                break;
            }
		}
		return statement;
	}
	
    public SQLiteStatement buildDelete(SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs){
    	String tn = null;
    	int codenum = uriMatcher.match(uri);
    	// match returns -1 for an unknown URI, and tn then stays null.
    	if(codenum >= 0){
    		tn = tableNames.get(codenum);
    	}
        String sql = "DELETE FROM " + tn;

        if (selection != null) {
            // selection is spliced into the SQL as written; its ? placeholders are filled from
            // selectionArgs below.
            sql += " WHERE " + selection;
        } else {
        	// Without a selection, and without both limit and limitBy, no WHERE is added and every
        	// row is deleted.
        	String limit = uri.getQueryParameter("limit");
        	String limitBy = uri.getQueryParameter("limitBy");
        	// Keeps only the first "limit" rows ordered by "limitBy" descending
        	if (limit != null && limitBy != null) {
        		sql += " WHERE id IN (";
        		sql += "SELECT id FROM " + tn + " ORDER BY " + limitBy + " DESC";
        		// LIMIT -1 means no limit, so the OFFSET skips the newest rows and the subquery
        		// returns all the rest. For example, limit=100 with limitBy=created_at deletes
        		// everything past the 100 latest by created_at.
        		sql += " LIMIT -1 OFFSET " + limit;
        		sql += ")";
        	}
        }
    	
    	SQLiteStatement statement = database.compileStatement(sql);

     	if (selectionArgs != null) {
    		for (int i = 0; i < selectionArgs.length; i++) {
       			// SQLite parameters are 1-based, so selectionArgs[0] fills the first ?, and every
       			// argument is bound as text.
       			statement.bindString(i + 1, selectionArgs[i]);
    		}
    	}
        return statement;
    }
}
