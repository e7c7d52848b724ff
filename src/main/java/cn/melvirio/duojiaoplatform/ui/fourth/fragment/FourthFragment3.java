package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.EtiTopSummary;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.AllopatryRoamActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.EtiTopSummaryActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.FriendFollowListActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobDynamicActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现：动态、异地漫游、关注列表；礼仪模式另有专区置顶帖
 */
public class FourthFragment3 extends BaseFragment implements View.OnClickListener {

	private boolean isEti;
	private LinearLayout ll_fourth_top;

	public FourthFragment3() {}

	public FourthFragment3(boolean isEti) {
		this.isEti = isEti;
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_fourth3, null);
	}

	@Override
	public void initViews(View view) {
		TextView tv_fourth_dynamic = (TextView) view.findViewById(R.id.tv_fourth_dynamic);
		tv_fourth_dynamic.setText(isEti ? "礼仪风采动态" : "职场动态");
		tv_fourth_dynamic.setOnClickListener(this);
		view.findViewById(R.id.tv_fourth_roam).setOnClickListener(this);
		view.findViewById(R.id.tv_fourth_follow).setOnClickListener(this);
		view.findViewById(R.id.tv_fourth_fans).setOnClickListener(this);
		ll_fourth_top = (LinearLayout) view.findViewById(R.id.ll_fourth_top);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fourth_dynamic:// 动态
			startActivity(new Intent(context, JobDynamicActivity.class).putExtra("isEti", isEti));
			break;
		case R.id.tv_fourth_roam:// 异地漫游：先选漫游地址
			startActivity(new Intent(context, AllopatryRoamActivity.class).putExtra("isEti", isEti)
					.putExtra("isChoosed", true).putExtra("isRoam", true));
			break;
		case R.id.tv_fourth_follow:// 我关注的
			startActivity(new Intent(context, FriendFollowListActivity.class).putExtra("isEti", isEti).putExtra("type", 1));
			break;
		case R.id.tv_fourth_fans:// 关注我的
			startActivity(new Intent(context, FriendFollowListActivity.class).putExtra("isEti", isEti).putExtra("type", 2));
			break;
		}
	}

	@Override
	public void initData() {
		if (!isEti || !ZmNetUtils.isNetworkConnect(context)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(API.getUserId()));
		params.put("user_id", API.getUserId());
		// 专区置顶帖（接口名为推测，原代码未给出）
		ZmNetUtils.request(new ZmStringRequest("http://api.jobplatform.example/etiService.asmx/Eti44_GetTopSummary", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AtyUtils.i("专区置顶帖", response);
				EtiTopSummary topSummary = JSON.parseObject(response, EtiTopSummary.class);
				if (topSummary.code == 200 && topSummary.data != null && getActivity() != null) {
					for (final EtiTopSummary.DataBean dataBean : topSummary.data) {
						TextView tv = new TextView(context);
						tv.setPadding(24, 24, 24, 24);
						tv.setText(dataBean.title);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(context, EtiTopSummaryActivity.class).putExtra("dataBean", dataBean));
							}
						});
						ll_fourth_top.addView(tv);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.i("专区置顶帖", error.toString());
			}
		}));
	}
}
