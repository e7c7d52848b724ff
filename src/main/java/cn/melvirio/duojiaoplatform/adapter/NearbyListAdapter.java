/*
 * Binds one row of the nearby list for each entry: avatar, corner tag, type label, name, distance
 * and time, content and gender fields, an authentication icon, and a tap on the avatar that opens
 * the friend details screen. The isEti flag is fixed at construction and picks between two sets of
 * label texts in every row. init first puts each view into a default state and then changes only
 * what the entry calls for, so values from an earlier binding of the same views do not carry over.
 * setList replaces the data and redraws the list.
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
import cn.melvirio.duojiaoplatform.bean.NearbyList;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendDetailsActivity;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/** 附近人列表适配器
 */
public class NearbyListAdapter extends ZmAdapter<NearbyList.DataBean> {
	
	/** true：活动／花絮／内容；false：招聘／求职／职位 */ 
	private boolean isEti;
	
	/**
	 * isEti has no setter here, so the label texts it selects stay the same for the life of the
	 * adapter.
	 */
	public NearbyListAdapter(Context context, List<NearbyList.DataBean> list, boolean isEti) {
		super(context, list);
		this.isEti = isEti;
	}

	/**
	 * Hands the new list to the superclass and then calls notifyDataSetChanged, so callers do not
	 * need to refresh the list themselves.
	 */
	@Override
	public void setList(List<NearbyList.DataBean> list) {
		super.setList(list);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int setLayout() {
		return R.layout.item_nearby_list;
	}

	/**
	 * Builds the row in two steps: it looks up and resets the views, then fills them from t only
	 * when t is not null. A null entry leaves the row in its reset state.
	 */
	@Override
	public void init(ZmHolder holder, final NearbyList.DataBean t, int position) {
		EaseImageView iv_nearby_avatar = (EaseImageView) holder.getView(R.id.iv_nearby_avatar);// 头像
		iv_nearby_avatar.setShapeType(2);
		iv_nearby_avatar.setRadius(10);
		ImageView iv_nearby_tag = (ImageView) holder.getView(R.id.iv_nearby_tag);// 左上角标记
		TextView tv_nearby_name = (TextView) holder.getView(R.id.tv_nearby_name);// 名称
		TextView tv_nearby_type = (TextView) holder.getView(R.id.tv_nearby_type);// 类别
		// The type label and the company name start hidden. The type switch below shows them only
		// for the types it handles.
		tv_nearby_type.setVisibility(View.GONE);
		TextView tv_nearby_enterprise = (TextView) holder.getView(R.id.tv_nearby_enterprise);// 公司名称
		tv_nearby_enterprise.setVisibility(View.GONE);

		TextView tv_nearby_distance = (TextView) holder.getView(R.id.tv_nearby_distance);// 发布时间&距离
		
		LinearLayout ll_nearby_content = (LinearLayout) holder.getView(R.id.ll_nearby_content);// 内容
		// INVISIBLE keeps the content block's space in the layout. It is shown further down only
		// when t.type is greater than 0.
		ll_nearby_content.setVisibility(View.INVISIBLE);
		TextView tv_nearby_job_name = (TextView) holder.getView(R.id.tv_nearby_job_name);// 内容／职位
		tv_nearby_job_name.setText(isEti ? "内容：" : "职位：");
		TextView tv_nearby_job = (TextView) holder.getView(R.id.tv_nearby_job);// 内容／职业
		TextView tv_nearby_gender = (TextView) holder.getView(R.id.tv_nearby_gender);// 内容／性别
		// Clearing the gender hint here means a gender outside 0, 1 and 2 shows an empty field.
		tv_nearby_gender.setHint("");
		
		ImageView iv_nearby_authenticate = (ImageView) holder.getView(R.id.iv_nearby_authenticate);// 认证状态
		
		if (t != null) {
			DuoJiaoApp.imageLoader.loadImage(t.avatar, iv_nearby_avatar, R.drawable.ease_default_avatar);// 头像
			
			// The default tag is set first so that it stays in place wherever no case overrides
			// it. This covers types 1 and 4 with neither auth flag, types 2 and 3 with a sex other
			// than 1 or 2, and any other type.
			iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_default);
			// Types 1 and 4 get the blue label with the "活动" or "招聘" text. Types 2 and 3 get the
			// orange label with the "花絮" or "求职" text. Any other type leaves the label hidden.
			switch (t.type) {
			case 1:
			case 4:
				// single_oauth is tested first, so an entry with both flags equal to 1 gets the
				// personal tag and the company name stays hidden.
				if(t.single_oauth == 1){
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_personal);// 左上角标记
				}else if(t.business_oauth == 1){
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_enterprise);// 左上角标记
					tv_nearby_enterprise.setVisibility(View.VISIBLE);
				}
				tv_nearby_type.setVisibility(View.VISIBLE);
				tv_nearby_type.setText(isEti ? "活动" : "招聘");
				tv_nearby_type.setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_00bafe_5dp));
				break;
			case 2:
			case 3:
				switch (t.sex) {
				case 1:// 男
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_man);// 左上角标记
					break;
				case 2:// 女
					iv_nearby_tag.setImageResource(R.drawable.ic_nearby_tag_woman);// 左上角标记
					break;
				}
				tv_nearby_type.setVisibility(View.VISIBLE);
				tv_nearby_type.setText(isEti ? "花絮" : "求职");
				tv_nearby_type.setBackground(mContext.getResources().getDrawable(R.drawable.shape_solid_fc840b_5dp));
				break;
			}
			
			tv_nearby_name.setText(t.nick_name);// 名称
			
			try {
				// An empty distance string counts as 0. For example, "1520" is above 1000 and
				// becomes get2Point(1.52) + "km". "1000" is not above 1000, so it stays
				// get2Point(1000.0) + "m".
				double distance = TextUtils.isEmpty(t.distance) ? 0 : Double.parseDouble(t.distance);
				String distanceStr = MyUtils.get2Point(distance) + "m";
				if(distance > 1000){
					distanceStr = MyUtils.get2Point(distance/1000) + "km";
				}
				
				// The text is set as a hint, not as text. add_time must match yyyy-MM-dd HH:mm:ss.
				// On a ParseException the catch only prints the trace, so this row shows neither
				// the distance nor the time.
				tv_nearby_distance.setHint(distanceStr + "/" + DateUtils.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.add_time)));// 发布时间&距离
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if (t.type > 0) {
				ll_nearby_content.setVisibility(View.VISIBLE);
			}
			// 内容／职位
			tv_nearby_job.setHint(t.contents);
			// The gender hint was cleared earlier, so only values 0, 1 and 2 put text here.
			switch (t.gender) {
			case 0://0:不限
				tv_nearby_gender.setHint("不限");
				break;
			case 1://1:男
				tv_nearby_gender.setHint("男");
				break;
			case 2://2:女
				tv_nearby_gender.setHint("女");
				break;
			}
			
			// Either auth flag equal to 1 is enough for the "yes" icon.
			if(t.single_oauth == 1 || t.business_oauth == 1){
				iv_nearby_authenticate.setImageResource(R.drawable.authenticate_yes);
			}else{
				iv_nearby_authenticate.setImageResource(R.drawable.authenticate_no);
			}
			
			// The listener captures the final entry t and the adapter's isEti. It passes user_id
			// as a string.
			iv_nearby_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FriendDetailsActivity.startFriendActivity(mContext, t.user_id + "", isEti);
				}
			});
		}
	}
}
