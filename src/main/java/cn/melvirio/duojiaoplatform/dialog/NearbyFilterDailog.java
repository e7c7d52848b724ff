/*
 * Collects the filters for the nearby page: one category value, a time range, a job id and a
 * salary id. It hands them to OnNearbyFilterListener when confirm is tapped. Every check box and
 * radio button reports to onCheckedChanged, which keeps the state fields in step with the widgets.
 * The job and salary boxes instead open a UserJobListDialog or UserSalaryListDialog, whose picks
 * come back through getUserJob and getUserSalary. Cancel only closes the dialog, so choices made
 * before cancelling stay recorded for the next confirm.
 */
package cn.melvirio.duojiaoplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.UserJobList;
import cn.melvirio.duojiaoplatform.bean.UserSalaryList;

/**
 * 附近页面顶部筛选对话框
 * 
 * 
 */
public class NearbyFilterDailog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		UserJobListDialog.GetUserJobListener, UserSalaryListDialog.GetUserSalaryListener {

	public NearbyFilterDailog(Context context) {
		super(context);
	}

	private CheckBox cb_filter_all;
	private RadioGroup rg_filter_provided;
	private RadioButton rb_filter_provided1;
	private RadioButton rb_filter_provided2;
	private RadioButton rb_filter_provided3;
	private RadioGroup rg_filter_wanted;
	private RadioButton rb_filter_wanted1;
	private RadioButton rb_filter_wanted2;
	private RadioButton rb_filter_wanted3;
	private RadioGroup rg_filter_time;
	private RadioButton rb_filter_time1;
	private RadioButton rb_filter_time2;
	private RadioButton rb_filter_time3;
	private RadioButton rb_filter_time4;
	public CheckBox cb_filter_job;
	public CheckBox cb_filter_salary;
	private TextView tv_filter_cancel;
	private TextView tv_filter_confirm;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_nearby_filter, null);

		cb_filter_all = (CheckBox) view.findViewById(R.id.cb_filter_all);
		// Checked before the listeners are attached below, so no callback runs; where already
		// starts as "all" to match.
		cb_filter_all.setChecked(true);

		rg_filter_provided = (RadioGroup) view.findViewById(R.id.rg_filter_provided);
		rb_filter_provided1 = (RadioButton) view.findViewById(R.id.rb_filter_provided1);
		rb_filter_provided2 = (RadioButton) view.findViewById(R.id.rb_filter_provided2);
		rb_filter_provided3 = (RadioButton) view.findViewById(R.id.rb_filter_provided3);

		rg_filter_wanted = (RadioGroup) view.findViewById(R.id.rg_filter_wanted);
		rb_filter_wanted1 = (RadioButton) view.findViewById(R.id.rb_filter_wanted1);
		rb_filter_wanted2 = (RadioButton) view.findViewById(R.id.rb_filter_wanted2);
		rb_filter_wanted3 = (RadioButton) view.findViewById(R.id.rb_filter_wanted3);

		rg_filter_time = (RadioGroup) view.findViewById(R.id.rg_filter_time);
		rb_filter_time1 = (RadioButton) view.findViewById(R.id.rb_filter_time1);
		rb_filter_time2 = (RadioButton) view.findViewById(R.id.rb_filter_time2);
		rb_filter_time3 = (RadioButton) view.findViewById(R.id.rb_filter_time3);
		rb_filter_time4 = (RadioButton) view.findViewById(R.id.rb_filter_time4);
		// Same for the time default: time starts at 4 to match this button.
		rb_filter_time4.setChecked(true);

		cb_filter_job = (CheckBox) view.findViewById(R.id.cb_filter_job);
		cb_filter_salary = (CheckBox) view.findViewById(R.id.cb_filter_salary);

		tv_filter_cancel = (TextView) view.findViewById(R.id.tv_filter_cancel);
		tv_filter_confirm = (TextView) view.findViewById(R.id.tv_filter_confirm);

		cb_filter_all.setOnCheckedChangeListener(this);
		rb_filter_provided1.setOnCheckedChangeListener(this);
		rb_filter_provided2.setOnCheckedChangeListener(this);
		rb_filter_provided3.setOnCheckedChangeListener(this);
		rb_filter_wanted1.setOnCheckedChangeListener(this);
		rb_filter_wanted2.setOnCheckedChangeListener(this);
		rb_filter_wanted3.setOnCheckedChangeListener(this);
		rb_filter_time1.setOnCheckedChangeListener(this);
		rb_filter_time2.setOnCheckedChangeListener(this);
		rb_filter_time3.setOnCheckedChangeListener(this);
		rb_filter_time4.setOnCheckedChangeListener(this);
		cb_filter_job.setOnCheckedChangeListener(this);
		cb_filter_salary.setOnCheckedChangeListener(this);

		tv_filter_cancel.setOnClickListener(this);
		tv_filter_confirm.setOnClickListener(this);

		// Both picker dialogs are built once here and reused every time their box is checked.
		dialogJob = new UserJobListDialog(context);
		dialogJob.setGetUserJobListener(this);
		// Unchecking on dismiss returns the box to rest, so the next tap fires isChecked true and
		// reopens the picker. Without this, a second tap would only uncheck the box.
		dialogJob.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				cb_filter_job.setChecked(false);
			}
		});
		dialogSalary = new UserSalaryListDialog(context);
		dialogSalary.setGetUserSalaryListener(this);
		dialogSalary.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				cb_filter_salary.setChecked(false);
			}
		});

		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_filter_cancel:// 取消
			dismissDialog();
			break;
		case R.id.tv_filter_confirm:// 确定
			if (listener != null) {
				// Passes whatever the fields hold at this moment; job and salary stay 0 until a
				// pick is made.
				listener.confirmNearbyFilter(where, time, job, salary);
			}
			dismissDialog();
			break;
		}
	}

	private UserJobListDialog dialogJob;
	private UserSalaryListDialog dialogSalary;
	private String where = "all";// all：全部，find：男找女，male：男生，female：女生，natural：天然，corporation：兼职，recruitment：招聘
	private int time = 4;// 1：今日，2：本周，3：本月，4：本年
	public int job = 0;// 职位id
	public int salary = 0;// 薪资范围id

	@Override
	public void getUserJob(UserJobList.DataBean job) {
		this.job = job.id;
		// The box text becomes the chosen name, so the label also shows the current selection
		// while the field keeps its id.
		cb_filter_job.setText(job.job_name);
	}

	@Override
	public void getUserSalary(UserSalaryList.DataBean salary) {
		this.salary = salary.id;
		cb_filter_salary.setText(salary.name);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The job and salary boxes act as buttons: only the check event opens their picker, and
		// the uncheck from the dismiss listener is ignored.
		if (buttonView.getId() == R.id.cb_filter_job) {// 选择职位分类
			if (isChecked) {
				dialogJob.showAllJobListDialog();
			}
		} else if (buttonView.getId() == R.id.cb_filter_salary) {// 选择薪资范围
			if (isChecked) {
				dialogSalary.showAllSalaryListDialog();
			}
		} else {
			// Unchecked events are ignored here, which matters because the clearCheck and
			// setChecked(false) calls below fire this method again with isChecked false. Acting on
			// those calls would overwrite where.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_filter_all:// 全部
					// "All" and the two radio groups are separate widgets, so they are kept
					// mutually exclusive by hand. For example, checking rb_filter_wanted2 unchecks
					// "all", clears the provided group and sets where to "male".
					rg_filter_provided.clearCheck();
					rg_filter_wanted.clearCheck();
					where = "all";
					break;
				case R.id.rb_filter_provided1:// 1：招聘
					cb_filter_all.setChecked(false);
					rg_filter_wanted.clearCheck();
					where = "recruitment";
					break;
				case R.id.rb_filter_provided2:// 2：兼职
					cb_filter_all.setChecked(false);
					rg_filter_wanted.clearCheck();
					where = "corporation";
					break;
				case R.id.rb_filter_provided3:// 3：天然
					cb_filter_all.setChecked(false);
					rg_filter_wanted.clearCheck();
					where = "natural";
					break;
				case R.id.rb_filter_wanted1:// 4：男找女
					cb_filter_all.setChecked(false);
					rg_filter_provided.clearCheck();
					where = "find";
					break;
				case R.id.rb_filter_wanted2:// 5：男生
					cb_filter_all.setChecked(false);
					rg_filter_provided.clearCheck();
					where = "male";
					break;
				case R.id.rb_filter_wanted3:// 6：女生
					cb_filter_all.setChecked(false);
					rg_filter_provided.clearCheck();
					where = "female";
					break;
				// The time buttons share one RadioGroup, which already unchecks the others, so
				// only the field needs setting and where is left alone.
				case R.id.rb_filter_time1:// 今日
					time = 1;
					break;
				case R.id.rb_filter_time2:// 本周
					time = 2;
					break;
				case R.id.rb_filter_time3:// 本月
					time = 3;
					break;
				case R.id.rb_filter_time4:// 本年
					time = 4;
					break;
				}
			}
		}
	}

	private OnNearbyFilterListener listener;

	public void setOnNearbyFilterListener(OnNearbyFilterListener listener) {
		this.listener = listener;
	}

	/**
	 * where is one of the strings listed at that field and time is 1 to 4. job and salary are raw
	 * ids, or 0 when nothing was picked.
	 */
	public interface OnNearbyFilterListener {
		void confirmNearbyFilter(String where, int time, int job, int salary);
	}

}
