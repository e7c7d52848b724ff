/*
 * Shows image URLs in grid cells, loading each through the app's shared image loader. The
 * clickable flag, fixed at construction, decides what a tap does: open the question details screen
 * for the stored id, or open a full-size viewer over all images starting at the tapped one.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.ui.third.activity.QuestionDetailsActivity;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.widget.EaseImageView;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

/**
 * 问题图片adapter
 */

public class QuestionImageAdapter extends ZmAdapter<String> {

    /**
     * True sends taps to the question details screen; false sends them to the image viewer.
     */
    private boolean clickable;
    /**
     * Question id sent as the "id" extra, read only when clickable is true.
     */
    private String id;

    public QuestionImageAdapter(Context context, List<String> imgList, boolean clickable, String id) {
        super(context, imgList);
        this.clickable = clickable;
        this.id = id;
    }

    @Override
    public void setList(List<String> list) {
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_dynamic_image;
    }

    @Override
    public void init(ZmHolder holder, final String t, final int position) {
        final EaseImageView iv_dynamic_image = holder.getView(R.id.iv_dynamic_image);
        // A null URL gets neither an image load nor a click listener.
        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t, iv_dynamic_image);
            iv_dynamic_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        mContext.startActivity(new Intent(mContext, QuestionDetailsActivity.class)
                                .putExtra("id", id));
                    } else {
                        // The viewer gets the tapped index as "page" and the adapter's whole
                        // itemList as a JSON string under "ImageList", so it can page through all
                        // images.
                        mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                                .putExtra("page", position)
                                .putExtra("ImageList", JSON.toJSONString(itemList)));
                    }
                }
            });
        }
    }
}
