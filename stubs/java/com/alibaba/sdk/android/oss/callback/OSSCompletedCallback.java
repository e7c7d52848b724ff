// Small working replacement for Aliyun OSS's OSSCompletedCallback (com.alibaba.sdk.android.oss.callback): called on
// the upload's own background thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<Request, Result> {

	void onSuccess(Request request, Result result);

	void onFailure(Request request, ClientException clientException, ServiceException serviceException);
}
