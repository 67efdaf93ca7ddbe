/*
 * Maps PhotoBatchEntity objects to the PHOTO_BATCH_ENTITY SQLite table through greenDAO's
 * AbstractDao, with a nullable Long key puId stored in _id. Because _id is not NOT NULL, an entity
 * with a null puId lets SQLite choose the row id on insert, and updateKeyAfterInsert copies that
 * id back into the entity. The DAO keeps the DaoSession it was built with and hands it to each
 * entity it attaches. createTable also builds a unique index over HOME_ID, PA_ID and _id.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.PhotoBatchEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class PhotoBatchEntityDao extends AbstractDao<PhotoBatchEntity, Long> {

    public static final String TABLENAME = "PHOTO_BATCH_ENTITY";

    /**
     * Properties of entity PhotoBatchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class instead of long.class makes the key nullable, so readKey and hasKey can
         * report an absent id.
         */
        public final static Property PuId = new Property(0, Long.class, "puId", true, "_id");
        public final static Property PaId = new Property(1, long.class, "paId", false, "PA_ID");
        public final static Property HomeId = new Property(2, long.class, "homeId", false, "HOME_ID");
        public final static Property UploadUid = new Property(3, String.class, "uploadUid", false, "UPLOAD_UID");
        public final static Property UploadTime = new Property(4, long.class, "uploadTime", false, "UPLOAD_TIME");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * entities.
     */
    private DaoSession daoSession;


    public PhotoBatchEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PhotoBatchEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_BATCH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: puId
                "\"PA_ID\" INTEGER NOT NULL ," + // 1: paId
                "\"HOME_ID\" INTEGER NOT NULL ," + // 2: homeId
                "\"UPLOAD_UID\" TEXT," + // 3: uploadUid
                "\"UPLOAD_TIME\" INTEGER NOT NULL );"); // 4: uploadTime

        // Uses the same constraint string, so with ifNotExists true a repeat run skips the index
        // as well as the table; the columns are ordered HOME_ID, then PA_ID, then _id.
        db.execSQL("CREATE UNIQUE INDEX "  + constraint + "IDX_PHOTO_BATCH_ENTITY_HOME_ID_PA_ID__id ON \"PHOTO_BATCH_ENTITY\"" +
                " (\"HOME_ID\" ASC," +
                "\"PA_ID\" ASC," +
                "\"_id\" ASC);" );

    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_BATCH_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoBatchEntity entity) {
        stmt.clearBindings();
 
        // With puId null, parameter 1 stays NULL after clearBindings, and SQLite fills an INTEGER
        // PRIMARY KEY column with a new rowid; if the largest _id is 41, the new row normally gets
        // 42.
        Long puId = entity.getPuId();
        if (puId != null) {
            stmt.bindLong(1, puId);
        }
        stmt.bindLong(2, entity.getPaId());
        stmt.bindLong(3, entity.getHomeId());
 
        String uploadUid = entity.getUploadUid();
        if (uploadUid != null) {
            stmt.bindString(4, uploadUid);
        }
        stmt.bindLong(5, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoBatchEntity entity) {
        stmt.clearBindings();
 
        // Binds exactly as the DatabaseStatement overload above; the two must stay identical.
        Long puId = entity.getPuId();
        if (puId != null) {
            stmt.bindLong(1, puId);
        }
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
        // The base attach runs first, then the entity receives this DAO's session, which is null
        // if none was given.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null rather than 0, in line with the nullable Long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhotoBatchEntity readEntity(Cursor cursor, int offset) {
        PhotoBatchEntity entity = new PhotoBatchEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // puId
            cursor.getLong(offset + 1), // paId
            cursor.getLong(offset + 2), // homeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadUid
            cursor.getLong(offset + 4) // uploadTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhotoBatchEntity entity, int offset) {
        entity.setPuId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPaId(cursor.getLong(offset + 1));
        entity.setHomeId(cursor.getLong(offset + 2));
        entity.setUploadUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploadTime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PhotoBatchEntity entity, long rowId) {
        // Fills in the id SQLite chose when puId was null, such as 42 in the insert example; after
        // this, hasKey returns true for the entity.
        entity.setPuId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PhotoBatchEntity entity) {
        if(entity != null) {
            return entity.getPuId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PhotoBatchEntity entity) {
        // False for an entity whose puId is still null, true once it has an id from the caller or
        // from updateKeyAfterInsert; the entity itself must not be null.
        return entity.getPuId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on these entities.
        return true;
    }
    
}
