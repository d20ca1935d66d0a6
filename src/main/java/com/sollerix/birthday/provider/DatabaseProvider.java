/*
 * Exposes the SQLite database from BirthdayDbHelper to content resolvers. table() turns any URI of
 * the form name/<table> into the table named by its last segment. Query, insert, update and delete
 * then pass the caller's selection and arguments straight to that table. applyBatch runs a whole
 * batch of operations inside one transaction.
 */
package com.sollerix.birthday.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sollerix.birthday.dao.BirthdayDbHelper;

import java.util.ArrayList;

/**
 * Content provider of the birthday database (authority
 * com.sollerix.coco.birthday.provider.database, path name/&lt;table&gt;), backed by BirthdayDbHelper.
 */
public class DatabaseProvider extends ContentProvider {

	static final String AUTHORITY = "com.sollerix.coco.birthday.provider.database";

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Code 1 is the only match, and * accepts any single segment, so the table name is not
		// checked against a list here.
		uriMatcher.addURI(AUTHORITY, "name/*", 1);
	}

	private SQLiteDatabase database;

	/**
	 * Throws for any URI outside name/<segment>, so every read and write fails before touching the
	 * database; for example, .../name/birthday_alarm gives birthday_alarm.
	 */
	private String table(Uri uri) {
		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return uri.getLastPathSegment();
	}

	@Override
	public boolean onCreate() {
		database = BirthdayDbHelper.getDatabase(getContext());
		// Returning false tells the system the provider failed to start when no database could be
		// opened.
		return database != null;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// super.applyBatch applies each operation through this provider's own methods. If one
		// throws, setTransactionSuccessful is skipped and endTransaction rolls the whole batch
		// back.
		database.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			database.setTransactionSuccessful();
			return results;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = database.insert(table(uri), null, values);
		// The returned Uri is just the row id, such as 42, which BirthdayDao reads back with
		// getLastPathSegment. SQLiteDatabase.insert gives -1 on failure, so the Uri is then -1.
		return Uri.parse("" + rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
