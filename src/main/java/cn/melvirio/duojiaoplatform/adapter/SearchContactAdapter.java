/*
 * Binds contact search results to rows that show an avatar and a nickname, loading each avatar
 * through the shared image loader with a default avatar drawable.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.SearchContact;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.List;

// 搜索联系人adapter
public class SearchContactAdapter extends ZmAdapter<SearchContact.DataBean> {

    private boolean isEti;

    public SearchContactAdapter(Context context, List<SearchContact.DataBean> list, boolean isEti) {
        super(context, list);
        this.isEti = isEti;
    }

    @Override
    public void setList(List<SearchContact.DataBean> list) {
        super.setList(list);
        // Refreshes the list after the base class stores the new data.
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_search_contact;
    }

    @Override
    public void init(ZmHolder holder, final SearchContact.DataBean t, int position) {
        EaseImageView iv_search_avatar = holder.getView(R.id.iv_search_avatar);
        // Shape and radius are applied on every bind, before the null check, so even a null item's
        // avatar view gets this look.
        iv_search_avatar.setShapeType(2);
        iv_search_avatar.setRadius(10);
        TextView tv_search_name = holder.getView(R.id.tv_search_name);
        // A null item leaves the avatar image and name text unchanged.
        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_search_avatar, R.drawable.ease_default_avatar);
            tv_search_name.setText(t.nick_name);
        }
    }
}
