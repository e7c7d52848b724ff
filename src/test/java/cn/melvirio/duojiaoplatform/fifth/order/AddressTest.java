package cn.melvirio.duojiaoplatform.fifth.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.MyAddressList;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.AddMyAddressActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyAddressManaActivity;

/** 收货地址：列表、设为默认、删除、编辑和添加（姓名、手机号、地区、详细地址的检查） */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String ADDRESSES = "{code:200,data:[{id:8,name:'张三',mobile:'13800000000',sheng:'山西',shi:'晋中',xian:'平遥',address:'南大街1号',postcode:'031100',is_default:1},"
			+ "{id:9,name:'李四',mobile:'13900000000',sheng:'山西',shi:'晋中',xian:'太谷',address:'北街2号',postcode:'030800',is_default:0}]}";

	/** “我的”里的收货地址（FifthFragment4 不带参数打开；下单页带 isReturn） */
	private Activity open(boolean isReturn) {
		AppTestSupport.login("7");
		app.reply("Address_List", ADDRESSES);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyAddressManaActivity.class);
		if (isReturn) {
			i.putExtra("isReturn", true);
		}
		Activity a = Robolectric.buildActivity(MyAddressManaActivity.class, i).setup().get();
		app.awaitReplies();
		return a;
	}

	private static ListView list(Activity a) {
		return OrderTests.list(a.findViewById(R.id.fl_fragment));
	}

	@Test
	public void listSetDefaultDeleteAndEdit() {
		Activity a = open(false);
		List<String> texts = AppTestSupport.texts(a);
		assertTrue(texts.toString(), texts.contains("张三"));
		assertTrue(texts.contains("138****0000"));
		assertTrue(texts.contains("山西晋中太谷北街2号"));

		// 李四设为默认：确认后发地址 id，列表重读
		int lists = OrderTests.count(app, "Address_List");
		app.reply("Address_SetDefault", "{code:200,message:'设置成功'}");
		OrderTests.row(list(a), 1).findViewById(R.id.tv_address_default).performClick();
		assertTrue(AppTestSupport.texts(a).contains("确定设置该地址为默认地址吗？"));
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("9", app.lastRequest("Address_SetDefault").get("address_id"));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(lists + 1, OrderTests.count(app, "Address_List"));

		// 删除张三
		app.reply("Address_Del", "{code:200,message:'删除成功'}");
		OrderTests.row(list(a), 0).findViewById(R.id.tv_address_delete).performClick();
		assertTrue(AppTestSupport.texts(a).contains("确定删除该地址吗？"));
		OrderTests.click(a, "确定");
		app.awaitReplies();
		assertEquals("8", app.lastRequest("Address_Del").get("address_ids"));

		// 编辑李四：表单带出原值，保存发同一个 id
		OrderTests.row(list(a), 1).findViewById(R.id.tv_address_edit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		Activity e = Robolectric.buildActivity(AddMyAddressActivity.class, edit).setup().get();
		texts = AppTestSupport.texts(e);
		assertTrue(texts.toString(), texts.contains("编辑收货地址"));
		assertTrue(texts.contains("山西晋中太谷"));
		((EditText) e.findViewById(R.id.et_address_info)).setText("北街20号");
		app.reply("Address_ByUpdate", "{code:200,message:'修改成功'}");
		e.findViewById(R.id.tv_save_address).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Address_ByUpdate");
		assertEquals("9", sent.get("address_id"));
		assertEquals("北街20号", sent.get("address"));
		assertEquals("太谷", sent.get("xian"));
		assertTrue(e.isFinishing());
		lists = OrderTests.count(app, "Address_List");
		shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		app.awaitReplies();
		assertEquals(lists + 1, OrderTests.count(app, "Address_List"));
	}

	@Test
	public void addChecksNamePhoneAreaDetail() {
		Activity a = open(false);
		app.reply("Common15_GetCommonCityList", "{code:200,data:[{ID:5,RegionName:'平遥'}]}");
		a.findViewById(R.id.tv_add_address).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		Activity e = Robolectric.buildActivity(AddMyAddressActivity.class, add).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(e).contains("添加收货地址"));
		android.view.View save = e.findViewById(R.id.tv_save_address);
		save.performClick();
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_address_name)).setText("王五");
		save.performClick();
		assertEquals("请输入您的电话", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_address_phone)).setText("1380000");
		save.performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_address_phone)).setText("13700000000");
		save.performClick();
		assertEquals("请选择省、市、区", ShadowToast.getTextOfLatestToast());
		e.findViewById(R.id.tv_address_area).performClick();
		OrderTests.click(e, "确定");
		save.performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_address_info)).setText("西街3号");
		save.performClick();
		assertEquals("请输入您的邮编", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.et_address_code)).setText("031100");
		app.reply("Address_ByUpdate", "{code:200,message:'添加成功'}");
		save.performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Address_ByUpdate");
		assertEquals("", sent.get("address_id"));
		assertEquals("王五", sent.get("name"));
		assertEquals("13700000000", sent.get("mobile"));
		assertEquals("平遥平遥平遥", sent.get("sheng") + sent.get("shi") + sent.get("xian"));
		assertEquals("西街3号", sent.get("address"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
	}

	@Test
	public void pickModeReturnsTheTappedAddress() {
		Activity a = open(true);
		ListView lv = list(a);
		assertEquals(android.view.View.GONE, OrderTests.row(lv, 0).findViewById(R.id.ll_edit_address).getVisibility());
		lv.performItemClick(OrderTests.row(lv, 1), 2, 0);
		assertTrue(a.isFinishing());
		MyAddressList.DataBean picked = (MyAddressList.DataBean) shadowOf(a).getResultIntent().getSerializableExtra("address");
		assertEquals(9, picked.id);
	}
}
