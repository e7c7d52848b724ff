// Small working replacement for PRDownloader (com.downloader.PRDownloader): downloads a URL to a file.
package com.downloader;

public final class PRDownloader {

	private PRDownloader() {
	}

	public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
		return new DownloadRequestBuilder(url, dirPath, fileName);
	}
}
