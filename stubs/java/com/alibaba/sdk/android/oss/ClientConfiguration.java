// Small working replacement for Aliyun OSS's ClientConfiguration (com.alibaba.sdk.android.oss): the timeouts are
// used by the put; concurrency and retries are taken and not used (one put at a time, no retry).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {

	int connectionTimeout = 15 * 1000;
	int socketTimeout = 15 * 1000;

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setMaxConcurrentRequest(int maxConcurrentRequest) {
	}

	public void setMaxErrorRetry(int maxErrorRetry) {
	}
}
