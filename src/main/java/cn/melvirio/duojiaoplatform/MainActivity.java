/*
 * Runs the home screen. On start it requests the manifest's permissions, wires the tiles and rows
 * to the feature screens, logs into chat with stored credentials, builds a clickable image
 * carousel from the server and checks for a newer app version. Three tiles open their screen only
 * from a password dialog's confirm callback. Each location fix can start a two-step lookup,
 * City_GetId then City_AreaList, whose results go into DuoJiaoApp's static city and district
 * fields. Those cached fields decide whether either step runs again. initViews must run before
 * initData, because initData uses mRollViewPager and mLinearLayout.
 */
package cn.melvirio.duojiaoplatform;

import an.melvirio.appoaframework.utils.MD5;

import android.annotation.TargetApi;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.duojiaoplatform.adapter.ZmImageAdapter;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.bean.AboutUsBean;
import cn.melvirio.duojiaoplatform.bean.RollViewBean;
import cn.melvirio.duojiaoplatform.dialog.InputLoginPwdDialog;
import cn.melvirio.duojiaoplatform.dialog.ShareDialog;
import cn.melvirio.duojiaoplatform.dialog.UpgradeDialog;
import cn.melvirio.duojiaoplatform.listener.HintDialogListener;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.runtimepermissions.PermissionsManager;
import cn.melvirio.duojiaoplatform.runtimepermissions.PermissionsResultAction;
import cn.melvirio.duojiaoplatform.ui.BMapLocationActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.FifthActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.VellageStoreListActivity;
import cn.melvirio.duojiaoplatform.ui.first.FirstActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.FourthActivity;
import cn.melvirio.duojiaoplatform.ui.fourth.activity.JobAdDetailsActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.SeventhActivity;
import cn.melvirio.duojiaoplatform.ui.seventh.activity.ClassRoomInfoActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.SixthActivity;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity2;
import cn.melvirio.duojiaoplatform.ui.user.activity.UserInfoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.RollViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BMapLocationActivity implements View.OnClickListener {

	// 轮播图
	private RollViewPager mRollViewPager;
	// 轮播实体
	private LinearLayout mLinearLayout;
	// 分享
	private ShareDialog dialogShare;
	
	@Override
	public void initContent() {
		setContent(R.layout.activity_main);
		requestPermissions();
	}

	/**
	 * Android6.0 多了运行时权限
	 */
	@TargetApi(23)
	private void requestPermissions() {
		// Asks for every permission declared in the manifest that still needs granting. Both
		// callbacks only log: onDenied receives the refused permission's name, and neither
		// callback changes the screen.
		PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
			@Override
			public void onGranted() {
				Log.i("Permissions", "All permissions have been granted");
			}

			@Override
			public void onDenied(String permission) {
				Log.i("Permissions", "Permission " + permission + " has been denied");
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Hands the system's grant results to the same PermissionsManager singleton that
		// requestPermissions used.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	@Override
	public void initViews() {
		findViewById(R.id.iv_main_user_info).setOnClickListener(this);
		findViewById(R.id.tv_main_share).setOnClickListener(this);
		
		// Both carousel views are kept as fields, because initData fills the pager and passes
		// mLinearLayout to initPointList together with the image count.
		mRollViewPager = (RollViewPager) findViewById(R.id.mRollViewPager);
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
		
		// 兴趣免费自习室 >>> 天天免费创业平台
		findViewById(R.id.ll_mianfeizhipin).setOnClickListener(this);
		// 平台代理 >>> 美丽大使
		findViewById(R.id.ll_pingtailiyi).setOnClickListener(this);
		// 闲渔电商 >>> 闲渔电商
		findViewById(R.id.ll_xianyudianshang).setOnClickListener(this);
		// E耦农村 >>> 农村供应链
		findViewById(R.id.ll_enongetong).setOnClickListener(this);
		
		// 兴趣课堂免费示范课程(仅一节)
		findViewById(R.id.tv_classroom1).setOnClickListener(this);
		// 天天创业课堂示范课(仅一节)
		findViewById(R.id.tv_classroom2).setOnClickListener(this);
		
		dialogShare = new ShareDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_main_user_info: // 个人中心
			// Request code 999 is matched in onActivityResult, where a RESULT_OK reply that
			// carries an Intent closes this screen.
			startActivityForResult(new Intent(mActivity, UserInfoActivity.class), 999);
			break;
		case R.id.tv_main_share:
			new ShareDialog(mActivity).showDialog();
			break;
		case R.id.tv_classroom1:
			// The two classroom buttons open the same screen and differ only in the int extra
			// type: 1 here, 2 below.
			startActivity(new Intent(mActivity, ClassRoomInfoActivity.class).putExtra("type", 1));
			break;
		case R.id.tv_classroom2:
			startActivity(new Intent(mActivity, ClassRoomInfoActivity.class).putExtra("type", 2));
			break;
		// Stacked cases let a tile and a row share one destination; for example, fl_main_fourth
		// and ll_mianfeizhipin both open FourthActivity.
		case R.id.fl_main_fourth: // 兴趣无忧堂
		case R.id.ll_mianfeizhipin:
			startActivity(new Intent(mActivity, FourthActivity.class));
			break;
		case R.id.fl_main_first: // 天天带薪休假
		case R.id.ll_pingtailiyi:
			startActivity(new Intent(mActivity, FirstActivity.class));
			break;
		case R.id.fl_main_fifth: // 农村经济增值计划
		case R.id.ll_xianyudianshang:
			startActivity(new Intent(mActivity, FifthActivity.class));
			break;
		case R.id.fl_main_eighth: // 村企赢平台  >> 带输入密码
			// Navigation happens only inside clickConfirmButton, so if the dialog never calls it,
			// no screen opens.
			new InputLoginPwdDialog(mActivity).showInputLoginPwdDialog(new HintDialogListener() {
				@Override
				public void clickConfirmButton() {
					startActivity(new Intent(mActivity, VellageStoreListActivity.class));
				}
			});
			break;
		case R.id.fl_main_third: // 乡村财务分享接单平台  >> 带输入密码
			new InputLoginPwdDialog(mActivity).showInputLoginPwdDialog(new HintDialogListener() {
				@Override
				public void clickConfirmButton() {
					startActivity(new Intent(mActivity, ThirdActivity2.class));
				}
			});
			break;
		case R.id.fl_main_second: // 村企e链接   >> 带输入密码
			new InputLoginPwdDialog(mActivity).showInputLoginPwdDialog(new HintDialogListener() {
				@Override
				public void clickConfirmButton() {
					// Opens the same FourthActivity as the ll_mianfeizhipin row, but with isEti
					// set to true.
					startActivity(new Intent(mActivity, FourthActivity.class).putExtra("isEti", true));
				}
			});
			break;
		case R.id.fl_main_sixth: // 农乡行动计划
			startActivity(new Intent(mActivity, SixthActivity.class));
			break;
		case R.id.fl_main_seventh: // E耦农村
		case R.id.ll_enongetong:
			startActivity(new Intent(mActivity, SeventhActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both conditions and a non-null Intent are needed to finish. A RESULT_OK reply with an
		// Intent closes the home screen, while RESULT_OK with null data, or any other result code,
		// leaves it open.
		if (requestCode == 999 && resultCode == RESULT_OK) {
			if (data != null) {
				finish();
			}
		}
	}

	@Override
	public void initData() {
		
		// 获取聊天用户的id和密码，登录聊天
		String user_id = (String) SpUtils.getData(mActivity, "user_id_chat", "");
		String user_pwd = (String) SpUtils.getData(mActivity, "user_pwd_chat", "");

		// Credentials are read from SpUtils with "" passed as the default, and the login result is
		// not acted on in either callback.
		TIMManager.getInstance().login(user_id, user_pwd, new TIMCallBack() {// 登录结果回调
			public void onError(int code, String desc) {
			}

			@Override
			public void onSuccess() {
			}
		});

		// Clears the pager first so that a repeat call does not leave the old pages next to the
		// new ones.
		mRollViewPager.removeAllViews();
		// 请求轮播图
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在获取轮播图，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// Every request's token is the MD5 of the same method name that ends its URL, here
			// Common01_GetIndex.
			params.put("token", MD5.GetMD5Code("Common01_GetIndex"));
			ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common01_GetIndex", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Both the success and error callbacks dismiss the dialog, so the dialog
					// opened by ShowDialog always closes once the request ends.
					dismissDialog();
					AtyUtils.i("获取轮播图", response);

					RollViewBean beans = JSON.parseObject(response, RollViewBean.class);
					// A reply counts only if code is 200 and data holds at least one item. Any
					// other reply, including an empty list, toasts the server's message instead.
					if (beans.code == 200 && beans.data != null && beans.data.size() > 0) {
						List<ImageView> imageList = new ArrayList<ImageView>();
						for (int i = 0; i < beans.data.size(); i++) {
							// data is final for each pass of the loop, so each ImageView's
							// listener keeps its own item; the third image, for example, opens the
							// third item's target.
							final RollViewBean.DataBean data = beans.data.get(i);
							ImageView iv = new ImageView(mActivity);
							iv.setScaleType(ImageView.ScaleType.FIT_XY);
							DuoJiaoApp.imageLoader.loadImage(data.img_url, iv);
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// type 1 opens a web page, but only when data_url is
									// non-empty. type 2 opens job details by id. Any other type
									// makes the click do nothing.
									switch (data.type) {
									case 1: // 加载网页
										if (!TextUtils.isEmpty(data.data_url)) {
											startActivity(new Intent(mActivity, DuojiaoWebActivity.class).putExtra("title", data.title).putExtra("url", data.data_url));
										}
										break;
									case 2: // 招聘信息
										// data_id is turned into a String before it goes in as the
										// id extra.
										startActivity(new Intent(mActivity, JobAdDetailsActivity.class).putExtra("title", data.title).putExtra("id", data.data_id + ""));
										break;
									default:
										break;
									}
								}
							});
							imageList.add(iv);
						}
						// The adapter and the indicator are set only when at least one image was
						// built, and initPointList gets the same count as the adapter's list.
						if (imageList.size() > 0) {
							ZmImageAdapter adapter = new ZmImageAdapter(imageList);
							mRollViewPager.setMyAdapter(adapter);

							mRollViewPager.initPointList(imageList.size(), mLinearLayout);
						}
					} else {
						AtyUtils.showShort(mActivity, beans.message, false);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("获取轮播图", error.toString());
					AtyUtils.showShort(mActivity, "获取轮播图失败，请稍后再试！", false);
				}
			});
			ZmNetUtils.request(request);
		}

		// The version check runs whether or not the carousel request was sent.
		upgradeApp();
	}

	// 升级
	private void upgradeApp() {
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", MD5.GetMD5Code("Common16_GetAboutUs"));
			ZmStringRequest request = new ZmStringRequest("http://api.platform.example/apiService.asmx/Common16_GetAboutUs", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("版本更新", response);
					AboutUsBean beans = JSON.parseObject(response, AboutUsBean.class);
					// Only the first entry of data is used for the version check.
					if (beans.code == 200 && beans.data != null && beans.data.size() > 0) {
						AboutUsBean.DataBean data = beans.data.get(0);
						// A blank versionCode counts as 0. For example, a server value of "12"
						// against an installed 11 shows UpgradeDialog with the detail text and
						// download link, while "11" against 11 shows nothing.
						int versionCode = TextUtils.isEmpty(data.versionCode) ? 0 : Integer.parseInt(data.versionCode);
						if (versionCode > AtyUtils.getVersionCode(mActivity)) {
							new UpgradeDialog(mActivity).showDialog(data.detail, data.download);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed check is only logged, with no toast, so the user sees nothing.
					AtyUtils.i("版本更新", error.toString());
				}
			});
			ZmNetUtils.request(request);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the ACTION_DOWN of the back key and passes a 2000 ms window to
		// doubleClickExit. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			doubleClickExit(2 * 1000, "再按一次退出程序");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		// The lookup runs only while cityid5 is blank, so once getCityId caches an id, later
		// location fixes send no more requests.
		if (TextUtils.isEmpty(DuoJiaoApp.cityid5)) {
			// 需要获取导集区域cityid和districtid
			getCityId(location.getCity(), location.getDistrict());
		}
	}

	// 导集接口 获取导集的cityid
	private void getCityId(final String city, final String district) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("City_GetId"));
		params.put("user_id", API.getUserId());
		params.put("city_name", city);
		ZmStringRequest request = new ZmStringRequest("http://api.platform.example/shopService.asmx/City_GetId", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("TAG", "城市id：" + response);
				try {
					JSONObject json = new JSONObject(response);
					// Only code 200 is accepted, and the id comes from the first entry of data. An
					// empty data array throws JSONException, which is caught below and leaves
					// cityid5 blank, so the next location fix tries again.
					if (json.getInt("code") == 200) {
						DuoJiaoApp.city5 = city;
						DuoJiaoApp.cityid5 = json.getJSONArray("data").getJSONObject(0).getString("id");
						// 尚未获取districtid时再请求乡镇列表
						if( TextUtils.isEmpty(DuoJiaoApp.districtid5)){
							getCityAreaList(DuoJiaoApp.cityid5, district);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// Network errors are ignored; cityid5 stays blank, so a later location fix repeats the
			// request.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		ZmNetUtils.request(request);
	}

	// 导集接口 获取导集的districtid
	private void getCityAreaList(final String cityid, final String district) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("City_AreaList"));
		params.put("user_id", API.getUserId());
		params.put("city_id", cityid);
		ZmStringRequest request = new ZmStringRequest("http://api.platform.example/shopService.asmx/City_AreaList", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("TAG", "乡镇列表：：：：" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						JSONArray jsonArr = json.getJSONArray("data");
						// Scans for the first area whose name exactly equals the located district.
						// If the third entry's name matches, for example, its name and id are
						// stored and the method returns. With no match, district5 and districtid5
						// stay as they were.
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject obj = jsonArr.getJSONObject(i);
							String id = obj.getString("id");
							String name = obj.getString("name");
							// 在集合里面找到定位所得district的id
							if (TextUtils.equals(name, district)) {
								DuoJiaoApp.district5 = name;
								DuoJiaoApp.districtid5 = id;
								return;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		ZmNetUtils.request(request);
	}

}
