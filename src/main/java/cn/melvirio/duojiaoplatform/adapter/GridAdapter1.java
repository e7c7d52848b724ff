package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.utils.Bimp;

import java.util.List;

/**
 * 礼仪登记的视频格子：每个视频一张封面（Bimp.videoBmp，与点击位置一致），最后一格是添加
 */
public class GridAdapter1 extends BaseAdapter {

	private Context context;

	public GridAdapter1(Context context, List<String> videoImgBase64, List<String> videoPathList) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Bimp.videoBmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.videoBmp.size() ? Bimp.videoBmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.ItemImage);
		if (position < Bimp.videoBmp.size()) {
			image.setImageBitmap(Bimp.videoBmp.get(position));
		} else {
			image.setImageResource(R.drawable.user_info_images_default);
		}
		return convertView;
	}
}
