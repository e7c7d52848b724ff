// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework.PlatformDb): no sign-in happened, so no user id.
package cn.sharesdk.framework;

public class PlatformDb {

	PlatformDb() {
	}

	public String getUserId() {
		return null;
	}
}
