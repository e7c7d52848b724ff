/*
 * Builds the personal-center tab: it inflates the layout, points every entry row at onClick, and
 * onClick either opens the matching activity or switches the host FifthActivity to another tab.
 * Each onResume, and each notifyData call, runs getUserInfo. That method reloads the top user
 * view, resets the merchant label and, when the network is up, posts a My_Info request whose
 * response updates the shared status field and the label. Because the merchant row in onClick
 * branches on status, what it does depends on the last response that was handled. The coupon
 * screen is started for a result, and a RESULT_OK return switches the host to tab 1.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.dialog.SelectBussTypeDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.ApplyForBussActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyAddressManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyCouponManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyOrderManaActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyRecommendActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.MyTrackListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.RefundOrderListActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.UserCollectionActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.MyStoreManaActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.UserInfoTopView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FifthFragment4 extends BaseFragment implements View.OnClickListener
{
	/**
	 * Loads and shows its own user data whenever getUserInfo runs.
	 */
	private UserInfoTopView mUserInfoTopView;

	private TextView tv_apply4buss;
	/**
	 * Merchant application state shared between the network callback and onClick. It stays at -2
	 * until a My_Info response is handled, and -2 matches no branch, so the merchant row does
	 * nothing before that.
	 */
	private int status = -2;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container)
	{
		// Inflated without a parent, so the layout's root attributes come from the XML alone.
		return View.inflate(context, R.layout.fragment_fifth_4, null);
	}

	@Override
	public void initViews(View view)
	{
		mUserInfoTopView = (UserInfoTopView) view.findViewById(R.id.mUserInfoTopView);

		view.findViewById(R.id.ll_collectgoods).setOnClickListener(this);
		view.findViewById(R.id.ll_collectshop).setOnClickListener(this);
		view.findViewById(R.id.ll_myrecommend).setOnClickListener(this);

		view.findViewById(R.id.ll_allorder).setOnClickListener(this);
		view.findViewById(R.id.ll_ordernopay).setOnClickListener(this);
		view.findViewById(R.id.ll_ordernosend).setOnClickListener(this);
		view.findViewById(R.id.ll_ordernoget).setOnClickListener(this);
		view.findViewById(R.id.ll_ordernorecommend).setOnClickListener(this);
		view.findViewById(R.id.ll_orderrefund).setOnClickListener(this);

		// This row's action is chosen at click time from status, not fixed here.
		view.findViewById(R.id.ll_apply4buss).setOnClickListener(this);
		view.findViewById(R.id.ll_shopping_car).setOnClickListener(this);
		view.findViewById(R.id.ll_coupon).setOnClickListener(this);
		view.findViewById(R.id.ll_address).setOnClickListener(this);
		view.findViewById(R.id.ll_history).setOnClickListener(this);

		// Kept so getUserInfo can swap between the apply text and the management text.
		tv_apply4buss = (TextView) view.findViewById(R.id.tv_apply4buss);
	}

	/**
	 * Left empty because loading runs in onResume and notifyData, so returning to the screen also
	 * reloads.
	 */
	@Override
	public void initData()
	{
	}

	/**
	 * Lets the host refresh the user data and merchant state outside the fragment lifecycle.
	 */
	public void notifyData()
	{
		getUserInfo();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_collectgoods:
			// 收藏的商品
			startActivity(new Intent(context, UserCollectionActivity.class).putExtra("type", 1));
			break;
		case R.id.ll_collectshop:
			// 收藏的店铺
			startActivity(new Intent(context, UserCollectionActivity.class).putExtra("type", 2));
			break;
		case R.id.ll_myrecommend:
			// 我的评价
			startActivity(new Intent(context, MyRecommendActivity.class));
			break;

		case R.id.ll_allorder:
			// 全部订单
			startActivity(new Intent(context, MyOrderManaActivity.class));
			break;
		case R.id.ll_ordernopay:
			// 待支付
			startActivity(new Intent(context, MyOrderManaActivity.class).putExtra("index", 1));
			break;
		case R.id.ll_ordernosend:
			// 待发货
			startActivity(new Intent(context, MyOrderManaActivity.class).putExtra("index", 2));
			break;
		case R.id.ll_ordernoget:
			// 待收货
			startActivity(new Intent(context, MyOrderManaActivity.class).putExtra("index", 3));
			break;
		case R.id.ll_ordernorecommend:
			// 待评价
			startActivity(new Intent(context, MyOrderManaActivity.class).putExtra("index", 4));
			break;
		case R.id.ll_orderrefund:
			// 售后/退款
			startActivity(new Intent(context, RefundOrderListActivity.class).putExtra("type", 1));
			break;

		case R.id.ll_apply4buss:
			// 申请成为商家
			switch (status)
			{
			case -1:
				// 未审核
				new SelectBussTypeDialog(context, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The position picked in the dialog becomes the buss extra, and type 1
						// marks a first application; the rejected branch below sends type 2
						// instead.
						startActivity(new Intent(context, ApplyForBussActivity.class).putExtra("type", 1).putExtra("buss", position));
					}
				}).showDialog();
				break;
			case 0:
				// 审核中
				AtyUtils.showShort(context, "您提交的商家信息正在审核中，请耐心等待！", true);
				break;
			case 1:
				// 审核通过
				startActivity(new Intent(context, MyStoreManaActivity.class));
				break;
			case 2:
				// 审核拒绝
				new SelectBussTypeDialog(context, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						startActivity(new Intent(context, ApplyForBussActivity.class).putExtra("type", 2).putExtra("buss", position));
					}
				}).showDialog();
				break;
			}
			break;
		case R.id.ll_shopping_car:
			// 购物车
			((FifthActivity) getActivity()).btn_main_tab3.setChecked(true);
			break;
		case R.id.ll_coupon:
			// 优惠券
			startActivityForResult(new Intent(context, MyCouponManaActivity.class), 12);
			break;
		case R.id.ll_address:
			// 收货地址
			startActivity(new Intent(context, MyAddressManaActivity.class));
			break;
		case R.id.ll_history:
			// 浏览历史
			startActivity(new Intent(context, MyTrackListActivity.class));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the coupon screen switches the host to tab 1; any other
		// result leaves the tab unchanged.
		if (requestCode == 12 && resultCode == Activity.RESULT_OK)
		{
			((FifthActivity) getActivity()).btn_main_tab1.setChecked(true);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on every resume, so returning from the application or store screens picks up a
		// changed status.
		getUserInfo();
	}

	private void getUserInfo()
	{
		mUserInfoTopView.getUserInfo();
		// The label is reset first, so it shows the management text only when the latest response
		// reports 1; status itself keeps its old value until a response overwrites it.
		tv_apply4buss.setText("申请成为商家");
		// When offline no request is sent, and status keeps whatever it held before.
		if (ZmNetUtils.isNetworkConnect(context))
		{

			Map<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the service method name, the same pattern the other requests
			// use.
			params.put("token", MD5.GetMD5Code("My_Info"));
			params.put("user_id", API.getUserId());

			String url = "http://api.shopmall.example/shopService.asmx/My_Info";

			ZmStringRequest zmStringRequest = new ZmStringRequest(url, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response)
				{
					AtyUtils.i("我的信息", response);

					JSONObject obj;
					try
					{
						obj = new JSONObject(response);
						// Only code 200 is handled; any other code leaves status and the label
						// untouched.
						if (obj.getInt("code") == 200)
						{
							// Only the first element of data.info is read.
							if (obj.getJSONObject("data") != null && obj.getJSONObject("data").getJSONArray("info") != null && obj.getJSONObject("data").getJSONArray("info").length() > 0)
							{
								JSONObject o = obj.getJSONObject("data").getJSONArray("info").getJSONObject(0);
								// A null value or the literal text "null" means no application yet
								// and becomes -1. For example, "0" parses to 0 (the in-review
								// toast), while "null" gives -1 (the type dialog).
								if (o.getString("status") != null && !"null".equals(o.getString("status")))
								{
									status = Integer.parseInt(o.getString("status"));
								}
								else
								{
									status = -1;
								}
								// Only an approved state, 1, changes the label to the management
								// text.
								if (status == 1)
								{
									tv_apply4buss.setText("商家管理");
								}
							}
						}
					} catch (JSONException e)
					{
						// A malformed response is only logged, and status keeps its previous
						// value.
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error)
				{
					// Request failures are only logged; neither the label nor status changes.
					AtyUtils.i("我的信息", error.toString());
				}
			});

			// 加入请求队列
			ZmNetUtils.request(zmStringRequest);
		}
	}
}
