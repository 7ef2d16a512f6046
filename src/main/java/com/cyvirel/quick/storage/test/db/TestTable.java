/*
 * Defines the carinfo_table table: its column names as constants, its table code from
 * TestDataBase, and the SQL that creates it. onCreate builds a CREATE TABLE IF NOT EXISTS
 * statement with an autoincrement _ID key and the columns below, logs it, and executes it. An
 * SQLException is logged rather than rethrown.
 */
package com.cyvirel.quick.storage.test.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.storage.db.DataBase;
import com.cyvirel.quick.storage.db.Table;

public class TestTable extends Table {

    public static final String MSG_ID = "msg_id";                   //消息ID
    public static final String CAR_NAME = "car_name";
    public static final String PRICE = "price";
    public static final String PHONE_NUMBER = "phone_number";       //手机号码
    public static final String WEIXIN_NUMBER = "weixin";
    public static final String DESCRIBE = "car_desc";
    public static final String FLAG = "falg";

    public TestTable(DataBase dataBase) {
        super(dataBase);
    }

    @Override
    protected void onCreate(SQLiteDatabase pDb, String pTableName) {
        StringBuilder sql = new StringBuilder();
        // Uses getTableName rather than the pTableName parameter, so the created table is always
        // carinfo_table; IF NOT EXISTS makes a repeated call do nothing.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (");
        // _ID is inherited rather than declared here.
        sql.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append(TestTable.MSG_ID).append(" INTEGER,");
        sql.append(TestTable.CAR_NAME).append(" NVARCHAR,");
        sql.append(TestTable.PRICE).append(" NVARCHAR,");
        sql.append(TestTable.PHONE_NUMBER).append(" VARCHAR,");
        sql.append(TestTable.WEIXIN_NUMBER).append(" VARCHAR,");
        sql.append(TestTable.DESCRIBE).append(" NTEXT,");
        sql.append(TestTable.FLAG).append(" INTEGER");
        sql.append(");");
        Log.i(mTag, sql.toString());
        try {
            pDb.execSQL(sql.toString());
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(mTag, "couldn't create table " + getTableName());
        }
    }

    @Override
    public String getTableName() {
        return "carinfo_table";
    }

    @Override
    public int getTableCode() {
        return TestDataBase.TABLE_CAR_INFO;
    }
}
