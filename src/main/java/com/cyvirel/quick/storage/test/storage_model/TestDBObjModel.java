/*
 * Acts as a DbModel storage object whose overrides return fixed values: a new DbManager on each
 * call, a null key, a null where clause with an empty argument array, and an id of 0 that set_Id
 * does not keep.
 */
package com.cyvirel.quick.storage.test.storage_model;

import com.cyvirel.quick.storage.persist.StorageObject;
import com.cyvirel.quick.storage.persist.db.DbManager;
import com.cyvirel.quick.storage.persist.db.DbModel;
import com.cyvirel.quick.storage.persist.db.DbObjectKey;

public class TestDBObjModel extends StorageObject<DbObjectKey<TestDBObjModel>,DbManager,TestDBObjModel> implements DbModel{

    //region 扩展属性,由父类继承
    @Override
    public DbManager getStorageManager() {
        return new DbManager();
    }

    @Override
    public DbObjectKey<TestDBObjModel> getKey() {
        return null;
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    public String getWhere() {
        return null;
    }

    @Override
    public long get_Id() {
        return 0;
    }

    @Override
    public long set_Id(long id) {
        return 0;
    }

    //endregion
}
