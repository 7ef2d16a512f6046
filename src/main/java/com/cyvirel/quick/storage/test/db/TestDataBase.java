/*
 * Declares a database named "test" at version 1 holding one table, a TestTable built with this
 * database as its owner.
 */
package com.cyvirel.quick.storage.test.db;

import com.cyvirel.quick.storage.db.DataBase;
import com.cyvirel.quick.storage.db.DbContentProvider;
import com.cyvirel.quick.storage.db.Table;

import java.util.List;

/**
 * 自动管理 增删改查
 */
public class TestDataBase extends DataBase {

    /**
     * Code returned by TestTable.getTableCode to identify the car-info table.
     */
    public static final int TABLE_CAR_INFO = 1;

    public TestDataBase(Class<? extends DbContentProvider> providerClazz) {
        super(providerClazz);
    }

    @Override
    public void provideTables(List<Table> tables) {
        tables.add(new TestTable(this));
    }

    @Override
    public String getDbName() {
        return "test";
    }

    @Override
    public int getDbVersion() {
        return 1;
    }
}
