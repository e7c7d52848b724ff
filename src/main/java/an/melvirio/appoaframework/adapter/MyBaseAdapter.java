package an.melvirio.appoaframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类创建ViewHolder、条目View，并绑定控件和数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context ctx;
	protected List<T> datas;

	public MyBaseAdapter(Context ctx, List<T> datas) {
		this.ctx = ctx;
		this.datas = datas;
	}

	/**
	 * 更换数据（调用者自己notifyDataSetChanged）
	 */
	public void setData(List<T> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		if (datas != null && position >= 0 && position < datas.size()) {
			return datas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder vh;
		if (convertView == null) {
			convertView = getItemView();
			vh = createViewHolder();
			vh.convertView = convertView;
			initItemView(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (BaseViewHolder) convertView.getTag();
		}
		initItemData(vh, position);
		return convertView;
	}

	public abstract BaseViewHolder createViewHolder();

	public abstract View getItemView();

	public abstract void initItemView(BaseViewHolder vh, View convertView);

	public abstract void initItemData(BaseViewHolder vh, int position);
}
