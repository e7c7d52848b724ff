/*
 * Presents two choices in a centered dialog and reports the pick through the
 * AdapterView.OnItemClickListener passed to the constructor, using the position argument as the
 * choice code.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.R;

public class SelectBussTypeDialog extends BaseDialog implements View.OnClickListener {
	public SelectBussTypeDialog(Context context,AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		this.itemClick=onItemClickListener;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.popwin_busstype, null);
		view.findViewById(R.id.tv_single).setOnClickListener(this);
		view.findViewById(R.id.tv_buss).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the switch, so any click closes the dialog even when no listener was
		// given.
		dismissDialog();
		switch (v.getId()) {
		case R.id.tv_single:
			if(itemClick!=null) {
				// Parent and view are passed as null and the id is always 0. Position 1 means
				// tv_single and 2 means tv_buss, so receivers must read only the position.
				itemClick.onItemClick(null,null,1,0);
			}
			break;
		case R.id.tv_buss:
			if(itemClick!=null) {
				itemClick.onItemClick(null,null,2,0);
			}
			break;
		}
	}

	private AdapterView.OnItemClickListener itemClick;

}
