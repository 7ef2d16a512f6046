/*
 * Base for one table of a DataBase. A subclass supplies the table's name, its UriMatcher code and
 * its create logic, and may override onUpgrade for each version step. The table's URI, path and
 * authority are derived from the owning database.
 */
package com.cyvirel.quick.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.Log;

public abstract class Table implements BaseColumns {
	public static final String COLUMN_ID = BaseColumns._ID;

	protected String mTag = getClass().getSimpleName();

	private DataBase mDataBase;

	/**
	 * The constructor calls getTableName, so that override must not rely on subclass instance
	 * fields.
	 */
	public Table(DataBase db) {
		if (db == null) {
			throw new InitializationException("db must not be null");
		}
		this.mDataBase = db;

		if (this.getTableName() == null) {
			throw new InitializationException("table name must not be null");
		}
	}

	public abstract String getTableName();

	public abstract int getTableCode();

	protected abstract void onCreate(SQLiteDatabase db, String name);

	/**
	 * Called once per version step. The default only logs, so a table without an override is left
	 * unchanged.
	 */
	protected void onUpgrade(SQLiteDatabase db, int upgradeVersion, String dbName) {
		Log.i(mTag, "on upgrade table " + this.getTableName() + " db:" + db + ",upgradeVersion =" + upgradeVersion);
	}

	public final String getQueryResutlType() {
		// For a table named notes, this gives vnd.android.cursor.dir/notes.
		return "vnd.android.cursor.dir/" + getTableName();
	}

	public final Uri getTableUri() {
		return Uri.parse("content://" + mDataBase.getAauthorities() + "/" + getPath());
	}

	public final String getAauthorities() {
		return mDataBase.getAauthorities();
	}

	public final String getPath() {
		// Must match the layout the provider parses, with the database as the first segment and
		// the table as the second.
		return mDataBase.getDbName() + "/" + getTableName();
	}

	protected void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + this.getTableName());
	}
}
