/*
 * Fills each row of a list of posts with an avatar, a tag icon, a category label, a name, the
 * distance and post time, content text, a gender requirement and a verification icon. The isEti
 * flag given at construction switches every label between two wordings: content, activity and
 * highlights, or position, recruitment and job seeking. The same flag is passed on when a tap on
 * the avatar opens that user's details. Each bind first resets every view it may change and then
 * fills them from the item, so a reused row keeps nothing from an earlier item.
 */
package cn.melvirio.duojiaoplatform.adapter;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.AllopatryRoamList;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 异地快游
 *
 */
public class AllopatryRoamListAdapter extends ZmAdapter<AllopatryRoamList.DataBean> {

	private boolean isEti;

	public AllopatryRoamListAdapter(Context mContext, List<AllopatryRoamList.DataBean> itemList, boolean isEti) {
		super(mContext, itemList);
		this.isEti = isEti;
	}

	@Override
	public void setList(List<AllopatryRoamList.DataBean> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final AllopatryRoamList.DataBean t, int position) {
		final EaseImageView iv_nearby_avatar = zmHolder.getView(R.id.iv_nearby_avatar);
		iv_nearby_avatar.setShapeType(2);
		iv_nearby_avatar.setRadius(10);
		ImageView iv_nearby_tag = zmHolder.getView(R.id.iv_nearby_tag);
		TextView tv_nearby_name = zmHolder.getView(R.id.tv_nearby_name);
		final TextView tv_nearby_type = zmHolder.getView(R.id.tv_nearby_type);
		// The type label, enterprise mark, content block and gender hint start hidden or blank on
		// every bind. Only the branches below show them again, which keeps recycled rows from
		// showing stale values.
		tv_nearby_type.setVisibility(View.GONE);
		TextView tv_nearby_enterprise = zmHolder.getView(R.id.tv_nearby_enterprise);
		tv_nearby_enterprise.setVisibility(View.GONE);
		TextView tv_nearby_distance = zmHolder.getView(R.id.tv_nearby_distance);
		LinearLayout ll_nearby_content = zmHolder.getView(R.id.ll_nearby_content);
		ll_nearby_content.setVisibility(View.INVISIBLE);
		TextView tv_nearby_job_name = zmHolder.getView(R.id.tv_nearby_job_name);
		tv_nearby_job_name.setText(isEti ? "内容：" : "职位：");
		TextView tv_nearby_job = zmHolder.getView(R.id.tv_nearby_job);
		TextView tv_nearby_gender = zmHolder.getView(R.id.tv_nearby_gender);
		tv_nearby_gender.setHint("");
		ImageView iv_nearby_authenticate = zmHolder.getView(R.id.iv_nearby_authenticate);
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_nearby_avatar, R.drawable.ease_default_avatar);
			iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_default);
			// Types 1 and 4 are shown as recruitment or activity posts, and types 2 and 3 as
			// job-seeking or highlights posts. Any other type keeps the default tag and shows no
			// label.
			switch (t.type) {
			case 1:
			case 4:
				// Personal verification takes priority. The enterprise tag and enterprise text
				// appear only when single_oauth is not 1 and business_oauth is 1.
				if (t.single_oauth == 1) {
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_personal);
				} else if (t.business_oauth == 1) {
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_enterprise);
					tv_nearby_enterprise.setVisibility(View.VISIBLE);
				}
				tv_nearby_type.setVisibility(View.VISIBLE);
				tv_nearby_type.setText(isEti ? "活动" : "招聘");
				tv_nearby_type.setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_00bafe_5dp));
				break;
			case 2:
			case 3:
				// Sex 1 picks the man tag and sex 2 the woman tag. Any other value keeps the
				// default tag set above.
				switch (t.sex) {
				case 1:
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_man);
					break;
				case 2:
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_woman);
					break;
				}
				tv_nearby_type.setVisibility(View.VISIBLE);
				tv_nearby_type.setText(isEti ? "花絮" : "求职");
				tv_nearby_type.setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_fc840b_5dp));
				break;
			}
			tv_nearby_name.setText(t.nick_name);
			try {
				// An empty distance counts as 0. Values above 1000 are shown in km, so "1500"
				// becomes get2Point(1.5) + "km", while exactly 1000 stays in m.
				double distance1 = TextUtils.isEmpty(t.distance) ? 0 : Double.parseDouble(t.distance);
				String distanceStr = MyUtils.get2Point(distance1) + "m";
				if (distance1 > 1000) {
					distanceStr = MyUtils.get2Point(distance1 / 1000) + "km";
				}
				String timeStr = "";
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// add_time must match yyyy-MM-dd HH:mm:ss. On a ParseException the stack trace is
				// printed and the distance/time hint is not set for this bind.
				Date parse = sdf.parse(t.add_time);
				timeStr = DateUtils.getTimestampString(parse);
				tv_nearby_distance.setHint(distanceStr + "/" + timeStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (t.type > 0) {
				ll_nearby_content.setVisibility(View.VISIBLE);
			}
			tv_nearby_job.setHint(t.contents);
			// Gender 0 means no requirement, 1 means male and 2 means female. Any other value
			// leaves the blank hint set during the reset.
			switch (t.gender) {
			case 0:
				tv_nearby_gender.setHint("不限");
				break;
			case 1:
				tv_nearby_gender.setHint("男");
				break;
			case 2:
				tv_nearby_gender.setHint("女");
				break;
			}
			if (t.single_oauth == 1 || t.business_oauth == 1) {
				iv_nearby_authenticate.setImageResource(R.drawable.authenticate_yes);
			} else {
				iv_nearby_authenticate.setImageResource(R.drawable.authenticate_no);
			}
			iv_nearby_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FriendDetailsActivity.startFriendActivity(mContext, t.user_id + "", isEti);
				}
			});
		}

	}

	@Override
	public int setLayout() {
		return R.layout.item_nearby_list;
	}

}
