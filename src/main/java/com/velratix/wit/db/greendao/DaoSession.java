/*
 * Builds one DAO per entity over a shared database, each with its own copy of the master's config,
 * so the identity scope chosen here applies to this session only. The constructor clones every
 * config, sets its scope, creates the DAO with this session and registers it under its entity
 * class. clear empties the caches of these copies, and the getters return the DAOs made in the
 * constructor.
 */
package com.velratix.wit.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.velratix.wit.db.User;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.db.YJieLong;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The session's own clones of the master's configs; clear() acts on these, not on the configs
     * in the master's map.
     */
    private final DaoConfig yChatMsgDaoConfig;
    private final DaoConfig yChatMsgSessionDaoConfig;
    private final DaoConfig yChatFriendDaoConfig;
    private final DaoConfig yChatGroupDaoConfig;
    private final DaoConfig yChatGroupAccountDaoConfig;
    private final DaoConfig yJieLongDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * Final and set once in the constructor, so each getter returns the same DAO for the whole
     * life of the session.
     */
    private final YChatMsgDao yChatMsgDao;
    private final YChatMsgSessionDao yChatMsgSessionDao;
    private final YChatFriendDao yChatFriendDao;
    private final YChatGroupDao yChatGroupDao;
    private final YChatGroupAccountDao yChatGroupAccountDao;
    private final YJieLongDao yJieLongDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() keeps this session's identity scope apart from the master's map and from other
        // sessions built from it; get returns null for a DAO class that was never registered, and
        // the clone call then throws.
        yChatMsgDaoConfig = daoConfigMap.get(YChatMsgDao.class).clone();
        // With IdentityScopeType.None, which DbHelper passes, no entity cache is kept; with
        // Session, loaded entities are cached by key.
        yChatMsgDaoConfig.initIdentityScope(type);

        yChatMsgSessionDaoConfig = daoConfigMap.get(YChatMsgSessionDao.class).clone();
        yChatMsgSessionDaoConfig.initIdentityScope(type);

        yChatFriendDaoConfig = daoConfigMap.get(YChatFriendDao.class).clone();
        yChatFriendDaoConfig.initIdentityScope(type);

        yChatGroupDaoConfig = daoConfigMap.get(YChatGroupDao.class).clone();
        yChatGroupDaoConfig.initIdentityScope(type);

        yChatGroupAccountDaoConfig = daoConfigMap.get(YChatGroupAccountDao.class).clone();
        yChatGroupAccountDaoConfig.initIdentityScope(type);

        yJieLongDaoConfig = daoConfigMap.get(YJieLongDao.class).clone();
        yJieLongDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are created only after all seven configs are ready, and each one gets its own
        // cloned config and this session.
        yChatMsgDao = new YChatMsgDao(yChatMsgDaoConfig, this);
        yChatMsgSessionDao = new YChatMsgSessionDao(yChatMsgSessionDaoConfig, this);
        yChatFriendDao = new YChatFriendDao(yChatFriendDaoConfig, this);
        yChatGroupDao = new YChatGroupDao(yChatGroupDaoConfig, this);
        yChatGroupAccountDao = new YChatGroupAccountDao(yChatGroupAccountDaoConfig, this);
        yJieLongDao = new YJieLongDao(yJieLongDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO; this is how the session's generic insert, load and
        // delete calls find the DAO for an object's class.
        registerDao(YChatMsg.class, yChatMsgDao);
        registerDao(YChatMsgSession.class, yChatMsgSessionDao);
        registerDao(YChatFriend.class, yChatFriendDao);
        registerDao(YChatGroup.class, yChatGroupDao);
        registerDao(YChatGroupAccount.class, yChatGroupAccountDao);
        registerDao(YJieLong.class, yJieLongDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Clears the cache of every config; objects already handed out are not changed.
     */
    public void clear() {
        yChatMsgDaoConfig.clearIdentityScope();
        yChatMsgSessionDaoConfig.clearIdentityScope();
        yChatFriendDaoConfig.clearIdentityScope();
        yChatGroupDaoConfig.clearIdentityScope();
        yChatGroupAccountDaoConfig.clearIdentityScope();
        yJieLongDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public YChatMsgDao getYChatMsgDao() {
        return yChatMsgDao;
    }

    public YChatMsgSessionDao getYChatMsgSessionDao() {
        return yChatMsgSessionDao;
    }

    public YChatFriendDao getYChatFriendDao() {
        return yChatFriendDao;
    }

    public YChatGroupDao getYChatGroupDao() {
        return yChatGroupDao;
    }

    public YChatGroupAccountDao getYChatGroupAccountDao() {
        return yChatGroupAccountDao;
    }

    public YJieLongDao getYJieLongDao() {
        return yJieLongDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
