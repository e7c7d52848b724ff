package cn.melvirio.duojiaoplatform.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付：用服务器给的订单号、金额、回调地址拼出支付请求，交给支付宝 SDK，结果在主线程回调。
 * 首个提交里没有商户的 APPID 和私钥，请求不签名（支付宝会拒绝）；不编造任何密钥或签名。
 */
public class AliPay {

	private static final String TAG = "AliPay";

	private Activity mActivity;
	private OnAliPayResultListener mListener;

	public AliPay(Activity activity) {
		this.mActivity = activity;
	}

	public void setOnAliPayResultListener(OnAliPayResultListener listener) {
		this.mListener = listener;
	}

	/**
	 * @param subject 商品标题
	 * @param body 商品描述
	 * @param price 金额（元，两位小数）
	 * @param outTradeNo 服务器给的订单号
	 * @param notifyUrl 服务器给的支付结果通知地址
	 */
	public void pay(String subject, String body, String price, String outTradeNo, String notifyUrl) {
		if (TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(price)) {
			// 服务器没有给出订单号或金额
			if (mListener != null) {
				mListener.payAliError();
			}
			return;
		}
		final String orderInfo = "out_trade_no=" + encode(outTradeNo) + "&subject=" + encode(subject) + "&body=" + encode(body)
				+ "&total_amount=" + encode(price) + "&notify_url=" + encode(notifyUrl);
		// 支付宝 SDK 的支付须在子线程调用
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(mActivity);
				Map<String, String> result = payTask.payV2(orderInfo, true);
				final String resultStatus = result != null ? result.get("resultStatus") : null;
				Log.i(TAG, "resultStatus: " + resultStatus);
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mListener == null) {
							return;
						}
						if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
							mListener.payAliSuccess();
						} else if (TextUtils.equals(resultStatus, "8000")) {// 支付结果确认中
							mListener.payAliWaiting();
						} else {// 支付失败或取消
							mListener.payAliError();
						}
					}
				});
			}
		}).start();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 支付宝支付结果
	 */
	public interface OnAliPayResultListener {
		void payAliSuccess();

		void payAliError();

		void payAliWaiting();
	}
}
