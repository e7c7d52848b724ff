package an.melvirio.appoaframework.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：onCreateView里依次调用onCreateThisFragment、initViews、initData
 */
public abstract class BaseFragment extends Fragment {

	// 宿主Activity
	public Activity context;

	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = onCreateThisFragment(inflater, container);
		initViews(view);
		initData();
		return view;
	}

	/**
	 * 创建布局
	 */
	public abstract View onCreateThisFragment(LayoutInflater inflater, ViewGroup container);

	/**
	 * 初始化控件
	 */
	public abstract void initViews(View view);

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 显示加载框
	 */
	public void ShowDialog(String msg) {
		if (context == null || context.isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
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
	public void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}
}
