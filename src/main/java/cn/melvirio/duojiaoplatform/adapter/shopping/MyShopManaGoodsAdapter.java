/*
 * Lists a shop's own goods for management and lets the owner list or delist each item through a
 * network call. Status 1 means listed and status 2 means delisted throughout. When is_status is
 * true, initItemData shows two toggle buttons styled by status; otherwise it shows a single
 * read-only label. Tapping the button for the other state calls putawayGoods, which posts the
 * change. On a 200 code it writes the new status back into datas, tells the hosting
 * ShopManaActivity through setSxjNum, and restyles the two buttons it was handed.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop.ShopManaActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺管理商品适配器
 */
public class MyShopManaGoodsAdapter extends MyBaseAdapter<GoodsIn>{

	public MyShopManaGoodsAdapter(Context ctx, List<GoodsIn> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		 return new MyyGoodsViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		MyyGoodsViewHolder mvh = (MyyGoodsViewHolder) vh;
		mvh.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
		mvh.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
		mvh.tv_goodsname.setSingleLine(false);
		mvh.tv_goodsprice=(TextView) convertView.findViewById(R.id.tv_goodsprice);
		mvh.tv_oldprice=(TextView) convertView.findViewById(R.id.tv_oldprice);
		mvh.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mvh.tv_goods_sj=(TextView) convertView.findViewById(R.id.tv_goods_sj);
		mvh.tv_goods_xj=(TextView) convertView.findViewById(R.id.tv_goods_xj);
		mvh.tv_goods_sxj=(TextView) convertView.findViewById(R.id.tv_goods_sxj);
	}
	
	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		final MyyGoodsViewHolder mvh = (MyyGoodsViewHolder) vh;
		DuoJiaoApp.imageLoader.loadImage(datas.get(position).imgUrl, mvh.iv_goodsimg);
		mvh.tv_goodsname.setText(datas.get(position).title);
		mvh.tv_goodsprice.setText("¥ "+datas.get(position).price);
		mvh.tv_oldprice.setText("¥ "+datas.get(position).old_price);  //市场价
		// All three controls start hidden on every bind, so the branch below alone decides which
		// are shown. Without this, a holder reused from a row in the other branch would keep its
		// old controls visible.
		mvh.tv_goods_sj.setVisibility(View.GONE);
		mvh.tv_goods_xj.setVisibility(View.GONE);
		mvh.tv_goods_sxj.setVisibility(View.GONE);
		if(datas.get(position).is_status){
			mvh.tv_goods_sj.setVisibility(View.VISIBLE);
			mvh.tv_goods_xj.setVisibility(View.VISIBLE);
			// Status 1 fills the list button and outlines the delist button, and status 2 does the
			// reverse. Any other status leaves whatever colours the views already had.
			switch (datas.get(position).status) {
			case 1:
				mvh.tv_goods_sj.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
				mvh.tv_goods_sj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themefull));
				mvh.tv_goods_xj.setTextColor(ctx.getResources().getColor(R.color.colorTheme));
				mvh.tv_goods_xj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themeempty));
				break;
			case 2:
				mvh.tv_goods_sj.setTextColor(ctx.getResources().getColor(R.color.colorTheme));
				mvh.tv_goods_sj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themeempty));
				mvh.tv_goods_xj.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
				mvh.tv_goods_xj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themefull));
				break;
			default:
				break;
			}
		}else{
			mvh.tv_goods_sxj.setVisibility(View.VISIBLE);
			// Only a label is shown here: 1 gives 已上架 (listed) and 2 gives 已下架 (delisted). Any
			// other value keeps the label's previous text.
			switch (datas.get(position).status) {
			case 1:
				mvh.tv_goods_sxj.setText("已上架");
				break;
			case 2:
				mvh.tv_goods_sxj.setText("已下架");
				break;
			default:
				break;
			}
		}
		// Tapping list sends a request only when the item is delisted (status 2); an already
		// listed item just gets a toast. The delist button below mirrors this for status 1.
		mvh.tv_goods_sj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(datas.get(position).status==2){
					putawayGoods(position,1,mvh.tv_goods_sj,mvh.tv_goods_xj);
				}else{
					AtyUtils.showShort(ctx, "该商品已上架", false);
				}
			}
		});
		mvh.tv_goods_xj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(datas.get(position).status==1){
					putawayGoods(position,2,mvh.tv_goods_sj,mvh.tv_goods_xj);
				}else{
					AtyUtils.showShort(ctx, "该商品已下架", false);
				}
			}
		});
		// An empty listener makes a tap on the row body do nothing.
		mvh.convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_mygoodslist2, null);
	}
	
	class MyyGoodsViewHolder extends BaseViewHolder{
		ImageView iv_goodsimg;
		TextView tv_goodsname;
		TextView tv_goodsprice;
		TextView tv_oldprice;
		TextView tv_goods_sj;
		TextView tv_goods_xj;
		TextView tv_goods_sxj;
	}
	
	/**
	 * 商品上架，下架
	 * @param position
	 * @param type 1上架2下架
	 * @param tv_goods_sj
	 * @param tv_goods_xj
	 */
	private void putawayGoods(final int position,final int type, final TextView tv_goods_sj, final TextView tv_goods_xj){
		// The cast requires the adapter to have been built with a ShopManaActivity as its context;
		// any other Context throws ClassCastException on the first tap.
		final ShopManaActivity mActivity = (ShopManaActivity)ctx;
		// With no connection, nothing is sent and setNetworkConnect is called on the activity
		// instead.
		if(ZmNetUtils.isNetworkConnect(mActivity)){
			switch (type) {
			case 1:
				mActivity.ShowDialog("正在上架商品，请稍后...");
				break;
			case 2:
				mActivity.ShowDialog("正在下架商品，请稍后...");
				break;
			default:
				break;
			}
			Map<String, String> params = new HashMap<String,String>();
			// The token is the MD5 of the service method name, so it is the same for every call
			// and every user.
			params.put("token", MD5.GetMD5Code("Shop_GoodsPutaway"));
			params.put("user_id",API.getUserId());
			params.put("goods_id",datas.get(position).id);
			// type is sent as 1 to list or 2 to delist, matching the status values this adapter
			// uses.
			params.put("type",type+"");//1上架2下架
			ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/Shop_GoodsPutaway", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The progress dialog opened above is dismissed at the start of both the
					// success and error callbacks.
					mActivity.dismissDialog();
					AtyUtils.i("商品上架下架", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					// The server's message is shown whatever the code is; local state changes only
					// when the code is 200.
					AtyUtils.showShort(mActivity, bean.message, false);
					// Example: delisting a listed item calls this with type 2. On a 200 reply,
					// status becomes 2 and setSxjNum(false) runs. The second switch then gives the
					// delist button the filled style and the list button the outlined one.
					if(bean.code==200){
						switch (type) {
						case 1:
							datas.get(position).status = 1;
							mActivity.setSxjNum(true);
							break;
						case 2:
							datas.get(position).status = 2;
							mActivity.setSxjNum(false);
							break;
						default:
							break;
						}
						// The buttons passed in are restyled directly, so the row updates without
						// a rebind; the styles match those set in initItemData.
						switch (datas.get(position).status) {
						case 1:
							tv_goods_sj.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
							tv_goods_sj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themefull));
							tv_goods_xj.setTextColor(ctx.getResources().getColor(R.color.colorTheme));
							tv_goods_xj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themeempty));
							break;
						case 2:
							tv_goods_sj.setTextColor(ctx.getResources().getColor(R.color.colorTheme));
							tv_goods_sj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themeempty));
							tv_goods_xj.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
							tv_goods_xj.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.rect_themefull));
							break;
						default:
							break;
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mActivity.dismissDialog();
					AtyUtils.i("商品上架下架", error.toString());
					// On a network error the status is left unchanged, and the toast names the
					// action that was attempted.
					switch (type) {
					case 1:
						AtyUtils.showShort(mActivity, "商品上架失败，请稍后再试！", false);
						break;
					case 2:
						AtyUtils.showShort(mActivity, "商品下架失败，请稍后再试！", false);
						break;
					default:
						break;
					}
				}
			}));
		}else{
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
