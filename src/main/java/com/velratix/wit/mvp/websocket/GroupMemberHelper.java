/*
 * Stores and queries group-member rows in a local greenDAO table through DevRing's table manager.
 * Each row holds the current user's account_id and useraccount_id beside the member's own ids, so
 * most queries filter on CurrentUser's two ids plus group_id. The insert methods build a row from
 * one of three source types (account info, friend, group member entity), set a concatenated unique
 * string, and insert or replace the row. fillMemberFromAccount is shared by the account-based
 * insert and update paths. Query and update failures are mostly caught and logged through e.d, and
 * the caller gets null, a count of 0, or nothing back. toSendEntity turns a stored row into the
 * outgoing structure and parses the detail text back into a JSON object.
 */
package com.velratix.wit.mvp.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.greendao.YChatGroupAccountDao;
import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.entity.GroupMembersEntity;
import com.velratix.wit.entity.SendYChatGroupAccountEntity;
import com.velratix.wit.entity.UserInfoEntity;
import com.velratix.wit.mvp.user.CurrentUser;
import com.ljy.devring.DevRing;
import com.ljy.devring.e.e;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @Desc 群组成员数据库操作辅助类
 */
public class GroupMemberHelper {
    // 插入或更新所有群组成员数据
    public static Boolean insertAllMembers(String defaultDetail, UserInfoEntity.Infos3Bean.DataBean groupInfo) {
        // A null member list counts as success: nothing is written and true is returned. An empty
        // list also returns true, because the loop never runs.
        if (groupInfo.getMemebers() == null) {
            return true;
        }

        // ret only goes from true to false, so the result is the AND of all inserts. A failed
        // insert does not stop the loop, but an exception from insertMemberFromAccount (such as
        // malformed detail JSON) is not caught here and ends it, leaving earlier members written.
        Boolean ret = true;
        // Every member is stored under the same group id, turned into text with String.valueOf.
        for (AccountInfoEntity member_info: groupInfo.getMemebers()) {
            // 插入数据
            YChatGroupAccount member = insertMemberFromAccount(String.valueOf(groupInfo.getId()), defaultDetail, member_info);

            if (member == null) {
                ret = false;
            }
        }

        return ret;
    }

    // 插入或更新群组成员数据( accountInfoEntity 转成 YChatGroupAccount)
    public static YChatGroupAccount insertMemberFromAccount(String group_id, String defaultDetail, AccountInfoEntity accountInfoEntity) {
        YChatGroupAccount member = new YChatGroupAccount();

        // getId() is preferred. When it is null, the "" sends the next check to getAccount_id().
        // For example, getId()=null and getAccount_id()="A7" give member_account_id "A7".
        String member_account_id = accountInfoEntity.getId() == null ? "" : String.valueOf(accountInfoEntity.getId());
        if (TextUtils.isEmpty(member_account_id)) {
            member_account_id = accountInfoEntity.getAccount_id();
        }
        String member_useraccount_id = accountInfoEntity.getUseraccountId();

        // The owner ids are read from CurrentUser at call time, so the row belongs to whoever is
        // logged in. The same member stored for two users gives two rows with different unique
        // strings.
        String account = CurrentUser.getAccount();
        String useraccount = CurrentUser.getUserAccount();

        // Here school_id is the current user's school. The friend-based insert uses the friend's
        // school, and the group-member insert leaves "0".
        member.setSchool_id(CurrentUser.getSchool());  // 自己的学校id
        member.setGroup_id(group_id);   // 群组id
        member.setAccount_id(account);   // 自己的account_id
        member.setUseraccount_id(useraccount);   // 自己的useraccount_id
        member.setGroup_account_id(member_account_id);   // 群组成员 的account_id
        member.setGroup_useraccount_id(member_useraccount_id);   // 群组成员 的useraccount_id
        // Only create_at comes from the clock. update_at is filled from the account inside
        // fillMemberFromAccount.
        member.setCreate_at(System.currentTimeMillis());   // 创建时间
        // fillMemberFromAccount mutates and returns the same object. It can throw on malformed
        // detail JSON before anything is written, and that exception propagates to the caller.
        member = fillMemberFromAccount(member, defaultDetail, accountInfoEntity);
        // 由群组及双方ID拼接出唯一标识
        member.setYChatGroupAccount_unique(group_id + member_account_id + member_useraccount_id + account + useraccount);
        // The key set just above is plain concatenation with no separator. For example, group
        // "12", member ids "34" and "56", and owner ids "7" and "8" give "12345678". A false
        // result from insertOrReplaceOne becomes a null return, and true returns the row that was
        // passed in.
        boolean ret = DevRing.tableManager(YChatGroupAccount.class).insertOrReplaceOne(member);

        if (!ret) {
            return null;
        }

        return member;
    }

    // 插入或更新群组成员数据( YChatFriend 转成 YChatGroupAccount )
    public static YChatGroupAccount insertMemberFromFriend(String group_id, YChatFriend chatFriend) {
        YChatGroupAccount member = new YChatGroupAccount();

        String m_account_id = CurrentUser.getAccount();
        String m_useraccount_id = CurrentUser.getUserAccount();
        String member_account_id = chatFriend.getFriend_account_id();
        String member_useraccount_id = chatFriend.getFriend_useraccount_id();

        // This "0" is overwritten a few lines below by the friend's school id, so the stored value
        // is the friend's school.
        member.setSchool_id("0");
        member.setGroup_id(group_id);   // 群组id
        member.setAccount_id(m_account_id);   // 自己的account_id
        member.setUseraccount_id(m_useraccount_id);   // 自己的useraccount_id
        member.setGroup_account_id(member_account_id);   // 群组成员 的account_id
        member.setGroup_useraccount_id(member_useraccount_id);   // 群组成员 的useraccount_id
        member.setSchool_id(chatFriend.getSchool_id());   // 群组成员 的schoolId
        member.setTel(chatFriend.getTel());             //联系电话
        member.setName(chatFriend.getName());  //姓名
        member.setNick_name(chatFriend.getNick_name());  //昵称
        member.setIcon(chatFriend.getIcon());  //头像
        member.setStatus(chatFriend.getStatus());  //用户状态
        member.setDetail(chatFriend.getDetail());  //帐号详情 json字符传
        member.setUser_type(chatFriend.getUser_type());  //用户类型
        // create_at and update_at are two separate clock reads, so they can differ by a
        // millisecond.
        member.setCreate_at(System.currentTimeMillis());   // 创建时间
        member.setUpdate_at(System.currentTimeMillis());   // 更新时间

        // 由群组及双方ID拼接出唯一标识
        member.setYChatGroupAccount_unique(group_id + member_account_id + member_useraccount_id + m_account_id + m_useraccount_id);
        // The key order matches the other insert methods: group, member account, member
        // useraccount, own account, own useraccount. A member stored from any of the three sources
        // therefore gets the same unique string.
        boolean ret = DevRing.tableManager(YChatGroupAccount.class).insertOrReplaceOne(member);

        if (!ret) {
            return null;
        }
        return member;
    }

    // 插入或更新群组成员数据( groupMembers 转成 YChatGroupAccount )
    public static YChatGroupAccount insertMemberFromGroupMember(String group_id, GroupMembersEntity groupMember) {
        YChatGroupAccount member = new YChatGroupAccount();

        String m_account_id = CurrentUser.getAccount();
        String m_useraccount_id = CurrentUser.getUserAccount();
        String member_account_id = groupMember.getId();
        String member_useraccount_id = groupMember.getUseraccountId();

        // Nothing later replaces this "0", so rows built from group-member entities always carry
        // school_id "0".
        member.setSchool_id("0");
        member.setGroup_id(group_id);   // 群组id
        member.setAccount_id(m_account_id);   // 自己的account_id
        member.setUseraccount_id(m_useraccount_id);   // 自己的useraccount_id
        member.setGroup_account_id(member_account_id);   // 群组成员 的account_id
        member.setGroup_useraccount_id(member_useraccount_id);   // 群组成员 的useraccount_id
        member.setTel(groupMember.getTel());             //联系电话
        member.setName(groupMember.getName());  //姓名
        // TextUtils.isEmpty treats null and "" alike. In either case the nickname falls back to
        // the member's name.
        member.setNick_name(TextUtils.isEmpty(groupMember.getNick_name())? groupMember.getName() : groupMember.getNick_name());  //昵称
        member.setIcon(groupMember.getIcon());  //头像
        member.setStatus(groupMember.getStatus());  //用户状态
        // Detail is stored exactly as the entity gives it, with no JSON parse or "{}" default,
        // unlike the account-based path.
        member.setDetail(groupMember.getDetail());  //帐号详情 json字符传
        member.setUser_type(groupMember.getUserType());  //用户类型
        member.setCreate_at(System.currentTimeMillis());   // 创建时间
        member.setUpdate_at(System.currentTimeMillis());   // 更新时间

        // 由群组及双方ID拼接出唯一标识
        member.setYChatGroupAccount_unique(group_id + member_account_id + member_useraccount_id + m_account_id + m_useraccount_id);
        boolean ret = DevRing.tableManager(YChatGroupAccount.class).insertOrReplaceOne(member);

        if (!ret) {
            return null;
        }
        return member;
    }

    // 更新群组成员
    public static YChatGroupAccount updateMemberFromAccount(YChatGroupAccount member, AccountInfoEntity accountInfoEntity) {
        // ret stays false if anything below throws, so an exception ends in a logged failure and a
        // null return.
        Boolean ret = false;
        try {
            // Passing "" turns off the defaultDetail fallback, so an account with empty or "{}"
            // detail overwrites the stored detail with "{}". create_at and the id columns are left
            // as they were.
            member = fillMemberFromAccount(member, "", accountInfoEntity);
            ret = DevRing.tableManager(YChatGroupAccount.class).updateOne(member);
        } catch (Exception ex) {
            // fillMemberFromAccount sets tel, name and the other fields before it parses JSON. If
            // the parse throws, the caller's object has already been changed in memory even though
            // null is returned and the database row is unchanged.
            e.d("更新群成员异常：" + ex.getMessage());
        }

        // Failure is checked twice: once to log and once to return null. A thrown exception and a
        // false result from updateOne both reach both checks.
        if (!ret) {
            e.d("更新群成员信息失败");
        }

        if (!ret) {
            return null;
        }

        return member;
    }

    // 更新群组成员
    public static YChatGroupAccount updateMember(YChatGroupAccount member) {
        Boolean ret = false;
        try {
            // No fields are copied here. The caller changes member first, and this writes those
            // changes by primary key.
            ret = DevRing.tableManager(YChatGroupAccount.class).updateOne(member);
        } catch (Exception ex) {
            e.d("更新群成员异常：" + ex.getMessage());
        }

        if (!ret) {
            e.d("更新群成员信息失败");
        }

        if (!ret) {
            return null;
        }

        return member;
    }

    /**
     * Copies the profile fields from an account onto the row and returns the same object.
     * Nick_name is always set to the account's name, and update_at comes from the account, not the
     * clock. Detail is reset to "{}" first. It takes the account's detail if that is non-empty and
     * not "{}", otherwise defaultDetail (a JSON text as well).
     * Either text is parsed and written back out, so what gets stored is fastjson's re-serialized
     * form. Malformed JSON throws out of this method.
     */
    public static YChatGroupAccount fillMemberFromAccount(YChatGroupAccount member, String defaultDetail, AccountInfoEntity accountInfoEntity){
        member.setTel(accountInfoEntity.getTel());  //联系电话

        member.setName(accountInfoEntity.getName());  //姓名
        member.setNick_name(accountInfoEntity.getName());  //昵称
        member.setIcon(accountInfoEntity.getIcon());  //头像
        member.setStatus(accountInfoEntity.getStatus());  //用户状态
        member.setUpdate_at(accountInfoEntity.getUpdateAt());   // 更新时间
        member.setUser_type(accountInfoEntity.getUserType());  //用户类型
        member.setDetail("{}");  //帐号详情 json字符传
        // An account detail that is non-empty and not "{}" wins over defaultDetail. For example,
        // account "" with default "{\"b\":2}" stores the default, while account "{}" with default
        // "" leaves "{}".
        if (!TextUtils.isEmpty(accountInfoEntity.getDetail()) &&  !"{}".equals(accountInfoEntity.getDetail())) {
            member.setDetail(JSON.toJSONString(JSON.parseObject(accountInfoEntity.getDetail())));
        } else if (!TextUtils.isEmpty(defaultDetail)  && !"{}".equals(defaultDetail)) {
            member.setDetail(JSON.toJSONString(JSON.parseObject(defaultDetail)));
        }

        return member;
    }

    // 检索用户信息
    public static YChatGroupAccount loadMemberById(String id) {
        YChatGroupAccount member = null;
        try {
            // A null or non-numeric id makes Long.parseLong throw. That is caught and logged, and
            // the method returns null, as it also does when no row has that key.
            member = DevRing.tableManager(YChatGroupAccount.class).loadOne(Long.parseLong(id));
        } catch (Exception ex) {
            e.d("查找群成员异常：" + ex.getMessage());
        }

        return member;
    }

    // 检索对应用户信息
    public static List<YChatGroupAccount> listByGroupAccountId(String group_account_id) {
        List<YChatGroupAccount> memberList = null;
        try {
            // There is no owner or group filter, so rows stored under every logged-in user and
            // every group are returned. An exception gives null, not an empty list.
            memberList = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Group_account_id.eq(group_account_id)).list();
        } catch (Exception ex) {
            e.d("查找对应用户异常：" + ex.getMessage());
        }

        return memberList;
    }

    // 根据群组ID 和 群成员useraccount_id 查找单个群成员
    public static YChatGroupAccount findMember(String group_id, String group_useraccount_id) {
        YChatGroupAccount member = null;
        try {
            // The QueryBuilder is used without a type parameter, which is why the result of
            // unique() needs the cast below.
            QueryBuilder builder = DevRing.tableManager(YChatGroupAccount.class).queryBuilder();
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // unique() returns null when no row matches and throws when more than one does. The
            // throw is caught here, so both cases return null.
            member = (YChatGroupAccount) builder.where(YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id), YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Group_useraccount_id.eq(group_useraccount_id)).unique();
        } catch (Exception ex) {
            e.d("查找群聊成员信息异常：" + ex.getMessage());
        }

        // This log line runs on every path, so a miss or an exception logs "null".
        e.b("群成员信息：" + JSON.toJSONString(member));
        return member;
    }

    // 检索对应useraccount_id用户信息（多条）
    public static List<YChatGroupAccount> listByGroupUseraccountId(String group_useraccount_id) {
        List<YChatGroupAccount> memberList = null;
        try {
            // As with the account-id lookup, this matches rows of every owner and every group.
            memberList = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Group_useraccount_id.eq(group_useraccount_id)).list();
        } catch (Exception ex) {
            e.d("查询群成员异常：" + ex.getMessage());
        }

        return memberList;
    }

    // 根据群组ID 和 account_id, useraccount_id 来查找相应成员
    public static List<YChatGroupAccount> listMembersByOwner(String group_id, String account_id, String useraccount_id) {
        List<YChatGroupAccount> memberList = null;
        try {
            // Unlike most methods here, the owner ids come from the parameters rather than
            // CurrentUser, so another user's rows can be read.
            memberList = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Account_id.eq(account_id), YChatGroupAccountDao.Properties.Useraccount_id.eq(useraccount_id)).list();
        } catch (Exception ex) {
            e.d("查询群成员异常：" + ex.getMessage());
        }

        return memberList;
    }

    // 根据群组ID status, account_id, useraccount_id 来计数群成员
    public static long countMembersByStatus(String group_id, int status) {
        long count = 0;
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // Status must match exactly. A result of 0 means either no match or a caught
            // exception; the two cannot be told apart.
            count = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id), YChatGroupAccountDao.Properties.Group_id.eq(group_id), YChatGroupAccountDao.Properties.Status.eq(status)).count();
        } catch (Exception ex) {
            e.d("查询群成员异常：" + ex.getMessage());
        }

        return count;
    }

    // 根据群组ID 计数状态不为0和3的群成员
    public static long countActiveMembers(String group_id) {
        long count = 0;
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // The two notEq conditions are ANDed, so statuses 0 and 3 are both excluded. For
            // example, rows with statuses 1, 2, 3 and 0 give a count of 2.
            count = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id), YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Status.notEq(0), YChatGroupAccountDao.Properties.Status.notEq(3)).count();
        } catch (Exception ex) {
            e.d("查询群成员异常：" + ex.getMessage());
        }

        return count;
    }

    // 查找全部群成员信息
    public static List<YChatGroupAccount> listOtherMembers(String group_id, int count) {
        List<YChatGroupAccount> memberList = null;
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // The current user's own member row is left out through Group_useraccount_id, and only
            // status 0 is excluded, so status-3 rows are returned. The count argument plays no
            // part in the query.
            memberList = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id), YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Status.notEq(0), YChatGroupAccountDao.Properties.Group_useraccount_id.notEq(m_useraccount_id)
            ).list();
            e.b("查找全部群成员：" + JSON.toJSONString(memberList));
        } catch (Exception ex) {
            e.d("查询群成员异常：" + ex.getMessage());
        }
        return memberList;
    }

    // 查找状态不为0的群成员信息
    public static List<YChatGroupAccount> listActiveMembers(String group_id, int count, Boolean containMyself) {
        List<YChatGroupAccount> memberList = null;
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // containMyself decides whether the user's own member row is excluded, and a count of
            // 0 means no limit while any other value is passed to limit(). For example,
            // containMyself false with count 5 gives up to five other members whose status is not
            // 0. A null containMyself fails on unboxing, which is caught, logged, and gives null.
            memberList = containMyself ? count == 0 ? DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Account_id.eq(m_account_id), YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id),
                    YChatGroupAccountDao.Properties.Status.notEq(0)
            ).list() : DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Account_id.eq(m_account_id), YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id),
                    YChatGroupAccountDao.Properties.Status.notEq(0)
            ).limit(count).list() : count == 0 ? DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Account_id.eq(m_account_id), YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id),
                    YChatGroupAccountDao.Properties.Group_useraccount_id.notEq(m_useraccount_id), YChatGroupAccountDao.Properties.Status.notEq(0)).list()
                    : DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Group_id.eq(group_id),
                    YChatGroupAccountDao.Properties.Account_id.eq(m_account_id), YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id),
                    YChatGroupAccountDao.Properties.Group_useraccount_id.notEq(m_useraccount_id), YChatGroupAccountDao.Properties.Status.notEq(0)
            ).limit(count).list();
        } catch (Exception ex) {
            e.d("查询所有群成员信息异常:" + ex.getMessage());
        }

        return memberList;
    }

    // 搜索群成员
    public static List<YChatGroupAccount> searchMembers(String group_id, int status, String searchKeyword) {
        List<YChatGroupAccount> memberList = null;
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // The where conditions are ANDed, and whereOr adds (name LIKE %kw% OR nick_name LIKE
            // %kw%) to them. The keyword goes into the pattern as is, so an empty keyword gives
            // "%%" and a null one gives "%null%".
            memberList = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id), YChatGroupAccountDao.Properties.Group_id.eq(group_id), YChatGroupAccountDao.Properties.Status.eq(status),
                            YChatGroupAccountDao.Properties.Group_useraccount_id.notEq(m_useraccount_id)
                    ).whereOr(YChatGroupAccountDao.Properties.Name.like("%" + searchKeyword + "%"), YChatGroupAccountDao.Properties.Nick_name.like("%" + searchKeyword + "%")).list();
        } catch (Exception ex) {
            e.d("查询群成员异常：" + ex.getMessage());
        }

        return memberList;
    }

    // 更新群成员
    public static void updateAbsentMembers(List<String> groupUseraccountIds, String group_id, int status) {
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // notIn selects this user's rows for the group whose member useraccount_id is absent
            // from the given list. Each of those rows gets the given status.
            List<YChatGroupAccount> list = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(
                    YChatGroupAccountDao.Properties.Group_id.eq(group_id), YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id), YChatGroupAccountDao.Properties.Group_useraccount_id.notIn(groupUseraccountIds)
            ).list();

            // Each row is written by its own updateOne call with no transaction, and the results
            // are ignored. An exception partway leaves the earlier rows changed and skips the
            // rest.
            for (YChatGroupAccount item: list) {
                // 状态设置
                item.setStatus(status);
                DevRing.tableManager(YChatGroupAccount.class).updateOne(item);
            }
        } catch (Exception ex) {
            e.d("更新不存在的群成员异常：" + ex.getMessage());
        }
    }

    // 更新群成员
    public static void updateMembersInIds(List<String> groupUseraccountIds, String group_id, int status) {
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            // This is the opposite selection to updateAbsentMembers: only rows whose member
            // useraccount_id is in the list get the new status.
            List<YChatGroupAccount> list = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(
                    YChatGroupAccountDao.Properties.Group_id.eq(group_id), YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id), YChatGroupAccountDao.Properties.Group_useraccount_id.in(groupUseraccountIds)
            ).list();

            e.b("包含ids群成员：" + JSON.toJSONString(list));
            for (YChatGroupAccount item: list) {
                // 状态设置
                item.setStatus(status);
                DevRing.tableManager(YChatGroupAccount.class).updateOne(item);
            }
        } catch (Exception ex) {
            e.d("更新包含的群成员异常：" + ex.getMessage());
        }
    }

    /**
     * Removes every row the current user holds for the group, including the user's own member row,
     * by querying them first and then deleting that list. Exceptions are logged and swallowed.
     */
    public static void deleteMembers(String group_id) {
        try {
            String m_account_id = CurrentUser.getAccount();
            String m_useraccount_id = CurrentUser.getUserAccount();

            List<YChatGroupAccount> memberList = DevRing.tableManager(YChatGroupAccount.class).queryBuilder().where(
                    YChatGroupAccountDao.Properties.Group_id.eq(group_id), YChatGroupAccountDao.Properties.Account_id.eq(m_account_id),
                    YChatGroupAccountDao.Properties.Useraccount_id.eq(m_useraccount_id)
            ).list();

            DevRing.tableManager(YChatGroupAccount.class).deleteSome(memberList);
        } catch (Exception ex) {
            e.d("删除包含的群成员异常：" + ex.getMessage());
        }
    }

    // 把本地 account 转成发送用 结构
    public static SendYChatGroupAccountEntity toSendEntity(YChatGroupAccount chatGroupAccount) {
        // A null row gives a null result, so callers can pass a failed lookup straight in.
        if (chatGroupAccount == null) {
            return null;
        }

        SendYChatGroupAccountEntity sendEntity = new SendYChatGroupAccountEntity();
        // The id copied here is the local table key, not any server-side id.
        sendEntity.setId(chatGroupAccount.getId());
        sendEntity.setSchool_id(chatGroupAccount.getSchool_id());   // 学校id
        sendEntity.setGroup_id(chatGroupAccount.getGroup_id());   // 群组id
        sendEntity.setAccount_id(chatGroupAccount.getAccount_id());   // 自己的account_id
        sendEntity.setUseraccount_id(chatGroupAccount.getUseraccount_id());   // 自己的useraccount_id
        sendEntity.setGroup_account_id(chatGroupAccount.getGroup_account_id());   // 群组成员 的account_id
        sendEntity.setGroup_useraccount_id(chatGroupAccount.getGroup_useraccount_id());   // 群组成员 的useraccount_id
        sendEntity.setTel(chatGroupAccount.getTel());
        sendEntity.setName(chatGroupAccount.getName());  //姓名
        sendEntity.setNick_name(chatGroupAccount.getNick_name());  //昵称
        sendEntity.setIcon(chatGroupAccount.getIcon());  //头像
        sendEntity.setStatus(chatGroupAccount.getStatus());  //用户状态
        // Detail is parsed back into a JSON object. Rows written by fillMemberFromAccount hold
        // fastjson output, but the friend and group-member inserts store detail as given, and any
        // parse exception is not caught here.
        sendEntity.setDetail(JSON.parseObject(chatGroupAccount.getDetail()));  //帐号详情 json字符传
        sendEntity.setUser_type(chatGroupAccount.getUser_type());  //用户类型
        sendEntity.setCreate_at(chatGroupAccount.getCreate_at());   // 创建时间
        sendEntity.setUpdate_at(chatGroupAccount.getUpdate_at());   // 更新时间

        return sendEntity;
    }

}
