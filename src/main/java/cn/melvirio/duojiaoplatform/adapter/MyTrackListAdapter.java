/*
 * Shows the user's browsing track as rows of product image, price and title, one row per bean in
 * the list.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.MyTrackList;

import java.util.List;

public class MyTrackListAdapter extends ZmAdapter<MyTrackList.DataBean> {

    public MyTrackListAdapter(Context mContext, List<MyTrackList.DataBean> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<MyTrackList.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, MyTrackList.DataBean t, int position) {
        ImageView iv_track_img = zmHolder.getView(R.id.iv_track_img);
        TextView tv_track_price = zmHolder.getView(R.id.tv_track_price);
        TextView tv_track_title = zmHolder.getView(R.id.tv_track_title);
        // A null bean binds nothing, so the row keeps whatever image and text its view already
        // had.
        if(t!=null){
            DuoJiaoApp.imageLoader.loadImage(t.img_src, iv_track_img);
            // The price follows a "¥ " prefix, e.g. a price of 12.5 shows "¥ 12.5".
            tv_track_price.setText("¥ " + t.price);
            tv_track_title.setText(t.title);
        }

    }

    @Override
    public int setLayout() {
        return R.layout.item_my_track_list;
    }
}
