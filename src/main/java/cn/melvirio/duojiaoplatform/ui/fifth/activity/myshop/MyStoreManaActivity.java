/*
 * Store dashboard that shows the shop name, balance and total income, and opens the
 * shop-management screens from a six-cell grid. Each onResume first resets the header to fixed
 * placeholder text, then requests Shop_Finance and overwrites the header when a valid reply
 * arrives. A result that comes back from the shop-management screen is forwarded to this
 * activity's caller, and the dashboard then closes.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.MyShoppingMenuAdapter;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderListActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreManaActivity extends DuoJiaoActivity {

	
	private TextView tv_title;
	private TextView tv_shop_amount;
	private TextView tv_shop_total_amount;
	private GridView gv_menus;
	
	/**
	 * Six blank labels give the grid exactly six cells, matching positions 0 to 5 in the click
	 * switch. Changing the count needs a matching change in the switch.
	 */
	String[] empty = { "", "", "", "", "", "" };
	
	
	@Override
	public void initContent() {
		setContent(R.layout.activity_mystoremain);
	}

	@Override
	public void initViews() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_shop_amount = (TextView) findViewById(R.id.tv_shop_amount);
		tv_shop_total_amount = (TextView) findViewById(R.id.tv_shop_total_amount);
		gv_menus = (GridView) findViewById(R.id.gv_menus);
		
		gv_menus.setAdapter(new MyShoppingMenuAdapter(mActivity, Arrays.asList(empty)));
		
		gv_menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					startActivity(new Intent(mActivity, MyShopGoodsList.class));
					break;
				case 1:					
					// Only this entry waits for a result. Request code 21 lets onActivityResult
					// recognise it among the other screens, which are started without a result.
					startActivityForResult(new Intent(mActivity,ShopManaActivity.class), 21);
					break;
				case 2:
					startActivity(new Intent(mActivity, ShopOrderManaActivity.class));
					break;
				case 3:
					startActivity(new Intent(mActivity, ShopAmountManaActivity.class));
					break;
				case 4:
					startActivity(new Intent(mActivity, RefundOrderListActivity.class).putExtra("type", 2));
					break;
				case 5:
					startActivity(new Intent(mActivity, ShopCouponManaActivity.class).putExtra("type", 2));
					break;
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The returned Intent is passed unchanged to this activity's caller and the dashboard
		// finishes. An OK result with null data is ignored, and the dashboard stays open.
		if (requestCode == 21 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The header is reset before the request, so a failed request or no network shows "0.00"
		// instead of stale figures. Unlike the goods list, no network prompt is shown here.
		tv_title.setText("我的店铺");
		tv_shop_amount.setText("0.00");
		tv_shop_total_amount.setText("0.00");
		
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Shop_Finance"));
			params.put("user_id",API.getUserId());			
			ZmNetUtils.request(new ZmStringRequest("http://api.shopplatform.example/shopService.asmx/Shop_Finance",params,new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
					
					AtyUtils.i("商家余额及累积收入", response);
					
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getInt("code") == 200 && obj.getJSONArray("data") != null && obj.getJSONArray("data").length() > 0) {
							
							// Only the first element of data is read; any further elements are
							// ignored.
							JSONObject o = obj.getJSONArray("data").getJSONObject(0);
							
							tv_title.setText(o.getString("shop_name"));
							// An empty amount string is skipped, so the field keeps "0.00".
							// Otherwise the string is parsed and reformatted to two decimals by
							// get2Point.
							if (!TextUtils.isEmpty(o.getString("amount"))) {
								tv_shop_amount.setText(MyUtils.get2Point(Double.parseDouble(o.getString("amount"))));
							}
							if (!TextUtils.isEmpty(o.getString("total_amount"))) {
								tv_shop_total_amount.setText(MyUtils.get2Point(Double.parseDouble(o.getString("total_amount"))));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					
					// Errors are only logged: no dialog or toast is shown, and the placeholder
					// values set above remain.
					AtyUtils.i("商家余额及累积收入", error.toString());
				}
			}));
		}
	}
	

}
