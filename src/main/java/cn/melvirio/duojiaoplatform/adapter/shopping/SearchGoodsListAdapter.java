/*
 * Shows goods search results as rows from listitem_goodslist, one per GoodsIn item. Row views are
 * looked up once into a GoodsViewHolder. Each bind fills image, title, shop name, city and price,
 * shows a sales line only when sales_num is present, and makes a tap on the row open
 * GoodsDetailActivity with the item's id.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchGoodsListAdapter extends MyBaseAdapter<GoodsIn> {


    public SearchGoodsListAdapter(Context ctx, List<GoodsIn> datas) {
        super(ctx, datas);
    }

    @Override
    public GoodsViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        GoodsViewHolder gvh = (GoodsViewHolder) vh;
        gvh.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
        gvh.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
        gvh.tv_secondtitle = (TextView) convertView.findViewById(R.id.tv_secondtitle);
        gvh.tv_goodsprice = (TextView) convertView.findViewById(R.id.tv_goodsprice);
        gvh.tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
        gvh.tv_goodssalecount = (TextView) convertView.findViewById(R.id.tv_goodssalecount);
        gvh.tv_goodsarea = (TextView) convertView.findViewById(R.id.tv_goodsarea);
    }

    @Override
    public void initItemData(BaseViewHolder vh, int position) {
        final GoodsIn goodsIn = datas.get(position);
        GoodsViewHolder gvh = (GoodsViewHolder) vh;
        // The image URL is stored as the tag so a rebind of the same item does not reload; a
        // differing tag triggers a new load.
        if (gvh.iv_goodsimg.getTag() == null
                || !((String) gvh.iv_goodsimg.getTag()).equals(goodsIn.imgUrl)) {
            gvh.iv_goodsimg.setTag(goodsIn.imgUrl);
            ImageLoader.getInstance().displayImage(goodsIn.imgUrl,
                    gvh.iv_goodsimg);
        }
        gvh.tv_goodsname.setText(goodsIn.title);
        gvh.tv_secondtitle.setText(goodsIn.shopname);
        gvh.tv_goodsarea.setText(goodsIn.citydesc);
        // The price is prefixed with the fullwidth yen sign and a space.
        gvh.tv_goodsprice.setText("\uffe5 " + goodsIn.price);

        // Both branches set visibility, since a recycled row may still show a count from an
        // earlier item.
        if (!TextUtils.isEmpty(goodsIn.sales_num)) {
            gvh.tv_goodssalecount.setText("销量："+goodsIn.sales_num);
            gvh.tv_goodssalecount.setVisibility(View.VISIBLE);
        } else {
            gvh.tv_goodssalecount.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind so the id passed under the "id" extra belongs to
        // the item now shown in this row.
        gvh.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, GoodsDetailActivity.class).putExtra("id", goodsIn.id));
            }
        });


    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_goodslist, null);
    }

    class GoodsViewHolder extends BaseViewHolder {
        public ImageView iv_goodsimg;
        public TextView tv_goodsname, tv_secondtitle, tv_goodsprice, tv_oldprice, tv_goodssalecount, tv_goodsarea, tv_sellscount;
    }

}
