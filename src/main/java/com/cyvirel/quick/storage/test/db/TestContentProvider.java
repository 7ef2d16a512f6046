/*
 * Fills the provider's database list with one TestDataBase, constructed with this provider's own
 * class.
 */
package com.cyvirel.quick.storage.test.db;

import com.cyvirel.quick.storage.db.DataBase;
import com.cyvirel.quick.storage.db.DbContentProvider;

import java.util.List;

/**
 * 自动管理Uri 增删改查
 */
public class TestContentProvider extends DbContentProvider {
    @Override
    protected void provideDataBase(List<DataBase> dbList) {
        dbList.add(new TestDataBase(getClass()));
    }
}
