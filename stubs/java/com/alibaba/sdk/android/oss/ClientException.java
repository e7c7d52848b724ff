// Small working replacement for Aliyun OSS's ClientException (com.alibaba.sdk.android.oss): a local failure
// (network, file) of a request.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClientException(String message) {
		super(message);
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}
