/*
 * Binds a follow-list entry into an item_chat_friend_follow_list row: avatar, nickname, signature
 * hint and one status label. The list type given at construction picks the label. Type 1 shows the
 * already-followed label, type 2 shows the add button or, for a mutual follow, the mutual label,
 * and any other type shows none. Taps on the add button are reported through an optional
 * OnFriendFollowListener that the host sets separately.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.FriendFollowList;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

/**
 * 好友 关注列表adapter
 */
public class FriendFollowListAdapter extends ZmAdapter<FriendFollowList.DataBean> {

    /**
     * Fixed for the adapter's life; it decides which of the three labels a row can show.
     */
    private int type;// 列表类型
    private boolean isEti;
    /**
     * Read at click time, so a listener set after rows are bound still takes effect. While it is
     * null, add clicks do nothing.
     */
    private OnFriendFollowListener listener;

    public FriendFollowListAdapter(Context mContext, List<FriendFollowList.DataBean> itemList, int type, boolean isEti) {
        super(mContext, itemList);
        this.type = type;
        this.isEti = isEti;
    }

    @Override
    public void setList(List<FriendFollowList.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final FriendFollowList.DataBean t, int position) {
        EaseImageView iv_follow_avatar = (EaseImageView) zmHolder.getView(R.id.iv_follow_avatar);// 头像
        iv_follow_avatar.setShapeType(2);
        iv_follow_avatar.setRadius(10);
        TextView tv_follow_name = (TextView) zmHolder.getView(R.id.tv_follow_name);// 姓名
        TextView tv_follow_autograph = (TextView) zmHolder.getView(R.id.tv_follow_autograph);// 个性签名
        TextView tv_follow_already = (TextView) zmHolder.getView(R.id.tv_follow_already);// 已关注
        TextView tv_follow_add = (TextView) zmHolder.getView(R.id.tv_follow_add);// +好友
        TextView tv_follow_both = (TextView) zmHolder.getView(R.id.tv_follow_both);// 互相关注
        // All three labels start INVISIBLE, which keeps their space, so a reused row shows only
        // the label chosen below.
        tv_follow_already.setVisibility(View.INVISIBLE);
        tv_follow_add.setVisibility(View.INVISIBLE);
        tv_follow_both.setVisibility(View.INVISIBLE);

        if (t != null) {

            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_follow_avatar, R.drawable.ease_default_avatar);
            tv_follow_name.setText(t.nick_name);
            tv_follow_autograph.setHint(t.info);

            if (type == 1) {
                tv_follow_already.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                tv_follow_add.setVisibility(View.VISIBLE);
                // An is_mutual of 1 replaces the add button with the mutual label.
                if (t.is_mutual == 1) {// 是否互相关注1是0否
                    tv_follow_add.setVisibility(View.INVISIBLE);
                    tv_follow_both.setVisibility(View.VISIBLE);
                }
            }

            // The click listener is attached whatever the type, and it hands the bound entry to
            // the listener.
            tv_follow_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddFollow(t);
                    }
                }
            });


        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_chat_friend_follow_list;
    }

    public interface OnFriendFollowListener {
        void onAddFollow(FriendFollowList.DataBean item);
    }

    public void setOnFriendFollowListener(OnFriendFollowListener listener) {
        this.listener = listener;
    }

}
