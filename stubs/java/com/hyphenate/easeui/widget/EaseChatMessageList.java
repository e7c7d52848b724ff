// Stand-in for easeui's EaseChatMessageList: the list of a chat's messages (rows ease_row_sent_message and
// ease_row_received_message: time, avatar in the set shape and radius, nick in group chats, text or picture),
// with clicks on bubbles and avatars handed to a listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DateUtils;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EaseChatMessageList extends ListView {

	/**
	 * 消息列表点击事件
	 */
	public interface MessageListItemClickListener {
		boolean onBubbleClick(TIMMessage message);

		void onBubbleLongClick(TIMMessage message);

		void onUserAvatarClick(String username);

		void onUserAvatarLongClick(String username);
	}

	private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
	private final MessageAdapter adapter = new MessageAdapter();
	private MessageListItemClickListener itemClickListener;
	private int avatarShape;
	private int avatarRadius;
	private boolean showUserNick;

	public EaseChatMessageList(Context context) {
		this(context, null);
	}

	public EaseChatMessageList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setAdapter(adapter);
	}

	public void setAvatarShape(int shape) {
		avatarShape = shape;
		adapter.notifyDataSetChanged();
	}

	public void setAvatarRadius(int radius) {
		avatarRadius = radius;
		adapter.notifyDataSetChanged();
	}

	public void setShowUserNick(boolean showUserNick) {
		this.showUserNick = showUserNick;
	}

	public void setItemClickListener(MessageListItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setMessages(List<TIMMessage> list) {
		messages.clear();
		messages.addAll(list);
		refreshSelectLast();
	}

	public void addMessage(TIMMessage message) {
		if (!messages.contains(message)) {
			messages.add(message);
		}
		refreshSelectLast();
	}

	public void removeMessage(TIMMessage message) {
		messages.remove(message);
		adapter.notifyDataSetChanged();
	}

	public void refreshSelectLast() {
		adapter.notifyDataSetChanged();
		if (messages.size() > 0) {
			setSelection(messages.size() - 1);
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public TIMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).isSelf() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TIMMessage message = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						message.isSelf() ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message, parent, false);
			}
			// 时间：第一条或与上一条相隔5分钟以上时显示
			TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			if (position == 0 || message.timestamp() - getItem(position - 1).timestamp() > 5 * 60) {
				timestamp.setText(DateUtils.getTimestampString(new Date(message.timestamp() * 1000)));
				timestamp.setVisibility(View.VISIBLE);
			} else {
				timestamp.setVisibility(View.GONE);
			}
			// 头像
			final String username = message.getSender();
			EaseImageView avatar = (EaseImageView) convertView.findViewById(R.id.iv_userhead);
			avatar.setShapeType(avatarShape);
			avatar.setRadius(avatarRadius);
			EaseUser user = EaseUserUtils.getUserInfo(username);
			if (user != null && !TextUtils.isEmpty(user.getAvatar()) && EaseUI.getInstance().getImageLoader() != null) {
				EaseUI.getInstance().getImageLoader().loadImage(user.getAvatar(), avatar, R.drawable.ease_default_avatar);
			} else {
				avatar.setImageResource(R.drawable.ease_default_avatar);
			}
			avatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onUserAvatarClick(username);
					}
				}
			});
			avatar.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onUserAvatarLongClick(username);
					}
					return true;
				}
			});
			// 昵称（群聊显示）
			TextView nick = (TextView) convertView.findViewById(R.id.tv_userid);
			if (nick != null) {
				nick.setVisibility(showUserNick ? View.VISIBLE : View.GONE);
				EaseUserUtils.setUserNick(username, nick);
			}
			// 内容：文字，或图片/视频封面
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			ImageView picture = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
			TIMElem elem = message.getElementCount() > 0 ? message.getElement(0) : null;
			String path = elem instanceof TIMImageElem ? ((TIMImageElem) elem).getPath()
					: elem instanceof TIMVideoElem ? ((TIMVideoElem) elem).getSnapshotPath() : null;
			if (TextUtils.isEmpty(path)) {
				picture.setVisibility(View.GONE);
			} else {
				picture.setVisibility(View.VISIBLE);
				Glide.with(getContext()).load(new File(path)).into(picture);
			}
			content.setVisibility(elem instanceof TIMImageElem ? View.GONE : View.VISIBLE);
			content.setText(EaseCommonUtils.getMessageDigest(message));
			View bubble = convertView.findViewById(R.id.bubble);
			bubble.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onBubbleClick(message);
					}
				}
			});
			bubble.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onBubbleLongClick(message);
					}
					return true;
				}
			});
			return convertView;
		}
	}
}
