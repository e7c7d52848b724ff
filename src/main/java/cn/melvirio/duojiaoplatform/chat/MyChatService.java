package cn.melvirio.duojiaoplatform.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.TIMManager;

/**
 * 聊天服务：运行期间注册新消息监听（缓存聊天用户资料、刷新未读数）
 */
public class MyChatService extends Service {

	private MyTIMMessageListener listener;

	@Override
	public void onCreate() {
		super.onCreate();
		listener = new MyTIMMessageListener(getApplicationContext());
		TIMManager.getInstance().addMessageListener(listener);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		TIMManager.getInstance().removeMessageListener(listener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
