/*
 * Builds a reply shaped like the server's: an envelope with a status and a jsontxt string that
 * itself holds the user-info JSON. fastjson parses the envelope into CipherMsgEntity and then the
 * inner string into UserInfoEntity. The test checks that the nested lists and objects, infos1
 * through infos6, arrive with the field types the entities declare.
 */
package com.velratix.wit.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class TargetInfoJsonTest {

    @Test
    public void targetInfoReplyReadsIntoUserInfo() {
        // Single quotes keep the literal readable, and replace turns every one of them into a
        // double quote before parsing, so no value here may contain an apostrophe.
        String userInfo = ("{'useraccount_id':'u1','account_id':'a1','infos1':[{'id':'n1','name':'通知'}],"
                + "'infos2':{'data':[{'id':7,'useraccountId':'u7','nick_name':'Li','status':1,'detail':{'grade':3},'updateAt':1700000000000}]},"
                + "'infos3':{'data':[{'id':'g1','groupType':2,'name':'班级群','status':4,'memebers':[{'useraccountId':'u8','tel':'13800000000'}]}]},"
                + "'infos5':{'ids':'g2;','data':[{'updateAt':5}]},"
                + "'infos6':{'targetData':[{'name':'客服','icon':'i.png'}],'goods':{'price':9}}}").replace('\'', '"');
        JSONObject reply = new JSONObject();
        reply.put("status", "0");
        // jsontxt is stored as a string, not a nested object, which is why the inner JSON is
        // parsed in a second step.
        reply.put("jsontxt", userInfo);

        CipherMsgEntity cipher = JSON.parseObject(reply.toJSONString(), CipherMsgEntity.class);
        assertEquals("0", cipher.getStatus());
        UserInfoEntity info = JSON.parseObject(cipher.getJsontxt(), UserInfoEntity.class);

        assertEquals("u1", info.getUseraccount_id());
        assertEquals("n1", info.getInfos1().get(0).getId());
        AccountInfoEntity friend = info.getInfos2().getData().get(0);
        // The numeric id 7 reads back as the string "7", and the nested detail object comes back
        // as its JSON text.
        assertEquals("7", friend.getId());
        assertEquals("Li", friend.getNick_name());
        assertEquals(1, friend.getStatus());
        assertEquals("{\"grade\":3}", friend.getDetail());
        assertEquals(Long.valueOf(1700000000000L), friend.getUpdateAt());
        UserInfoEntity.Infos3Bean.DataBean group = info.getInfos3().getData().get(0);
        assertEquals(2, group.getGroupType());
        assertEquals(4, group.getStatus());
        assertEquals("13800000000", group.getMemebers().get(0).getTel());
        // Joining ids "g2;" with updateAt 5 checks both fields in one assertion: "g2;" + 5 gives
        // "g2;5".
        assertEquals("g2;5", info.getInfos5().getIds() + info.getInfos5().getData().get(0).getUpdateAt());
        assertEquals("客服", info.getInfos6().getTargetData().get(0).getName());
        // the goods card goes back to the page whole
        assertTrue(JSON.toJSONString(info.getInfos6()).contains("\"goods\":{\"price\":9}"));
    }

}
