/*
 * Shows locally saved draft posts in the same row layout as published posts. Each row carries a
 * video cover or an image grid, depending on the draft type. Rows show delete and add actions and
 * hide the like counter. The adapter performs no actions itself: delete, add and row taps are
 * forwarded, with the row position and draft, to an OnUserDynamicDraftListener set by the host.
 * While no listener is set, those taps do nothing.
 */
package cn.melvirio.duojiaoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.UserDynamicDraft;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.List;

public class UserDynamicDraftAdapter extends ZmAdapter<UserDynamicDraft> {

	/**
	 * Optional; stays null until setOnUserDynamicDraftListener is called.
	 */
	private OnUserDynamicDraftListener listener;

	public UserDynamicDraftAdapter(Context mContext,
			List<UserDynamicDraft> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void init(ZmHolder zmHolder, final UserDynamicDraft t,
			final int position) {

		TextView tv_dynamic_content = zmHolder
				.getView(R.id.tv_dynamic_content);
		LinearLayout ll_dynamic_video = zmHolder
				.getView(R.id.ll_dynamic_video);
		final ImageView iv_video_cover = zmHolder.getView(R.id.iv_video_cover);
		GridView gv_picture = zmHolder.getView(R.id.gv_picture);

		TextView tv_dynamic_zan = zmHolder.getView(R.id.tv_dynamic_zan);
		final TextView tv_dynamic_del = zmHolder.getView(R.id.tv_dynamic_del);
		final TextView tv_dynamic_add = zmHolder.getView(R.id.tv_dynamic_add);
		TextView tv_dynamic_time = zmHolder.getView(R.id.tv_dynamic_time);
		TextView tv_dynamic_address = zmHolder
				.getView(R.id.tv_dynamic_address);

		// Clears whatever a recycled row may have shown before the draft's type turns on its own
		// media.
		ll_dynamic_video.setVisibility(View.GONE);
		gv_picture.setVisibility(View.GONE);
		tv_dynamic_zan.setVisibility(View.GONE);
		tv_dynamic_del.setVisibility(View.VISIBLE);
		tv_dynamic_add.setVisibility(View.VISIBLE);

		if (t != null) {
			tv_dynamic_content.setText(t.content);
			tv_dynamic_time.setText(t.add_time);
			tv_dynamic_address.setHint(t.address);
			// Type 1 shows the video cover. Type 2 parses images as a JSON array of URL strings.
			// Any other type shows text only.
			switch (t.type) {
			case 1:
				ll_dynamic_video.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(t.video_cover).into(iv_video_cover);
				break;
			case 2:
				final List<String> images = JSON.parseArray(t.images,
						String.class);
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
										// Here itemList and position belong to the inner adapter,
										// so the viewer receives the draft's image URLs and the
										// index of the tapped image.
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
				break;
			}
			iv_video_cover.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the draft's stored video path and cover; the cover is only made
					// visible for type 1 drafts.
					mContext.startActivity(new Intent(mContext,
							ShowVideoPlayerActivity.class).putExtra(
							"video_url", t.video_path).putExtra("video_cover",
							t.video_cover));
				}
			});

			tv_dynamic_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.delUserDynamicDraft(position, t);
					}
				}
			});
			tv_dynamic_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.addUserDynamic(position, t);
					}
				}
			});
			// A tap anywhere else on the row asks the host to edit the draft.
			zmHolder.getConvertView().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.editUserDynamic(position, t);
					}
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.item_user_dynamic;
	}

	@Override
	public void setList(List<UserDynamicDraft> itemList) {
		super.setList(itemList);
		this.notifyDataSetChanged();
	}

	public void setOnUserDynamicDraftListener(OnUserDynamicDraftListener listener) {
		this.listener = listener;
	}

	/**
	 * Every callback receives the position from bind time and the draft object, so the host can
	 * update or remove the matching entry in its own list.
	 */
	public interface OnUserDynamicDraftListener {

		public void delUserDynamicDraft(int position, UserDynamicDraft t);

		public void editUserDynamic(int position, UserDynamicDraft t);

		public void addUserDynamic(int position, UserDynamicDraft t);
	}
}
