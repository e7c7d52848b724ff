package cn.melvirio.duojiaoplatform.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.BMapLocationActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tencent.TIMLocationElem;
import com.tencent.TIMMessage;

/**
 * 聊天位置：查看位置消息的地点，或选取当前位置发送
 */
public class EaseBaiduMapActivity extends BMapLocationActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView tv_address;
	// 选取模式下当前定位
	private BDLocation lastLocation;
	private boolean isShow;

	/**
	 * 点击位置消息：显示消息里的位置
	 */
	public static void onLocationMessageBubbleClick(Activity activity, TIMMessage message) {
		TIMLocationElem elem = (TIMLocationElem) message.getElement(0);
		activity.startActivity(new Intent(activity, EaseBaiduMapActivity.class).putExtra("latitude", elem.getLatitude())
				.putExtra("longitude", elem.getLongitude()).putExtra("address", elem.getDesc()));
	}

	/**
	 * 扩展菜单“位置”：选取当前位置，结果由聊天页发出
	 */
	public static void onLocationExtendMenuItemClick(EaseChatFragment chatFragment, int itemId) {
		chatFragment.startActivityForResult(new Intent(chatFragment.getActivity(), EaseBaiduMapActivity.class),
				EaseChatFragment.REQUEST_CODE_MAP);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		isShow = getIntent().hasExtra("latitude");
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this).setTitle("位置信息").setBackImage(R.drawable.back_white);
		if (!isShow) {
			builder.setMenuText("发送").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
				@Override
				public void onClickMenu(View v) {
					sendLocation();
				}
			});
		}
		return builder.create();
	}

	@Override
	public void initContent() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		tv_address = new TextView(this);
		int padding = AtyUtils.dip2px(this, 10);
		tv_address.setPadding(padding, padding, padding, padding);
		layout.addView(tv_address);
		mMapView = new MapView(this);
		layout.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContent(layout);
	}

	@Override
	public void initViews() {
		mBaiduMap = mMapView.getMap();
	}

	@Override
	public void initData() {
		if (isShow) {
			LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
			tv_address.setText(getIntent().getStringExtra("address"));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		} else {
			tv_address.setText("正在定位...");
		}
	}

	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		if (isShow) {
			return;
		}
		lastLocation = location;
		tv_address.setText(location.getAddrStr());
		mBaiduMap.setMyLocationData(locData);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void sendLocation() {
		if (lastLocation == null) {
			AtyUtils.showShort(mActivity, "正在定位，请稍后", false);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("latitude", lastLocation.getLatitude())
				.putExtra("longitude", lastLocation.getLongitude()).putExtra("address", lastLocation.getAddrStr()));
		finish();
	}
}
