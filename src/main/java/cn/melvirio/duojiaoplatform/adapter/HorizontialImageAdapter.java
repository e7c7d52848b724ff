/*
 * Shows a list of image URLs as rounded thumbnails in item_horizontial_image rows and opens the
 * full-screen viewer on a tap. The viewer gets the tapped position as "page" and the whole current
 * list as a JSON string under "ImageList".
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.widget.EaseImageView;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

public class HorizontialImageAdapter extends ZmAdapter<String> {

    public HorizontialImageAdapter(Context mContext, List<String> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<String> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final String t, final int position) {
        EaseImageView iv_horizontial_image = (EaseImageView) zmHolder.getView(R.id.iv_horizontial_image);
        iv_horizontial_image.setShapeType(2);
        iv_horizontial_image.setRadius(10);

        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t, iv_horizontial_image);

            iv_horizontial_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with three URLs, tapping the second sends page 1 and a JSON
                    // array of all three. itemList is read at click time, so the viewer gets the
                    // list held at that moment.
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page", position).putExtra("ImageList", JSON.toJSONString(itemList)));
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_horizontial_image;
    }

}
