/*
 * Maps PhotoBatchEntity objects to rows of the ALBUM_BATCH table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table and its unique index, with the column order fixed by
 * Properties. bindValues writes an entity's fields into statement slots 1 to 5 in that same order,
 * and readKey and the two readEntity methods read them back from a cursor at matching offsets.
 * After an insert, updateKeyAfterInsert copies the new row id into puId. attachEntity hands each
 * loaded entity the session this DAO was built with.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.PhotoBatchEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_BATCH".
 */
public class AlbumBatchDao extends AbstractDao<PhotoBatchEntity, Long> {

    public static final String TABLENAME = "ALBUM_BATCH";

    /**
     * Properties of entity PhotoBatchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal (0 to 4) is the cursor offset that readEntity uses and is one less
         * than the bind slot; puId is the primary key and is stored in the _id column.
         */
        public final static Property PuId = new Property(0, long.class, "puId", true, "_id");
        public final static Property PaId = new Property(1, long.class, "paId", false, "PA_ID");
        public final static Property HomeId = new Property(2, long.class, "homeId", false, "HOME_ID");
        public final static Property UploadUid = new Property(3, String.class, "uploadUid", false, "UPLOAD_UID");
        public final static Property UploadTime = new Property(4, long.class, "uploadTime", false, "UPLOAD_TIME");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then stores null on
     * the entity.
     */
    private DaoSession daoSession;


    public AlbumBatchDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumBatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_BATCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: puId
                "\"PA_ID\" INTEGER NOT NULL ," + // 1: paId
                "\"HOME_ID\" INTEGER NOT NULL ," + // 2: homeId
                "\"UPLOAD_UID\" TEXT," + // 3: uploadUid
                "\"UPLOAD_TIME\" INTEGER NOT NULL );"); // 4: uploadTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ALBUM_BATCH_HOME_ID_PA_ID__id" +
                " ON \"ALBUM_BATCH\"" +
                " (\"HOME_ID\" ASC,\"PA_ID\" ASC,\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_BATCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoBatchEntity entity) {
        // Clearing first means a null uploadUid leaves slot 4 unbound, which SQLite stores as
        // NULL, rather than keeping a value from an earlier bind on the same statement.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPuId());
        stmt.bindLong(2, entity.getPaId());
        stmt.bindLong(3, entity.getHomeId());
 
        String uploadUid = entity.getUploadUid();
        if (uploadUid != null) {
            stmt.bindString(4, uploadUid);
        }
        stmt.bindLong(5, entity.getUploadTime());
    }

    /**
     * Same slot layout as the DatabaseStatement overload above, for the platform SQLiteStatement
     * type; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoBatchEntity entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPuId());
        stmt.bindLong(2, entity.getPaId());
        stmt.bindLong(3, entity.getHomeId());
 
        String uploadUid = entity.getUploadUid();
        if (uploadUid != null) {
            stmt.bindString(4, uploadUid);
        }
        stmt.bindLong(5, entity.getUploadTime());
    }

    @Override
    protected final void attachEntity(PhotoBatchEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column, so the key sits exactly at offset, which is where this entity's
        // columns begin in the cursor.
        return cursor.getLong(offset + 0);    
    }    

    @Override
    public PhotoBatchEntity readEntity(Cursor cursor, int offset) {
        // Only UPLOAD_UID may hold NULL in the table, so it alone is checked with isNull; the NOT
        // NULL integer columns are read directly.
        PhotoBatchEntity entity = new PhotoBatchEntity( //
            cursor.getLong(offset + 0), // puId
            cursor.getLong(offset + 1), // paId
            cursor.getLong(offset + 2), // homeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadUid
            cursor.getLong(offset + 4) // uploadTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhotoBatchEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, for example when an already
        // loaded entity is refreshed, using the same offsets as the constructing overload.
        entity.setPuId(cursor.getLong(offset + 0));
        entity.setPaId(cursor.getLong(offset + 1));
        entity.setHomeId(cursor.getLong(offset + 2));
        entity.setUploadUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploadTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhotoBatchEntity entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so it is SQLite's row id and the id returned by the
        // insert is the key; an insert that returns row 42 sets puId to 42.
        entity.setPuId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhotoBatchEntity entity) {
        if(entity != null) {
            return entity.getPuId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhotoBatchEntity entity) {
        // The key is a primitive long that always has a value, so this check is not offered and
        // every call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh on loaded entities.
        return true;
    }

}
