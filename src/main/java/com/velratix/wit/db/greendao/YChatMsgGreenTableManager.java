/*
 * Gives the GreenTableManager base class the YChatMsg DAO, which it takes from the DaoSession
 * supplied at construction, so table work goes through YChatMsgDao.
 */
package com.velratix.wit.db.greendao;

import com.velratix.wit.db.YChatMsg;
import com.ljy.devring.db.GreenTableManager;

import org.greenrobot.greendao.AbstractDao;

public class YChatMsgGreenTableManager extends GreenTableManager<YChatMsg, Long> {


    private DaoSession mDaoSession;

    public YChatMsgGreenTableManager(DaoSession daoSession){
        super();
        mDaoSession = daoSession;
    }

    @Override
    public AbstractDao<YChatMsg, Long> getDao() {
        return mDaoSession.getYChatMsgDao();
    }
}
