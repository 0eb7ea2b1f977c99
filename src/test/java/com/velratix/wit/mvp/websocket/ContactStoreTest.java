/*
 * Checks the friend, group, group-member and relay stores by writing rows through their static
 * helpers and reading them back through the same helpers, so each assertion covers a write path
 * and a query path together. The login cookie set before every test gives the account the fixtures
 * and helpers are expected to work under, so it has to be in place before any store call. Each
 * test first adds rows, then changes them (replace, mark read, rename, set aside, delete) and
 * checks that the count or list queries follow the change.
 */
package com.velratix.wit.mvp.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.db.YChatFriend;
import com.velratix.wit.db.YChatGroup;
import com.velratix.wit.db.YChatGroupAccount;
import com.velratix.wit.db.YJieLong;
import com.velratix.wit.entity.AccountInfoEntity;
import com.velratix.wit.entity.GroupDetailEntity;
import com.velratix.wit.entity.GroupMembersEntity;
import com.velratix.wit.mvp.account.CookieUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Friends, groups with their members and relay records, stored through the helpers on the
 * database TheApp opens, for the logged-in account a1 / u1.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactStoreTest {

    /**
     * Runs before each test: the yaccount, yuseraccount and geli-yschool cookies under the API
     * host carry a1, u1 and s1, the same values the fixtures below reuse, such as Bob's school s1.
     */
    @Before
    public void login() {
        CookieUtils.setCookies(RuntimeEnvironment.getApplication(), UrlConfig.getApiHost(),
                "yaccount=a1;yuseraccount=u1;geli-yschool=s1");
    }

    /**
     * fastjson's default parser accepts the unquoted keys and single-quoted strings used in every
     * fixture here.
     */
    private static AccountInfoEntity account(String json) {
        return JSON.parseObject(json, AccountInfoEntity.class);
    }

    @Test
    public void friendRequestIsListedThenMarkedSeen() {
        String bob = "{id:'a2',useraccountId:'u2',schoolId:'s1',tel:'1',name:'Bob',pinyinName:'bob',status:0}";
        // Both inserts pass the same user account u2 with the same arguments, so exactly one row
        // is expected to remain.
        FriendStore.insertFriendWithRead(account(bob), "u2", "0", 0);
        // the same friend again replaces the row (unique key)
        FriendStore.insertFriendWithRead(account(bob), "u2", "0", 0);
        // One, not two: the repeated insert for u2 must not add a second new-friend row.
        assertEquals(1, FriendStore.countNewFriends(0));

        List<YChatFriend> requests = FriendStore.listFriendsByReadAndStatus(0, 0);
        assertEquals(1, requests.size());
        assertEquals("Bob", requests.get(0).getNick_name());
        // Setting read to "2" and saving the same object is expected to take Bob out of the
        // new-friend count, and findPersonalFriend by user account id reads the saved value back.
        requests.get(0).setRead("2");
        FriendStore.saveFriend(requests.get(0));
        assertEquals(0, FriendStore.countNewFriends(0));
        assertEquals("2", FriendStore.findPersonalFriend("u2").getRead());

        // a profile without a name cannot be stored: no friend, no crash
        assertNull(FriendStore.insertFriendWithRead(account("{id:'a3',useraccountId:'u3',tel:'2'}"), "u3", "0", 0));
    }

    @Test
    public void groupAndMembersAreFoundCountedAndUpdated() {
        // Group g1 with status 1 is saved twice, the second time with a new name; one active group
        // afterwards shows the second save updated g1 rather than adding a group.
        GroupDetailEntity detail = JSON.parseObject("{id:'g1',groupType:1,name:'Class 1',status:1}", GroupDetailEntity.class);
        GroupHelper.saveGroupFromDetail(detail);
        detail.setName("Class 1A");
        GroupHelper.saveGroupFromDetail(detail);
        YChatGroup group = GroupHelper.findGroupByGroupId("g1");
        assertEquals("Class 1A", group.getName());
        assertEquals(1, GroupHelper.listActiveGroups().size());

        // Bob (status 1) and Ann (status 0) come from GroupMembersEntity; Cy, added below from an
        // account profile, also has status 1.
        GroupMemberHelper.insertMemberFromGroupMember("g1", JSON.parseObject(
                "{id:'a2',useraccountId:'u2',tel:'1',name:'Bob',status:1,detail:'{}'}", GroupMembersEntity.class));
        GroupMemberHelper.insertMemberFromGroupMember("g1", JSON.parseObject(
                "{id:'a3',useraccountId:'u3',tel:'2',name:'Ann',status:0}", GroupMembersEntity.class));
        // a member without account id takes account_id
        GroupMemberHelper.insertMemberFromAccount("g1", "", account(
                "{account_id:'a4',useraccountId:'u4',tel:'3',name:'Cy',status:1}"));
        // Two counts Bob and Cy, the status 1 members; Ann with status 0 is left out.
        assertEquals(2, GroupMemberHelper.countActiveMembers("g1"));
        // Cy is found by group id and user account id u4, and the group account id she got is a4.
        assertEquals("a4", GroupMemberHelper.findMember("g1", "u4").getGroup_account_id());

        // updateMember writes the changed object back, and the next lookup by g1 and u2 sees the
        // new nick name.
        YChatGroupAccount bob = GroupMemberHelper.findMember("g1", "u2");
        assertEquals("Bob", bob.getNick_name());
        bob.setNick_name("Bobby");
        GroupMemberHelper.updateMember(bob);
        assertEquals("Bobby", GroupMemberHelper.findMember("g1", "u2").getNick_name());

        // groups of that kind that the server no longer lists are set aside
        assertEquals(1, GroupHelper.listGroupsByType("").size());
        // Only g2 is kept, and g1 is not in that list, so g1 is expected to leave the list for
        // type "", which included it although it was saved with groupType 1.
        GroupHelper.setGroupStatusExcept(Arrays.asList("g2"), "", 0);
        assertEquals(0, GroupHelper.listGroupsByType("").size());
    }

    @Test
    public void unreadRelayRecordsOfAGroup() {
        // Two relays go to g1 and one to g2; the unread list for g1 is expected to hold only g1's
        // two, so other groups' rows are filtered out.
        JieLongHelper.createJielong("g1", "{jielongId:'j1',title:'Trip'}", 0);
        JieLongHelper.createJielong("g1", "{jielongId:'j2',title:'Books'}", 0);
        JieLongHelper.createJielong("g2", "{jielongId:'j3',title:'Other'}", 0);
        List<YJieLong> unread = JieLongHelper.listUnreadJielong("g1", "0", "2");
        assertEquals(2, unread.size());

        // Marking read is per group: afterwards g1's unread list is empty.
        JieLongHelper.markGroupJielongRead("g1");
        assertEquals(0, JieLongHelper.listUnreadJielong("g1", "0", "2").size());

        // a relay sent to two groups is deleted from both
        JieLongHelper.createJielong("g2", "{jielongId:'j1',title:'Trip'}", 1);
        // j1 now has rows in g1 and g2; deleteJielong returns true and listJielongById finds none
        // left.
        assertTrue(JieLongHelper.deleteJielong("j1"));
        assertTrue(JieLongHelper.listJielongById("j1").isEmpty());
    }
}
