package cn.melvirio.duojiaoplatform.sixth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.ShippingAddress;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.AddShippingAddressActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.ShippingAddressActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.activity.UserInfoActivity6;

/** 收货地址：列表、设为默认、删除；新增/编辑（带检查）；下单时选地址 */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String LIST = "{\"code\":200,\"data\":[{\"id\":8,\"name\":\"张三\",\"mobile\":\"13800000000\",\"area\":\"山西平遥\",\"address\":\"南大街1号\",\"is_default\":1},"
			+ "{\"id\":9,\"name\":\"李四\",\"mobile\":\"13900000000\",\"area\":\"山西太谷\",\"address\":\"北街2号\",\"is_default\":0}]}";

	private ActivityController<ShippingAddressActivity> open(Intent intent) {
		AppTestSupport.login("7");
		app.reply("sh_Address_List", LIST);
		ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup();
		app.awaitReplies();
		return c;
	}

	private Activity fromUserCentre() {
		AppTestSupport.login("7");
		Activity center = Robolectric.buildActivity(UserInfoActivity6.class).setup().get();
		center.findViewById(R.id.tv_user_info_address).performClick();
		return open(shadowOf(center).getNextStartedActivity()).get();
	}

	static ListView list(View v) {
		return AppTestSupport.first(v, ListView.class);
	}

	/** 第 n 个地址的行（列表头占第 0 位） */
	static View row(Activity a, int n) {
		ListView lv = list(a.findViewById(R.id.fl_fragment));
		return lv.getChildAt(n + 1 - lv.getFirstVisiblePosition());
	}

	@Test
	public void listSetDefaultAndDelete() {
		Activity a = fromUserCentre();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("山西平遥南大街1号"));
		assertTrue(texts.contains("李四"));
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.iv_address_default).getVisibility());

		// 点李四：设为默认地址
		app.reply("sh_Address_ByUpdate", "{\"code\":200,\"message\":\"设置成功\"}");
		ListView lv = list(a.findViewById(R.id.fl_fragment));
		lv.performItemClick(row(a, 1), 2, 2);
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("sh_Address_ByUpdate");
		assertEquals("9", sent.get("address_id"));
		assertEquals("李四", sent.get("name"));
		assertEquals("1", sent.get("is_default"));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// 管理：未选择就删除，再选张三删除
		SixthOrdersTest.click(a, "管理");
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_shipping_address_del).getVisibility());
		a.findViewById(R.id.tv_shipping_address_del).performClick();
		assertEquals("请选择要删除的地址", ShadowToast.getTextOfLatestToast());
		row(a, 0).findViewById(R.id.iv_address_selected).performClick();
		app.reply("sh_Address_Del", "{\"code\":200,\"message\":\"删除成功\"}");
		a.findViewById(R.id.tv_shipping_address_del).performClick();
		assertTrue(AppTestSupport.texts(a).contains("确定要删除所选地址吗？"));
		SixthOrdersTest.click(a, "确定");
		app.awaitReplies();
		assertEquals("8", app.lastRequest("sh_Address_Del").get("address_ids"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addWithChecksThenListRefreshes() {
		Activity list = fromUserCentre();
		// 地区选择框随界面一起读取省市县（替身对每一级都给同一个回答）
		app.reply("Common15_GetCommonCityList", "{\"code\":200,\"data\":[{\"ID\":5,\"RegionName\":\"平遥\"}]}");
		list.findViewById(R.id.tv_shipping_address_add).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(AddShippingAddressActivity.class, intent).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(a).contains("添加收货地址"));
		View save = a.findViewById(R.id.tv_shipping_address_save);
		save.performClick();
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_shipping_name)).setText("王五");
		((EditText) a.findViewById(R.id.et_shipping_phone)).setText("1380000");
		save.performClick();
		assertEquals("请输入正确的收货手机号，以便配送员联系您", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_shipping_phone)).setText("13700000000");
		save.performClick();
		assertEquals("请点击选择地址", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.tv_shipping_address).performClick();
		SixthOrdersTest.click(a, "确定");
		save.performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et_shipping_address_details)).setText("西街3号");
		app.reply("sh_Address_ByUpdate", "{\"code\":200,\"message\":\"添加成功\"}");
		save.performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("sh_Address_ByUpdate");
		assertEquals("", sent.get("address_id"));
		assertEquals("王五", sent.get("name"));
		assertEquals("13700000000", sent.get("mobile"));
		assertEquals("平遥平遥平遥", sent.get("area"));
		assertEquals("西街3号", sent.get("address"));
		assertTrue(a.isFinishing());

		int lists = count("sh_Address_List");
		shadowOf(list).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		app.awaitReplies();
		assertEquals(lists + 1, count("sh_Address_List"));
	}

	@Test
	public void editPrefilledAndPickForAnOrder() {
		Activity list = fromUserCentre();
		row(list, 1).findViewById(R.id.ll_address_edit).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(AddShippingAddressActivity.class, intent).setup().get();
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("编辑收货地址"));
		assertTrue(texts.contains("山西太谷"));
		((EditText) a.findViewById(R.id.et_shipping_address_details)).setText("北街20号");
		app.reply("sh_Address_ByUpdate", "{\"code\":200,\"message\":\"修改成功\"}");
		a.findViewById(R.id.tv_shipping_address_save).performClick();
		app.awaitReplies();
		assertEquals("9", app.lastRequest("sh_Address_ByUpdate").get("address_id"));
		assertEquals("北街20号", app.lastRequest("sh_Address_ByUpdate").get("address"));
		assertTrue(a.isFinishing());

		// 下单时选地址：点一行就带着地址返回
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class).putExtra("isReturn", true);
		Activity p = open(pick).get();
		assertTrue(!AppTestSupport.texts(p).contains("管理"));
		list(p.findViewById(R.id.fl_fragment)).performItemClick(row(p, 1), 2, 2);
		assertTrue(p.isFinishing());
		ShippingAddress.DataBean chosen = (ShippingAddress.DataBean) shadowOf(p).getResultIntent().getSerializableExtra("address");
		assertEquals(9, chosen.id);
	}

	private int count(String method) {
		int n = 0;
		for (cn.melvirio.duojiaoplatform.server.StubServer.Call c : app.server().calls()) {
			n += method.equals(c.method) ? 1 : 0;
		}
		return n;
	}
}
