package cn.melvirio.duojiaoplatform.ui.seventh.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.TrainingList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择培训机构：返回 training_id、training_name
 */
public class TrainingListActivity extends DuoJiaoActivity {

	private ListView mListView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("培训机构")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		mListView = new ListView(this);
		setContent(mListView);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取培训机构，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code(API.getUserId()));
			params.put("user_id", API.getUserId());
			ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/apiService.asmx/ENET01_GetTrainingList", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					dismissDialog();
					AtyUtils.i("获取培训机构", result);
					TrainingList bean = JSON.parseObject(result, TrainingList.class);
					if (bean.code == 200 && bean.data != null && bean.data.size() > 0) {
						mListView.setAdapter(new ZmAdapter<TrainingList.DataBean>(mActivity, bean.data) {

							@Override
							public int setLayout() {
								return R.layout.item_training_list;
							}

							@Override
							public void init(ZmHolder zmHolder, final TrainingList.DataBean t, int position) {
								TextView tv_training_name = (TextView) zmHolder.getView(R.id.tv_training_name);
								tv_training_name.setText(t.name);
								tv_training_name.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.putExtra("training_id", t.id + "");
										intent.putExtra("training_name", t.name);
										setResult(Activity.RESULT_OK, intent);
										finish();
									}
								});
							}
						});
					} else {
						AtyUtils.showShort(mActivity, bean.message, false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("获取培训机构", error.toString());
					AtyUtils.showShort(mActivity, "获取培训机构失败，请稍后再试！", false);
				}
			}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}
}
