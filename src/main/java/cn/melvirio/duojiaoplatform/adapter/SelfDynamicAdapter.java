/*
 * Binds the current user's own posts to list rows and supports a selection mode and a delete
 * button on each row. init fills a row from a DataBean. It picks a tag icon from the type and from
 * either the verification flags or sex, and wires the clicks: in selection mode (isChecked) a tap
 * toggles the bean's isSelected, otherwise it opens the post's detail screen. Selection state is
 * stored on the beans themselves, so getSelectedData only has to scan itemList for flagged items.
 * Delete asks for confirmation, posts to one of two endpoints chosen by isEti, and on code 200
 * removes the item and redraws.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.SelfDynamicList;
import cn.melvirio.duojiaoplatform.bean.SelfDynamicList.DataBean;
import cn.melvirio.duojiaoplatform.dialog.DefaultHintDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.MessageDynamicDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.AllopatryRoamFragment;
import cn.melvirio.duojiaoplatform.ui.fourth.fragment.NearbyListFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView;
import cn.melvirio.duojiaoplatform.widget.NoScrollImageGridView.OnTouchInvalidPositionListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的动态列表数据适配器
 * 
 */
public class SelfDynamicAdapter extends ZmAdapter<SelfDynamicList.DataBean> {

	/**
	 * Fixed at construction. It is passed on to the detail screen, the friend page and the image
	 * adapter, and it picks which delete endpoint is called.
	 */
	private boolean isEti;

	public SelfDynamicAdapter(Context mContext, List<DataBean> itemList, boolean isEti) {
		super(mContext, itemList);
		this.isEti = isEti;
	}

	/**
	 * Every list replacement is followed by notifyDataSetChanged so all rows rebind; setChecked
	 * and the delete success path depend on this to redraw.
	 */
	@Override
	public void setList(List<DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	/**
	 * Selection-mode flag. When it is true, every row shows its checkbox and a row tap toggles
	 * selection instead of opening details.
	 */
	private boolean isChecked;

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		// Passes the same list again only to force a redraw, so every visible row picks up the new
		// checkbox visibility.
		setList(itemList);
	}

	/**
	 * Runs once for each bound row. A null bean gets only the fixed visibility changes below and
	 * no click handlers.
	 */
	@Override
	public void init(ZmHolder zmHolder, final DataBean t, final int position) {
		EaseImageView iv_dynamic_avatar = (EaseImageView) zmHolder.getView(R.id.iv_dynamic_avatar);
		iv_dynamic_avatar.setShapeType(2);
		iv_dynamic_avatar.setRadius(10);
		final ImageView iv_dynamic_tag = (ImageView) zmHolder.getView(R.id.iv_dynamic_tag);
		TextView tv_dynamic_name = (TextView) zmHolder.getView(R.id.tv_dynamic_name);
		TextView tv_dynamic_time = (TextView) zmHolder.getView(R.id.tv_dynamic_time);
		TextView tv_dynamic_content = (TextView) zmHolder.getView(R.id.tv_dynamic_content);
		NoScrollImageGridView gv_dynamic_images = (NoScrollImageGridView) zmHolder.getView(R.id.gv_dynamic_images);
		TextView tv_dynamic_address = (TextView) zmHolder.getView(R.id.tv_dynamic_address);
		TextView tv_dynamic_distance = (TextView) zmHolder.getView(R.id.tv_dynamic_distance);
		ImageView iv_dynamic_likes = (ImageView) zmHolder.getView(R.id.iv_dynamic_likes);
		ImageView iv_dynamic_comments = (ImageView) zmHolder.getView(R.id.iv_dynamic_comments);
		final ImageView iv_dynamic_selected = (ImageView) zmHolder.getView(R.id.iv_dynamic_selected);
		TextView tv_dynamic_delete = (TextView) zmHolder.getView(R.id.tv_dynamic_delete);
		// Adapts the shared item_friend_dynamic layout: delete is shown, the like and comment
		// icons are hidden, and the distance slot is reused for counts.
		tv_dynamic_delete.setVisibility(View.VISIBLE);
		tv_dynamic_distance.setGravity(Gravity.RIGHT | Gravity.CENTER);
		iv_dynamic_likes.setVisibility(View.GONE);
		iv_dynamic_comments.setVisibility(View.GONE);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_dynamic_avatar, R.drawable.ease_default_avatar);
			// The default tag is set first, so a row whose type matches no case below never keeps
			// the previous item's icon.
			iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_default);
			// Types 1 and 4 use the verification flags, and personal verification wins when both
			// are 1. Types 2 and 3 use sex. Any other type keeps the default tag.
			switch (t.type) {
			case 1:
			case 4:
				if (t.single_oauth == 1) {
					// 个人认证通过
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_personal);
				} else if (t.business_oauth == 1) {
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_enterprise);
				}
				break;
			case 2:
			case 3:
				// 性别 1:男 2:女
				switch (t.sex) {
				case 1:
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_man);
					break;
				case 2:
					iv_dynamic_tag.setImageResource(R.drawable.ic_nearby_tag_woman);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			tv_dynamic_name.setText(t.nick_name);
			// The raw add_time is set first so it stays visible if parsing fails. When it parses
			// as yyyy-MM-dd HH:mm:ss, it is replaced by DateUtils' timestamp string.
			tv_dynamic_time.setHint(t.add_time);
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = DateUtils.getTimestampString(sdf.parse(t.add_time));
				tv_dynamic_time.setHint(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tv_dynamic_content.setHint(t.contents);
			if (t.imgList != null && t.imgList.size() > 0) {
				gv_dynamic_images.setVisibility(View.VISIBLE);
				// Flattens imgList into plain path strings for DynamicImageAdapter, which also
				// receives the post id as a string and isEti.
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < t.imgList.size(); i++) {
					list.add(t.imgList.get(i).img_path);
				}
				DynamicImageAdapter adapter = new DynamicImageAdapter(mContext, list, true, t.id+"", isEti);
				gv_dynamic_images.setAdapter(adapter);
			} else {
				// The grid is hidden rather than just left alone, so a reused row does not keep
				// showing another post's grid.
				gv_dynamic_images.setVisibility(View.GONE);
			}
			tv_dynamic_address.setHint(t.address);
			// The distance slot shows counts instead: like 3 and eval_count 5 give "3赞 · 5评论".
			tv_dynamic_distance.setHint(t.like + "赞 · " + t.eval_count + "评论");
			// 设置图片空白处点击事件
			gv_dynamic_images.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {

				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
			if (isChecked) {
				iv_dynamic_selected.setVisibility(View.VISIBLE);
			} else {
				iv_dynamic_selected.setVisibility(View.GONE);
			}
			// The checkbox image follows the bean's isSelected, so a reused row shows this item's
			// own state.
			if (t.isSelected) {
				iv_dynamic_selected.setImageResource(R.drawable.bbs_check_selected);
			} else {
				iv_dynamic_selected.setImageResource(R.drawable.bbs_check_normal);
			}
			iv_dynamic_selected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the flag on the bean and swaps the image directly, with no full
					// redraw; getSelectedData reads the flag later.
					t.isSelected = !t.isSelected;
					if (t.isSelected) {
						iv_dynamic_selected.setImageResource(R.drawable.bbs_check_selected);
					} else {
						iv_dynamic_selected.setImageResource(R.drawable.bbs_check_normal);
					}
				}
			});
			// In selection mode a tap on the whole row behaves like the checkbox; otherwise it
			// opens MessageDynamicDetailsActivity with isEti and the post id as a string.
			zmHolder.getView(R.id.ll_friend_dynamic).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isChecked) {
						t.isSelected = !t.isSelected;
						if (t.isSelected) {
							iv_dynamic_selected.setImageResource(R.drawable.bbs_check_selected);
						} else {
							iv_dynamic_selected.setImageResource(R.drawable.bbs_check_normal);
						}
					} else {
						mContext.startActivity(new Intent(mContext, MessageDynamicDetailsActivity.class)
								.putExtra("isEti", isEti).putExtra("id", t.id + ""));
					}
				}
			});
			// 查看好友详情
			iv_dynamic_avatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the poster's user_id, not the post id.
					FriendDetailsActivity.startFriendActivity(mContext, t.user_id + "", isEti);
				}
			});
			// 删除
			tv_dynamic_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Delete needs a BaseActivity for its progress dialog methods, so a tap in any
					// other context does nothing.
					if (mContext instanceof BaseActivity) {
						final BaseActivity mActivity = (BaseActivity) mContext;
						new DefaultHintDialog(mActivity).showHintDialog("确定删除这条动态？", new HintDialogListener() {

							@Override
							public void clickConfirmButton() {
								// When offline, no request is sent and
								// ZmNetUtils.setNetworkConnect is called instead.
								if (ZmNetUtils.isNetworkConnect(mActivity)) {
									mActivity.ShowDialog("正在删除动态，请稍后...");
									Map<String, String> params = new HashMap<String, String>();
									// The request carries the user id both plain and as an MD5
									// value under token, plus the post id as r_id.
									params.put("token", MD5.GetMD5Code(API.getUserId()));
									params.put("user_id", API.getUserId());
									params.put("r_id", t.id+"");
									// The endpoint path depends on isEti; both endpoints get the
									// same parameters.
									ZmNetUtils.request(new ZmStringRequest(
											isEti ? "http://api.example/etiService.asmx/Eti42_DelRecruitment"
													: "http://api.example/apiService.asmx/Job42_DelRecruitment",
											params,
											new Response.Listener<String>() {

												@Override
												public void onResponse(String response) {
													// The progress dialog is dismissed on both the
													// response path and the error path.
													mActivity.dismissDialog();
													AtyUtils.i("删除动态", response);
													// The server's message is shown whatever the code.
													// Only code 200 removes the item at the position
													// captured when this row was bound, and setList then
													// redraws the list.
													Bean bean = JSON.parseObject(response, Bean.class);
													AtyUtils.showShort(mActivity, bean.message, false);
													if (bean.code == 200) {
														itemList.remove(position);
														setList(itemList);
													}
													// These flags are set after any parsed response,
													// including ones with a code other than 200.
													NearbyListFragment.isRefresh = true;
													AllopatryRoamFragment.isRefresh = true;
												}
											}, new Response.ErrorListener() {

												@Override
												public void onErrorResponse(VolleyError error) {
													mActivity.dismissDialog();
													AtyUtils.i("删除动态", error.toString());
													AtyUtils.showShort(mActivity, "删除动态失败，请稍后再试！", false);
												}
											}));
								} else {
									ZmNetUtils.setNetworkConnect(mActivity);
								}
							}
						});
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_friend_dynamic;
	}

	/**
	 * Returns a new list of the items whose isSelected is true, in list order, or an empty list
	 * when none are flagged. It does not clear the flags.
	 */
	public List<DataBean> getSelectedData() {
		List<DataBean> dataList = new ArrayList<DataBean>();
		for (int i = 0; i < itemList.size(); i++) {
			DataBean data = itemList.get(i);
			if (data.isSelected) {
				dataList.add(data);
			}
		}
		return dataList;
	}
}
