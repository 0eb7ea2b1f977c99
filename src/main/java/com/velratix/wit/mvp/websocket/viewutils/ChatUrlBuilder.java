package com.velratix.wit.mvp.websocket.viewutils;

import android.text.TextUtils;

import com.velratix.wit.config.UrlConfig;
import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.util.Md5Utils;

/**
 * 聊天URL构建工具类
 * 负责构建各类聊天页面的URL
 */
public class ChatUrlBuilder {

    /**
     * 构建自定义群聊URL
     * @param session_id 会话ID
     * @param name 会话名称
     * @param target_type 目标类型
     * @param target_id 目标ID
     * @return 完整的自定义群聊URL
     */
    public static String buildCustomGroupChatUrl(String session_id, String name,
                                                  String target_type, String target_id) {
        StringBuilder url = new StringBuilder();
        url.append(UrlConfig.toApiUrl("/appmessages/customgroupchat.jsp"))
                .append("?informId=").append(session_id)
                .append("&informName=").append(Md5Utils.md5(name))
                .append("&targetType=").append(target_type)
                .append("&targetId=").append(target_id)
                .append("&useraccountId=").append(CookieUtils.getUserAccount());
        return url.toString();
    }

    /**
     * 构建班级圈URL
     * @param session_id 会话ID
     * @param name 会话名称
     * @param target_type 目标类型
     * @param target_id 目标ID
     * @return 完整的班级圈URL
     */
    public static String buildClassCircleUrl(String session_id, String name,
                                              String target_type, String target_id) {
        StringBuilder url = new StringBuilder();
        url.append(UrlConfig.toApiUrl("/appmessages/classcircle.jsp"))
                .append("?informId=").append(session_id)
                .append("&informName=").append(Md5Utils.md5(name))
                .append("&targetType=").append(target_type)
                .append("&targetId=").append(target_id)
                .append("&useraccountId=").append(CookieUtils.getUserAccount())
                .append("&msgType=classes_article");
        return url.toString();
    }

    /**
     * 构建个人聊天URL
     * @param session_id 会话ID
     * @param name 会话名称
     * @param target_type 目标类型
     * @param target_id 目标ID
     * @return 完整的个人聊天URL
     */
    public static String buildPersonalChatUrl(String session_id, String name,
                                               String target_type, String target_id) {
        return buildPersonalChatUrlWithGoods(session_id, name, target_type, target_id, "");
    }

    /**
     * 构建个人聊天URL（带商品ID）
     * @param session_id 会话ID
     * @param name 会话名称
     * @param target_type 目标类型
     * @param target_id 目标ID
     * @param goodsId 商品ID
     * @return 完整的个人聊天URL
     */
    public static String buildPersonalChatUrlWithGoods(String session_id, String name,
                                                        String target_type, String target_id, String goodsId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(UrlConfig.toApiUrl("/appmessages/personalchat.jsp"))
                .append("?informId=").append(session_id)
                .append("&informName=").append(Md5Utils.md5(name))
                .append("&targetType=").append(target_type)
                .append("&targetId=").append(target_id)
                .append("&useraccountId=").append(CookieUtils.getUserAccount());

        // 如果goodsId不为空，添加到URL中
        if (!TextUtils.isEmpty(goodsId)) {
            urlBuilder.append("&goodsId=").append(goodsId);
        }

        return urlBuilder.toString();
    }
}
