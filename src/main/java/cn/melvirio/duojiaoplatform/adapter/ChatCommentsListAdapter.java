/*
 * Binds chat comment entries: the commenter's avatar, name, optional sex tag, comment text and
 * time, plus a preview of the item that was commented on. The preview is either the parent's image
 * or, when there is none, the parent's text, and exactly one of the two views is shown. type and
 * isEti are stored from the constructor, and init reads neither of them.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ChatCommentsList.DataBean;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

public class ChatCommentsListAdapter extends ZmAdapter<DataBean> {

	private int type;
	private boolean isEti;// 是否编辑模式

	public ChatCommentsListAdapter(Context mContext, List<DataBean> itemList, int type, boolean isEti) {
		super(mContext, itemList);
		this.type = type;
		this.isEti = isEti;
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		// The list is swapped in and notifyDataSetChanged redraws the rows.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final DataBean t, int position) {
		EaseImageView iv_comments_avatar = (EaseImageView) zmHolder.getView(R.id.iv_comments_avatar);
		iv_comments_avatar.setShapeType(2);
		iv_comments_avatar.setRadius(10);
		TextView tv_comments_name = (TextView) zmHolder.getView(R.id.tv_comments_name);
		ImageView iv_comments_sex = (ImageView) zmHolder.getView(R.id.iv_comments_sex);
		TextView tv_comments_content = (TextView) zmHolder.getView(R.id.tv_comments_content);
		TextView tv_comments_time = (TextView) zmHolder.getView(R.id.tv_comments_time);
		TextView tv_comments_text = (TextView) zmHolder.getView(R.id.tv_comments_text);
		ImageView iv_comments_image = (ImageView) zmHolder.getView(R.id.iv_comments_image);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_comments_avatar, R.drawable.ease_default_avatar);
			tv_comments_name.setText(t.nick_name);
			// The tag starts hidden and only sex 1 or 2 shows it with the matching icon, so any
			// other value leaves it invisible while keeping its space in the layout.
			iv_comments_sex.setVisibility(View.INVISIBLE);
			switch (t.sex) {
			case 1:
				iv_comments_sex.setVisibility(View.VISIBLE);
				iv_comments_sex.setImageResource(R.drawable.ic_nearby_tag_man);
				break;
			case 2:
				iv_comments_sex.setVisibility(View.VISIBLE);
				iv_comments_sex.setImageResource(R.drawable.ic_nearby_tag_woman);
				break;
			}
			tv_comments_content.setText(t.contents);
			tv_comments_time.setText(t.add_time);
			// An empty or null parent_img means a text preview: parent_contents is shown, and the
			// hidden image is reset to the default drawable so a reused row does not keep an older
			// picture.
			if (TextUtils.isEmpty(t.parent_img)) {
				tv_comments_text.setVisibility(View.VISIBLE);
				iv_comments_image.setVisibility(View.GONE);
				tv_comments_text.setText(t.parent_contents);
				iv_comments_image.setImageResource(R.drawable.default_img);
			} else {
				// With an image present, the text view is hidden and cleared, and the image is
				// loaded from parent_img.
				tv_comments_text.setVisibility(View.GONE);
				iv_comments_image.setVisibility(View.VISIBLE);
				tv_comments_text.setText("");
				DuoJiaoApp.imageLoader.loadImage(t.parent_img, iv_comments_image);
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_chat_comments_list;
	}

}
