/*
 * Keeps local jielong rows, each holding a jielong id, title, group, owner account pair and two
 * states: status, which the queries treat as active when it is 1, and jielong_status, which
 * markGroupJielongRead moves from 0 to 1. Rows are created from message content. Later updates
 * look up every row sharing a jielong id and rewrite one field through saveJielong. Reads cover a
 * group's list by jielong_status through raw SQL and a per-jielong count. Every method except
 * createJielong catches its failures and returns null, false, zero, an empty list or nothing,
 * depending on the method.
 */
package com.velratix.wit.mvp.websocket;

import com.alibaba.fastjson.JSON;
import com.velratix.wit.db.YJieLong;
import com.velratix.wit.db.greendao.YJieLongDao;
import com.velratix.wit.entity.ContentBean;
import com.velratix.wit.mvp.account.CookieUtils;
import com.ljy.devring.a_2;
import com.ljy.devring.e.e;

import java.util.ArrayList;
import java.util.List;

public class JieLongHelper {
    public static YJieLong createJielong(String group_id, String content, int jielong_status) {
        YJieLong jielong = new YJieLong();
        // jielong_status comes from the caller (sendGroupMsg passes 1), while status always starts
        // at 1, the value the queries below require.
        jielong.setJielong_status(jielong_status);
        jielong.setStatus(1);
        jielong.setAccount_id(CookieUtils.getAccount());
        jielong.setUseraccount_id(CookieUtils.getUserAccount());
        jielong.setGroup_id(group_id);
        // content must be JSON that fastjson can map to ContentBean; parsing is not wrapped in a
        // try, so a failure reaches the caller.
        ContentBean contentBean = JSON.parseObject(content, ContentBean.class);
        jielong.setJielong_id(contentBean.getJielongId());
        jielong.setJielong_title(contentBean.getTitle());
        jielong.setCreate_at(System.currentTimeMillis());
        jielong.setUpdate_at(System.currentTimeMillis());
        // Returns null rather than the unsaved object when the write reports failure.
        if (!a_2.a(YJieLong.class).insertOrReplaceOne(jielong)) {
            return null;
        }
        return jielong;
    }

    public static YJieLong saveJielong(YJieLong jielong) {
        // Stays false if the write throws, so a failed write and a thrown one both return null.
        boolean state = false;
        try {
            state = a_2.a(YJieLong.class).insertOrReplaceOne(jielong);
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
        if (!state) {
            return null;
        }
        return jielong;
    }

    /**
     * 更新过期接龙
     */
    public static void updateRecordStatus(String jielong_id, int status) {
        try {
            // Every row sharing the jielong id is changed, across all groups and accounts.
            List<YJieLong> jieLongs = listJielongById(jielong_id);
            for (YJieLong jieLong : jieLongs) {
                jieLong.setStatus(status);
                saveJielong(jieLong);
            }
        } catch (Exception ex) {
            e.d("\u66f4\u65b0\u8fc7\u671f\u63a5\u9f99\u6570\u636e" + ex.getMessage());
        }
    }

    public static void updateJielongState(String jielong_id, int readStatus) {
        try {
            List<YJieLong> jieLongs = listJielongById(jielong_id);
            for (YJieLong jieLong : jieLongs) {
                // Only jielong_status changes here, and status is left as it is.
                jieLong.setJielong_status(readStatus);
                saveJielong(jieLong);
            }
        } catch (Exception ex) {
            e.d("\u66f4\u65b0\u8fc7\u671f\u63a5\u9f99\u6570\u636e" + ex.getMessage());
        }
    }

    public static void markGroupJielongRead(String group_id) {
        try {
            // Picks active rows (status 1) of the group whose jielong_status is 0 and sets it to
            // 1; rows of any account in that group match.
            List<YJieLong> jieLongs = a_2.a(YJieLong.class).queryBuilder()
                    .where(
                            YJieLongDao.Properties.Group_id.eq(group_id)
                            , YJieLongDao.Properties.Status.eq(1)
                            , YJieLongDao.Properties.Jielong_status.eq(0)
                    ).list();
            if (jieLongs.size() > 0) {
                for (YJieLong jieLong : jieLongs) {
                    jieLong.setJielong_status(1);
                    saveJielong(jieLong);
                }
            }
        } catch (Exception ex) {
            e.d("\u66f4\u65b0\u8fc7\u671f\u63a5\u9f99\u6570\u636e" + ex.getMessage());
        }
    }

    public static List<YJieLong> listJielongById(String jielong_id) {
        List<YJieLong> jieLongs = null;
        try {
            jieLongs = a_2.a(YJieLong.class).queryBuilder()
                    .where(YJieLongDao.Properties.Jielong_id.eq(jielong_id)
                    ).list();
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
        return jieLongs;
    }

    public static List<YJieLong> listUnreadJielong(String group_id, String readStatus, String unpass) {
        // Starts as an empty list, so a failure before assignment returns an empty list rather
        // than null.
        List<YJieLong> jieLongs = new ArrayList<>();
        try {
            // Placeholders bind in order: group_id, then readStatus and unpass as the two accepted
            // jielong_status values; results come newest update_at first.
            String sql = "select * from y_jielong where status = 1 and group_id = ? and (jielong_status = ?  or jielong_status = ?) order by update_at desc";
            jieLongs = a_2.a(YJieLong.class).queryBySQL(sql, new String[]{
                            group_id
                            , readStatus
                            , unpass
                    }
            );
            e.b("\u6240\u6709\u672a\u8bfb\u63a5\u9f99\uff1a" + JSON.toJSONString(jieLongs));
        } catch (Exception ex) {
            e.d("\u6240\u6709\u672a\u8bfb\u63a5\u9f99\u5f02\u5e38\uff1a" + ex.getMessage());
        }
        return jieLongs;
    }

    public static long countUnreadJielong(String jielong_id, String readStatus) {
        long jielong_count = 0L;
        try {
            // Counts active rows of the jielong whose jielong_status differs from readStatus; for
            // example three rows with states 0, 1 and 1 and readStatus "1" give 1.
            jielong_count = a_2.a(YJieLong.class).queryBuilder()
                    .where(YJieLongDao.Properties.Jielong_id.eq(jielong_id)
                            , YJieLongDao.Properties.Status.eq(1)
                            , YJieLongDao.Properties.Jielong_status.notEq(readStatus)
                    ).count();
        } catch (Exception ex) {
            e.d("" + ex.getMessage());
        }
        return jielong_count;
    }

    public static boolean deleteJielong(String jielongId) {
        boolean delete = false;
        try {
            List<YJieLong> jieLongs = a_2.a(YJieLong.class).queryBuilder()
                    .where(YJieLongDao.Properties.Jielong_id.eq(jielongId)
                    ).list();
            // True only when at least one row exists and deleteSome succeeds; with no rows it
            // returns false without calling delete.
            return delete = jieLongs.size() > 0 && a_2.a(YJieLong.class).deleteSome(jieLongs);
        } catch (Exception ex) {
            e.b("" + ex.getMessage());
        }
        return delete;
    }
}
