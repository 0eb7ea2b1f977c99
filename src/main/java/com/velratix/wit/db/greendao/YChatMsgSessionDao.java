/*
 * Maps YChatMsgSession objects to rows of the YCHAT_MSG_SESSION SQLite table for greenDAO's
 * AbstractDao, which drives the calls below. createTable builds the 19-column table with an
 * autoincrement _id key and eight indexes, one of them unique, and dropTable removes the table. On
 * writes, the bindValues overloads copy each entity field into the statement parameter one above
 * its Properties ordinal and skip nulls. On reads, readKey and readEntity pull the same fields
 * back from a cursor starting at a given column offset. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity. Properties, the CREATE TABLE text, the bind indexes
 * and the cursor offsets all encode one column order, so they must change together.
 */
package com.velratix.wit.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velratix.wit.db.YChatMsgSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YCHAT_MSG_SESSION".
*/
public class YChatMsgSessionDao extends AbstractDao<YChatMsgSession, Long> {

    /**
     * The SQL strings below repeat this name literally rather than using the constant, so a rename
     * has to touch them as well.
     */
    public static final String TABLENAME = "YCHAT_MSG_SESSION";

    /**
     * Properties of entity YChatMsgSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 18 give each property's place in the column list: the property with
         * ordinal N is read from cursor column offset+N and bound to statement parameter N+1. Id
         * is the only primary-key property (the true flag) and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Useraccount_id = new Property(1, String.class, "useraccount_id", false, "USERACCOUNT_ID");
        public final static Property Account_id = new Property(2, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Target_type = new Property(3, String.class, "target_type", false, "TARGET_TYPE");
        public final static Property Target_id = new Property(4, String.class, "target_id", false, "TARGET_ID");
        public final static Property Sender_id = new Property(5, String.class, "sender_id", false, "SENDER_ID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Nick_name = new Property(7, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Icon = new Property(8, String.class, "icon", false, "ICON");
        /**
         * Is_top, Msg_setting and Unread_msg_count are primitive int, so the entity can never hold
         * null for them and their columns are NOT NULL. The other numeric fields are Long and may
         * be null.
         */
        public final static Property Is_top = new Property(9, int.class, "is_top", false, "IS_TOP");
        public final static Property Msg_setting = new Property(10, int.class, "msg_setting", false, "MSG_SETTING");
        public final static Property Last_msg_time = new Property(11, Long.class, "last_msg_time", false, "LAST_MSG_TIME");
        public final static Property Last_msg_summary = new Property(12, String.class, "last_msg_summary", false, "LAST_MSG_SUMMARY");
        public final static Property Unread_msg_count = new Property(13, int.class, "unread_msg_count", false, "UNREAD_MSG_COUNT");
        public final static Property Create_at = new Property(14, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Create_by_id = new Property(15, String.class, "create_by_id", false, "CREATE_BY_ID");
        public final static Property Update_at = new Property(16, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Update_by_id = new Property(17, String.class, "update_by_id", false, "UPDATE_BY_ID");
        /**
         * The unique index in createTable is on this column. Two rows with the same non-null value
         * cannot both be stored, while SQLite's unique index does not restrict rows where it is
         * NULL.
         */
        public final static Property Ychatmsgsession_unique = new Property(18, String.class, "ychatmsgsession_unique", false, "YCHATMSGSESSION_UNIQUE");
    }


    /**
     * Both constructors only forward to AbstractDao; this class keeps no fields of its own.
     */
    public YChatMsgSessionDao(DaoConfig config) {
        super(config);
    }
    
    public YChatMsgSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes on the table and on every CREATE INDEX, so a
        // second call on a database that already has them does nothing. With false, an existing
        // table or index makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USERACCOUNT_ID, ACCOUNT_ID and the three int columns are NOT NULL, and every other
        // column accepts NULL, matching the null checks in bindValues. AUTOINCREMENT on _id lets
        // SQLite assign a new key whenever none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"YCHAT_MSG_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERACCOUNT_ID\" TEXT NOT NULL ," + // 1: useraccount_id
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 2: account_id
                "\"TARGET_TYPE\" TEXT," + // 3: target_type
                "\"TARGET_ID\" TEXT," + // 4: target_id
                "\"SENDER_ID\" TEXT," + // 5: sender_id
                "\"NAME\" TEXT," + // 6: name
                "\"NICK_NAME\" TEXT," + // 7: nick_name
                "\"ICON\" TEXT," + // 8: icon
                "\"IS_TOP\" INTEGER NOT NULL ," + // 9: is_top
                "\"MSG_SETTING\" INTEGER NOT NULL ," + // 10: msg_setting
                "\"LAST_MSG_TIME\" INTEGER," + // 11: last_msg_time
                "\"LAST_MSG_SUMMARY\" TEXT," + // 12: last_msg_summary
                "\"UNREAD_MSG_COUNT\" INTEGER NOT NULL ," + // 13: unread_msg_count
                "\"CREATE_AT\" INTEGER," + // 14: create_at
                "\"CREATE_BY_ID\" TEXT," + // 15: create_by_id
                "\"UPDATE_AT\" INTEGER," + // 16: update_at
                "\"UPDATE_BY_ID\" TEXT," + // 17: update_by_id
                "\"YCHATMSGSESSION_UNIQUE\" TEXT);"); // 18: ychatmsgsession_unique
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_NAME ON \"YCHAT_MSG_SESSION\"" +
                " (\"NAME\" ASC);");
        // The indexes are created after the table because each one refers to it. The non-unique
        // ones only speed lookups and ordering on their column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_ICON ON \"YCHAT_MSG_SESSION\"" +
                " (\"ICON\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_LAST_MSG_TIME ON \"YCHAT_MSG_SESSION\"" +
                " (\"LAST_MSG_TIME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_UPDATE_AT ON \"YCHAT_MSG_SESSION\"" +
                " (\"UPDATE_AT\" ASC);");
        // A second row with the same non-null YCHATMSGSESSION_UNIQUE value is rejected with a
        // constraint error instead of being added.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_YCHATMSGSESSION_UNIQUE ON \"YCHAT_MSG_SESSION\"" +
                " (\"YCHATMSGSESSION_UNIQUE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_USERACCOUNT_ID ON \"YCHAT_MSG_SESSION\"" +
                " (\"USERACCOUNT_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_TARGET_TYPE ON \"YCHAT_MSG_SESSION\"" +
                " (\"TARGET_TYPE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_MSG_SESSION_TARGET_ID ON \"YCHAT_MSG_SESSION\"" +
                " (\"TARGET_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes together with it, so no DROP INDEX is needed. With
        // ifExists false, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YCHAT_MSG_SESSION\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity. The property with ordinal N
     * goes to parameter N+1, e.g. icon (ordinal 8) goes to parameter 9. The SQLiteStatement
     * overload below repeats this exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, YChatMsgSession entity) {
        // greenDAO reuses statement objects across entities, and null fields are simply left
        // unbound. Clearing first is what makes a skipped parameter NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns a fresh _id on insert. A set id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These two are bound without a null check, so they must be non-null: Android's bindString
        // rejects null, and the columns are NOT NULL as well.
        stmt.bindString(2, entity.getUseraccount_id());
        stmt.bindString(3, entity.getAccount_id());
 
        String target_type = entity.getTarget_type();
        if (target_type != null) {
            stmt.bindString(4, target_type);
        }
 
        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(5, target_id);
        }
 
        String sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindString(6, sender_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(8, nick_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
        // The primitive ints are widened to long for binding, stored as INTEGER, and read back
        // with getInt in readEntity.
        stmt.bindLong(10, entity.getIs_top());
        stmt.bindLong(11, entity.getMsg_setting());
 
        Long last_msg_time = entity.getLast_msg_time();
        if (last_msg_time != null) {
            stmt.bindLong(12, last_msg_time);
        }
 
        String last_msg_summary = entity.getLast_msg_summary();
        if (last_msg_summary != null) {
            stmt.bindString(13, last_msg_summary);
        }
        stmt.bindLong(14, entity.getUnread_msg_count());
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(15, create_at);
        }
 
        String create_by_id = entity.getCreate_by_id();
        if (create_by_id != null) {
            stmt.bindString(16, create_by_id);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(17, update_at);
        }
 
        String update_by_id = entity.getUpdate_by_id();
        if (update_by_id != null) {
            stmt.bindString(18, update_by_id);
        }
 
        String ychatmsgsession_unique = entity.getYchatmsgsession_unique();
        if (ychatmsgsession_unique != null) {
            stmt.bindString(19, ychatmsgsession_unique);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement. Any
     * change to a column must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YChatMsgSession entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUseraccount_id());
        stmt.bindString(3, entity.getAccount_id());
 
        String target_type = entity.getTarget_type();
        if (target_type != null) {
            stmt.bindString(4, target_type);
        }
 
        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(5, target_id);
        }
 
        String sender_id = entity.getSender_id();
        if (sender_id != null) {
            stmt.bindString(6, sender_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(8, nick_name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(9, icon);
        }
        stmt.bindLong(10, entity.getIs_top());
        stmt.bindLong(11, entity.getMsg_setting());
 
        Long last_msg_time = entity.getLast_msg_time();
        if (last_msg_time != null) {
            stmt.bindLong(12, last_msg_time);
        }
 
        String last_msg_summary = entity.getLast_msg_summary();
        if (last_msg_summary != null) {
            stmt.bindString(13, last_msg_summary);
        }
        stmt.bindLong(14, entity.getUnread_msg_count());
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(15, create_at);
        }
 
        String create_by_id = entity.getCreate_by_id();
        if (create_by_id != null) {
            stmt.bindString(16, create_by_id);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(17, update_at);
        }
 
        String update_by_id = entity.getUpdate_by_id();
        if (update_by_id != null) {
            stmt.bindString(18, update_by_id);
        }
 
        String ychatmsgsession_unique = entity.getYchatmsgsession_unique();
        if (ychatmsgsession_unique != null) {
            stmt.bindString(19, ychatmsgsession_unique);
        }
    }

    /**
     * Reads only the primary key from the first of this entity's columns. offset is where those
     * columns begin in the cursor row, and a NULL cell gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YChatMsgSession readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 19 columns starting at offset; with offset 5, id comes from
        // cursor column 5 and ychatmsgsession_unique from column 23. Arguments follow the
        // constructor's parameter order, and the NOT NULL columns are read without an isNull
        // check.
        YChatMsgSession entity = new YChatMsgSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // useraccount_id
            cursor.getString(offset + 2), // account_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // target_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // target_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sender_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nick_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // icon
            cursor.getInt(offset + 9), // is_top
            cursor.getInt(offset + 10), // msg_setting
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // last_msg_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // last_msg_summary
            cursor.getInt(offset + 13), // unread_msg_count
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // create_at
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // create_by_id
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // update_at
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // update_by_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // ychatmsgsession_unique
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YChatMsgSession entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor path. isEntityUpdateable returning true lets greenDAO use this, for instance
        // when refreshing a loaded entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUseraccount_id(cursor.getString(offset + 1));
        entity.setAccount_id(cursor.getString(offset + 2));
        entity.setTarget_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTarget_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSender_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNick_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_top(cursor.getInt(offset + 9));
        entity.setMsg_setting(cursor.getInt(offset + 10));
        entity.setLast_msg_time(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setLast_msg_summary(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnread_msg_count(cursor.getInt(offset + 13));
        entity.setCreate_at(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCreate_by_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUpdate_at(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setUpdate_by_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setYchatmsgsession_unique(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(YChatMsgSession entity, long rowId) {
        // Receives the row id SQLite produced for the insert. Because _id is an INTEGER PRIMARY
        // KEY, that row id is the key itself, so it is stored on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(YChatMsgSession entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(YChatMsgSession entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. It returns
        // false while no id has been set or assigned.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits loaded values to be written back into existing instances through
        // the three-argument readEntity.
        return true;
    }
    
}
