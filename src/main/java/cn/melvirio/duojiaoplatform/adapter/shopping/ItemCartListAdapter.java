/*
 * Shows the goods of one cart group as rows and lets the user select, re-count or delete each one.
 * The shared GoodsIn objects in `datas` are the single source of truth. Click handlers change
 * them, then call back into `cartAdapter` so it can recompute the check-all state and the total
 * price. Edit mode swaps the price and count labels for a +/- stepper and a delete button. Network
 * calls show the fragment's dialog until a response or error arrives. Quantity changes are applied
 * locally first and reversed if the server refuses them or the request fails.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.FifthFragment3;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemCartListAdapter extends MyBaseAdapter<GoodsIn> {

	/**
	 * Chooses which controls initItemData shows. setType only stores the flag, so visible rows
	 * change at the next rebind or notifyDataSetChanged.
	 */
	private boolean isEdit;
	private FifthFragment3 fragment;
	private CartAdapter cartAdapter;
	private int pos = -1;

	public ItemCartListAdapter(Context ctx, List<GoodsIn> datas, FifthFragment3 fragment,
								CartAdapter cartAdapter, int pos, boolean isEdit) {
		super(ctx, datas);
		this.isEdit = isEdit;
		this.fragment = fragment;
		this.cartAdapter = cartAdapter;
		this.pos = pos;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new CartViewHolder();
	}

	public void setType(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Replaces the rows and the stored index together, then redraws at once so the list never
	 * shows stale rows.
	 */
	public void setData(List<GoodsIn> datas, int pos) {
		super.setData(datas);
		this.pos = pos;
		notifyDataSetChanged();
	}

	@Override
	public void initItemView(BaseViewHolder v, View convertView) {
		CartViewHolder vh = (CartViewHolder) v;
		vh.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
		vh.iv_imagechecked = (ImageView) convertView.findViewById(R.id.iv_imagechecked);
		vh.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
		vh.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
		vh.tv_goodscate = (TextView) convertView.findViewById(R.id.tv_goodscate);
		vh.tv_goodsprice = (TextView) convertView.findViewById(R.id.tv_goodsprice);
		vh.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
		vh.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
		vh.iv_cartcount = (TextView) convertView.findViewById(R.id.iv_cartcount);
		vh.tv_goodscount = (TextView) convertView.findViewById(R.id.tv_goodscount);
		vh.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
	}

	@Override
	public void initItemData(BaseViewHolder v, final int position) {
		CartViewHolder vh = (CartViewHolder) v;
		GoodsIn goodsIn = datas.get(position);
		// Recycled rows overwrite this on every bind. Listeners find the row through the holder
		// stored in the view tag and then read this index to know which item to change.
		vh.position = position;
		vh.tv_goodscount.setText("X" + goodsIn.num);
		if (isEdit) {
			vh.tv_goodscount.setVisibility(View.GONE);
			vh.tv_goodsprice.setVisibility(View.GONE);
			vh.ll_edit.setVisibility(View.VISIBLE);
			vh.tv_delete.setVisibility(View.VISIBLE);
		} else {
			vh.ll_edit.setVisibility(View.GONE);
			vh.tv_delete.setVisibility(View.GONE);
			vh.tv_goodscount.setVisibility(View.VISIBLE);
			vh.tv_goodsprice.setVisibility(View.VISIBLE);
		}
		// The image view's tag remembers the last URL requested, so scrolling back to the same
		// item does not reload it. An empty URL clears both bitmap and tag, so a recycled row
		// drops the previous picture and the next real URL always loads.
		if (TextUtils.isEmpty(goodsIn.imgUrl)) {
			vh.iv_goodsimg.setImageBitmap(null);
			vh.iv_goodsimg.setTag(null);
		} else {
			if (vh.iv_goodsimg.getTag() == null || !((String) vh.iv_goodsimg.getTag()).equals(goodsIn.imgUrl)) {
				ImageLoader.getInstance().displayImage(goodsIn.imgUrl, vh.iv_goodsimg);
				vh.iv_goodsimg.setTag(goodsIn.imgUrl);
			}
		}
		vh.tv_goodsname.setText(goodsIn.title);
		vh.tv_goodscate.setText(goodsIn.selectedCateString);
		vh.tv_goodsprice.setText("￥" + goodsIn.price);
		if (goodsIn.selected) {
			vh.iv_imagechecked.setImageResource(R.drawable.checked);
		} else {
			vh.iv_imagechecked.setImageResource(R.drawable.nocheck);
		}
		vh.iv_cartcount.setText("" + goodsIn.num);
		// The stepper and check views carry the holder as their tag because one listener class
		// serves every row.
		vh.iv_imagechecked.setTag(vh);
		vh.iv_imagechecked.setOnClickListener(new SelectClickListener());
		vh.tv_jia.setTag(vh);
		vh.tv_jian.setTag(vh);
		vh.tv_jia.setOnClickListener(new JiaJianClickListener());
		vh.tv_jian.setOnClickListener(new JiaJianClickListener());
		// 删除商品
		vh.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteGoods(position);
			}
		});
	}

	//删除商品
	protected void deleteGoods(final int position) {
		// Sends Cart_ByDel with the cart id at `position`; the token is the MD5 of the method
		// name. On code 200 the item is removed locally and the parent's totals are recomputed.
		// When the last item goes, `cartAdapter.nogoods()` runs instead of a local refresh. The
		// server message is toasted for any parseable reply, successful or not. A network error
		// only shows a toast and leaves the list unchanged.
		Map<String, String> params = new HashMap<>();
		params.put("token", MD5.GetMD5Code("Cart_ByDel"));
		params.put("user_id", API.getUserId());
		params.put("cart_ids", datas.get(position).id);
		Log.e("TAG", "购物车参数：\n" + params.toString());

		// Both the response and error listeners dismiss this dialog, so every path closes it.
		fragment.ShowDialog("");
		ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/Cart_ByDel", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				fragment.dismissDialog();
				Log.e("TAG", "购物车列表：\n" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						datas.remove(position);
						cartAdapter.checkAll();
						cartAdapter.countPrice();
						// An emptied group is handed to the parent rather than redrawn here.
						if (datas.size() == 0) {
							cartAdapter.nogoods();
						} else {
							notifyDataSetChanged();
						}
					}
					MyUtils.showToast(ctx, json.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fragment.dismissDialog();
				MyUtils.showToast(ctx, "商品删除失败，请检查网络");
			}
		});
		ZmNetUtils.request(request);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_cartlistitem, null);
	}

	class CartViewHolder extends BaseViewHolder {

		ImageView iv_imagechecked;
		ImageView iv_goodsimg;
		TextView tv_goodsname;
		TextView tv_goodscate;
		TextView tv_goodsprice;
		TextView iv_cartcount;
		TextView tv_jian;
		TextView tv_jia;
		LinearLayout ll_edit;
		TextView tv_goodscount;
		TextView tv_delete;
		int position;

	}

	class JiaJianClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Minus never takes the count below 1: at 1 it drops to 0, is reset to 1, and no
			// request is sent. Otherwise minus sends type "2" and plus sends type "1". The labels
			// keep the old count until the server confirms.
			CartViewHolder vh = (CartViewHolder) v.getTag();
			switch (v.getId()) {
			case R.id.tv_jian:
				datas.get(vh.position).num--;
				if (datas.get(vh.position).num <= 0) {
					datas.get(vh.position).num = 1;
				} else {
					editCartNum(datas.get(vh.position).id, datas.get(vh.position).num, vh, "2");
				}
				break;
			case R.id.tv_jia:
				datas.get(vh.position).num++;
				editCartNum(datas.get(vh.position).id, datas.get(vh.position).num, vh, "1");
				break;
			}
		}
	}

	//修改购物车商品数量
	public synchronized void editCartNum(String cart_id, final int num, final CartViewHolder vh, final String type) {
		// Sends the new absolute count plus the direction type. On code 200 both count labels and
		// the price total are updated. On any other code, or on network failure, the local change
		// is reversed: for example, plus takes 3 to 4, and a failure brings it back to 3. The lock
		// covers only building and queuing the request; the callbacks run later, outside it.
		Map<String, String> params = new HashMap<>();
		params.put("token", MD5.GetMD5Code("Cart_ByUpdate"));
		params.put("user_id", API.getUserId());
		params.put("cart_id", cart_id);
		params.put("num", num + "");
		params.put("type", type);
		Log.e("TAG", "购物车参数：\n" + params.toString());

		fragment.ShowDialog("");
		ZmStringRequest request = new ZmStringRequest("http://api.shop.example/shopService.asmx/Cart_ByUpdate", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				fragment.dismissDialog();
				Log.e("TAG", "购物车列表：\n" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						vh.tv_goodscount.setText("X" + num);
						vh.iv_cartcount.setText("" + num);
						cartAdapter.countPrice();
					} else {
						// Type "1" was an increment, so undoing it decrements; anything else was a
						// decrement and is undone by incrementing.
						if (type.equals("1")) {
							datas.get(vh.position).num--;
						} else {
							datas.get(vh.position).num++;
						}
					}
					MyUtils.showToast(ctx, json.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fragment.dismissDialog();
				// networkResponse can be absent when no reply arrived; swallowing the exception
				// here keeps the rollback below running.
				try {
					Log.e("TAG", new String(error.networkResponse.data));
				} catch (Exception e) {
				}
				// 请求失败，恢复本地数量
				if (type.equals("1")) {
					datas.get(vh.position).num--;
				} else {
					datas.get(vh.position).num++;
				}
				MyUtils.showToast(ctx, "购车商品数量修改失败，请检查网络");
			}
		});
		ZmNetUtils.request(request);
	}

	class SelectClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CartViewHolder vh = (CartViewHolder) v.getTag();
			ImageView iv = (ImageView) v;
			// Flips the flag and icon directly without a full redraw, then lets the parent
			// recompute check-all and the total.
			if (datas.get(vh.position).selected) {
				datas.get(vh.position).selected = false;
				iv.setImageResource(R.drawable.nocheck);
			} else {
				datas.get(vh.position).selected = true;
				iv.setImageResource(R.drawable.checked);
			}
			cartAdapter.checkAll();
			cartAdapter.countPrice();
		}
	}
}
