// Small working replacement for Aliyun OSS's ServiceException (com.alibaba.sdk.android.oss): the storage
// server answered with an error status; errorCode is that status, rawMessage the body it sent.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;
	private final String requestId;
	private final String hostId;
	private final String rawMessage;

	public ServiceException(String message, String errorCode, String requestId, String hostId, String rawMessage) {
		super(message);
		this.errorCode = errorCode;
		this.requestId = requestId;
		this.hostId = hostId;
		this.rawMessage = rawMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getHostId() {
		return hostId;
	}

	public String getRawMessage() {
		return rawMessage;
	}
}
