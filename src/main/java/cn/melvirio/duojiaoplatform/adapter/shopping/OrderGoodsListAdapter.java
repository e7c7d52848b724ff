/*
 * Shows the goods of an order as list rows, one per GoodsIn item, and lets the caller choose a
 * coupon for the order. Each row is inflated from listitem_ordergoods, its child views are looked
 * up once into a CartViewHolder, and then the views are filled for each position. Rows whose item
 * has fengexian set also show the store header and the coupon row. Tapping the coupon text adds up
 * price times quantity over every item in the adapter and passes that total, the tapped TextView
 * and the row's item to the OnOrderGoodsListListener, which must be set for the tap to do
 * anything.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;


public class OrderGoodsListAdapter extends MyBaseAdapter<GoodsIn> {

    /**
     * Holds the row's child views so binding does not search the layout again; position is
     * overwritten on every bind.
     */
    class CartViewHolder extends BaseViewHolder {
        LinearLayout ll_storetitle;
        TextView tv_storename;
        View v_storeline;
        ImageView iv_goodsimg;
        TextView tv_goodsname;
        TextView tv_goodscate;
        TextView tv_goodsprice;
        TextView tv_goodscount;
        RelativeLayout rl_coupon;
        TextView tv_coupon;
        View v_couponline;
        int position;
    }

    /**
     * Receives coupon taps; while it is null, taps on the coupon text do nothing.
     */
    private OnOrderGoodsListListener onOrderGoodsListListener;

    public void setOnOrderGoodsListListener(
            OnOrderGoodsListListener onOrderGoodsListListener) {
        this.onOrderGoodsListListener = onOrderGoodsListListener;
    }

    public interface OnOrderGoodsListListener {
        /**
         * goodsMoney is the formatted total of every item in the adapter, not only this store's
         * items; tv_coupon is the tapped view, so the listener can write the chosen coupon into
         * it.
         */
        void chooseCoupon(String goodsMoney, TextView tv_coupon, GoodsIn lisgoods);
    }

    public OrderGoodsListAdapter(Context ctx, List<GoodsIn> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new CartViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder v, View convertView) {
        CartViewHolder vh = (CartViewHolder) v;
        vh.ll_storetitle = (LinearLayout) convertView
                .findViewById(R.id.ll_storetitle);
        vh.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
        vh.v_storeline = convertView.findViewById(R.id.v_storeline);
        vh.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
        vh.tv_goodsname = (TextView) convertView
                .findViewById(R.id.tv_goodsname);
        vh.tv_goodscate = (TextView) convertView
                .findViewById(R.id.tv_goodscate);
        vh.tv_goodsprice = (TextView) convertView
                .findViewById(R.id.tv_goodsprice);
        vh.tv_goodscount = (TextView) convertView
                .findViewById(R.id.tv_goodscount);
        vh.v_couponline = convertView.findViewById(R.id.v_couponline);
        vh.rl_coupon = (RelativeLayout) convertView.findViewById(R.id.rl_coupon);
        vh.tv_coupon = (TextView) convertView.findViewById(R.id.tv_coupon);
    }

    @Override
    public void initItemData(BaseViewHolder v,
                             int position) {
        CartViewHolder vh = (CartViewHolder) v;
        final GoodsIn goodsIn = datas.get(position);

        vh.position = position;

        // All four views are set in both branches because a recycled row may still carry the other
        // visibility state from an earlier item.
        if (goodsIn.fengexian) {
            vh.ll_storetitle.setVisibility(View.VISIBLE);
            vh.v_storeline.setVisibility(View.VISIBLE);
            vh.rl_coupon.setVisibility(View.VISIBLE);
            vh.v_couponline.setVisibility(View.VISIBLE);


        } else {
            vh.ll_storetitle.setVisibility(View.GONE);
            vh.v_storeline.setVisibility(View.GONE);
            vh.rl_coupon.setVisibility(View.GONE);
            vh.v_couponline.setVisibility(View.GONE);

        }
        vh.tv_storename.setText(goodsIn.shopname);
        // An empty URL clears both the bitmap and the tag, so a recycled row neither shows the old
        // image nor skips a later load of that old URL.
        if (TextUtils.isEmpty(goodsIn.imgUrl)) {
            vh.iv_goodsimg.setImageBitmap(null);
            vh.iv_goodsimg.setTag(null);
        } else {
            // The tag holds the URL last requested for this ImageView; loading only when it
            // differs avoids restarting the load each time the same item is rebound. The cast
            // works because this adapter only ever stores Strings as the tag.
            if (vh.iv_goodsimg.getTag() == null
                    || !((String) vh.iv_goodsimg.getTag())
                    .equals(goodsIn.imgUrl)) {
                ImageLoader.getInstance().displayImage(
                        goodsIn.imgUrl, vh.iv_goodsimg);
                vh.iv_goodsimg.setTag(goodsIn.imgUrl);
            }
        }
        vh.tv_goodsname.setText(goodsIn.title);
        vh.tv_goodscate.setText(goodsIn.selectedCateString);
        vh.tv_goodsprice.setText("\uffe5" + goodsIn.price);
        vh.tv_goodscount.setText("X" + goodsIn.num);
        // The listener is replaced on every bind so a tap uses the item now shown in this recycled
        // row.
        vh.tv_coupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double allPrice = 0;
                // Example: prices "12.5" and "3" with num 2 and 1 give 12.5*2 + 3*1 = 28.0. An
                // empty price counts as 0, and a price that is not numeric makes parseDouble throw
                // NumberFormatException.
                for (int i = 0; i < datas.size(); i++) {
                    GoodsIn good = datas.get(i);
                    double d = TextUtils.isEmpty(good.price) ? 0
                            : Double.parseDouble(good.price);
                    allPrice += good.num * d;
                }
                if (onOrderGoodsListListener != null) {
                    onOrderGoodsListListener.chooseCoupon(MyUtils.get2Point(allPrice), (TextView) v, goodsIn);

                }

            }
        });

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_ordergoods, null);
    }

}
