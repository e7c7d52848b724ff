/*
 * Binds one friend post into an item_friend_dynamic row and wires its clicks. The row holds the
 * avatar, badge, name, time, text, image grid, address and a line with distance, likes and
 * comments. Views that change only under some conditions start from a default each bind, so reused
 * rows do not keep the last entry's look: the badge, the like icon and the grid's visibility.
 * Tapping the row opens the post detail screen, and tapping the avatar opens the author's detail
 * screen. isEti is passed unchanged to both screens and to the image grid's adapter.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.FriendDynamicList;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FriendDynamicAdapter extends ZmAdapter<FriendDynamicList.DataBean.RecruitmentListBean> {

    /**
     * Set at construction and never changed; it is only forwarded to DynamicImageAdapter and the
     * two detail screens.
     */
    private boolean isEti;


    public FriendDynamicAdapter(Context mContext, List<FriendDynamicList.DataBean.RecruitmentListBean> itemList, boolean isEti) {
        super(mContext, itemList);
        this.isEti = isEti;

    }

    @Override
    public void setList(List<FriendDynamicList.DataBean.RecruitmentListBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }


    @Override
    public void init(ZmHolder zmHolder, final FriendDynamicList.DataBean.RecruitmentListBean t, int position) {

        EaseImageView iv_dynamic_avatar = (EaseImageView) zmHolder.getView(R.id.iv_dynamic_avatar);// 头像
        // Shape type 2 and radius 10 are reapplied on every bind.
        iv_dynamic_avatar.setShapeType(2);
        iv_dynamic_avatar.setRadius(10);
        ImageView iv_dynamic_tag = (ImageView) zmHolder.getView(R.id.iv_dynamic_tag);// 类型标志
        TextView tv_dynamic_name = (TextView) zmHolder.getView(R.id.tv_dynamic_name);// 姓名
        TextView tv_dynamic_time = (TextView) zmHolder.getView(R.id.tv_dynamic_time);// 时间
        TextView tv_dynamic_content = (TextView) zmHolder.getView(R.id.tv_dynamic_content);// 内容
        NoScrollImageGridView gv_dynamic_images = (NoScrollImageGridView) zmHolder.getView(R.id.gv_dynamic_images);// 图片列表
        TextView tv_dynamic_address = (TextView) zmHolder.getView(R.id.tv_dynamic_address);// 地点
        TextView tv_dynamic_distance = (TextView) zmHolder.getView(R.id.tv_dynamic_distance);// 距离
        ImageView iv_dynamic_likes = (ImageView) zmHolder.getView(R.id.iv_dynamic_likes);// 点赞
        // Reset to the plain like icon before the is_like check further down, which can only
        // switch it to the selected icon.
        iv_dynamic_likes.setImageResource(R.drawable.ic_dynamic_likes);
        ImageView iv_dynamic_comments = (ImageView) zmHolder.getView(R.id.iv_dynamic_comments);// 评论

        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_dynamic_avatar, R.drawable.ease_default_avatar);

            // The default badge stays when no case below picks another: type 1 or 4 with neither
            // oauth flag equal to 1, type 2 or 3 with a sex other than 1 or 2, or any other type.
            iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_default);
            switch (t.type) {
                case 1:// 企业
                case 4:// 最新动态中的企业类型
                    // Personal certification is checked first, so when both single_oauth and
                    // business_oauth are 1 the personal badge is shown.
                    if (t.single_oauth == 1) {// 是否后台个人认证
                        iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_personal);
                    } else if (t.business_oauth == 1) {// 是否后台企业认证
                        iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_enterprise);
                    }
                    break;
                case 2:// 普通
                case 3:// 保姆
                    switch (t.sex) {
                        case 1:// 男
                            iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_man);
                            break;
                        case 2:// 女
                            iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_woman);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            tv_dynamic_name.setText(t.nick_name);
            try {
                // add_time must match yyyy-MM-dd HH:mm:ss and is shown as a hint via
                // DateUtils.getTimestampString. On a ParseException the stack trace is printed and
                // the hint keeps whatever the reused row held.
                tv_dynamic_time.setHint(DateUtils.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.add_time)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_dynamic_content.setHint(t.contents);

            // Only the img_path of each image is kept. A new DynamicImageAdapter is built on every
            // bind and receives the post id as a string.
            if (t.imgList != null && t.imgList.size() > 0) {
                gv_dynamic_images.setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < t.imgList.size(); i++) {
                    list.add(t.imgList.get(i).img_path);
                }
                DynamicImageAdapter adapter = new DynamicImageAdapter(mContext, list, true, t.id + "", isEti);
                gv_dynamic_images.setAdapter(adapter);
            } else {
                gv_dynamic_images.setVisibility(View.GONE);
            }

            tv_dynamic_address.setHint(t.address);
            // For example, distance "2500" with like 3 and eval_count 1 gives get2Point(2.5)
            // followed by "km · 3赞 · 1评论". An empty or null distance counts as 0; any other value
            // must parse as a double.
            tv_dynamic_distance.setHint(new StringBuilder().append(MyUtils.get2Point(TextUtils.isEmpty(t.distance) ? 0 : Double.parseDouble(t.distance) / 1000))
                    .append("km").append(" · ").append(t.like).append("赞").append(" · ").append(t.eval_count).append("评论").toString());

            if (t.is_like == 1) {// 是否点赞 1是0否
                iv_dynamic_likes.setImageResource(R.drawable.ic_dynamic_likes_selected);
            }

            // The listener returns false for every call.
            gv_dynamic_images.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });

            // Listeners are set again on every bind, so they capture this row's entry and not one
            // from an earlier bind of the same view. The id goes out as a string under "id",
            // together with "isEti".
            zmHolder.getView(R.id.ll_friend_dynamic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, MessageDynamicDetailsActivity.class)
                            .putExtra("isEti", isEti)
                            .putExtra("id", t.id + ""));
                }
            });

            // Opens the author's screen with user_id as a string and isEti.
            iv_dynamic_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转用户详情
                    FriendDetailsActivity.startFriendActivity(mContext, t.user_id + "", isEti);
                }
            });

        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_friend_dynamic;
    }


}
