/*
 * Maps User to the table USER with three columns: an autoincrement _id key, KEY_COOKIE under a
 * unique index, and VALUE_COOKIE. Writes go through bindValues, which binds by 1-based position,
 * and reads go through readEntity, which reads at the cursor offset plus the 0-based ordinal. Both
 * numberings have to stay in step with Properties and with createTable. After an insert, the new
 * row id is copied into the entity.
 */
package com.velratix.wit.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velratix.wit.db.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 * The UNIQUE index on KEY_COOKIE makes CookieUtils.saveCookie replace the one "cookie" row.
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal used with cursor offsets; true marks
         * the primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KeyCookie = new Property(1, String.class, "keyCookie", false, "KEY_COOKIE");
        public final static Property ValueCookie = new Property(2, String.class, "valueCookie", false, "VALUE_COOKIE");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also guards the index statement, so a second run with true skips both
        // the table and the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Under the UNIQUE index, SQLite still allows several rows whose KEY_COOKIE is NULL,
        // because NULLs count as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY_COOKIE\" TEXT," + // 1: keyCookie
                "\"VALUE_COOKIE\" TEXT);"); // 2: valueCookie
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_KEY_COOKIE" +
                " ON \"USER\"" +
                " (\"KEY_COOKIE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused and a null field skips its bind, so clearing first makes a
        // skipped field go in as NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id; a null id leaves it unbound (NULL), so SQLite assigns the next
            // autoincrement id.
            stmt.bindLong(1, id);
        }
 
        String keyCookie = entity.getKeyCookie();
        if (keyCookie != null) {
            stmt.bindString(2, keyCookie);
        }
 
        String valueCookie = entity.getValueCookie();
        if (valueCookie != null) {
            stmt.bindString(3, valueCookie);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyCookie = entity.getKeyCookie();
        if (keyCookie != null) {
            stmt.bindString(2, keyCookie);
        }
 
        String valueCookie = entity.getValueCookie();
        if (valueCookie != null) {
            stmt.bindString(3, valueCookie);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // offset lets the entity start mid-row: with offset 3, id, key and value come from cursor
        // columns 3, 4 and 5.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyCookie
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // valueCookie
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing object in place, column by column, in the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyCookie(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValueCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes SQLite's row id back, so the object carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
