package cn.melvirio.duojiaoplatform.adapter.shopping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.City;

import java.util.List;

/**
 * 省/市/县列表：按首字母分组，每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter {
	private Context ctx;
	private List<City> list;

	public SortAdapter(Context ctx, List<City> list) {
		this.ctx = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public City getCity(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_sort_listview, null);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		City city = list.get(position);
		// 该组第一行显示首字母
		if (position == getPositionForSection(city.firstN.charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(city.firstN);
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(city.name);
		return convertView;
	}

	/**
	 * 首字母第一次出现的位置，没有返回 -1
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).firstN.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
