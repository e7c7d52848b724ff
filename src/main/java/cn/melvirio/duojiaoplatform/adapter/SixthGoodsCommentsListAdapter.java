/*
 * Binds goods reviews to rows: title, a five-star rating, content, time and an optional image
 * grid. All stars are reset to the normal image first, then a switch that falls through lights the
 * first all_star stars. The grid gets a new DynamicImageAdapter built from each image's
 * original_path.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsCommentsList;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsCommentsList.DataBean;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表数据适配器
 * 
 */
public class SixthGoodsCommentsListAdapter extends ZmAdapter<SixthGoodsCommentsList.DataBean> {

	public SixthGoodsCommentsListAdapter(Context mContext, List<SixthGoodsCommentsList.DataBean> itemList) {
		super(mContext, itemList);
	}

	/**
	 * notifyDataSetChanged after each replacement makes all rows rebind.
	 */
	@Override
	public void setList(List<DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, DataBean t, int position) {
		TextView tv_comments_title = (TextView) zmHolder.getView(R.id.tv_comments_title);
		ImageView iv_star1 = (ImageView) zmHolder.getView(R.id.iv_star1);
		ImageView iv_star2 = (ImageView) zmHolder.getView(R.id.iv_star2);
		ImageView iv_star3 = (ImageView) zmHolder.getView(R.id.iv_star3);
		ImageView iv_star4 = (ImageView) zmHolder.getView(R.id.iv_star4);
		ImageView iv_star5 = (ImageView) zmHolder.getView(R.id.iv_star5);
		TextView tv_comments_content = (TextView) zmHolder.getView(R.id.tv_comments_content);
		NoScrollImageGridView gv_comments_images = (NoScrollImageGridView) zmHolder.getView(R.id.gv_comments_images);
		TextView tv_comments_time = (TextView) zmHolder.getView(R.id.tv_comments_time);
		// Reset first so a reused row drops the previous item's stars. An all_star outside 1 to 5,
		// or a null evaluate, leaves all five unlit.
		iv_star1.setImageResource(R.drawable.comments_star_normal);
		iv_star2.setImageResource(R.drawable.comments_star_normal);
		iv_star3.setImageResource(R.drawable.comments_star_normal);
		iv_star4.setImageResource(R.drawable.comments_star_normal);
		iv_star5.setImageResource(R.drawable.comments_star_normal);
		if (t != null) {
			tv_comments_title.setText(t.goods_title);
			if (t.evaluate != null) {
				// The cases fall through: all_star 3 enters at case 3, lights stars 3, 2 and 1,
				// then reaches break, while stars 4 and 5 keep the normal image.
				switch (t.evaluate.all_star) {
				case 5:
					iv_star5.setImageResource(R.drawable.comments_star_selected);
				case 4:
					iv_star4.setImageResource(R.drawable.comments_star_selected);
				case 3:
					iv_star3.setImageResource(R.drawable.comments_star_selected);
				case 2:
					iv_star2.setImageResource(R.drawable.comments_star_selected);
				case 1:
					iv_star1.setImageResource(R.drawable.comments_star_selected);
					break;
				default:
					break;
				}
				tv_comments_content.setText(t.evaluate.contents);
				tv_comments_time.setText(t.evaluate.add_time);
			}
			if (t.imgs != null && t.imgs.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < t.imgs.size(); i++) {
					list.add(t.imgs.get(i).original_path);
				}
				// Passed false, an empty id string and false for isEti, whereas the dynamic list
				// passes true, the post id and its own flag.
				DynamicImageAdapter adapter = new DynamicImageAdapter(mContext, list, false,"", false);
				gv_comments_images.setAdapter(adapter);
			} else {
				// A null adapter clears any grid a reused row still held.
				gv_comments_images.setAdapter(null);
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_sixth_goods_comments_list;
	}
}
