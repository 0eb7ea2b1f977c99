/*
 * Gives the GreenTableManager base class the YChatGroupAccount DAO, taken from the DaoSession
 * passed in at construction.
 */
package com.velratix.wit.db.greendao;

import com.velratix.wit.db.YChatGroupAccount;
import com.ljy.devring.db.GreenTableManager;

import org.greenrobot.greendao.AbstractDao;

public class YChatGroupAccountGreenTableManager extends GreenTableManager<YChatGroupAccount, Long> {
    private DaoSession mDaoSession;

    public YChatGroupAccountGreenTableManager(DaoSession daoSession) {
        this.mDaoSession = daoSession;
    }

    @Override
    public AbstractDao<YChatGroupAccount, Long> getDao() {
        // Fetches the DAO from the session on every call instead of caching it, so the session
        // must not be null.
        return mDaoSession.getYChatGroupAccountDao();
    }

}
