/*
 * Maps YChatGroup to the table YCHAT_GROUP with eighteen columns: the four int fields are stored
 * NOT NULL and every other column may be NULL. bindValues writes an entity into a prepared
 * statement by 1-based position, and readEntity builds or refreshes an object from a cursor at the
 * offset plus the 0-based ordinal in Properties. For a given column, Property ordinal n, bind
 * index n+1 and cursor column offset+n all refer to the same column, and createTable has to list
 * the columns in that order. Inserts copy the new row id into the entity.
 */
package com.velratix.wit.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velratix.wit.db.YChatGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YCHAT_GROUP".
 * The UNIQUE index on Y_CHAT_GROUP_UNIQUE turns GroupHelper's insertOrReplace of a fresh object
 * into a replace of the stored group.
*/
public class YChatGroupDao extends AbstractDao<YChatGroup, Long> {

    /**
     * The SQL below spells out the table name instead of reading this constant, so renaming the
     * table means changing both.
     */
    public static final String TABLENAME = "YCHAT_GROUP";

    /**
     * Properties of entity YChatGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 17 follow the column order in createTable; true on Id marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property School_id = new Property(1, String.class, "school_id", false, "SCHOOL_ID");
        public final static Property Account_id = new Property(2, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Useraccount_id = new Property(3, String.class, "useraccount_id", false, "USERACCOUNT_ID");
        public final static Property Group_id = new Property(4, String.class, "group_id", false, "GROUP_ID");
        /**
         * int properties map to NOT NULL INTEGER columns and always get a value, which is 0 when
         * the field was never set on the object.
         */
        public final static Property Group_type = new Property(5, int.class, "group_type", false, "GROUP_TYPE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Msg_setting = new Property(8, int.class, "msg_setting", false, "MSG_SETTING");
        public final static Property Is_nickname = new Property(9, int.class, "is_nickname", false, "IS_NICKNAME");
        public final static Property Manage_account_ids = new Property(10, String.class, "manage_account_ids", false, "MANAGE_ACCOUNT_IDS");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Detail = new Property(12, String.class, "detail", false, "DETAIL");
        /**
         * Long properties, unlike int ones, may be null and then leave the column NULL.
         */
        public final static Property Create_at = new Property(13, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Create_by_id = new Property(14, String.class, "create_by_id", false, "CREATE_BY_ID");
        public final static Property Update_at = new Property(15, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Update_by_id = new Property(16, String.class, "update_by_id", false, "UPDATE_BY_ID");
        /**
         * Y_CHAT_GROUP_UNIQUE carries the unique index; a null value is never bound, and NULLs
         * count as distinct in SQLite, so rows without the value do not collide with each other.
         */
        public final static Property YChatGroup_unique = new Property(17, String.class, "yChatGroup_unique", false, "Y_CHAT_GROUP_UNIQUE");
    }


    /**
     * Session-less form; DaoSession uses the two-argument constructor.
     */
    public YChatGroupDao(DaoConfig config) {
        super(config);
    }
    
    public YChatGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards the index statement, so running with true on an existing database
        // creates nothing and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four NOT NULL columns match the four int fields, which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"YCHAT_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_ID\" TEXT," + // 1: school_id
                "\"ACCOUNT_ID\" TEXT," + // 2: account_id
                "\"USERACCOUNT_ID\" TEXT," + // 3: useraccount_id
                "\"GROUP_ID\" TEXT," + // 4: group_id
                "\"GROUP_TYPE\" INTEGER NOT NULL ," + // 5: group_type
                "\"NAME\" TEXT," + // 6: name
                "\"ICON\" TEXT," + // 7: icon
                "\"MSG_SETTING\" INTEGER NOT NULL ," + // 8: msg_setting
                "\"IS_NICKNAME\" INTEGER NOT NULL ," + // 9: is_nickname
                "\"MANAGE_ACCOUNT_IDS\" TEXT," + // 10: manage_account_ids
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"DETAIL\" TEXT," + // 12: detail
                "\"CREATE_AT\" INTEGER," + // 13: create_at
                "\"CREATE_BY_ID\" TEXT," + // 14: create_by_id
                "\"UPDATE_AT\" INTEGER," + // 15: update_at
                "\"UPDATE_BY_ID\" TEXT," + // 16: update_by_id
                "\"Y_CHAT_GROUP_UNIQUE\" TEXT);"); // 17: yChatGroup_unique
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_YCHAT_GROUP_Y_CHAT_GROUP_UNIQUE" +
                " ON \"YCHAT_GROUP\"" +
                " (\"Y_CHAT_GROUP_UNIQUE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops only the table; SQLite removes the table's index together with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YCHAT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YChatGroup entity) {
        // Statements are reused and keep their old bindings; clearing first makes every skipped
        // null field go in as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the next autoincrement value; a set id
            // targets that row.
            stmt.bindLong(1, id);
        }
 
        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(2, school_id);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(3, account_id);
        }
 
        String useraccount_id = entity.getUseraccount_id();
        if (useraccount_id != null) {
            stmt.bindString(4, useraccount_id);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(5, group_id);
        }
        // Primitive getters are bound without a null check; bind index 6 is GROUP_TYPE, ordinal 5.
        stmt.bindLong(6, entity.getGroup_type());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
        // Bind indexes 9 and 10 are ordinals 8 and 9: MSG_SETTING, then IS_NICKNAME.
        stmt.bindLong(9, entity.getMsg_setting());
        stmt.bindLong(10, entity.getIs_nickname());
 
        String manage_account_ids = entity.getManage_account_ids();
        if (manage_account_ids != null) {
            stmt.bindString(11, manage_account_ids);
        }
        // STATUS, ordinal 11, is bound at index 12.
        stmt.bindLong(12, entity.getStatus());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(13, detail);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            // The Long is unboxed only after the null check; a null create_at leaves CREATE_AT
            // NULL.
            stmt.bindLong(14, create_at);
        }
 
        String create_by_id = entity.getCreate_by_id();
        if (create_by_id != null) {
            stmt.bindString(15, create_by_id);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(16, update_at);
        }
 
        String update_by_id = entity.getUpdate_by_id();
        if (update_by_id != null) {
            stmt.bindString(17, update_by_id);
        }
 
        String yChatGroup_unique = entity.getYChatGroup_unique();
        if (yChatGroup_unique != null) {
            // The last column: bind index 18 is ordinal 17 plus 1; a null value leaves the unique
            // column NULL.
            stmt.bindString(18, yChatGroup_unique);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YChatGroup entity) {
        // The same bindings for the platform SQLiteStatement; a change to either overload has to
        // be made to the other as well.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(2, school_id);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(3, account_id);
        }
 
        String useraccount_id = entity.getUseraccount_id();
        if (useraccount_id != null) {
            stmt.bindString(4, useraccount_id);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(5, group_id);
        }
        stmt.bindLong(6, entity.getGroup_type());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
        stmt.bindLong(9, entity.getMsg_setting());
        stmt.bindLong(10, entity.getIs_nickname());
 
        String manage_account_ids = entity.getManage_account_ids();
        if (manage_account_ids != null) {
            stmt.bindString(11, manage_account_ids);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(13, detail);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(14, create_at);
        }
 
        String create_by_id = entity.getCreate_by_id();
        if (create_by_id != null) {
            stmt.bindString(15, create_by_id);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(16, update_at);
        }
 
        String update_by_id = entity.getUpdate_by_id();
        if (update_by_id != null) {
            stmt.bindString(17, update_by_id);
        }
 
        String yChatGroup_unique = entity.getYChatGroup_unique();
        if (yChatGroup_unique != null) {
            stmt.bindString(18, yChatGroup_unique);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, giving null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YChatGroup readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which has to match ordinals 0 to 17; with
        // offset 2, for example, group_type comes from cursor column 7.
        YChatGroup entity = new YChatGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // school_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // useraccount_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // group_id
            cursor.getInt(offset + 5), // group_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.getInt(offset + 8), // msg_setting
            cursor.getInt(offset + 9), // is_nickname
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // manage_account_ids
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // detail
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // create_at
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // create_by_id
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // update_at
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // update_by_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // yChatGroup_unique
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YChatGroup entity, int offset) {
        // Overwrites every field of an existing object from the row, so no value from before the
        // refresh is left over.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchool_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUseraccount_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroup_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The four int columns are read with getInt and no isNull check, since they are declared
        // NOT NULL.
        entity.setGroup_type(cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsg_setting(cursor.getInt(offset + 8));
        entity.setIs_nickname(cursor.getInt(offset + 9));
        entity.setManage_account_ids(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setDetail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Boxed Long columns keep a NULL as null, not 0.
        entity.setCreate_at(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreate_by_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdate_at(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setUpdate_by_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setYChatGroup_unique(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(YChatGroup entity, long rowId) {
        // Stores the row id SQLite assigned, so the object can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(YChatGroup entity) {
        // Returns null for a null entity and for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(YChatGroup entity) {
        // A fresh object built from server data has no key until it is inserted and its id is
        // written back.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
