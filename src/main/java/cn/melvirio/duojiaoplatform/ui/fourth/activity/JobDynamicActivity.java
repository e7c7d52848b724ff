/*
 * Hosts JobDynamicFragment for one of two feeds chosen by the isEti extra, with a titlebar menu
 * that opens AddJobTypeDialog to choose what to publish. The dialog is created on the first tap
 * and reused after that, and its choice comes back through getJobType. getJobType checks the
 * user's certification flags from SpUtils before opening AddJobMessageActivity with the same isEti
 * and isWanted.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.dialog.AddJobTypeDialog;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.JobDynamicFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/**
 * 职场动态 / 礼仪风采动态
 */
public class JobDynamicActivity extends DuoJiaoActivity implements AddJobTypeDialog.OnJobTypeListener {

	private boolean isEti;

	@Override
	public BaseTitlebar initTitlebar() {
		isEti = getIntent().getBooleanExtra("isEti", false);
		return new DefaultTitlebar.Builder(this).setTitle(isEti ? "礼仪风采动态" : "职场动态")
				.setBackImage(R.drawable.back_white).setMenuImage(R.drawable.ic_job_dynamic_menu)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// The dialog is built lazily on the first menu tap and then reused, with
						// this activity registered as its listener.
						if (dialogJobType == null) {
							dialogJobType = new AddJobTypeDialog(JobDynamicActivity.this);
							dialogJobType.setOnJobTypeListener(JobDynamicActivity.this);
						}
						dialogJobType.showAddJobTypeDialog(isEti);
					}
				}).create();
	}

	private JobDynamicFragment fragment;

	@Override
	public void initContent() {
		setContent(R.layout.fragment_frame_layout);
	}

	@Override
	public void initViews() {
		fragment = new JobDynamicFragment(isEti);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

	@Override
	public void initData() {

	}

	private AddJobTypeDialog dialogJobType;

	/**
	 * The isEti parameter comes from the dialog and shadows the field.
	 */
	@Override
	public void getJobType(boolean isEti, boolean isWanted) {
		// The cast expects the stored values to be Integer. A missing key gives -1, which counts
		// as not certified, like any value other than 1.
		int single_oauth = (Integer) SpUtils.getData(mActivity, "user_single_oauth", -1);
		int business_oauth = (Integer) SpUtils.getData(mActivity, "user_business_oauth", -1);
		if (isWanted) {
			// For isWanted posts, a user with neither flag equal to 1 is blocked only in the
			// etiquette feed; in the workplace feed such a user goes on to the last branch and is
			// allowed.
			if (isEti && single_oauth != 1 && business_oauth != 1) {// 未认证用户不能发布花絮信息
				AtyUtils.showShort(mActivity, "未认证用户不能发布花絮信息", true);
			} else if (business_oauth == 1) {// 单位认证用户只能发布招聘信息
				AtyUtils.showShort(mActivity, isEti ? "单位认证用户只能发布活动信息" : "单位认证用户只能发布招聘信息", true);
			} else {
				startActivity(new Intent(this, AddJobMessageActivity.class).putExtra("isEti", isEti).putExtra("isWanted", isWanted));
			}
		} else {
			if (isEti) {// 礼仪风采
				// The etiquette non-wanted post is allowed only when business_oauth is 1 and
				// single_oauth is not. For example, single -1 with business 1 opens the editor,
				// while single 1 is always refused.
				if (single_oauth == 1) {// 个人认证用户只能发布花絮信息
					AtyUtils.showShort(mActivity, "个人认证用户只能发布花絮信息", true);
				} else if (single_oauth != 1 && business_oauth != 1) {// 未认证用户不能发布活动信息
					AtyUtils.showShort(mActivity, "未认证用户不能发布活动信息", true);
				} else {
					startActivity(new Intent(this, AddJobMessageActivity.class).putExtra("isEti", isEti).putExtra("isWanted", isWanted));
				}
			} else {// 职场
				// Workplace non-wanted posts are never blocked.
				startActivity(new Intent(this, AddJobMessageActivity.class).putExtra("isEti", isEti).putExtra("isWanted", isWanted));
			}
		}
	}
}
