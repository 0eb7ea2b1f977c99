/*
 * Supplies the YChatMsgSession table manager with its DAO: the constructor stores a DaoSession,
 * and each getDao call asks that session for its YChatMsgSessionDao, so a null session fails only
 * there.
 */
package com.velratix.wit.db.greendao;

import com.velratix.wit.db.YChatMsgSession;
import com.ljy.devring.db.GreenTableManager;

import org.greenrobot.greendao.AbstractDao;

public class YChatMsgSessionGreenTableManager extends GreenTableManager<YChatMsgSession, Long> {

    private DaoSession mDaoSession;

    public YChatMsgSessionGreenTableManager(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    @Override
    public AbstractDao<YChatMsgSession, Long> getDao() {
        return mDaoSession.getYChatMsgSessionDao();
    }
}
