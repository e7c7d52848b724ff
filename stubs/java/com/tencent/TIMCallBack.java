// Stand-in for the Tencent IM SDK (com.tencent): the callback of a call that answers success or an error.
package com.tencent;

public interface TIMCallBack {

	void onSuccess();

	void onError(int code, String desc);
}
