/*
 * Binds a job post into an item_job_dynamic row and wires the same two clicks as the friend post
 * rows: the row opens the post detail screen and the avatar opens the author's detail screen. It
 * also shows a certification label from the oauth flags and a relation label. The distance goes
 * into the time hint together with the post time, and the distance view shows only the like and
 * comment counts. Labels that show only under some conditions are hidden first and then revealed,
 * so reused rows do not carry over the last entry's state.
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
import cn.melvirio.duojiaoplatform.bean.JobDynamic;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JobDynamicAdapter extends ZmAdapter<JobDynamic.DataBean> {

    /**
     * Set at construction; it is only passed on to DynamicImageAdapter and the two detail screens.
     */
    private boolean isEti;

    public JobDynamicAdapter(Context mContext, List<JobDynamic.DataBean> itemList, boolean isEti) {
        super(mContext, itemList);
        this.isEti = isEti;
    }

    @Override
    public void setList(List<JobDynamic.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final JobDynamic.DataBean t, int position) {

        EaseImageView iv_dynamic_avatar = (EaseImageView) zmHolder.getView(R.id.iv_dynamic_avatar);// 头像
        iv_dynamic_avatar.setShapeType(2);
        iv_dynamic_avatar.setRadius(10);
        // Unlike FriendDynamicAdapter, no default tag is set here; the tag is cleared so a row
        // whose type or sex matches no case shows no tag.
        ImageView iv_dynamic_tag = (ImageView) zmHolder.getView(R.id.iv_dynamic_tag);// 类型标志
        iv_dynamic_tag.setImageDrawable(null);
        TextView tv_dynamic_name = (TextView) zmHolder.getView(R.id.tv_dynamic_name);// 姓名
        TextView tv_dynamic_type = (TextView) zmHolder.getView(R.id.tv_dynamic_type);// 类型
        TextView tv_dynamic_time = (TextView) zmHolder.getView(R.id.tv_dynamic_time);// 时间
        TextView tv_dynamic_job = (TextView) zmHolder.getView(R.id.tv_dynamic_job);// 工作类型
        TextView tv_dynamic_content = (TextView) zmHolder.getView(R.id.tv_dynamic_content);// 内容
        NoScrollImageGridView gv_dynamic_images = (NoScrollImageGridView) zmHolder.getView(R.id.gv_dynamic_images);// 图片列表
        TextView tv_dynamic_address = (TextView) zmHolder.getView(R.id.tv_dynamic_address);// 地点
        TextView tv_dynamic_distance = (TextView) zmHolder.getView(R.id.tv_dynamic_distance);// 距离
        ImageView iv_dynamic_likes = (ImageView) zmHolder.getView(R.id.iv_dynamic_likes);// 点赞
        ImageView iv_dynamic_comments = (ImageView) zmHolder.getView(R.id.iv_dynamic_comments);// 评论

        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_dynamic_avatar, R.drawable.ease_default_avatar);
            // Same badge rules as for friend posts. For type 1 or 4, personal certification wins
            // over enterprise; for type 2 or 3, the sex picks the badge. Any other combination
            // leaves the cleared tag empty.
            switch (t.type) {
                case 1:// 企业
                case 4:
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

            // tv_dynamic_job is hidden first so that it shows nothing on recycled rows where
            // neither certification flag is 1.
            tv_dynamic_job.setVisibility(View.GONE);
            // single_oauth is checked first, so when both flags are 1 the label reads "个人".
            if (t.single_oauth == 1) {// 是否后台个人认证 1是0否
                tv_dynamic_job.setVisibility(View.VISIBLE);
                tv_dynamic_job.setText("个人");
            } else if (t.business_oauth == 1) {// 是否后台企业认证 1是0否
                tv_dynamic_job.setVisibility(View.VISIBLE);
                tv_dynamic_job.setText("单位");
            }

            tv_dynamic_type.setVisibility(View.GONE);
            // relation 1 shows "(关注)" and relation 2 shows "(好友)". Any other value leaves the
            // label GONE.
            switch (t.relation) {// 关注类型 1关注，2好友
                case 1:// 关注
                    tv_dynamic_type.setVisibility(View.VISIBLE);
                    tv_dynamic_type.setText("(关注)");
                    break;
                case 2:// 好友
                    tv_dynamic_type.setVisibility(View.VISIBLE);
                    tv_dynamic_type.setText("(好友)");
                    break;
                default:
                    break;
            }

            try {
                // For example, distance "1200" with a valid add_time gives get2Point(1.2), then
                // "km/", then the DateUtils.getTimestampString text. The whole hint is set in one
                // call, so if add_time fails to parse, neither part is updated and only the stack
                // trace is printed.
                tv_dynamic_time.setHint(new StringBuilder().append(MyUtils.get2Point(TextUtils.isEmpty(t.distance) ? 0 : Double.parseDouble(t.distance) / 1000))
                        .append("km").append("/").append(DateUtils.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.add_time))).toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_dynamic_content.setHint(t.contents);

            // Only the img_path of each image is kept, and a new DynamicImageAdapter is built on
            // every bind with the post id as a string.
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
            // Shows, for example, "3赞 · 1评论" for like 3 and eval_count 1, because the distance
            // already appears in the time hint.
            tv_dynamic_distance.setHint(new StringBuilder().append(t.like).append("赞").append(" · ")
                    .append(t.eval_count).append("评论").toString());

            // The listener returns false for every call.
            gv_dynamic_images.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });

            // Set again on every bind so that the click uses this row's entry. The id goes out as
            // a string under "id", together with "isEti".
            zmHolder.getView(R.id.ll_job_dynamic).setOnClickListener(new View.OnClickListener() {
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
        return R.layout.item_job_dynamic;
    }
}
