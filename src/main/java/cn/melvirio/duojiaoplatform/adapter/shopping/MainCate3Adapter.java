package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Cate3;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.AllGoodsListActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows third-level categories as image-and-title cells. A tap does one of two things, depending
 * on `isChoosed`. In pick mode it returns the category's id and title to the calling activity as a
 * RESULT_OK result and closes that activity. Otherwise it opens AllGoodsListActivity for that
 * category id.
 */
public class MainCate3Adapter extends MyBaseAdapter<Cate3> {

	private boolean isChoosed;
	
	public MainCate3Adapter(Context ctx, List<Cate3> datas, boolean isChoosed) {
		super(ctx, datas);
		this.isChoosed = isChoosed;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new Cate3ViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		Cate3ViewHolder cvh = (Cate3ViewHolder) vh;
		cvh.iv_cateimg = (ImageView) convertView.findViewById(R.id.iv_cateimg);
		cvh.tv_cate3 = (TextView) convertView.findViewById(R.id.tv_cate3);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		Cate3ViewHolder cvh = (Cate3ViewHolder) vh;
		final Cate3 cate3 = datas.get(position);
		
		// The image view's tag holds the last URL loaded, so a rebind with the same image skips
		// the loader. An empty URL clears both bitmap and tag, so a recycled cell shows no stale
		// picture.
		if (TextUtils.isEmpty(cate3.img)) {
			cvh.iv_cateimg.setImageBitmap(null);
			cvh.iv_cateimg.setTag(null);
		} else {
			if (cvh.iv_cateimg.getTag() == null || !((String) cvh.iv_cateimg.getTag()).equals(cate3.img)) {
				ImageLoader.getInstance().displayImage(cate3.img, cvh.iv_cateimg);
				cvh.iv_cateimg.setTag(cate3.img);
			}
		}
		
		cvh.tv_cate3.setText(cate3.title);
		
		cvh.convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pick mode needs `ctx` to be an Activity to set a result; with any other context
				// the tap does nothing.
				if (isChoosed) {
					if (ctx instanceof Activity) {
						Activity mActivity = (Activity) ctx;
						Intent intent = new Intent();
						intent.putExtra("goods_category", cate3.id);
						intent.putExtra("goods_category_name", cate3.title);
						mActivity.setResult(Activity.RESULT_OK, intent);
						mActivity.finish();
					}
				} else {
					// Browse mode passes the id under the "cateid" extra, not the "goods_category"
					// key used for picking.
					ctx.startActivity(new Intent(ctx, AllGoodsListActivity.class).putExtra("cateid", cate3.id));
				}
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.lisitem_cate3, null);
	}

	class Cate3ViewHolder extends BaseViewHolder {
		ImageView iv_cateimg;
		TextView tv_cate3;
	}
}
