/*
 * Binds question summaries to rows showing author avatar, nickname, title, an optional image grid,
 * time and comment count. Each row with images builds its own QuestionImageAdapter in clickable
 * mode. Tapping an image therefore opens QuestionDetailsActivity with the question id as a string,
 * just as tapping the row does. The likes view is always hidden, and the grid stays hidden unless
 * the item has a non-empty image list.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.QuestionList;
import cn.melvirio.duojiaoplatform.ui.third.activity.QuestionDetailsActivity;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表的adapter
 */
public class QuestionListAdapter extends ZmAdapter<QuestionList.DataBean> {

    public QuestionListAdapter(Context context, List<QuestionList.DataBean> list) {
        super(context, list);
    }

    @Override
    public void setList(List<QuestionList.DataBean> list) {
        // Hands the new data to the base class, then asks the list to redraw.
        super.setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_bbs_article_list;
    }

    @Override
    public void init(ZmHolder holder, final QuestionList.DataBean t, int position) {
        EaseImageView iv_bbs_avatar = holder.getView(R.id.iv_bbs_avatar);
        TextView tv_bbs_name = holder.getView(R.id.tv_bbs_name);
        TextView tv_bbs_title = holder.getView(R.id.tv_bbs_title);
        NoScrollImageGridView gv_bbs_images = holder.getView(R.id.gv_bbs_images);
        // Hidden up front so that a null item, or one without images, shows no grid.
        gv_bbs_images.setVisibility(View.GONE);
        TextView tv_bbs_time = holder.getView(R.id.tv_bbs_time);
        TextView tv_bbs_likes = holder.getView(R.id.tv_bbs_likes);
        // Hidden for every row, though the like count is still written to its hint below.
        tv_bbs_likes.setVisibility(View.GONE);
        TextView tv_bbs_comments = holder.getView(R.id.tv_bbs_comments);
        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_bbs_avatar, R.drawable.ease_default_avatar);
            tv_bbs_name.setText(t.nick_name);
            tv_bbs_title.setText(t.title);
            // Both a null and an empty image list take the else branch and hide the grid.
            if (t.imgList != null && t.imgList.size() > 0) {
                gv_bbs_images.setVisibility(View.VISIBLE);
                // Keeps only img_path from each image entry; for example, two entries give a
                // two-URL list for the nested adapter.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < t.imgList.size(); i++) {
                    list.add(t.imgList.get(i).img_path);
                }
                // A new adapter is created on every bind. Passing true makes image taps open
                // details, and id + "" turns the id into the string extra.
                QuestionImageAdapter adapter = new QuestionImageAdapter(mContext, list, true, t.id + "");
                gv_bbs_images.setAdapter(adapter);
            } else {
                gv_bbs_images.setVisibility(View.GONE);
            }
            // Time, like count and comment count are set as hints, not text; the + "" turns the
            // numbers into strings.
            tv_bbs_time.setHint(t.add_time);

            tv_bbs_likes.setHint(t.like + "");

            tv_bbs_comments.setHint(t.evaluate + "");

            // The listener given here always returns false.
            gv_bbs_images.setOnTouchInvalidPositionListener(new NoScrollImageGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
            // Tapping the row container opens this question's details by its id.
            holder.getView(R.id.ll_bbs_article_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, QuestionDetailsActivity.class)
                            .putExtra("id", t.id + ""));
                }
            });
        }
    }
}
