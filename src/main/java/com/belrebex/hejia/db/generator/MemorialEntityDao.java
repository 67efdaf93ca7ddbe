/*
 * Stores MemorialEntity objects in the MEMORIAL_ENTITY SQLite table through greenDAO's
 * AbstractDao, using fifteen columns with the primitive long scheduleshareId as the key in _id.
 * createTable and dropTable manage the schema, the two bindValues overloads turn an entity into
 * statement parameters, and the readEntity forms turn a cursor row back into an entity. Property
 * ordinals, column order, bind indices (ordinal plus one) and cursor offsets share one order,
 * which runs up to MEMBER_JSON at ordinal 14. The two boolean fields are kept as 0 or 1 in INTEGER
 * columns, since SQLite has no boolean column type.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.MemorialEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class MemorialEntityDao extends AbstractDao<MemorialEntity, Long> {

    public static final String TABLENAME = "MEMORIAL_ENTITY";

    /**
     * Properties of entity MemorialEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the column is named _id rather than a name
         * derived from scheduleshareId.
         */
        public final static Property ScheduleshareId = new Property(0, long.class, "scheduleshareId", true, "_id");
        public final static Property FamilyId = new Property(1, long.class, "familyId", false, "FAMILY_ID");
        public final static Property Creator = new Property(2, String.class, "creator", false, "CREATOR");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property BeginTime = new Property(6, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property WarnType = new Property(7, int.class, "warnType", false, "WARN_TYPE");
        public final static Property WarnTime = new Property(8, long.class, "warnTime", false, "WARN_TIME");
        public final static Property RemindType = new Property(9, int.class, "remindType", false, "REMIND_TYPE");
        /**
         * Conflict and IsUpdate are Java booleans held in INTEGER NOT NULL columns; bindValues
         * writes 1 or 0 and readEntity converts back.
         */
        public final static Property Conflict = new Property(10, boolean.class, "conflict", false, "CONFLICT");
        public final static Property IsUpdate = new Property(11, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property Fromsource = new Property(12, int.class, "fromsource", false, "FROMSOURCE");
        public final static Property EndTime = new Property(13, long.class, "endTime", false, "END_TIME");

        /**
         * MemberJson at ordinal 14 is the last column: fifteenth in createTable, bind index 15 and
         * cursor offset plus 14.
         */
        public final static Property MemberJson = new Property(14, String.class, "memberJson", false, "MEMBER_JSON");
    }


    public MemorialEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MemorialEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so an existing table
        // is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEMORIAL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: scheduleshareId
                "\"FAMILY_ID\" INTEGER NOT NULL ," + // 1: familyId
                "\"CREATOR\" TEXT," + // 2: creator
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 6: beginTime
                "\"WARN_TYPE\" INTEGER NOT NULL ," + // 7: warnType
                "\"WARN_TIME\" INTEGER NOT NULL ," + // 8: warnTime
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 9: remindType
                "\"CONFLICT\" INTEGER NOT NULL ," + // 10: conflict
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 11: isUpdate
                "\"FROMSOURCE\" INTEGER NOT NULL ," + // 12: fromsource
                "\"END_TIME\" INTEGER NOT NULL ," + // 13: endTime
                "\"MEMBER_JSON\" TEXT);");// 14: memberJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMORIAL_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MemorialEntity entity) {
        // Clearing first means a null creator, content or memberJson leaves its parameter NULL
        // rather than text from the statement's last use; these three are the only TEXT columns
        // without NOT NULL.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getScheduleshareId());
        stmt.bindLong(2, entity.getFamilyId());
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(3, creator);
        }
        stmt.bindLong(4, entity.getStatus());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getWarnType());
        stmt.bindLong(9, entity.getWarnTime());
        stmt.bindLong(10, entity.getRemindType());
        // true binds 1 and false binds 0; readEntity treats any nonzero value as true.
        stmt.bindLong(11, entity.getConflict() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsUpdate() ? 1L: 0L);
        stmt.bindLong(13, entity.getFromsource());
        stmt.bindLong(14, entity.getEndTime());

        // memberJson goes to parameter 15, its ordinal 14 plus one.
        String member = entity.getMemberJson();
        if(member != null) {
            stmt.bindString(15, member);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MemorialEntity entity) {
        // Must bind exactly as the DatabaseStatement overload above, since which overload runs
        // depends on the statement type in use.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getScheduleshareId());
        stmt.bindLong(2, entity.getFamilyId());
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(3, creator);
        }
        stmt.bindLong(4, entity.getStatus());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getBeginTime());
        stmt.bindLong(8, entity.getWarnType());
        stmt.bindLong(9, entity.getWarnTime());
        stmt.bindLong(10, entity.getRemindType());
        stmt.bindLong(11, entity.getConflict()? 1L: 0L);
        stmt.bindLong(12, entity.getIsUpdate() ? 1L: 0L);
        stmt.bindLong(13, entity.getFromsource());
        stmt.bindLong(14, entity.getEndTime());

        String member = entity.getMemberJson();
        if(member != null) {
            stmt.bindString(15, member);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MemorialEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the ordinals; the
        // nullable TEXT columns are checked with isNull so NULL comes back as Java null.
        MemorialEntity entity = new MemorialEntity( //
            cursor.getLong(offset + 0), // scheduleshareId
            cursor.getLong(offset + 1), // familyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creator
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // beginTime
            cursor.getInt(offset + 7), // warnType
            cursor.getLong(offset + 8), // warnTime
            cursor.getInt(offset + 9), // remindType
            cursor.getShort(offset + 10) != 0, // conflict
            cursor.getShort(offset + 11) != 0, // isUpdate
            cursor.getInt(offset + 12), // fromsource
            cursor.getLong(offset + 13), // endTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // memberJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MemorialEntity entity, int offset) {
        // Refills an existing entity in place, with the same mapping as the constructor form.
        entity.setScheduleshareId(cursor.getLong(offset + 0));
        entity.setFamilyId(cursor.getLong(offset + 1));
        entity.setCreator(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setBeginTime(cursor.getLong(offset + 6));
        entity.setWarnType(cursor.getInt(offset + 7));
        entity.setWarnTime(cursor.getLong(offset + 8));
        entity.setRemindType(cursor.getInt(offset + 9));
        // getShort != 0 turns the stored integer back into a boolean: 1 gives true, 0 gives false.
        entity.setConflict(cursor.getShort(offset + 10) != 0);
        entity.setIsUpdate(cursor.getShort(offset + 11) != 0);
        entity.setFromsource(cursor.getInt(offset + 12));
        entity.setEndTime(cursor.getLong(offset + 13));

        // Reads offset plus 14; with offset 0 this is the fifteenth and last column.
        entity.setMemberJson(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MemorialEntity entity, long rowId) {
        // rowId is SQLite's rowid, which equals _id because _id is INTEGER PRIMARY KEY.
        entity.setScheduleshareId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MemorialEntity entity) {
        if(entity != null) {
            return entity.getScheduleshareId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MemorialEntity entity) {
        // Throws for any argument; the primitive long key cannot be absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update these entities.
        return true;
    }
    
}
