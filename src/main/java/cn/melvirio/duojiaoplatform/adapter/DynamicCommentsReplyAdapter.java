/*
 * Renders the replies under one dynamic comment as single styled lines: the replier's name, a
 * fixed connecting word, the target's name, then a colon and the reply text. Tapping a line asks
 * the hosting MessageDynamicDetailsActivity to reply to that replier within the same parent
 * comment.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.DynamicComments;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.SpannableStringUtils;

import java.util.List;

/**********************************************
 * 描述：动态评论回复
 **********************************************/

public class DynamicCommentsReplyAdapter extends ZmAdapter<DynamicComments.DataBean.ReplyBean> {

    /**
     * Id of the parent comment, which DynamicCommentsAdapter takes from the comment's id; it is
     * sent back with every tap.
     */
    private int did;

    public DynamicCommentsReplyAdapter(Context mContext, List<DynamicComments.DataBean.ReplyBean> itemList, int did) {
        super(mContext, itemList);
        this.did = did;
    }

    @Override
    public void setList(List<DynamicComments.DataBean.ReplyBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final DynamicComments.DataBean.ReplyBean t, int position) {
        TextView tv_comments_reply = (TextView) zmHolder.getView(R.id.tv_comments_reply);

        if (t != null) {
            // Both names are given the same foreground colour; the reply text is prefixed with a
            // full-width colon.
            tv_comments_reply.setText(SpannableStringUtils.getBuilder(t.reply_name)
                    .setForegroundColor(Color.parseColor("#7cbaf8"))
                    .append("回复")
                    .append(t.to_name)
                    .setForegroundColor(Color.parseColor("#7cbaf8"))
                    .append("：" + t.reply_contents)
                    .create());
            tv_comments_reply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The reply target is the replier's reply_user_id together with this reply's
                    // reply_id; any other context ignores the tap.
                    if (mContext instanceof MessageDynamicDetailsActivity) {
                        ((MessageDynamicDetailsActivity) mContext).toReply(t.reply_user_id, did, t.reply_id);
                    }
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_dynamic_comments_reply;
    }
}
