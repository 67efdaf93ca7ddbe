/*
 * Persists MessageEntity objects in the MESSAGE_ENTITY SQLite table through greenDAO's
 * AbstractDao, with the primitive long msgId as the key in _id. The schema methods create and drop
 * the table, the bindValues overloads fill statement parameters from an entity, and the readEntity
 * forms turn cursor rows back into entities, all in the column order set by the Properties
 * ordinals. Three TEXT columns, MESSAGE, EXTDATA and SENDER_ID, may hold NULL; every other column
 * is NOT NULL and maps to a Java primitive.
 */
package com.belrebex.hejia.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.hejia.db.entity.MessageEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MsgId = new Property(0, long.class, "msgId", true, "_id");
        public final static Property FamilyId = new Property(1, long.class, "familyId", false, "FAMILY_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Extdata = new Property(4, String.class, "extdata", false, "EXTDATA");
        public final static Property SendTime = new Property(5, long.class, "sendTime", false, "SEND_TIME");
        /**
         * SenderId is the last column at ordinal 6, so it is bound at index 7 and read at offset
         * plus 6.
         */
        public final static Property SenderId = new Property(6, String.class, "senderId", false, "SENDER_ID");        
    }


    public MessageEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MessageEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so an existing table
        // is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"FAMILY_ID\" INTEGER NOT NULL ," + // 1: familyId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"MESSAGE\" TEXT," + // 3: message
                "\"EXTDATA\" TEXT," + // 4: extdata
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 5: sendTime
                "\"SENDER_ID\" TEXT);");// 6: senderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        // When message, extdata or senderId is null its parameter is skipped, and this clear makes
        // sure it holds NULL rather than an earlier row's text.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMsgId());
        stmt.bindLong(2, entity.getFamilyId());
        stmt.bindLong(3, entity.getType());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String extdata = entity.getExtdata();
        if (extdata != null) {
            stmt.bindString(5, extdata);
        }
        // sendTime sits at index 6, between the nullable string blocks; indices follow the
        // ordinals, not the grouping of the code.
        stmt.bindLong(6, entity.getSendTime());
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(7, senderId);
        }        
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Mirrors the DatabaseStatement overload line for line; a change to one must be made to
        // the other.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMsgId());
        stmt.bindLong(2, entity.getFamilyId());
        stmt.bindLong(3, entity.getType());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String extdata = entity.getExtdata();
        if (extdata != null) {
            stmt.bindString(5, extdata);
        }
        stmt.bindLong(6, entity.getSendTime());
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(7, senderId);
        }        
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // Each nullable text column is tested with isNull before getString, so a stored NULL
        // becomes Java null.
        MessageEntity entity = new MessageEntity( //
            cursor.getLong(offset + 0), // msgId
            cursor.getLong(offset + 1), // familyId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extdata
            cursor.getLong(offset + 5), // sendtime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)// senderId            
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Refills an existing entity in place, with the same offsets as the constructor form.
        entity.setMsgId(cursor.getLong(offset + 0));
        entity.setFamilyId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtdata(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.getLong(offset + 5));
        entity.setSenderId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));        
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // rowId is SQLite's rowid, equal to _id because _id is INTEGER PRIMARY KEY.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageEntity entity) {
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MessageEntity entity) {
        // Throws for any argument; the primitive long key cannot be absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on these entities.
        return true;
    }
    
}
