// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): payment is a billing service that cannot be
// had here, so every payment answers unpaid: resultStatus "4000" (order payment failed). Only a test's own call to
// setResultStatusForTestsOnly may set another answer (e.g. "9000" paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static final String UNPAID = "4000";
	private static volatile String testResultStatus;

	public PayTask(Activity activity) {
	}

	/** 支付（在后台线程调用）：返回 resultStatus、memo、result */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		String status = testResultStatus;
		result.put("resultStatus", status != null ? status : UNPAID);
		result.put("memo", status != null ? "set by a test" : "no Alipay service here");
		result.put("result", "");
		return result;
	}

	/** For tests only: the resultStatus the next payments answer; null returns to the unpaid answer "4000". */
	public static void setResultStatusForTestsOnly(String resultStatus) {
		testResultStatus = resultStatus;
	}
}
