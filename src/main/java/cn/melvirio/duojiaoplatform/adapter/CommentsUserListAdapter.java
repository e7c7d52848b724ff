/*
 * Binds each of the current user's own comments to a row showing the author, the comment text, and
 * what it answered: an image if parent_img is set, otherwise the parent text. A selection mode,
 * switched by setChecked, shows a checkbox on each row; tapping it flips the row's isSelected
 * flag, and getSelectedData later gathers the flagged rows. Tapping the row opens the parent
 * article's detail screen. Tapping reply either shows a refusal toast or opens one shared comment
 * dialog, whose submission posts the reply through replyComments; that only works when the adapter
 * was built with a BaseActivity.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserCommentsList;
import cn.melvirio.duojiaoplatform.dialog.BBSAddCommentsDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSArticleDetailsActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************************
 * 描述：个人评论
 **********************************************/

public class CommentsUserListAdapter extends ZmAdapter<UserCommentsList.DataBean> {

    /**
     * Set only when the constructor's context is a BaseActivity; while it is null, replyComments
     * does nothing, so replies need an activity context.
     */
    private BaseActivity mActivity;
    /**
     * Controls only whether the checkbox is visible; rows keep their isSelected flags when it is
     * switched off.
     */
    private boolean isChecked;

    public CommentsUserListAdapter(Context mContext, List<UserCommentsList.DataBean> itemList) {
        super(mContext, itemList);
        if (mContext instanceof BaseActivity) {
            mActivity = (BaseActivity) mContext;
        }
    }

    /**
     * Hands the list to the base adapter and refreshes every visible row at once.
     */
    @Override
    public void setList(List<UserCommentsList.DataBean> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    /**
     * Re-submits the current list so every row is rebound and picks up the new checkbox
     * visibility.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        setList(itemList);
    }

    /**
     * Every listener is set again on each bind, so it always refers to the row's current item t
     * rather than an earlier one.
     */
    @Override
    public void init(final ZmHolder zmHolder, final UserCommentsList.DataBean t, int position) {
        EaseImageView iv_bbs_comments_avatar = (EaseImageView) zmHolder.getView(R.id.iv_bbs_comments_avatar);
        final ImageView iv_bbs_comments_selected = (ImageView) zmHolder.getView(R.id.iv_bbs_comments_selected);
        TextView tv_bbs_comments_name = (TextView) zmHolder.getView(R.id.tv_bbs_comments_name);
        TextView tv_bbs_comments_content = (TextView) zmHolder.getView(R.id.tv_bbs_comments_content);
        TextView tv_bbs_comments_time = (TextView) zmHolder.getView(R.id.tv_bbs_comments_time);
        TextView tv_bbs_comments_text = (TextView) zmHolder.getView(R.id.tv_bbs_comments_text);
        ImageView iv_bbs_comments_image = (ImageView) zmHolder.getView(R.id.iv_bbs_comments_image);
        TextView tv_bbs_comments_reply = (TextView) zmHolder.getView(R.id.tv_bbs_comments_reply);

        if (t != null) {
            DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_bbs_comments_avatar, R.drawable.ease_default_avatar);
            tv_bbs_comments_name.setText(t.nick_name);
            tv_bbs_comments_content.setText(t.contents);
            tv_bbs_comments_time.setHint(t.add_time);
            // Only one of the text and image views is shown; the hidden one is also cleared (text
            // emptied or image reset to the default) so no content from an earlier bind lingers.
            if (!TextUtils.isEmpty(t.parent_img)) {
                tv_bbs_comments_text.setVisibility(View.GONE);
                iv_bbs_comments_image.setVisibility(View.VISIBLE);
                tv_bbs_comments_text.setText("");
                DuoJiaoApp.imageLoader.loadImage(t.parent_img, iv_bbs_comments_image);
            } else {
                tv_bbs_comments_text.setVisibility(View.VISIBLE);
                iv_bbs_comments_image.setVisibility(View.GONE);
                tv_bbs_comments_text.setText(t.parent_contents);
                iv_bbs_comments_image.setImageResource(R.drawable.default_img);
            }
            if (isChecked) {
                iv_bbs_comments_selected.setVisibility(View.VISIBLE);
            } else {
                iv_bbs_comments_selected.setVisibility(View.GONE);
            }
            // The icon follows the item's own flag, independent of whether selection mode is on.
            if (t.isSelected) {
                iv_bbs_comments_selected.setImageResource(R.drawable.bbs_check_selected);
            } else {
                iv_bbs_comments_selected.setImageResource(R.drawable.bbs_check_normal);
            }
            iv_bbs_comments_selected.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the flag on the data item and repaints only this icon, with no list
                    // refresh; getSelectedData reads this same flag.
                    t.isSelected = !t.isSelected;
                    if (t.isSelected) {
                        iv_bbs_comments_selected.setImageResource(R.drawable.bbs_check_selected);
                    } else {
                        iv_bbs_comments_selected.setImageResource(R.drawable.bbs_check_normal);
                    }
                }
            });
            zmHolder.getView(R.id.ll_bbs_comments_list).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // parent_id is sent as a string extra named id.
                    mContext.startActivity(new Intent(mContext, BBSArticleDetailsActivity.class)
                            .putExtra("id", t.parent_id + ""));
                }
            });
            tv_bbs_comments_reply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // is_reply 2 gives a toast that a reply cannot be replied to, and 1 a toast
                    // that it was already replied to; only other values open the dialog.
                    if (t.is_reply == 2) {
                        AtyUtils.showShort(mContext, "不能对回复进行回复", false);
                    } else if (t.is_reply == 1) {
                        AtyUtils.showShort(mContext, "你已回复过此评论", false);
                    } else {
                        // One dialog is built lazily and reused; its listener is replaced on every
                        // tap, so a submission always answers the comment tapped last.
                        if (dialogComments == null) {
                            dialogComments = new BBSAddCommentsDialog(mContext);
                        }
                        // 每次都设置，回复当前这条评论
                        dialogComments.setOnGetBBSAddCommentsListener(new BBSAddCommentsDialog.OnGetBBSAddCommentsListener() {

                            @Override
                            public void getBBSAddComments(String comments) {
                                replyComments(t, comments);
                            }
                        });
                        dialogComments.showDialog();
                    }
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_comments_user_list;
    }

    /**
     * Walks the whole list, including rows never shown on screen, and returns the flagged items in
     * list order; an empty list comes back when nothing is selected.
     */
    public List<UserCommentsList.DataBean> getSelectedData() {
        List<UserCommentsList.DataBean> selectedList = new ArrayList<UserCommentsList.DataBean>();
        for (int i = 0; i < itemList.size(); i++) {
            UserCommentsList.DataBean data = itemList.get(i);
            if (data.isSelected) {
                selectedList.add(data);
            }
        }
        return selectedList;
    }

    /**
     * Created on the first reply tap and kept for the adapter's lifetime.
     */
    private BBSAddCommentsDialog dialogComments;

    /**
     * Posts the reply as form parameters: touid, pid and did come from the tapped item's user_id,
     * parent_id and id, and the text typed in the dialog goes in contents.
     */
    private void replyComments(final UserCommentsList.DataBean t, String comments) {
        if (mActivity != null) {
            // Without a connection no request is made and the network helper is called instead.
            if (ZmNetUtils.isNetworkConnect(mActivity)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", MD5.GetMD5Code(API.getUserId()));
                params.put("user_id", API.getUserId());
                params.put("group", "1");
                params.put("touid", t.user_id + "");
                params.put("pid", t.parent_id + "");
                params.put("type", "2");
                params.put("did", t.id + "");
                params.put("start", "0");
                params.put("contents", comments);
                params.put("replyid", "0");
                // The progress dialog opened here is closed in both the success and the error
                // callback.
                mActivity.ShowDialog("正在回复评论，请稍后...");
                ZmNetUtils.request(new ZmStringRequest("http://api.service.example/apiService.asmx/Common15_DoEvaluate",
                        params, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mActivity.dismissDialog();
                        AtyUtils.i("回复评论", response);
                        // The body is parsed as a Bean, and its message is toasted whatever the
                        // code.
                        Bean bean = JSON.parseObject(response, Bean.class);
                        AtyUtils.showShort(mActivity, bean.message, false);
                        // On code 200 only the local item is marked replied, without a refresh, so
                        // the next reply tap on it gives the already-replied toast.
                        if (bean.code == 200) {
                            t.is_reply = 1;
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mActivity.dismissDialog();
                        AtyUtils.i("回复评论", error.toString());
                        AtyUtils.showShort(mActivity, "回复评论失败，请稍后再试！", false);
                    }
                }));
            } else {
                ZmNetUtils.setNetworkConnect(mActivity);
            }
        }
    }
}
