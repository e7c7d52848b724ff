/*
 * Lets the user pick a city and then a town within it, and returns that choice to the caller. A
 * Baidu LocationClient finds the device's city. That name is turned into a server city id by
 * getCityId, and the id is used by getTownList to fill a grid of towns. The server city list,
 * sorted by pinyin with a letter side bar, lets the user choose another city by hand. The chosen
 * ids and names are kept in SpUtils under the fifth_city_* and fifth_town_* keys, which every step
 * both reads and writes. Picking a town ends the activity with a result.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;
import an.melvirio.appoaframework.utils.ThreadUtils;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.SortAdapter;
import cn.melvirio.duojiaoplatform.adapter.shopping.TownsAdapter;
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

/**
 * 选择省市区乡镇界面
 */
public class GetLocationActivity extends DuoJiaoActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    EditText et_search;
    @Override
    public void initContent() {
        // isReturn is read before the layout is set. It decides later whether a town pick returns
        // the ids and names as extras with RESULT_OK, or only result code 63.
        isReturn = getIntent().getBooleanExtra("isReturn", false);
        setContent(R.layout.activity_selecttown);
    }

    public LocationClient mLocationClient = null;
    /**
     * The location callback posts its work through ThreadUtils.runUIThread, because it touches
     * views.
     */
    public BDLocationListener myListener = new MyLocationListener(new MyLocationListener.LocationResuteListener() {
        @Override
        public void onResult(BDLocation location) {
            final String city = location.getCity();
            GetLocationActivity.this.locationCity = city;
            ThreadUtils.runUIThread(new Runnable() {
                @Override
                public void run() {
                    tv_navigation.setText(city);
                    tv_navigation.setOnClickListener(GetLocationActivity.this);
                    String cityid = (String) SpUtils.getData(mActivity, "fifth_city_id", "");
                    String townid = (String) SpUtils.getData(mActivity, "fifth_town_id", "");
                    // If a city and a town are already stored, the stored city name is shown and
                    // its towns are reloaded. Otherwise the located city name is shown and must
                    // first be resolved to an id.
                    if (!TextUtils.isEmpty(cityid) && !TextUtils.isEmpty(townid)) {
                        String cityname = (String) SpUtils.getData(mActivity, "fifth_city_name", "");
                        tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + cityname + "</font>"));
                        getTownList();// 获取乡镇列表
                    } else {
                        tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + city + "</font>"));
                        getCityId();// 获取城市地区id
                    }
                }
            });
        }

        @Override
        public void onFault() {
            ThreadUtils.runUIThread(new Runnable() {
                @Override
                public void run() {
                    MyUtils.showToast(mActivity, "定位失败，请手动选择");
                    // On failure, only stored values can be used. If a town name and a city name
                    // are both stored, the city name replaces the town name in the label, and
                    // towns are reloaded for the stored city id.
                    String tName = (String) SpUtils.getData(mActivity, "fifth_town_name", "");
                    if (!TextUtils.isEmpty(tName)) {
                        tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + tName + "</font>"));
                        String cityname = (String) SpUtils.getData(mActivity, "fifth_city_name", "");
                        if (!TextUtils.isEmpty(cityname)) {
                            tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + cityname + "</font>"));
                            getTownList();// 获取乡镇列表
                        }
                    }
                    tv_navigation.setText("定位失败");
                    // Clearing the listener stops the failure text from reacting to taps.
                    tv_navigation.setOnClickListener(null);
                }
            });
        }
    });

    private TextView tv_navigation;// 显示定位所在城市

    private TextView tv_mylocation;

    private GridView gv_selecttowns;// 选择乡镇列表

    /**
     * SHOW and HIDDEN are the Boolean tags stored on iv_jiantou. onClick reads that tag to know
     * whether the town grid is open.
     */
    private boolean SHOW = true;

    private boolean HIDDEN = false;

    /**
     * Holds the city name from location, or from a manual pick. getCityId sends it and stores it
     * as fifth_city_name.
     */
    public String locationCity = "";

    private ImageView iv_jiantou;

    private boolean isReturn;// 选择乡镇后是否带结果返回

    private ListView lv_citys;
    private SideBar sideBar;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * Filled in place from the server response and then sorted. The side bar handler checks its
     * size to ignore letter touches before any data arrives.
     */
    private List<City> cityList = new ArrayList<>();


    /**
     * Needs fifth_city_id to be stored already, since that value is the only city key sent.
     * Callers either read it from SpUtils, or store it just before calling, as getCityId and
     * onItemClick do.
     */
    private void getTownList() {
        String tName = (String) SpUtils.getData(mActivity, "fifth_town_name", "");
        if (!TextUtils.isEmpty(tName)) {
            tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + tName + "</font>"));
        }
        Map<String, String> params = new HashMap<String, String>();
        // Each request's token is the MD5 of its endpoint name, here City_AreaList.
        params.put("token", MD5.GetMD5Code("City_AreaList"));
        params.put("user_id", API.getUserId());// 用户id
        params.put("city_id", (String) SpUtils.getData(mActivity, "fifth_city_id", ""));// 城市地区id
        ShowDialog("");
        ZmNetUtils.request(new ZmStringRequest("http://api.shop-service.example/shopService.asmx/City_AreaList", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dismissDialog();
                Log.e("TAG", "乡镇列表：：：" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code 200 fills the grid. Any other code shows the server message,
                    // clears the stored town, gives the grid an adapter built with a null list and
                    // hides it. While the town is empty, onBackPressed keeps the user on this
                    // screen.
                    if (json.getInt("code") == 200) {
                        JSONArray jsonArr = json.getJSONArray("data");
                        final List<City> townList = getCitys(jsonArr);
                        initGridView(townList);
                    } else {
                        MyUtils.showToast(mActivity, json.getString("message"));
                        SpUtils.putData(mActivity, "fifth_town_id", "");// 店铺乡镇地区id
                        SpUtils.putData(mActivity, "fifth_town_name", "");// 店铺乡镇地区名称
                        iv_jiantou.setImageResource(R.drawable.shangjiantou);
                        iv_jiantou.setTag(HIDDEN);
                        gv_selecttowns.setAdapter(new TownsAdapter(mActivity, null));
                        gv_selecttowns.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                MyUtils.showToast(mActivity, "获取乡镇列表失败，请检查网络");
            }
        }));
    }

    // 初始化乡镇列表
    protected void initGridView(final List<City> townList) {
        // The grid is opened and tagged SHOW, then given a TownsAdapter over this town list.
        // Clicks index townList directly by grid position.
        gv_selecttowns.setAdapter(adapter);
        iv_jiantou.setImageResource(R.drawable.xiajiantou);
        iv_jiantou.setTag(SHOW);
        gv_selecttowns.setVisibility(View.VISIBLE);
        gv_selecttowns.setAdapter(new TownsAdapter(mActivity, townList));
        gv_selecttowns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches store the picked town before finishing. In the return branch the
                // city id and name are read from SpUtils and sent along with the town's id and
                // name. Example: a town with id 12 in stored city 3 returns shop_city 3 and
                // shop_area 12.
                if (isReturn) {
                    Intent intent = new Intent();
                    String shop_city = (String) SpUtils.getData(mActivity, "fifth_city_id", "");
                    String shop_city_name = (String) SpUtils.getData(mActivity, "fifth_city_name", "");
                    City city = townList.get(position);
                    SpUtils.putData(mActivity, "fifth_town_id", city.id);
                    SpUtils.putData(mActivity, "fifth_town_name", city.name);
                    intent.putExtra("shop_city", shop_city);
                    intent.putExtra("shop_area", city.id);
                    intent.putExtra("shop_city_name", shop_city_name);
                    intent.putExtra("shop_area_name", city.name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String data = (String) SpUtils.getData(mActivity, "fifth_town_id", "");
                    City city = townList.get(position);
                    SpUtils.putData(mActivity, "fifth_town_id", city.id);
                    SpUtils.putData(mActivity, "fifth_town_name", city.name);
                    setResult(63, new Intent());
                    finish();
                }
            }
        });
    }

    // 获取城市地区id
    private void getCityId() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MD5.GetMD5Code("City_GetId"));
        params.put("user_id", API.getUserId());// 用户id
        params.put("city_name", locationCity);// 城市名称
        ShowDialog("");
        ZmNetUtils.request(new ZmStringRequest("http://api.shop-service.example/shopService.asmx/City_GetId", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dismissDialog();
                Log.e("TAG", "城市id：" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 200) {
                        JSONArray jsonArr = json.getJSONArray("data");
                        String cityid = jsonArr.getJSONObject(0).getString("id");
                        SpUtils.putData(mActivity, "fifth_city_id", cityid);// 店铺城市地区id
                        SpUtils.putData(mActivity, "fifth_city_name", locationCity);// 店铺城市地区名称
                        getTownList();// 获取乡镇列表
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                MyUtils.showToast(mActivity, "获取城市信息失败，请检查网络");
            }
        }));
    }

    @Override
    public void onBackPressed() {
        String cityid = (String) SpUtils.getData(mActivity, "fifth_city_id", "");
        String townid = (String) SpUtils.getData(mActivity, "fifth_town_id", "");
        if (TextUtils.isEmpty(cityid) || TextUtils.isEmpty(townid)) {
            MyUtils.showToast(mActivity, "请选择县市区乡镇");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择城市");
        lv_citys = (ListView) findViewById(R.id.lv_citys);
        View listHead = View.inflate(mActivity, R.layout.citys_headview, null);
        // Exactly one header is added here. That is why onItemClick subtracts 1 to turn a list
        // position into a city index.
        lv_citys.addHeaderView(listHead);
        iv_jiantou = (ImageView) listHead.findViewById(R.id.iv_jiantou);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        adapter = new SortAdapter(mActivity, cityList);
        lv_citys.setAdapter(adapter);
        tv_mylocation = (TextView) listHead.findViewById(R.id.tv_mylocation);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (cityList == null || cityList.size() == 0) {
                    return;
                }
                // getPositionForSection returns -1 when no city has that letter, and then the list
                // is not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_citys.setSelection(position);
                }
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        final ViewTreeObserver vto = sideBar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs only after the first layout. It
                // sets the side bar to 70% of the window height. For example, a 1920-pixel window
                // gives (int)(1920 * 0.7) = 1344.
                sideBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sideBar.getLayoutParams();
                layoutParams.height = (int) (MyUtils.getWindowHeight(mActivity) * 0.7);
                sideBar.setLayoutParams(layoutParams);
            }
        });
        tv_navigation = (TextView) listHead.findViewById(R.id.tv_navigation);
        gv_selecttowns = (GridView) listHead.findViewById(R.id.gv_selecttowns);
        iv_jiantou.setTag(HIDDEN);
        // Only this row is handled by onClick. It toggles the town grid open or closed.
        findViewById(R.id.ll_selecttown).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(this.getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // Location and the city list start together, and each shows its own progress dialog. The
        // location result may reach getCityId or getTownList before the city list has arrived.
        initLocation();// 初始化定位信息
        getCityList();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        // The address is requested because the result handler reads location.getCity().
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();// 开始定位
    }

    private void getCityList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MD5.GetMD5Code("City_List"));
        params.put("user_id", API.getUserId());// 用户id
        ShowDialog("");
        ZmNetUtils.request(new ZmStringRequest("http://api.shop-service.example/shopService.asmx/City_List", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dismissDialog();
                Log.e("TAG", "城市列表：：：：" + result);
                try {

                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 200) {
                        JSONArray jsonArr = json.getJSONArray("data");
                        // The parsed cities are appended, sorted with pinyinComparator and then
                        // announced to the adapter. The item click listener is attached only here,
                        // so taps before the list loads do nothing.
                        cityList.addAll(getCitys(jsonArr));
                        Collections.sort(cityList, pinyinComparator);
                        adapter.notifyDataSetChanged();
                        lv_citys.setOnItemClickListener(GetLocationActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
            }
        }));
    }

    /**
     * Turns each element's id and name into a City. It also sets its pinyin and firstN, the index
     * letter used by the side bar. If a JSONException occurs, the list built so far is returned.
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
                // Takes the first letter of the parser's spelling in upper case. For example, a
                // name spelled "beijing" gives "B". A first character that is not A to Z gives
                // "#".
                String sortString = characterParser.getSelling(city.name).substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    // Names starting with these three characters are given a fixed letter instead
                    // of the one the parser returns.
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
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Taps on the header row are ignored.
        if (position < lv_citys.getHeaderViewsCount()) {
            return;
        }
        City city = adapter.getCity(position - 1);
        String ciCaId = (String) SpUtils.getData(mActivity, "fifth_city_id", "");
        String data = (String) SpUtils.getData(mActivity, "fifth_city_id", "");
        // Acts only when a different city is tapped, so tapping the stored city again changes
        // nothing. It clears the stored town and sets result 63 right away, so the caller sees a
        // change even if the activity is left another way. It then stores the new city and loads
        // its towns.
        if (!ciCaId.equals(city.id)) {
            SpUtils.putData(mActivity, "fifth_town_id", "");
            SpUtils.putData(mActivity, "fifth_town_name", "");
            setResult(63, new Intent());
            tv_mylocation.setText(Html.fromHtml("当前：<font color='#388ee3'>" + city.name + "</font>"));
            SpUtils.putData(mActivity, "fifth_city_id", city.id);// 店铺城市地区id
            SpUtils.putData(mActivity, "fifth_city_name", city.name);// 店铺城市地区名称
            locationCity = city.name;
            gv_selecttowns.setAdapter(new TownsAdapter(mActivity, null));
            getTownList();// 获取乡镇列表
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selecttown:// 选择乡镇
                // The tag holds the current open state. It is flipped and stored back, and then
                // the arrow image and grid visibility are set to match. If no tag is set, taps do
                // nothing.
                Object tag = iv_jiantou.getTag();
                if (tag != null) {
                    boolean isShow = (boolean) tag;
                    if (isShow) {
                        isShow = false;
                    } else {
                        isShow = true;
                    }
                    iv_jiantou.setTag(isShow);
                    if (isShow) {
                        iv_jiantou.setImageResource(R.drawable.shangjiantou);
                        gv_selecttowns.setVisibility(View.VISIBLE);
                    } else {
                        gv_selecttowns.setVisibility(View.GONE);
                        iv_jiantou.setImageResource(R.drawable.xiajiantou);
                    }
                }
                break;
        }
    }

    /**
     * 判断字符是否是中文
     *
     * @param c 字符
     * @return 是否是中文
     */
    public static boolean isChinese(char c) {
        // The range 0x4E00 to 0x9FA5 covers the basic CJK Unified Ideographs block. For example,
        // '中' (0x4E2D) passes and 'a' (0x61) does not.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据Unicode范围判断
    }

    /**
     * 判断字符串是否全部是中文
     *
     * @param strName 字符串
     * @return 是否全部是中文
     */
    public static boolean isChinese(String strName) {

        // Counts down from the length for each ideograph and is true only when every character
        // matched. For example, "北京" goes from 2 to 0 and gives true, while "北京A" ends at 1 and
        // gives false. An empty string starts at 0 and gives true, and null gives false.
        if (strName != null) {
            int length = strName.length();
            for (char name : strName.toCharArray()) {
                if (isChinese(name)) {
                    length -= 1;
                }
            }
            if (length == 0) {
                return true;
            }
        }

        return false;
    }
}
