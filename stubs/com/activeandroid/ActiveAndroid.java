// Stand-in for ActiveAndroid (not served here): models stored as rows in SQLite, with the members the konect SDK calls.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public final class ActiveAndroid {
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    // Opens the database named by the manifest meta-data AA_DB_NAME (default "Application.db"); tables are made on first use.
    public static synchronized void initialize(Context context) {
        String name = "Application.db";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("AA_DB_NAME") != null) {
                name = meta.getString("AA_DB_NAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default name
        }
        // Reopens whenever the name changes; in ActiveAndroid, initialize does nothing once
        // initialized.
        if (database == null || !database.getPath().equals(context.getDatabasePath(name).getPath())) {
            database = context.getApplicationContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
