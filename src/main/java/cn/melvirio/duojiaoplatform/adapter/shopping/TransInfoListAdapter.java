/*
 * Styles rows of a TransInfo list so that the first row differs from all others. In that row
 * v_index0 is hidden, the oval uses oval_translateinfo, and both texts take one colour. Later rows
 * show v_index0 and use the grey oval and a second colour. initItemView caches the four views
 * before initItemData styles them.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.TransInfo;

import java.util.List;

public class TransInfoListAdapter extends MyBaseAdapter<TransInfo> {

	public TransInfoListAdapter(Context ctx, List<TransInfo> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new TransInfoViewHolder();
	}

	class TransInfoViewHolder extends BaseViewHolder {
		View v_index0;
		ImageView iv_topoval;
		TextView tv_info;
		TextView tv_transtime;
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		TransInfoViewHolder tvh = (TransInfoViewHolder) vh;
		tvh.v_index0 = convertView.findViewById(R.id.v_index0);
		tvh.iv_topoval = (ImageView) convertView.findViewById(R.id.iv_topoval);
		tvh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
		tvh.tv_transtime = (TextView) convertView.findViewById(R.id.tv_transtime);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		TransInfoViewHolder tvh = (TransInfoViewHolder) vh;
		// Both branches set every styled property because rows are recycled: a view first bound at
		// position 0 and reused lower down must lose the first-row look.
		if (position == 0) {
			tvh.v_index0.setVisibility(View.INVISIBLE);
			tvh.iv_topoval.setImageResource(R.drawable.oval_translateinfo);
			tvh.tv_info.setTextColor(Color.parseColor("#18b9aa"));
			tvh.tv_transtime.setTextColor(Color.parseColor("#18b9aa"));
		} else {
			tvh.v_index0.setVisibility(View.VISIBLE);
			tvh.iv_topoval.setImageResource(R.drawable.oval_translateinfo_grey);
			tvh.tv_info.setTextColor(Color.parseColor("#aaaaaa"));
			tvh.tv_transtime.setTextColor(Color.parseColor("#aaaaaa"));
		}
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_transinfo, null);
	}
}
