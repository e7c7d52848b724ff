/*
 * Shows a pinyin-sorted list of provinces from the server, with a letter side bar for jumping,
 * above a header that shows the last saved place and the city found by a single location fix.
 * initData starts the location client and the province request together. A location result sets
 * locationCity and then calls getCityId, which fills currentCityId. Tapping a province opens
 * CityListActivity and tapping the located city opens TownListActivity, both with request code 71.
 * onActivityResult passes their results back to this activity's caller, and the back key works
 * only once a city id and a town id are stored.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;
import an.melvirio.appoaframework.utils.ThreadUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.MainActivity;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.SortAdapter;
import cn.melvirio.duojiaoplatform.bean.City;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.listener.MyLocationListener;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.utils.slider.PinYin;
import cn.melvirio.duojiaoplatform.utils.slider.PinyinComparator;
import cn.melvirio.duojiaoplatform.utils.slider.SideBar;
import cn.melvirio.duojiaoplatform.widget.side.CharacterParser;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProvinceActivity extends DuoJiaoActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView tv_mylocation, tv_navigation;
	EditText  et_search;
	private SideBar sideBar;
	private ListView lv_citys;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
	/**
	 * The adapter holds this same list, so getCityList fills it in place and then only needs
	 * notifyDataSetChanged.
	 */
	private List<City> cityList = new ArrayList<>();
	public LocationClient mLocationClient = null;
	/**
	 * The callbacks hand their work to the UI thread through ThreadUtils.runUIThread before
	 * touching views. The located city becomes clickable only on success, and its click listener
	 * is removed again on a failed fix.
	 */
	public BDLocationListener myListener = new MyLocationListener(new MyLocationListener.LocationResuteListener() {
		@Override
		public void onResult(final BDLocation location) {
			final String city = location.getCity();
			// locationCity has to be set before getCityId runs, because that request sends it as
			// city_name.
			locationCity = city;
			ThreadUtils.runUIThread(new Runnable() {
				@Override
				public void run() {
					tv_navigation.setText(city);
					tv_navigation.setOnClickListener(GetProvinceActivity.this);
					getCityId();
				}
			});
		}

		@Override
		public void onFault() {
			ThreadUtils.runUIThread(new Runnable() {
				@Override
				public void run() {
					MyUtils.showToast(mActivity, "定位失败，请手动选择");
					tv_navigation.setText("定位失败");
					tv_navigation.setOnClickListener(null);
				}
			});
		}
	});
	private boolean isReturn;
	/**
	 * Stays empty until a City_GetId reply is parsed, and onClick passes whatever value it holds
	 * at that moment.
	 */
	private String currentCityId = "";

	public String locationCity = "";

	/**
	 * The token is the MD5 of the service method name. On code 200 the id comes from the first
	 * element of data. An empty data array throws a JSONException, which is caught, so
	 * currentCityId keeps its old value.
	 */
	private void getCityId() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("City_GetId"));
		params.put("user_id", API.getUserId());
		params.put("city_name", locationCity);
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/shopService.asmx/City_GetId", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				dismissDialog();
				Log.e("TAG", "城市id：" + arg0);
				try {
					JSONObject json = new JSONObject(arg0);
					if (json.getInt("code") == 200) {

						JSONObject jsonObject = json.getJSONArray("data").getJSONObject(0);
						String cityid = jsonObject.getString("id");
						currentCityId = cityid;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				dismissDialog();
				MyUtils.showToast(mActivity, "获取城市信息失败，请检查网络");
			}
		}));
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_selecttown);
	}

	// 点击手机系统返回键
	@Override
	public void onBackPressed() {
		// Leaving is allowed only when both the fifth_city_id and fifth_town_id preferences are
		// non-empty; otherwise a toast asks the user to pick a county or district.
		String cityid = (String) SpUtils.getData(mActivity, "fifth_city_id", "");
		String townid = (String) SpUtils.getData(mActivity, "fifth_town_id", "");
		if (TextUtils.isEmpty(cityid) || TextUtils.isEmpty(townid)) {
			// 提示：请选择县市区
			MyUtils.showToast(mActivity, "请选择县市区");
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void initViews() {
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		((TextView) findViewById(R.id.tv_title)).setText("选择省份");
		ImageView iv_rightimg = (ImageView) findViewById(R.id.iv_rightimg);
		iv_rightimg.setVisibility(View.VISIBLE);
		iv_rightimg.setImageResource(R.drawable.to_home);
		iv_rightimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, MainActivity.class));
			}
		});
		lv_citys = (ListView) findViewById(R.id.lv_citys);
		View listHead = View.inflate(mActivity, R.layout.citys_headview, null);
		// The header takes list position 0, so every province row is one position past its adapter
		// index (see onItemClick).
		lv_citys.addHeaderView(listHead);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		
		adapter = new SortAdapter(mActivity, cityList);
		lv_citys.setAdapter(adapter);
		tv_mylocation = (TextView) listHead.findViewById(R.id.tv_mylocation);
		
		// 右侧字母栏被触摸时，列表跳到该首字母分组的位置
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// Before the province list arrives there is nothing to jump to, so a touch on the
				// side bar is ignored.
				if (cityList == null || cityList.size() == 0) {
					return;
				}
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 is skipped, so the list does not move for a letter that has no
				// rows.
				if (position != -1) {
					lv_citys.setSelection(position);
				}
			}
		});

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		ViewTreeObserver vto = sideBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so the resize runs once. Otherwise
				// setLayoutParams would start another layout pass and call it again.
				sideBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sideBar.getLayoutParams();
				// For example, a 1920-pixel window gives the side bar (int)(1920 * 0.7) = 1344
				// pixels.
				layoutParams.height = (int) (MyUtils.getWindowHeight(mActivity) * 0.7);
				sideBar.setLayoutParams(layoutParams);
			}
		});
		
		tv_navigation = (TextView) listHead.findViewById(R.id.tv_navigation);  //当前城市

		listHead.findViewById(R.id.ll_selecttown).setVisibility(View.GONE);

		String tName = (String) SpUtils.getData(mActivity, "fifth_town_name", "");  //县镇名称
		if (!TextUtils.isEmpty(tName)) {
			// When a city name is also saved, the next setText replaces this one, so the city name
			// is what the header finally shows.
			tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + tName + "</font>"));  //我的位置下面的地址
			String cityname = (String) SpUtils.getData(mActivity, "fifth_city_name", "");  //城市名称
			if (!TextUtils.isEmpty(cityname)) {
				tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + cityname + "</font>"));  //我的位置下面的地址
			}
		}
	}

	@Override
	public void initData() {
		// The listener must be registered before initLocation calls start, or the first result
		// could be missed.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		initLocation();
		getCityList();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		// bd09ll，返回百度经纬度坐标系
		option.setCoorType("bd09ll");
		option.setScanSpan(0);// 仅定位一次
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// 当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void getCityList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("Province_List"));
		params.put("user_id", API.getUserId());
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.platform.example/shopService.asmx/Province_List", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				dismissDialog();
				Log.e("TAG", "城市省份：：：：" + arg0);
				try {
					JSONObject json = new JSONObject(arg0);
					if (json.getInt("code") == 200) {
						// The parsed rows are appended rather than replacing the list, then sorted
						// with pinyinComparator.
						cityList.addAll(getCitys(json.getJSONArray("data")));
						Collections.sort(cityList, pinyinComparator);
						adapter.notifyDataSetChanged();
						// The item click listener is attached only after a successful load, so
						// rows tapped before then do nothing.
						lv_citys.setOnItemClickListener(GetProvinceActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A failed request only closes the dialog, which leaves the list empty and the
				// side bar inactive.
				dismissDialog();
			}
		}));
	}

	// 解析json格式数据
	public List<City> getCitys(JSONArray jsonArr) {
		// This is always a list by the time it returns. On a JSONException it holds the entries
		// parsed before the bad element.
		List<City> citys = null;
		try {
			citys = new ArrayList<City>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject cityObj = jsonArr.getJSONObject(i);
				City city = new City();
				city.id = cityObj.getString("id");
				city.name = cityObj.getString("name");
				city.pinyin = PinYin.getPingYin(city.name);  //拼音排序
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(city.name);
				// The first letter of the parser's pinyin, upper-cased, becomes the group letter.
				String sortString = pinyin.substring(0, 1).toUpperCase();  //拼音截取
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					// These three leading characters get a fixed letter instead of the parser's.
					// For example, a name starting with 亳 is grouped under B whatever letter the
					// parser produced. The override applies only when the parser already gave a
					// letter.
					if (city.name.startsWith("亳")) {
						city.firstN = "B";
					} else if (city.name.startsWith("漯")) {
						city.firstN = "L";
					} else if (city.name.startsWith("濮")) {
						city.firstN = "P";
					} else {
						city.firstN = sortString.toUpperCase();
					}
				} else {
					// A name whose pinyin does not begin with A–Z is filed under the # group.
					city.firstN = "#";
				}
				citys.add(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citys;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// Position 0 is the header view, so a province row is looked up at position - 1.
		if (position != 0) {
			City city = adapter.getCity(position - 1);
			startActivityForResult(new Intent(mActivity, CityListActivity.class).putExtra("id", city.id).putExtra("name", city.name).putExtra("isReturn", isReturn), 71);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_navigation:
			// Request code 71 is used for this launch and for the province launch alike, so
			// onActivityResult tells results apart only by resultCode.
			startActivityForResult(new Intent(mActivity, TownListActivity.class).putExtra("id", currentCityId).putExtra("name", locationCity).putExtra("isReturn", isReturn), 71);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In return mode, any RESULT_OK from a child is forwarded unchanged to this activity's
		// caller and this screen closes.
		if (isReturn && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		} else if (resultCode == 73 && data != null) {
			setResult(63, new Intent());
			finish();
		}
	}
	

	public static boolean isChinese(char c) {
        // The range covers U+4E00 through U+9FA5, the main block of unified CJK ideographs.
        // Characters outside it, including extension blocks, count as non-Chinese.
        return c >= 0x4E00 &&  c <= 0x9FA5;// 根据Unicode范围判断
    }

  //判断一个字符串是否全部为中文
   public static boolean isChinese(String str) {   
      // count starts at the string length and drops once per Chinese character, so it reaches zero
      // only when every character is Chinese. For example, "北京a" ends at 1 and returns false, an
      // empty string returns true, and null returns false.
      boolean temp = false;   
      if(str!=null){
    	  int count=str.length();
    	  for(char s:str.toCharArray())
    		  if(isChinese(s)){ count--;}
    	  if(count==0)temp=true;
      }

      return temp;
  }  
}
