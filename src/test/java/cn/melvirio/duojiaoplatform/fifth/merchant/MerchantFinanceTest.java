package cn.melvirio.duojiaoplatform.fifth.merchant;

import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.click;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.list;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.next;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.pick;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.returnResult;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.text;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.AllBankListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.BindBankCardInfo;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.OrderSearchAcitvity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopAmountManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopBankListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.WithDrawActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.WithDrawStateActivity;

/** 财务管理：余额、账单、提现到选的银行卡、提现记录、绑定银行卡 */
@RunWith(RobolectricTestRunner.class)
public class MerchantFinanceTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	static final String CARD1 = "{id:81,bank_id:1,bankName:'工商银行',bank_name:'张三',bank_no:'6222000011112222',bankInfo:'工商银行 尾号222'}";
	static final String CARD2 = "{id:82,bank_id:2,bankName:'农业银行',bank_name:'张三',bank_no:'6228000033334444',bankInfo:'农业银行 尾号444'}";

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		app.reply("Shop_Finance", "{code:200,data:[{shop_name:'果园小铺',amount:'320.5',total_amount:'1280'}]}");
	}

	ShopAmountManaActivity finance() {
		ShopAmountManaActivity a = Robolectric.buildActivity(ShopAmountManaActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		return a;
	}

	@Test
	public void withdrawToAChosenCard() {
		ShopAmountManaActivity a = finance();
		assertEquals("320.50", text(a, R.id.tv_shop_amount));
		assertEquals("1280.00", text(a, R.id.tv_shop_total_amount));

		app.reply("Shop_BankList", "{code:200,data:[" + CARD1 + "]}");
		click(a, "提现");
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Shop_BankList").get("page_size"));
		WithDrawActivity w = next(a, WithDrawActivity.class);
		assertEquals("工商银行-储蓄卡", text(w, R.id.tv_bank_name));
		assertEquals("可提现金额：¥ 320.50", text(w, R.id.tv_bank_amount));

		click(w, "确认提现");
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		type(w, R.id.et_bank_amount, "0");
		click(w, "确认提现");
		assertEquals("提现金额需大于0元", ShadowToast.getTextOfLatestToast());
		type(w, R.id.et_bank_amount, ".");
		click(w, "确认提现");
		assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
		type(w, R.id.et_bank_amount, "500");
		click(w, "确认提现");
		assertEquals("提现金额不可大于可提现金额！", ShadowToast.getTextOfLatestToast());

		// 换一张卡：我的银行卡
		app.reply("Shop_BankList", "{code:200,data:[" + CARD1 + "," + CARD2 + "]}");
		click(w, R.id.ll_bank_name);
		ShopBankListActivity cards = next(w, ShopBankListActivity.class);
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(cards).contains("农业银行 尾号444"));
		pick(list(cards.findViewById(R.id.fl_fragment)), 1);
		returnResult(w, cards);
		assertEquals("农业银行-储蓄卡", text(w, R.id.tv_bank_name));

		app.reply("Shop_Withdraw", "{code:200,message:'提现申请已提交'}");
		type(w, R.id.et_bank_amount, "100");
		click(w, "确认提现");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Shop_Withdraw");
		assertEquals("82", sent.get("userBank_id"));
		assertEquals("100.00", sent.get("amount"));
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
	}

	@Test
	public void statementAndWithdrawalRecords() {
		ShopAmountManaActivity a = finance();
		app.reply("Shop_FinanceList", "{code:200,data:[{type:1,goods_title:'红富士苹果',money:25,add_time:'2024-03-01 10:00'},"
				+ "{type:2,remark:'提现到工商银行',money:50,add_time:'2024-03-02 09:00'}]}");
		click(a, "订单明细");
		OrderSearchAcitvity s = next(a, OrderSearchAcitvity.class);
		app.awaitReplies();
		List<String> texts = AppTestSupport.texts(s);
		assertTrue(texts.toString(), texts.contains("+25.00") && texts.contains("-50.00") && texts.contains("2024-03-02 09:00"));

		app.reply("Shop_WithdrawList", "{code:200,data:[{status:0,money:50,bankInfo:'工商银行 尾号222',add_time:'2024-03-02'}]}");
		click(a, "正在提现");
		WithDrawStateActivity ing = next(a, WithDrawStateActivity.class);
		app.awaitReplies();
		assertEquals("0", app.lastRequest("Shop_WithdrawList").get("type"));
		assertTrue(AppTestSupport.texts(ing).contains("提现中"));
		assertTrue(AppTestSupport.texts(ing).contains("提现-工商银行 尾号222银行卡"));

		app.reply("Shop_WithdrawList", "{code:201,message:'暂无'}");
		click(a, "已提现");
		next(a, WithDrawStateActivity.class);
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Shop_WithdrawList").get("type"));
		assertEquals("暂无任何记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutACardTheMerchantBindsOne() {
		ShopAmountManaActivity a = finance();
		app.reply("Shop_BankList", "{code:201,message:'暂无'}");
		click(a, "提现");
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(a).contains("您当前还没有绑定银行卡"));
		click(a, "绑定");
		BindBankCardInfo b = next(a, BindBankCardInfo.class);
		assertEquals("绑定银行卡", text(b, R.id.tv_title));

		click(b, "提交");
		assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
		app.reply("Bank_List", "{code:200,data:[{id:1,bank_name:'工商银行',bank_img:''},{id:3,bank_name:'建设银行',bank_img:''}]}");
		click(b, R.id.ll_selectbank);
		AllBankListActivity banks = next(b, AllBankListActivity.class);
		app.awaitReplies();
		pick(list(banks.findViewById(R.id.fl_fragment)), 1);
		returnResult(b, banks);
		assertEquals("建设银行", text(b, R.id.tv_bankname));

		type(b, R.id.et_bankername, "张三");
		type(b, R.id.et_banknum, "6227000055556666");
		type(b, R.id.et_banknum2, "6227000055556667");
		click(b, "提交");
		assertEquals("两次输入的卡号不一致", ShadowToast.getTextOfLatestToast());
		type(b, R.id.et_banknum, "62270000");
		type(b, R.id.et_banknum2, "62270000");
		click(b, "提交");
		assertEquals("请输入正确的储蓄卡号", ShadowToast.getTextOfLatestToast());

		app.reply("Shop_BankUpdate", "{code:200,message:'绑定成功'}");
		type(b, R.id.et_banknum, "6227000055556666");
		type(b, R.id.et_banknum2, "6227000055556666");
		click(b, "提交");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Shop_BankUpdate");
		assertEquals("3", sent.get("bank_id"));
		assertEquals("张三", sent.get("bank_name"));
		assertEquals("6227000055556666", sent.get("bank_no"));
		assertEquals("1", sent.get("type"));
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
	}
}
