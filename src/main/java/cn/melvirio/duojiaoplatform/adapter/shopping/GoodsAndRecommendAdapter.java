/*
 * Binds one entry of an order's goods list, which may carry goods details, an evaluation, or both.
 * Each bind first hides both sections, resets the five stars and hides the image grid, then
 * reveals and fills only the parts present in the entry. The goods section shows the image, name,
 * a spec line built from up to two type and name pairs, price and quantity. The evaluation section
 * shows the reviewer's avatar, nickname and time, the star rating, the text and an optional grid
 * of review images.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.DynamicImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ShopOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsAndRecommendAdapter extends MyBaseAdapter<ShopOrderInfo.DataBean.GoodsListBean> {

    public GoodsAndRecommendAdapter(Context ctx, List<ShopOrderInfo.DataBean.GoodsListBean> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new WorkOrderViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        WorkOrderViewHolder wovh = (WorkOrderViewHolder) vh;
        wovh.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
        wovh.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
        wovh.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
        wovh.tv_goodscate = (TextView) convertView.findViewById(R.id.tv_goodscate);
        wovh.tv_goodsprice = (TextView) convertView.findViewById(R.id.tv_goodsprice);
        wovh.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);

        wovh.ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_comments);
        wovh.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        wovh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        wovh.tv_recommendtime = (TextView) convertView.findViewById(R.id.tv_recommendtime);

        wovh.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
        wovh.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
        wovh.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
        wovh.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
        wovh.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);

        wovh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        wovh.gv_images = (GridView) convertView.findViewById(R.id.gv_images);
        wovh.line_comments = convertView.findViewById(R.id.line_comments);
    }

    @Override
    public void initItemData(BaseViewHolder vh, int position) {
        WorkOrderViewHolder wovh = (WorkOrderViewHolder) vh;
        ShopOrderInfo.DataBean.GoodsListBean goodsinfo = datas.get(position);

        // These resets come first because row views are recycled; without them, an entry with no
        // evaluation could show the stars or images of an earlier entry.
        wovh.ll_goods.setVisibility(View.GONE);
        wovh.ll_comments.setVisibility(View.GONE);
        wovh.line_comments.setVisibility(View.GONE);
        wovh.iv_star1.setImageResource(R.drawable.star_full);
        wovh.iv_star2.setImageResource(R.drawable.star_full);
        wovh.iv_star3.setImageResource(R.drawable.star_full);
        wovh.iv_star4.setImageResource(R.drawable.star_full);
        wovh.iv_star5.setImageResource(R.drawable.star_full);
        wovh.gv_images.setVisibility(View.GONE);

        if(goodsinfo.goods != null){
            wovh.ll_goods.setVisibility(View.VISIBLE);
            ShopOrderInfo.DataBean.GoodsListBean.GoodsBean t = goodsinfo.goods;
            DuoJiaoApp.imageLoader.loadImage(t.goods_img, wovh.iv_goodsimg);
            wovh.tv_goodsname.setText(t.goods_name);

            String one = "" ,
                    two = "";
            String oneType = "" , oneName = "" , twoType = "" , twoName = "";

            // Each spec field counts as absent when it is null, empty or the literal text "null",
            // and then stays an empty string.
            if (!TextUtils.isEmpty(t.oneType) && !t.oneType.equals("null")) {
                oneType = t.oneType;
            }
            if (!TextUtils.isEmpty(t.oneName) && !t.oneName.equals("null")) {
                oneName = t.oneName;
            }
            if (!TextUtils.isEmpty(t.twoType) && !t.twoType.equals("null")) {
                twoType = t.twoType;
            }
            if (!TextUtils.isEmpty(t.twoName) && !t.twoName.equals("null")) {
                twoName = t.twoName;
            }

            // A pair is used only when both its type and its name are present; e.g. "Color"/"Red"
            // with "Size"/"L" gives "Color：Red    Size：L", with four spaces before the second
            // pair.
            if (!TextUtils.isEmpty(oneType) && !TextUtils.isEmpty(oneName)) {
                one = oneType + "：" + oneName;
            }
            if (!TextUtils.isEmpty(twoType) && !TextUtils.isEmpty(twoName)) {
                two = "    " + twoType + "：" + twoName;
            }

            // The second spec is shown only together with the first. When the first is missing the
            // text is cleared.
            wovh.tv_goodscate.setText("");
            if (!TextUtils.isEmpty(one)) {
                wovh.tv_goodscate.setText(one);
                if (!TextUtils.isEmpty(two)) {
                    wovh.tv_goodscate.setText(one + two);
                }
            }
            wovh.tv_goodsprice.setText("¥ " + MyUtils.get2Point(t.goods_price));
            // Quantity is prefixed with x, e.g. x2.
            wovh.tv_goods_count.setText("x" + t.quantity);
        }

        // The section needs both the wrapper and its inner evaluate object; a wrapper alone leaves
        // it hidden.
        if(goodsinfo.evaluate != null && goodsinfo.evaluate.evaluate != null){
            wovh.ll_comments.setVisibility(View.VISIBLE);
            wovh.line_comments.setVisibility(View.VISIBLE);
            ShopOrderInfo.DataBean.GoodsListBean.EvaluateBean.Evaluate e = goodsinfo.evaluate.evaluate;
            DuoJiaoApp.imageLoader.loadImage(e.user_avatar, wovh.iv_avatar, R.drawable.ease_default_avatar);
            wovh.tv_nickname.setText(e.user_nickName);
            wovh.tv_recommendtime.setText(e.add_time);


            // The cases fall through: a rating of n gives stars 1 to n the star_empty image and
            // leaves the rest at star_full from the reset. E.g. 3.8 is truncated to 3, so stars 1
            // to 3 change. A value outside 1 to 5 matches no case and leaves all five at
            // star_full.
            switch ((int) e.all_star) {		//5颗星为5，4颗星为4，3颗星为3，2颗星为2，1颗星为1
                case 5:
                    wovh.iv_star5.setImageResource(R.drawable.star_empty);
                case 4:
                    wovh.iv_star4.setImageResource(R.drawable.star_empty);

                case 3:
                    wovh.iv_star3.setImageResource(R.drawable.star_empty);

                case 2:
                    wovh.iv_star2.setImageResource(R.drawable.star_empty);

                case 1:
                    wovh.iv_star1.setImageResource(R.drawable.star_empty);
                    break;
            }
            wovh.tv_content.setText(e.contents);
            // The grid stays hidden when the image list is null or empty; otherwise it gets a new
            // adapter over the original_path of each image, in list order.
            if(goodsinfo.evaluate.img != null && goodsinfo.evaluate.img.size() > 0){
                wovh.gv_images.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                for(int i = 0 ;i < goodsinfo.evaluate.img.size(); i++){
                    list.add(goodsinfo.evaluate.img.get(i).original_path);
                }
                wovh.gv_images.setAdapter(new DynamicImageAdapter(ctx, list, false, "", false));
            }
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_orderlistitem_recommendandgoods, null);
    }

    /**
     * Holds the views that initItemView finds once per row view, so that later binds reuse them
     * without new lookups.
     */
    class WorkOrderViewHolder extends BaseViewHolder{

        LinearLayout ll_goods;
        LinearLayout ll_comments;

        ImageView iv_goodsimg;//商品图片
        TextView tv_goodsname;//商品名称
        TextView tv_goodscate;//分类名称
        TextView tv_goodsprice;//商品价钱
        TextView tv_goods_count;//商品数量

        ImageView iv_avatar;//评论者图像
        TextView tv_nickname;//评论者昵称
        TextView tv_recommendtime;//评论时间

        ImageView iv_star1,iv_star2,iv_star3,iv_star4,iv_star5;//星星
        TextView tv_content;//评论内容
        GridView gv_images;
        View line_comments;
    }
}
