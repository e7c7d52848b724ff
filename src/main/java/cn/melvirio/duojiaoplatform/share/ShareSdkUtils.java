package cn.melvirio.duojiaoplatform.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSdkUtils {

	/**
	 * 三方登录
	 * 
	 * @param platformName
	 * @param listener
	 */
	public static void thirdLogin(String platformName, PlatformActionListener listener) {
		if (!TextUtils.isEmpty(platformName)) {
			Platform platform = ShareSDK.getPlatform(platformName);
			if (platform.isAuthValid()) {// 已授权的先移除账号
				platform.removeAccount(true);
			}
			platform.SSOSetting(false);
			platform.setPlatformActionListener(listener);
			platform.showUser(null);
		}
	}
	
	/**
	 * 三方退出登录
	 * 
	 * @param platformName
	 */
	public static void thirdLogout(String platformName) {
		if (!TextUtils.isEmpty(platformName)) {
			Platform platform = ShareSDK.getPlatform(platformName);
			if (platform.isAuthValid()) {// 已授权的先移除账号
				platform.removeAccount(true);
			}
		}
		ShareSDK.removeCookieOnAuthorize(true);
	}
	
	/**
	 * 分享到QQ
	 * 
	 * @param title 分享的标题
	 * @param titleUrl 分享标题的网络链接
	 * @param text 分享的文本摘要
	 * @param imageUrl 网络图片的url
	 * @param imagePath 本地图片的地址路径
	 * @param listener
	 */
	public static void shareToQQ(String title, String titleUrl, String text, String imageUrl, String imagePath, PlatformActionListener listener) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleUrl) && !TextUtils.isEmpty(text) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath))) {
			ShareParams sp = new ShareParams();
			sp.setTitle(title);
			sp.setTitleUrl(titleUrl);
			sp.setText(text);
			if (!TextUtils.isEmpty(imageUrl)) {// 网络图片url
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {// 本地图片路径
				sp.setImagePath(imagePath);
			}
			Platform platform = ShareSDK.getPlatform(QQ.NAME);
			platform.setPlatformActionListener(listener);
			platform.share(sp);
		}
	}
	
	/**
	 * 分享到QQ空间
	 * 
	 * @param title 分享的标题
	 * @param titleUrl 分享标题的网络链接
	 * @param text 分享的文本摘要
	 * @param imageUrl 网络图片的url
	 * @param imagePath 本地图片的地址路径
	 * @param site 分享此内容的网站名称
	 * @param siteUrl 分享此内容的网站地址
	 * @param listener
	 */
	public static void shareToQzone(String title, String titleUrl, String text, String imageUrl, String imagePath, String site, String siteUrl, PlatformActionListener listener) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(titleUrl) && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(site) && !TextUtils.isEmpty(siteUrl) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath))) {
			ShareParams sp = new ShareParams();
			sp.setTitle(title);
			sp.setTitleUrl(titleUrl);
			sp.setText(text);
			if (!TextUtils.isEmpty(imageUrl)) {// 网络图片url
				sp.setImageUrl(imageUrl);
			}else if (!TextUtils.isEmpty(imagePath)) {// 本地图片路径
				sp.setImagePath(imagePath);
			}
			sp.setSite(site);
			sp.setSiteUrl(siteUrl);
			Platform platform = ShareSDK.getPlatform(QZone.NAME);
			platform.setPlatformActionListener(listener);
			platform.share(sp);
		}
	}
	
	/**
	 * 分享到微信好友
	 * 
	 * @param title 分享的标题
	 * @param text 分享的文本摘要
	 * @param imageUrl 网络图片的url
	 * @param imagePath 本地图片的地址路径
	 * @param imageData Bitmap格式的图片
	 * @param url
	 * @param listener
	 */
	public static void shareToWx(String title, String text, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener listener) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(url) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath) || imageData != null)) {
			ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);// 网页类型
			sp.setTitle(title);
			sp.setText(text);
			if (!TextUtils.isEmpty(imageUrl)) {// 网络图片url
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {// 本地图片路径
				sp.setImagePath(imagePath);
			} else if (imageData != null) {// Bitmap格式的图片
				sp.setImageData(imageData);
			}
			sp.setUrl(url);
			Platform platform = ShareSDK.getPlatform(Wechat.NAME);
			platform.setPlatformActionListener(listener);
			platform.share(sp);
		}
	}
	
	/**
	 * 分享到微信朋友圈
	 * 
	 * @param title 分享的标题
	 * @param imageUrl 网络图片的url
	 * @param imagePath 本地图片的地址路径
	 * @param imageData Bitmap格式的图片
	 * @param url
	 * @param listener
	 */
	public static void shareToWzone(String title, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener listener) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath) || imageData != null)) {
			ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);// 网页类型
			sp.setTitle(title);
			if (!TextUtils.isEmpty(imageUrl)) {// 网络图片url
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {// 本地图片路径
				sp.setImagePath(imagePath);
			} else if (imageData != null) {// Bitmap格式的图片
				sp.setImageData(imageData);
			}
			sp.setUrl(url);
			Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
			platform.setPlatformActionListener(listener);
			platform.share(sp);
		}
	}
	
	/**
	 * 分享到新浪微博
	 * 
	 * @param text 分享的文本摘要
	 * @param imageUrl 网络图片的url
	 * @param imagePath 本地图片的地址路径
	 * @param listener
	 */
	public static void shareToSina(String text, String imageUrl, String imagePath, PlatformActionListener listener) {
		if (!TextUtils.isEmpty(text) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath))) {
			ShareParams sp = new ShareParams();
			sp.setText(text);
			if (!TextUtils.isEmpty(imageUrl)) {// 网络图片url
				sp.setImageUrl(imageUrl);
			} else if (!TextUtils.isEmpty(imagePath)) {// 本地图片路径
				sp.setImagePath(imagePath);
			}
			Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			platform.setPlatformActionListener(listener);
			platform.share(sp);
		}
	}
	
}
