/*
 * Shows store search results as rows from listitem_storelist, one per Store item. Row views are
 * found once into a StoreViewHolder. Each bind fills image, name, city and a goods count line,
 * then draws five stars from score. A tap on a row opens StoreActivity with the store's id.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Store;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;


public class SearchStoreListAdapter extends MyBaseAdapter<Store> {

    public SearchStoreListAdapter(Context ctx, List<Store> datas) {
        super(ctx, datas);
    }

    @Override
    public StoreViewHolder createViewHolder() {
        return new StoreViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        StoreViewHolder gvh = (StoreViewHolder) vh;
        gvh.iv_lisimg = (ImageView) convertView.findViewById(R.id.iv_lisimg);
        gvh.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
        gvh.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
        gvh.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
        gvh.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
        gvh.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
        gvh.tv_lisname = (TextView) convertView.findViewById(R.id.tv_lisname);
        gvh.tv_hasgoodscount = (TextView) convertView.findViewById(R.id.tv_hasgoodscount);
        gvh.tv_storearea = (TextView) convertView.findViewById(R.id.tv_storearea);
    }

    @Override
    public void initItemData(BaseViewHolder vh, int position) {
        final Store StoreIn = datas.get(position);
        StoreViewHolder gvh = (StoreViewHolder) vh;
        // The image URL is kept as the view's tag, so reloading happens only when the row shows a
        // different URL than last time.
        if (gvh.iv_lisimg.getTag() == null
                || !((String) gvh.iv_lisimg.getTag()).equals(StoreIn.imgUrl)) {
            gvh.iv_lisimg.setTag(StoreIn.imgUrl);
            ImageLoader.getInstance().displayImage(StoreIn.imgUrl,
                    gvh.iv_lisimg);
        }
        gvh.tv_lisname.setText(StoreIn.title);
        gvh.tv_storearea.setText(StoreIn.citydesc);
        // Html.fromHtml renders sales_num in red between the surrounding text of the goods count
        // line.
        gvh.tv_hasgoodscount.setText(Html.fromHtml("共有<font color='#fe0000'>" + StoreIn.sales_num + "</font>件商品"));

        // Set on every bind so the id sent under the "id" extra matches the store now shown in
        // this recycled row.
        gvh.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, StoreActivity.class).putExtra("id", StoreIn.id));
            }
        });

        // The stars are reset to star_full first because a recycled row keeps the last store's
        // star images.
        gvh.iv_star1.setImageResource(R.drawable.star_full);
        gvh.iv_star2.setImageResource(R.drawable.star_full);
        gvh.iv_star3.setImageResource(R.drawable.star_full);
        gvh.iv_star4.setImageResource(R.drawable.star_full);
        gvh.iv_star5.setImageResource(R.drawable.star_full);
        // Star i gets starempty_dark when score is greater than i-1. For example, score 2 changes
        // stars one and two and leaves three to five full; 0 or less changes none, and 5 or more
        // changes all five.
        if (StoreIn.score > 0) {
            gvh.iv_star1.setImageResource(R.drawable.starempty_dark);
        }
        if (StoreIn.score > 1) {
            gvh.iv_star2.setImageResource(R.drawable.starempty_dark);
        }
        if (StoreIn.score > 2) {
            gvh.iv_star3.setImageResource(R.drawable.starempty_dark);
        }
        if (StoreIn.score > 3) {
            gvh.iv_star4.setImageResource(R.drawable.starempty_dark);
        }
        if (StoreIn.score > 4) {
            gvh.iv_star5.setImageResource(R.drawable.starempty_dark);
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_storelist, null);
    }

    class StoreViewHolder extends BaseViewHolder {
        public ImageView iv_lisimg;
        ImageView iv_star1;
        ImageView iv_star2;
        ImageView iv_star3;
        ImageView iv_star4;
        ImageView iv_star5;
        public TextView tv_lisname, tv_hasgoodscount, tv_storearea;
    }

}
