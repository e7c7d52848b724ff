/*
 * Base activity for screens with an optional presenter: it fixes the orientation, builds a
 * vertical layout with an optional title bar above a FrameLayout the subclass fills in
 * initContent, and creates, attaches and later destroys the presenter. It also starts the chat
 * service, registers as the Tencent IM connection listener, and turns a forced-offline notice
 * (code 6208) into a dialog whose only button logs out and ends the app. logoutChat routes either
 * to exitApp, which finishes all tracked activities and kills the process, or to logoutApp, which
 * clears stored data and closes only this screen.
 */
package cn.melvirio.duojiaoplatform.ui;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.chat.MyChatService;
import cn.melvirio.duojiaoplatform.jpush.JPushUtils;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.upload.BasePresenter;
import cn.melvirio.duojiaoplatform.upload.IBaseView;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMManager;

public abstract class DuoJiaoActivity<P extends BasePresenter> extends BaseActivity implements IBaseView, TIMConnListener {

	@Override
	public void onCreateThisActivity() {
		// Must run before setContentView below, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// 设置屏幕的显示方式
		if (isScreenOrientationLandscape()) {
			// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 防止多次加载主界面
		if (!isTaskRoot()) {
			// When a launcher start arrives while the app already has a task, this extra instance
			// finishes at once so the existing screens are shown instead of a second main screen.
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 标题栏
		titlebar = initTitlebar();
		if (titlebar != null) {
			layout.addView(titlebar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// 中间内容
		content = new FrameLayout(this);
		// content exists before initContent so subclasses can call setContent from it; the
		// FrameLayout then takes all remaining height below the title bar.
		initContent();
		layout.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setContentView(layout);

		// Every activity built on this class starts the service again and becomes the connection
		// listener; onResume makes it the listener again, so the screen in front gets the disconnect callback.
		startService(new Intent(this, MyChatService.class));
		TIMManager.getInstance().setConnectionListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TIMManager.getInstance().setConnectionListener(this);// 回到前台的界面接收下线通知
	}

	/********************************** 标题栏和中间内容 */

	protected InputMethodManager mInputMethodManager = null;

	protected LinearLayout layout;
	protected BaseTitlebar titlebar;
	protected FrameLayout content;

	/**
	 * 是否横屏显示
	 * 
	 * @return
	 */
	public boolean isScreenOrientationLandscape() {
		return false;
	}

	/**
	 * 初始化标题栏
	 */
	public BaseTitlebar initTitlebar() {
		return null;
	}

	/**
	 * 初始化中间内容
	 */
	public abstract void initContent();

	/**
	 * 设置主要的内容
	 * 
	 * @param resId
	 */
	public void setContent(int resId) {
		// Inflating with a null parent drops the root view's layout params; setContent(View)
		// replaces them with MATCH_PARENT on both axes.
		View view = LayoutInflater.from(this).inflate(resId, null);
		setContent(view);
	}

	/**
	 * 设置主要的内容
	 * 
	 * @param view
	 */
	public void setContent(View view) {
		if (view != null && content != null) {
			// Views are added, not swapped, so a second call stacks the new view above the first.
			content.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/********************************** 弹起/隐藏软键盘 */

	public void showSoftKeyboard() {
		if (mInputMethodManager != null) {
			// toggleSoftInput hides the keyboard when it is already showing, so this call can
			// close it rather than open it.
			mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void hideSoftKeyboard() {
		// Needs a focused view for its window token; with nothing focused nothing happens.
		if (mInputMethodManager != null && getCurrentFocus() != null) {
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/********************************** Presenter */

	protected P mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created after super.onCreate; onAttachView runs only if initPresenter
		// returned one, which the default does not.
		mPresenter = initPresenter();
		if (mPresenter != null) {
			mPresenter.onCreate(savedInstanceState);
			onAttachView();
		}
	}

	public P initPresenter() {
		return null;
	}

	@Override
	public void showLoading(CharSequence msg) {
		// msg must not be null, since it is converted with toString.
		ShowDialog(msg.toString());
	}

	@Override
	public void dismissLoading() {
		dismissDialog();
	}

	public void onAttachView() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detach comes before destroy, and the field is cleared so nothing reaches the presenter
		// after this.
		if (mPresenter != null) {
			mPresenter.onDetach();
			mPresenter.onDestroy();
			mPresenter = null;
		}
	}

	/********************************** 返回键 */

	/**
	 * 回到系统桌面
	 */
	public void goBackHome() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);
	}

	protected long intervalTime = 0;

	protected void doubleClickExit(long milliseconds, CharSequence message) {
		// With 2000 ms: a press at t=10000 shows the toast and records the time, a press at 11500
		// (1500 ms later) finishes, and one at 12500 would toast again; since intervalTime starts
		// at 0, the first press always toasts.
		if (System.currentTimeMillis() - intervalTime > milliseconds) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			intervalTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/************************************ 连接状态 **/

	@Override
	public void onWifiNeedAuth(String name) {
		
	}

	@Override
	public void onConnected() {
		
	}

	@Override
	public void onDisconnected(final int code, final String desc) {
		// The dialog is built inside runOnUiThread, as dialogs must be shown from the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String title = "下线通知";
				String msg = "";
				// Only code 6208 fills msg; every other code leaves it empty, and then no dialog
				// appears.
				switch (code) {
				case 6208:// 您的账户在别处登录，请修改密码后重新登录！
					msg = "您的账户在别处登录，请修改密码后重新登录！";
					break;
				default:
					break;
				}
				if (!TextUtils.isEmpty(msg)) {
					// Not cancelable: the only way out is the button, which logs out as a conflict
					// and so ends the whole app.
					new AlertDialog.Builder(DuoJiaoActivity.this).setTitle(title)
							.setMessage(msg).setCancelable(false)
							.setNeutralButton("退出", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									logoutChat(true);
								}
							}).show();
				}
			}
		});
	}

	/********************************** 注销 */

	/**
	 * 关闭所有Activity
	 */
	public void exitApp() {
		stopService(new Intent(this, MyChatService.class));
		JPushUtils.getInstance().setAlias("-1");
		// Shared preferences are cleared through both this and mActivity.
		SpUtils.clearData(this);
		SpUtils.clearData(mActivity);
		// Every activity recorded in myApp.list_activities is finished and the list emptied before
		// the process is ended.
		for (Activity act : myApp.list_activities) {
			act.finish();
		}
		myApp.list_activities.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();
		System.exit(0);
	}

	/**
	 * 退出登录
	 */
	public void logoutApp() {
		stopService(new Intent(this, MyChatService.class));
		JPushUtils.getInstance().setAlias("-1");
		SpUtils.clearData(mActivity);
		AtyUtils.showShort(mActivity, "退出成功", false);
		// RESULT_OK with an empty intent goes back to the activity that started this one.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	/**
	 * 聊天服务退出
	 * 
	 * @param isConflict
	 */
	public void logoutChat(final boolean isConflict) {
		// The progress dialog is dismissed in both callbacks, on the UI thread.
		ShowDialog("正在退出..");
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						if (isConflict) {
							exitApp();
						} else {
							logoutApp();
						}
					}
				});
			}

			@Override
			public void onError(final int errCode, final String errMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						// On a conflict the app exits even if the IM logout fails; a normal logout
						// that fails only shows a toast and stays on this screen.
						if (isConflict) {
							exitApp();
						} else {
							AtyUtils.showShort(DuoJiaoActivity.this, "退出失败，请稍后再试!", false);
						}
					}
				});
			}
		});
	}
}
