package cn.melvirio.duojiaoplatform.fifth.merchant;

import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.answer;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.click;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.next;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.png;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.returnResult;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.row;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.text;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.type;
import static cn.melvirio.duojiaoplatform.fifth.merchant.MerchantTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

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
import java.util.concurrent.Callable;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.testing.DeviceRows;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.AddMyGoodsActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ChooseGoodsCategoryActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.LocalVideoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.MyShopGoodsList;
import io.valuesfeng.picker.widget.PhotoPickerGridView;

/** 商家商品：列表，添加商品（分类、展示图、轮播图、详情图、本地视频） */
@RunWith(RobolectricTestRunner.class)
public class MerchantGoodsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	File video;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.login("7");
		video = new File(AppTestSupport.app().getCacheDir(), "apple.mp4");
		Files.write(video.toPath(), new byte[] { 1, 2, 3, 4 });
		// 设备的视频库：_id, title, _display_name, _data, duration(ms), _size
		DeviceRows.serve("media", new String[] { "_id", "title", "_display_name", "_data", "duration", "_size" },
				new Object[] { 1L, "apple", "apple.mp4", video.getAbsolutePath(), 30000L, 4L },
				new Object[] { 2L, "long", "long.mp4", "/sdcard/long.mp4", 90000L, 4L },// 超过 60 秒
				new Object[] { 3L, "big", "big.mp4", "/sdcard/big.mp4", 30000L, 20000000L });// 超过 10M
	}

	/** 点选图格子里的“添加”格，系统选图回一张图 */
	static void addPhoto(AddMyGoodsActivity a, final PhotoPickerGridView grid, String name) {
		((ViewGroup) grid.getAdapter().getView(grid.getPhotoSize(), null, grid)).getChildAt(0).performClick();
		answer(a, new Intent().setData(Uri.fromFile(png(name))));
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.isBase64Complete();
			}
		});
	}

	@Test
	public void addGoodsWithCategoryPhotosAndVideo() throws Exception {
		app.reply("Shop_GoodsList", "{code:200,data:[{id:5,img_src:'',oprice:15,price:12.5,title:'红富士苹果'}]}");
		MyShopGoodsList list = Robolectric.buildActivity(MyShopGoodsList.class, new Intent()).setup().get();
		app.awaitReplies();
		assertTrue(AppTestSupport.texts(list).contains("红富士苹果"));
		click(list, "添加");
		AddMyGoodsActivity a = next(list, AddMyGoodsActivity.class);

		click(a, "保存");
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_goods_title, "烟台苹果");
		type(a, R.id.et_goods_price, "9.9");
		type(a, R.id.et_goods_oprice, "12");

		// 商品分类：在分类页里选第三级
		app.reply("Category_List", "{code:200,data:[{id:'1',title:'水果',obj:[{id:'11',title:'苹果',obj:[{id:'301',title:'红富士',img:''}]}]}]}");
		click(a, R.id.ll_goods_category);
		ChooseGoodsCategoryActivity c = next(a, ChooseGoodsCategoryActivity.class);
		app.awaitReplies();
		GridView cate3 = (GridView) row((ListView) c.findViewById(R.id.lv_goodslist), 0).findViewById(R.id.gv_catelist);
		cate3.getAdapter().getView(0, null, cate3).performClick();
		returnResult(a, c);
		assertEquals("红富士", text(a, R.id.tv_goods_category));
		type(a, R.id.et_goods_num, "100");
		click(a, "保存");
		assertEquals("请上传展示图片", ShadowToast.getTextOfLatestToast());

		// 展示图：相册
		click(a, R.id.iv_goods_logo_add);
		click(a, "从相册选择");
		answer(a, new Intent().setData(Uri.fromFile(png("logo.png"))));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_goods_logo_del).getVisibility());
		click(a, "保存");
		assertEquals("请上传轮播图片", ShadowToast.getTextOfLatestToast());
		addPhoto(a, (PhotoPickerGridView) a.findViewById(R.id.mPhotoPickerGridView1), "banner.png");
		addPhoto(a, (PhotoPickerGridView) a.findViewById(R.id.mPhotoPickerGridView2), "info.png");

		// 本地视频：只列出 60 秒、10M 以内的
		click(a, R.id.iv_goods_video_add);
		final LocalVideoActivity v = next(a, LocalVideoActivity.class);
		assertEquals(60, v.getIntent().getIntExtra("seconds", 0));
		final GridView videos = MerchantTests.grid(v);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return videos.getAdapter() != null;
			}
		});
		assertEquals(1, videos.getAdapter().getCount());
		videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
		assertEquals(video.getAbsolutePath(), shadowOf(v).getResultIntent().getStringExtra("video_path"));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(v).getResultIntent());
		type(a, R.id.et_goods_params, "产地：烟台");
		click(a, "保存");// 视频转 Base64 在后台线程，转完才能保存
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_goods_video_del).getVisibility());
		assertEquals("正在转换视频", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		app.reply("Shop_AddGoods", "{code:200,message:'添加成功'}");
		click(a, "保存");
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Shop_AddGoods");
		assertEquals("烟台苹果", sent.get("goods_name"));
		assertEquals("9.9", sent.get("goods_price"));
		assertEquals("12", sent.get("goods_oldPrice"));
		assertEquals("301", sent.get("goods_category"));
		assertEquals("100", sent.get("goods_stock"));
		assertEquals("产地：烟台", sent.get("goods_param"));
		assertTrue(sent.get("goods_img").length() > 20);
		assertTrue(sent.get("goods_banner").length() > 20);
		assertTrue(sent.get("goods_info").length() > 20);
		assertEquals(Base64.encodeToString(new byte[] { 1, 2, 3, 4 }, Base64.DEFAULT), sent.get("video_src"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		// 回到列表：从第一页重新取
		app.reply("Shop_GoodsList", "{code:200,data:[{id:6,img_src:'',oprice:12,price:9.9,title:'烟台苹果'},"
				+ "{id:5,img_src:'',oprice:15,price:12.5,title:'红富士苹果'}]}");
		returnResult(list, a);
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Shop_GoodsList").get("page_index"));
		assertTrue(AppTestSupport.texts(list).contains("烟台苹果"));
	}

	@Test
	public void noGoodsYet() {
		app.reply("Shop_GoodsList", "{code:200,data:[]}");
		MyShopGoodsList list = Robolectric.buildActivity(MyShopGoodsList.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("暂无任何商品", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_cartnone).getVisibility());
	}
}
