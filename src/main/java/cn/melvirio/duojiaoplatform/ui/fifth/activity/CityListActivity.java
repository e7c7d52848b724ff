/*
 * Shows the child cities of the parent region whose id and name arrive in the launching intent,
 * and lets the user drill down into towns. initViews reads the intent and wires the list, the
 * letter sidebar and the home button. initData then fetches the cities from the server into
 * cityList, which the SortAdapter shares, and sorts them by pinyin. Tapping a city opens
 * TownListActivity, and its result is passed back up the chain.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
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
import cn.melvirio.duojiaoplatform.utils.slider.PinYin;
import cn.melvirio.duojiaoplatform.utils.slider.PinyinComparator;
import cn.melvirio.duojiaoplatform.utils.slider.SideBar;
import cn.melvirio.duojiaoplatform.widget.side.CharacterParser;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择
 * 
 */
public class CityListActivity extends DuoJiaoActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


	/**
	 * Item clicks are attached only after the first successful load, so taps on the empty list do
	 * nothing.
	 */
	private ListView lv_citys;
	/**
	 * 右侧字母侧边栏
	 */
	private SideBar sideBar;

	private SortAdapter adapter;
	/**
	 * Shared with the adapter by reference; the adapter only sees changes after
	 * notifyDataSetChanged.
	 */
	private List<City> cityList = new ArrayList<>();

	private String id;
	
	private String name;
	
	/**
	 * Passed through to TownListActivity and checked again in onActivityResult to decide whether
	 * an OK result is forwarded.
	 */
	private boolean isReturn;
	
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Tests the basic CJK Unified Ideographs range U+4E00 to U+9FA5; full-width punctuation and
	 * ASCII fall outside it.
	 */
	public static boolean isChinese(char c) {   
        return c >= 0x4E00 &&  c <= 0x9FA5;
	}
	/**
	 * Counts down once per ideograph and returns true only when none are left, so "北京" gives true
	 * and "北京1" gives false. An empty string also gives true, and null gives false.
	 */
	public static boolean isChinese(String str) {   
        if (str == null) {  
            return false;  
        }
        int length = str.length();  
        for (char c : str.toCharArray()) {  
            if (isChinese(c)) {
            	length--;  
            }
        }  
        if(length==0)	return true; else return false; 
    } 
	@Override
	public void initContent() {
		setContent(R.layout.activity_selecttown);

	}
	EditText et_search;
	@Override
	public void initViews() {
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		
		((TextView) findViewById(R.id.tv_title)).setText("选择城市");
		ImageView iv_rightimg=(ImageView) findViewById(R.id.iv_rightimg);
		iv_rightimg.setVisibility(View.VISIBLE);
		iv_rightimg.setImageResource(R.drawable.to_home);
		iv_rightimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, MainActivity.class));
			}
		});
		lv_citys = (ListView) findViewById(R.id.lv_citys);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		adapter = new SortAdapter(mActivity, cityList);
		lv_citys.setAdapter(adapter);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// The sidebar can be touched before the request returns, so an empty list
						// is ignored.
						if (cityList == null||cityList.size()==0) {
							return;
						}
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							lv_citys.setSelection(position);
						}

					}
				});
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		ViewTreeObserver vto = sideBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing itself first makes this run once; otherwise each setLayoutParams would
				// start another layout pass and call it again.
				sideBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The cast assumes the sidebar's parent is a FrameLayout.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sideBar.getLayoutParams();
				// Gives the sidebar 70% of the window height, for example 1920 px becomes 1344 px.
				layoutParams.height = (int) (MyUtils.getWindowHeight(mActivity) * 0.7);
				sideBar.setLayoutParams(layoutParams);
			}
		});
		Intent intent = getIntent();
		// getCityList sends this id as parent_id, so it must be read before initData runs.
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
	}

	@Override
	public void initData() {
		getCityList();
	}
	/**
	 * 获得城市列表
	 */
	private void getCityList() {

		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the service method name.
		params.put("token", MD5.GetMD5Code("City_List"));
		params.put("user_id", API.getUserId());
		params.put("parent_id",id);
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.market-platform.example/shopService.asmx/City_List", params, new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				dismissDialog();
				Log.e("TAG", "城市列表：：：："+s);
				try {
					JSONObject json = new JSONObject(s);
					// Non-200 codes are ignored silently, and the dialog is already dismissed, so
					// the list stays empty.
					if (json.getInt("code") == 200) {
						// The results are appended rather than replacing the list, so a second
						// call would duplicate every city.
						cityList.addAll(getCitys(json.getJSONArray("data")));
						Collections.sort(cityList, pinyinComparator);
						adapter.notifyDataSetChanged();
						lv_citys.setOnItemClickListener(CityListActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				dismissDialog();
			}
		}));
	}
	/**
	 * 解析城市列表并设置首字母
	 * 
	 * @param jsonArr
	 * @return
	 */
	public List<City> getCitys(JSONArray jsonArr) {
		// If a JSONException stops the loop, the cities parsed before the bad entry are still
		// returned.
		List<City> citys = null;
		try {
			citys = new ArrayList<City>();
			City city;
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject cityObj = jsonArr.getJSONObject(i);
				city = new City();
				city.id=cityObj.getString("id");
				city.name=cityObj.getString("name");
				city.pinyin = PinYin.getPingYin(city.name);
			
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(city.name);
				// Takes the first letter of the parser's pinyin, for example a name whose pinyin
				// is "beijing" gives "B".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					// These three leading characters get fixed index letters B, L and P, whatever
					// the parser returns for them.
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
					// Any first letter outside A–Z is grouped under "#".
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		City city = adapter.getCity(position);
		
		// Request code 71 is not checked in onActivityResult; only the result code decides what
		// happens.
		startActivityForResult(new Intent(mActivity, TownListActivity.class)
				.putExtra("id", city.id)
				.putExtra("name", city.name)
				.putExtra("isReturn", isReturn), 71);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In return mode, an OK result from a town screen is forwarded unchanged, and finishing
		// lets it travel on to this activity's own caller.
		if(isReturn&&resultCode==RESULT_OK){
			setResult(RESULT_OK,data);
			finish();
		}else if(resultCode==73 && data!=null){
			setResult(73, new Intent());
			finish();
		}
	}
}
