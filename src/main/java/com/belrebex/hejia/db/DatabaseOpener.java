/*
 * Opens a writable greenDAO database with the application context through MigrationOpenHelper, so
 * any pending schema upgrade runs as it opens.
 */
package com.belrebex.hejia.db;

import com.belrebex.component.MyApplication;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库连接创建封装
 */
public class DatabaseOpener {

    public static Database openDatabase(String dbName, String password) {
        MigrationOpenHelper helper = new MigrationOpenHelper(MyApplication.getContext(), dbName, null);
        return helper.getWritableDb();
    }
}
