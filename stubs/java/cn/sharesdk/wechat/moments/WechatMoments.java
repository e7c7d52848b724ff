// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments.WechatMoments): only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
