// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi): WeChat pay is a billing service
// that cannot be had here. sendReq answers as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity,
// whose handleIntent then hands the handler an unpaid answer: errCode -2 (cancelled). Only a test's own call to
// setPayErrCodeForTestsOnly may set another answer (e.g. 0 paid).
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXAPIFactory {

	private static final int UNPAID = -2;
	private static final String EXTRA_ERR_CODE = "wxapi_stand_in_errCode";
	private static volatile Integer testErrCode;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Integer code = testErrCode;
				Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(EXTRA_ERR_CODE, code != null ? code.intValue() : UNPAID);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, UNPAID);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** For tests only: the errCode the next payments answer; null returns to the unpaid answer -2. */
	public static void setPayErrCodeForTestsOnly(Integer errCode) {
		testErrCode = errCode;
	}
}
