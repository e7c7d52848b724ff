/*
 * Offers two choices whose labels depend on the section, job seeking and recruiting or highlights
 * and events, and returns the section flag plus which choice was tapped.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

/**
 * 求职招聘
 * 
 *
 */
public class AddJobTypeDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Set by showAddJobTypeDialog and passed back unchanged in every callback, so the caller
	 * learns which section the choice belongs to.
	 */
	private boolean isEti;
	private TextView tv_add_job_wanted, tv_add_job_provided;

	private OnJobTypeListener listener;

	public AddJobTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_add_job_type, null);
		tv_add_job_wanted = (TextView) view.findViewById(R.id.tv_add_job_wanted);
		tv_add_job_wanted.setOnClickListener(this);
		tv_add_job_provided = (TextView) view.findViewById(R.id.tv_add_job_provided);
		tv_add_job_provided.setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.tv_add_job_wanted:
				// The first option maps to isWanted true and the second to false, e.g. isEti true
				// with the events option gives getJobType(true, false).
				listener.getJobType(isEti, true);
				break;
			case R.id.tv_add_job_provided:
				listener.getJobType(isEti, false);
				break;
			}
		}
		dismissDialog();
	}

	/**
	 * 添加求职招聘
	 * 
	 * @param isEti
	 */
	public void showAddJobTypeDialog(boolean isEti) {
		this.isEti = isEti;
		tv_add_job_wanted.setText(isEti ? "花絮" : "求职");
		tv_add_job_provided.setText(isEti ? "活动" : "招聘");
		showDialog();
	}

	public void setOnJobTypeListener(OnJobTypeListener listener) {
		this.listener = listener;
	}

	public interface OnJobTypeListener {
		void getJobType(boolean isEti, boolean isWanted);
	}

}
