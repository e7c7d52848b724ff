package cn.melvirio.duojiaoplatform.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import an.melvirio.appoaframework.utils.MD5;

import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付：先向服务器下预支付订单（服务器签名），再调起微信支付；微信的结果经 WXPayEntryActivity 回到这里。
 * 单例：最后设置的监听收到结果。
 */
public class WXPay {

	private static final String TAG = "WXPay";
	/** 下预支付订单的接口（首个提交里没有它的名字，按 shopService 的命名） */
	private static final String PREPAY_METHOD = "Order_WxPrepay";
	private static final String PREPAY_URL = "http://api.shop.example/shopService.asmx/" + PREPAY_METHOD;

	private static WXPay instance;

	private Context mContext;
	private OnWxPayResultListener mListener;
	private String appId;

	private WXPay() {
	}

	public static synchronized WXPay getInstance(Context context) {
		if (instance == null) {
			instance = new WXPay();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void setOnWxPayResultListener(OnWxPayResultListener listener) {
		this.mListener = listener;
	}

	/**
	 * @param body 商品描述
	 * @param totalFee 金额（分）
	 * @param outTradeNo 服务器给的订单号
	 * @param notifyUrl 服务器给的支付结果通知地址
	 * @param attach 附加数据
	 */
	public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String attach) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code(PREPAY_METHOD));
		params.put("user_id", API.getUserId());
		params.put("trade_no", outTradeNo);
		params.put("body", body);
		params.put("total_fee", totalFee);
		params.put("notify_url", notifyUrl);
		params.put("attach", attach);
		ZmNetUtils.request(new ZmStringRequest(PREPAY_URL, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i(TAG, "预支付订单：" + response);
				PayReq req = parsePrepay(response);
				if (req == null) {
					if (mListener != null) {
						mListener.initWxOrderFailed();
					}
					return;
				}
				appId = req.appId;
				IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
				api.registerApp(appId);
				if (mListener != null) {
					mListener.initWxOrderSuccess();
				}
				if (!api.sendReq(req) && mListener != null) {
					mListener.payWxFailed();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "预支付订单：" + error);
				if (mListener != null) {
					mListener.initWxOrderFailed();
				}
			}
		}));
	}

	/** 服务器的回复 data[0] 须有调起支付的全部字段，否则返回 null */
	private static PayReq parsePrepay(String response) {
		try {
			JSONObject json = JSON.parseObject(response);
			if (json == null || json.getIntValue("code") != 200) {
				return null;
			}
			JSONArray data = json.getJSONArray("data");
			if (data == null || data.isEmpty()) {
				return null;
			}
			JSONObject d = data.getJSONObject(0);
			PayReq req = new PayReq();
			req.appId = d.getString("appid");
			req.partnerId = d.getString("partnerid");
			req.prepayId = d.getString("prepayid");
			req.packageValue = d.getString("package");
			req.nonceStr = d.getString("noncestr");
			req.timeStamp = d.getString("timestamp");
			req.sign = d.getString("sign");
			if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.partnerId) || TextUtils.isEmpty(req.prepayId)
					|| TextUtils.isEmpty(req.packageValue) || TextUtils.isEmpty(req.nonceStr)
					|| TextUtils.isEmpty(req.timeStamp) || TextUtils.isEmpty(req.sign)) {
				return null;
			}
			return req;
		} catch (RuntimeException e) {
			return null;
		}
	}

	String getAppId() {
		return appId;
	}

	/** 微信返回的支付结果：0 成功，-2 取消，其他失败 */
	void onPayResult(int errCode) {
		if (mListener == null) {
			return;
		}
		if (errCode == 0) {
			mListener.payWxSuccess();
		} else if (errCode == -2) {
			mListener.payWxCancel();
		} else {
			mListener.payWxFailed();
		}
	}

	/**
	 * 微信支付结果
	 */
	public interface OnWxPayResultListener {
		void initWxOrderSuccess();

		void initWxOrderFailed();

		void payWxSuccess();

		void payWxFailed();

		void payWxCancel();
	}
}
