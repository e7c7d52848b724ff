/*
 * Shows the user's own product reviews. Each row has the store name, the product image and title,
 * a five-star rating, the review text, a time line with up to two product options, and a grid of
 * review images. Most fields come from the nested evaluate object and are filled only when it is
 * present. The images come from the item's imgs list and fill the grid only when there are some.
 * Tapping the store name opens the store page for evaluate's ct_id. All five stars are reset
 * before any binding because rows are recycled.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.MyRecommendList;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.StoreActivity;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendListAdapter extends ZmAdapter<MyRecommendList.DataBean> {

    public MyRecommendListAdapter(Context mContext, List<MyRecommendList.DataBean> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<MyRecommendList.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final MyRecommendList.DataBean item, int position) {
        LinearLayout ll_shop_name= (LinearLayout) zmHolder.getView(R.id.ll_shop_name);
        TextView tv_shop_name = zmHolder.getView(R.id.tv_shop_name);
        ImageView iv_goodsimg = (ImageView) zmHolder.getView(R.id.iv_goodsimg);
        TextView tv_comments_title = zmHolder.getView(R.id.tv_comments_title);
        ImageView iv_star1 = zmHolder.getView(R.id.iv_star1);
        ImageView iv_star2 = zmHolder.getView(R.id.iv_star2);
        ImageView iv_star3 = zmHolder.getView(R.id.iv_star3);
        ImageView iv_star4 = zmHolder.getView(R.id.iv_star4);
        ImageView iv_star5 = zmHolder.getView(R.id.iv_star5);
        TextView tv_comments_content = zmHolder.getView(R.id.tv_comments_content);
        NoScrollImageGridView gv_comments_images = zmHolder.getView(R.id.gv_comments_images);
        TextView tv_comments_time = zmHolder.getView(R.id.tv_comments_time);
        // All five stars go back to the normal icon first, so a recycled row that showed a higher
        // rating does not keep extra lit stars.
        iv_star1.setImageResource(R.drawable.comments_star_normal);
        iv_star2.setImageResource(R.drawable.comments_star_normal);
        iv_star3.setImageResource(R.drawable.comments_star_normal);
        iv_star4.setImageResource(R.drawable.comments_star_normal);
        iv_star5.setImageResource(R.drawable.comments_star_normal);
        if(item!=null){
            if (item.evaluate != null) {
                final MyRecommendList.DataBean.Evaluate t = item.evaluate;
                tv_shop_name.setText(t.ct_name);
                DuoJiaoApp.imageLoader.loadImage(t.goods_img,iv_goodsimg);
                tv_comments_title.setText(t.goods_name);
                // 故意贯穿：点亮从第一颗到第 all_star 颗星
                switch ((int) t.all_star) {
                    // If all_star holds a fraction, the cast drops it, so 3.8 lights stars one to
                    // three; 0, negatives or values above 5 match no case and leave all five
                    // unlit.
                    case 5:
                        iv_star5.setImageResource(R.drawable.comments_star_selected);
                    case 4:
                        iv_star4.setImageResource(R.drawable.comments_star_selected);
                    case 3:
                        iv_star3.setImageResource(R.drawable.comments_star_selected);
                    case 2:
                        iv_star2.setImageResource(R.drawable.comments_star_selected);
                    case 1:
                        iv_star1.setImageResource(R.drawable.comments_star_selected);
                        break;
                }
                tv_comments_content.setText(t.contents);
                tv_comments_time.setText(t.add_time);
                // Each option field is kept only if it is non-empty and not the literal text
                // "null"; otherwise it becomes "".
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
                // An option pair is shown only when both its type and its name survived the checks
                // above.
                String one = "";
                if (!TextUtils.isEmpty(oneType) && !TextUtils.isEmpty(oneName)) {
                    one += oneType + "：" + oneName;
                }
                String two = "";
                if (!TextUtils.isEmpty(twoType) && !TextUtils.isEmpty(twoName)) {
                    two += "  " + twoType + "：" + twoName;
                }
                // The second option is appended only when the first is present, e.g. time T with
                // Color/Red and Size/L shows "T  Color：Red  Size：L", while Size/L alone leaves
                // just "T".
                if (!TextUtils.isEmpty(one)) {
                    tv_comments_time.setText(t.add_time + "  " + one);
                    if (!TextUtils.isEmpty(two)) {
                        tv_comments_time.setText(t.add_time + "  " + one + two);
                    }
                }
            }
            // The image grid adapter is only set when there are images. A recycled row with no
            // images has its adapter cleared.
            if(item.imgs!=null&&item.imgs.size()>0){
                // Collects the original_path of every image, in order, for the grid.
                List<String> list=new ArrayList();
                for (int i = 0; i < item.imgs.size(); i++) {
                        list.add(item.imgs.get(i).original_path);
                }
                DynamicImageAdapter adapter = new DynamicImageAdapter(mContext, list, false, "", false);
                gv_comments_images.setAdapter(adapter);

            } else {
                gv_comments_images.setAdapter(null);
            }
            ll_shop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // evaluate is checked again at tap time, and the id extra is sent as a string
                    // built by concatenating ct_id with "".
                    if (item.evaluate != null) {
                        mContext.startActivity(new Intent(mContext, StoreActivity.class).putExtra("id", item.evaluate.ct_id + ""));
                    }
                }
            });
        }

    }

    @Override
    public int setLayout() {
        return R.layout.item_my_recommend_list;
    }


}
