/*
 * Shows friends recommended from the phone contacts, each with an avatar, a nickname, a hint
 * quoting the contact name, an add button and a tappable avatar. The add button does no work
 * itself: it hands the row position and item to the registered
 * AddContactRecommendToFriendListener, and does nothing if none was registered. Tapping the avatar
 * opens the friend details screen for to_user_id, passing on the isEti flag given at construction.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.ContactRecommend;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

/**********************************************
 * 描述：推荐好友适配器
 **********************************************/

public class ContactRecommendAdapter extends ZmAdapter<ContactRecommend.DataBean> {

    /**
     * Passed unchanged to FriendDetailsActivity.startFriendActivity on avatar taps.
     */
    private boolean isEti;

    public ContactRecommendAdapter(Context mContext, List<ContactRecommend.DataBean> itemList, boolean isEti) {
        super(mContext, itemList);
        this.isEti = isEti;
    }

    @Override
    public void setList(List<ContactRecommend.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final ContactRecommend.DataBean t, final int position) {
        EaseImageView iv_recommend_avatar = (EaseImageView) zmHolder.getView(R.id.iv_recommend_avatar);
        iv_recommend_avatar.setShapeType(2);
        iv_recommend_avatar.setRadius(10);
        TextView tv_recommend_name = (TextView) zmHolder.getView(R.id.tv_recommend_name);
        TextView tv_recommend_tip = (TextView) zmHolder.getView(R.id.tv_recommend_tip);
        TextView tv_recommend_add = (TextView) zmHolder.getView(R.id.tv_recommend_add);

        // Hidden before the null check so that a row bound to a null item shows no add button; it
        // is shown again only for a real item.
        tv_recommend_add.setVisibility(View.GONE);

        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_recommend_avatar, R.drawable.ease_default_avatar);
            tv_recommend_name.setText(t.nick_name);
            tv_recommend_tip.setHint("通讯录好友“" + t.link_name + "”");
            tv_recommend_add.setVisibility(View.VISIBLE);
            tv_recommend_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener set, the button is a no-op.
                    if (listener != null) {
                        listener.addContactRecommendToFriend(position, t);
                    }
                }
            });
            iv_recommend_avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FriendDetailsActivity.startFriendActivity(mContext,
                            t.to_user_id + "", isEti);
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_contact_recommend;
    }

    private AddContactRecommendToFriendListener listener;

    public void setAddContactRecommendToFriendListener(AddContactRecommendToFriendListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner, which receives the tapped row's position along with its item so it
     * can locate the entry in the list.
     */
    public interface AddContactRecommendToFriendListener {

        public void addContactRecommendToFriend(int position, ContactRecommend.DataBean t);
    }
}
