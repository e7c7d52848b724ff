/*
 * Shows goods two per row inside a list: row n displays items 2n and 2n+1, and tapping either cell
 * opens GoodsDetailActivity with that item's id. getCount halves the data size, rounding up, and
 * initItemData hides the right cell when there is no second item or that item is marked empty. A
 * left item with its fengexian flag set also reveals the ll_guessyoulike section in its row.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FirstFragmentGoodsAdapter extends MyBaseAdapter<GoodsIn> {

    public FirstFragmentGoodsAdapter(Context ctx, List<GoodsIn> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new GoodsAdaViewHolder();
    }

    @Override
    public int getCount() {
        // Two items per row, rounded up; e.g. 5 items give 3 rows and 4 items give 2.
        return datas == null ? super.getCount() : datas.size() % 2 == 0 ? datas.size() / 2 : (datas.size()/ 2 + 1);
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        GoodsAdaViewHolder gvh = (GoodsAdaViewHolder) vh;
        gvh.ll_guessyoulike = (LinearLayout) convertView.findViewById(R.id.ll_guessyoulike);
        gvh.ll_rightlayout = (LinearLayout) convertView.findViewById(R.id.ll_rightlayout);
        gvh.ll_leftgoods = (LinearLayout) convertView.findViewById(R.id.ll_leftgoods);
        gvh.iv_leftgoodsimg = (ImageView) convertView.findViewById(R.id.iv_leftgoodsimg);
        gvh.iv_rightgoodsimg = (ImageView) convertView.findViewById(R.id.iv_rightgoodsimg);
        gvh.iv_leftgoodsname = (TextView) convertView.findViewById(R.id.iv_leftgoodsname);
        gvh.iv_rightgoodsname = (TextView) convertView.findViewById(R.id.iv_rightgoodsname);
        gvh.iv_leftgoodsprice = (TextView) convertView.findViewById(R.id.iv_leftgoodsprice);
        gvh.iv_rightgoodsprice = (TextView) convertView.findViewById(R.id.iv_rightgoodsprice);
        gvh.iv_leftgoodsarea = (TextView) convertView.findViewById(R.id.iv_leftgoodsarea);
        gvh.iv_rightgoodsarea = (TextView) convertView.findViewById(R.id.iv_rightgoodsarea);
    }

    @Override
    public void initItemData(BaseViewHolder vh, int position) {
        GoodsAdaViewHolder gvh = (GoodsAdaViewHolder) vh;
        // Index of the row's left item; e.g. row 2 starts at item 4.
        int i = position * 2;
        final GoodsIn leftGoods = datas.get(i);
        // Visibility is set both ways on every bind because row views are recycled.
        if(leftGoods.fengexian){
            gvh.ll_guessyoulike.setVisibility(View.VISIBLE);
        }else{
            gvh.ll_guessyoulike.setVisibility(View.GONE);
        }
        // The image view's tag holds the URL last requested for it, so a recycled row that still
        // shows the same item skips a reload; a new URL is stored before loading starts.
        if (gvh.iv_leftgoodsimg.getTag() == null || !((String) gvh.iv_leftgoodsimg.getTag()).equals(leftGoods.imgUrl)) {
            gvh.iv_leftgoodsimg.setTag(leftGoods.imgUrl);
            ImageLoader.getInstance().displayImage(leftGoods.imgUrl, gvh.iv_leftgoodsimg);
        }

        gvh.iv_leftgoodsname.setText(leftGoods.title);
        gvh.iv_leftgoodsprice.setText("￥" + leftGoods.price);
        gvh.iv_leftgoodsarea.setText(leftGoods.citydesc);

        gvh.ll_leftgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", leftGoods.id));
            }
        });

        // With an odd count the last row has no right item; e.g. with 5 items, row 2 has i = 4 and
        // i + 1 equals the size. INVISIBLE keeps the cell's space in the layout, and clearing the
        // listener stops a tap on the blank cell from opening an earlier item recycled into this
        // view.
        if(i + 1== datas.size()){
            gvh.ll_rightlayout.setVisibility(View.INVISIBLE);
            gvh.ll_rightlayout.setOnClickListener(null);
        }else{
            final GoodsIn rightGoods = datas.get(i + 1);
            // An item marked empty is treated like a missing one, leaving a blank right cell.
            if (rightGoods.empty) {
                gvh.ll_rightlayout.setVisibility(View.INVISIBLE);
                gvh.ll_rightlayout.setOnClickListener(null);
            } else {
                // Visibility is restored explicitly because a recycled row may have hidden this
                // cell.
                gvh.ll_rightlayout.setVisibility(View.VISIBLE);
                if (gvh.iv_rightgoodsimg.getTag() == null || !((String) gvh.iv_rightgoodsimg.getTag()).equals(rightGoods.imgUrl)) {
                    gvh.iv_rightgoodsimg.setTag(rightGoods.imgUrl);
                    ImageLoader.getInstance().displayImage(rightGoods.imgUrl, gvh.iv_rightgoodsimg);
                }
                gvh.iv_rightgoodsname.setText(rightGoods.title);
                gvh.iv_rightgoodsarea.setText(rightGoods.citydesc);
                gvh.iv_rightgoodsprice.setText("￥" + rightGoods.price);
                gvh.ll_rightlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", rightGoods.id));
                    }
                });
            }
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_goodsgrid, null);
    }

    class GoodsAdaViewHolder extends BaseViewHolder{

        LinearLayout ll_guessyoulike;
        LinearLayout ll_rightlayout , ll_leftgoods;

        ImageView iv_leftgoodsimg, iv_rightgoodsimg;
        TextView iv_leftgoodsname , iv_rightgoodsname ;
        TextView iv_leftgoodsprice , iv_rightgoodsprice ;
        TextView iv_leftgoodsarea , iv_rightgoodsarea;
    }
}
