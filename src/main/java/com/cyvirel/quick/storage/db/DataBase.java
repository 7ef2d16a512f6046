/*
 * Describes one SQLite database, its name, its version and the tables a subclass supplies, along
 * with the provider authority those tables are addressed under. Create and upgrade callbacks fan
 * out to every table in list order.
 */
package com.cyvirel.quick.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataBase {
	protected String mTag = this.getClass().getSimpleName();
	private Map<String, Table> mTableMap = new HashMap<>();
	private List<Table> mTableList = new ArrayList<>();

	private String mAauthorities;

	/**
	 * This constructor runs getDbName and provideTables before subclass fields are assigned, so
	 * those overrides must not rely on the subclass's own instance fields.
	 */
	public DataBase(Class<? extends DbContentProvider> providerClazz) {
		if (providerClazz == null) {
			throw new InitializationException("providerClazz must not be null");
		}
		// For a provider class named NoteProvider, this yields the application id followed by
		// ".NoteProvider".
		this.mAauthorities = ContextHolder.APPLICATION_ID + "." + providerClazz.getSimpleName();
		if (this.getDbName() == null) {
			throw new InitializationException("db name must not be null");
		}

		this.initTables();
	}

	private void initTables() {
		provideTables(mTableList);
		for (Table table : mTableList) {
			// If two tables share a name, the later one replaces the earlier one in the map, but
			// both stay in the list and both get create and upgrade calls.
			mTableMap.put(table.getTableName(), table);
		}
	}

	public String getAauthorities() {
		return mAauthorities;
	}

	public Table getTable(String tablename) {
		return mTableMap.get(tablename);
	}

	public List<Table> getTableList() {
		return mTableList;
	}

	public abstract String getDbName();
	public abstract int getDbVersion();

	public final void onCreate(SQLiteDatabase db, String dbName) {
		for (Table table : mTableList) {
			table.onCreate(db, dbName);
		}
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, String dbName) {
		// Each version step is replayed in turn. Going from 1 to 3, every table gets step 2, and
		// then every table gets step 3.
		for (int index = oldVersion + 1; index <= newVersion; index++) {
			for (Table table : mTableList) {
				table.onUpgrade(db, index, dbName);
			}
		}
	}

	public abstract void provideTables(List<Table> tableList);
}
