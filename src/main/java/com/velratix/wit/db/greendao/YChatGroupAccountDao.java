/*
 * Maps YChatGroupAccount objects to rows of the YCHAT_GROUP_ACCOUNT table for greenDAO's
 * AbstractDao. createTable and dropTable manage the table and its indexes. bindValues writes an
 * entity's fields into a prepared statement, readEntity and readKey rebuild entities from cursor
 * columns, and updateKeyAfterInsert stores the new SQLite row id back on the entity. All of these
 * share one column order: the Properties ordinals, the CREATE TABLE column list, the bind indexes
 * (ordinal + 1) and the cursor positions (offset + ordinal). Moving, adding or removing a column
 * means changing every one of those places together.
 */
package com.velratix.wit.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velratix.wit.db.YChatGroupAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YCHAT_GROUP_ACCOUNT".
*/
public class YChatGroupAccountDao extends AbstractDao<YChatGroupAccount, Long> {

    /**
     * The SQL strings below spell the table name out as a literal instead of using this constant,
     * so a rename must be made in both places.
     */
    public static final String TABLENAME = "YCHAT_GROUP_ACCOUNT";

    /**
     * Properties of entity YChatGroupAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only primary key and maps to "_id". The ordinal is the cursor position
         * relative to offset, and the bind index is one higher: Tel has ordinal 7, is bound at
         * index 8 and is read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property School_id = new Property(1, String.class, "school_id", false, "SCHOOL_ID");
        public final static Property Group_id = new Property(2, String.class, "group_id", false, "GROUP_ID");
        public final static Property Account_id = new Property(3, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Useraccount_id = new Property(4, String.class, "useraccount_id", false, "USERACCOUNT_ID");
        public final static Property Group_account_id = new Property(5, String.class, "group_account_id", false, "GROUP_ACCOUNT_ID");
        public final static Property Group_useraccount_id = new Property(6, String.class, "group_useraccount_id", false, "GROUP_USERACCOUNT_ID");
        public final static Property Tel = new Property(7, String.class, "tel", false, "TEL");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Nick_name = new Property(9, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        /**
         * Status is a primitive int, so it has no null state; it is always bound and read with
         * getInt.
         */
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Detail = new Property(12, String.class, "detail", false, "DETAIL");
        public final static Property User_type = new Property(13, String.class, "user_type", false, "USER_TYPE");
        public final static Property Create_at = new Property(14, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(15, Long.class, "update_at", false, "UPDATE_AT");
        /**
         * This column backs the only UNIQUE index. A second row with the same non-null value makes
         * the insert fail with a constraint error, while SQLite allows several rows to hold NULL
         * in a unique index.
         */
        public final static Property YChatGroupAccount_unique = new Property(16, String.class, "yChatGroupAccount_unique", false, "Y_CHAT_GROUP_ACCOUNT_UNIQUE");
    }


    /**
     * Builds a DAO without a session, for use where no DaoSession is passed in.
     */
    public YChatGroupAccountDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds a DAO tied to the given session, which is the form the session itself uses when
     * handing out DAOs.
     */
    public YChatGroupAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to every index, so calling createTable(db,
        // true) on a schema that already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. With AUTOINCREMENT, SQLite
        // picks a new row id whenever _id is left NULL and never reuses the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"YCHAT_GROUP_ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_ID\" TEXT NOT NULL ," + // 1: school_id
                "\"GROUP_ID\" TEXT," + // 2: group_id
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 3: account_id
                "\"USERACCOUNT_ID\" TEXT," + // 4: useraccount_id
                "\"GROUP_ACCOUNT_ID\" TEXT," + // 5: group_account_id
                "\"GROUP_USERACCOUNT_ID\" TEXT," + // 6: group_useraccount_id
                "\"TEL\" TEXT NOT NULL ," + // 7: tel
                "\"NAME\" TEXT NOT NULL ," + // 8: name
                "\"NICK_NAME\" TEXT NOT NULL ," + // 9: nick_name
                "\"ICON\" TEXT," + // 10: icon
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"DETAIL\" TEXT," + // 12: detail
                "\"USER_TYPE\" TEXT," + // 13: user_type
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 14: create_at
                "\"UPDATE_AT\" INTEGER," + // 15: update_at
                "\"Y_CHAT_GROUP_ACCOUNT_UNIQUE\" TEXT);"); // 16: yChatGroupAccount_unique
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_TEL" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"TEL\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_NAME" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_NICK_NAME" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"NICK_NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_ICON" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"ICON\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_CREATE_AT" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"CREATE_AT\" ASC);");
        // Of all the indexes on this table, only this one is UNIQUE. The other indexes only speed
        // up lookups and sorting on their columns.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_Y_CHAT_GROUP_ACCOUNT_UNIQUE" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"Y_CHAT_GROUP_ACCOUNT_UNIQUE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_GROUP_ID" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"GROUP_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_GROUP_ACCOUNT_STATUS" +
                " ON \"YCHAT_GROUP_ACCOUNT\"" +
                " (\"STATUS\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes. When ifExists is false, dropping a
        // missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YCHAT_GROUP_ACCOUNT\"";
        db.execSQL(sql);
    }

    /**
     * Starting with clearBindings matters because the statement is reused: every nullable
     * parameter skipped below stays NULL instead of keeping the previous entity's value. If id is
     * null, parameter 1 stays NULL and SQLite assigns the row id on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, YChatGroupAccount entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // School_id is bound with no null check because its column is NOT NULL. Android's
        // bindString rejects null, so this field, along with Account_id, Tel, Name and Nick_name,
        // must be set before the entity is written.
        stmt.bindString(2, entity.getSchool_id());
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(3, group_id);
        }
        stmt.bindString(4, entity.getAccount_id());
 
        String useraccount_id = entity.getUseraccount_id();
        if (useraccount_id != null) {
            stmt.bindString(5, useraccount_id);
        }
 
        String group_account_id = entity.getGroup_account_id();
        if (group_account_id != null) {
            stmt.bindString(6, group_account_id);
        }
 
        String group_useraccount_id = entity.getGroup_useraccount_id();
        if (group_useraccount_id != null) {
            stmt.bindString(7, group_useraccount_id);
        }
        stmt.bindString(8, entity.getTel());
        stmt.bindString(9, entity.getName());
        stmt.bindString(10, entity.getNick_name());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        // The int status is widened to long for binding, because SQLite stores all integers as
        // 64-bit.
        stmt.bindLong(12, entity.getStatus());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(13, detail);
        }
 
        String user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindString(14, user_type);
        }
        // Create_at is bound without a check to match its NOT NULL column. Update_at, by contrast,
        // is bound only when it is present.
        stmt.bindLong(15, entity.getCreate_at());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(16, update_at);
        }
 
        String yChatGroupAccount_unique = entity.getYChatGroupAccount_unique();
        if (yChatGroupAccount_unique != null) {
            stmt.bindString(17, yChatGroupAccount_unique);
        }
    }

    /**
     * Has the same binding logic as the DatabaseStatement overload above, but for a raw Android
     * SQLiteStatement. The two overloads must stay in step whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YChatGroupAccount entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSchool_id());
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(3, group_id);
        }
        stmt.bindString(4, entity.getAccount_id());
 
        String useraccount_id = entity.getUseraccount_id();
        if (useraccount_id != null) {
            stmt.bindString(5, useraccount_id);
        }
 
        String group_account_id = entity.getGroup_account_id();
        if (group_account_id != null) {
            stmt.bindString(6, group_account_id);
        }
 
        String group_useraccount_id = entity.getGroup_useraccount_id();
        if (group_useraccount_id != null) {
            stmt.bindString(7, group_useraccount_id);
        }
        stmt.bindString(8, entity.getTel());
        stmt.bindString(9, entity.getName());
        stmt.bindString(10, entity.getNick_name());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(13, detail);
        }
 
        String user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindString(14, user_type);
        }
        stmt.bindLong(15, entity.getCreate_at());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(16, update_at);
        }
 
        String yChatGroupAccount_unique = entity.getYChatGroupAccount_unique();
        if (yChatGroupAccount_unique != null) {
            stmt.bindString(17, yChatGroupAccount_unique);
        }
    }

    /**
     * offset is the cursor position of this entity's first column. That allows queries that place
     * these columns after other selected columns. A NULL _id gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YChatGroupAccount readEntity(Cursor cursor, int offset) {
        // Columns declared NOT NULL are read without an isNull check. Nullable columns map SQL
        // NULL to Java null, so every Long and String field keeps the absent/present distinction
        // from the table.
        YChatGroupAccount entity = new YChatGroupAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // school_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group_id
            cursor.getString(offset + 3), // account_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // useraccount_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // group_account_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // group_useraccount_id
            cursor.getString(offset + 7), // tel
            cursor.getString(offset + 8), // name
            cursor.getString(offset + 9), // nick_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // detail
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // user_type
            cursor.getLong(offset + 14), // create_at
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // update_at
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // yChatGroupAccount_unique
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YChatGroupAccount entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same per-column null
        // handling as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchool_id(cursor.getString(offset + 1));
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccount_id(cursor.getString(offset + 3));
        entity.setUseraccount_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroup_account_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroup_useraccount_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.getString(offset + 7));
        entity.setName(cursor.getString(offset + 8));
        entity.setNick_name(cursor.getString(offset + 9));
        entity.setIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setDetail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUser_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreate_at(cursor.getLong(offset + 14));
        entity.setUpdate_at(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setYChatGroupAccount_unique(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(YChatGroupAccount entity, long rowId) {
        // Copies the row id that SQLite returned from the insert onto the entity. After that,
        // hasKey is true, and later updates or deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(YChatGroupAccount entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument and would
        // throw on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(YChatGroupAccount entity) {
        // An entity with no id yet counts as not stored. This is how an insert is told apart from
        // an update of an existing row.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type.
        return true;
    }
    
}
