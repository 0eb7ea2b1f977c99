/*
 * Opens ychat.db once at start, builds one DaoSession with no identity cache and registers a
 * DevRing table manager for each entity class, all sharing that one session. TheApp calls init
 * before DevRing.create. The seven classes registered here match the seven DAOs that DaoMaster
 * knows.
 */
package com.velratix.wit.db;

import android.content.Context;

import com.ljy.devring.db.TableManagers;
import com.velratix.wit.db.greendao.DaoMaster;
import com.velratix.wit.db.greendao.DaoSession;
import com.velratix.wit.db.greendao.UserGreenTableManager;
import com.velratix.wit.db.greendao.YChatFriendGreenTableManager;
import com.velratix.wit.db.greendao.YChatGroupAccountGreenTableManager;
import com.velratix.wit.db.greendao.YChatGroupGreenTableManager;
import com.velratix.wit.db.greendao.YChatMsgGreenTableManager;
import com.velratix.wit.db.greendao.YChatMsgSessionGreenTableManager;
import com.velratix.wit.db.greendao.YJieLongGreenTableManager;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the chat database at start and registers a table manager for each entity.
 */
public class DbHelper {

    /**
     * getWritableDb opens or creates the file on the calling thread and runs the OpenHelper's
     * onCreate or onUpgrade there before returning.
     */
    public static void init(Context context) {
        // No identity scope: upserts replace rows, so cached objects would go stale.
        DaoSession session = new DaoMaster(new DaoMaster.OpenHelper(context, "ychat.db").getWritableDb())
                .newSession(IdentityScopeType.None);
        // Every manager gets the same session; an entity class left out of this list has no
        // manager in TableManagers.
        TableManagers.register(YChatMsg.class, new YChatMsgGreenTableManager(session));
        TableManagers.register(YChatMsgSession.class, new YChatMsgSessionGreenTableManager(session));
        TableManagers.register(YChatFriend.class, new YChatFriendGreenTableManager(session));
        TableManagers.register(YChatGroup.class, new YChatGroupGreenTableManager(session));
        TableManagers.register(YChatGroupAccount.class, new YChatGroupAccountGreenTableManager(session));
        TableManagers.register(YJieLong.class, new YJieLongGreenTableManager(session));
        TableManagers.register(User.class, new UserGreenTableManager(session));
    }
}
