/*
 * Loads a three-level category tree from the shop service and shows it as two linked lists:
 * top-level categories on the left and the second-level groups of the selected one on the right.
 * getCategory posts the request; its response callback rebuilds cateList in place (Cate1 → Cate2 →
 * Cate3) and then calls initList to rebind both lists. MainCate1Adapter receives this fragment, so
 * the left list can switch the right one through changeGoodsCate. The isChoosed flag, passed in
 * through the second constructor, hides the title bar and is forwarded to the right-hand adapter.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.MainCate1Adapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.MainCate2Adapter;
import cn.melvirio.duojiaoplatform.bean.Cate1;
import cn.melvirio.duojiaoplatform.bean.Cate2;
import cn.melvirio.duojiaoplatform.bean.Cate3;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SearchGoodsListActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FifthFragment2 extends BaseFragment implements View.OnClickListener {

	private ListView lv_Style;
	private ListView lv_goodslist;

	/**
	 * One list instance for the fragment's whole life: the response callback clears and refills
	 * it, and every MainCate1Adapter built in initList gets this same reference.
	 */
	private List<Cate1> cateList = new ArrayList<Cate1>();
	/**
	 * Only the boolean constructor sets this; with the no-arg constructor it stays false, so the
	 * title bar stays visible.
	 */
	private boolean isChoosed;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.fragment_fifth_2, null);
	}

	@Override
	public void initViews(View view) {
		View fifth_titlebar = view.findViewById(R.id.fifth_titlebar);
		if (isChoosed) {
			fifth_titlebar.setVisibility(View.GONE);
		} else {
			fifth_titlebar.setVisibility(View.VISIBLE);
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("分类");
		ImageView iv_rightimg = (ImageView) view.findViewById(R.id.iv_rightimg);
		iv_rightimg.setImageResource(R.drawable.white_search);
		iv_rightimg.setVisibility(View.VISIBLE);
		iv_rightimg.setOnClickListener(this);
		
		lv_Style = (ListView) view.findViewById(R.id.lv_style);
		lv_goodslist = (ListView) view.findViewById(R.id.lv_goodslist);
		
		View view_Back = view.findViewById(R.id.iv_back);		
		view_Back.setVisibility(View.GONE);
	}
	
	/**
	 * Built on the first non-empty load and reused after that, so later loads only swap its data;
	 * changeGoodsCate depends on it already existing.
	 */
	MainCate2Adapter cateItemAdapter;

	protected void initList() {
		// A new left-hand adapter is built on every call, including when the list is empty, so the
		// left list always matches cateList.
		lv_Style.setAdapter(new MainCate1Adapter(context, cateList, this));

		// With no categories (non-200 code or a parse failure before the first add), the
		// right-hand list keeps whatever it showed before.
		if (cateList.isEmpty()) {
			return;
		}
		if(cateItemAdapter == null){
			// The right list starts with the first category's children, which matches the isSelect
			// flag set on index 0 while parsing.
			cateItemAdapter = new MainCate2Adapter(context,cateList.get(0).cateList, isChoosed);
			lv_goodslist.setAdapter(cateItemAdapter);
		}else{
			cateItemAdapter.setData(cateList.get(0).cateList);
			cateItemAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void initData() {
		getCategory();
	}
	
	public FifthFragment2() {
		super();
	}
	
	public FifthFragment2(boolean isChoosed) {
		super();
		this.isChoosed = isChoosed;
	}

	private void getCategory() {
		
		Map<String,String> params = new HashMap<String,String>();
		// The token is the MD5 of the service method name, so it is the same on every call and for
		// every user.
		params.put("token", MD5.GetMD5Code("Category_List"));
		params.put("user_id", API.getUserId());
		ShowDialog("获取全部分类");
		Log.e("TAG", "全部分类参数：\n"+params.toString());
		ZmNetUtils.request(new ZmStringRequest(
				"http://api.mall.example/shopService.asmx/Category_List", params,
				new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Clearing first stops repeated loads from stacking duplicates; on a
							// non-200 code the list stays empty.
							cateList.clear();
							dismissDialog();
							Log.e("TAG", "全部分类：\n"+response);
							try {
								JSONObject json = new JSONObject(response);
								if(json.getInt("code") == 200){
									List<Cate1> list = new ArrayList<Cate1>();
									JSONArray dataArr = json.getJSONArray("data");
									for(int i=0;i<dataArr.length();i++){
										JSONObject cateObj1 = dataArr.getJSONObject(i);
										Cate1 cate1 = new Cate1();
										cate1.id = cateObj1.optString("id");
										cate1.title = cateObj1.optString("title");
										// Only the first category is marked selected, because
										// initList shows its children first.
										if(i == 0) cate1.isSelect = true;
										
										cate1.cateList = new ArrayList<Cate2>();
										// getJSONArray throws if "obj" is missing, which ends the
										// loop in the catch block; categories added before that
										// stay in cateList. Missing ids and titles become empty
										// strings through optString.
										JSONArray  arr2 = cateObj1.getJSONArray("obj");
										for(int j =0; j < arr2.length();j++){
											JSONObject obj2 = arr2.getJSONObject(j);
											Cate2 cate2 = new Cate2();
											cate2.id = obj2.optString("id");
											cate2.title = obj2.optString("title");
											
											cate2.cateList = new ArrayList<Cate3>();
											
											JSONArray arr3 = obj2.getJSONArray("obj");
											
											for(int k = 0; k < arr3.length();k++){
												JSONObject obj3 = arr3.getJSONObject(k);
												Cate3 cate3 = new Cate3();
												cate3.id = obj3.optString("id");
												cate3.title = obj3.optString("title");
												cate3.img = obj3.optString("img");
												
												cate2.cateList.add(cate3);
											}
											
											cate1.cateList.add(cate2);
										}
										cateList.add(cate1);
									}									
								} else {
									MyUtils.showToast(context, json.getString("message"));
								}
	
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after success, a non-200 code or a JSONException alike, so the
							// lists always show what was parsed.
							initList();
						}
					},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error path skips initList, so both lists keep their previous
						// contents.
						dismissDialog();
						MyUtils.showToast(context, "获取分类失败，请检查网络");
					}
				}));
		

	}

	public void notifyData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rightimg:// 搜索
			Intent intent_search = new Intent(context, SearchGoodsListActivity.class);
			startActivity(intent_search);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 手风琴拉动控制商品显示
	 * 
	 * @param cateList2
	 */
	public void changeGoodsCate(List<Cate2> cateList2) {
		// Swaps the right-hand list to the given second-level groups; cateItemAdapter must already
		// exist, which initList ensures only after a non-empty load.
		cateItemAdapter.setData(cateList2);
		cateItemAdapter.notifyDataSetChanged();
		
	}

}
