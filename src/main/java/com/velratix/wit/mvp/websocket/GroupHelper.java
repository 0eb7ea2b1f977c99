/*
 * Reads and writes local group rows for the signed-in user. The save methods build a row from
 * server data plus the current account pair from CookieUtils, with a unique key of group id and
 * both account ids. findGroupByGroupId, the list methods, deleteGroup and setGroupStatusExcept
 * filter on that same cookie account pair, while findGroup takes the pair as arguments and
 * loadGroup uses the row id. Lookup and update methods catch exceptions and fall back to null or
 * false, so callers must handle a missing result instead of an error. setGroupStatusExcept changes
 * the status of every group of one type whose id is not in a given list.
 */
package com.velratix.wit.mvp.websocket;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.greendao.YChatGroupDao;
import com.velratix.wit.entity.GroupDetailEntity;
import com.velratix.wit.entity.InviteGroupPersonalEntity;
import com.velratix.wit.entity.UserInfoEntity;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.a_2;
import com.ljy.devring.e.e;

import java.util.List;

public class GroupHelper {
    /**
     * 根据用户信息中的群组数据保存群组
     */
    public static Boolean saveGroupFromBean(String detail, UserInfoEntity.Infos3Bean.DataBean bean) {
        // Fields come from the bean plus the current cookie identity; msg_setting and is_nickname
        // start at 1, and detail keeps the raw string passed in.
        YChatGroup group = new YChatGroup();
        String account_id = CookieUtils.getAccount();
        String useraccount_id = CookieUtils.getUserAccount();
        // Unlike the other save methods, school id is taken from the cookie and create_by_id is
        // the account id rather than the user account id.
        group.setSchool_id(CookieUtils.getSchool());
        group.setAccount_id(account_id);
        group.setUseraccount_id(useraccount_id);
        group.setGroup_id(String.valueOf(bean.getId()));
        group.setGroup_type(bean.getGroupType());
        group.setCreate_at(System.currentTimeMillis());
        group.setCreate_by_id(account_id);
        group.setName(bean.getName());
        group.setIcon(bean.getIcon());
        group.setMsg_setting(1);
        group.setIs_nickname(1);
        group.setManage_account_ids(bean.getManageAccountIds());
        group.setStatus(bean.getStatus());
        group.setUpdate_at(System.currentTimeMillis());
        group.setUpdate_by_id(CookieUtils.getAccount());
        group.setDetail(detail);
        // The unique key concatenates id, account id and user account id with no separator; for
        // example id 12, account "a1" and user account "u7" give "12a1u7".
        group.setYChatGroup_unique(bean.getId() + account_id + useraccount_id);
        // Insert-or-replace, so a row conflicting on its key is overwritten; the boolean result is
        // returned as is and exceptions are not caught here.
        return a_2.a(YChatGroup.class).insertOrReplaceOne(group);
    }

    public static YChatGroup saveGroupFromInvite(InviteGroupPersonalEntity personalEntity) {
        YChatGroup group = new YChatGroup();
        String account_id = CookieUtils.getAccount();
        String useraccount_id = CookieUtils.getUserAccount();
        group.setSchool_id("");
        group.setAccount_id(account_id);
        group.setUseraccount_id(useraccount_id);
        group.setGroup_id("" + personalEntity.getGroupData().getGroupId());
        group.setGroup_type(personalEntity.getGroupData().getGroupType());
        group.setName(personalEntity.getGroupData().getName());
        group.setIcon(personalEntity.getGroupData().getIcon());
        group.setMsg_setting(1);
        group.setIs_nickname(1);
        group.setManage_account_ids(personalEntity.getGroupData().getManageAccountIds());
        group.setStatus(personalEntity.getGroupData().getStatus());
        group.setCreate_at(System.currentTimeMillis());
        group.setCreate_by_id(useraccount_id);
        group.setUpdate_at(System.currentTimeMillis());
        group.setUpdate_by_id(useraccount_id);
        group.setYChatGroup_unique(personalEntity.getGroupData().getGroupId() + account_id + useraccount_id);
        // Returns null instead of the unsaved object when the write reports failure, so callers
        // can test for null.
        if (!a_2.a(YChatGroup.class).insertOrReplaceOne(group)) {
            return null;
        }
        return group;
    }

    public static YChatGroup saveGroupFromDetail(GroupDetailEntity detailEntity) {
        YChatGroup group = new YChatGroup();
        String account_id = CookieUtils.getAccount();
        String useraccount_id = CookieUtils.getUserAccount();
        group.setSchool_id("");
        group.setAccount_id(account_id);
        group.setUseraccount_id(useraccount_id);
        // The group id is stored as given, and the unique key below is built the same way as in
        // the other save methods.
        group.setGroup_id(detailEntity.getId());
        group.setGroup_type(detailEntity.getGroupType());
        group.setName(detailEntity.getName());
        group.setIcon(detailEntity.getIcon());
        group.setMsg_setting(1);
        group.setIs_nickname(1);
        group.setManage_account_ids(detailEntity.getManageAccountIds());
        group.setStatus(detailEntity.getStatus());
        group.setCreate_at(System.currentTimeMillis());
        group.setCreate_by_id(useraccount_id);
        group.setUpdate_at(System.currentTimeMillis());
        group.setUpdate_by_id(useraccount_id);
        group.setYChatGroup_unique(detailEntity.getId() + account_id + useraccount_id);
        if (!a_2.a(YChatGroup.class).insertOrReplaceOne(group)) {
            return null;
        }
        return group;
    }

    public static Boolean updateGroup(YChatGroup group) {
        // Stays false when updateOne throws, because the exception is caught here and not
        // rethrown.
        Boolean update = false;
        try {
            update = a_2.a(YChatGroup.class).updateOne(group);
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
        return update;
    }

    public static YChatGroup findGroupByGroupId(String group_id) {
        // Shortcut for findGroup with the current user's account pair.
        return findGroup(CookieUtils.getAccount(), CookieUtils.getUserAccount(), group_id);
    }

    /**
     * Takes the account pair explicitly, so it can find groups stored for a pair other than the
     * current cookie one, as fillSenderInfo does.
     */
    public static YChatGroup findGroup(String account_id, String useraccount_id, String group_id) {
        YChatGroup ychatGroup = null;
        try {
            // unique() expects at most one row per account pair and group id; any exception leaves
            // the result null, the same as no match.
            ychatGroup = a_2.a(YChatGroup.class).queryBuilder()
                    .where(YChatGroupDao.Properties.Account_id.eq(account_id)
                            , YChatGroupDao.Properties.Useraccount_id.eq(useraccount_id)
                            , YChatGroupDao.Properties.Group_id.eq(group_id)
                    ).unique();
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
        return ychatGroup;
    }

    public static List<YChatGroup> listActiveGroups() {
        // Stays null, not an empty list, when the query throws.
        List<YChatGroup> ychatGroups = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            // Only groups with status 1 are returned, newest create_at first.
            ychatGroups = a_2.a(YChatGroup.class).queryBuilder()
                    .where(YChatGroupDao.Properties.Account_id.eq(account_id)
                            , YChatGroupDao.Properties.Useraccount_id.eq(useraccount_id)
                            , YChatGroupDao.Properties.Status.eq(1)
                    ).orderDesc(YChatGroupDao.Properties.Create_at)
                    .list();
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
        return ychatGroups;
    }

    public static List<YChatGroup> listGroupsByType(String group_type) {
        List<YChatGroup> ychatGroups = null;
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            ychatGroups = a_2.a(YChatGroup.class).queryBuilder()
                    .where(YChatGroupDao.Properties.Account_id.eq(account_id)
                            , YChatGroupDao.Properties.Useraccount_id.eq(useraccount_id)
                            , YChatGroupDao.Properties.Group_type.eq("".equals(group_type) ? 1 : 2)
                            , YChatGroupDao.Properties.Status.eq(1)
                    ).list();
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
        e.b("" + JSON.toJSONString(ychatGroups));
        return ychatGroups;
    }

    public static YChatGroup loadGroup(String id) {
        YChatGroup ychatGroup = null;
        try {
            // id is the row key, not group_id; a non-numeric id throws NumberFormatException
            // inside the try and yields null.
            ychatGroup = a_2.a(YChatGroup.class).loadOne(Long.parseLong(id));
        } catch (Exception ex) {
            e.b("" + ex.getMessage());
        }
        return ychatGroup;
    }

    public static void deleteGroup(String group_id) {
        try {
            String account_id = CookieUtils.getAccount();
            String useraccount_id = CookieUtils.getUserAccount();
            // Only the current user's copy of the group is removed, and the same group_id stored
            // for other account pairs is left alone; no match does nothing and any exception is
            // swallowed.
            YChatGroup ychatGroup = a_2.a(YChatGroup.class).queryBuilder()
                    .where(YChatGroupDao.Properties.Account_id.eq(account_id)
                            , YChatGroupDao.Properties.Useraccount_id.eq(useraccount_id)
                            , YChatGroupDao.Properties.Group_id.eq(group_id)
                    ).unique();
            if (ychatGroup != null) {
                e.b("" + a_2.a(YChatGroup.class).deleteOne(ychatGroup));
            }
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
    }

    /**
     * 获取移除列表之外的其他数据，并执行更新状态操作
     */
    public static void setGroupStatusExcept(List<String> group_ids, String group_type, int status) {
        try {
            // Selects the current user's groups of the mapped type whose group_id is not in
            // group_ids, whatever their status; for example ids ["1","2"] with stored groups 1, 2
            // and 3 update only group 3.
            List<YChatGroup> ychatGroups = a_2.a(YChatGroup.class).queryBuilder()
                    .where(YChatGroupDao.Properties.Account_id.eq(CookieUtils.getAccount())
                            , YChatGroupDao.Properties.Useraccount_id.eq(CookieUtils.getUserAccount())
                            , YChatGroupDao.Properties.Group_type.eq("".equals(group_type) ? 1 : 2)
                            , YChatGroupDao.Properties.Group_id.notIn(group_ids)
                    ).list();
            // Each row is written separately through updateGroup, which swallows its own failure,
            // so one failed row does not stop the rest.
            for (YChatGroup ychatGroup : ychatGroups) {
                ychatGroup.setStatus(status);
                updateGroup(ychatGroup);
            }
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
    }
}
