/*
 * Maps TaskInfoEntity objects to and from rows of the TASK_INFO_ENTITY SQLite table through
 * greenDAO's AbstractDao, which calls the hooks here to insert, load and update rows. The
 * Properties ordinals set the column order. createTable, both bindValues overloads (slot = ordinal
 * + 1) and both readEntity methods (column = offset + ordinal) must all keep to it. The key is the
 * uuId string held in the entity, not SQLite's row id. So inserting never changes the key, and
 * hasKey depends only on whether uuId is non-null. The boolean isDownload is stored as an INTEGER
 * 0 or 1.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.TaskInfoEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "TASK_INFO_ENTITY".
*/
public class TaskInfoEntityDao extends AbstractDao<TaskInfoEntity, String> {

    public static final String TABLENAME = "TASK_INFO_ENTITY";

    /**
     * Properties of entity TaskInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the TEXT primary key UU_ID. Every other property follows in the order
         * shared by the CREATE TABLE statement, the bind slots and the cursor offsets.
         */
        public final static Property UuId = new Property(0, String.class, "uuId", true, "UU_ID");
        /**
         * The primitive long, int and boolean properties map to NOT NULL columns, and bindValues
         * always binds them. The String properties map to nullable TEXT columns and are bound only
         * when non-null.
         */
        public final static Property HomeId = new Property(1, long.class, "homeId", false, "HOME_ID");
        public final static Property PaId = new Property(2, long.class, "paId", false, "PA_ID");
        public final static Property PuId = new Property(3, long.class, "puId", false, "PU_ID");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        /**
         * SQLite has no boolean type, so this maps to an INTEGER column. bindValues writes 1 or 0
         * to it, and reading treats any non-zero value as true.
         */
        public final static Property IsDownload = new Property(5, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property Code = new Property(6, String.class, "code", false, "CODE");
        public final static Property Ptah = new Property(7, String.class, "ptah", false, "PTAH");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property MimeType = new Property(9, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Hashval = new Property(10, String.class, "hashval", false, "HASHVAL");
        public final static Property FileSize = new Property(11, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property UploadUrl = new Property(12, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property FileCode = new Property(13, String.class, "fileCode", false, "FILE_CODE");
        public final static Property Time = new Property(14, long.class, "time", false, "TIME");
        public final static Property Thumbnail = new Property(15, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Url = new Property(16, String.class, "url", false, "URL");
        public final static Property PhotoTime = new Property(17, String.class, "photoTime", false, "PHOTO_TIME");
        public final static Property Longitude = new Property(18, String.class, "longitude", false, "LONGITUDE");
        /**
         * Ordinal 19 is the last. A new property would take ordinal 20, be appended to the CREATE
         * TABLE column list, be bound at slot 21 in both overloads and be read at offset + 20.
         */
        public final static Property Latitude = new Property(19, String.class, "latitude", false, "LATITUDE");
    }

    /**
     * This stays null when the one-argument constructor is used, and attachEntity then passes null
     * to every entity.
     */
    private DaoSession daoSession;
    

    public TaskInfoEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * With this constructor, attachEntity hands the given session to each entity it attaches.
     */
    public TaskInfoEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to its index, so calling again with
        // ifNotExists true leaves both in place instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_INFO_ENTITY\" (" + //
                "\"UU_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuId
                "\"HOME_ID\" INTEGER NOT NULL ," + // 1: homeId
                "\"PA_ID\" INTEGER NOT NULL ," + // 2: paId
                "\"PU_ID\" INTEGER NOT NULL ," + // 3: puId
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 5: isDownload
                "\"CODE\" TEXT," + // 6: code
                "\"PTAH\" TEXT," + // 7: ptah
                "\"NAME\" TEXT," + // 8: name
                "\"MIME_TYPE\" TEXT," + // 9: mimeType
                "\"HASHVAL\" TEXT," + // 10: hashval
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 11: fileSize
                "\"UPLOAD_URL\" TEXT," + // 12: uploadUrl
                "\"FILE_CODE\" TEXT," + // 13: fileCode
                "\"TIME\" INTEGER NOT NULL ," + // 14: time
                "\"THUMBNAIL\" TEXT," + // 15: thumbnail
                "\"URL\" TEXT," + // 16: url
                "\"PHOTO_TIME\" TEXT," + // 17: photoTime
                "\"LONGITUDE\" TEXT," + // 18: longitude
                "\"LATITUDE\" TEXT);"); // 19: latitude
        // The unique index is named after the table and the UU_ID column. It uses the same IF NOT
        // EXISTS prefix as the table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TASK_INFO_ENTITY_UU_ID" +
                " ON \"TASK_INFO_ENTITY\" (\"UU_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; with true, that
        // call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskInfoEntity entity) {
        // Clearing resets every slot to NULL. Each nullable field that is null and skipped below
        // therefore stays NULL, instead of keeping the previous entity's value on a reused
        // statement.
        stmt.clearBindings();
 
        // uuId is bound only when present. If it is null, slot 1 stays NULL, and the NOT NULL
        // primary key makes SQLite reject the insert.
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(1, uuId);
        }
        stmt.bindLong(2, entity.getHomeId());
        stmt.bindLong(3, entity.getPaId());
        stmt.bindLong(4, entity.getPuId());
        stmt.bindLong(5, entity.getStatus());
        // true is written as 1 and false as 0, which matches the != 0 test used when reading the
        // row back.
        stmt.bindLong(6, entity.getIsDownload() ? 1L: 0L);
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
 
        String ptah = entity.getPtah();
        if (ptah != null) {
            stmt.bindString(8, ptah);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
 
        String hashval = entity.getHashval();
        if (hashval != null) {
            stmt.bindString(11, hashval);
        }
        // fileSize at slot 12 and time at slot 15 are bound unconditionally, like the other
        // primitive fields, because their columns are NOT NULL.
        stmt.bindLong(12, entity.getFileSize());
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(13, uploadUrl);
        }
 
        String fileCode = entity.getFileCode();
        if (fileCode != null) {
            stmt.bindString(14, fileCode);
        }
        stmt.bindLong(15, entity.getTime());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(16, thumbnail);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(17, url);
        }
 
        String photoTime = entity.getPhotoTime();
        if (photoTime != null) {
            stmt.bindString(18, photoTime);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(19, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            // latitude uses the last slot, 20, which matches ordinal 19 plus one.
            stmt.bindString(20, latitude);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskInfoEntity entity) {
        // This mirrors the DatabaseStatement overload against Android's SQLiteStatement. Slot
        // numbers and null handling must stay identical in both, or rows written through the two
        // paths would differ.
        stmt.clearBindings();
 
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(1, uuId);
        }
        stmt.bindLong(2, entity.getHomeId());
        stmt.bindLong(3, entity.getPaId());
        stmt.bindLong(4, entity.getPuId());
        stmt.bindLong(5, entity.getStatus());
        // This uses the same 1/0 encoding as the other overload, so both paths store identical
        // values for isDownload.
        stmt.bindLong(6, entity.getIsDownload() ? 1L: 0L);
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
 
        String ptah = entity.getPtah();
        if (ptah != null) {
            stmt.bindString(8, ptah);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
 
        String hashval = entity.getHashval();
        if (hashval != null) {
            stmt.bindString(11, hashval);
        }
        stmt.bindLong(12, entity.getFileSize());
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(13, uploadUrl);
        }
 
        String fileCode = entity.getFileCode();
        if (fileCode != null) {
            stmt.bindString(14, fileCode);
        }
        stmt.bindLong(15, entity.getTime());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(16, thumbnail);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(17, url);
        }
 
        String photoTime = entity.getPhotoTime();
        if (photoTime != null) {
            stmt.bindString(18, photoTime);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(19, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            // As in the other overload, a null latitude leaves slot 20 at the NULL set by
            // clearBindings.
            stmt.bindString(20, latitude);
        }
    }

    @Override
    protected final void attachEntity(TaskInfoEntity entity) {
        // The base class runs its attach step first. Then the entity receives this DAO's session,
        // which is null with the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block with the same null check
        // readEntity uses, so both return the same uuId for a row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TaskInfoEntity readEntity(Cursor cursor, int offset) {
        // The arguments must follow the Properties ordinals, and offset shifts every column. With
        // offset 2, uuId comes from column 2, fileSize from column 13 and latitude from column 21.
        // Nullable TEXT columns are checked with isNull, so a stored NULL becomes null.
        TaskInfoEntity entity = new TaskInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuId
            cursor.getLong(offset + 1), // homeId
            cursor.getLong(offset + 2), // paId
            cursor.getLong(offset + 3), // puId
            cursor.getInt(offset + 4), // status
            cursor.getShort(offset + 5) != 0, // isDownload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ptah
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mimeType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hashval
            cursor.getLong(offset + 11), // fileSize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uploadUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fileCode
            cursor.getLong(offset + 14), // time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thumbnail
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // url
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // photoTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // longitude
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // latitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskInfoEntity entity, int offset) {
        // This overwrites every field of an existing instance, including the key, using the same
        // offset rule as the constructor path.
        entity.setUuId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHomeId(cursor.getLong(offset + 1));
        entity.setPaId(cursor.getLong(offset + 2));
        entity.setPuId(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        // Any non-zero stored value gives true, so 1 reads as true and 0 as false, matching what
        // bindValues writes.
        entity.setIsDownload(cursor.getShort(offset + 5) != 0);
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPtah(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMimeType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHashval(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileSize(cursor.getLong(offset + 11));
        entity.setUploadUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // time and fileSize are read with getLong and no null check, because their columns are
        // declared NOT NULL.
        entity.setTime(cursor.getLong(offset + 14));
        entity.setThumbnail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPhotoTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLongitude(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // latitude is read last, at offset + 19, matching the final Properties ordinal.
        entity.setLatitude(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TaskInfoEntity entity, long rowId) {
        // The row id is ignored because the key is the TEXT column UU_ID, not an alias of the row
        // id. The entity's existing uuId is returned unchanged as its key.
        return entity.getUuId();
    }
    
    @Override
    public String getKey(TaskInfoEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUuId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskInfoEntity entity) {
        // Only a null uuId counts as having no key; any non-null string counts as a key.
        return entity.getUuId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing TASK_INFO_ENTITY rows for entities
        // that have a key.
        return true;
    }
    
}
