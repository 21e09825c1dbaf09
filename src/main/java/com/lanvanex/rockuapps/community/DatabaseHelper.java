/*
 * Defines the app's local SQLite schema: an image cache, cached JSON-like bodies for boards,
 * threads, messages, chat rooms, friends and profiles, plus ads, reports and histories. onCreate
 * drops and recreates every table inside one transaction. onUpgrade rebuilds everything for
 * versions below 202. For 202 through 319 it rebuilds only tables whose layout changed after the
 * old version, through nested version checks. Versions 320 and up are left unchanged.
 */
package com.lanvanex.rockuapps.community;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept only so that failures in onCreate can be passed to ErrorReporter.
     */
    Context context;

    /**
     * dbName and databaseVersion go to SQLiteOpenHelper, which calls onCreate or onUpgrade on
     * first open depending on the stored version.
     */
    public DatabaseHelper(String dbName, Context context, int databaseVersion) {
        super(context, dbName, null, databaseVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        // All drops and creates share one transaction, so a failure part way leaves no half-built
        // schema.
        try {
            paramSQLiteDatabase.beginTransaction();
            // Each table is dropped before it is created, so onCreate also works as a full reset
            // when onUpgrade calls it on an existing database; after the drop, IF NOT EXISTS
            // always creates a fresh table.
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS image_cache");
            // url is UNIQUE, so inserting a second row for the same url conflicts instead of
            // adding a duplicate.
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS image_cache"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " url TEXT UNIQUE,"
                    + " image BLOB,"
                    + " image_size INTEGER,"
                    + " created_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS notifications");
            paramSQLiteDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS notifications(id INTEGER PRIMARY KEY,"
                            + " thread_message_id INTEGER,"
                            + " type text,"
                            + " body text,"
                            + " checked INTEGER,"
                            + " created_at DATETIME,"
                            + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS media");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS media(id INTEGER PRIMARY KEY,"
                    + " body text,"
                    + " created_at DATETIME,"
                    + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS boards");
            paramSQLiteDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS boards(id INTEGER PRIMARY KEY,"
                            + " media_id INTEGER,"
                            + " body text,"
                            + " created_at DATETIME,"
                            + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS threads");
            // index is quoted because INDEX is an SQL keyword and cannot be a bare column name.
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS threads(id INTEGER PRIMARY KEY,"
                    + " board_id INTEGER,"
                    + " \"index\" INTEGER,"
                    + " body text,"
                    + " created_at DATETIME,"
                    + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS messages");
            paramSQLiteDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS messages(id INTEGER PRIMARY KEY,"
                            + " thread_id INTEGER,"
                            + " body text,"
                            + " created_at DATETIME,"
                            + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS chat_rooms");
            paramSQLiteDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS chat_rooms(id INTEGER PRIMARY KEY,"
                            + " \"index\" INTEGER,"
                            + " body text,"
                            + " created_at DATETIME,"
                            + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS chat_messages");
            paramSQLiteDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS chat_messages(id INTEGER PRIMARY KEY,"
                            + " room_id INTEGER,"
                            + " body text,"
                            + " checked INTEGER,"
                            + " created_at DATETIME,"
                            + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS friends");
            // Friends are keyed by a text user_id rather than an integer id, so each user appears
            // once.
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS friends"
                    + "(user_id text PRIMARY KEY,"
                    + " body text,"
                    + " created_at DATETIME,"
                    + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS room_users");
            // The unique(room_id, user_id) pair allows one row per user per room, while the same
            // user may appear in many rooms.
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_users"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " room_id INTEGER,"
                    + " user_id text,"
                    + " body text,"
                    + " created_at DATETIME,"
                    + " updated_at DATETIME,"
                    + " unique(room_id, user_id))");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS room_images");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_images"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " room_id INTEGER,"
                    + " image_url text,"
                    + " thumbnail_url text,"
                    + " created_at DATETIME,"
                    + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS users_prof");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS users_prof"
                    + "(id text PRIMARY KEY,"
                    + " body text,"
                    + " created_at DATETIME,"
                    + " updated_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS blocking_users");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS blocking_users"
                    + "(user_id text PRIMARY KEY,"
                    + " created_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS native_ads");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS native_ads"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " body text,"
                    + " created_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS reports");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS reports"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " body text,"
                    + " created_at DATETIME)");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS histories");
            // The type name LONG gives the column SQLite's NUMERIC affinity, not INTEGER, because
            // it does not contain "INT".
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS histories"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " body TEXT,"
                    + " duration LONG)");
            // Marked successful only after every statement has run; if any execSQL throws, this
            // line is skipped and endTransaction in finally rolls back every drop and create.
            paramSQLiteDatabase.setTransactionSuccessful();
            return;
        } catch (Throwable error) {
            // The error is reported, not rethrown, so the open continues without an exception
            // reaching the caller.
            ErrorReporter.report(context, error);
        } finally {
            paramSQLiteDatabase.endTransaction();
        }
    }

    /**
     * Overriding with an empty body stops SQLiteOpenHelper's default downgrade exception; an older
     * app version keeps the newer schema as is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int fromVersion, int toVersion) {
        // Below 202 the whole schema is rebuilt, which also clears all cached data.
        if (fromVersion < 202) {
            onCreate(paramSQLiteDatabase);
        } else if (fromVersion < 320) {
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS histories");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS histories"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " body TEXT,"
                    + " duration LONG)");
            if (fromVersion < 281) {
                paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS image_cache");
                paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS image_cache"
                        + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " url TEXT UNIQUE,"
                        + " image BLOB,"
                        + " image_size INTEGER,"
                        + " created_at DATETIME)");
                if (fromVersion < 272) {
                    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS native_ads");
                    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS native_ads"
                            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " body text,"
                            + " created_at DATETIME)");
                    if (fromVersion < 270) {
                        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS threads");
                        paramSQLiteDatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS threads(id INTEGER PRIMARY KEY,"
                                        + " board_id INTEGER,"
                                        + " \"index\" INTEGER,"
                                        + " body text,"
                                        + " created_at DATETIME,"
                                        + " updated_at DATETIME)");
                        if (fromVersion < 212) {
                            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS room_images");
                            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_images"
                                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + " room_id INTEGER,"
                                    + " image_url text,"
                                    + " thumbnail_url text,"
                                    + " created_at DATETIME,"
                                    + " updated_at DATETIME)");
                            if (fromVersion < 211) {
                                paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS users_prof");
                                paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS users_prof"
                                        + "(id text PRIMARY KEY,"
                                        + " body text,"
                                        + " created_at DATETIME,"
                                        + " updated_at DATETIME)");
                            }
                        }
                    }
                }
            }
            // reports is rebuilt for every version from 202 to 319, whatever the nested checks
            // decided.
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS reports");
            paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS reports"
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " body text,"
                    + " created_at DATETIME)");
        }
    }
}
