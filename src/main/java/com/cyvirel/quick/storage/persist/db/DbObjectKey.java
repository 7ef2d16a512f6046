/*
 * Holds everything needed to address rows of one table through a Uri: model class, table Uri,
 * projection, selection, selection arguments and sort order. All of these are filled through
 * setters and read by DbManager. The key acts as its own unique key.
 */
package com.cyvirel.quick.storage.persist.db;

import android.net.Uri;

import com.cyvirel.quick.storage.persist.StorageKey;

public class DbObjectKey<M extends DbModel> implements StorageKey<DbObjectKey<M>> {
    /**
     * Model class passed to the query so that the result can be returned typed as M.
     */
    private Class<M> mObjClazz;

    //共有的属性
    private Uri mTableUri;
    private String[] mProjection;
    /**
     * The selection and its arguments are shared by get, save and delete, so one key targets the
     * same rows in all three.
     */
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;

    public Class<M> getObjClazz() {
        return mObjClazz;
    }

    public void setObjClazz(Class<M> mObjClazz) {
        this.mObjClazz = mObjClazz;
    }

    public Uri getTableUri() {
        return mTableUri;
    }

    public void setTableUri(Uri mTableUri) {
        this.mTableUri = mTableUri;
    }

    public String[] getProjection() {
        return mProjection;
    }

    public void setProjection(String[] mProjection) {
        this.mProjection = mProjection;
    }

    public String getSelection() {
        return mSelection;
    }

    public void setSelection(String mSelection) {
        this.mSelection = mSelection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public void setSelectionArgs(String[] mSelectionArgs) {
        this.mSelectionArgs = mSelectionArgs;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(String mSortOrder) {
        this.mSortOrder = mSortOrder;
    }

    @Override
    public DbObjectKey<M> getUniqueKey() {
        return this;
    }
}
