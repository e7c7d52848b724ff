// Stand-in for the Tencent IM SDK (com.tencent): the callback of a call that answers a value or an error.
package com.tencent;

public interface TIMValueCallBack<T> {

	void onSuccess(T t);

	void onError(int code, String desc);
}
