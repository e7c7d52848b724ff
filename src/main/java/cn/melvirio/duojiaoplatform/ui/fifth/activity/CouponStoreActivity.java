/*
 * Shows the stores where one coupon can be used. The coupon id comes from the launching intent
 * while the title bar is built, and a bare ListView becomes the page content. initData then posts
 * that id to the server. Each entry in the response's data array is mapped to a Store and shown
 * through SearchStoreListAdapter. With no network, no request is sent and
 * ZmNetUtils.setNetworkConnect is called instead.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.widget.ListView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.SearchStoreListAdapter;
import cn.melvirio.duojiaoplatform.bean.Store;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券适用商家
 */
public class CouponStoreActivity extends DuoJiaoActivity {

	private String coupon_id;
	private ListView listView;
	
	@Override
	public BaseTitlebar initTitlebar() {
		// Both request fields in initData use this value. If the intent carries no "coupon_id"
		// extra, it stays null.
		coupon_id = getIntent().getStringExtra("coupon_id");
		return new DefaultTitlebar.Builder(this).setTitle("适用商家")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		listView = new ListView(this);
		setContent(listView);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog(null);
			Map<String, String> map = new HashMap<String, String>();
			// The token is the MD5 of the coupon id itself, so the same id is sent twice, once
			// hashed and once plain.
			map.put("token", MD5.GetMD5Code(coupon_id));
			map.put("coupon_id", coupon_id);// 优惠券id
			ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/Coupon_GetCanUseCtList", map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("优惠券适用的店铺", response);
							// The list is created before parsing, so the adapter always gets a
							// list. A non-200 code leaves it empty. A JSONException leaves
							// whatever was added before it was thrown. Either way the result
							// replaces the list shown.
							List<Store> list = new ArrayList<Store>();
							try {
								JSONObject object = new JSONObject(response);
								int code = object.getInt("code");
								if (code == 200) {
									JSONArray array = object.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject jsonObject = array.getJSONObject(i);
										Store store = new Store();
										store.id = jsonObject.optString("id");
										store.title = jsonObject.optString("name");
										store.sales_num = jsonObject.optString("goods_count");
										store.imgUrl = jsonObject.optString("avatar");
										// The cast truncates: 4.7 becomes 4. optDouble yields NaN
										// for a missing field, and (int) NaN is 0.
										store.score = (int) jsonObject.optDouble("ct_star");
										store.citydesc = "";
										list.add(store);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							SearchStoreListAdapter adapter = new SearchStoreListAdapter(mActivity, list);
							listView.setAdapter(adapter);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the ListView keeps its current adapter, or none, and only
							// a toast is shown.
							dismissDialog();
							AtyUtils.i("优惠券适用的店铺", error.toString());
							AtyUtils.showShort(mActivity, "获取优惠券适用的店铺失败，请稍后再试！", false);
						}
					});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
