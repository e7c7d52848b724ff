// Stand-in for the Tencent IM SDK (com.tencent): one member of a group (the app only counts them).
package com.tencent;

public class TIMGroupMemberInfo {

	final String user;

	TIMGroupMemberInfo(String user) {
		this.user = user;
	}
}
