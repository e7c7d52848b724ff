/*
 * Renders the comments under one dynamic post: avatar, nickname, gender tag, a relative timestamp,
 * the text, and a nested list of replies. Each comment's replies get their own
 * DynamicCommentsReplyAdapter, which is given the comment's id so that a tap on a reply can name
 * its parent. Tapping the avatar opens the commenter's details. Tapping the text asks the hosting
 * MessageDynamicDetailsActivity to start a reply, which only happens when that activity is the
 * adapter's context.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.DynamicComments;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**********************************************
 * 描述：动态评论
 **********************************************/

public class DynamicCommentsAdapter extends ZmAdapter<DynamicComments.DataBean> {

    /**
     * Forwarded to FriendDetailsActivity on avatar taps.
     */
    private boolean isEti;

    public DynamicCommentsAdapter(Context mContext, List<DynamicComments.DataBean> itemList, boolean isEti) {
        super(mContext, itemList);
        this.isEti = isEti;
    }

    @Override
    public void setList(List<DynamicComments.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final DynamicComments.DataBean t, int position) {
        EaseImageView iv_comments_avatar = (EaseImageView) zmHolder.getView(R.id.iv_comments_avatar);
        iv_comments_avatar.setShapeType(1);
        TextView tv_comments_name = (TextView) zmHolder.getView(R.id.tv_comments_name);
        ImageView iv_comments_tag = (ImageView) zmHolder.getView(R.id.iv_comments_tag);
        TextView tv_comments_time = (TextView) zmHolder.getView(R.id.tv_comments_time);
        TextView tv_comments_content = (TextView) zmHolder.getView(R.id.tv_comments_content);
        NoScrollListView lv_dynamic_comments_reply = (NoScrollListView) zmHolder.getView(R.id.lv_dynamic_comments_reply);

        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_comments_avatar, R.drawable.ease_default_avatar);
            tv_comments_name.setText(t.nick_name);
            // Starts invisible, keeping its space in the layout; only sex 1 or 2 shows an icon,
            // and any other value leaves it hidden.
            iv_comments_tag.setVisibility(View.INVISIBLE);
            switch (t.sex) {
                case 1:
                    iv_comments_tag.setVisibility(View.VISIBLE);
                    iv_comments_tag.setImageResource(R.drawable.ic_nearby_tag_man);
                    break;
                case 2:
                    iv_comments_tag.setVisibility(View.VISIBLE);
                    iv_comments_tag.setImageResource(R.drawable.ic_nearby_tag_woman);
                    break;
            }
            // add_time must match the year-month-day hour:minute:second pattern; the parsed Date
            // is turned into a display string by DateUtils.getTimestampString.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                tv_comments_time.setHint(DateUtils.getTimestampString(sdf.parse(t.add_time)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_comments_content.setHint(t.contents);
            // A null or empty reply list hides the nested list; otherwise a new reply adapter is
            // built on every bind.
            if (t.reply != null && t.reply.size() > 0) {
                lv_dynamic_comments_reply.setVisibility(View.VISIBLE);
                lv_dynamic_comments_reply.setAdapter(new DynamicCommentsReplyAdapter(mContext, t.reply, t.id));
            } else {
                lv_dynamic_comments_reply.setVisibility(View.GONE);
            }
            iv_comments_avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FriendDetailsActivity.startFriendActivity(mContext, t.user_id + "", isEti);
                }
            });
            tv_comments_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes 0 as the last argument, where a tap on a reply passes that reply's
                    // reply_id; outside MessageDynamicDetailsActivity the tap does nothing.
                    if (mContext instanceof MessageDynamicDetailsActivity) {
                        ((MessageDynamicDetailsActivity) mContext).toReply(t.user_id, t.id, 0);
                    }
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_dynamic_comments;
    }
}
