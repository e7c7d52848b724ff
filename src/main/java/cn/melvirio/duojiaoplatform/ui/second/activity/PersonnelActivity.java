/*
 * Shows one user's profile page and that user's list of posts, and lets the current user follow or
 * like them. The viewed user's ID comes from the launching Intent and goes into every request.
 * initData fires two requests at once: one fills the profile views and seeds isFollow and
 * isParise, and the other appends posts to followDynamiclist and refreshes the list adapter. Taps
 * on the follow and like views send add or sub, chosen from those flags. Each flag flips only
 * after the server answers with code 200. Each request's raw JSON is parsed in a ResultFilter, and
 * the ResultListener callbacks only close the progress dialog.
 */
package cn.melvirio.duojiaoplatform.ui.second.activity;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.GridViewAdapter;
import cn.melvirio.duojiaoplatform.adapter.MyDynamicAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.EtiquettePersonalBean;
import cn.melvirio.duojiaoplatform.bean.FollowDynamic;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.utils.L;
import cn.melvirio.duojiaoplatform.utils.ToastUtils;
import cn.melvirio.duojiaoplatform.widget.NoScrollListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 礼仪人才个人主页
 *
 */
public class PersonnelActivity extends BaseActivity implements View.OnClickListener {

	private ScrollView scrollview;
	private TextView tv_follow;
	private TextView tv_parise;
	private TextView tv_height;
	private TextView tv_weight;
	private TextView tv_bust;
	private TextView tv_waist;
	private TextView tv_hipline;
	private TextView tv_skill_name;
	private TextView tv_platform_id;
	private TextView tv_person_dynamic;
	private TextView tv_age;
	private TextView tv_like;
	private Drawable nanDrawable;
	private Drawable nvDrawble;
	private GridView gridview;
	private TextView title;
	private NoScrollListView listview;
	private MyDynamicAdapter adapter;
	/**
	 * Mirrors the server's follow state for the viewed user; it picks add or sub in follow() and
	 * the label of tv_follow.
	 */
	private boolean isFollow;
	private boolean isParise;
	private TextView tv_info;
	private TextView tv_time;
	private String to_user_id;
	/**
	 * Accumulates posts across responses; entries are appended and never cleared here.
	 */
	private List<FollowDynamic> followDynamiclist = new ArrayList<FollowDynamic>();
	/**
	 * Sent as page_index in decimal text, for example 1 becomes "1".
	 */
	private int pageindex = 1;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_personnel);
		// The title view is bound here rather than in initViews; setViewdata later writes the
		// nickname into it.
		title = (TextView) findViewById(R.id.title);
	}

	@Override
	public void initViews() {
		gridview = (GridView) findViewById(R.id.gridview);
		listview = (NoScrollListView) findViewById(R.id.listview);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_parise = (TextView) findViewById(R.id.tv_parise);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_bust = (TextView) findViewById(R.id.tv_bust);
		tv_waist = (TextView) findViewById(R.id.tv_waist);
		tv_hipline = (TextView) findViewById(R.id.tv_hipline);
		tv_skill_name = (TextView) findViewById(R.id.tv_skill_name);
		tv_platform_id = (TextView) findViewById(R.id.tv_platform_id);
		tv_person_dynamic = (TextView) findViewById(R.id.tv_person_dynamic);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_like = (TextView) findViewById(R.id.tv_like);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_follow.setOnClickListener(this);
		tv_parise.setOnClickListener(this);
		tv_person_dynamic.setOnClickListener(this);
		// 让ScrollView从顶部附近开始显示
		scrollview.smoothScrollTo(0, 20);
	}

	@Override
	public void initData() {
		// Every request below puts this value into its params, so the launching Intent must carry
		// the "to_user_id" extra.
		to_user_id = getIntent().getStringExtra("to_user_id");
		MyDynamicAdapter adapter = new MyDynamicAdapter(mActivity);
		listview.setAdapter(adapter);
		// setCompoundDrawables draws a drawable at its own bounds, so bounds are set once here to
		// its minimum size; without them the sex icon would have zero size.
		nanDrawable = getResources().getDrawable(R.drawable.icon_nan);
		nanDrawable.setBounds(0, 0, nanDrawable.getMinimumWidth(),
				nanDrawable.getMinimumHeight());
		nvDrawble = getResources().getDrawable(R.drawable.icon_nv);
		nvDrawble.setBounds(0, 0, nvDrawble.getMinimumWidth(),
				nvDrawble.getMinimumHeight());

		// Both requests start without waiting for each other, and each opens and later closes the
		// progress dialog.
		getEtiquettePerson();
		getPersonDynamicList();

	}

	private void getEtiquettePerson() {
		// When there is no connection, the request is skipped and ZmNetUtils.setNetworkConnect is
		// called instead.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {// 判断网络
			HashMap<String, String> params = new HashMap<String, String>();
			// The token is the MD5 of the current user's ID, and that same ID is sent as user_id.
			params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));// md5验证:user_id
			params.put("user_id", DuoJiaoApp.mID);// 当前参与的用户ID
			params.put("to_user_id", to_user_id);// 查看的用户ID
			ShowDialog("");
			NetUtils.request("http://api.sample-platform.example/apiService.asmx/Eti08_GetEtiquettePerson",
					params, Bean.class, new ResultFilter() {
						@Override
						public String handle(String result) {
							L.i("礼仪人才个人主页返回json", result);
							dismissDialog();
							JSONObject obj = JSON.parseObject(result);
							String code = obj.getString("code");
							// The code is compared as text; any value other than "200" shows the
							// server's message in a toast.
							if (code.equals("200")) {
								JSONArray jsonArray = obj.getJSONArray("data");
								// Only the first element of the data array is used; fastjson maps
								// it onto EtiquettePersonalBean.
								EtiquettePersonalBean personalBean = JSON
										.parseObject(jsonArray.get(0)
												.toString(),
												EtiquettePersonalBean.class);
								if (personalBean != null) {
									setViewdata(personalBean);
								}
							} else {
								ToastUtils.showToast(mActivity,
										obj.getString("message"));
							}
							// Every path returns null; all view updates happen inside this filter,
							// and the listener callbacks below only close the dialog.
							return null;
						}
					}, new ResultListener<Bean>() {
						@Override
						public void onSuccess(List<Bean> data) {
							dismissDialog();
						}

						@Override
						public void onFilterError(String error) {
							dismissDialog();
						}

						@Override
						public void onError(VolleyError error) {
							dismissDialog();
						}
					});
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

	// 给布局赋值
	protected void setViewdata(EtiquettePersonalBean personalBean) {
		if (personalBean != null) {
			// A sex value of "1" selects the male icon; any other value selects the female icon,
			// placed left of the age text.
			if (personalBean.sex.equals("1")) {
				// 1为男
				tv_age.setCompoundDrawables(nanDrawable, null, null, null);
			} else {
				// 女
				tv_age.setCompoundDrawables(nvDrawble, null, null, null);
			}
			title.setText(personalBean.nick_name);// 昵称
			// Units are appended as literal text, so a height of "170" is shown as "170cm".
			tv_height.setText(personalBean.height + "cm");// 身高
			tv_weight.setText(personalBean.weight + "kg");// 体重
			tv_bust.setText(personalBean.bust + "cm");// 胸围
			tv_waist.setText(personalBean.waist + "cm");// 腰围
			tv_hipline.setText(personalBean.hipline + "cm");// 臀围
			tv_skill_name.setText(personalBean.skill_name);// 技能
			tv_platform_id.setText(personalBean.platform_id);// uid
			tv_info.setText(personalBean.info);// 签名
			tv_time.setText(personalBean.add_time);// 注册时间
			tv_age.setText(personalBean.age);
			tv_like.setText(personalBean.click);// 点赞数
			// When is_follow is "1", isFollow becomes true and the button offers to unfollow; any
			// other value offers to follow.
			if (personalBean.is_follow.equals("1")) {

				isFollow = true;
				tv_follow.setText("取消关注");// 是否关注
			} else {
				isFollow = false;
				tv_follow.setText("关注");// 是否关注
			}
			// is_like only seeds isParise; no view changes here.
			if (personalBean.is_like.equals("1")) {

				isParise = true;
			} else {
				isParise = false;// 是否喜欢
			}
			List<EtiquettePersonalBean.Images> personImgList = personalBean.personImgList;
			// The grid is set up only when at least one image came back; with none it keeps its
			// layout defaults.
			if (personImgList != null && personImgList.size() > 0) {
				setGridView(personImgList);
			}
		}
	}

	/** 设置GRIDVIEW */
	private void setGridView(List<EtiquettePersonalBean.Images> personImgList) {
		int size = personImgList.size();
		int length = 100;

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float density = dm.density;

		// Each column takes 100dp plus 4dp, converted to pixels; with 3 images at density 2.0 the
		// width is 3*104*2 = 624 px and each column is 200 px.
		int gridviewWidth = (int) (size * (length + 4) * density);

		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);

		gridview.setLayoutParams(params);

		gridview.setColumnWidth(itemWidth);

		// The spacing of 5 is in raw pixels and is not scaled by density.
		gridview.setHorizontalSpacing(5);

		gridview.setStretchMode(GridView.NO_STRETCH);

		// One column per image lays all images out in a single row as wide as gridviewWidth.
		gridview.setNumColumns(size);

		GridViewAdapter adapter = new GridViewAdapter(getApplicationContext(),
				personImgList);

		gridview.setAdapter(adapter);

	}

	// 获取用户个人主页礼仪人员动态
	private void getPersonDynamicList() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The token here is the MD5 of the viewed user's ID, not the current user's ID, and no
		// network check runs first.
		params.put("token", MD5.GetMD5Code((to_user_id)));// md5验证:to_user_id
		params.put("to_user_id", to_user_id);// 查看的用户ID
		params.put("page_index", pageindex + "");
		ShowDialog("");
		NetUtils.request("http://api.sample-platform.example/apiService.asmx/Eti09_GetPersonDynamicList",
				params, Bean.class, new ResultFilter() {
					@Override
					public String handle(String result) {
						L.i("礼仪人才个人动态列表返回json", result);
						dismissDialog();
						JSONObject obj = JSON.parseObject(result);
						String code = obj.getString("code");
						if (code.equals("200")) {
							JSONArray jsonArray = obj.getJSONArray("data");
							List<FollowDynamic> temp = JSON.parseArray(
									jsonArray.toJSONString(),
									FollowDynamic.class);
							// addAll appends, so a second response adds its posts after the
							// existing ones.
							followDynamiclist.addAll(temp);
						} else {
							ToastUtils.showToast(mActivity,
									obj.getString("message"));
						}
						// The list is refreshed on both branches, so an error code still redraws
						// whatever posts are already stored.
						initDynamiclist();
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onSuccess(List<Bean> data) {
						dismissDialog();
					}

					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
					}
				});
	}

	protected void initDynamiclist() {
		// This field is separate from the local adapter made in initData, so the first call
		// replaces that one with an adapter bound to followDynamiclist; later calls reuse it.
		if (adapter == null) {
			adapter = new MyDynamicAdapter(mActivity, followDynamiclist);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
			adapter.setdata(followDynamiclist);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by resource ID; only the three views registered in initViews reach
		// this method.
		switch (v.getId()) {
		case R.id.tv_person_dynamic:// 个人动态
			// The next screen gets the same user ID under the same extra key.
			startActivity(new Intent(mActivity, PersonalDynamicsActivity.class)
					.putExtra("to_user_id", to_user_id));
			break;
		case R.id.tv_follow:// 关注
			follow();
			break;
		case R.id.tv_parise:// 喜欢
			parise();
			break;

		default:
			break;
		}
	}

	// 喜欢礼仪人才
	private void parise() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));// md5验证:user_id
		params.put("user_id", DuoJiaoApp.mID);// 当前用户id(自己)
		params.put("to_user_id", to_user_id);// 喜欢的用户ID
		// The current flag picks the action: true sends sub to remove the like, false sends add.
		if (isParise) {// 取消喜欢
			params.put("method", "sub");
		} else {
			params.put("method", "add");// add代表赞，sub代表取消点赞
		}
		ShowDialog("");
		NetUtils.request("http://api.sample-platform.example/apiService.asmx/Eti11_DoLikeTalents",
				params, Bean.class, new ResultFilter() {
					@Override
					public String handle(String result) {
						L.i("关注礼仪返回json", result);
						dismissDialog();
						JSONObject obj = JSON.parseObject(result);
						String code = obj.getString("code");
						if (code.equals("200")) {
							ToastUtils.showToast(mActivity,
									obj.getString("message"));
							// The flag flips only on code 200, so a failed request leaves it as it
							// was; no view shows the change here.
							if (isParise) {
								// 当前为喜欢状态
								isParise = false;
							} else {
								// 当前为不喜欢状态
								isParise = true;
							}
						} else {
							ToastUtils.showToast(mActivity,
									obj.getString("message"));
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onSuccess(List<Bean> data) {
						dismissDialog();
					}

					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
					}
				});
	}

	// 关注礼仪人才
	private void follow() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(DuoJiaoApp.mID));// md5验证:user_id
		params.put("user_id", DuoJiaoApp.mID);// 当前用户id
		params.put("to_user_id", to_user_id);// 关注的用户ID
		// isFollow picks the action: true sends sub to unfollow, false sends add.
		if (isFollow) {// 取消关注
			params.put("method", "sub");
		} else {
			params.put("method", "add");// add代表关注，sub代表取消关注
		}
		ShowDialog("");
		NetUtils.request("http://api.sample-platform.example/apiService.asmx/Eti10_DoFollowTalents",
				params, Bean.class, new ResultFilter() {
					@Override
					public String handle(String result) {
						L.i("关注礼仪返回json", result);
						dismissDialog();
						JSONObject obj = JSON.parseObject(result);
						String code = obj.getString("code");
						if (code.equals("200")) {
							ToastUtils.showToast(mActivity,
									obj.getString("message"));
							// After code 200 the flag and the button label flip together, so the
							// label always offers the opposite of the new state.
							if (isFollow) {
								// 当前为关注状态
								isFollow = false;
								tv_follow.setText("关注");
							} else {
								// 当前为没关注状态
								isFollow = true;
								tv_follow.setText("取消关注");
							}
						} else {
							ToastUtils.showToast(mActivity,
									obj.getString("message"));
						}
						return null;
					}
				}, new ResultListener<Bean>() {
					@Override
					public void onSuccess(List<Bean> data) {
						dismissDialog();
					}

					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
					}
				});
	}

}
