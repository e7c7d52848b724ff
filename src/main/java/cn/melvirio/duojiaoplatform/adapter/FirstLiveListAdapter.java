/*
 * Binds each live-list entry into an item_first_live_list row, choosing between two ways of
 * filling the same views by whether vr_path is empty. Entries with an empty vr_path show a badge
 * driven by status, the cover image, a distance in kilometres and the skill text. The other
 * entries show the image from img_src and the subtitle, and hide the distance. In both cases the
 * image view's tag holds the URL last requested for it, so both branches share one reload check.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.FirstLiveList;

import java.util.List;

/**
 * 直播列表adapter
 */
public class FirstLiveListAdapter extends ZmAdapter<FirstLiveList.DataBean> {

    public FirstLiveListAdapter(Context mContext, List<FirstLiveList.DataBean> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<FirstLiveList.DataBean> itemList) {
        super.setList(itemList);
        // The view is told to redraw only after the base adapter holds the new list, so it never
        // draws rows from the old list.
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final FirstLiveList.DataBean t, int position) {
        ImageView iv_is_living = (ImageView) zmHolder.getView(R.id.iv_is_living);
        ImageView iv_live_avatar = (ImageView) zmHolder.getView(R.id.iv_live_avatar);
        TextView tv_live_name = (TextView) zmHolder.getView(R.id.tv_live_name);
        TextView tv_live_distance = (TextView) zmHolder.getView(R.id.tv_live_distance);
        TextView tv_live_info = (TextView) zmHolder.getView(R.id.tv_live_info);

        // A null entry leaves every view as the reused row had it.
        if (t != null) {
            if (TextUtils.isEmpty(t.vr_path)) {
                // live
                // 状态 2进行中
                if (TextUtils.equals(t.status, "2")) {
                    iv_is_living.setVisibility(View.VISIBLE);
                } else {
                    iv_is_living.setVisibility(View.INVISIBLE);
                }

                // An image is loaded only when the URL differs from the one already requested for
                // this view, so rebinding the same row does not reload it. A null tag and a null
                // URL count as equal, so then nothing is loaded.
                if (!TextUtils.equals((String) iv_live_avatar.getTag(), t.cover)) {
                    iv_live_avatar.setTag(t.cover);
                    DuoJiaoApp.imageLoader.loadImage(t.cover, iv_live_avatar);
                }
                tv_live_name.setText(t.title);

                // An empty or null distance shows 0. Any other value must parse as a double and is
                // divided by 1000, so "1500" gives 1.5, which is formatted by MyUtils.get2Point
                // and followed by "KM".
                tv_live_distance.setText(new StringBuilder().append(MyUtils.get2Point(TextUtils.isEmpty(t.distance) ? 0 :
                        Double.parseDouble(t.distance) / 1000)).append("KM").toString());
                tv_live_distance.setVisibility(View.VISIBLE);
                tv_live_info.setText(t.skill);
                tv_live_info.setVisibility(View.VISIBLE);
            } else {
                // vr
                iv_is_living.setVisibility(View.INVISIBLE);
                if (!TextUtils.equals((String) iv_live_avatar.getTag(), t.img_src)) {
                    iv_live_avatar.setTag(t.img_src);
                    DuoJiaoApp.imageLoader.loadImage(t.img_src, iv_live_avatar);
                }
                tv_live_name.setText(t.title);

                // The distance is GONE here and VISIBLE in the other branch, so a reused row never
                // keeps the setting of the other kind of entry.
                tv_live_distance.setVisibility(View.GONE);
                tv_live_info.setText(t.subtitle);
                tv_live_info.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_first_live_list;
    }
}
