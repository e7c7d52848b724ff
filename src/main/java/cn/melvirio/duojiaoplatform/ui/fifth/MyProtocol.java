package cn.melvirio.duojiaoplatform.ui.fifth;

import android.text.TextUtils;

import cn.melvirio.duojiaoplatform.bean.BannerList;
import cn.melvirio.duojiaoplatform.bean.CartGoods;
import cn.melvirio.duojiaoplatform.bean.FormatBean;
import cn.melvirio.duojiaoplatform.bean.GoodsCategory;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城接口数据解析
 */
public class MyProtocol {

	/**
	 * 商品详情（Goods_GetInfo 的 data）：info[0] 商品，shop[0] 店铺，banner 轮播图，specsql 规格
	 */
	public static GoodsIn parseGoodsDetails(JSONObject data) throws JSONException {
		GoodsIn goods = new GoodsIn();
		JSONObject info = data.getJSONArray("info").getJSONObject(0);
		goods.id = info.optString("id");
		goods.title = info.optString("title");
		goods.price = info.optString("price");
		goods.old_price = info.optString("oprice");
		goods.sales_num = info.optString("sales_num");
		goods.tcount = info.optString("count");// 库存
		goods.imgUrl = info.optString("img_src");
		goods.product_parameters = info.optString("parameters");
		goods.is_collection = "1".equals(info.optString("is_collection"));
		goods.shopid = info.optString("ct_id");
		goods.shopname = info.optString("ct_name");

		JSONArray shopArr = data.optJSONArray("shop");
		if (shopArr != null && shopArr.length() > 0) {
			JSONObject shop = shopArr.getJSONObject(0);
			goods.shopid = shop.optString("id", goods.shopid);
			goods.shopname = shop.optString("name", goods.shopname);
			goods.shopimg = shop.optString("avatar");
			goods.shopscore = (int) shop.optDouble("star", 0);
			goods.shopchatid = shop.optString("hx_username");
		}

		// 轮播图，圆点与图片同数
		goods.banner = new ArrayList<BannerList>();
		goods.imgList = new ArrayList<String>();
		JSONArray bannerArr = data.optJSONArray("banner");
		for (int i = 0; bannerArr != null && i < bannerArr.length(); i++) {
			JSONObject obj = bannerArr.getJSONObject(i);
			goods.banner.add(new BannerList(obj.optString("rc_type"), obj.optString("thumb_path"),
					obj.optString("original_path")));
			goods.imgList.add(obj.optString("thumb_path"));
		}

		// 规格：每组一个名称和若干可选项
		goods.specsql = new ArrayList<FormatBean>();
		JSONArray specArr = data.optJSONArray("specsql");
		for (int i = 0; specArr != null && i < specArr.length(); i++) {
			JSONObject obj = specArr.getJSONObject(i);
			FormatBean format = new FormatBean();
			format.Specname = obj.optString("Specname");
			format.cates = new ArrayList<GoodsCategory>();
			JSONArray cateArr = obj.optJSONArray("cates");
			for (int j = 0; cateArr != null && j < cateArr.length(); j++) {
				JSONObject c = cateArr.getJSONObject(j);
				GoodsCategory cate = new GoodsCategory();
				cate.id = c.optString("id");
				cate.title = c.optString("title");
				format.cates.add(cate);
			}
			goods.specsql.add(format);
		}
		return goods;
	}

	/**
	 * 规格组合（Goods_GetInfo 的 data.spec_type）：id 即下单的 spec_type_id，mobcate_id 为所含规格项 id（逗号分隔）
	 */
	public static List<GoodsCategory> parseGoodsDetailsCate(JSONObject data) throws JSONException {
		List<GoodsCategory> list = new ArrayList<GoodsCategory>();
		JSONArray arr = data.optJSONArray("spec_type");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			GoodsCategory cate = new GoodsCategory();
			cate.id = obj.optString("id");
			cate.title = obj.optString("title");
			cate.mobcate_id = obj.optString("mobcate_id");
			cate.mobcate_price = obj.optString("mobcate_price");
			cate.mobcate_num = obj.optString("mobcate_num", "0");
			cate.idArr = cate.mobcate_id.split(",");
			list.add(cate);
		}
		return list;
	}

	/**
	 * 商品评价（Goods_Evaluate 的 data）
	 */
	public static List<Recommend> parseGoodsRecommend(JSONArray arr) throws JSONException {
		List<Recommend> list = new ArrayList<Recommend>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			Recommend rec = new Recommend();
			rec.id = obj.optString("id");
			rec.user_avatar = obj.optString("user_avatar");
			rec.user_nickName = obj.optString("user_nickName");
			rec.goodsCateString = obj.optString("goodsCateString");
			rec.zan = obj.optInt("zan");
			rec.recom = obj.optInt("recom");
			rec.all_star = (int) obj.optDouble("all_star", 0);
			rec.add_time = obj.optString("add_time");
			rec.contents = obj.optString("contents");
			rec.is_like = "1".equals(obj.optString("is_like"));
			list.add(rec);
		}
		return list;
	}

	/**
	 * 购物车（Cart_List 的 data）：每行一件商品，按店铺 ct_id 分组（保持先后顺序）
	 */
	public static List<CartGoods> parseCartGoods(JSONArray arr) throws JSONException {
		List<CartGoods> list = new ArrayList<CartGoods>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			GoodsIn goods = new GoodsIn();
			goods.id = obj.optString("id");// 购物车id
			goods.good_id = obj.optString("goods_id");
			goods.imgUrl = obj.optString("img_src");
			goods.title = obj.optString("title");
			goods.selectedCateId = obj.optString("spec_type_id");
			goods.selectedCateString = obj.optString("spec_type_name");
			goods.price = obj.optString("price");
			goods.num = obj.optInt("num");
			goods.shopid = obj.optString("ct_id");
			goods.shopname = obj.optString("ct_name");
			CartGoods shop = null;
			for (CartGoods cg : list) {
				if (TextUtils.equals(cg.shopid, goods.shopid)) {
					shop = cg;
				}
			}
			if (shop == null) {
				shop = new CartGoods();
				shop.shopid = goods.shopid;
				shop.shopname = goods.shopname;
				shop.goodsList = new ArrayList<GoodsIn>();
				list.add(shop);
			}
			shop.goodsList.add(goods);
		}
		return list;
	}
}
