/*
 * Exposes the app database through a content provider URI whose last path segment names the table.
 * Every operation works on the single writable connection opened in onCreate. On an
 * SQLiteException, delete, insert, update and query each rebuild the schema through
 * DatabaseHelper.onCreate. Delete, insert and update rethrow only inside a transaction, so a batch
 * rolls back, while query never rethrows.
 */
package com.sollerix.android.calendar365.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.sollerix.android.calendar365.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseProvider extends ContentProvider {

	/**
	 * Opened once in onCreate and shared by all operations and by applyBatch's transaction.
	 */
	SQLiteDatabase database;

	private static UriMatcher uriMatcher = null;

	private static HashMap<String, String> projectionMap = new HashMap<String, String>();

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.sollerix.coco.provider.database", "name/*", 1);
		projectionMap = new HashMap<String, String>();
		projectionMap.put(android.provider.BaseColumns._ID,
				android.provider.BaseColumns._ID);
	}

	public DatabaseProvider() {
	}

	/**
	 * Runs every operation in one transaction: if any operation throws, setTransactionSuccessful
	 * is skipped, and endTransaction rolls the whole batch back. An SQLiteException is rethrown as
	 * an OperationApplicationException.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		database.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			database.setTransactionSuccessful();
			return results;
		} catch (SQLiteException e) {
			throw new OperationApplicationException(e);
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			String name = uri.getLastPathSegment();
			try{
				// The table name comes straight from the URI. For example, .../name/events deletes
				// from the events table.
				count = database.delete(name, selection, selectionArgs);
			}catch (SQLiteException e) {
				e.printStackTrace();
				// Rebuilds the schema. Outside a transaction the error is then dropped, and 0 rows
				// are reported.
				DatabaseHelper dbHelper = new DatabaseHelper(getContext());
				dbHelper.onCreate(database);
				if (database.inTransaction())
					throw e;
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri rowUri = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			String name = uri.getLastPathSegment();
			DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(
					database, name);
			long rowId = 0;
			try{
				rowId = database.insert(name, null, values);
			}catch (SQLiteException e) {
				e.printStackTrace();
				DatabaseHelper dbHelper = new DatabaseHelper(getContext());
				dbHelper.onCreate(database);
				if (database.inTransaction())
					throw e;
			}
			// The returned Uri holds only the row id. For example, row 42 gives "42", and a
			// swallowed exception leaves 0.
			rowUri = Uri.parse("" + rowId);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return rowUri;
	}

	@Override
	public boolean onCreate() {
		// Returns false, and the provider does not start, when no writable database is available.
		DatabaseHelper dbHelper = new DatabaseHelper(getContext());
		database = dbHelper.getWritableDatabase();
		if (database == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		switch (uriMatcher.match(uri)) {
		case 1:
			String name = uri.getLastPathSegment();
			Cursor cursor = null;
			try{
				cursor = database.query(name, projection, selection, selectionArgs,
					null, null, sortOrder);
			}catch (SQLiteException e) {
				e.printStackTrace();
				DatabaseHelper dbHelper = new DatabaseHelper(getContext());
				dbHelper.onCreate(database);
			}
			// Returns null after a failed query, even inside a transaction.
			return cursor;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
		case 1:
			String name = uri.getLastPathSegment();
			int count = 0;
			try{
				// Follows the same recovery rule as delete: the schema is rebuilt, and the error
				// is rethrown only inside a transaction. Otherwise 0 is returned.
				count = database.update(name, values, selection, selectionArgs);
			}catch (SQLiteException e) {
				e.printStackTrace();
				DatabaseHelper dbHelper = new DatabaseHelper(getContext());
				dbHelper.onCreate(database);
				if (database.inTransaction())
					throw e;
			}
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

}
