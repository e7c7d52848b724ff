package cn.melvirio.duojiaoplatform.widget.wheel.adapter;

import android.content.Context;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	protected Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}
