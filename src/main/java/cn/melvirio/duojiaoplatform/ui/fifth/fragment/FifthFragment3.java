/*
 * Shows the logged-in user's shopping cart, grouped by shop, with select-all, edit mode, a running
 * total and checkout. notifyData fetches Cart_List, refills the shared goods list in place, and
 * initList switches between the empty-state view and the list before refreshing CartAdapter.
 * CartAdapter receives this fragment, and its public notifyPrice, setAllCheck and checkEdit
 * methods keep the footer in step with the list. Checkout turns the adapter's cart into per-shop
 * order beans, sends them as JSON to CreatOrderActivity2 with request code 41, and reloads the
 * cart when that screen returns data.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.CartAdapter;
import cn.melvirio.duojiaoplatform.bean.CartGoods;
import cn.melvirio.duojiaoplatform.bean.CreatOrderBean;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.MyProtocol;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.CreatOrderActivity2;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FifthFragment3 extends BaseFragment implements View.OnClickListener{

	private TextView tv_totalmoney;
	private ImageView iv_check;
	private CartAdapter cartAdapter;
	/**
	 * The same instance that CartAdapter was built with; it is cleared and refilled, never
	 * replaced, so the adapter and this fragment always share it.
	 */
	public List<CartGoods> goods = new ArrayList<CartGoods>();
	/**
	 * Toggled by the edit button and passed to the adapter through setType; checkEdit mirrors it
	 * in the button label.
	 */
	public boolean isEdit;//是否是编辑状态
	private ListView lv_cartlist;
	private TextView tv_delete;
	private LinearLayout ll_bottem;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context,R.layout.fragment_fifth_3, null);
	}
	
	/**
	 * 改变编辑文字状态
	 */
	public void checkEdit(){
		// "完成" shows while editing and "编辑" otherwise.
		if(isEdit){
			tv_delete.setText("完成");
		}else{
			tv_delete.setText("编辑");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_allcheck:
			if(goods!=null){
				// Flips the select-all state; selecting marks every shop and item and recomputes
				// the total from scratch.
				allChecked = !allChecked;
				if(allChecked){
					float fl_pric = 0.0f;// 计算总价
					for (int i = 0; i < goods.size(); i++) {
						goods.get(i).isselect = true;
						for (int j = 0; j < goods.get(i).goodsList.size(); j++) {
							goods.get(i).goodsList.get(j).selected = true;
							double num = goods.get(i).goodsList.get(j).num;
							// Price is a string parsed here, so a non-numeric price throws
							// NumberFormatException. Example: items at "12.50" × 2 and "3" × 1
							// give 25.0 + 3.0 = 28.0, which get2Point formats. The sum is stored
							// in a float.
							double	f_pri = Double.parseDouble(goods.get(i).goodsList.get(j).price);
							fl_pric += f_pri * num;
						}
					}

					tv_totalmoney.setText("￥ "+ MyUtils.get2Point(fl_pric));
					iv_check.setImageResource(R.drawable.checked);
				}else{
					for (int i = 0; i < goods.size(); i++) {
						goods.get(i).isselect = false;
						for (int j = 0; j < goods.get(i).goodsList.size(); j++) {
							goods.get(i).goodsList.get(j).selected = false;
						}
					}

					// Deselecting everything writes a fixed zero total without summing.
					tv_totalmoney.setText("￥ 0.0");
					iv_check.setImageResource(R.drawable.nocheck);
				}
				// Redraws the rows so their check marks match the new flags.
				cartAdapter.setData(goods);
				cartAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_edit://编辑事件
			// Edit mode only toggles when the cart has items.
			if(goods==null||goods.size()==0){
				return;
			}
			isEdit = !isEdit;
			cartAdapter.setType(isEdit);
			checkEdit();
			break;
		case R.id.tv_quuangguang:
			// The host context must be a FifthActivity for this cast; its toCateFragment is then
			// called.
			FifthActivity fifAct = (FifthActivity) context;
			fifAct.toCateFragment();
			break;
		case R.id.tv_commit2pay://提交订单
			if(!MyUtils.isLogin()){
				MyUtils.showToast(context, "请先进行登录");
				return;
			}
			// The checked items only decide whether checkout may go ahead; an empty selection
			// stops here.
			List<GoodsIn> checkGoods = cartAdapter.getCheckGoods();
			if(checkGoods.size()==0){
				MyUtils.showToast(context, "请先选择要支付的商品。");
				return;
			}
			
			List<CreatOrderBean> list = new ArrayList<CreatOrderBean>();//包含多个店铺的订单数据
			// One CreatOrderBean is built per shop in the adapter's cart, copying each item's ids,
			// image, title, chosen spec and price, with num turned into a string.
			for(int i =0;i<cartAdapter.getCartGoods().size();i++){//遍历所有店铺
				CartGoods car = (CartGoods) cartAdapter.getCartGoods().get(i);
				CreatOrderBean bean = new CreatOrderBean();
				bean.shop_id = car.shopid;
				bean.shop_name = car.shopname;
				bean.goods = new ArrayList<CreatOrderBean.CreatOrderGoods>();//该店铺中的商品
				for(int j =0;j<car.goodsList.size();j++){//遍历该店铺所有商品
					GoodsIn goodsIn = car.goodsList.get(j);
					CreatOrderBean.CreatOrderGoods creat = new CreatOrderBean.CreatOrderGoods(goodsIn.id,goodsIn.good_id,goodsIn.imgUrl,goodsIn.title,goodsIn.selectedCateId,goodsIn.selectedCateString,goodsIn.price,goodsIn.num+"");
					bean.goods.add(creat);
				}
				list.add(bean);
			}
					
			// The order list goes through fastjson into the "order" extra with type "1"; request
			// code 41 is the one onActivityResult checks.
			startActivityForResult(new Intent(context, CreatOrderActivity2.class).putExtra("order", JSON.toJSONString(list)).putExtra("type", "1"), 41);
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors the select-all icon; it is changed by the select-all click and by setAllCheck.
	 */
	private boolean allChecked;
	LinearLayout ll_cartnone;
	
	/**
	 * 设置是否全选
	 * @param isAllCheckeds
	 */
	public void setAllCheck(boolean isAllCheckeds){
		this.allChecked = isAllCheckeds;
		if(allChecked){
			iv_check.setImageResource(R.drawable.checked);
		}else{
			iv_check.setImageResource(R.drawable.nocheck);
		}
	}

	@Override
	public void initViews(View view) {
		lv_cartlist = (ListView) view.findViewById(R.id.lv_cartlist);
		
		tv_delete = (TextView) view.findViewById(R.id.tv_edit);
		tv_delete.setOnClickListener(this);
		TextView tv_commit2pay = (TextView) view.findViewById(R.id.tv_commit2pay);
		tv_commit2pay.setOnClickListener(this);
		tv_totalmoney = (TextView) view.findViewById(R.id.tv_totalmoney);
		ll_bottem = (LinearLayout) view.findViewById(R.id.ll_bottem);

		// The adapter gets this fragment and the ListView along with the shared goods list.
		cartAdapter = new CartAdapter(context, goods, this,lv_cartlist);
		lv_cartlist.setAdapter(cartAdapter);

		iv_check = (ImageView) view.findViewById(R.id.iv_check);
		ll_cartnone = (LinearLayout) view.findViewById(R.id.ll_cartnone);

		view.findViewById(R.id.ll_allcheck).setOnClickListener(this);
		view.findViewById(R.id.tv_quuangguang).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		// When logged out, the cart is emptied and the empty-state view shown without a request;
		// otherwise notifyData loads it.
		if(!API.isLogin()){
			MyUtils.showToast(context, "请先进行登录");
			if(goods!=null) goods.clear();
			checkHasGoods();
		}else{
			notifyData();
		}
	}
	
	protected void initList() {
		// Visibility is settled before the adapter redraws from goods.
		checkHasGoods();
		cartAdapter.setData(goods);
		cartAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置商品总价
	 * @param finalPrice
	 */
	public void notifyPrice(double finalPrice){
		String str_finalPrice = MyUtils.get2Point(finalPrice);
		// Adds a leading zero when the formatted value starts with a dot, e.g. ".50" becomes
		// "0.50".
		if(str_finalPrice.startsWith(".")) str_finalPrice = "0"+str_finalPrice;
		tv_totalmoney.setText("￥"+str_finalPrice);
	}
	
	/**
	 * 查询购物车是否有商品数据
	 */
	public void checkHasGoods(){
		// An empty cart hides the list, footer and edit button and shows the empty-state layout; a
		// non-empty one does the reverse.
		if (goods == null || goods.size() == 0) {
			lv_cartlist.setVisibility(View.GONE);
			ll_bottem.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
			ll_cartnone.setVisibility(View.VISIBLE);
		}else{
			ll_cartnone.setVisibility(View.GONE);
			lv_cartlist.setVisibility(View.VISIBLE);
			ll_bottem.setVisibility(View.VISIBLE);
			tv_delete.setVisibility(View.VISIBLE);
		}
	}

	public void notifyData() {
		if(!API.isLogin()){
			MyUtils.showToast(context, "请先进行登录");
			if(goods!=null) goods.clear();
			checkHasGoods();
		}else{
			// The total and select-all are reset before reloading, since the fresh list comes back
			// unselected.
			notifyPrice(0.0);
			setAllCheck(false);
			
			Map<String,String> params = new HashMap<String,String>();
			params.put("token", MD5.GetMD5Code("Cart_List"));
			params.put("user_id", API.getUserId());
			ShowDialog("购物车");
			Log.e("TAG", "购物车参数：\n"+params.toString());
			ZmNetUtils.request(new ZmStringRequest(
					"http://api.mall.example/shopService.asmx/Cart_List", params,
					new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								dismissDialog();
								// Cleared before parsing, so a non-200 code or a parse error
								// leaves the cart empty.
								goods.clear();
								Log.e("TAG", "购物车列表：\n"+response);
								try {
									JSONObject json = new JSONObject(response);
									if(json.getInt("code") == 200){
										// MyProtocol.parseCartGoods turns the data array into
										// shops with their goods lists.
										goods.addAll(MyProtocol.parseCartGoods(json.getJSONArray("data")));
										initList();
									}else{
										checkHasGoods();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								initList();
							}
						},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error, goods and the views keep their previous state.
							dismissDialog();
							MyUtils.showToast(context, "获取购物车失败，请检查网络");
						}
					}));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cart is refreshed only when the order screen returns an Intent; the result code is
		// not checked.
		if(requestCode == 41 && data!=null){
			notifyData();//从订单页返回后刷新
		}
	}

}
