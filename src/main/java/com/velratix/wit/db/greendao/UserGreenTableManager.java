/*
 * Ties DevRing's generic table manager to UserDao with Long keys, fetching the DAO from the
 * session it was built with.
 */
package com.velratix.wit.db.greendao;

import com.velratix.wit.db.User;
import com.ljy.devring.db.GreenTableManager;

import org.greenrobot.greendao.AbstractDao;

/**
 * Binds the generic table manager to UserDao with Long keys.
 */
public class UserGreenTableManager extends GreenTableManager<User, Long> {

    private DaoSession mDaoSession;

    public UserGreenTableManager(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    @Override
    public AbstractDao<User, Long> getDao() {
        // Looks up the DAO on each call, so the session must not be null.
        return mDaoSession.getUserDao();
    }
}
