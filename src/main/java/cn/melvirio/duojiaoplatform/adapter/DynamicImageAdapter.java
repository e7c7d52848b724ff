/*
 * Shows the image URLs of a dynamic post as thumbnails, each loaded by URL. What a tap does
 * depends on clickable. When it is true, the tap opens the post's detail screen by id. When it is
 * false, the tap opens the full-size image viewer on the tapped picture.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.widget.EaseImageView;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

/**********************************************
 * 描述：动态图片
 **********************************************/

public class DynamicImageAdapter extends ZmAdapter<String> {

    /**
     * Chooses what a tap opens; the images respond to taps either way.
     */
    private boolean clickable;
    /**
     * Id of the post, used only when clickable is true.
     */
    private String id;
    private boolean isEti;

    public DynamicImageAdapter(Context mContext, List<String> itemList, boolean clickable, String id, boolean isEti) {
        super(mContext, itemList);
        this.clickable = clickable;
        this.id = id;
        this.isEti = isEti;
    }

    @Override
    public void setList(List<String> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, String t, final int position) {
        EaseImageView iv_dynamic_image = (EaseImageView) zmHolder.getView(R.id.iv_dynamic_image);

        // A null URL leaves the view untouched and without a listener.
        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t, iv_dynamic_image);
            iv_dynamic_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickable) {
                        mContext.startActivity(new Intent(mContext, MessageDynamicDetailsActivity.class)
                                .putExtra("isEti", isEti).putExtra("id", id));
                    } else {
                        // The viewer gets the tapped index as page and the whole list as one JSON
                        // string, so tapping the third image opens page 2 with every image of the
                        // post passed along.
                        mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                                .putExtra("page", position).putExtra("ImageList", JSON.toJSONString(itemList)));
                    }
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_dynamic_image;
    }
}
