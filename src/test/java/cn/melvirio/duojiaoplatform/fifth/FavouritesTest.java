package cn.melvirio.duojiaoplatform.fifth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyTrackListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.CollectShopListFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.MyTrackListFragment;

/** 我的收藏（商品、店铺）和浏览足迹 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
	}

	static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
		}
		throw new AssertionError("no " + c.getSimpleName());
	}

	@Test
	public void favouriteGoodsAndShops() {
		app.reply("Collection_List", "{code:200,data:[{id:1,goods_id:5,goods_title:'红富士苹果',goods_price:12.5,goods_ct:'果园小铺',goods_img:''}]}");
		UserCollectionActivity a = Robolectric.buildActivity(UserCollectionActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		app.awaitReplies();
		assertEquals("1", app.lastRequest("Collection_List").get("type"));
		assertTrue(AppTestSupport.texts(a).contains("红富士苹果"));
		AdapterView<?> goods = (AdapterView<?>) a.findViewById(android.R.id.list);
		goods.performItemClick(null, 1, 0);// 第 0 行是下拉刷新头
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("id"));

		// 店铺标签
		app.reply("Collection_List", "{code:200,data:[{id:2,goods_id:9,shop_name:'果园小铺',shop_img:''}]}");
		a.findViewById(R.id.rb_collect_shop).performClick();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Collection_List").get("type"));
		fragment(a, CollectShopListFragment.class).getListView().performItemClick(null, 1, 0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("id"));
	}

	@Test
	public void noFavouriteShopsSaysSo() {
		app.reply("Collection_List", "{code:200,data:[]}");
		Robolectric.buildActivity(UserCollectionActivity.class, new Intent().putExtra("type", 2)).setup().get();
		app.awaitReplies();
		assertEquals("2", app.lastRequest("Collection_List").get("type"));
		assertEquals("暂无店铺收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browsingHistoryOpensTheGoods() {
		app.reply("Track_List", "{code:200,data:[{id:1,goods_id:5,title:'红富士苹果',img_src:'',price:'12.50'},{id:2,goods_id:6,title:'土鸡蛋',img_src:'',price:'1.20'}]}");
		MyTrackListActivity a = Robolectric.buildActivity(MyTrackListActivity.class, new Intent()).setup().get();
		app.awaitReplies();
		assertEquals("7", app.lastRequest("Track_List").get("user_id"));
		MyTrackListFragment f = fragment(a, MyTrackListFragment.class);
		assertEquals(2, f.getGridView().getAdapter().getCount());
		f.getGridView().performItemClick(null, 1, 0);
		assertEquals("6", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
	}
}
