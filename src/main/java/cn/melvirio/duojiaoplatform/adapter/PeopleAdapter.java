/*
 * Binds one person row with an avatar, name, city, skill and upvote count, using the view-holder
 * pattern. A view is inflated and its holder attached as a tag only when no convertView is passed
 * in. Otherwise the holder is read back from the tag. The data comes from the list given to the
 * two-argument constructor.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.weight.CircularImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.PeopleBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PeopleAdapter extends MyBaseAdapter1 {
	/**
	 * getView reads only this field, so it must be set through the two-argument constructor before
	 * any row is drawn.
	 */
	private List<PeopleBean> list;

	public PeopleAdapter(Context context) {
		super(context);
	}

	public PeopleAdapter(Context context, List<PeopleBean> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// Inflating and looking up the views happens once per new view. The holder is stored in
		// the tag so that later calls with the same view skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_persion, null);
			vh.image = (CircularImage) convertView.findViewById(R.id.image);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_parise = (TextView) convertView.findViewById(R.id.tv_parise);
			vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.tv_like = (TextView) convertView.findViewById(R.id.tv_like);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The avatar is loaded through the Universal Image Loader singleton, so this adapter does
		// not use the app's own image loader.
		ImageLoader.getInstance().displayImage(list.get(position).avatar, vh.image);
		vh.tv_name.setText(list.get(position).nick_name);
		vh.tv_address.setText(list.get(position).city_name);
		vh.tv_like.setText("才艺 " + list.get(position).skill);
		vh.tv_parise.setText(list.get(position).upvote);
		return convertView;
	}

	/**
	 * The holder only caches the five views found in item_persion. It holds no data of its own.
	 */
	class ViewHolder {
		public CircularImage image;
		public TextView tv_name, tv_parise, tv_address, tv_like;
	}

}
