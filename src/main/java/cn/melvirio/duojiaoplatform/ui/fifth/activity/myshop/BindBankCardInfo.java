/*
 * Binds a new bank card or edits an existing one, depending on whether a "bank" extra was passed
 * in. With no extra it runs in bind mode (type 1). With an extra it runs in edit mode (type 2),
 * and initData prefills the fields and ids. The bank is picked through AllBankListActivity under
 * request code 31, which updates bank_id, bankImg and the shown name. bindBank validates the form,
 * posts it to Shop_BankUpdate, and in edit mode returns the updated object to the caller when the
 * server answers code 200.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity.myshop;

import an.melvirio.appoaframework.utils.MD5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.AllBankList;
import cn.melvirio.duojiaoplatform.bean.Bean;
import cn.melvirio.duojiaoplatform.bean.ShopBankList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**绑定银行卡*/
public class BindBankCardInfo extends DuoJiaoActivity implements View.OnClickListener {

	private TextView tv_bankname;
	private EditText et_bankername,et_banknum,et_banknum2;
	/**
	 * type is sent as the "type" parameter and also decides whether the result intent carries the
	 * bank object.
	 */
	private int type;//1:绑定 2:修改
	/**
	 * bank_id is set only by initData in edit mode or by the picker result; userBank_id stays
	 * empty in bind mode.
	 */
	private String bank_id,userBank_id="",bankImg="";//银行名称id，用户绑定银行id
	private ShopBankList.DataBean bank;
	
	@Override
	public void initContent() {
		setContent(R.layout.activity_bindbdnkinfo);
	}

	@Override
	public void initViews() {
		// A null result here is what selects bind mode below.
		bank=(ShopBankList.DataBean) getIntent().getSerializableExtra("bank");
		
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		if (bank==null) {
			tv_title.setText("绑定银行卡");
			type=1;
		}else{
			tv_title.setText("修改银行卡");
			type=2;
		}
		
		tv_bankname=(TextView) findViewById(R.id.tv_bankname);
		et_bankername=(EditText) findViewById(R.id.et_bankername);
		et_banknum=(EditText) findViewById(R.id.et_banknum);
		et_banknum2=(EditText) findViewById(R.id.et_banknum2);
		
		findViewById(R.id.ll_selectbank).setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (bank!=null) {
			userBank_id=bank.id+"";
			// The integer ids are turned into strings with +"" because the request parameters are
			// all strings.
			bank_id=bank.bank_id+"";
			tv_bankname.setText(bank.bankName);
			et_bankername.setText(bank.bank_name);
			et_banknum.setText(bank.bank_no);
			// Both number fields get the same value, so the match check passes unless the user
			// edits one of them.
			et_banknum2.setText(bank.bank_no);
			bankImg=bank.bankImg;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_selectbank:
			startActivityForResult(new Intent(mActivity, AllBankListActivity.class), 31);
			break;
		case R.id.tv_commit:
			bindBank();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 31) {
			if (resultCode == RESULT_OK && data != null) {
				// The picked bank overrides any prefilled values, so edit mode can switch to a
				// different bank.
				AllBankList.DataBean bankinfo = (AllBankList.DataBean) data.getSerializableExtra("bankinfo");
				bankImg=bankinfo.bank_img;
				bank_id=bankinfo.id+"";
				tv_bankname.setText(bankinfo.bank_name);
			}
		}
	}
	
	private void bindBank() {
		if(AtyUtils.isTextEmpty(tv_bankname)){
			AtyUtils.showShort(mActivity, "请选择银行卡", false);
		}else if(AtyUtils.isTextEmpty(et_bankername)){
			AtyUtils.showShort(mActivity, "请输入开户人姓名", false);
		}else if(AtyUtils.isTextEmpty(et_banknum)){
			AtyUtils.showShort(mActivity, "请输入储蓄卡号", false);
		}else if(AtyUtils.isTextEmpty(et_banknum2)){
			AtyUtils.showShort(mActivity, "请再输入一遍储蓄卡号", false);
		}else if(!AtyUtils.isSameText(et_banknum, et_banknum2)){
			AtyUtils.showShort(mActivity, "两次输入的卡号不一致", false);
		}else{
			String bank_no = AtyUtils.getText(et_banknum);
			// Numbers shorter than 16 characters are rejected; no upper limit is checked here.
			if (bank_no.length()<16) {
				AtyUtils.showShort(mActivity, "请输入正确的储蓄卡号", false);
			}else if(ZmNetUtils.isNetworkConnect(mActivity)){
				ShowDialog("正在绑定银行卡，请稍后...");
				Map<String, String> params = new HashMap<>();
				// The token here is the MD5 hash of the fixed method name, not of the user id.
				params.put("token", MD5.GetMD5Code("Shop_BankUpdate"));
				params.put("user_id", API.getUserId());
				params.put("bank_id", bank_id);
				params.put("bank_name", AtyUtils.getText(et_bankername));
				params.put("bank_no",bank_no);
				params.put("userBank_id", userBank_id);
				params.put("type", type + "");
				// In edit mode the passed object is updated before the request is sent, but it is
				// only handed back to the caller on code 200.
				if (type==2) {//修改银行卡
					if (!TextUtils.isEmpty(bank_id)) {
						bank.bank_id =Integer.parseInt(bank_id);
					}
					bank.bank_name = AtyUtils.getText(et_bankername);
					bank.bank_no = bank_no;
					bank.bankName = AtyUtils.getText(tv_bankname);
					bank.bankImg = bankImg;
					// bankInfo is the bank name plus a label and the last three digits; a number
					// ending in 6789 gives 789. The 16-character minimum keeps the substring in
					// range.
					bank.bankInfo = AtyUtils.getText(tv_bankname) + " 尾号" + bank_no.substring(bank_no.length() - 3);
				}
				ZmStringRequest request=new ZmStringRequest("http://api.shop-service.example/shopService.asmx/Shop_BankUpdate", params, new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						dismissDialog();
						AtyUtils.i("绑定银行卡", response);
						Bean bean = JSON.parseObject(response, Bean.class);
						AtyUtils.showShort(mActivity, bean.message, false);
						if (bean.code == 200) {
							Intent intent = new Intent();
							// Bind mode returns an intent with no extras.
							if (type == 2) {
								intent.putExtra("bank", bank);
							}
							setResult(RESULT_OK, intent);
							finish();
	                    }
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						AtyUtils.i("绑定银行卡", error.toString());
						AtyUtils.showShort(mActivity, "绑定银行卡失败，请稍后再试！", false);
					}
				});
				ZmNetUtils.request(request);
			}else{
				ZmNetUtils.setNetworkConnect(mActivity);
			}
		}
	}

}
