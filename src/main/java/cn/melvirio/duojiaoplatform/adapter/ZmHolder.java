/*
 * Caches an inflated row and the child views looked up in it, so an adapter finds each view by id
 * once per row instead of on every bind.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.duojiaoplatform.R;

public class ZmHolder {

	private Context mContext;
	private int position;
	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	private ZmHolder(Context mContext, LayoutInflater mInflater, ViewGroup parent, int resId, int position) {
		this.mContext = mContext;
		this.position = position;
		this.convertView = mInflater.inflate(resId, parent, false);
		this.convertView.setTag(R.id.zm_holder_tag_index, this);
	}

	/**
	 * With no recycled view, a new holder inflates resId using parent's layout params without
	 * attaching it. Otherwise it returns the holder the constructor stored in the view's tag under
	 * zm_holder_tag_index, so convertView must have been created here.
	 */
	public static ZmHolder get(Context mContext, LayoutInflater mInflater, View convertView, ViewGroup parent,
                               int resId, int position) {
		if (convertView == null) {
			return new ZmHolder(mContext, mInflater, parent, resId, position);
		}
		return (ZmHolder) convertView.getTag(R.id.zm_holder_tag_index);
	}

	@SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	public Context getContext() {
		return mContext;
	}
}
