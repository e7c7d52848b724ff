package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行由 ZmHolder 缓存控件，子类给出布局（setLayout）并绑定数据（init）。
 * setList 只换列表引用，刷新由调用方（或子类）调用 notifyDataSetChanged。
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> itemList;
	protected LayoutInflater mInflater;

	public ZmAdapter(Context mContext, List<T> itemList) {
		this.mContext = mContext;
		this.itemList = itemList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setList(List<T> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList == null ? null : itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZmHolder holder = ZmHolder.get(mContext, mInflater, convertView, parent, setLayout(), position);
		init(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * 绑定一行的数据
	 */
	public abstract void init(ZmHolder holder, T item, int position);

	/**
	 * 行布局id
	 */
	public abstract int setLayout();
}
