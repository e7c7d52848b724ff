package cn.melvirio.duojiaoplatform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import an.melvirio.appoaframework.utils.MD5;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.UserInfoLogin;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.runtimepermissions.PermissionsManager;
import cn.melvirio.duojiaoplatform.runtimepermissions.PermissionsResultAction;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.user.activity.CustomerServiceCenterActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

/** 框架与核心的规则：token的MD5、用户数据的保存与登录状态、空地址请求、运行时权限、标题栏返回 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void md5GivesTheKnownLowerCaseDigestOfUtf8() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.GetMD5Code(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.GetMD5Code("abc"));
		assertEquals("7c11ab89c65623c66c849081ccff15b0", MD5.GetMD5Code("多娇"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.GetMD5Code2("abc"));
	}

	@Test
	public void spUtilsKeepsEachTypeAndNullRemoves() {
		Context c = AppTestSupport.app();
		SpUtils.putData(c, "s", "多娇");
		SpUtils.putData(c, "i", 3);
		SpUtils.putData(c, "b", true);
		assertEquals("多娇", SpUtils.getData(c, "s", ""));
		assertEquals(3, SpUtils.getData(c, "i", 0));
		assertEquals(true, SpUtils.getData(c, "b", false));
		assertEquals(7, SpUtils.getData(c, "missing", 7));
		SpUtils.putData(c, "s", null);
		assertNull(SpUtils.getData(c, "s", null));
	}

	@Test
	public void loginStateAndUserIdFollowWhatLoginSavesAndLogoutClears() {
		UserInfoLogin.DataBean user = new UserInfoLogin.DataBean();
		user.id = 5;
		user.hx_username = "DJ_5";
		user.hx_password = "pw";
		user.saveUserInfoData(AppTestSupport.app());
		// 用户已保存，聊天登录成功前还不算登录
		assertEquals("5", API.getUserId());
		assertEquals("5", DuoJiaoApp.mID);
		assertFalse(API.isLogin());
		SpUtils.putData(AppTestSupport.app(), "is_login", true);// LoginActivity在聊天登录成功后写
		SpUtils.putData(AppTestSupport.app(), "is_login_chat", true);
		assertTrue(API.isLogin());
		assertTrue(API.isLoginChat());

		SpUtils.clearData(AppTestSupport.app());
		assertEquals("", DuoJiaoApp.mID);
		assertFalse(API.isLoginChat());
	}

	@Test
	public void requestWithoutUrlEndsInTheErrorListener() {
		final List<String> got = new ArrayList<String>();
		ZmNetUtils.request(new ZmStringRequest(null, new HashMap<String, String>(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				got.add("ok");
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				got.add("error");
			}
		}));
		app.awaitReplies();
		assertEquals("[error]", got.toString());
		assertEquals(0, app.server().calls().size());
	}

	/** 记下权限结果的回调 */
	static class Action extends PermissionsResultAction {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onGranted() {
			calls.add("granted");
		}

		@Override
		public void onDenied(String permission) {
			calls.add("denied " + permission);
		}
	}

	@Test
	public void aDenialEndsTheRequestOnceAndAllGrantedCallsOnGranted() {
		Activity a = Robolectric.setupActivity(Activity.class);
		String[] perms = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
		int ok = PackageManager.PERMISSION_GRANTED;
		int no = PackageManager.PERMISSION_DENIED;
		Action denied = new Action();
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(a, perms, denied);
		assertEquals(2, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
		PermissionsManager.getInstance().notifyPermissionsChange(perms, new int[] { ok, no });
		PermissionsManager.getInstance().notifyPermissionsChange(perms, new int[] { no, no });
		assertEquals("[denied android.permission.RECORD_AUDIO]", denied.calls.toString());

		Action granted = new Action();
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(a, perms, granted);
		PermissionsManager.getInstance().notifyPermissionsChange(new String[] { perms[0] }, new int[] { ok });
		assertEquals("[]", granted.calls.toString());// 还差一个
		PermissionsManager.getInstance().notifyPermissionsChange(new String[] { perms[1] }, new int[] { ok });
		assertEquals("[granted]", granted.calls.toString());

		// 已授予的不再请求，直接onGranted
		shadowOf((Application) AppTestSupport.app()).grantPermissions(perms);
		Action already = new Action();
		Object asked = shadowOf(a).getLastRequestedPermission();
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(a, perms, already);
		assertSame(asked, shadowOf(a).getLastRequestedPermission());
		assertEquals("[granted]", already.calls.toString());
	}

	@Test
	public void titlebarBackFinishesItsActivity() {
		CustomerServiceCenterActivity a = Robolectric.buildActivity(CustomerServiceCenterActivity.class, new Intent())
				.setup().get();
		DefaultTitlebar bar = find(a.getWindow().getDecorView());
		assertEquals("客服中心", bar.tv_title.getText().toString());
		assertFalse(a.isFinishing());
		bar.iv_back.performClick();
		assertTrue(a.isFinishing());
	}

	private static DefaultTitlebar find(View v) {
		return AppTestSupport.first(v, DefaultTitlebar.class);
	}
}
