package com.cyvirel.quick.storage.persist.db;

/**
 * A model DbUtils can store in a table row. get_Id/set_Id carry the row's _id; getWhere and
 * getSelectionArgs select the model's row when it is updated by selection.
 */
public interface DbModel {

    long get_Id();

    long set_Id(long id);

    String getWhere();

    String[] getSelectionArgs();
}
