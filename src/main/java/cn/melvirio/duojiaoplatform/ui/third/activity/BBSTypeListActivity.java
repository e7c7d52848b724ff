/*
 * Shows the forum's article categories as a list and hands the one the user taps back to the
 * calling activity. initData sends one request for the categories. On a 200 reply with a non-empty
 * list, it builds a BBSArticleCategoryAdapter. Each row's click puts the category id and name into
 * a result Intent with RESULT_OK and finishes, so the caller must start this activity for a result
 * to receive them.
 */
package cn.melvirio.duojiaoplatform.ui.third.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.BBSArticleCategory;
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
import java.util.List;
import java.util.Map;

public class BBSTypeListActivity extends DuoJiaoActivity {

	private ListView mListView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("帖子分类")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		// The list is built in code, not from a layout, and initData later attaches the adapter to
		// this same field, so it must be set before initData runs.
		mListView = new ListView(this);
		setContent(mListView);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initData() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取帖子分类，请稍后...");
			Map<String, String> params = new HashMap<>();
			// The token is GetMD5Code applied to the method name, the same name that ends the
			// request path.
			params.put("token", MD5.GetMD5Code("BBS14_GetArticleCategory"));
			ZmNetUtils.request(new ZmStringRequest("http://api.forum.example/apiService.asmx/BBS14_GetArticleCategory", params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dismissDialog();
							AtyUtils.i("获取帖子分类", response);
							BBSArticleCategory articleCategory = JSON.parseObject(response,
									BBSArticleCategory.class);
							// A non-200 code or an empty data list leaves the list without an
							// adapter and shows no message; only a transport failure reaches the
							// error listener's toast.
							if (articleCategory.code == 200) {
								if (articleCategory.data != null && articleCategory.data.size() > 0) {
									mListView.setAdapter(new BBSArticleCategoryAdapter(mActivity,
											articleCategory.data));
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							AtyUtils.i("获取帖子分类", error.toString());
							AtyUtils.showShort(mActivity, "获取帖子分类失败，请稍后再试！", false);
						}
					}));
		} else {
			// Without a network no request is sent, the user is directed to setNetworkConnect, and
			// the list stays blank.
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	public class BBSArticleCategoryAdapter extends ZmAdapter<BBSArticleCategory.DataBean> {

		public BBSArticleCategoryAdapter(Context mContext, List<BBSArticleCategory.DataBean> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<BBSArticleCategory.DataBean> itemList) {
			super.setList(itemList);
			// Replacing the list through setList refreshes the shown rows at once.
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, final BBSArticleCategory.DataBean t, int position) {
			TextView tv_training_name = (TextView) zmHolder.getView(R.id.tv_training_name);
			tv_training_name.setText(t.name);
			tv_training_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// "type" carries the category id and "type_name" its display name; the caller
					// reads them from the result Intent under these keys.
					intent.putExtra("type", t.id);
					intent.putExtra("type_name", t.name);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}

		@Override
		public int setLayout() {
			return R.layout.item_training_list;
		}
	}
}
