// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): no share or sign-in service exists here,
// so share(..) and showUser(..) hand the listener onError on the main thread and the app's own error path runs.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int ACTION_USER_INFOR = 1;
	public static final int ACTION_SHARE = 2;
	public static final int SHARE_WEBPAGE = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount(boolean removeCookie) {
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** 获取用户信息（第三方登录）：没有此服务，回调 onError */
	public void showUser(String account) {
		answerError(ACTION_USER_INFOR);
	}

	/** 分享：没有此服务，回调 onError */
	public void share(ShareParams params) {
		answerError(ACTION_SHARE);
	}

	private void answerError(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				l.onError(Platform.this, action, new Throwable("no " + name + " service here"));
			}
		});
	}

	public static class ShareParams {
		private String title, titleUrl, text, imageUrl, imagePath, site, siteUrl, url;
		private int shareType;
		private Bitmap imageData;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
