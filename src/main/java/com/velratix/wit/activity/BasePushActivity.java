/*
 * Binds the vendor push token for a logged-in user and clears push notifications when the activity
 * is opened, re-opened or resumed. initLayout chooses a vendor through RomUtils, stores its token
 * in PushTokens and has PushTokenBinder bind it. On Huawei the token arrives later through
 * onReceive, so the activity registers as a HuaweiPushRevicer listener and removes itself in
 * onDestroy. Intents opened from a notification clear notifications, and a session notification
 * cancels the ids it lists. onResume cancels the ids tracked by NotificationHelper while the app
 * is in the foreground.
 */
package com.velratix.wit.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velratix.wit.mvp.account.CookieUtils;
import com.velratix.wit.mvp.push.PushTokens;
import com.velratix.wit.mvp.push.binding.PushTokenBinder;
import com.velratix.wit.mvp.push.huawei.HuaweiPushRevicer;
import com.velratix.wit.mvp.update.ApkInstaller;
import com.velratix.wit.notification.NotificationHelper;
import com.velratix.wit.util.RomUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.ljy.devring.e.e;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.i;

import java.util.ArrayList;

public class BasePushActivity extends BasePlayVoiceWebViewActivity implements HuaweiPushRevicer.ReceiveListener{

	/**
	 * Created in initLayout; changeAcount and onReceive use it, so they rely on initLayout having
	 * run first.
	 */
	private PushTokenBinder pushPresenter;

	@Override
	protected void initLayout() {

		pushPresenter = new PushTokenBinder(this);

		// With no stored account, no token is bound and the Huawei listener is never added.
		if(!TextUtils.isEmpty(CookieUtils.getUserAccount())){
			if (RomUtils.isHuawei()) {
				// The Huawei token is not returned here; it comes back through onReceive, which
				// binds it.
				PushTokens.requestToken();
				HuaweiPushRevicer.addListener(this);
			}else if (RomUtils.isXiaomi()) {
				PushTokens.setXiaomiToken(i.o(this));
				pushPresenter.bindToken();
			}else if (RomUtils.isOppo()){
				HeytapPushManager.getRegister();
				// The OPPO token is read back from PushTokens' own store after
				// HeytapPushManager.getRegister().
				PushTokens.setOppoToken(PushTokens.getOppoToken());
				pushPresenter.bindToken();
			}else if (RomUtils.isVivo()){
				// The vivo token is the registration id held by PushClient.
				PushTokens.setVivoRegId(PushClient.getInstance(getApplicationContext())
						.getRegId());
				pushPresenter.bindToken();
			}

		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		//清除推送

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		handlePushIntent(mNotificationManager);
	}

	@Override
	public void changeAcount() {
		super.changeAcount();
		e.b("-------------BasePushActivity");
		// After an account switch, the stored token is bound again so it belongs to the new
		// account.
		pushPresenter.bindToken();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in initLayout and runs even when no listener was added.
		HuaweiPushRevicer.removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean inBackground = ApkInstaller.isInBackground(this);
		// Notifications are cleared only while the app is in the foreground; a fixed id 10 is
		// cancelled as well.
		if(!inBackground){
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			ArrayList<Integer> notificationList = NotificationHelper.getInstance().notificationIds;
			if(null != notificationList) {
				cancelNotifications(mNotificationManager, notificationList);
			}
			mNotificationManager.cancel(10);
		}
	}


	@Override
	public void onReceive(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// The updateToken action carries the new token under the same key as the action name; it
		// is stored and then bound at once.
		if(null != bundle && "action.updateToken".equals(action)){
			PushTokens.setHuaweiToken(bundle.getString("action.updateToken"));
			pushPresenter.bindToken();
		}else if(null != bundle && "action.updateUI".equals(action)){
			e.b(bundle.getString("log"));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Both helpers read getIntent(), not the intent argument; push markers are handled before
		// the session notification.
		handlePushIntent(manager);
		handleSessionIntent(manager);
	}

	/**
	 * 删除通知栏提醒，在跳转之前
	 *
	 * @param manager
	 */
	private void handlePushIntent(NotificationManager manager) {
		if(RomUtils.isHuawei()) {
			// On Huawei every notification posted by the app is cancelled.
			manager.cancelAll();
		}else if(RomUtils.isXiaomi()) {
			i.n(this);
		}
		String action = "";
		if (null != getIntent().getData()) {
			//action : huawei_push
			action = getIntent().getData().getQueryParameter("action");
		}

		boolean isMiPush = getIntent().getBooleanExtra("miPush", false);
		boolean isTxxgPush = getIntent().getBooleanExtra("txxgPush",false);
		e.b("action:"+action);
		// The open counts as coming from a push when the Uri query action is "huawei_push" or the
		// miPush or txxgPush extra is true.
		if("huawei_push".equals(action) || isMiPush || isTxxgPush){
			onPushOpened();
		}
	}

	/**
	 * 会话跳转的网页
	 * @param manager
	 */
	private void handleSessionIntent(NotificationManager manager) {
		// A missing extra defaults to 0, which is treated as no session.
		Long sessionId = getIntent().getLongExtra("notification_session_id",0L);
		ArrayList<Integer> notificationList = getIntent().getIntegerArrayListExtra("notificationList");
		e.b("会话session_id："+sessionId);
		if(sessionId.intValue() != 0){
			onPushOpened();
			//清除该会话的所有通知
			cancelNotifications(manager, notificationList);
		}
	}

	private void cancelNotifications(NotificationManager manager,ArrayList<Integer> notificationList) {
		// Each Integer is unboxed and cancelled. When onResume passes NotificationHelper's own
		// list, the clear below runs only after the loop has finished.
		for(int item : notificationList) {
			manager.cancel(item);
			e.b("onResume通知id：" + item);
		}
		if(null != NotificationHelper.getInstance().notificationIds){
			NotificationHelper.getInstance().notificationIds.clear();
		}
	}


	/**
	 * Empty hook that every push and session open is routed to.
	 */
	private void onPushOpened() {

	}


}
