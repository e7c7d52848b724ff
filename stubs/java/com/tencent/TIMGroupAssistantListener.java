// Stand-in for the Tencent IM SDK (com.tencent): the listener of group events (members joining or leaving, a
// group deleted). Nothing in this in-memory stand-in changes a group from outside, so none is raised.
package com.tencent;

import java.util.List;

public interface TIMGroupAssistantListener {

	void onMemberJoin(String groupId, List<TIMGroupMemberInfo> memberInfos);

	void onMemberQuit(String groupId, List<String> members);

	void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> memberInfos);

	void onGroupAdd(TIMGroupCacheInfo groupCacheInfo);

	void onGroupDelete(String groupId);

	void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo);
}
