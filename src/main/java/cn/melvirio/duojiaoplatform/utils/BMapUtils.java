package cn.melvirio.duojiaoplatform.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.listener.BMapAnimationListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * 百度地图：我的位置、搜索、错误提示、中心图标动画
 */
public class BMapUtils {

	private static final String NOT_FOUND = "抱歉，未找到结果";

	/**
	 * 显示我的位置
	 */
	public static void setMyLocationData(BaiduMap baiduMap, MyLocationData data) {
		if (baiduMap == null || data == null) {
			return;
		}
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationData(data);
	}

	/**
	 * 显示我的位置（带显示方式）
	 */
	public static void setMyLocationData(BaiduMap baiduMap, MyLocationConfiguration config, MyLocationData data) {
		if (baiduMap == null) {
			return;
		}
		if (config != null) {
			baiduMap.setMyLocationConfiguration(config);
		}
		setMyLocationData(baiduMap, data);
	}

	/**
	 * 城市内搜索关键字（每页10条）
	 */
	public static void searchInCity(PoiSearch poiSearch, String city, String keyword, int pageNum) {
		if (poiSearch == null) {
			return;
		}
		poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum)
				.pageCapacity(10));
	}

	/**
	 * 经纬度查地址
	 */
	public static void searchLatLngToAddress(GeoCoder geoCoder, LatLng latLng) {
		if (geoCoder == null || latLng == null) {
			return;
		}
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * 搜索失败提示
	 */
	public static void showErrorToast(Context context, SearchResult result) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, getErrorMsg(result), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 联想搜索失败的提示
	 */
	public static String getSearchErrorMsg(SuggestionResult result) {
		return getErrorMsg(result);
	}

	private static String getErrorMsg(SearchResult result) {
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
				|| result.error == SearchResult.ERRORNO.NO_ERROR) {
			// NO_ERROR到这里是结果为空
			return NOT_FOUND;
		}
		return "搜索出错，请稍后再试";
	}

	/**
	 * 中心图标跳一下（上移再落回）
	 */
	public static void startTranslateAnim(ImageView iv, BMapAnimationListener listener) {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f);
		anim.setDuration(200);
		anim.setRepeatCount(1);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setAnimationListener(listener);
		iv.startAnimation(anim);
	}
}
