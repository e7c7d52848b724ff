/*
 * Lists the user's forum articles and supports a selection mode switched by setChecked. In that
 * mode each row shows a check image, and taps on the row or the image toggle the article bean's
 * isSelected flag. getSelectedData then collects the flagged beans. Outside selection mode a row
 * tap opens the article details screen.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.BBSArticleList;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSArticleDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import java.util.ArrayList;
import java.util.List;

public class UserBBSArticleListAdapter extends ZmAdapter<BBSArticleList.DataBean> {

	/**
	 * Selection-mode flag shared by all rows; it decides both check-image visibility and what a
	 * row tap does.
	 */
	private boolean isChecked;

	public UserBBSArticleListAdapter(Context mContext, List<BBSArticleList.DataBean> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<BBSArticleList.DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	/**
	 * Rebinding the whole current list makes every visible row pick up the new mode at once. Beans
	 * keep their isSelected flags across mode changes.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		setList(itemList);
	}

	@Override
	public void init(ZmHolder zmHolder, final BBSArticleList.DataBean t, int position) {
		TextView tv_bbs_title = (TextView) zmHolder.getView(R.id.tv_bbs_title);
		final ImageView iv_bbs_selected = (ImageView) zmHolder.getView(R.id.iv_bbs_selected);
		NoScrollImageGridView gv_bbs_images = (NoScrollImageGridView) zmHolder.getView(R.id.gv_bbs_images);
		// The image grid is hidden first and only shown again for an article with images, so a
		// recycled row never keeps an earlier article's grid.
		gv_bbs_images.setVisibility(View.GONE);
		TextView tv_bbs_time = (TextView) zmHolder.getView(R.id.tv_bbs_time);
		TextView tv_bbs_likes = (TextView) zmHolder.getView(R.id.tv_bbs_likes);
		TextView tv_bbs_comments = (TextView) zmHolder.getView(R.id.tv_bbs_comments);
		if (t != null) {
			tv_bbs_title.setText(t.title);
			if (t.imgList != null && t.imgList.size() > 0) {
				gv_bbs_images.setVisibility(View.VISIBLE);
				// Only image paths are passed on, in the order of imgList, along with the article
				// id as a string.
				List<String> list = new ArrayList<>();
				for (int i = 0; i < t.imgList.size(); i++) {
					list.add(t.imgList.get(i).img_path);
				}
				BBSImageAdapter adapter = new BBSImageAdapter(mContext, list, true, t.id + "");
				gv_bbs_images.setAdapter(adapter);
			} else {
				gv_bbs_images.setVisibility(View.GONE);
			}
			tv_bbs_time.setHint(t.add_time);
			tv_bbs_likes.setHint(t.like + "");
			// Only is_like equal to 1 gets the selected heart; any other value shows the normal
			// one.
			if (t.is_like == 1) {
				tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes_selected, 0, 0, 0);
			} else {
				tv_bbs_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bbs_likes, 0, 0, 0);
			}
			tv_bbs_comments.setHint(t.evaluate + "");
			
			if (isChecked) {
				iv_bbs_selected.setVisibility(View.VISIBLE);
			} else {
				iv_bbs_selected.setVisibility(View.GONE);
			}
			// Selection is stored on the bean, not the view, so it survives scrolling and view
			// recycling.
			if (t.isSelected) {
				iv_bbs_selected.setImageResource(R.drawable.bbs_check_selected);
			} else {
				iv_bbs_selected.setImageResource(R.drawable.bbs_check_normal);
			}
			
			iv_bbs_selected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The toggle changes the bean and this row's icon directly, without a list
					// refresh.
					t.isSelected = !t.isSelected;
					if (t.isSelected) {
						iv_bbs_selected.setImageResource(R.drawable.bbs_check_selected);
					} else {
						iv_bbs_selected.setImageResource(R.drawable.bbs_check_normal);
					}
				}
			});
			gv_bbs_images.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {

				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
			zmHolder.getView(R.id.ll_bbs_article_list).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In selection mode a row tap acts like tapping the check image; otherwise it
					// opens the details screen with the article id as the "id" extra.
					if (isChecked) {
						t.isSelected = !t.isSelected;
						if (t.isSelected) {
							iv_bbs_selected.setImageResource(R.drawable.bbs_check_selected);
						} else {
							iv_bbs_selected.setImageResource(R.drawable.bbs_check_normal);
						}
					} else {
						mContext.startActivity(new Intent(mContext, BBSArticleDetailsActivity.class)
								.putExtra("id", t.id + ""));
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_user_bbs_article_list;
	}

	/**
	 * Scans itemList in order and returns a new list of the beans whose isSelected is true. The
	 * result is empty when nothing is selected, and the flags are left set.
	 */
	public List<BBSArticleList.DataBean> getSelectedData() {
		List<BBSArticleList.DataBean> selectedList = new ArrayList<>();
		for (int i = 0; i < itemList.size(); i++) {
			BBSArticleList.DataBean data = itemList.get(i);
			if (data.isSelected) {
				selectedList.add(data);
			}
		}
		return selectedList;
	}
}
