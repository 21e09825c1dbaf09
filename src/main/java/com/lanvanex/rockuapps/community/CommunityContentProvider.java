/*
 * Implements content-provider operations over the community SQLite database that
 * CommunityApi.getDatabase() supplies. Inserts and deletes go through ContentStatements, while
 * queries and updates use the URI path, minus its leading slash, as the table name. Every
 * operation catches any Throwable, passes it to ErrorReporter with the stored context, and then
 * returns its default: 0 rows, a null Uri or a null Cursor. replaceRows wraps a delete and a batch
 * of inserts in one transaction. resetDatabase and a delete of "/all" rebuild the database through
 * the helper's onCreate.
 */
package com.lanvanex.rockuapps.community;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

class CommunityContentProvider extends ContentProvider {

	/**
	 * Context handed to ErrorReporter; only the constructor sets it.
	 */
	Context context;
	public CommunityContentProvider(Context context) {
		super();
		this.context = context;
	}

	private void reportError(Throwable t){
		ErrorReporter.report(context, t);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String path = uri.getPath();
		int n = 0;
		try {
			// The path "/all" skips statement building and passes the writable database to the
			// helper's onCreate, leaving n at 0. Any other path becomes a DELETE built from the
			// URI, selection and arguments, and n gets its affected row count.
			if (path.equals("/all")) {
				SQLiteOpenHelper helper = CommunityApi.getDatabase();
				helper.onCreate(helper.getWritableDatabase());
			} else {
				SQLiteDatabase database = CommunityApi.getDatabase().getWritableDatabase();
				ContentStatements statements = new ContentStatements();
				SQLiteStatement statement = statements.buildDelete(database, uri, selection, selectionArgs);
				n = statement.executeUpdateDelete();
			}
		}catch (Throwable t){
			reportError(t);
		}
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
        Uri u = null;
		try {
	        SQLiteDatabase db = CommunityApi.getDatabase().getWritableDatabase();
	        
            ContentStatements contentStatements = new ContentStatements();
            SQLiteStatement statement = contentStatements.buildInsert(db, uri, values);
            statement.executeInsert();
	        
			String tn = uri.getLastPathSegment();

			// last_insert_rowid() is evaluated once per row of table tn, so the loop reads only
			// the first row and breaks. With an empty table no row comes back and u stays null. A
			// rowid of 7 on a URI ending in /threads gives one ending in /threads/7.
			String[] columns = {"last_insert_rowid()"};
			Cursor c = db.query(tn, columns, null, null, null, null, null);
			
			while (c.moveToNext()) {
				int seq = c.getInt(0);
				if (seq > 0) {
					u =  Uri.withAppendedPath(uri, String.valueOf(seq));
				}
				break;
			}
			c.close();
		} catch (Throwable t){
			 RockuLog.logError("error: " + t.getMessage());
			 reportError(t);
	    }
        return u;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		Cursor c = null;
		String limit = uri.getQueryParameter("limit");
		String groupBy = uri.getQueryParameter("groupBy");
		String count = uri.getQueryParameter("count");
		try {
			SQLiteDatabase database = CommunityApi.getDatabase().getReadableDatabase();
			String[] columns = new String[]{"*"};
			// Only the exact string "true" adds the count(*) column; with groupBy set, it counts
			// the rows in each group.
			if (count != null && count.equals("true")){
				columns = new String[]{"*", "count(*) as count"};
			}
			// substring(1) drops the leading slash, so path "/threads" queries table "threads". A
			// limit or groupBy that is absent from the URI is null, which leaves that clause out.
			c = database.query(path.substring(1), columns, selection,
					       selectionArgs, groupBy, null, sortOrder, limit);
		} catch (Throwable t){
			reportError(t);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String path = uri.getPath();
		int n = 0;
		try {
			SQLiteDatabase database = CommunityApi.getDatabase().getWritableDatabase();
			n = database.update(path.substring(1), values, selection, selectionArgs);
		}catch (Throwable t){
			reportError(t);
		}
		return n;
	}

	public Uri insertRow(Uri uri, ContentValues values) {
		Uri u = null;
		try {
			SQLiteDatabase db = CommunityApi.getDatabase().getWritableDatabase();
			String tn = uri.getPath();
			// Unlike insert, every slash in the path is removed here, and CONFLICT_REPLACE
			// overwrites a row whose unique key already exists.
			tn = tn.replace("/", "");
			db.insertWithOnConflict(tn, null, values, SQLiteDatabase.CONFLICT_REPLACE);		        
			
			String[] columns = {"last_insert_rowid()"};
			Cursor c = db.query(uri.getLastPathSegment(), columns, null, null, null, null, null);
			while (c.moveToNext()) {
				int seq = c.getInt(0);
				if (seq > 0) {
					u =  Uri.withAppendedPath(uri, String.valueOf(seq));
				}
				break;
			}
			c.close();
		} catch (Throwable t){
			RockuLog.logError("error: " + t.getMessage());
			reportError(t);
	    }
        return u;
	}
	
	// Deletes the table's rows and inserts the given ones in one transaction
	public Uri replaceRows(Uri uri,ContentValues[] values) {
	    Uri u = null;
		
	    SQLiteDatabase db = CommunityApi.getDatabase().getWritableDatabase();
	    
		try {
			// The transaction makes the delete and all inserts one unit. If any step throws,
			// setTransactionSuccessful is skipped and endTransaction in the finally block rolls
			// everything back.
			db.beginTransaction();
			
            ContentStatements contentStatements = new ContentStatements();
            // A null selection with no limit parameters yields a DELETE of every row in the table.
            SQLiteStatement statement = contentStatements.buildDelete(db, uri, null, null);
            statement.execute();
	        
            for(ContentValues value : values){
            	contentStatements = new ContentStatements();
            	statement = contentStatements.buildInsert(db, uri, value);
	            statement.executeInsert();
            	
            }
            
			String tn = uri.getLastPathSegment();
			
			String[] columns = {"last_insert_rowid()"};
			Cursor c = db.query(tn, columns, null, null, null, null, null);
			while (c.moveToNext()) {
				int seq = c.getInt(0);
				if (seq > 0) {
					u =  Uri.withAppendedPath(uri, String.valueOf(seq));
				}
				break;
			}
			c.close();
			
			db.setTransactionSuccessful();
		} catch (Throwable t){
			RockuLog.logError("error: " + t.getMessage());
			reportError(t);
	    }finally{
	    	db.endTransaction();
	    }
        return u;
	}

	public void resetDatabase() {
		SQLiteOpenHelper database = CommunityApi.getDatabase();
		
		database.onCreate(database.getWritableDatabase());
	}
}
