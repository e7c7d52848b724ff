/*
 * Lets the user pick a district within a city. The city id and name arrive as intent extras, and
 * the district list for that city id is fetched. Each entry is parsed into a City tagged with an
 * uppercase initial, sorted with PinyinComparator and shown through SortAdapter. A SideBar of
 * letters jumps the list to the first entry under the touched letter. Picking an entry either
 * hands the city and district back to the caller as a result or saves them through SpUtils,
 * depending on the isReturn extra, and then finishes.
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
import cn.melvirio.duojiaoplatform.utils.SpUtils;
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

public class TownListActivity extends DuoJiaoActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private ListView lv_citys;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private SortAdapter adapter;
	/**
	 * Both are overwritten from the intent extras in initViews and passed through unchanged into
	 * the result or preferences; id is also sent as the city_id request parameter.
	 */
	private String name="",id="";
	/**
	 * The adapter is given this same list object, so it is filled and sorted in place and the
	 * adapter notified, never replaced.
	 */
	private List<City> cityList=new ArrayList<City>();
	private CharacterParser characterParser;
	/**
	 * True sends the choice back through setResult with RESULT_OK; false (the default) stores it
	 * in preferences instead.
	 */
	private boolean isReturn;
	EditText et_search;
	@Override
	public void initContent() {
		setContent(R.layout.activity_selecttown);
	}
	@Override
	public void initViews() {
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		((TextView)findViewById(R.id.tv_title)).setText("选择县区");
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
		adapter=new SortAdapter(mActivity, cityList);
		lv_citys.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Touching the bar before the list has loaded does nothing.
				if(cityList==null||cityList.size()==0){
					return;
				}
				// The adapter maps the letter's char to the first row under it; -1 means no entry
				// has that initial, so the selection stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_citys.setSelection(position);
				}
			}
		});
		characterParser=CharacterParser.getInstance();
		pinyinComparator=new PinyinComparator();
		
		ViewTreeObserver vto = sideBar.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself so the resize runs only once, after the first
				// layout.
				sideBar.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) sideBar
						.getLayoutParams();
				// The bar is set to 70% of the window height, e.g. 1920 gives 1344 px. The cast
				// assumes the bar's parent is a FrameLayout.
				llp.height = (int) (MyUtils.getWindowHeight(mActivity) * 0.7);
				sideBar.setLayoutParams(llp);
			}
		});
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		name=intent.getStringExtra("name");
	}
	
	@Override
	public void initData() {
		getCityList();
	}
	
	private void getCityList(){
		Map<String, String> params = new HashMap<String, String>();
		// The token is the MD5 of the method name, which matches the endpoint the request is sent
		// to.
		params.put("token", MD5.GetMD5Code("City_AreaList"));
		params.put("user_id", API.getUserId());
		params.put("city_id", id);
		
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.village-mall.example/shopService.asmx/City_AreaList", params, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				Log.e("TAG", "乡镇列表：：：："+response);
				try {
					JSONObject json=new JSONObject(response);
					// Any other code leaves the list empty with no message to the user.
					if(json.getInt("code")==200){
						// The list is appended to and never cleared, so a second load would
						// duplicate every district.
						cityList.addAll(getCitys(json.getJSONArray("data")));
						Collections.sort(cityList,pinyinComparator);
						adapter.notifyDataSetChanged();
						// Row clicks are only wired up after a successful load.
						lv_citys.setOnItemClickListener(TownListActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError errorr) {
				dismissDialog();
			}
		}));
	}
	/**
	 * The result is never null. On a JSON error it holds the entries parsed before the failing
	 * item.
	 */
	public List<City> getCitys(JSONArray jsonArr) {
		List<City> citys = null;
		try {
			citys = new ArrayList<City>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject cityObj = jsonArr.getJSONObject(i);
				City city = new City();
				city.id = cityObj.getString("id");
				city.name = cityObj.getString("name");
				city.pinyin = PinYin.getPingYin(city.name);
				// Takes the first letter of the parser's spelling, uppercased, as the section key.
				String sortString = characterParser.getSelling(city.name)
						.substring(0, 1).toUpperCase();
				// Any initial that is not A–Z is filed under "#".
				if (sortString.matches("[A-Z]")) {
					// Names starting with these three characters get a fixed letter (B, L, P) in
					// place of whatever the parser produced.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// Rows map directly to adapter positions because the list view has no header.
		City city = adapter.getCity(position);
		if(isReturn){
			Intent data = new Intent();
			data.putExtra("shop_city", id);
			data.putExtra("shop_city_name", name);
			data.putExtra("shop_area", city.id);
			data.putExtra("shop_area_name", city.name);
			setResult(RESULT_OK,data);
			finish();
		}else{
			SpUtils.putData(mActivity, "fifth_city_id", id);
			SpUtils.putData(mActivity, "fifth_city_name", name);
			SpUtils.putData(mActivity, "fifth_town_id", city.id);
			SpUtils.putData(mActivity, "fifth_town_name", city.name);
			// The caller gets result code 73 with an empty intent and must read the choice from
			// the preferences written above.
			setResult(73, new Intent());
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_startsearch:
			break;
		default:
			break;
		}
	}
	/**
	 * The bounds are inclusive on both ends.
	 */
	public static boolean isChinese(char c) {  
        if (c >= 0x4E00 &&  c <= 0x9FA5)  
            return true;  
        return false;  
    }  
	/**
	 * Returns true only when every char is in range. So "" gives true, null gives false, and "ab"
	 * plus one ideograph leaves chineseLen at 2 and gives false.
	 */
	public static boolean isChinese(String strName) {  
		boolean result = false;
		if(strName!=null){
			int chineseLen = strName.length();
			for (char c : strName.toCharArray()) {  
				if (isChinese(c)) {
					chineseLen -= 1;
				}
			}  
			if(chineseLen==0){
				result = true;
			}
		}
        return result; 
    }  
}
