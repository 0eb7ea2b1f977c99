/*
 * Registers the seven DAO classes for schema version 1 and creates or drops all of their tables.
 * OpenHelper runs createAllTables with IF NOT EXISTS both on first open and on upgrade, so an
 * upgrade adds tables that are missing and leaves existing tables and their columns as they are.
 * newSession builds a DaoSession over this master's database and DAO configs.
 */
package com.velratix.wit.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes onUpgrade run on the next open, and here that
     * only creates missing tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        YChatMsgDao.createTable(db, ifNotExists);
        YChatMsgSessionDao.createTable(db, ifNotExists);
        YChatFriendDao.createTable(db, ifNotExists);
        YChatGroupDao.createTable(db, ifNotExists);
        YChatGroupAccountDao.createTable(db, ifNotExists);
        YJieLongDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        YChatMsgDao.dropTable(db, ifExists);
        YChatMsgSessionDao.dropTable(db, ifExists);
        YChatFriendDao.dropTable(db, ifExists);
        YChatGroupDao.dropTable(db, ifExists);
        YChatGroupAccountDao.dropTable(db, ifExists);
        YJieLongDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase and continues in the Database
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here gets a config in daoConfigMap; DaoSession clones the config
        // for every DAO it builds, so leaving a class out makes that clone call fail on null.
        registerDaoClass(YChatMsgDao.class);
        registerDaoClass(YChatMsgSessionDao.class);
        registerDaoClass(YChatFriendDao.class);
        registerDaoClass(YChatGroupDao.class);
        registerDaoClass(YChatGroupAccountDao.class);
        registerDaoClass(YJieLongDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // This form caches loaded entities per session; DbHelper uses the typed form with None
        // instead.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables that are missing (every createTable uses IF NOT EXISTS), on create and
     * on upgrade alike.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // With true, every CREATE carries IF NOT EXISTS, so running over tables that already
            // exist raises no error.
            createAllTables(db, true);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not read; no data is migrated or dropped.
            createAllTables(db, true);
        }
    }

}
