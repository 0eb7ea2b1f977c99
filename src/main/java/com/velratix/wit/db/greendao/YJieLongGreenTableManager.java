/*
 * Supplies the YJieLong table manager with its DAO: each getDao call asks the stored DaoSession
 * for its YJieLongDao, so a null session fails only there.
 */
package com.velratix.wit.db.greendao;

import com.velratix.wit.db.YJieLong;
import com.ljy.devring.db.GreenTableManager;

import org.greenrobot.greendao.AbstractDao;

/**
 * 接龙的数据库操作表的管理类
 */
public class YJieLongGreenTableManager extends GreenTableManager<YJieLong, Long> {

    private DaoSession mDaoSession;

    public YJieLongGreenTableManager(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    @Override
    public AbstractDao<YJieLong, Long> getDao() {
        return mDaoSession.getYJieLongDao();
    }
}
