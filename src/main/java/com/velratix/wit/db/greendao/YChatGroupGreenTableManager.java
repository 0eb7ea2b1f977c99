/*
 * Hands the generic GreenTableManager the YChatGroup DAO from the greenDAO DaoSession given at
 * construction. The session is kept as given and read again on every getDao call.
 */
package com.velratix.wit.db.greendao;

import com.velratix.wit.db.YChatGroup;
import com.ljy.devring.db.GreenTableManager;

import org.greenrobot.greendao.AbstractDao;

/**
 * Binds the generic table manager to YChatGroupDao with Long keys.
 */
public class YChatGroupGreenTableManager extends GreenTableManager<YChatGroup, Long> {

    private DaoSession mDaoSession;

    public YChatGroupGreenTableManager(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    @Override
    public AbstractDao<YChatGroup, Long> getDao() {
        // Looks up the DAO on each call, so the session must not be null.
        return mDaoSession.getYChatGroupDao();
    }
}
