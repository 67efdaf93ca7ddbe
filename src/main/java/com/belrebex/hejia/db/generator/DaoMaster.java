/*
 * Ties the greenDAO schema, version 2, together. Static helpers create or drop all seven entity
 * tables in one call, and OpenHelper creates them when the database file is first made.
 * DevOpenHelper answers any version change by dropping and recreating every table. A DaoMaster
 * registers each DAO class so its configuration lands in daoConfigMap, and newSession builds a
 * DaoSession over the same database from that map.
 */
package com.belrebex.hejia.db.generator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; opening an existing database that has a lower stored version
     * triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AlbumEntityDao.createTable(db, ifNotExists);
        LetterEntityDao.createTable(db, ifNotExists);
        MemorialEntityDao.createTable(db, ifNotExists);
        MessageEntityDao.createTable(db, ifNotExists);
        PhotoBatchEntityDao.createTable(db, ifNotExists);
        PhotoInfoEntityDao.createTable(db, ifNotExists);
        TaskInfoEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AlbumEntityDao.dropTable(db, ifExists);
        LetterEntityDao.dropTable(db, ifExists);
        MemorialEntityDao.dropTable(db, ifExists);
        MessageEntityDao.dropTable(db, ifExists);
        PhotoBatchEntityDao.dropTable(db, ifExists);
        PhotoInfoEntityDao.dropTable(db, ifExists);
        TaskInfoEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false omits IF NOT EXISTS, because onCreate runs only for a new database file, where
            // no table exists yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost: tables are dropped with IF EXISTS so a missing one does
            // not fail, then onCreate rebuilds them empty, so moving from version 1 to 2 leaves
            // every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which the DaoSession constructor reads for each DAO
        // class; a class left out here makes that lookup return null.
        registerDaoClass(AlbumEntityDao.class);
        registerDaoClass(LetterEntityDao.class);
        registerDaoClass(MemorialEntityDao.class);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(PhotoBatchEntityDao.class);
        registerDaoClass(PhotoInfoEntityDao.class);
        registerDaoClass(TaskInfoEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default scope type is IdentityScopeType.Session, so entities loaded through one
        // session are cached and reused by key within it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database for writing, creating it or upgrading it by dropping all tables
        // as needed.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
}
