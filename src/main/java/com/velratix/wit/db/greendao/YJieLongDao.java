/*
 * Maps YJieLong objects to rows of the y_jielong SQLite table for greenDAO's AbstractDao.
 * createTable builds ten columns with an autoincrement _id key and no indexes, and dropTable
 * removes the table. The bindValues overloads copy entity fields into insert and update statements
 * at parameter ordinal+1 and skip nulls, while readKey and readEntity read them back from a cursor
 * starting at a given offset. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity. Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor
 * offsets all encode the same order.
 */
package com.velratix.wit.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velratix.wit.db.YJieLong;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "y_jielong".
*/
public class YJieLongDao extends AbstractDao<YJieLong, Long> {

    /**
     * The SQL strings below repeat this literal name rather than using the constant.
     */
    public static final String TABLENAME = "y_jielong";

    /**
     * Properties of entity YJieLong.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N is read from cursor column offset+N and bound as parameter N+1. Id, the only
         * key property, maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account_id = new Property(1, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Useraccount_id = new Property(2, String.class, "useraccount_id", false, "USERACCOUNT_ID");
        public final static Property Jielong_id = new Property(3, String.class, "jielong_id", false, "JIELONG_ID");
        /**
         * Status and Jielong_status are primitive ints, so their columns are NOT NULL and they are
         * always bound. The Long time fields may be null.
         */
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Jielong_status = new Property(5, int.class, "jielong_status", false, "JIELONG_STATUS");
        public final static Property Jielong_title = new Property(6, String.class, "jielong_title", false, "JIELONG_TITLE");
        public final static Property Group_id = new Property(7, String.class, "group_id", false, "GROUP_ID");
        public final static Property Create_at = new Property(8, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(9, Long.class, "update_at", false, "UPDATE_AT");
    }


    public YJieLongDao(DaoConfig config) {
        super(config);
    }
    
    public YJieLongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix makes repeated calls harmless; without it, an existing table
        // makes the statement fail. No indexes are created here, so queries on any column other
        // than _id scan the whole table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"y_jielong\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 1: account_id
                "\"USERACCOUNT_ID\" TEXT NOT NULL ," + // 2: useraccount_id
                "\"JIELONG_ID\" TEXT NOT NULL ," + // 3: jielong_id
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"JIELONG_STATUS\" INTEGER NOT NULL ," + // 5: jielong_status
                "\"JIELONG_TITLE\" TEXT," + // 6: jielong_title
                "\"GROUP_ID\" TEXT," + // 7: group_id
                "\"CREATE_AT\" INTEGER," + // 8: create_at
                "\"UPDATE_AT\" INTEGER);"); // 9: update_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"y_jielong\"";
        db.execSQL(sql);
    }

    /**
     * Clears the bindings, then binds each field at ordinal+1. The three text ids and both status
     * ints are bound unconditionally, so the ids must be non-null; for example, a null jielong_id
     * is rejected by bindString. Nullable fields are skipped, and they end up NULL only because
     * clearBindings ran on the reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, YJieLong entity) {
        stmt.clearBindings();
 
        // An unbound id lets SQLite choose a fresh _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAccount_id());
        stmt.bindString(3, entity.getUseraccount_id());
        stmt.bindString(4, entity.getJielong_id());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getJielong_status());
 
        String jielong_title = entity.getJielong_title();
        if (jielong_title != null) {
            stmt.bindString(7, jielong_title);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(8, group_id);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(9, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(10, update_at);
        }
    }

    /**
     * Identical to the DatabaseStatement overload; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YJieLong entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAccount_id());
        stmt.bindString(3, entity.getUseraccount_id());
        stmt.bindString(4, entity.getJielong_id());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getJielong_status());
 
        String jielong_title = entity.getJielong_title();
        if (jielong_title != null) {
            stmt.bindString(7, jielong_title);
        }
 
        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(8, group_id);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(9, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(10, update_at);
        }
    }

    /**
     * Reads just the _id at the start of this entity's columns, or null if that cell is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YJieLong readEntity(Cursor cursor, int offset) {
        // Builds an entity from ten columns beginning at offset; e.g. offset 3 reads id from
        // column 3 and update_at from column 12. NOT NULL columns are read without an isNull
        // check.
        YJieLong entity = new YJieLong( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // account_id
            cursor.getString(offset + 2), // useraccount_id
            cursor.getString(offset + 3), // jielong_id
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5), // jielong_status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jielong_title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // group_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // create_at
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // update_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, YJieLong entity, int offset) {
        // Refills an existing entity in place with the same column mapping; isEntityUpdateable
        // enables this path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.getString(offset + 1));
        entity.setUseraccount_id(cursor.getString(offset + 2));
        entity.setJielong_id(cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setJielong_status(cursor.getInt(offset + 5));
        entity.setJielong_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroup_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreate_at(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUpdate_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(YJieLong entity, long rowId) {
        // For this INTEGER PRIMARY KEY table the SQLite row id equals _id, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(YJieLong entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(YJieLong entity) {
        // Needs a non-null entity. It is true once an id has been set or assigned by an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh loaded instances through the three-argument readEntity.
        return true;
    }
    
}
