// Small working replacement for Aliyun OSS's OSSClient (com.alibaba.sdk.android.oss.OSSClient): asyncPutObject
// sends the file with one HTTP PUT to http://<bucket>.<endpoint host>/<object key> on a background thread (plain
// HTTP: the JVM's http proxy settings route it, e.g. to the run's server stand-in), then calls the callback on that
// thread: onSuccess for a 2xx answer, else onFailure with a ServiceException (the server's status) or a
// ClientException (network or file). Requests are not signed; the STS credentials are not sent.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient {

	private final String endpointHost;
	private final ClientConfiguration conf;

	public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
		String host = endpoint.trim();
		int scheme = host.indexOf("://");
		if (scheme >= 0) {
			host = host.substring(scheme + 3);
		}
		int slash = host.indexOf('/');
		if (slash >= 0) {
			host = host.substring(0, slash);
		}
		this.endpointHost = host;
		this.conf = conf != null ? conf : new ClientConfiguration();
	}

	public OSSAsyncTask asyncPutObject(final PutObjectRequest request,
			final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		final OSSAsyncTask task = new OSSAsyncTask();
		task.start(new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					PutObjectResult result = put(request, task);
					if (callback != null) {
						callback.onSuccess(request, result);
					}
				} catch (ServiceException e) {
					if (callback != null) {
						callback.onFailure(request, null, e);
					}
				} catch (IOException e) {
					if (callback != null) {
						callback.onFailure(request, new ClientException(task.isCanceled() ? new IOException("canceled", e) : e), null);
					}
				}
			}
		}));
		return task;
	}

	private PutObjectResult put(PutObjectRequest request, OSSAsyncTask task) throws IOException, ServiceException {
		File file = new File(request.getUploadFilePath());
		URL url = new URL("http://" + request.getBucketName() + "." + endpointHost + "/" + request.getObjectKey());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		task.setConnection(conn);
		try {
			conn.setConnectTimeout(conf.connectionTimeout);
			conn.setReadTimeout(conf.socketTimeout);
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(file.length());
			InputStream in = new FileInputStream(file);
			try {
				OutputStream out = conn.getOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
			} finally {
				in.close();
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new ServiceException("HTTP " + code + " " + conn.getResponseMessage(), String.valueOf(code), "",
						url.getHost(), readAll(conn.getErrorStream()));
			}
			readAll(conn.getInputStream());
			String eTag = conn.getHeaderField("ETag");
			return new PutObjectResult(eTag != null ? eTag : "", "");
		} finally {
			conn.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
