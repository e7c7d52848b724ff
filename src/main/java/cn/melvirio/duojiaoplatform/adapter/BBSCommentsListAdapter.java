/*
 * Binds forum comment rows: each row shows the avatar, nickname, like count, text and time, plus
 * at most the first reply. Tapping the like label toggles the current user's like on that comment.
 * init fills the views from a DataBean and wires the like tap to doEvalLike. doEvalLike sends an
 * add or sub request, chosen by is_like, and only when the server answers code 200 does it flip
 * is_like, adjust like on that same DataBean and redraw the tapped label. Because the bean is
 * changed in place, binding the row again shows the new state without refetching. Requests need
 * the context to be a BaseActivity; otherwise tapping like does nothing.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.BBSCommentsList.DataBean;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSCommentsListAdapter extends ZmAdapter<DataBean> {

	/**
	 * Set only when the constructor's context is a BaseActivity; it stays null otherwise, and
	 * doEvalLike then returns without sending anything.
	 */
	private BaseActivity mActivity;

	public BBSCommentsListAdapter(Context mContext, List<DataBean> itemList) {
		super(mContext, itemList);
		if (mContext instanceof BaseActivity) {
			mActivity = (BaseActivity) mContext;
		}
	}

	@Override
	public void setList(List<DataBean> list) {
		super.setList(list);
		// Called right after the list is replaced so the list view redraws with the new items.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final DataBean t, int position) {
		EaseImageView iv_bbs_comments_avatar = (EaseImageView) zmHolder.getView(R.id.iv_bbs_comments_avatar);
		TextView tv_bbs_comments_name = (TextView) zmHolder.getView(R.id.tv_bbs_comments_name);
		TextView tv_bbs_comments_replys = (TextView) zmHolder.getView(R.id.tv_bbs_comments_replys);
		// The reply count view is always hidden, whatever the item holds.
		tv_bbs_comments_replys.setVisibility(View.GONE);
		final TextView tv_bbs_comments_likes = (TextView) zmHolder.getView(R.id.tv_bbs_comments_likes);
		TextView tv_bbs_comments_content = (TextView) zmHolder.getView(R.id.tv_bbs_comments_content);
		TextView tv_bbs_comments_time = (TextView) zmHolder.getView(R.id.tv_bbs_comments_time);
		LinearLayout ll_bbs_comments_replay = (LinearLayout) zmHolder.getView(R.id.ll_bbs_comments_replay);
		TextView tv_bbs_comments_replay_content = (TextView) zmHolder.getView(R.id.tv_bbs_comments_replay_content);
		TextView tv_bbs_comments_replay_time = (TextView) zmHolder.getView(R.id.tv_bbs_comments_replay_time);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_bbs_comments_avatar, R.drawable.ease_default_avatar);
			tv_bbs_comments_name.setText(t.nick_name);
			// The count is turned into a string and shown as the hint, e.g. a like of 3 shows "3".
			tv_bbs_comments_likes.setHint(t.like + "");
			tv_bbs_comments_content.setText(t.contents);
			tv_bbs_comments_time.setHint(t.add_time);
			// Only the first reply is shown; a null or empty reply list hides the reply block and
			// clears its fields, so an earlier row's reply cannot show through.
			if (t.reply == null || t.reply.size() == 0) {
				ll_bbs_comments_replay.setVisibility(View.GONE);
				tv_bbs_comments_replay_content.setText("");
				tv_bbs_comments_replay_time.setHint("");
			} else {
				ll_bbs_comments_replay.setVisibility(View.VISIBLE);
				tv_bbs_comments_replay_content.setText(t.reply.get(0).reply_contents);
				tv_bbs_comments_replay_time.setHint(t.reply.get(0).reply_time);
			}
			// An is_like of 1 means the current user already liked this comment; any other value
			// shows the plain icon.
			if (t.is_like == 1) {
				tv_bbs_comments_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbs_comments_like_selected, 0, 0, 0);
			} else {
				tv_bbs_comments_likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbs_comments_like, 0, 0, 0);
			}
			// The listener captures this row's bean and label, so a tap acts on the item bound
			// here even after scrolling.
			tv_bbs_comments_likes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doEvalLike(tv_bbs_comments_likes, t);
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_bbs_comments_list;
	}

	// 点赞
	private void doEvalLike(final TextView tv, final DataBean t) {
		if (mActivity != null) {
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				Map<String, String> params = new HashMap<>();
				// token is the MD5 of the user id, sent together with the plain user id.
				params.put("token", MD5.GetMD5Code(API.getUserId()));
				params.put("user_id", API.getUserId());
				params.put("id", t.id + "");
				// The method follows the state before the request: an already liked comment (1)
				// sends sub, anything else sends add, and the dialog text matches.
				if (t.is_like == 1) {
					params.put("method", "sub");
					mActivity.ShowDialog("正在取消点赞，请稍后...");
				} else {
					params.put("method", "add");
					mActivity.ShowDialog("正在点赞，请稍后...");
				}
				ZmNetUtils.request(new ZmStringRequest("http://api.example/apiService.asmx/BBS07_DoEvalLike", params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						mActivity.dismissDialog();
						AtyUtils.i("评论点赞", response);
						Bean bean = JSON.parseObject(response, Bean.class);
						AtyUtils.showShort(mActivity, bean.message, false);
						// State changes only on code 200: e.g. is_like 1 and like 5 become is_like
						// 0 and like 4. Any other code only shows the server message.
						if (bean.code == 200) {
							if (t.is_like == 1) {
								t.is_like = 0;
								t.like--;
							} else {
								t.is_like = 1;
								t.like++;
							}
							// Redraws the label that was passed in, i.e. the one that was tapped,
							// from the updated bean.
							tv.setHint(t.like + "");
							if (t.is_like == 1) {
								tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbs_comments_like_selected, 0, 0, 0);
							} else {
								tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbs_comments_like, 0, 0, 0);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the bean is left unchanged; the message wording is chosen
						// from is_like, which still holds the value from before the request.
						mActivity.dismissDialog();
						AtyUtils.i("评论点赞", error.toString());
						if (t.is_like == 1) {
							AtyUtils.showShort(mActivity, "取消点赞失败，请稍后再试！", false);
						} else {
							AtyUtils.showShort(mActivity, "点赞失败，请稍后再试！", false);
						}
					}
				}));
			} else {
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}
}
