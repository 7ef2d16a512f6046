/*
 * Adapts a database-backed store to the StorageManager interface: each call takes the table Uri,
 * selection and selection arguments from a DbObjectKey and passes them to DbUtils, with the model
 * class and sort order added for reads. A single shared instance is created lazily under a class
 * lock.
 */
package com.cyvirel.quick.storage.persist.db;

import com.cyvirel.quick.storage.persist.StorageManager;
import com.cyvirel.quick.storage.utils.DbUtils;

public class DbManager<M extends DbModel> implements StorageManager<DbObjectKey<M>, M> {
    private static DbManager mInstance;

    public static DbManager getInstance() {
        // The null check and the creation both run inside the lock, so concurrent first callers
        // all receive the same instance.
        synchronized (DbManager.class) {
            if (mInstance == null) {
                mInstance = new DbManager();
            }
        }
        return mInstance;
    }


    @Override
    public M get(DbObjectKey<M> dbObjectKey) {
        return DbUtils.queryItem(dbObjectKey.getTableUri(),
                dbObjectKey.getObjClazz(),
                dbObjectKey.getSelection(),
                dbObjectKey.getSelectionArgs(),
                dbObjectKey.getSortOrder());
    }

    @Override
    public boolean save(DbObjectKey<M> dbObjectKey, M dbModel) {
        return DbUtils.insertOrUpdate(dbObjectKey.getTableUri(),
                dbModel,
                dbObjectKey.getSelection(),
                dbObjectKey.getSelectionArgs());
    }

    @Override
    public boolean delete(DbObjectKey<M> dbObjectKey) {
        // Reports success only when at least one row was deleted, so a selection that matches
        // nothing gives false.
        return DbUtils.delete(dbObjectKey.getTableUri(),
                dbObjectKey.getSelection(),
                dbObjectKey.getSelectionArgs()) > 0;
    }

}
