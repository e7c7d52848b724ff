package cn.melvirio.duojiaoplatform.fifth.merchant;

import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.answer;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.click;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.png;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.ApplyForBussActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.ComitBusInfoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GetProvinceActivity;

/** 申请成为商家：第一步填店铺门头、名称、地区、地址、介绍；第二步填联系人、证件照片（企业另填企业名称、对公帐号） */
@RunWith(RobolectricTestRunner.class)
public class MerchantApplyTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	/** 第一步交给第二步的店铺资料 */
	static Intent step2(int buss) {
		return new Intent().putExtra("shop_city", "12").putExtra("shop_area", "120").putExtra("shop_town", "沙子口街道")
				.putExtra("shop_address", "海尔路1号").putExtra("shop_info", "自家果园").putExtra("storename", "果园小铺")
				.putExtra("imgpath", png("door.png").getAbsolutePath()).putExtra("buss", buss).putExtra("type", 1);
	}

	/** 点照片，选“从相册选择”，相册回一张图 */
	static void photo(ComitBusInfoActivity a, int id, String name) {
		click(a, id);
		click(a, "从相册选择");
		assertEquals(Intent.ACTION_PICK, answer(a, new Intent().setData(Uri.fromFile(png(name)))).getAction());
	}

	@Test
	public void step1CarriesTheShopToStep2() {
		ApplyForBussActivity a = Robolectric.buildActivity(ApplyForBussActivity.class,
				new Intent().putExtra("type", 1).putExtra("buss", 2)).setup().get();
		click(a, "下一步");
		assertEquals("请上传商家门头", ShadowToast.getTextOfLatestToast());
		click(a, R.id.iv_storeimg);
		click(a, "从相册选择");
		answer(a, new Intent().setData(Uri.fromFile(png("door.png"))));
		type(a, R.id.et_store_name, "果园小铺");
		click(a, "下一步");
		assertEquals("请选择市县", ShadowToast.getTextOfLatestToast());

		// 市县：地区选择页（isReturn）回城市和区县
		click(a, R.id.tv_store_city);
		Intent area = new Intent().putExtra("shop_city", "12").putExtra("shop_city_name", "青岛市")
				.putExtra("shop_area", "120").putExtra("shop_area_name", "崂山区");
		Intent asked = answer(a, area);
		assertEquals(GetProvinceActivity.class.getName(), asked.getComponent().getClassName());
		assertTrue(asked.getBooleanExtra("isReturn", false));
		assertEquals("青岛市崂山区", MerchantTests.text(a, R.id.tv_store_city));
		type(a, R.id.et_store_address2, "沙子口街道");
		type(a, R.id.et_store_address, "海尔路1号");
		click(a, "下一步");
		assertEquals("请输入店铺介绍内容", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_store_content, "自家果园");
		click(a, "下一步");
		Intent step2 = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ComitBusInfoActivity.class.getName(), step2.getComponent().getClassName());
		assertEquals("果园小铺", step2.getStringExtra("storename"));
		assertEquals("12", step2.getStringExtra("shop_city"));
		assertEquals("120", step2.getStringExtra("shop_area"));
		assertEquals("沙子口街道", step2.getStringExtra("shop_town"));
		assertEquals(2, step2.getIntExtra("buss", 0));
		assertTrue(new File(step2.getStringExtra("imgpath")).length() > 0);

		// 第二步提交成功（47）：第一步也关闭，“我的”页收到 OK
		shadowOf(a).receiveResult(step2, 47, new Intent());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void rejectedMerchantReappliesWithTheFormFilled() throws Exception {
		Files.copy(png("door.png").toPath(), new File(app.data(), "door.png").toPath());
		app.reply("Shop_Info", "{code:200,data:{info:[{name:'果园小铺',avatar:'http://img.duojiao.example/door.png',city_id:12,"
				+ "city_name:'青岛市',area_id:120,area_name:'崂山区',town:'沙子口街道',address:'海尔路1号',infor:'自家果园'}]}}");
		ApplyForBussActivity a = Robolectric.buildActivity(ApplyForBussActivity.class,
				new Intent().putExtra("type", 2).putExtra("buss", 1)).setup().get();
		app.awaitReplies();
		assertEquals("果园小铺", MerchantTests.text(a, R.id.et_store_name));
		assertEquals("青岛市崂山区", MerchantTests.text(a, R.id.tv_store_city));
		click(a, "下一步");
		Intent step2 = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(2, step2.getIntExtra("type", 0));
		assertEquals("120", step2.getStringExtra("shop_area"));
		assertEquals("自家果园", step2.getStringExtra("shop_info"));
	}

	@Test
	public void companyAppliesWithLicenceAndPublicAccount() {
		ComitBusInfoActivity a = Robolectric.buildActivity(ComitBusInfoActivity.class, step2(2)).setup().get();
		assertTrue(AppTestSupport.texts(a).contains("请输入企业名称"));
		click(a, "提交申请");
		assertEquals("请选择您的联系方式", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_contact, "13800000000");
		click(a, "提交申请");
		assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_bussname, "果园农业有限公司");
		type(a, R.id.et_tname, "张三");
		photo(a, R.id.ic_idcardposi, "id1.png");
		click(a, "提交申请");
		assertEquals("请上传一张身份证背面照片", ShadowToast.getTextOfLatestToast());
		photo(a, R.id.ic_idcardnege, "id2.png");
		click(a, "提交申请");
		assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
		photo(a, R.id.ic_drivercard, "licence.png");
		click(a, "提交申请");
		assertEquals("请填写您的对公帐号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tv_publicamount, "3702000011112222");
		type(a, R.id.tv_bankname, "工商银行青岛分行");

		app.reply("Shop_Update", "{code:200,message:'申请已提交，请等待审核'}");
		click(a, "提交申请");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Shop_Update");
		assertEquals("果园小铺", sent.get("shop_name"));
		assertEquals("张三", sent.get("shop_linkMan"));
		assertEquals("13800000000", sent.get("shop_mobile"));
		assertEquals("120", sent.get("shop_area"));
		assertEquals("沙子口街道", sent.get("shop_town"));
		assertEquals("果园农业有限公司", sent.get("company"));
		assertEquals("2", sent.get("ct_type"));
		assertEquals("1", sent.get("type"));
		assertEquals("3702000011112222", sent.get("Account_No"));
		assertTrue(sent.get("shop_img").length() > 20);
		assertTrue(sent.get("License_Img").length() > 20);
		assertEquals("", sent.get("IdCard_Hand"));
		assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(47, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void personNeedsAPhotoHoldingTheIdCard() {
		ComitBusInfoActivity a = Robolectric.buildActivity(ComitBusInfoActivity.class, step2(1)).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.ll_buss).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_publicinfos).getVisibility());
		assertTrue(AppTestSupport.texts(a).contains("手持身份证"));
		type(a, R.id.tv_contact, "13800000000");
		type(a, R.id.et_tname, "张三");
		photo(a, R.id.ic_idcardposi, "id1.png");
		photo(a, R.id.ic_idcardnege, "id2.png");
		click(a, "提交申请");
		assertEquals("请上传一张手持身份证照片", ShadowToast.getTextOfLatestToast());
		photo(a, R.id.ic_drivercard, "hand.png");

		app.reply("Shop_Update", "{code:201,message:'您已提交过申请'}");
		click(a, "提交申请");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Shop_Update");
		assertEquals("1", sent.get("ct_type"));
		assertTrue(sent.get("IdCard_Hand").length() > 20);
		assertEquals("", sent.get("License_Img"));
		assertEquals("您已提交过申请", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}
}
