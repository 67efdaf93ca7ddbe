/*
 * Maps LetterEntity objects to rows of the LETTER_ENTITY SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's seven fields into statement parameters, and readKey and both readEntity forms read them
 * back from a cursor. Property ordinals, the column order in createTable, bind indices (ordinal
 * plus one) and cursor offsets all follow one order, so a column added or moved must change in
 * each of these places. The key is the primitive long letterId, stored in _id.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.LetterEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class LetterEntityDao extends AbstractDao<LetterEntity, Long> {

    public static final String TABLENAME = "LETTER_ENTITY";

    /**
     * Properties of entity LetterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the true flag marks letterId as the key held in _id.
         */
        public final static Property LetterId = new Property(0, long.class, "letterId", true, "_id");
        public final static Property FamilyId = new Property(1, long.class, "familyId", false, "FAMILY_ID");
        public final static Property StampId = new Property(2, long.class, "stampId", false, "STAMP_ID");
        public final static Property SendUid = new Property(3, String.class, "sendUid", false, "SEND_UID");
        public final static Property SendTime = new Property(4, long.class, "sendTime", false, "SEND_TIME");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property ReadStatus = new Property(6, int.class, "readStatus", false, "READ_STATUS");
    }


    public LetterEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LetterEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LETTER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: letterId
                "\"FAMILY_ID\" INTEGER NOT NULL ," + // 1: familyId
                "\"STAMP_ID\" INTEGER NOT NULL ," + // 2: stampId
                "\"SEND_UID\" TEXT," + // 3: sendUid
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 4: sendTime
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"READ_STATUS\" INTEGER NOT NULL );"); // 6: readStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETTER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LetterEntity entity) {
        // Clearing first resets every parameter to NULL, so when sendUid is null and index 4 is
        // skipped, SEND_UID gets NULL rather than a value left from the statement's previous use.
        stmt.clearBindings();
 
        // Bind index is the Property ordinal plus one: letterId (ordinal 0) goes to parameter 1
        // and readStatus (ordinal 6) to parameter 7.
        stmt.bindLong(1, entity.getLetterId());
        stmt.bindLong(2, entity.getFamilyId());
        stmt.bindLong(3, entity.getStampId());
 
        String sendUid = entity.getSendUid();
        if (sendUid != null) {
            stmt.bindString(4, sendUid);
        }
        stmt.bindLong(5, entity.getSendTime());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getReadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LetterEntity entity) {
        // Binds exactly as the DatabaseStatement overload does; the two must stay identical so
        // rows come out the same whichever statement type is used.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getLetterId());
        stmt.bindLong(2, entity.getFamilyId());
        stmt.bindLong(3, entity.getStampId());
 
        String sendUid = entity.getSendUid();
        if (sendUid != null) {
            stmt.bindString(4, sendUid);
        }
        stmt.bindLong(5, entity.getSendTime());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getReadStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LetterEntity readEntity(Cursor cursor, int offset) {
        // SEND_UID is the only nullable column, so it alone is checked with isNull; the NOT NULL
        // columns are read straight into primitives.
        LetterEntity entity = new LetterEntity( //
            cursor.getLong(offset + 0), // letterId
            cursor.getLong(offset + 1), // familyId
            cursor.getLong(offset + 2), // stampId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendUid
            cursor.getLong(offset + 4), // sendTime
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6) // readStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LetterEntity entity, int offset) {
        // Refills an existing entity in place, with the same column mapping as the constructor
        // form.
        entity.setLetterId(cursor.getLong(offset + 0));
        entity.setFamilyId(cursor.getLong(offset + 1));
        entity.setStampId(cursor.getLong(offset + 2));
        entity.setSendUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendTime(cursor.getLong(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setReadStatus(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LetterEntity entity, long rowId) {
        // rowId is SQLite's rowid, which equals _id because _id is declared INTEGER PRIMARY KEY.
        entity.setLetterId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LetterEntity entity) {
        if(entity != null) {
            return entity.getLetterId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LetterEntity entity) {
        // Throws for every argument, null included; with a primitive long key there is no
        // absent-key case to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on these entities.
        return true;
    }
    
}
