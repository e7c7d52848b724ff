/*
 * Lets the user add a new shipping address, or edit one passed in the "address" intent extra, and
 * posts the form to the Address_ByUpdate service. initTitlebar reads the extra into data and
 * address_id, and initData and saveAddress read those fields later, so both must run after it.
 * Province, city and district names come back from UserCityWheelDialog through onGetCommonCity
 * into sheng, shi and xian, which are sent as separate fields. A reply with code 200 returns
 * RESULT_OK to the caller and closes the screen.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.MyAddressList;
import cn.melvirio.duojiaoplatform.dialog.UserCityWheelDialog;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.titlebar.BaseTitlebar;
import cn.melvirio.duojiaoplatform.titlebar.DefaultTitlebar;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加/编辑收货地址
 */
public class AddMyAddressActivity extends DuoJiaoActivity implements View.OnClickListener,
		UserCityWheelDialog.OnGetCommonCityListener {

	/**
	 * Null when adding; when editing, it holds the passed address and drives both the prefilled
	 * form and the progress and error texts.
	 */
	private MyAddressList.DataBean data;
	/**
	 * An empty string when adding and the existing id as text when editing; both cases post to the
	 * same endpoint.
	 */
	private String address_id;// 编辑的地址id

	private EditText et_address_name;
	private EditText et_address_phone;
	private TextView tv_address_area;
	private EditText et_address_info;
	private EditText et_address_code;

	private TextView tv_save_address;

	private UserCityWheelDialog dialogCity;
	/**
	 * The three names are kept apart because tv_address_area shows only their joined text. They
	 * stay null until the picker returns or an edited address prefills them.
	 */
	private String sheng, shi, xian;

	@Override
	public BaseTitlebar initTitlebar() {
		// The extra is read here rather than in initData because the title depends on the mode, so
		// data is already set when initData runs.
		data = (MyAddressList.DataBean) getIntent().getSerializableExtra("address");
		DefaultTitlebar create;
		if (data == null) {
			address_id = "";
			create = new DefaultTitlebar.Builder(this).setTitle("添加收货地址").setBackImage(R.drawable.back_white).create();
		} else {
			address_id = data.id + "";
			create = new DefaultTitlebar.Builder(this).setTitle("编辑收货地址").setBackImage(R.drawable.back_white).create();
		}
		return create;
	}

	@Override
	public void initContent() {
		setContent(R.layout.activity_add_my_address);
	}

	@Override
	public void initViews() {

		et_address_name = (EditText) findViewById(R.id.et_address_name);
		et_address_phone = (EditText) findViewById(R.id.et_address_phone);

		tv_address_area = (TextView) findViewById(R.id.tv_address_area);
		tv_address_area.setOnClickListener(this);

		et_address_info = (EditText) findViewById(R.id.et_address_info);
		et_address_code = (EditText) findViewById(R.id.et_address_code);

		tv_save_address = (TextView) findViewById(R.id.tv_save_address);
		tv_save_address.setOnClickListener(this);

		dialogCity = new UserCityWheelDialog(mActivity);
		dialogCity.setOnGetCommonCityListener(this);
	}

	@Override
	public void initData() {
		// Saved user name and phone act as defaults for a new address and are overwritten just
		// below when editing.
		et_address_name.setText((String) SpUtils.getData(mActivity, "user_name", ""));
		et_address_phone.setText((String) SpUtils.getData(mActivity, "user_phone", ""));
		// 编辑地址数据
		if (data != null) {
			et_address_name.setText(data.name);
			et_address_phone.setText(data.mobile);
			sheng = data.sheng;
			shi = data.shi;
			xian = data.xian;
			tv_address_area.setText(data.sheng + data.shi + data.xian);
			et_address_info.setText(data.address);
			et_address_code.setText(data.postcode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_area:
			dialogCity.showDialog();
			break;
		case R.id.tv_save_address:
			saveAddress();
			break;
		}
	}

	@Override
	public void onGetCommonCity(int provinceId, int cityId, int areaId, String provinceName, String cityName,
			String areaName) {
		// Only the names are kept; the numeric ids from the picker are discarded and never sent.
		sheng = provinceName;
		shi = cityName;
		xian = areaName;
		tv_address_area.setText(provinceName + cityName + areaName);
	}

	/**
	 * 添加/修改收货地址
	 */
	private void saveAddress() {
		// Checks run in order and stop at the first failure, which shows a toast; nothing is sent
		// until every field passes.
		if (AtyUtils.isTextEmpty(et_address_name)) {
			AtyUtils.showShort(mActivity, "请输入您的姓名", false);
		} else if (AtyUtils.isTextEmpty(et_address_phone)) {
			AtyUtils.showShort(mActivity, "请输入您的电话", false);
		} else if (!AtyUtils.isMobile(AtyUtils.getText(et_address_phone))) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
		} else if (AtyUtils.isTextEmpty(tv_address_area)) {
			AtyUtils.showShort(mActivity, "请选择省、市、区", false);
		} else if (AtyUtils.isTextEmpty(et_address_info)) {
			AtyUtils.showShort(mActivity, "请输入详细地址", false);
		} else if (AtyUtils.isTextEmpty(et_address_code)) {
			AtyUtils.showShort(mActivity, "请输入您的邮编", false);
		} else if (ZmNetUtils.isNetworkConnect(mActivity)) {
			if (data == null) {
				ShowDialog("正在添加收货地址，请稍后...");
			} else {
				ShowDialog("正在修改收货地址，请稍后...");
			}

			Map<String, String> params = new HashMap<>();
			params.put("token", MD5.GetMD5Code("Address_ByUpdate"));
			params.put("user_id", API.getUserId());
			params.put("address_id", address_id);
			params.put("name", AtyUtils.getText(et_address_name));
			params.put("mobile", AtyUtils.getText(et_address_phone));
			params.put("sheng", sheng);
			params.put("shi", shi);
			params.put("xian", xian);
			params.put("address", AtyUtils.getText(et_address_info));
			params.put("postcode", AtyUtils.getText(et_address_code));
			ZmStringRequest request = new ZmStringRequest(
					"http://api.mall-service.example/shopService.asmx/Address_ByUpdate", params,
					new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					dismissDialog();
					AtyUtils.i("添加/修改收货地址", response);
					Bean bean = JSON.parseObject(response, Bean.class);
					AtyUtils.showShort(mActivity, bean.message, false);
					if (bean.code == 200) {
						// An empty Intent with RESULT_OK tells the starting activity the save
						// succeeded; any other code leaves the form open so the user can retry.
						setResult(RESULT_OK, new Intent());
						finish();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
					AtyUtils.i("添加/修改收货地址", error.toString());
					// The failure text depends on the mode, the same way the progress text does.
					if (data == null) {
						AtyUtils.showShort(mActivity, "添加收货地址失败，请稍后再试！", false);
					} else {
						AtyUtils.showShort(mActivity, "修改收货地址失败，请稍后再试！", false);
					}
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(mActivity);
		}
	}

}
