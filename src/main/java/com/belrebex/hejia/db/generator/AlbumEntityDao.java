/*
 * Maps AlbumEntity objects to the twelve-column ALBUM_ENTITY table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table and a unique index on HOME_ID plus _id. bindValues
 * writes the fields into statement slots 1 to 12 in Properties order, and readKey and both
 * readEntity methods read them back from the cursor at matching offsets. The boolean isDef is
 * stored as integer 1 or 0, the three text columns may be NULL, and after an insert the row id
 * becomes paId. attachEntity gives each loaded entity the DaoSession passed to the constructor.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.AlbumEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_ENTITY".
 */
public class AlbumEntityDao extends AbstractDao<AlbumEntity, Long> {

    public static final String TABLENAME = "ALBUM_ENTITY";

    /**
     * Properties of entity AlbumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 are the cursor offsets readEntity uses and one less than the bind
         * slots; paId is the primary key stored in _id, and all other properties map to upper-case
         * columns.
         */
        public final static Property PaId = new Property(0, long.class, "paId", true, "_id");
        public final static Property HomeId = new Property(1, long.class, "homeId", false, "HOME_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CreateUid = new Property(3, String.class, "createUid", false, "CREATE_UID");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property PhotoNum = new Property(5, int.class, "photoNum", false, "PHOTO_NUM");
        public final static Property PuId = new Property(6, long.class, "puId", false, "PU_ID");
        public final static Property PId = new Property(7, long.class, "pId", false, "P_ID");
        public final static Property CoverUrl = new Property(8, String.class, "coverUrl", false, "COVER_URL");
        public final static Property IsDef = new Property(9, boolean.class, "isDef", false, "IS_DEF");
        public final static Property LastPuId = new Property(10, long.class, "lastPuId", false, "LAST_PU_ID");
        public final static Property ClickPuId = new Property(11, long.class, "clickPuId", false, "CLICK_PU_ID");
    }

    /**
     * Null when built with the one-argument constructor, in which case attachEntity stores null on
     * every entity.
     */
    private DaoSession daoSession;


    public AlbumEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the unique index; with ifNotExists
        // false, running this against an existing schema makes execSQL throw, while true skips
        // both statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: paId
                "\"HOME_ID\" INTEGER NOT NULL ," + // 1: homeId
                "\"NAME\" TEXT," + // 2: name
                "\"CREATE_UID\" TEXT," + // 3: createUid
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"PHOTO_NUM\" INTEGER NOT NULL ," + // 5: photoNum
                "\"PU_ID\" INTEGER NOT NULL ," + // 6: puId
                "\"P_ID\" INTEGER NOT NULL ," + // 7: pId
                "\"COVER_URL\" TEXT," + // 8: coverUrl
                "\"IS_DEF\" INTEGER NOT NULL ," + // 9: isDef
                "\"LAST_PU_ID\" INTEGER NOT NULL ," + // 10: lastPuId
                "\"CLICK_PU_ID\" INTEGER NOT NULL );"); // 11: clickPuId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ALBUM_ENTITY_HOME_ID__id" +
                " ON \"ALBUM_ENTITY\"" +
                " (\"HOME_ID\" ASC,\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumEntity entity) {
        // clearBindings resets all twelve slots, so a null name, createUid or coverUrl stays
        // unbound and is written as NULL instead of a value left from an earlier bind.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPaId());
        stmt.bindLong(2, entity.getHomeId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String createUid = entity.getCreateUid();
        if (createUid != null) {
            stmt.bindString(4, createUid);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getPhotoNum());
        stmt.bindLong(7, entity.getPuId());
        stmt.bindLong(8, entity.getPId());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(9, coverUrl);
        }
        // SQLite has no boolean type, so isDef is stored as 1 for true and 0 for false; readEntity
        // turns any nonzero value back into true.
        stmt.bindLong(10, entity.getIsDef() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastPuId());
        stmt.bindLong(12, entity.getClickPuId());
    }

    /**
     * Same slot layout as the DatabaseStatement overload above, for the platform SQLiteStatement
     * type; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumEntity entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPaId());
        stmt.bindLong(2, entity.getHomeId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String createUid = entity.getCreateUid();
        if (createUid != null) {
            stmt.bindString(4, createUid);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getPhotoNum());
        stmt.bindLong(7, entity.getPuId());
        stmt.bindLong(8, entity.getPId());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(9, coverUrl);
        }
        stmt.bindLong(10, entity.getIsDef() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastPuId());
        stmt.bindLong(12, entity.getClickPuId());
    }

    @Override
    protected final void attachEntity(AlbumEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is column 0, so the key is read at offset itself, where this entity's columns start
        // in the cursor.
        return cursor.getLong(offset + 0);    
    }    

    @Override
    public AlbumEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; only NAME, CREATE_UID and COVER_URL are NULL-checked
        // because every other column is NOT NULL, and getShort(offset + 9) != 0 turns the stored 1
        // or 0 back into true or false.
        AlbumEntity entity = new AlbumEntity( //
            cursor.getLong(offset + 0), // paId
            cursor.getLong(offset + 1), // homeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createUid
            cursor.getLong(offset + 4), // createTime
            cursor.getInt(offset + 5), // photoNum
            cursor.getLong(offset + 6), // puId
            cursor.getLong(offset + 7), // pId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // coverUrl
            cursor.getShort(offset + 9) != 0, // isDef
            cursor.getLong(offset + 10), // lastPuId
            cursor.getLong(offset + 11) // clickPuId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlbumEntity entity, int offset) {
        // Fills an existing instance in place instead of constructing a new one, for example when
        // refreshing an entity already held by the session.
        entity.setPaId(cursor.getLong(offset + 0));
        entity.setHomeId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setPhotoNum(cursor.getInt(offset + 5));
        entity.setPuId(cursor.getLong(offset + 6));
        entity.setPId(cursor.getLong(offset + 7));
        entity.setCoverUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDef(cursor.getShort(offset + 9) != 0);
        entity.setLastPuId(cursor.getLong(offset + 10));
        entity.setClickPuId(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlbumEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so is SQLite's row id; an insert that returns row 7 sets
        // paId to 7, and that value becomes the key.
        entity.setPaId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlbumEntity entity) {
        if(entity != null) {
            return entity.getPaId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumEntity entity) {
        // paId is a primitive long that always holds a value, so this check is not offered and
        // every call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh on AlbumEntity rows.
        return true;
    }

}
