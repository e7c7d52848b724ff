/*
 * Binds each LocalVideo's thumbnail bitmap into the image view of the item_local_video layout.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.LocalVideo;

import java.util.List;

public class LocalVideoAdapter extends ZmAdapter<LocalVideo>{

    public LocalVideoAdapter(Context mContext, List<LocalVideo> itemList) {
        super(mContext, itemList);
    }

    /**
     * Redraws immediately after the list is replaced.
     */
    @Override
    public void setList(List<LocalVideo> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, LocalVideo t, int position) {
        ImageView iv_local_video_img = zmHolder.getView(R.id.iv_local_video_img);

        // A null entry is skipped, leaving the view's current bitmap in place.
        if (t != null) {
            iv_local_video_img.setImageBitmap(t.thumbnail);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_local_video;
    }
}
