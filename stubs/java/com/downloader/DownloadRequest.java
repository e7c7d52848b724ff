// Small working replacement for PRDownloader's download request (com.downloader): start(..) fetches the URL with
// HttpURLConnection on a background thread into "<file>.temp", renames it to the file when complete, and calls the
// listener on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

	private static final AtomicInteger IDS = new AtomicInteger();

	private final String url;
	private final String dirPath;
	private final String fileName;

	DownloadRequest(String url, String dirPath, String fileName) {
		this.url = url;
		this.dirPath = dirPath;
		this.fileName = fileName;
	}

	/** 开始下载，返回下载 id */
	public int start(final OnDownloadListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String failure = download();
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (failure == null) {
							listener.onDownloadComplete();
						} else {
							listener.onError(new Error(failure));
						}
					}
				});
			}
		}).start();
		return IDS.incrementAndGet();
	}

	/** 下载到文件；成功返回 null，失败返回原因 */
	private String download() {
		File dir = new File(dirPath);
		dir.mkdirs();
		File file = new File(dir, fileName);
		File temp = new File(dir, fileName + ".temp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				return "HTTP " + code;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!temp.renameTo(file)) {
				return "cannot write " + file;
			}
			return null;
		} catch (IOException e) {
			return e.toString();
		} finally {
			temp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
