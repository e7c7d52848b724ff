/*
 * Shows a form that adds or edits a shipping address. initTitlebar reads the optional "address"
 * extra: when it is present the screen is in edit mode with address_id set to the record's id, and
 * otherwise it is in add mode with an empty address_id. initData fills name and phone from saved
 * values, then overwrites every field from the record in edit mode; after that the area text
 * changes only through the city wheel dialog. On save the fields are checked in order and sent to
 * one update endpoint, and on code 200 the screen returns RESULT_OK and closes.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ShippingAddress;
import cn.melvirio.duojiaoplatform.dialog.UserCityWheelDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.sixth.fragment.ShippingAddressFragment;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

// 添加/修改收货地址界面
public class AddShippingAddressActivity extends DuoJiaoActivity implements View.OnClickListener, UserCityWheelDialog.OnGetCommonCityListener {

	private EditText et_shipping_name;
	private EditText et_shipping_phone;
	private TextView tv_shipping_address;
	private EditText et_shipping_address_details;
	private TextView tv_shipping_address_save;

	private UserCityWheelDialog dialogCity;

	/**
	 * Null in add mode; when non-null it selects the title, the prefilled fields, the progress and
	 * error texts and the refresh flag.
	 */
	private ShippingAddress.DataBean data;
	/**
	 * Sent as-is to the endpoint: an empty string for a new address, the record's id for an edit.
	 */
	private String address_id;

	@Override
	public BaseTitlebar initTitlebar() {
		// data and address_id are assigned here, not in initData, and both initData and
		// saveShippingAddress read them.
		data = (ShippingAddress.DataBean) getIntent().getSerializableExtra("address");
		BaseTitlebar titlebar = null;
		if (data == null) {
			address_id = "";
			titlebar = new DefaultTitlebar.Builder(this).setTitle("添加收货地址").setBackImage(R.drawable.back_white).create();
		} else {
			address_id = data.id + "";
			titlebar = new DefaultTitlebar.Builder(this).setTitle("编辑收货地址").setBackImage(R.drawable.back_white).create();
		}
		return titlebar;
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_shipping_address);
	}

	@Override
	public void initViews() {
		et_shipping_name = (EditText) findViewById(R.id.et_shipping_name);
		et_shipping_phone = (EditText) findViewById(R.id.et_shipping_phone);

		tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);
		tv_shipping_address.setOnClickListener(this);

		et_shipping_address_details = (EditText) findViewById(R.id.et_shipping_address_details);

		tv_shipping_address_save = (TextView) findViewById(R.id.tv_shipping_address_save);
		tv_shipping_address_save.setOnClickListener(this);

		// Created once and reused for every tap on the area field.
		dialogCity = new UserCityWheelDialog(mActivity);
		dialogCity.setOnGetCommonCityListener(this);
	}

	@Override
	public void initData() {
		// Saved name and phone are defaults for a new address; in edit mode the record's values
		// overwrite them right below.
		et_shipping_name.setText((String) SpUtils.getData(mActivity, "user_name", ""));
		et_shipping_phone.setText((String) SpUtils.getData(mActivity, "user_phone", ""));
		if (data != null) {
			et_shipping_name.setText(data.name);
			et_shipping_phone.setText(data.mobile);
			tv_shipping_address.setText(data.area);
			et_shipping_address_details.setText(data.address);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shipping_address:// 收货地址
			dialogCity.showDialog();
			break;
		case R.id.tv_shipping_address_save:// 新增收货地址/保存
			saveShippingAddress();
			break;
		}
	}

	@Override
	public void onGetCommonCity(int code1, int code2, int code3, String area1, String area2, String area3) {
		// The three area names are joined with no separator, so "A", "B", "C" becomes "ABC"; the
		// numeric codes are not kept.
		tv_shipping_address.setText(area1 + area2 + area3);
	}

	// 新增收货地址/保存
	private void saveShippingAddress() {
		// Only the first failing check shows a message; for example, an empty name together with a
		// bad phone shows only the name prompt.
		if (AtyUtils.isTextEmpty(et_shipping_name)) {
			AtyUtils.showShort(mActivity, "请输入您的姓名", false);
		} else if (AtyUtils.isTextEmpty(et_shipping_phone)) {
			AtyUtils.showShort(mActivity, "请输入收货手机号，以便配送员联系您", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_shipping_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的收货手机号，以便配送员联系您", false);
		} else if (AtyUtils.isTextEmpty(tv_shipping_address)) {
			AtyUtils.showShort(mActivity, "请点击选择地址", false);
		} else if (AtyUtils.isTextEmpty(et_shipping_address_details)) {
			AtyUtils.showShort(mActivity, "请输入详细地址", false);
		} else {
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				if (data == null) {
					ShowDialog("正在添加收货地址，请稍后...");
				} else {
					ShowDialog("正在修改收货地址，请稍后...");
				}
				Map<String, String> params = new HashMap<>();
				// The token is the MD5 of the method name, the same scheme the category request
				// uses.
				params.put("token", MD5.GetMD5Code("sh_Address_ByUpdate"));
				params.put("user_id", API.getUserId());
				// Add and edit use the same endpoint, and this field is the only one that tells
				// them apart.
				params.put("address_id", address_id);
				params.put("name", AtyUtils.getText(et_shipping_name));
				params.put("mobile", AtyUtils.getText(et_shipping_phone));
				params.put("area", AtyUtils.getText(tv_shipping_address));
				params.put("address", AtyUtils.getText(et_shipping_address_details));
				// Every saved address is sent with is_default set to "1".
				params.put("is_default", "1");
				ZmNetUtils.request(new ZmStringRequest("http://api.shop-platform.example/shopService.asmx/sh_Address_ByUpdate", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						AtyUtils.i("添加/修改收货地址", response);
						Bean bean = JSON.parseObject(response, Bean.class);
						// The server message is shown whether or not the save succeeded.
						AtyUtils.showShort(mActivity, bean.message, false);
						if (bean.code == 200) {
							if (data != null) {
								// Only an edit sets the static refresh flag on
								// ShippingAddressFragment; an add reports back only through
								// RESULT_OK.
								ShippingAddressFragment.isRefresh = true;
							}
							// The result Intent carries no data, so the caller learns only that a
							// save succeeded.
							setResult(RESULT_OK, new Intent());
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("添加/修改收货地址", error.toString());
						// The failure message follows the mode, using the same null test on data
						// as the progress text.
						if (data == null) {
							AtyUtils.showShort(mActivity, "添加收货地址失败，请稍后再试！", false);
						} else {
							AtyUtils.showShort(mActivity, "修改收货地址失败，请稍后再试！", false);
						}
					}
				}));
			} else {
				// No request is sent when offline, and the form stays open with its input.
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}
}
