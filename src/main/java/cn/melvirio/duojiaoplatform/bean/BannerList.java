/*
 * Holds one media entry with a type, a thumbnail path and an original path; getVrUrl turns the
 * original path into an address on a fixed host.
 */
package cn.melvirio.duojiaoplatform.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BannerList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 "rc_type": "HengPing",//类型
	 "thumb_path": "",//缩略图
	 "original_path": //原图
	 */
	public String rc_type;
	public String thumb_path;
	public String original_path;

	public BannerList() {}
	public BannerList(String rc_type, String thumb_path, String original_path) {
		this.rc_type = rc_type;
		this.thumb_path = thumb_path;
		this.original_path = original_path;
	}

	public String getVrUrl() {
		String url = original_path;
		// A null or empty path is returned unchanged.
		if (!TextUtils.isEmpty(original_path)) {
			// The host is stripped first and then prefixed, so a path that is already absolute
			// does not get the host twice; replaceAll treats its argument as a regex.
			url = "http://api.host.example" + original_path.replaceAll("http://api.host.example", "");
		}
		return url;
	}
}
