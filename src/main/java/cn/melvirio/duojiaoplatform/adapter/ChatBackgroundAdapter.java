/*
 * Binds chat background choices as thumbnails, marks the one in use with a check and labels the
 * first entry as the default. A tap hands the thumbnail's DataBean to the listener set through
 * setOnChatBackgroundListener. The adapter changes no state itself, so the caller decides what the
 * choice does and supplies a new list through setList.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ChatBackground.DataBean;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

public class ChatBackgroundAdapter extends ZmAdapter<DataBean> {

	private boolean isEti;// 是否编辑模式
	private OnChatBackgroundListener listener;

	public ChatBackgroundAdapter(Context mContext, List<DataBean> itemList, boolean isEti) {
		super(mContext, itemList);
		this.isEti = isEti;
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final DataBean t, final int position) {
		EaseImageView iv_chat_bg = (EaseImageView) zmHolder.getView(R.id.iv_chat_bg);
		iv_chat_bg.setShapeType(2);
		iv_chat_bg.setRadius(10);
		FrameLayout flBg = (FrameLayout) zmHolder.getView(R.id.fl_chat_bg_download);
		final TextView tv_chat_bg_download = (TextView) zmHolder.getView(R.id.tv_chat_bg_download);
		ImageView iv_chat_bg_ok = (ImageView) zmHolder.getView(R.id.iv_chat_bg_ok);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.img_path, iv_chat_bg, R.drawable.default_img);
			// An is_use of 1 shows the check; any other value hides it, which also clears a check
			// left on a reused row.
			if (t.is_use == 1) {
				iv_chat_bg_ok.setVisibility(View.VISIBLE);
			} else {
				iv_chat_bg_ok.setVisibility(View.GONE);
			}
			// Only position 0 gets the default label and every other entry gets the
			// set-as-background label, so whichever item comes first in the list is presented as
			// the default.
			if (position == 0) {
				tv_chat_bg_download.setText("默认背景");
			} else {
				tv_chat_bg_download.setText("设为背景");
			}
			iv_chat_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps made before a listener is registered are ignored.
					if (listener != null) {
						listener.setChatBackground(t);
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_chat_background;
	}

	public void setOnChatBackgroundListener(OnChatBackgroundListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the tapped background's bean as it was bound, with no copy or change.
	 */
	public interface OnChatBackgroundListener {
		void setChatBackground(DataBean bean);
	}
}
