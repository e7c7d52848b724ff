/*
 * Shows a list of evaluations, each with an avatar, nickname, time, text, two counts, five stars
 * and a like heart. initItemView caches the row's views in StoreViewHolder, and initItemData then
 * fills them from the item at that position. Tapping the heart calls zan, which posts an upvote
 * request. On a success code it flips the item's is_like flag, adjusts its zan count and updates
 * that same holder. The context must be a BaseActivity, because zan casts it to show and dismiss a
 * progress dialog.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Recommend;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRecommendAdapter extends MyBaseAdapter<Recommend> {

	public StoreRecommendAdapter(Context ctx, List<Recommend> datas) {
		super(ctx, datas);
	}

	@Override
	public StoreViewHolder createViewHolder() {
		return new StoreViewHolder();
	}

	class StoreViewHolder extends BaseViewHolder {
		public ImageView iv_ava;
		ImageView iv_star1;
		ImageView iv_star2;
		ImageView iv_star3;
		ImageView iv_star4;
		ImageView iv_star5;
		ImageView iv_heart;
		public TextView tv_nickname;
		public TextView tv_recommendtime;
		public TextView tv_content;
		public TextView tv_cocont;
		public TextView tv_zancount;
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		StoreViewHolder gvh = (StoreViewHolder) vh;
		gvh.iv_ava = (ImageView) convertView.findViewById(R.id.iv_ava);
		gvh.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
		gvh.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
		gvh.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
		gvh.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
		gvh.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
		gvh.iv_heart = (ImageView) convertView.findViewById(R.id.iv_heart);
		gvh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		gvh.tv_recommendtime = (TextView) convertView.findViewById(R.id.tv_recommendtime);
		gvh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		gvh.tv_cocont = (TextView) convertView.findViewById(R.id.tv_cocont);
		gvh.tv_zancount = (TextView) convertView.findViewById(R.id.tv_zancount);
	}

	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		Recommend recommend = datas.get(position);
		final StoreViewHolder gvh = (StoreViewHolder) vh;
		if (gvh.iv_ava.getTag() == null || !((String) gvh.iv_ava.getTag()).equals(recommend.user_avatar)) {
			gvh.iv_ava.setTag(recommend.user_avatar);
			ImageLoader.getInstance().displayImage(recommend.user_avatar, gvh.iv_ava);
		}
		gvh.tv_nickname.setText(recommend.user_nickName);
		gvh.tv_recommendtime.setText(recommend.add_time);
		gvh.tv_content.setText(recommend.contents);
		// Concatenating with an empty string makes setText show the count's value as text.
		gvh.tv_cocont.setText(recommend.recom + "");
		gvh.tv_zancount.setText(recommend.zan + "");
		if (recommend.is_like) {
			gvh.iv_heart.setImageResource(R.drawable.zan_red);
		} else {
			gvh.iv_heart.setImageResource(R.drawable.noheart);
		}
		// All five stars are reset first because the view may be recycled. Star i then switches to
		// the empty drawable when all_star is at least i: all_star 3 gives stars 1 to 3 empty and
		// 4 to 5 full, and all_star 0 or less leaves all five full.
		gvh.iv_star1.setImageResource(R.drawable.star_full);
		gvh.iv_star2.setImageResource(R.drawable.star_full);
		gvh.iv_star3.setImageResource(R.drawable.star_full);
		gvh.iv_star4.setImageResource(R.drawable.star_full);
		gvh.iv_star5.setImageResource(R.drawable.star_full);
		if (recommend.all_star > 0) {
			gvh.iv_star1.setImageResource(R.drawable.star_empty);
		}
		if (recommend.all_star > 1) {
			gvh.iv_star2.setImageResource(R.drawable.star_empty);
		}
		if (recommend.all_star > 2) {
			gvh.iv_star3.setImageResource(R.drawable.star_empty);
		}
		if (recommend.all_star > 3) {
			gvh.iv_star4.setImageResource(R.drawable.star_empty);
		}
		if (recommend.all_star > 4) {
			gvh.iv_star5.setImageResource(R.drawable.star_empty);
		}

		// The listener captures this holder and position, so the later response updates the views
		// that were bound when the heart was tapped.
		gvh.iv_heart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				zan(gvh, position);
			}
		});
	}

	/**
	 * Sends the upvote for the item at position. The token is the MD5 of a fixed method name, sent
	 * with the current user id and the item id as evaluate_id.
	 */
	protected void zan(final StoreViewHolder gvh, final int position) {
		Map<String, String> params = new HashMap<>();
		params.put("token", MD5.GetMD5Code("LyShop_EvaluateUpvote"));
		params.put("user_id", API.getUserId());
		params.put("evaluate_id", datas.get(position).id);
		((BaseActivity) ctx).ShowDialog("评论点赞");
		Log.e("TAG", "点赞：" + params.toString());
		// The dialog opened above is dismissed in both the success and the error callback.
		ZmNetUtils.request(new ZmStringRequest("http://api.shop.example/shopService.asmx/LyShop_EvaluateUpvote", params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						((BaseActivity) ctx).dismissDialog();
						try {
							JSONObject json = new JSONObject(arg0);
							MyUtils.showToast(ctx, json.getString("message"));
							// Only code 200 changes local state, while the server message is
							// toasted whatever the code. is_like is flipped first, so the heart
							// and the step of +1 or -1 both follow its new value: zan 4 becomes 5
							// on a like and 3 on an unlike.
							if (json.getInt("code") == 200) {
								datas.get(position).is_like = !datas.get(position).is_like;
								gvh.iv_heart.setImageResource(datas.get(position).is_like ? R.drawable.zan_red
										: R.drawable.nozan);
								datas.get(position).zan += datas.get(position).is_like ? 1 : -1;
								gvh.tv_zancount.setText(datas.get(position).zan + "");
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON, or that lacks message or code, is
							// only printed and leaves the item unchanged.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						((BaseActivity) ctx).dismissDialog();
						try {
							// If the error carries no network response, reading its data throws
							// and the empty catch ignores it, so only the dialog dismissal takes
							// effect.
							Log.e("TAG", new String(arg0.networkResponse.data));
						} catch (Exception e) {
						}
					}
				}));
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_commentlist, null);
	}
}
