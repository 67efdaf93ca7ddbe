/*
 * Upgrades the schema in place. onUpgrade visits each version after the stored one up to the
 * target, and migrateStep applies that version's changes. Only the step to version 2 does work: it
 * adds five columns to MEMORIAL_ENTITY and two to ALBUM_ENTITY, so existing rows are kept.
 */
package com.belrebex.hejia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.hejia.db.generator.AlbumEntityDao;
import com.belrebex.hejia.db.generator.DaoMaster;
import com.belrebex.hejia.db.generator.MemorialEntityDao;

import org.greenrobot.greendao.database.Database;

public class MigrationOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Each INTEGER column is added with DEFAULT 0, so rows that existed before the upgrade read 0
     * in the new column; MEMBER_JSON, a TEXT column, reads null.
     */
    private static final String SQL_ADD_FROMSOURCE = "ALTER TABLE 'MEMORIAL_ENTITY"
            + "' ADD COLUMN " + MemorialEntityDao.Properties.Fromsource.columnName + " INTEGER DEFAULT 0";
    /**
     * Column names come from the generated DAO properties, so this SQL uses the same names the
     * DAOs read and write.
     */
    private static final String SQL_ADD_END_TIME = "ALTER TABLE 'MEMORIAL_ENTITY" +
            "' ADD COLUMN " + MemorialEntityDao.Properties.EndTime.columnName + " INTEGER DEFAULT 0";
    private static final String SQL_ADD_CONFLICT = "ALTER TABLE 'MEMORIAL_ENTITY" +
            "' ADD COLUMN " + MemorialEntityDao.Properties.Conflict.columnName + " INTEGER DEFAULT 0";
    private static final String SQL_ADD_IS_UPDATE = "ALTER TABLE 'MEMORIAL_ENTITY" +
            "' ADD COLUMN " + MemorialEntityDao.Properties.IsUpdate.columnName + " INTEGER DEFAULT 0";
    private static final String SQL_ADD_MEMBER_JSON = "ALTER TABLE 'MEMORIAL_ENTITY" +
            "' ADD COLUMN " + MemorialEntityDao.Properties.MemberJson.columnName + " TEXT";
    private static final String SQL_ADD_LAST_PU_ID = "ALTER TABLE 'ALBUM_ENTITY" +
            "' ADD COLUMN " + AlbumEntityDao.Properties.LastPuId.columnName + " INTEGER DEFAULT 0";
    private static final String SQL_ADD_CLICK_PU_ID = "ALTER TABLE 'ALBUM_ENTITY" +
            "' ADD COLUMN " + AlbumEntityDao.Properties.ClickPuId.columnName + " INTEGER DEFAULT 0";

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Pre-incrementing skips the version already applied. Example: stored 1 and target 3 run steps
     * 2 and 3; step 3 has no branch and changes nothing.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        for (int i = ++oldVersion; i <= newVersion; i++) {
            migrateStep(db, i);
        }
    }

    /**
     * Versions without a branch are no-ops. A later schema change needs its own branch here, keyed
     * by the version that introduces it.
     */
    private void migrateStep(Database db, int version) {
        if (version == 2) {
            addNewColumns(db);
        }
    }

    // Each column is added on its own so that one that already exists does not stop the others
    private void addNewColumns(Database db) {
        // Exceptions are swallowed, so onUpgrade returns normally and the open goes on even when a
        // column could not be added.
        try {
            db.execSQL(SQL_ADD_FROMSOURCE);
        } catch (Exception ignored) {

        }
        try {
            db.execSQL(SQL_ADD_END_TIME);
        } catch (Exception ignored) {

        }
        try {
            db.execSQL(SQL_ADD_CONFLICT);
        } catch (Exception ignored) {

        }
        try {
            db.execSQL(SQL_ADD_IS_UPDATE);
        } catch (Exception ignored) {

        }
        try {
            db.execSQL(SQL_ADD_MEMBER_JSON);
        } catch (Exception ignored) {

        }
        try {
            db.execSQL(SQL_ADD_LAST_PU_ID);
        } catch (Exception ignored) {

        }
        try {
            db.execSQL(SQL_ADD_CLICK_PU_ID);
        } catch (Exception ignored) {

        }
    }

}
