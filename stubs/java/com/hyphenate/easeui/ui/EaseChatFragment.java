// Stand-in for easeui's EaseChatFragment: a small working chat screen over the Tencent IM stand-in
// (layout ease_fragment_chat): a title bar, the conversation's messages, an input with a send button and a "+"
// button that opens the registered extend-menu items. It sends TIMMessages through the conversation, shows the
// kept and the incoming ones, forwards the message named by the "forward_msg_id" argument, and calls the
// EaseChatFragmentHelper hooks. Arguments: "userId" (the peer or group), "chatType" (1 single, 2 group).
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMLocationElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideoElem;

import java.util.Collections;
import java.util.List;

public class EaseChatFragment extends Fragment implements TIMMessageListener, EaseChatMessageList.MessageListItemClickListener {

	public static final int REQUEST_CODE_MAP = 1;

	/**
	 * 聊天界面的回调
	 */
	public interface EaseChatFragmentHelper {
		void initTitleBar(EaseTitleBar titleBar);

		void onAvatarClick(String username);

		void onAvatarLongClick(String username);

		void onEnterToChatDetails();

		boolean onMessageBubbleClick(TIMMessage message);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();

		void onSetMessageAttributes(TIMMessage message);

		void onMessageBubbleLongClick(TIMMessage message);

		boolean onExtendMenuItemClick(int itemId, View view);

		void registerOtherExtendMenuItem();
	}

	private static final int ITEM_LOCATION = 3;
	private static final int ITEM_VIDEO = 5;

	protected EaseTitleBar titleBar;
	protected EaseChatMessageList messageList;
	protected EditText inputView;
	protected LinearLayout extendMenu;
	protected String toChatUsername;
	protected TIMConversationType conversationType;
	protected TIMConversation conversation;
	protected EaseCustomChatRowProvider customChatRowProvider;
	private EaseChatFragmentHelper chatFragmentHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
		titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
		messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
		inputView = (EditText) view.findViewById(R.id.et_sendmessage);
		extendMenu = (LinearLayout) view.findViewById(R.id.chat_menu_container);
		view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputView.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					inputView.setText(null);
					sendTextMessage(content);
				}
			}
		});
		view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				extendMenu.setVisibility(extendMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final Bundle args = getArguments() != null ? getArguments() : new Bundle();
		toChatUsername = args.getString("userId");
		conversationType = args.getInt("chatType", 1) == 2 ? TIMConversationType.Group : TIMConversationType.C2C;
		conversation = TIMManager.getInstance().getConversation(conversationType, toChatUsername);

		EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
		titleBar.setTitle(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : toChatUsername);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onEnterToChatDetails();
				}
			}
		});
		messageList.setShowUserNick(conversationType == TIMConversationType.Group);
		messageList.setItemClickListener(this);
		if (chatFragmentHelper != null) {
			chatFragmentHelper.initTitleBar(titleBar);
			customChatRowProvider = chatFragmentHelper.onSetCustomChatRowProvider();
			chatFragmentHelper.registerOtherExtendMenuItem();
		}

		TIMManager.getInstance().addMessageListener(this);
		// 加载会话中保存的消息，再转发消息（如有）
		conversation.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onSuccess(List<TIMMessage> list) {
				Collections.reverse(list);
				messageList.setMessages(list);
				conversation.setReadMessage();
				String forwardMsgId = args.getString("forward_msg_id");
				if (!TextUtils.isEmpty(forwardMsgId)) {
					args.remove("forward_msg_id");
					forwardMessage(forwardMsgId);
				}
			}

			@Override
			public void onError(int code, String desc) {
			}
		});
	}

	@Override
	public void onDestroyView() {
		TIMManager.getInstance().removeMessageListener(this);
		super.onDestroyView();
	}

	public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
		this.chatFragmentHelper = chatFragmentHelper;
	}

	public EaseTitleBar getTitleBar() {
		return titleBar;
	}

	public EaseChatMessageList getMessageList() {
		return messageList;
	}

	/**
	 * 注册定位菜单项（3）
	 */
	public void registerLocationExtendMenuItem() {
		registerExtendMenuItem("位置", ITEM_LOCATION);
	}

	/**
	 * 注册视频菜单项（5）
	 */
	public void registerVideoExtendMenuItem() {
		registerExtendMenuItem("视频", ITEM_VIDEO);
	}

	/**
	 * 注册加号菜单项，点击时交给onExtendMenuItemClick
	 */
	public void registerExtendMenuItem(String name, final int itemId) {
		if (extendMenu.findViewWithTag(itemId) != null) {
			return;
		}
		Button item = new Button(getActivity());
		item.setText(name);
		item.setTag(itemId);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				extendMenu.setVisibility(View.GONE);
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onExtendMenuItemClick(itemId, v);
				}
			}
		});
		extendMenu.addView(item);
	}

	/**
	 * 聊天背景：资源ID（数字）或图片地址
	 */
	public void setChatBackground(String background) {
		if (TextUtils.isEmpty(background)) {
			return;
		}
		if (TextUtils.isDigitsOnly(background)) {
			try {
				messageList.setBackgroundResource(Integer.parseInt(background));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} else {
			Glide.with(getActivity()).load(background).into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
					messageList.setBackgroundDrawable(resource);
				}
			});
		}
	}

	public void sendTextMessage(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		TIMMessage message = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(content);
		message.addElement(elem);
		sendMessage(message);
	}

	public void sendLocationMessage(double latitude, double longitude, String locationAddress) {
		TIMMessage message = new TIMMessage();
		TIMLocationElem elem = new TIMLocationElem();
		elem.setLatitude(latitude);
		elem.setLongitude(longitude);
		elem.setDesc(locationAddress);
		message.addElement(elem);
		sendMessage(message);
	}

	/** 地图页（startActivityForResult(.., REQUEST_CODE_MAP)）选好的位置作为位置消息发出 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK && data != null) {
			sendLocationMessage(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), data.getStringExtra("address"));
		}
	}

	public void sendImageMessage(String imagePath, boolean sendOriginalImage) {
		if (!TextUtils.isEmpty(imagePath)) {
			TIMMessage message = new TIMMessage();
			message.addElement(new TIMImageElem(imagePath));
			sendMessage(message);
		}
	}

	public void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
		if (!TextUtils.isEmpty(videoPath)) {
			TIMMessage message = new TIMMessage();
			message.addElement(new TIMVideoElem(videoPath, thumbPath, videoLength));
			sendMessage(message);
		}
	}

	/**
	 * 发送消息：先由onSetMessageAttributes加自定义属性，成功后显示到列表
	 */
	protected void sendMessage(final TIMMessage message) {
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onSetMessageAttributes(message);
		}
		conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onSuccess(TIMMessage msg) {
				messageList.addMessage(msg);
			}

			@Override
			public void onError(int code, String desc) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void forwardMessage(String msgId) {
		TIMMessage source = TIMManager.getInstance().findMessage(msgId);
		if (source != null) {
			TIMMessage message = new TIMMessage();
			for (int i = 0; i < source.getElementCount(); i++) {
				TIMElem elem = source.getElement(i);
				// 原消息的自定义属性不转发，由onSetMessageAttributes重新设置
				if (!(elem instanceof TIMCustomElem && "message_attr".equals(((TIMCustomElem) elem).getDesc()))) {
					message.addElement(elem);
				}
			}
			if (message.getElementCount() > 0) {
				sendMessage(message);
			}
		}
	}

	/**
	 * 复制文字消息
	 */
	public void copyMessage(TIMMessage message) {
		if (message.getElement(0) instanceof TIMTextElem) {
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TIMTextElem) message.getElement(0)).getText()));
		}
	}

	/**
	 * 删除消息
	 */
	public void removeMessage(TIMMessage message) {
		message.remove();
		messageList.removeMessage(message);
	}

	public void onBackPressed() {
		if (extendMenu.getVisibility() == View.VISIBLE) {
			extendMenu.setVisibility(View.GONE);
		} else if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> messages) {
		boolean isThisChat = false;
		for (TIMMessage message : messages) {
			TIMConversation c = message.getConversation();
			if (c != null && c.getType() == conversationType && TextUtils.equals(c.getPeer(), toChatUsername)) {
				messageList.addMessage(message);
				isThisChat = true;
			}
		}
		if (isThisChat) {
			conversation.setReadMessage();
			EaseUI.getInstance().getNotifier().reset();// 正在聊天，不显示通知
		}
		return false;
	}

	@Override
	public boolean onBubbleClick(TIMMessage message) {
		if (chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message)) {
			return true;
		}
		// 视频消息：全屏播放
		if (message.getElement(0) instanceof TIMVideoElem) {
			String path = ((TIMVideoElem) message.getElement(0)).getVideoPath();
			startActivity(new Intent(getActivity(), EaseShowVideoPlayActivity.class).putExtra("title", "")
					.putExtra("url", path).putExtra("isUrlVideo", path.startsWith("http")));
			return true;
		}
		return false;
	}

	@Override
	public void onBubbleLongClick(TIMMessage message) {
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onMessageBubbleLongClick(message);
		}
	}

	@Override
	public void onUserAvatarClick(String username) {
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onAvatarClick(username);
		}
	}

	@Override
	public void onUserAvatarLongClick(String username) {
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onAvatarLongClick(username);
		}
	}
}
