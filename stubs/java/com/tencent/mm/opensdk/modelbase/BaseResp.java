// Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase): WeChat's answer;
// errCode 0 done, -1 failed, -2 cancelled by the user.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

	public int errCode;
}
