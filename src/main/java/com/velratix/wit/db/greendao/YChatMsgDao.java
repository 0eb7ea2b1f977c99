/*
 * Stores and loads YChatMsg objects in the SQLite table YCHAT_MSG for greenDAO's AbstractDao,
 * keyed by a Long auto-increment _id. createTable and dropTable manage the table and its seven
 * indexes. The two bindValues overloads write an entity's 18 fields into statement parameters 1 to
 * 18 in column order. The readEntity methods read those fields back from a cursor, starting at a
 * given column offset. Properties, createTable, bindValues and readEntity each rely on the same
 * fixed column positions, so a column added, removed or reordered in one must be changed in all
 * four.
 */
package com.velratix.wit.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velratix.wit.db.YChatMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YCHAT_MSG".
*/
public class YChatMsgDao extends AbstractDao<YChatMsg, Long> {

    /**
     * The same name is written as a literal inside every SQL string below, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "YCHAT_MSG";

    /**
     * Properties of entity YChatMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal equals its cursor position relative to offset and is one less than
         * its bind parameter index, so _id is read at offset+0 and bound as parameter 1; the true
         * flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Useraccount_id = new Property(1, String.class, "useraccount_id", false, "USERACCOUNT_ID");
        public final static Property Account_id = new Property(2, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Session_id = new Property(3, String.class, "session_id", false, "SESSION_ID");
        public final static Property Sender_id = new Property(4, String.class, "sender_id", false, "SENDER_ID");
        public final static Property Sender_name = new Property(5, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Relate_id = new Property(6, String.class, "relate_id", false, "RELATE_ID");
        public final static Property Msg_type = new Property(7, String.class, "msg_type", false, "MSG_TYPE");
        /**
         * Declared as primitive int, so it can never be null, is bound without a null check and
         * maps to a NOT NULL column.
         */
        public final static Property FileCategory = new Property(8, int.class, "fileCategory", false, "FILE_CATEGORY");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        public final static Property Read = new Property(11, String.class, "read", false, "READ");
        public final static Property Recall_summary = new Property(12, String.class, "recall_summary", false, "RECALL_SUMMARY");
        /**
         * The column is NOT NULL, and both bindValues and readEntity handle it without any null
         * check, unlike update_at and msg_time.
         */
        public final static Property Create_at = new Property(13, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(14, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Msg_time = new Property(15, Long.class, "msg_time", false, "MSG_TIME");
        public final static Property Orgin_msg_id = new Property(16, String.class, "orgin_msg_id", false, "ORGIN_MSG_ID");
        /**
         * This column carries a unique index, so inserting a second row with the same non-null
         * value fails. Rows that leave it NULL do not clash, since SQLite unique indexes allow
         * several NULLs.
         */
        public final static Property Ychatmsg_unique = new Property(17, String.class, "ychatmsg_unique", false, "YCHATMSG_UNIQUE");
    }


    /**
     * Builds the DAO without a session.
     */
    public YChatMsgDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO tied to the given session.
     */
    public YChatMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on every index. With true, calling this on an
        // existing schema does nothing; with false, it raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns here are exactly the ones bindValues binds without a null check,
        // and the ones readEntity reads without isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"YCHAT_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERACCOUNT_ID\" TEXT NOT NULL ," + // 1: useraccount_id
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 2: account_id
                "\"SESSION_ID\" TEXT NOT NULL ," + // 3: session_id
                "\"SENDER_ID\" TEXT," + // 4: sender_id
                "\"SENDER_NAME\" TEXT," + // 5: sender_name
                "\"RELATE_ID\" TEXT," + // 6: relate_id
                "\"MSG_TYPE\" TEXT NOT NULL ," + // 7: msg_type
                "\"FILE_CATEGORY\" INTEGER NOT NULL ," + // 8: fileCategory
                "\"CONTENT\" TEXT," + // 9: content
                "\"STATUS\" TEXT NOT NULL ," + // 10: status
                "\"READ\" TEXT," + // 11: read
                "\"RECALL_SUMMARY\" TEXT," + // 12: recall_summary
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 13: create_at
                "\"UPDATE_AT\" INTEGER," + // 14: update_at
                "\"MSG_TIME\" INTEGER," + // 15: msg_time
                "\"ORGIN_MSG_ID\" TEXT," + // 16: orgin_msg_id
                "\"YCHATMSG_UNIQUE\" TEXT);"); // 17: ychatmsg_unique
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_MSG_TYPE ON \"YCHAT_MSG\"" +
                " (\"MSG_TYPE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_STATUS ON \"YCHAT_MSG\"" +
                " (\"STATUS\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_CREATE_AT ON \"YCHAT_MSG\"" +
                " (\"CREATE_AT\" ASC);");
        // Because this index is UNIQUE, a duplicate ychatmsg_unique makes the insert throw a
        // constraint error instead of adding a second copy of the message.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_YCHAT_MSG_YCHATMSG_UNIQUE ON \"YCHAT_MSG\"" +
                " (\"YCHATMSG_UNIQUE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_USERACCOUNT_ID ON \"YCHAT_MSG\"" +
                " (\"USERACCOUNT_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_ID ON \"YCHAT_MSG\"" +
                " (\"SESSION_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SENDER_ID ON \"YCHAT_MSG\"" +
                " (\"SENDER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops the indexes that createTable made on it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YCHAT_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YChatMsg entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values. Each
        // null field below is then left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        // With a null id, parameter 1 stays NULL, so AUTOINCREMENT assigns a new _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three are bound with no null check because their columns are NOT NULL.
        stmt.bindString(2, entity.getUseraccount_id());
        stmt.bindString(3, entity.getAccount_id());
        stmt.bindString(4, entity.getSession_id());
 
        // Example: a message with no sender leaves parameter 5 unbound, so SENDER_ID is stored as
        // NULL and read back as null.
        String sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindString(5, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(6, sender_name);
        }
 
        String relate_id = entity.getRelate_id();
        if (relate_id != null) {
            stmt.bindString(7, relate_id);
        }
        // msg_type and status (parameter 11) are NOT NULL columns and are bound unconditionally.
        stmt.bindString(8, entity.getMsg_type());
        // The int category is widened to long for binding.
        stmt.bindLong(9, entity.getFileCategory());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindString(11, entity.getStatus());
 
        String read = entity.getRead();
        if (read != null) {
            stmt.bindString(12, read);
        }
 
        String recall_summary = entity.getRecall_summary();
        if (recall_summary != null) {
            stmt.bindString(13, recall_summary);
        }
        // create_at is bound unconditionally to parameter 14, matching its NOT NULL column.
        stmt.bindLong(14, entity.getCreate_at());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(15, update_at);
        }
 
        Long msg_time = entity.getMsg_time();
        if (msg_time != null) {
            stmt.bindLong(16, msg_time);
        }
 
        String orgin_msg_id = entity.getOrgin_msg_id();
        if (orgin_msg_id != null) {
            stmt.bindString(17, orgin_msg_id);
        }
 
        String ychatmsg_unique = entity.getYchatmsg_unique();
        if (ychatmsg_unique != null) {
            stmt.bindString(18, ychatmsg_unique);
        }
    }

    /**
     * The same mapping for Android's own SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YChatMsg entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUseraccount_id());
        stmt.bindString(3, entity.getAccount_id());
        stmt.bindString(4, entity.getSession_id());
 
        String sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindString(5, sender_id);
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(6, sender_name);
        }
 
        String relate_id = entity.getRelate_id();
        if (relate_id != null) {
            stmt.bindString(7, relate_id);
        }
        stmt.bindString(8, entity.getMsg_type());
        stmt.bindLong(9, entity.getFileCategory());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindString(11, entity.getStatus());
 
        String read = entity.getRead();
        if (read != null) {
            stmt.bindString(12, read);
        }
 
        String recall_summary = entity.getRecall_summary();
        if (recall_summary != null) {
            stmt.bindString(13, recall_summary);
        }
        stmt.bindLong(14, entity.getCreate_at());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(15, update_at);
        }
 
        Long msg_time = entity.getMsg_time();
        if (msg_time != null) {
            stmt.bindLong(16, msg_time);
        }
 
        String orgin_msg_id = entity.getOrgin_msg_id();
        if (orgin_msg_id != null) {
            stmt.bindString(17, orgin_msg_id);
        }
 
        String ychatmsg_unique = entity.getYchatmsg_unique();
        if (ychatmsg_unique != null) {
            stmt.bindString(18, ychatmsg_unique);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. At offset 0, _id is
        // column 0; at offset 5, for example in a joined query, _id is column 5 and create_at is
        // column 18.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YChatMsg readEntity(Cursor cursor, int offset) {
        // The arguments follow the YChatMsg constructor's order. Nullable columns go through
        // isNull so they come back as null; NOT NULL columns are read directly.
        YChatMsg entity = new YChatMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // useraccount_id
            cursor.getString(offset + 2), // account_id
            cursor.getString(offset + 3), // session_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sender_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sender_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // relate_id
            cursor.getString(offset + 7), // msg_type
            cursor.getInt(offset + 8), // fileCategory
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // read
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recall_summary
            cursor.getLong(offset + 13), // create_at
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // update_at
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // msg_time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orgin_msg_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // ychatmsg_unique
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YChatMsg entity, int offset) {
        // Refreshes an existing instance in place, using the same column positions as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUseraccount_id(cursor.getString(offset + 1));
        entity.setAccount_id(cursor.getString(offset + 2));
        entity.setSession_id(cursor.getString(offset + 3));
        entity.setSender_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSender_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRelate_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg_type(cursor.getString(offset + 7));
        entity.setFileCategory(cursor.getInt(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getString(offset + 10));
        entity.setRead(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecall_summary(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreate_at(cursor.getLong(offset + 13));
        entity.setUpdate_at(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setMsg_time(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setOrgin_msg_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setYchatmsg_unique(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(YChatMsg entity, long rowId) {
        // The rowId SQLite gave the new row becomes the entity's id, so later updates and deletes
        // can find it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(YChatMsg entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(YChatMsg entity) {
        // The entity must not be null here. An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO change rows that are already stored.
        return true;
    }
    
}
