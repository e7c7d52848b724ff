/*
 * Shows one after-sales service order. The order id and status come from the launching Intent.
 * initData clears the screen and, when the network is up, posts the id with its MD5 token to the
 * detail endpoint. The success callback parses the JSON into CustomerServiceCenterDetails and
 * hands its data to setData, which resets every view and then fills and shows only the sections
 * the response contains. The parsed DataBean is kept in a field so that a click on the video cover
 * can pass the first video's URL and thumbnail to the player screen.
 */
package cn.melvirio.duojiaoplatform.ui.user.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.CustomerServiceProgressAdapter;
import cn.melvirio.duojiaoplatform.adapter.ServiceImageAdapter;
import cn.melvirio.duojiaoplatform.bean.CustomerServiceCenterDetails;
import cn.melvirio.duojiaoplatform.bean.CustomerServiceCenterDetails.DataBean;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.first.activity.ShowVideoPlayerActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceCenterDetailsActivity extends DuoJiaoActivity implements OnClickListener {

	/**
	 * Service order id from the Intent extra "id". It is read in initTitlebar and sent by initData
	 * twice: as the id parameter and, hashed, as the token.
	 */
	private String id;
	private int status;// 服务单状态
	/**
	 * Last DataBean given to setData. It stays null until a successful response arrives, and
	 * onClick ignores clicks while it is null.
	 */
	private DataBean data;

	private TextView tv_service_num;
	private TextView tv_service_status;
	private TextView tv_service_title;
	private TextView tv_service_content;
	private LinearLayout ll_dynamic_video;
	private ImageView iv_video_cover;
	private GridView gv_service_images;
	private ListView lv_progress;

	@Override
	public BaseTitlebar initTitlebar() {
		// Reading the extras here sets id before initData builds its request. A missing extra
		// leaves id null and status 0.
		id = getIntent().getStringExtra("id");
		status = getIntent().getIntExtra("status", 0);
		return new DefaultTitlebar.Builder(this).setTitle("售后详情")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.acitivity_customer_service_center_details);
	}

	@Override
	public void initViews() {
		tv_service_num = (TextView) findViewById(R.id.tv_service_num);
		tv_service_status = (TextView) findViewById(R.id.tv_service_status);
		tv_service_title = (TextView) findViewById(R.id.tv_service_title);
		tv_service_content = (TextView) findViewById(R.id.tv_service_content);
		ll_dynamic_video = (LinearLayout) findViewById(R.id.ll_dynamic_video);
		iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);
		gv_service_images = (GridView) findViewById(R.id.gv_service_images);
		lv_progress = (ListView) findViewById(R.id.lv_progress);
	}

	@Override
	public void initData() {
		// Clears every text and hides the video, image and progress sections before loading, so
		// nothing stale shows while the request runs or after it fails. setData touches the views,
		// so initViews must have run first.
		setData(null);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取售后详情，请稍后...");
			Map<String, String> map = new HashMap<String, String>();
			// The token is the MD5 of the same id that is sent alongside it.
			map.put("token", MD5.GetMD5Code(id));
			map.put("id", id);
			ZmNetUtils.request(new ZmStringRequest("http://api.yunfan.example/apiService.asmx/GetServiceDetailInfo",
					map, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("售后详情", response);
							CustomerServiceCenterDetails bean = JSON
									.parseObject(response,
											CustomerServiceCenterDetails.class);
							// Only a code of 200 with non-null data fills the screen. Any other
							// result shows the server's message, and the screen stays cleared.
							if (bean.code == 200 && bean.data != null) {
								setData(bean.data);
							} else {
								AtyUtils.showShort(mActivity, bean.message,
										false);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("售后详情", error.toString());
							AtyUtils.showShort(mActivity, "获取售后详情失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	/**
	 * Resets every view first. Called with null, as initData does, it leaves an empty screen;
	 * called with new data, it never mixes in values from an earlier call. Each section appears
	 * only when its part of the response is present: a null serviceinfo leaves the header texts
	 * empty, and a null or empty servicevideo, serviceimg or serviceReinfo list keeps that section
	 * hidden.
	 */
	private void setData(DataBean data) {
		this.data = data;
		tv_service_num.setText(null);
		tv_service_status.setText(null);
		tv_service_title.setText(null);
		tv_service_content.setText(null);
		ll_dynamic_video.setVisibility(View.GONE);
		gv_service_images.setVisibility(View.GONE);
		lv_progress.setVisibility(View.GONE);
		if (data == null) {
			return;
		}
		if (data.serviceinfo != null) {
			tv_service_num.setText("服务单号：" + data.serviceinfo.info_no);
			// Status 0, 1 and 2 map to three labels. Any other value, for example 3, shows an
			// empty status.
			switch (data.serviceinfo.status) {
			case 0:
				tv_service_status.setText("待处理");
				break;
			case 1:
				tv_service_status.setText("处理中");
				break;
			case 2:
				tv_service_status.setText("已完成");
				break;
			default:
				tv_service_status.setText("");
				break;
			}
			tv_service_title.setText(data.serviceinfo.title);
			tv_service_content.setText(data.serviceinfo.contents);
		}
		// Only the first video is used: its thumbnail is loaded into the cover. The click listener
		// is attached only here, so onClick can read servicevideo.get(0) without an empty-list
		// check.
		if (data.servicevideo != null && data.servicevideo.size() > 0) {
			Glide.with(mActivity)
					.load(data.servicevideo.get(0).thumb_path)
					.into(iv_video_cover);
			ll_dynamic_video.setVisibility(View.VISIBLE);
			iv_video_cover.setOnClickListener(this);
		}
		if (data.serviceimg != null && data.serviceimg.size() > 0) {
			gv_service_images.setVisibility(View.VISIBLE);
			// The grid adapter gets just each image's original_path, in response order, so three
			// images give a three-entry list.
			List<String> imgs = new ArrayList<String>();
			for (int i = 0; i < data.serviceimg.size(); i++) {
				imgs.add(data.serviceimg.get(i).original_path);
			}
			ServiceImageAdapter adapter = new ServiceImageAdapter(mActivity,
					imgs);
			gv_service_images.setAdapter(adapter);
		} else {
			gv_service_images.setVisibility(View.GONE);
		}
		// Progress entries go to the list adapter unchanged and in the order received.
		if (data.serviceReinfo != null && data.serviceReinfo.size() > 0) {
			CustomerServiceProgressAdapter adapter = new CustomerServiceProgressAdapter(
					mActivity, data.serviceReinfo);
			lv_progress.setAdapter(adapter);
			lv_progress.setVisibility(View.VISIBLE);
		} else {
			lv_progress.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Ignores clicks that come before any data has loaded.
		if (data == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_video_cover:
			startActivity(new Intent(mActivity, ShowVideoPlayerActivity.class)
					.putExtra("video_url",
							data.servicevideo.get(0).original_path)
					.putExtra("video_cover", data.servicevideo.get(0).thumb_path));
			break;
		}
	}
}
