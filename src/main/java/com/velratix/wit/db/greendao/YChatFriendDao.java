/*
 * Maps YChatFriend entities to and from the YCHAT_FRIEND SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema and its
 * indexes. The two bindValues overloads write an entity's 21 fields into statement parameters 1 to
 * 21 in column order, and the readEntity methods read them back from a cursor, starting at a given
 * column offset. Column position is the shared contract: Properties ordinals, the CREATE TABLE
 * column order, bind indices (ordinal plus one) and cursor offsets must all stay in step, so
 * adding or moving a column means changing every one of them.
 */
package com.velratix.wit.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velratix.wit.db.YChatFriend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YCHAT_FRIEND".
*/
public class YChatFriendDao extends AbstractDao<YChatFriend, Long> {

    /**
     * createTable and dropTable hard-code this same name in their SQL rather than using the
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "YCHAT_FRIEND";

    /**
     * Properties of entity YChatFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: readEntity reads at offset plus this
         * number and bindValues binds at this number plus one; the true flag marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property School_id = new Property(1, String.class, "school_id", false, "SCHOOL_ID");
        public final static Property Account_id = new Property(2, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Useraccount_id = new Property(3, String.class, "useraccount_id", false, "USERACCOUNT_ID");
        public final static Property Friend_account_id = new Property(4, String.class, "friend_account_id", false, "FRIEND_ACCOUNT_ID");
        public final static Property Friend_useraccount_id = new Property(5, String.class, "friend_useraccount_id", false, "FRIEND_USERACCOUNT_ID");
        public final static Property Read = new Property(6, String.class, "read", false, "READ");
        public final static Property Tel = new Property(7, String.class, "tel", false, "TEL");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Nick_name = new Property(9, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Pinyin_name = new Property(10, String.class, "pinyin_name", false, "PINYIN_NAME");
        public final static Property Icon = new Property(11, String.class, "icon", false, "ICON");
        /**
         * Status is the one primitive-typed property, matching its NOT NULL INTEGER column;
         * bindValues binds it unconditionally and readEntity reads it with getInt.
         */
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property Apply_msg = new Property(13, String.class, "apply_msg", false, "APPLY_MSG");
        public final static Property Detail = new Property(14, String.class, "detail", false, "DETAIL");
        public final static Property User_type = new Property(15, String.class, "user_type", false, "USER_TYPE");
        /**
         * Although typed Long, create_at is handled as required: it is NOT NULL in the schema and
         * is bound and read without a null check, while update_at is the optional counterpart.
         */
        public final static Property Create_at = new Property(16, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Create_by_id = new Property(17, String.class, "create_by_id", false, "CREATE_BY_ID");
        public final static Property Update_at = new Property(18, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Update_by_id = new Property(19, String.class, "update_by_id", false, "UPDATE_BY_ID");
        /**
         * The Java property yChatFriend_unique maps to the column Y_CHAT_FRIEND_UNIQUE, which
         * createTable covers with a unique index.
         */
        public final static Property YChatFriend_unique = new Property(20, String.class, "yChatFriend_unique", false, "Y_CHAT_FRIEND_UNIQUE");
    }

    /**
     * Builds the DAO from its config alone, with no owning session.
     */
    public YChatFriendDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession up to the base class.
     */
    public YChatFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix goes before the table and before every index, so
        // calling createTable on an existing schema skips each statement instead of failing on the
        // first one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns marked NOT NULL here are exactly the ones bindValues binds without a null check;
        // the other columns are bound only when their value is non-null and otherwise stay NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"YCHAT_FRIEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_ID\" TEXT NOT NULL ," + // 1: school_id
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 2: account_id
                "\"USERACCOUNT_ID\" TEXT," + // 3: useraccount_id
                "\"FRIEND_ACCOUNT_ID\" TEXT NOT NULL ," + // 4: friend_account_id
                "\"FRIEND_USERACCOUNT_ID\" TEXT," + // 5: friend_useraccount_id
                "\"READ\" TEXT," + // 6: read
                "\"TEL\" TEXT NOT NULL ," + // 7: tel
                "\"NAME\" TEXT NOT NULL ," + // 8: name
                "\"NICK_NAME\" TEXT NOT NULL ," + // 9: nick_name
                "\"PINYIN_NAME\" TEXT NOT NULL ," + // 10: pinyin_name
                "\"ICON\" TEXT," + // 11: icon
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"APPLY_MSG\" TEXT," + // 13: apply_msg
                "\"DETAIL\" TEXT," + // 14: detail
                "\"USER_TYPE\" TEXT," + // 15: user_type
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 16: create_at
                "\"CREATE_BY_ID\" TEXT NOT NULL ," + // 17: create_by_id
                "\"UPDATE_AT\" INTEGER," + // 18: update_at
                "\"UPDATE_BY_ID\" TEXT," + // 19: update_by_id
                "\"Y_CHAT_FRIEND_UNIQUE\" TEXT);"); // 20: yChatFriend_unique
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_TEL ON \"YCHAT_FRIEND\"" +
                " (\"TEL\" ASC);");
        // Each index is named IDX_YCHAT_FRIEND_ plus its column; IF NOT EXISTS checks only that
        // name, so an existing index with the same name but a different definition would be kept
        // as it is.
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_NAME ON \"YCHAT_FRIEND\"" +
                " (\"NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_NICK_NAME ON \"YCHAT_FRIEND\"" +
                " (\"NICK_NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_PINYIN_NAME ON \"YCHAT_FRIEND\"" +
                " (\"PINYIN_NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_CREATE_AT ON \"YCHAT_FRIEND\"" +
                " (\"CREATE_AT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_CREATE_BY_ID ON \"YCHAT_FRIEND\"" +
                " (\"CREATE_BY_ID\" ASC);");
        // This is the only unique index: a second row with the same non-null Y_CHAT_FRIEND_UNIQUE
        // value fails with a constraint error, while several rows may hold NULL there, since
        // SQLite unique indexes allow repeated NULLs.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_YCHAT_FRIEND_Y_CHAT_FRIEND_UNIQUE ON \"YCHAT_FRIEND\"" +
                " (\"Y_CHAT_FRIEND_UNIQUE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_ACCOUNT_ID ON \"YCHAT_FRIEND\"" +
                " (\"ACCOUNT_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_YCHAT_FRIEND_STATUS ON \"YCHAT_FRIEND\"" +
                " (\"STATUS\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL raise an SQL error; the
        // table's indexes are dropped along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YCHAT_FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YChatFriend entity) {
        // clearBindings resets every parameter to NULL first, because the statement is reused
        // across entities and a skipped optional field must not keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns a new row id on
        // insert, which updateKeyAfterInsert then copies back onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Required strings are bound without checks; on Android bindString throws
        // IllegalArgumentException for null, so these getters must return non-null values.
        stmt.bindString(2, entity.getSchool_id());
        stmt.bindString(3, entity.getAccount_id());
 
        String useraccount_id = entity.getUseraccount_id();
        if (useraccount_id != null) {
            stmt.bindString(4, useraccount_id);
        }
        stmt.bindString(5, entity.getFriend_account_id());
 
        String friend_useraccount_id = entity.getFriend_useraccount_id();
        if (friend_useraccount_id != null) {
            stmt.bindString(6, friend_useraccount_id);
        }
 
        String read = entity.getRead();
        if (read != null) {
            stmt.bindString(7, read);
        }
        stmt.bindString(8, entity.getTel());
        stmt.bindString(9, entity.getName());
        stmt.bindString(10, entity.getNick_name());
        stmt.bindString(11, entity.getPinyin_name());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(12, icon);
        }
        // status is a primitive int, widened to long for bindLong.
        stmt.bindLong(13, entity.getStatus());
 
        String apply_msg = entity.getApply_msg();
        if (apply_msg != null) {
            stmt.bindString(14, apply_msg);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
 
        String user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindString(16, user_type);
        }
        // create_at and create_by_id are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(17, entity.getCreate_at());
        stmt.bindString(18, entity.getCreate_by_id());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(19, update_at);
        }
 
        String update_by_id = entity.getUpdate_by_id();
        if (update_by_id != null) {
            stmt.bindString(20, update_by_id);
        }
 
        // Parameter 21 is the last column; like every binding here, its index is the Properties
        // ordinal (20) plus one.
        String yChatFriend_unique = entity.getYChatFriend_unique();
        if (yChatFriend_unique != null) {
            stmt.bindString(21, yChatFriend_unique);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; any
     * change to one overload must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YChatFriend entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSchool_id());
        stmt.bindString(3, entity.getAccount_id());
 
        String useraccount_id = entity.getUseraccount_id();
        if (useraccount_id != null) {
            stmt.bindString(4, useraccount_id);
        }
        stmt.bindString(5, entity.getFriend_account_id());
 
        String friend_useraccount_id = entity.getFriend_useraccount_id();
        if (friend_useraccount_id != null) {
            stmt.bindString(6, friend_useraccount_id);
        }
 
        String read = entity.getRead();
        if (read != null) {
            stmt.bindString(7, read);
        }
        stmt.bindString(8, entity.getTel());
        stmt.bindString(9, entity.getName());
        stmt.bindString(10, entity.getNick_name());
        stmt.bindString(11, entity.getPinyin_name());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(12, icon);
        }
        stmt.bindLong(13, entity.getStatus());
 
        String apply_msg = entity.getApply_msg();
        if (apply_msg != null) {
            stmt.bindString(14, apply_msg);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
 
        String user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindString(16, user_type);
        }
        stmt.bindLong(17, entity.getCreate_at());
        stmt.bindString(18, entity.getCreate_by_id());
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(19, update_at);
        }
 
        String update_by_id = entity.getUpdate_by_id();
        if (update_by_id != null) {
            stmt.bindString(20, update_by_id);
        }
 
        String yChatFriend_unique = entity.getYChatFriend_unique();
        if (yChatFriend_unique != null) {
            stmt.bindString(21, yChatFriend_unique);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets callers read an entity whose columns do not start at column 0; the key is
        // the column at offset plus 0, and SQL NULL there becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YChatFriend readEntity(Cursor cursor, int offset) {
        // The all-field constructor takes its arguments in column order; nullable columns are
        // checked with isNull so SQL NULL becomes Java null, while required columns are read
        // directly.
        YChatFriend entity = new YChatFriend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // school_id
            cursor.getString(offset + 2), // account_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // useraccount_id
            cursor.getString(offset + 4), // friend_account_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // friend_useraccount_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // read
            cursor.getString(offset + 7), // tel
            cursor.getString(offset + 8), // name
            cursor.getString(offset + 9), // nick_name
            cursor.getString(offset + 10), // pinyin_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // icon
            cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // apply_msg
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // detail
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // user_type
            cursor.getLong(offset + 16), // create_at
            cursor.getString(offset + 17), // create_by_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // update_at
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // update_by_id
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // yChatFriend_unique
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YChatFriend entity, int offset) {
        // In-place form of the readEntity method above: it overwrites every field of an existing
        // entity using the same offsets, so the two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchool_id(cursor.getString(offset + 1));
        entity.setAccount_id(cursor.getString(offset + 2));
        entity.setUseraccount_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFriend_account_id(cursor.getString(offset + 4));
        entity.setFriend_useraccount_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRead(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.getString(offset + 7));
        entity.setName(cursor.getString(offset + 8));
        entity.setNick_name(cursor.getString(offset + 9));
        entity.setPinyin_name(cursor.getString(offset + 10));
        entity.setIcon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setApply_msg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUser_type(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreate_at(cursor.getLong(offset + 16));
        entity.setCreate_by_id(cursor.getString(offset + 17));
        entity.setUpdate_at(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setUpdate_by_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setYChatFriend_unique(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(YChatFriend entity, long rowId) {
        // rowId is the SQLite row id of the inserted row; because _id is an INTEGER PRIMARY KEY it
        // equals the key, so it is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(YChatFriend entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(YChatFriend entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException;
        // an entity's id is filled in on insert through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
