/*
 * Stores and queries friend rows for the signed-in owner, who is identified by the account id and
 * user-account id read from CookieUtils. Inserts go through buildAndInsertFriend, which copies an
 * AccountInfoEntity into a YChatFriend, stamps times and a composite unique key, and writes it
 * with insert-or-replace; saveFriend rewrites an already built row the same way. Most queries
 * filter on that owner pair and several order by update time, newest first. Each database call
 * sits in a try block whose catch passes the message to e.d, so a failed call yields the method's
 * initial value, null or 0, instead of an exception.
 */
package com.velratix.wit.mvp.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.greendao.YChatFriendDao;
import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.DevRing;
import com.ljy.devring.db.GreenTableManager;
import com.ljy.devring.e.e;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FriendStore {

    /**
     * Passing 0 as updateAt makes buildAndInsertFriend stamp update_at with the current time.
     */
    public static YChatFriend insertFriend(AccountInfoEntity accountInfoEntity,
                                           String create_by_id) {
        return buildAndInsertFriend(accountInfoEntity, create_by_id, 0);
    }

    public static YChatFriend insertFriendWithRead(AccountInfoEntity accountInfoEntity,
                                                   String create_by_id, String read, long updateAt) {
        // The row is written twice: once here with the default read value, and again by saveFriend
        // after read is set. If the first write fails, null is returned and no second write
        // happens.
        YChatFriend friend = buildAndInsertFriend(accountInfoEntity, create_by_id, updateAt);
        if (friend == null) {
            return null;
        }
        friend.setRead(read);
        return saveFriend(friend);
    }

    /**
     * Returns the written friend, or null when the insert threw or reported failure. Only the
     * insert is guarded, so a null accountInfoEntity throws to the caller.
     */
    public static YChatFriend buildAndInsertFriend(AccountInfoEntity accountInfoEntity,
                                                   String create_by_id, long updateAt) {
        e.b("\u63d2\u5165\u597d\u53cb\u6570\u636e\u5e93\uff1a" + JSON.toJSONString(accountInfoEntity));
        e.b("\u63d2\u5165\u597d\u53cb\u6570\u636e\u5e93-create_by_id\uff1a" + create_by_id
                + "update_at:" + updateAt);
        YChatFriend friend = new YChatFriend();

        // The owner pair comes from the current session, so the row belongs to whoever is signed
        // in at call time, not to anything in accountInfoEntity.
        String account_id = CookieUtils.getAccount();
        String useraccount_id = CookieUtils.getUserAccount();
        // The numeric id is turned into text so it can be compared with the string columns and
        // joined into the unique key below.
        String friend_account_id = String.valueOf(accountInfoEntity.getId());
        String friend_useraccount_id = accountInfoEntity.getUseraccountId();

        friend.setSchool_id(String.valueOf(accountInfoEntity.getSchoolId()));
        friend.setAccount_id(account_id);
        friend.setUseraccount_id(useraccount_id);
        friend.setFriend_account_id(friend_account_id);
        friend.setFriend_useraccount_id(friend_useraccount_id);
        friend.setTel(accountInfoEntity.getTel());
        friend.setName(accountInfoEntity.getName());
        String nickName = accountInfoEntity.getNick_name();
        // An empty or null nickname falls back to the real name, so nick_name is filled whenever a
        // name exists.
        friend.setNick_name(!TextUtils.isEmpty(nickName) ? nickName : accountInfoEntity.getName());
        friend.setPinyin_name(accountInfoEntity.getPinyinName());
        friend.setIcon(accountInfoEntity.getIcon());
        friend.setStatus(accountInfoEntity.getStatus());
        friend.setApply_msg(accountInfoEntity.getApplyMsg());
        friend.setDetail(accountInfoEntity.getDetail());
        friend.setUser_type(accountInfoEntity.getUserType());

        friend.setCreate_at(System.currentTimeMillis());
        friend.setCreate_by_id(create_by_id);

        // A caller-supplied updateAt is kept as is; only 0 means "now". For example, updateAt 1500
        // stores 1500, while 0 stores System.currentTimeMillis().
        friend.setUpdate_at(updateAt == 0 ? System.currentTimeMillis() : updateAt);
        friend.setUpdate_by_id(useraccount_id);

        // The key joins the four ids with no separator, so owner ids "12","34" and friend ids
        // "56","78" give "12345678". Because the write is insert-or-replace, a second insert with
        // the same four ids replaces the earlier row.
        String unionString = account_id + useraccount_id
                + friend_account_id + friend_useraccount_id;
        e.b("\u66f4\u65b0\u597d\u53cb\u6570\u636e\u5e93\u552f\u4e00\u7ea6\u675f\uff1a" + unionString);
        friend.setYChatFriend_unique(unionString);

        Boolean flag = false;
        try {
            flag = DevRing.a(com.velratix.wit.db.YChatFriend.class)
                    .insertOrReplaceOne(friend);
        } catch (Exception ex) {
            e.d("\u63d2\u5165\u597d\u53cb\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        // flag stays false if insertOrReplaceOne threw, so the caller gets null in that case.
        return flag ? friend : null;
    }

    /**
     * Writes an existing object with insert-or-replace and returns it on success or null on
     * failure. Callers use it after changing fields on a row they already hold.
     */
    public static YChatFriend saveFriend(YChatFriend friend) {
        Boolean flag = false;
        try {
            flag = DevRing.a(com.velratix.wit.db.YChatFriend.class)
                    .insertOrReplaceOne(friend);
        } catch (Exception ex) {
            e.d("\u66f4\u65b0\u597d\u53cb\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return flag ? friend : null;
    }

    /**
     * Counts unread rows with the given status that the owner did not create, which is rows whose
     * create_by_id differs from the owner's user-account id. Read is matched against the string
     * "0". Returns 0 when the query throws.
     */
    public static long countNewFriends(int status) {
        long countNumber = 0;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            countNumber = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                            YChatFriendDao.Properties.Create_by_id.notEq(useraccount_id),
                            YChatFriendDao.Properties.Read.eq("0"),
                            YChatFriendDao.Properties.Status.eq(status))
                    .count();

            e.b("\u67e5\u627e\u589e\u52a0\u597d\u53cb\u6570\uff1a" + countNumber);
        } catch (Exception ex) {
            e.d("\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return countNumber;
    }

    /**
     * The int read is turned into text with "" + read, so 1 matches the stored value "1". Rows
     * whose friend account equals the owner's own account are excluded, and results come newest
     * update first.
     */
    public static List<YChatFriend> listFriendsByReadAndStatus(int read, int status) {
        List<YChatFriend> friendList = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            friendList = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                            YChatFriendDao.Properties.Create_by_id.notEq(useraccount_id),
                            YChatFriendDao.Properties.Read.eq("" + read),
                            YChatFriendDao.Properties.Friend_account_id.notEq(account_id),
                            YChatFriendDao.Properties.Status.eq(status))
                    .orderDesc(YChatFriendDao.Properties.Update_at)
                    .list();
        } catch (Exception ex) {
            e.d("\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return friendList;
    }

    /**
     * Keeps every status except 2 and, unlike the other list queries, does not exclude the owner's
     * own row or filter on creator.
     */
    public static List<YChatFriend> listAllFriends() {
        List<YChatFriend> friendList = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            friendList = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                            YChatFriendDao.Properties.Status.notEq(2))
                    .orderDesc(YChatFriendDao.Properties.Update_at)
                    .list();
            e.b("\u8be5\u7528\u6237\u5168\u90e8\u597d\u53cb\uff1a" + JSON.toJSONString(friendList));
        } catch (Exception ex) {
            e.d("\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return friendList;
    }
    /**
     * Has no owner filter, so rows stored under any signed-in owner that point at this friend
     * account are all returned.
     */
    public static List<YChatFriend> listFriendsByFriendAccount(String friendAccountId) {
        List<YChatFriend> friendList = null;
        try {
            friendList = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Friend_account_id.eq(friendAccountId)
                    )
                    .list();
        } catch (Exception ex) {
            e.d("\u67e5\u627e\u7528\u6237\u5bf9\u5e94\u4e0b\u5168\u90e8\u597d\u53cb\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return friendList;
    }

    public static List<YChatFriend> listFriendsByInviteType(String invite_type) {
        List<YChatFriend> friendList = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            GreenTableManager friendGreenTableManager
                    = DevRing.a(com.velratix.wit.db.YChatFriend.class);
            QueryBuilder<YChatFriend> queryBuilder = friendGreenTableManager.queryBuilder();

            // A null invite_type fails this equals check and takes the raw SQL branch.
            if ("invite_personal".equals(invite_type)) {
                // The personal branch keeps every status except 0 and 2 and leaves out the owner's
                // own row.
                friendList = queryBuilder.where(YChatFriendDao.Properties.Account_id.eq(account_id),
                        YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                        YChatFriendDao.Properties.Friend_account_id.notEq(account_id),
                        YChatFriendDao.Properties.Status.notEq(0),
                        YChatFriendDao.Properties.Status.notEq(2))
                        .orderDesc(YChatFriendDao.Properties.Update_at)
                        .list();
            } else {
                // The other branch keeps rows the owner did not create, plus rows of status 1 or 4
                // even when the owner created them. The four arguments fill the placeholders in
                // order: account, user-account, user-account again for the creator test, then
                // account for the self exclusion.
                String sql = "select * from 'YCHAT_FRIEND' where account_id = ? and useraccount_id = ?"
                        + " and (create_by_id != ? or status = 1 or status = 4) and friend_account_id != ?";
                friendList = DevRing.a(YChatFriend.class)
                        .queryBySQL(sql, new String[]{account_id, useraccount_id, useraccount_id, account_id});
            }
            e.b("\u5168\u90e8\u597d\u53cb\u4e2a\u6570:" + friendList.size());
            e.b("\u8be5\u7528\u6237\u5168\u90e8\u597d\u53cb\uff1a" + JSON.toJSONString(friendList));
        } catch (Exception ex) {
            e.d("\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return friendList;
    }

    /**
     * Combines the creator filter of countNewFriends with the status-2 exclusion of
     * listAllFriends, and also leaves out the owner's own row.
     */
    public static List<YChatFriend> listActiveFriends() {
        List<YChatFriend> friendList = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            friendList = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                            YChatFriendDao.Properties.Friend_account_id.notEq(account_id),
                            YChatFriendDao.Properties.Create_by_id.notEq(useraccount_id),
                            YChatFriendDao.Properties.Status.notEq(2))
                    .orderDesc(YChatFriendDao.Properties.Update_at)
                    .list();
            e.b("\u8be5\u7528\u6237\u5168\u90e8\u597d\u53cb\uff1a" + JSON.toJSONString(friendList));
        } catch (Exception ex) {
            e.d("\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return friendList;
    }

    public static YChatFriend findPersonalFriend(String target_id) {
        YChatFriend friend = null;
        try {
            String account_id = CookieUtils.getAccount();
            String user_account_id = CookieUtils.getUserAccount();
            // greenDAO's unique() returns null when nothing matches and throws when more than one
            // row matches. That exception is caught below, so duplicates also yield null.
            friend = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(user_account_id),
                            YChatFriendDao.Properties.Friend_useraccount_id.eq(target_id)
                    ).unique();
            e.b("\u4e2a\u4eba\u804a\u5929\uff1atarget_id\u8d44\u6599\u4fe1\u606f\uff1a" + JSON.toJSONString(friend));
        } catch (Exception ex) {
            e.d("\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return friend;
    }

    public static YChatFriend loadFriend(Long friendId) {
        YChatFriend friend = null;
        try {
            // Looks up by primary key with no owner filter.
            friend = DevRing.a(com.velratix.wit.db.YChatFriend.class).loadOne(friendId);
        } catch (Exception ex) {
            e.d("\u67e5\u627e\u597d\u53cb\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return friend;
    }


    /**
     * Returns owner rows whose friend user-account id is not in idsList, leaving out status 0 and
     * the owner's own row.
     */
    public static List<YChatFriend> listFriendsExcluding(List<String> idsList) {
        List<YChatFriend> friendList = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            friendList = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                            YChatFriendDao.Properties.Friend_useraccount_id.notIn(idsList),
                            YChatFriendDao.Properties.Friend_account_id.notEq(account_id),
                            YChatFriendDao.Properties.Status.notEq(0))
                    .list();
            e.b("\u597d\u53cb\uff1a" + JSON.toJSONString(friendList));
        } catch (Exception ex) {
            e.d("\u597d\u53cb\uff1a" + ex.getMessage());
        }
        return friendList;
    }

    /**
     * The owner pair comes from CookieUtils.
     */
    public static YChatFriend findFriendBySchoolAndAccount(String school_id, String friend_account_id,
                                                           String friend_useraccount_id) {
        YChatFriend friend = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            friend = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                            YChatFriendDao.Properties.School_id.eq(school_id),
                            YChatFriendDao.Properties.Friend_account_id.eq(friend_account_id),
                            YChatFriendDao.Properties.Friend_useraccount_id.eq(friend_useraccount_id)
                    ).unique();
        } catch (Exception ex) {
            e.d("\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        // This runs outside the try, so it also runs after a failed query, with friend still null.
        e.b("\u67e5\u8be2\u5f53\u524d\u7528\u6237\u4fe1\u606f\uff1a" + JSON.toJSONString(friend));
        return friend;
    }

    /**
     * The filter is notIn, so the new status goes to every owner row whose friend user-account id
     * is absent from idsList, the owner's own row included. Rows whose id is listed keep their
     * status.
     */
    public static void updateFriendStatus(List<String> idsList, int status) {
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            List<YChatFriend> friendList
                    = DevRing.a(com.velratix.wit.db.YChatFriend.class).queryBuilder()
                    .where(YChatFriendDao.Properties.Account_id.eq(account_id),
                            YChatFriendDao.Properties.Useraccount_id.eq(useraccount_id),
                            YChatFriendDao.Properties.Friend_useraccount_id.notIn(idsList)
                    )
                    .list();
            for (YChatFriend friend : friendList) {
                friend.setStatus(status);
                // Each row is written on its own, and a null result from saveFriend is ignored. A
                // failure partway leaves earlier rows already updated.
                saveFriend(friend);
            }
        } catch (Exception ex) {
            e.d("\u5f53\u524d\u7528\u6237\u4e0d\u5b58\u5728idsList\u7684\u597d\u53cb\u72b6\u6001\u5f02\u5e38\uff1a" + ex.getMessage());
        }
    }

    /**
     * A failed delete is caught here, and the caller gets no signal that it failed.
     */
    public static void deleteFriend(YChatFriend friend) {
        try {
            DevRing.a(com.velratix.wit.db.YChatFriend.class)
                    .deleteOne(friend);
        } catch (Exception ex) {
            e.d("\u5220\u9664\u597d\u53cb\u5f02\u5e38\uff1a" + ex.getMessage());
        }
    }
}
