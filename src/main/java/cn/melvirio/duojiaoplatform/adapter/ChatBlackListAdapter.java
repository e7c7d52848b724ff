/*
 * Binds the chat blacklist: each row shows the blocked user's avatar, nickname and the time they
 * were blocked. It only displays data and has no click handling or requests of its own.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ChatBlackList.DataBean;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

public class ChatBlackListAdapter extends ZmAdapter<DataBean> {

	private boolean isEti;// 是否编辑模式

	public ChatBlackListAdapter(Context mContext, List<DataBean> itemList, boolean isEti) {
		super(mContext, itemList);
		this.isEti = isEti;
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		// Replacing the list is followed by notifyDataSetChanged so rows redraw.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, DataBean t, int position) {
		EaseImageView iv_black_avatar = (EaseImageView) zmHolder.getView(R.id.iv_black_avatar);
		// Shape and radius are reapplied on every bind, before the avatar loads.
		iv_black_avatar.setShapeType(2);
		iv_black_avatar.setRadius(10);
		TextView tv_black_name = (TextView) zmHolder.getView(R.id.tv_black_name);
		TextView tv_black_time = (TextView) zmHolder.getView(R.id.tv_black_time);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.to_avatar, iv_black_avatar, R.drawable.ease_default_avatar);
			tv_black_name.setText(t.to_nick_name);
			// The time is prefixed with a fixed label and shown as the hint; a null add_time
			// becomes the text "null" through string concatenation.
			tv_black_time.setHint("拉黑时间  " + t.add_time);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_chat_black_list;
	}

}
