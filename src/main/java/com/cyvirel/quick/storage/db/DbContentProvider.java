package com.cyvirel.quick.storage.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvirel.quick.base_library.utils.android.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table path 被设计成：content://AUTHORITY/dbname/TABLE
 */
public abstract class DbContentProvider extends ContentProvider implements SqliteDatabaseHelper.InitializeListener {

	protected String mTag = this.getClass().getSimpleName();
	/**
	 * Keyed by database name. If two databases share a name, the later one replaces the earlier
	 * one here.
	 */
	private Map<String, DataBase> mDataBaseMap = new HashMap<>();
	private List<DataBase> mDataBaseList = new ArrayList<>();
	/**
	 * Matches only the exact dbName/tableName paths. A URI with an extra segment, such as an
	 * appended row id, gives NO_MATCH.
	 */
	private UriMatcher mUriMatcher;

	public DbContentProvider() {
		// Runs provideDataBase from the constructor, before subclass fields are assigned.
		initDataBase();
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		for (DataBase dataBase : mDataBaseList) {
			for (Table table : dataBase.getTableList()) {
				// Each table is registered under its own database's authority and dbName/tableName
				// path, and yields its table code on a match.
				mUriMatcher.addURI(table.getAauthorities(), table.getPath(), table.getTableCode());
			}
		}
	}

	private void initDataBase() {
		provideDataBase(mDataBaseList);
		for (DataBase dataBase : mDataBaseList) {
			mDataBaseMap.put(dataBase.getDbName(), dataBase);
		}
	}

	@Override
	public void onDataBaseCreate(SQLiteDatabase db, String dbName) {
		// The helper was created with DataBase.getDbName, so the name it reports finds the same
		// instance here.
		DataBase dataBase = mDataBaseMap.get(dbName);
		if (dataBase != null) {
			dataBase.onCreate(db, dbName);
		} else {
			Log.e(mTag, "init db fail %s", dbName);
		}
	}

	@Override
	public void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, String dbName) {
		DataBase dataBase = mDataBaseMap.get(dbName);
		if (dataBase != null) {
			dataBase.onUpgrade(db, oldVersion, newVersion, dbName);
		} else {
			Log.e(mTag, "upgrade db fail %s", dbName);
		}
	}

	protected abstract void provideDataBase(List<DataBase> dbList);

	/**
	 * Builds a WHERE clause by joining parenthesised fragments with AND, collecting their bind
	 * arguments in order.
	 */
	private static class SqlSelection {
		private StringBuilder mWhereClause = new StringBuilder();
		private List<String> mParameters = new ArrayList<String>();

		public static SqlSelection create(String where, String[] params) {
			SqlSelection result = new SqlSelection();
			result.appendClause(where, params);
			return result;
		}

		public <T> void appendClause(String newClause, final T... paramters) {
			// An empty or null clause is skipped together with its arguments, so selectionArgs
			// passed without a selection are dropped. For example, create("a = ?", {"1"}) followed
			// by appendClause("_id = ?", "5") gives "(a = ?) AND (_id = ?)" with the arguments
			// {"1", "5"}.
			if (TextUtils.isEmpty(newClause)) {
				return;
			}
			if (mWhereClause.length() != 0) {
				mWhereClause.append(" AND ");
			}

			mWhereClause.append("(");
			mWhereClause.append(newClause);
			mWhereClause.append(")");
			if (paramters != null && paramters.length > 0) {
				for (T parameter : paramters) {
					mParameters.add(parameter.toString());
				}
			}
		}

		public String getSelection() {
			return mWhereClause.toString();
		}

		public String[] getParameters() {
			String[] array = new String[mParameters.size()];
			return mParameters.toArray(array);
		}
	}

	//*************************begin CRUD****************************************

	@Override
	public boolean onCreate() {
		// Nothing is set up here. The databases are built in the constructor, and helpers are
		// opened lazily on first use.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		// Only exact table URIs can be queried, so an id-suffixed URI is rejected here.
		if (mUriMatcher.match(uri) == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		SqlSelection sqlselect = SqlSelection.create(selection, selectionArgs);
		logVerboseQueryInfo(columns, selection, selectionArgs, sortOrder);

		// groupBy and having are always null. The table name comes from the registered Table, not
		// from the raw path segment.
		Cursor c = getDbHelper(uri).query(getKnownTableName4Uri(uri),
				columns,
				sqlselect.getSelection(),
				sqlselect.getParameters(),
				null,
				null,
				sortOrder);
		if (c == null) {
			Log.w(mTag, "Query failed in database");
		}

		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Looks the table up by the first two path segments. Every URI of a table reports the same
		// dir MIME type.
		Table table = getTable4Uri(uri);
		if (table != null) {
			return table.getQueryResutlType();
		} else {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName = getKnownTableName4Uri(uri);

		long insertId = getDbHelper(uri).insert(tableName, values);
		// A result of -1 covers both a failed insert and the helper refusing null or empty values.
		// On success, the returned URI has the row id appended, for example .../db/table/7.
		if (insertId != -1) {
			notifyContentChanged(uri);
			return ContentUris.withAppendedId(uri, insertId);
		} else {
			Log.w(mTag, "Couldn't insert into " + tableName + " database");
			return null;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName = getKnownTableName4Uri(uri);

		SqlSelection sqlselect = SqlSelection.create(selection, selectionArgs);
		int rowDeleted = getDbHelper(uri).delete(tableName,
				sqlselect.getSelection(),
				sqlselect.getParameters());

		// Observers are notified only when at least one row changed.
		if (rowDeleted == 0) {
			Log.w(mTag, "Couldn't delete URI " + uri);
		} else {
			notifyContentChanged(uri);
		}

		return rowDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SqlSelection sqlselect = SqlSelection.create(selection, selectionArgs);
		// A URI that doesn't match a table path is treated as dbName/tableName/id. Its third
		// segment is ANDed in as _id = ?, so .../db/table/5 updates only the row with _id 5 that
		// also satisfies the caller's selection.
		if (mUriMatcher.match(uri) == UriMatcher.NO_MATCH) {
			// match id
			sqlselect.appendClause(Table.COLUMN_ID + " = ?", getId4Uri(uri));
		}

		int rowUpdated = getDbHelper(uri).update(getKnownTableName4Uri(uri),
				values,
				sqlselect.getSelection(),
				sqlselect.getParameters());

		if (rowUpdated == 0) {
			Log.w(mTag, "Couldn't update URI " + uri);
		} else {
			notifyContentChanged(uri);
		}

		return rowUpdated;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] contentValues) {
		String tableName = getKnownTableName4Uri(uri);
		// Returns 0 when any row fails, because the helper then rolls back the whole batch.
		int i = getDbHelper(uri).bulkInsert(tableName, contentValues);
		if (i == 0) {
			Log.w(mTag, "Couldn't bulkInsert URI " + uri);
		} else {
			notifyContentChanged(uri);
		}
		return i;
	}

	private void notifyContentChanged(Uri uri) {
		// Notifies with the exact request URI and passes no observer to skip.
		getContext().getContentResolver().notifyChange(uri, null);
	}

	private SqliteDatabaseHelper getDbHelper(Uri uri) {
		DataBase db = mDataBaseMap.get(getDbName4Uri(uri));
		// Returns the helper cached for this database name, creating it if needed. The database
		// itself is opened lazily by the helper's own calls.
		return SqliteDatabaseHelper.getInstance(getContext(), db.getDbName(), db.getDbVersion(), this);
	}

	private DataBase getDatabase4Uri(Uri uri) {
		return mDataBaseMap.get(getDbName4Uri(uri));
	}

	private Table getTable4Uri(Uri uri) {
		return mDataBaseMap.get(getDbName4Uri(uri)).getTable(getTableName4Uri(uri));
	}

	private String getDbName4Uri(Uri uri) {
		// The segment indexes follow the dbName/tableName[/id] layout.
		return uri.getPathSegments().get(0);
	}

	private String getTableName4Uri(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	private String getKnownTableName4Uri(Uri uri) {
		DataBase dataBase = getDatabase4Uri(uri);
		// Throws for an unknown database or table, so no unregistered table name reaches SQLite.
		Table table = dataBase == null ? null : dataBase.getTable(getTableName4Uri(uri));
		if (table == null) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return table.getTableName();
	}

	private String getId4Uri(Uri uri) {
		return uri.getPathSegments().get(2);
	}

	/**
	 * Builds a single debug line describing the columns, selection, arguments and sort order.
	 */
	private void logVerboseQueryInfo(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		StringBuilder logString = new StringBuilder();
		logString.append(mTag + " starting query,");
		if (projection == null) {
			logString.append("clumns is null; ");
		} else if (projection.length == 0) {
			logString.append("clumns is empty; ");
		} else {
			for (int colIndex = 0; colIndex < projection.length; colIndex++) {
				logString.append("clumns[").append(colIndex).append("] is ").append(projection[colIndex])
						.append("; ");
			}
		}
		logString.append("selection is ").append(selection).append("; ");
		if (selectionArgs == null) {
			logString.append("selectionArgs is null; ");
		} else if (selectionArgs.length == 0) {
			logString.append("selectionArgs is empty; ");
		} else {
			for (int argsIndex = 0; argsIndex < selectionArgs.length; argsIndex++) {
				logString.append("selectionArgs[").append(argsIndex)
						.append("] is ").append(selectionArgs[argsIndex]).append("; ");
			}
		}
		logString.append("sort is ").append(sortOrder).append(".");
		Log.d(mTag, logString.toString());
	}

}
