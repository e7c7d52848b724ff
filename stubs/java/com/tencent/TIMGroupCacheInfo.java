// Stand-in for the Tencent IM SDK (com.tencent): a group's cached information, as passed to
// TIMGroupAssistantListener (the app reads nothing of it).
package com.tencent;

public class TIMGroupCacheInfo {
}
