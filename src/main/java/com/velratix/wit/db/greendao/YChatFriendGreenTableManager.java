/*
 * Supplies the generic GreenTableManager base with the YChatFriend DAO, fetched from the
 * DaoSession given at construction on each getDao call.
 */
package com.velratix.wit.db.greendao;

import com.velratix.wit.db.YChatFriend;
import com.ljy.devring.db.GreenTableManager;

import org.greenrobot.greendao.AbstractDao;

public class YChatFriendGreenTableManager extends GreenTableManager<YChatFriend, Long> {

    private DaoSession mDaoSession;

    public YChatFriendGreenTableManager(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    @Override
    public AbstractDao<YChatFriend, Long> getDao() {
        return mDaoSession.getYChatFriendDao();
    }
}
