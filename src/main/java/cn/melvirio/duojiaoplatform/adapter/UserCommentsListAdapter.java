/*
 * Binds a user's comments into list rows. Each row shows the commenter and the comment, plus
 * either the text or the image of the post it replies to. The isChecked flag switches every row
 * between two behaviours: opening the replied-to article, or toggling its own selection.
 * setChecked redraws the list so the checkbox icons appear or disappear. Selection is stored in
 * each DataBean's isSelected field rather than in the views, so it survives row recycling and
 * getSelectedData can collect it by scanning itemList.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.UserCommentsList.DataBean;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSArticleDetailsActivity;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.List;

public class UserCommentsListAdapter extends ZmAdapter<DataBean> {

	/**
	 * Turns selection mode on for all rows; when false, the checkboxes are hidden and row taps
	 * open the article.
	 */
	private boolean isChecked;

	public UserCommentsListAdapter(Context mContext, List<DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<DataBean> itemList) {
		super.setList(itemList);
		this.notifyDataSetChanged();
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		// Passing the same list back through the notifying setList makes every visible row rebind
		// with the new mode.
		this.setList(itemList);
	}

	@Override
	public void init(ZmHolder zmHolder, final DataBean t, int position) {
		EaseImageView iv_bbs_comments_avatar = zmHolder
				.getView(R.id.iv_bbs_comments_avatar);
		final ImageView iv_bbs_comments_selected = zmHolder
				.getView(R.id.iv_bbs_comments_selected);
		TextView tv_bbs_comments_name = zmHolder
				.getView(R.id.tv_bbs_comments_name);
		TextView tv_bbs_comments_content = zmHolder
				.getView(R.id.tv_bbs_comments_content);
		TextView tv_bbs_comments_time = zmHolder
				.getView(R.id.tv_bbs_comments_time);
		TextView tv_bbs_comments_text = zmHolder
				.getView(R.id.tv_bbs_comments_text);
		ImageView iv_bbs_comments_image = zmHolder
				.getView(R.id.iv_bbs_comments_image);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_bbs_comments_avatar,
					R.drawable.ease_default_avatar);

			tv_bbs_comments_name.setText(t.nick_name);
			tv_bbs_comments_content.setText(t.contents);
			tv_bbs_comments_time.setHint(t.add_time);

			// Recycled rows keep the previous item's views, so both branches set visibility, text
			// and image explicitly. An empty or null parent_img shows the parent's text; otherwise
			// only its picture is shown.
			if (TextUtils.isEmpty(t.parent_img)) {
				tv_bbs_comments_text.setVisibility(View.VISIBLE);
				iv_bbs_comments_image.setVisibility(View.GONE);
				tv_bbs_comments_text.setText(t.parent_contents);
				iv_bbs_comments_image.setImageResource(R.drawable.default_img);
			} else {
				tv_bbs_comments_text.setVisibility(View.GONE);
				iv_bbs_comments_image.setVisibility(View.VISIBLE);
				tv_bbs_comments_text.setText("");
				DuoJiaoApp.imageLoader.loadImage(t.parent_img,
						iv_bbs_comments_image);
			}

			if (isChecked) {
				iv_bbs_comments_selected.setVisibility(View.VISIBLE);
			} else {
				iv_bbs_comments_selected.setVisibility(View.GONE);
			}

			// The icon follows the stored flag, so a rebind after scrolling restores the checkbox
			// state.
			if (t.isSelected) {
				iv_bbs_comments_selected
						.setImageResource(R.drawable.bbs_check_selected);
			} else {
				iv_bbs_comments_selected
						.setImageResource(R.drawable.bbs_check_normal);
			}
			iv_bbs_comments_selected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the data and this row's icon change, without notifyDataSetChanged, so
					// no other row is redrawn.
					t.isSelected = !t.isSelected;
					if (t.isSelected) {
						iv_bbs_comments_selected
								.setImageResource(R.drawable.bbs_check_selected);
					} else {
						iv_bbs_comments_selected
								.setImageResource(R.drawable.bbs_check_normal);
					}
				}
			});

			zmHolder.getView(R.id.ll_bbs_comments_list).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// In selection mode the whole row acts like the checkbox. Otherwise it
							// opens the replied-to article, passing parent_id as a string extra
							// named id.
							if (isChecked) {
								t.isSelected = !t.isSelected;
								if (t.isSelected) {
									iv_bbs_comments_selected
											.setImageResource(R.drawable.bbs_check_selected);
								} else {
									iv_bbs_comments_selected
											.setImageResource(R.drawable.bbs_check_normal);
								}
							} else {
								mContext.startActivity(new Intent(mContext,
										BBSArticleDetailsActivity.class).putExtra(
										"id", t.parent_id + ""));
							}
						}
					});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_user_comments_list;
	}

	public List<DataBean> getSelectedData() {
		List<DataBean> selectedList = new ArrayList<DataBean>();
		// Returns a new list in display order, empty when nothing is selected; the isSelected
		// flags are left as they are.
		for (int i = 0; i < itemList.size(); i++) {
			DataBean data = itemList.get(i);
			if (data.isSelected) {
				selectedList.add(data);
			}
		}
		return selectedList;
	}
}
