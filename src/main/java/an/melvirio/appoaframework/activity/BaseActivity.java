package an.melvirio.appoaframework.activity;

import an.melvirio.appoaframework.application.BaseApplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity基类：onCreate里依次调用onCreateThisActivity、initViews、initData
 */
public abstract class BaseActivity extends FragmentActivity {

	public Activity mActivity;
	public BaseApplication myApp;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		if (getApplication() instanceof BaseApplication) {
			myApp = (BaseApplication) getApplication();
			myApp.list_activities.add(this);
		}
		onCreateThisActivity();
		// onCreateThisActivity里已经finish（如重复启动）时不再初始化
		if (isFinishing()) {
			return;
		}
		initViews();
		initData();
	}

	/**
	 * 设置布局
	 */
	public abstract void onCreateThisActivity();

	/**
	 * 初始化控件
	 */
	public abstract void initViews();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 显示加载框
	 */
	public void ShowDialog(String msg) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭加载框
	 */
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		if (myApp != null) {
			myApp.list_activities.remove(this);
		}
		super.onDestroy();
	}
}
