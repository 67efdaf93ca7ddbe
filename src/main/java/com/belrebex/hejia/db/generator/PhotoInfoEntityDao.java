/*
 * Maps PhotoInfoEntity objects to and from rows of the PHOTO_INFO_ENTITY SQLite table through
 * greenDAO's AbstractDao, which calls the hooks defined here when it inserts, loads and updates
 * rows. The Properties ordinals set one column order. createTable, both bindValues overloads (slot
 * = ordinal + 1) and both readEntity methods (column = offset + ordinal) must all follow it. The
 * numeric key is taken from SQLite's row id after an insert. A query that lists rows by PU_ID is
 * built once and then reused.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.PhotoInfoEntity;

import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PHOTO_INFO_ENTITY".
*/
public class PhotoInfoEntityDao extends AbstractDao<PhotoInfoEntity, Long> {

    public static final String TABLENAME = "PHOTO_INFO_ENTITY";

    /**
     * Properties of entity PhotoInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column. If an ordinal changes, the SQL
         * column order, the bind slots and the cursor offsets must all change with it.
         */
        public final static org.greenrobot.greendao.Property PId = new org.greenrobot.greendao.Property(0, long.class, "pId", true, "_id");
        public final static org.greenrobot.greendao.Property HomeId = new org.greenrobot.greendao.Property(1, long.class, "homeId", false, "HOME_ID");
        public final static org.greenrobot.greendao.Property PaId = new org.greenrobot.greendao.Property(2, long.class, "paId", false, "PA_ID");
        /**
         * PuId is the only boxed numeric property, so it is the only INTEGER column here that may
         * hold NULL. The primitive long properties map to NOT NULL columns.
         */
        public final static org.greenrobot.greendao.Property PuId = new org.greenrobot.greendao.Property(3, Long.class, "puId", false, "PU_ID");
        public final static org.greenrobot.greendao.Property Url = new org.greenrobot.greendao.Property(4, String.class, "url", false, "URL");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(5, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property Hashval = new org.greenrobot.greendao.Property(6, String.class, "hashval", false, "HASHVAL");
        public final static org.greenrobot.greendao.Property FileSize = new org.greenrobot.greendao.Property(7, long.class, "fileSize", false, "FILE_SIZE");
    }

    /**
     * This stays null when the one-argument constructor is used, and attachEntity then passes null
     * to every entity.
     */
    private DaoSession daoSession;

    /**
     * _queryPhotoBatchEntity_Photos builds this on its first call and reuses it afterwards,
     * guarded by this DAO's monitor.
     */
    private Query<PhotoInfoEntity> photoBatchEntity_PhotosQuery;

    public PhotoInfoEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PhotoInfoEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and its unique index, so calling again with
        // ifNotExists true leaves both in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: pId
                "\"HOME_ID\" INTEGER NOT NULL ," + // 1: homeId
                "\"PA_ID\" INTEGER NOT NULL ," + // 2: paId
                "\"PU_ID\" INTEGER," + // 3: puId
                "\"URL\" TEXT," + // 4: url
                "\"NAME\" TEXT," + // 5: name
                "\"HASHVAL\" TEXT," + // 6: hashval
                "\"FILE_SIZE\" INTEGER NOT NULL );"); // 7: fileSize
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PHOTO_INFO_ENTITY__id ON \"PHOTO_INFO_ENTITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoInfoEntity entity) {
        // Clearing first resets every slot to NULL, so a reused statement never keeps a value from
        // the previous entity. The nullable fields below rely on this: when one is null it is
        // simply not bound. For example, a null name leaves slot 6 NULL, and NAME is stored as
        // NULL.
        stmt.clearBindings();
        // Slots are 1-based, so slot n carries the property with ordinal n - 1. Here pId, ordinal
        // 0, goes to slot 1.
        stmt.bindLong(1, entity.getPId());
        stmt.bindLong(2, entity.getHomeId());
        stmt.bindLong(3, entity.getPaId());
 
        Long puId = entity.getPuId();
        if (puId != null) {
            stmt.bindLong(4, puId.longValue());
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String hashval = entity.getHashval();
        if (hashval != null) {
            stmt.bindString(7, hashval);
        }
        stmt.bindLong(8, entity.getFileSize());
    }

    /**
     * This does the same binding against Android's SQLiteStatement. Both overloads must change
     * together, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoInfoEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPId());
        stmt.bindLong(2, entity.getHomeId());
        stmt.bindLong(3, entity.getPaId());
 
        Long puId = entity.getPuId();
        if (puId != null) {
            stmt.bindLong(4, puId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String hashval = entity.getHashval();
        if (hashval != null) {
            stmt.bindString(7, hashval);
        }
        stmt.bindLong(8, entity.getFileSize());
    }

    @Override
    protected final void attachEntity(PhotoInfoEntity entity) {
        // The base class runs its own attach step first. The entity then receives the session this
        // DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public PhotoInfoEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the Properties ordinals, and offset shifts every column. With
        // offset 3, pId comes from column 3 and fileSize from column 10. Nullable columns are
        // checked with isNull, so a stored NULL comes back as null.
        PhotoInfoEntity entity = new PhotoInfoEntity(
            cursor.getLong(offset + 0), // pId
            cursor.getLong(offset + 1), // homeId
            cursor.getLong(offset + 2), // paId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // puId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hashval
            cursor.getLong(offset + 7) // fileSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhotoInfoEntity entity, int offset) {
        // This fills an existing instance in place, using the same column layout as the
        // constructor path above.
        entity.setPId(cursor.getLong(offset + 0));
        entity.setHomeId(cursor.getLong(offset + 1));
        entity.setPaId(cursor.getLong(offset + 2));
        entity.setPuId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHashval(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileSize(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhotoInfoEntity entity, long rowId) {
        // SQLite makes an INTEGER PRIMARY KEY column an alias of the row id, so the insert's row
        // id is the key. For example, rowId 42 sets pId to 42 and returns 42.
        entity.setPId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhotoInfoEntity entity) {
        if(entity != null) {
            return entity.getPId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhotoInfoEntity entity) {
        // Every call throws, so this method cannot be used to test whether a PhotoInfoEntity has a
        // key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "photos" to-many relationship of PhotoBatchEntity. */
    public List<PhotoInfoEntity> _queryPhotoBatchEntity_Photos(Long puId) {
        // Building the query under the monitor means two threads arriving together for the first
        // time end up sharing a single cached query.
        synchronized (this) {
            if (photoBatchEntity_PhotosQuery == null) {
                QueryBuilder<PhotoInfoEntity> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; each call sets the real value
                // below.
                queryBuilder.where(Properties.PuId.eq((Object)null));
                photoBatchEntity_PhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting the parameter
        // does not affect the cached query other threads use.
        Query<PhotoInfoEntity> query = photoBatchEntity_PhotosQuery.forCurrentThread();
        query.setParameter(0, puId);
        return query.list();
    }

}
