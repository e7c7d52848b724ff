/*
 * Shipping form for one order: the recipient's details arrive as Intent extras and are shown as
 * hints. The seller picks a carrier from CourierDeliverDialog, whose callback stores its name and
 * code, then enters a tracking number. confirmCourier checks both fields and posts them with the
 * order id to the shop service. Only a 200 reply sets RESULT_OK and closes the screen, which lets
 * OrderDetailActivity report the shipment to its own caller.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.CourierDeliver;
import cn.melvirio.duojiaoplatform.dialog.CourierDeliverDialog;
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
 * 发货
 * 
 */
public class SendCourierActivity extends DuoJiaoActivity implements
		View.OnClickListener, CourierDeliverDialog.GetCourierDeliverListener {

	private String order_id;
	/**
	 * Filled only by getCourierDeliver; both stay null until a carrier is chosen from the dialog.
	 */
	private String express_name, express_code;

	private TextView tv_courier_name;
	private TextView tv_courier_phone;
	private TextView tv_courier_postcode;
	private TextView tv_courier_address;
	private TextView tv_courier_deliver;
	private EditText et_courier_deliver;
	private TextView tv_courier_confirm;

	private CourierDeliverDialog dialogCourier;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("发货")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_send_courier);
	}

	@Override
	public void initViews() {
		tv_courier_name = (TextView) findViewById(R.id.tv_courier_name);
		tv_courier_phone = (TextView) findViewById(R.id.tv_courier_phone);
		tv_courier_postcode = (TextView) findViewById(R.id.tv_courier_postcode);
		tv_courier_address = (TextView) findViewById(R.id.tv_courier_address);
		tv_courier_deliver = (TextView) findViewById(R.id.tv_courier_deliver);
		tv_courier_deliver.setOnClickListener(this);
		et_courier_deliver = (EditText) findViewById(R.id.et_courier_deliver);
		tv_courier_confirm = (TextView) findViewById(R.id.tv_courier_confirm);
		tv_courier_confirm.setOnClickListener(this);
		// One dialog is built here and reused for every tap on the carrier field.
		dialogCourier = new CourierDeliverDialog(mActivity);
		dialogCourier.setGetCourierDeliverListener(this);
	}

	@Override
	public void initData() {
		order_id = getIntent().getStringExtra("order_id");
		String name = getIntent().getStringExtra("name");
		String phone = getIntent().getStringExtra("phone");
		String postcode = getIntent().getStringExtra("postcode");
		String address = getIntent().getStringExtra("address");

		// Set as hints, not text, so these fields show the values as grey placeholders; a null
		// extra leaves the hint empty.
		tv_courier_name.setHint(name);
		tv_courier_phone.setHint(phone);
		tv_courier_postcode.setHint(postcode);
		tv_courier_address.setHint(address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_courier_deliver:// 选择物流公司
			dialogCourier.showDialog();
			break;
		case R.id.tv_courier_confirm:// 确认发货
			confirmCourier();
			break;
		}
	}

	@Override
	public void getCourierDeliver(CourierDeliver.DataBean data) {
		express_name = data.name;
		express_code = data.code;
		tv_courier_deliver.setText(data.name);
	}

	private void confirmCourier() {
		// Checks the carrier label before the tracking number, so only the first missing field is
		// reported; the label is filled only by the dialog callback.
		if (AtyUtils.isTextEmpty(tv_courier_deliver)) {
			AtyUtils.showShort(mActivity, "请选择物流公司", false);
		} else if (AtyUtils.isTextEmpty(et_courier_deliver)) {
			AtyUtils.showShort(mActivity, "请输入物流单号", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			ShowDialog("正在发货，请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			// Built the same way as the order-detail token: the MD5 of the method name, with
			// nothing user-specific in it.
			params.put("token", MD5.GetMD5Code("Shop_Deliver"));
			params.put("user_id", API.getUserId());
			params.put("order_id", order_id);
			params.put("express_name", express_name);
			params.put("express_code", express_code);
			params.put("express_no", AtyUtils.getText(et_courier_deliver));
			String url = "http://api.shop-mall.example/shopService.asmx/Shop_Deliver";
			ZmNetUtils.request(new ZmStringRequest(url, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							dismissDialog();
							AtyUtils.i("发货", str);
							Bean bean = JSON.parseObject(str, Bean.class);
							// The server's message is shown for every reply, whether it succeeded
							// or not.
							AtyUtils.showShort(mActivity, bean.message, false);
							// Only a 200 code closes the screen with RESULT_OK; any other code
							// keeps the form open, so the seller can correct it and resend.
							if (bean.code == 200) {
								Intent intent = new Intent();
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error the form stays filled, so confirming again
							// resends the same values.
							dismissDialog();
							AtyUtils.i("发货", error.toString());
							AtyUtils.showShort(mActivity, "发货失败，请稍后再试！",
									false);
						}
					}));
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
