/*
 * Binds one goods row on an order detail screen. It fills the same fields as the plain order list
 * from the goods object nested in each item. It adds an evaluate button, shown only when the order
 * status passed in is 4. Tapping the button starts the evaluation screen for a result. Tapping the
 * row opens the goods detail screen.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ShopOrderInfo;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.AddOrderEvaluateActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import java.util.List;

/**
 * @Description:商品订单详情适配器
 */

public class OrderGoodDetailsBeanAdapter extends
		ZmAdapter<ShopOrderInfo.DataBean.GoodsListBean> {

	/**
	 * status is the order status given to the constructor. It applies to every row, and only the
	 * value 4 shows the evaluate button.
	 */
	private int status;

	public OrderGoodDetailsBeanAdapter(Context context, List<ShopOrderInfo.DataBean.GoodsListBean> list, int status) {
		super(context, list);
		this.status = status;
	}

	@Override
	public void setList(List<ShopOrderInfo.DataBean.GoodsListBean> list) {
		super.setList(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_order_goods_bean;
	}

	/**
	 * The layout is the same one the plain order list uses, so tv_order_evaluate must exist in it
	 * for the visibility calls below.
	 */
	@Override
	public void init(ZmHolder holder, final ShopOrderInfo.DataBean.GoodsListBean item, int position) {
		ImageView iv_goodsimg = (ImageView) holder.getView(R.id.iv_goodsimg);
		TextView tv_goodsname = (TextView) holder.getView(R.id.tv_goodsname);
		TextView tv_goodscate = (TextView) holder.getView(R.id.tv_goodscate);
		TextView tv_goodsprice = (TextView) holder.getView(R.id.tv_goodsprice);
		TextView tv_goods_count = (TextView) holder.getView(R.id.tv_goods_count);
		TextView tv_order_evaluate = (TextView) holder.getView(R.id.tv_order_evaluate);
		if (item != null) {
			// When item.goods is null, the image, name, spec, price and count are not set here.
			// The evaluate and row-click handling below still runs.
			if (item.goods != null) {
				final ShopOrderInfo.DataBean.GoodsListBean.GoodsBean t = item.goods;
				DuoJiaoApp.imageLoader.loadImage(t.goods_img, iv_goodsimg);
				tv_goodsname.setText(t.goods_name);
				String oneType = "";
				if (!TextUtils.isEmpty(t.oneType) && !t.oneType.equals("null")) {
					oneType = t.oneType;
				}
				String oneName = "";
				if (!TextUtils.isEmpty(t.oneName) && !t.oneName.equals("null")) {
					oneName = t.oneName;
				}
				String twoType = "";
				if (!TextUtils.isEmpty(t.twoType) && !t.twoType.equals("null")) {
					twoType = t.twoType;
				}
				String twoName = "";
				if (!TextUtils.isEmpty(t.twoName) && !t.twoName.equals("null")) {
					twoName = t.twoName;
				}
				String one = "";
				if (!TextUtils.isEmpty(oneType) && !TextUtils.isEmpty(oneName)) {
					one = oneType + "：" + oneName;
				}
				String two = "";
				if (!TextUtils.isEmpty(twoType) && !TextUtils.isEmpty(twoName)) {
					two = "    " + twoType + "：" + twoName;
				}
				// The spec text is cleared before the pairs are applied, so an item with no first
				// pair ends up with an empty spec line. A second pair is shown only together with
				// a first pair.
				tv_goodscate.setText("");
				if (!TextUtils.isEmpty(one)) {
					tv_goodscate.setText(one);
					if (!TextUtils.isEmpty(two)) {
						tv_goodscate.setText(one + two);
					}
				}
				tv_goodsprice.setText("¥ " + MyUtils.get2Point(t.goods_price));
				tv_goods_count.setText("x" + t.quantity);
			}
			// Visibility is set in both branches, so each row gets its own state whatever the
			// earlier binding was.
			if (status == 4) {
				tv_order_evaluate.setVisibility(View.VISIBLE);
			} else {
				tv_order_evaluate.setVisibility(View.GONE);
			}
			// The cast requires mContext to be an Activity. The result comes back to that Activity
			// with request code 9, and the goods object goes along as the "goods" extra.
			tv_order_evaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) mContext).startActivityForResult(new Intent(mContext, AddOrderEvaluateActivity.class).putExtra("goods", item.goods), 9);
				}
			});
			// The row click checks item.goods at click time and does nothing when it is null. The
			// goods id is sent as a string extra named "id".
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.goods != null){
						mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("id", item.goods.goods_id+""));
					}
				}
			});
		}
	}
}
