package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：数量和条目取自构造时给的列表，子类自己实现 getView
 */
public abstract class MyBaseAdapter1 extends BaseAdapter {

	protected Context context;
	protected List<?> dataList;

	public MyBaseAdapter1(Context context) {
		this.context = context;
	}

	public MyBaseAdapter1(Context context, List<?> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
