package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.FollowDynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼仪人才动态列表：头像、昵称、内容、时间、图片（点图看大图）
 */
public class DynamicAdapter extends ZmAdapter<FollowDynamic> {

	public DynamicAdapter(Context mContext, List<FollowDynamic> itemList) {
		super(mContext, itemList);
	}

	public void setdata(List<FollowDynamic> list) {
		setList(list);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder holder, FollowDynamic t, int position) {
		ImageView iv_avatar = holder.getView(R.id.iv_avatar);
		if (iv_avatar != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_avatar, R.drawable.user_info_avatar_default);
		}
		TextView tv_name = holder.getView(R.id.tv_name);
		if (tv_name != null) {
			tv_name.setText(t.nick_name);
		}
		((TextView) holder.getView(R.id.tv_content)).setText(t.contents);
		((TextView) holder.getView(R.id.tv_time)).setText(t.add_time);
		List<String> images = new ArrayList<String>();
		if (t.imgList != null) {
			for (FollowDynamic.Images img : t.imgList) {
				images.add(img.img_path);
			}
		}
		GridView gv_images = holder.getView(R.id.gv_images);
		gv_images.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
		gv_images.setAdapter(new DynamicImageAdapter(mContext, images, false, t.id, true));
	}

	@Override
	public int setLayout() {
		return R.layout.item_dynamic;
	}
}
