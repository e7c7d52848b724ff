// Small working replacement for Aliyun OSS's OSSAsyncTask (com.alibaba.sdk.android.oss.internal): a running put.
package com.alibaba.sdk.android.oss.internal;

import java.net.HttpURLConnection;

public class OSSAsyncTask {

	private Thread thread;
	private volatile boolean canceled;
	private volatile HttpURLConnection connection;

	public void start(Thread thread) {
		this.thread = thread;
		thread.start();
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	/** 等待上传结束（回调已执行） */
	public void waitUntilFinished() {
		try {
			if (thread != null) {
				thread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}
}
