/*
 * Binds a user's posts into list rows. Each row shows text, time, address and like count, plus
 * either an image grid or a single video cover, and wires like, share and delete actions to the
 * server. The isSelf flag, fixed at construction, decides whether the delete action is shown.
 * Likes and deletes both send a form holding the MD5 of the current user id as token, the user id
 * and the post id. The reply is parsed into a Bean, and the adapter acts only on code 200. A
 * successful like updates the item in place; a successful delete removes it from itemList, redraws
 * through setList and notifies a hosting UserDynamicActivity.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.UserDynamicList;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.UserDynamicActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDynamicAdapter extends ZmAdapter<UserDynamicList> {

	/**
	 * Set once in the constructor; it only controls the delete button's visibility.
	 */
	private boolean isSelf;// true:自己的动态;false:查看好友动态

	public UserDynamicAdapter(Context mContext, List<UserDynamicList> itemList,
			boolean isSelf) {
		super(mContext, itemList);
		this.isSelf = isSelf;
	}

	@Override
	public void setList(List<UserDynamicList> itemList) {
		super.setList(itemList);
		this.notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final UserDynamicList t,
			final int position) {

		final TextView tv_dynamic_content = zmHolder
				.getView(R.id.tv_dynamic_content);
		LinearLayout ll_dynamic_video = zmHolder
				.getView(R.id.ll_dynamic_video);
		final ImageView iv_video_cover = zmHolder.getView(R.id.iv_video_cover);
		GridView gv_picture = zmHolder.getView(R.id.gv_picture);

		TextView tv_dynamic_address = zmHolder
				.getView(R.id.tv_dynamic_address);
		final TextView tv_dynamic_zan = zmHolder.getView(R.id.tv_dynamic_zan);
		TextView tv_dynamic_share = zmHolder.getView(R.id.tv_dynamic_share);
		final TextView tv_dynamic_del = zmHolder.getView(R.id.tv_dynamic_del);
		final TextView tv_dynamic_add = zmHolder.getView(R.id.tv_dynamic_add);
		TextView tv_dynamic_time = zmHolder.getView(R.id.tv_dynamic_time);

		// Each bind first resets what a recycled row may have left visible or highlighted, then
		// the item's data turns on what it needs. The add action is never shown in this adapter.
		ll_dynamic_video.setVisibility(View.GONE);
		gv_picture.setVisibility(View.GONE);
		tv_dynamic_add.setVisibility(View.GONE);

		tv_dynamic_zan.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_dynamic_zan_normal, 0, 0, 0);
		tv_dynamic_zan.setVisibility(View.VISIBLE);
		tv_dynamic_share.setVisibility(View.VISIBLE);
		if (isSelf) {
			tv_dynamic_del.setVisibility(View.VISIBLE);
		} else {
			tv_dynamic_del.setVisibility(View.GONE);
		}

		if (t != null) {
			tv_dynamic_content.setText(t.Contents);
			tv_dynamic_time.setText(t.AddTime);
			tv_dynamic_address.setHint(t.Address);
			// Appending an empty string makes the count a CharSequence; an int alone would be
			// taken as a string resource id.
			tv_dynamic_zan.setText(t.LikeCount + "");
			// IsLike equal to 1 means liked; any other value shows the normal icon.
			tv_dynamic_zan.setCompoundDrawablesWithIntrinsicBounds(
					t.IsLike == 1 ? R.drawable.ic_dynamic_zan_selected
							: R.drawable.ic_dynamic_zan_normal, 0, 0, 0);
			// Images take priority: when ImgList is non-empty, the video branch is skipped even if
			// VideoList has entries.
			if (t.ImgList != null && t.ImgList.size() > 0) {
				// Only the ImagePath of each entry is collected, so the grid and the big-image
				// viewer both work on plain URL strings.
				final List<String> images = new ArrayList<String>();
				for (int i = 0; i < t.ImgList.size(); i++) {
					images.add(t.ImgList.get(i).ImagePath);
				}
				gv_picture.setAdapter(new ZmAdapter<String>(mContext, images) {

					@Override
					public void init(ZmHolder zmHolder, final String t,
							final int position) {
						ImageView iv_dynamic_image = zmHolder
								.getView(R.id.iv_dynamic_image);
						Glide.with(mContext).load(t).into(iv_dynamic_image);
						iv_dynamic_image
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Inside this inner adapter, itemList and position are its
										// own. The viewer receives all image paths as JSON plus
										// the tapped index, so tapping the third of four images
										// passes page 2.
										mContext.startActivity(new Intent(
												mContext,
												ShowBigImageListActivity.class)
												.putExtra("page", position)
												.putExtra(
														"ImageList",
														JSON.toJSONString(itemList)));
									}
								});
					}

					@Override
					public int setLayout() {
						return R.layout.item_dynamic_image;
					}
				});
				gv_picture.setVisibility(View.VISIBLE);
			} else if (t.VideoList != null && t.VideoList.size() > 0) {
				ll_dynamic_video.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(t.VideoList.get(0).ThumbPath)
						.into(iv_video_cover);
			}
			iv_video_cover.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Always plays the first entry of VideoList, passing its video path and
					// thumbnail.
					mContext.startActivity(new Intent(mContext,
							ShowVideoPlayerActivity.class).putExtra(
							"video_url", t.VideoList.get(0).VideoPath).putExtra(
							"video_cover", t.VideoList.get(0).ThumbPath));
				}
			});

			tv_dynamic_zan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user liking their own post is refused locally, before any request is
					// built.
					if (TextUtils.equals(API.getUserId(), t.UserId)) {
						AtyUtils.showShort(mContext, "不能点赞自己", false);
						return;
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", MD5.GetMD5Code(API.getUserId()));
					params.put("user_id", API.getUserId());
					params.put("aid", t.Id);
					// Sends method 2 when the post is already liked and 1 otherwise, so the one
					// button toggles the state.
					params.put("method", t.IsLike == 1 ? "2" : "1");
					// The button stays disabled until either callback runs, so a second tap cannot
					// send an overlapping request; both the success and error paths re-enable it.
					tv_dynamic_zan.setEnabled(false);
					ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/LiveService.asmx/Live21_LikeDynamic", params, new Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							AtyUtils.i("点赞", response);
							Bean zmResponse = JSON.parseObject(
									response, Bean.class);
							AtyUtils.showShort(mContext,
									zmResponse.message, false);
							if (zmResponse.code == 200) {
								// After success the item is flipped locally instead of reloaded. A
								// liked post with 5 likes becomes IsLike 2 with 4; an unliked one
								// becomes IsLike 1 with 6.
								if (t.IsLike == 1) {
									t.IsLike = 2;
									t.LikeCount--;
								} else {
									t.IsLike = 1;
									t.LikeCount++;
								}
								tv_dynamic_zan
										.setText(t.LikeCount + "");
								tv_dynamic_zan
										.setCompoundDrawablesWithIntrinsicBounds(
												t.IsLike == 1 ? R.drawable.ic_dynamic_zan_selected
														: R.drawable.ic_dynamic_zan_normal,
												0, 0, 0);
							}
							tv_dynamic_zan.setEnabled(true);
						}
					}, new ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.i("点赞", error.toString());
							// The message is chosen from the still-unchanged IsLike, so it names
							// the action that was attempted.
							AtyUtils.showShort(mContext,
									t.IsLike == 1 ? "取消点赞失败，请稍后再试"
											: "点赞失败，请稍后再试", false);
							tv_dynamic_zan.setEnabled(true);
						}
					}));
				}
			});

			tv_dynamic_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareDialog(mContext).showDialog();
				}
			});

			tv_dynamic_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete request is sent only after the user confirms in the hint dialog.
					new DefaultHintDialog(mContext).showHintDialog("确定删除该动态？",
							new HintDialogListener() {

								@Override
								public void clickConfirmButton() {

									Map<String, String> params = new HashMap<String, String>();
									params.put("token",
											MD5.GetMD5Code(API.getUserId()));
									params.put("user_id", API.getUserId());
									params.put("id", t.Id);
									ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/LiveService.asmx/Live18_DeleteDynamic", params, new Listener<String>() {
										
										@Override
										public void onResponse(String response) {
											AtyUtils.i("删除动态", response);
											Bean zmResponse = JSON.parseObject(
													response, Bean.class);
											AtyUtils.showShort(mContext,
													zmResponse.message, false);
											if (zmResponse.code == 200) {
												// Removes the item at the position captured when
												// this row was bound; setList then notifies the list
												// to redraw.
												itemList.remove(position);
												setList(itemList);
												// The host is told only when the context is a
												// UserDynamicActivity; any other host just sees the
												// row disappear.
												if (mContext instanceof UserDynamicActivity) {
													((UserDynamicActivity) mContext)
															.deleteSuccess();
												}
											}
										}
									}, new ErrorListener() {
										
										@Override
										public void onErrorResponse(
												VolleyError error) {
											AtyUtils.i("删除动态",
													error.toString());
											AtyUtils.showShort(mContext,
													"删除动态失败，请稍后再试", false);
										}
									}));
								}
							});
						}
			});

		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_user_dynamic;
	}
}
