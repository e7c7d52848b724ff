/*
 * Binds a user's saved dynamic drafts (text, time, address, and either a video cover or an image
 * grid) into list rows and passes row actions to a listener. init resets every optional section
 * before each bind, fills it from the draft, and wires the clicks. The row body, the add button
 * and the delete button each call one method of OnUserDynamicDraftsListener with the row position
 * and the draft. Taps on media open a viewer activity directly. The listener is held in a field
 * set through setOnUserDynamicDraftsListener, and until it is set those three clicks do nothing.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.UserDynamicDrafts;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

public class UserDynamicDraftsAdapter extends ZmAdapter<UserDynamicDrafts> {

	private OnUserDynamicDraftsListener listener;

	public UserDynamicDraftsAdapter(Context mContext, List<UserDynamicDrafts> itemList) {
		super(mContext, itemList);
	}

	@Override
	public int setLayout() {
		return R.layout.item_user_dynamic;
	}

	@Override
	public void setList(List<UserDynamicDrafts> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final UserDynamicDrafts t, final int position) {
		TextView tv_dynamic_content = (TextView) zmHolder.getView(R.id.tv_dynamic_content);
		LinearLayout ll_dynamic_video = (LinearLayout) zmHolder.getView(R.id.ll_dynamic_video);
		ImageView iv_video_cover = (ImageView) zmHolder.getView(R.id.iv_video_cover);
		GridView gv_picture = (GridView) zmHolder.getView(R.id.gv_picture);
		TextView tv_dynamic_zan = (TextView) zmHolder.getView(R.id.tv_dynamic_zan);
		TextView tv_dynamic_del = (TextView) zmHolder.getView(R.id.tv_dynamic_del);
		TextView tv_dynamic_add = (TextView) zmHolder.getView(R.id.tv_dynamic_add);
		TextView tv_dynamic_time = (TextView) zmHolder.getView(R.id.tv_dynamic_time);
		TextView tv_dynamic_address = (TextView) zmHolder.getView(R.id.tv_dynamic_address);

		// Rows are recycled, so every section whose visibility depends on the draft is reset here;
		// the like view stays hidden and delete/add stay shown on every draft row.
		ll_dynamic_video.setVisibility(View.GONE);
		gv_picture.setVisibility(View.GONE);
		tv_dynamic_zan.setVisibility(View.GONE);
		tv_dynamic_del.setVisibility(View.VISIBLE);
		tv_dynamic_add.setVisibility(View.VISIBLE);

		if (t != null) {
			tv_dynamic_content.setText(t.getContent());
			tv_dynamic_time.setText(t.getAdd_time());

			// Empty values are written back into the draft itself, so the listener later receives
			// an address of "" and coordinates of "0.00" rather than null or empty strings.
			if (TextUtils.isEmpty(t.getAddress())) {
				t.setAddress("");
			}
			if (TextUtils.isEmpty(t.getLatitude())) {
				t.setLatitude("0.00");
			}
			if (TextUtils.isEmpty(t.getLongitude())) {
				t.setLongitude("0.00");
			}
			// The address is shown as the hint, not as the text.
			tv_dynamic_address.setHint(t.getAddress());

			// Type 1 shows the video cover and type 2 the image grid; any other type leaves both
			// hidden.
			switch (t.getType()) {
			case 1:// 视频
				ll_dynamic_video.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(t.getVideo_cover()).into(iv_video_cover);
				break;
			case 2:// 图片
				// images holds a JSON array of URL strings, parsed into the list that backs a
				// nested grid adapter built anew on each bind.
				List<String> images = JSON.parseArray(t.getImages(), String.class);
				gv_picture.setAdapter(new ZmAdapter<String>(mContext, images) {
					@Override
					public int setLayout() {
						return R.layout.item_dynamic_image;
					}

					@Override
					public void init(ZmHolder zmHolder, String t, final int position) {
						ImageView iv_dynamic_image = (ImageView) zmHolder.getView(R.id.iv_dynamic_image);
						Glide.with(mContext).load(t).into(iv_dynamic_image);
						iv_dynamic_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Inside this nested adapter itemList is the image list, so the
								// viewer gets every image as JSON and opens at the tapped index;
								// tapping the third image sends page 2.
								mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
										.putExtra("page", position).putExtra("ImageList", JSON.toJSONString(itemList)));
							}
						});
					}
				});
				gv_picture.setVisibility(View.VISIBLE);
				break;
			}

			// The cover tap opens the player with the draft's video path and cover, captured from
			// this bind's draft.
			iv_video_cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(
							new Intent(mContext, ShowVideoPlayerActivity.class).putExtra("video_url", t.getVideo_path())
									.putExtra("video_cover", t.getVideo_cover()));
				}
			});
			tv_dynamic_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.delUserDynamicDrafts(position, t);
					}
				}
			});
			tv_dynamic_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.addUserDynamic(position, t);
					}
				}
			});
			// Tapping the row outside the buttons asks the listener to edit; position is the value
			// captured when the row was bound.
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.editUserDynamic(position, t);
					}
				}
			});
		}
	}

	/**
	 * Callbacks for the three row actions; each receives the bound position and the draft,
	 * including any defaults filled in by init.
	 */
	public interface OnUserDynamicDraftsListener {
		void editUserDynamic(int position, UserDynamicDrafts drafts);

		void addUserDynamic(int position, UserDynamicDrafts drafts);

		void delUserDynamicDrafts(int position, UserDynamicDrafts drafts);
	}

	public void setOnUserDynamicDraftsListener(OnUserDynamicDraftsListener listener) {
		this.listener = listener;
	}
}
