package com.velratix.wit.mvp.websocket.notice;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.velratix.wit.db.YChatMsg;
import com.velratix.wit.db.YChatMsgSession;
import com.velratix.wit.mvp.update.ApkInstaller;
import com.velratix.wit.notification.NotificationHelper;

import java.util.List;
import java.util.Map;

/**
 * 新消息、新事件提醒
 */
public class ChatVibrator {

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * 未读的新消息：会话开启提醒（msg_setting 为 1）时振动；应用在后台时另发通知
     */
    public static void vibrateForMessages(Context context, List<Map<YChatMsgSession, YChatMsg>> list) {
        boolean alert = false;
        boolean background = ApkInstaller.isAppInBackground(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Map<YChatMsgSession, YChatMsg> map : list) {
            for (Map.Entry<YChatMsgSession, YChatMsg> entry : map.entrySet()) {
                YChatMsgSession session = entry.getKey();
                YChatMsg msg = entry.getValue();
                if (session.getMsg_setting() != 1 || msg == null || !"0".equals(msg.getStatus())) {
                    continue;
                }
                alert = true;
                if (background) {
                    String sender = TextUtils.isEmpty(msg.getSender_name()) ? session.getNick_name() : msg.getSender_name();
                    NotificationHelper.getInstance().showMessageNotification(context, manager, sender, session.getId());
                }
            }
        }
        if (alert) {
            vibrate(context);
        }
    }
}
