package an.melvirio.appoaframework.adapter;

import android.view.View;

/**
 * MyBaseAdapter的ViewHolder基类，convertView由适配器设置
 */
public class BaseViewHolder {

	public View convertView;

	public BaseViewHolder() {
	}
}
