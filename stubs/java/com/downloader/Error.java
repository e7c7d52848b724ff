// Small working replacement for PRDownloader's Error (com.downloader.Error): why a download failed.
package com.downloader;

public class Error {

	private final String message;

	Error(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "download error: " + message;
	}
}
