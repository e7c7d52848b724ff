/*
 * Hosts a single or group chat by embedding an EaseChatFragment and plugging this screen's
 * behaviour into it through a helper. initContent reads the peer id, chat type and isEti flag and
 * creates the container, initViews adds the fragment into it, and initData installs the helper, so
 * that order must hold. Every outgoing message gets a custom element carrying the sender's profile
 * and, for groups, the group's profile, which MyTIMMessageListener decodes when it arrives. Camera
 * results come back through request code 2, and the title bar and extend menu are set up once, on
 * the first resume.
 */
package cn.melvirio.duojiaoplatform.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.dialog.ChatEditDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.ForwardMessageActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.cjt2325.cameralibrary.ui.JCameraViewActivity;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

public class ChatActivity extends DuoJiaoActivity {

	public static final String ATTRIBUTES_ID = "attribute_id";
	public static final String ATTRIBUTES_AVATAR = "attribute_avatar";
	public static final String ATTRIBUTES_NAME = "attribute_name";

	/**
	 * Does nothing unless chat login holds, the context is non-null and userId is non-empty. If
	 * userId is the logged-in TIM user's own id, a toast is shown instead of opening the screen.
	 */
	public static void startChatActivity(Context mContext, String userId, boolean isEti) {
		if (API.isLoginChat() && mContext != null && !TextUtils.isEmpty(userId)) {
			if (TextUtils.equals(TIMManager.getInstance().getLoginUser(), userId)) {
				Toast.makeText(mContext, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("isEti", isEti);
				mContext.startActivity(intent);
			}
		}
	}

	private EaseChatFragment chatFragment;// 聊天界面
	/**
	 * Becomes true after the first onResume setup, so later resumes skip that setup.
	 */
	private boolean isSetting;// 是否设置
	private String toChatUsername;// 聊天的用户ID
	private boolean isEti;// 是否一起玩
	private int chatType;// 聊天类型

	@Override
	public void initContent() {
		isEti = getIntent().getBooleanExtra("isEti", false);// 是否一起玩
		toChatUsername = getIntent().getExtras().getString("userId");// 聊天的用户ID
		chatType = getIntent().getIntExtra("chatType", 1);// 聊天类型，1单聊，2群聊

		layout = new FrameLayout(this);
		// initViews adds the fragment to this container by this id, so the container must be
		// created before initViews runs.
		layout.setId(998);// 给FrameLayout设置一个ID
		setContent(layout);// 设置内容
	}

	private FrameLayout layout;

	@Override
	public void initViews() {
		chatFragment = new EaseChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(layout.getId(), chatFragment).commit();
	}

	@Override
	public void initData() {
		chatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {

			@Override
			public void initTitleBar(EaseTitleBar titleBar) {
			}

			@Override
			public void onAvatarClick(String username) {
				// 聊天界面③，点击头像
				if (DuoJiaoApp.userProvider.getUser(username) != null) {
					// Only users found in the profile cache open the details screen, which gets
					// the cached id rather than the chat username; for anyone else the click does
					// nothing.
					String user_id = DuoJiaoApp.userProvider.getUser(username).getId();
					FriendDetailsActivity.startFriendActivity(mActivity, user_id, isEti);
				}
			}

			@Override
			public void onAvatarLongClick(String username) {
				// 聊天界面④，长按头像
			}

			@Override
			public void onEnterToChatDetails() {
				// 聊天界面①，点击更多
			}

			@Override
			public boolean onMessageBubbleClick(TIMMessage message) {
				// 聊天界面⑤，点击消息气泡
				boolean isUsed = false;
				// Returns true only when the first element is a location, after handing the
				// message to the map screen; any other type returns false.
				if (message.getElement(0).getType() == TIMElemType.Location) {
					isUsed = true;
					EaseBaiduMapActivity.onLocationMessageBubbleClick(ChatActivity.this, message);
				}
				return isUsed;
			}

			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				// 返回自定义的ChatRowProvider
				return null;
			}

			@Override
			public void onSetMessageAttributes(TIMMessage message) {
				// 设置自定义属性到消息里
				String user_id = (String) SpUtils.getData(mActivity, "user_id", "0");
				String user_avatar = (String) SpUtils.getData(mActivity, "user_avatar", "");
				String user_nick = (String) SpUtils.getData(mActivity, "user_name", "");
				// A cached profile for the logged-in TIM user wins over the preference values read
				// above, which are used only when no such profile exists.
				EaseUser myInfo = DuoJiaoApp.userProvider.getUser(TIMManager.getInstance().getLoginUser());
				MessageAttr info = new MessageAttr();
				info.user_id = myInfo != null ? myInfo.getId() : user_id;
				info.user_avatar = myInfo != null ? myInfo.getAvatar() : user_avatar;
				info.user_nick = myInfo != null ? myInfo.getNick() : user_nick;
				// Single chats (type 1) send blank group fields and group_type "0". Group chats
				// (type 2) copy the group's cached profile, stored under its peer id, and fall
				// back to the same blanks. Other types leave the group fields null.
				if (chatType == 1) {
					info.group_id = "";
					info.group_avatar = "";
					info.group_nick = "";
					info.group_type = "0";
				} else if (chatType == 2) {
					EaseUser chatInfo = DuoJiaoApp.userProvider.getUser(toChatUsername);
					info.group_id = chatInfo == null ? "" : chatInfo.getId();
					info.group_avatar = chatInfo == null ? "" : chatInfo.getAvatar();
					info.group_nick = chatInfo == null ? "" : chatInfo.getNick();
					info.group_type = chatInfo == null ? "0" : String.valueOf(chatInfo.getType());
				}
				// The element tagged "message_attr" carries the JSON as bytes in the platform
				// default charset; MyTIMMessageListener finds it by that tag.
				TIMCustomElem elem = new TIMCustomElem();
				elem.setDesc("message_attr");
				String data = JSON.toJSONString(info);
				elem.setData(data.getBytes());
				message.addElement(elem);
			}

			@Override
			public void onMessageBubbleLongClick(TIMMessage message) {
				// 消息气泡长按，显示复制、转发、删除弹框
				if (dialogEditChat == null) {
					// Created on the first long press and reused after that.
					dialogEditChat = new ChatEditDialog(mActivity);
				}
				dialogEditChat.showChatEditDialog(message, new ChatEditDialog.OnChatEditListener() {

					@Override
					public void copyMessage(TIMMessage message) {
						if (chatFragment != null) {
							chatFragment.copyMessage(message);
						}
					}

					@Override
					public void forwardMessage(TIMMessage message) {
						startActivity(new Intent(mActivity, ForwardMessageActivity.class).putExtra("isEti", isEti)
								.putExtra("forward_from_username", toChatUsername)
								.putExtra("forward_msg_id", message.getMsgId()));
					}

					@Override
					public void deleteMessage(TIMMessage message) {
						if (chatFragment != null) {
							chatFragment.removeMessage(message);
						}
					}
				});
			}

			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				// 加号菜单点击事件，3定位，5视频
				boolean isUsed = false;
				// Item 3 (location) and item 5 (video) are the entries registered in onResume.
				// Video opens the camera screen under request code 2, which onActivityResult reads
				// back.
				if (itemId == 3) {
					isUsed = true;
					EaseBaiduMapActivity.onLocationExtendMenuItemClick(chatFragment, itemId);
				} else if (itemId == 5) {
					isUsed = true;
					startActivityForResult(new Intent(mActivity, JCameraViewActivity.class)
							.putExtra("state", 258), 2);
				}
				return isUsed;
			}

			@Override
			public void registerOtherExtendMenuItem() {
			}
		});
	}

	private ChatEditDialog dialogEditChat;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results for request 2 that carry data are handled: type 1 sends a video,
		// type 2 sends an image, and other types are ignored. A missing duration is sent as 0.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			int type = data.getIntExtra("type", 0);
			if (type == 1) {
				// 视频
				String video_path = data.getStringExtra("video_path");
				String video_path_img = data.getStringExtra("video_path_img");
				int video_duration = data.getIntExtra("video_duration", 0);
				if (chatFragment != null) {
					chatFragment.sendVideoMessage(video_path, video_path_img, video_duration);
				}
			} else if (type == 2) {
				// 图片
				String image_path = data.getStringExtra("image_path");
				if (chatFragment != null) {
					chatFragment.sendImageMessage(image_path, false);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 同一个聊天对象则直接刷新，否则重新打开聊天界面
		String username = intent.getStringExtra("userId");
		// The same peer keeps this screen. A different peer finishes it and starts a new one, so
		// initContent reads the new extras. TextUtils.equals treats two nulls as equal.
		if (TextUtils.equals(toChatUsername, username)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so leaving the screen is entirely up to the fragment.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EaseUI.getInstance().getNotifier().reset();// 清零
		// Because of isSetting this block runs once per activity instance, so the menu items are
		// not registered again on each resume.
		if (chatFragment != null && !isSetting) {
			chatFragment.getTitleBar()
					.setBackgroundColor(getResources().getColor(R.color.colorTheme));
			chatFragment.getTitleBar()
					.setLeftImageResource(R.drawable.back_white);
			chatFragment.getTitleBar().getRightLayout().setVisibility(View.GONE);
			
			chatFragment.registerLocationExtendMenuItem();// 注册定位
			chatFragment.registerVideoExtendMenuItem(); // 注册视频
			
			chatFragment.getMessageList().setAvatarShape(2);
			chatFragment.getMessageList().setAvatarRadius(10);// 设置头像圆角半径
			
			String chatBackground = (String) SpUtils.getData(mActivity, "user_chat_bg", "2130837611");
			chatFragment.setChatBackground(chatBackground);
			isSetting = true;// 只设置一次
		}
	}
}
