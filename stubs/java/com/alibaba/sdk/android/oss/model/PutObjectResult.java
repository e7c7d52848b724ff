// Small working replacement for Aliyun OSS's PutObjectResult (com.alibaba.sdk.android.oss.model): the ETag header
// of the server's answer ("" when it sent none); no request id is known ("").
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

	private final String eTag;
	private final String requestId;

	public PutObjectResult(String eTag, String requestId) {
		this.eTag = eTag;
		this.requestId = requestId;
	}

	public String getETag() {
		return eTag;
	}

	public String getRequestId() {
		return requestId;
	}
}
