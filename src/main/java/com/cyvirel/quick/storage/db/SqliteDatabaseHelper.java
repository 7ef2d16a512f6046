/*
 * Opens one SQLite database per name and hands out one shared helper per name through a static
 * cache of soft references, so an unused helper can be reclaimed and rebuilt on the next request.
 * SQLiteOpenHelper calls onCreate or onUpgrade on first open, and both forward to the listener
 * with this database's name. Instead of throwing, the CRUD wrappers return null, -1, 0 or false
 * when no database is available.
 */
package com.cyvirel.quick.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SqliteDatabaseHelper extends SQLiteOpenHelper {

	protected String mTag = this.getClass().getSimpleName();
	/**
	 * Keyed only by database name, and guarded by the class monitor that both getCache and the
	 * block in getInstance lock.
	 */
	private static HashMap<String, SoftReference<SqliteDatabaseHelper>> mCacheMap = new HashMap<>();

	private InitializeListener mInitializeListener;

	private SqliteDatabaseHelper(Context context, String name, int version, InitializeListener initListenr) {
		super(context, name, null, version);

		// The check comes after super because a Java constructor must call super first. A null
		// argument throws.
		if (CheckUtils.checkParameterHasNull(context, name, initListenr)) {
			throw new InitializationException("SqliteDatabaseHelper init error");
		}

		mInitializeListener = initListenr;
	}

	public static SqliteDatabaseHelper getInstance(Context context, String name, int version, InitializeListener initListenr) {
		// Uses double-checked lookup: the unsynchronised path serves the common hit, and the
		// second lookup inside the lock stops two threads from creating helpers for the same name.
		// On a hit, the existing helper is returned whatever version or listener is passed.
		SqliteDatabaseHelper instance = getCache(name);
		if (instance == null) {
			synchronized (SqliteDatabaseHelper.class) {
				instance = getCache(name);
				if (instance == null) {
					instance = new SqliteDatabaseHelper(context, name, version, initListenr);
					mCacheMap.put(name, new SoftReference<>(instance));
				}
			}
		}
		return instance;
	}

	private static synchronized SqliteDatabaseHelper getCache(String name) {
		SoftReference<SqliteDatabaseHelper> rf = mCacheMap.get(name);
		if (rf == null) {
			return null;
		} else {
			// Returns null once the garbage collector has cleared the helper, which makes
			// getInstance build a new one.
			return rf.get();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(mTag, "create the new database...");
		mInitializeListener.onDataBaseCreate(db, getDatabaseName());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(mTag, "update the database...oldVersion=" + oldVersion + ",newVersion=" + newVersion);
		mInitializeListener.onDataBaseUpgrade(db, oldVersion, newVersion, getDatabaseName());
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return null;
		}
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String sql) {
		return query(sql, null);
	}

	public Cursor query(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return null;
		}
		return db.rawQuery(sql, selectionArgs);
	}

	public long insert(String tableName, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// Null or empty values are refused with -1, the same value SQLiteDatabase.insert returns
		// on error.
		if (db == null || values == null || values.size() == 0) {
			return -1;
		}
		return db.insert(tableName, null, values);
	}

	public int delete(String tableName, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return 0;
		}
		return db.delete(tableName, whereClause, whereArgs);
	}

	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return 0;
		}
		return db.update(tableName, values, whereClause, whereArgs);
	}

	public int bulkInsert(String tableName, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return 0;
		}
		// Every row goes through insert on the same writable database, inside one transaction.
		db.beginTransaction();
		try {
			boolean result = true;
			for (final ContentValues contentValues : values) {
				long rowId = insert(tableName, contentValues);
				// The first failed row, including an empty ContentValues, stops the loop. Without
				// setTransactionSuccessful the batch is rolled back, and 0 is returned even if
				// earlier rows had been inserted.
				if (rowId == -1) {
					result = false;
					break;
				} else {
					++numInserted;
				}
			}
			if (result) {
				db.setTransactionSuccessful();
			} else {
				numInserted = 0;
			}
		} finally {
			// The transaction is ended even when an insert throws.
			db.endTransaction();
		}
		return numInserted;
	}

	public boolean execSql(String sql) {
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return false;
		}
		try {
			// Any exception from the statement is printed and reported as false.
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public interface InitializeListener {
		void onDataBaseCreate(SQLiteDatabase db, String dbname);

		void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, String dbname);
	}

}
