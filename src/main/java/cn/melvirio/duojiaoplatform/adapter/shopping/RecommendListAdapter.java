/*
 * Lists reviews of a goods item from Recommend data, with each row inflated from
 * listitem_goodscommentlist. The row's views are found once into a RecommendViewHolder. Each bind
 * then fills the avatar, the nickname, the content, a line that joins add_time and
 * goodsCateString, and a row of five star images set by all_star.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Recommend;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendListAdapter extends MyBaseAdapter<Recommend> {
    public RecommendListAdapter(Context ctx, List<Recommend> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new RecommendViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        RecommendViewHolder rvh = (RecommendViewHolder) vh;
        rvh.iv_ava = (ImageView) convertView.findViewById(R.id.iv_ava);
        rvh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        rvh.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
        rvh.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
        rvh.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
        rvh.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
        rvh.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
        rvh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        rvh.tv_recommendtime = (TextView) convertView.findViewById(R.id.tv_recommendtime);
    }

    @Override
    public void initItemData(BaseViewHolder vh, int position) {
        RecommendViewHolder rvh = (RecommendViewHolder) vh;
        Recommend recommend = datas.get(position);
        // The avatar URL is kept as the view's tag, so a rebind with the same URL does not start
        // the load again; the tag is set before the load begins.
        if (rvh.iv_ava.getTag() == null
                || !((String) rvh.iv_ava.getTag())
                .equals(recommend.user_avatar)) {
            rvh.iv_ava.setTag(recommend.user_avatar);
            ImageLoader.getInstance().displayImage(recommend.user_avatar,
                    rvh.iv_ava);
        }
        rvh.tv_nickname.setText(recommend.user_nickName);
        // All five stars are reset first because a recycled row keeps the images of the previous
        // review. The checks below then change only the stars they cover.
        rvh.iv_star1.setImageResource(R.drawable.star_full);
        rvh.iv_star2.setImageResource(R.drawable.star_full);
        rvh.iv_star3.setImageResource(R.drawable.star_full);
        rvh.iv_star4.setImageResource(R.drawable.star_full);
        rvh.iv_star5.setImageResource(R.drawable.star_full);
        rvh.tv_content.setText(recommend.contents);
        // Two spaces separate the time from the category text.
        rvh.tv_recommendtime.setText(recommend.add_time + "  " + recommend.goodsCateString);
        // Star i gets star_empty when all_star is greater than i-1. For example, all_star 3
        // changes stars one to three and leaves four and five as set above; 0 or less changes
        // none, and 5 or more changes all five.
        if (recommend.all_star > 0) {
            rvh.iv_star1.setImageResource(R.drawable.star_empty);
        }
        if (recommend.all_star > 1) {
            rvh.iv_star2.setImageResource(R.drawable.star_empty);
        }
        if (recommend.all_star > 2) {
            rvh.iv_star3.setImageResource(R.drawable.star_empty);
        }
        if (recommend.all_star > 3) {
            rvh.iv_star4.setImageResource(R.drawable.star_empty);
        }
        if (recommend.all_star > 4) {
            rvh.iv_star5.setImageResource(R.drawable.star_empty);
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_goodscommentlist, null);
    }

    /**
     * One holder per row view, filled by initItemView and read by initItemData.
     */
    class RecommendViewHolder extends BaseViewHolder {
        ImageView iv_ava, iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
        TextView tv_nickname, tv_content, tv_recommendtime;
    }
}
