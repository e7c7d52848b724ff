package cn.melvirio.duojiaoplatform.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/**
 * 聊天测试共用：登录用户1（聊天账号DJ_1），打开聊天页、收消息、取列表行
 */
public abstract class ChatTestBase {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	protected final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void loginChat() {
		AppTestSupport.login("1");
		SpUtils.putData(AppTestSupport.app(), "user_name", "小李");
		TIMManager.getInstance().login("DJ_1", "1", new TIMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String desc) {
			}
		});
		idle();
	}

	@After
	public void closeAll() {
		for (ActivityController<?> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		// 退出聊天：会话和消息不带到下一个测试
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String desc) {
			}
		});
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 调用方启动的页面（如startChatActivity从资料页启动的） */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		idle();
		return c.get();
	}

	/** 一个普通页面，当作打开聊天的调用方 */
	protected Activity caller() {
		return open(Activity.class, new Intent());
	}

	/** 对方发来一条文字消息（带发送者的message_attr，如ChatActivity发出的那样） */
	protected static TIMMessage receiveText(TIMConversationType type, String peer, String sender, String text, MessageAttr attr) {
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		msg.addElement(elem);
		if (attr != null) {
			TIMCustomElem custom = new TIMCustomElem();
			custom.setDesc("message_attr");
			custom.setData(JSON.toJSONString(attr).getBytes());
			msg.addElement(custom);
		}
		TIMManager.getInstance().receive(type, peer, sender, msg);
		idle();
		return msg;
	}

	protected static MessageAttr attr(String userId, String nick) {
		MessageAttr attr = new MessageAttr();
		attr.user_id = userId;
		attr.user_nick = nick;
		attr.user_avatar = "";
		return attr;
	}

	/** 聊天列表第position行（先排版，让行视图生成） */
	protected static View row(Activity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		View root = chat.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
