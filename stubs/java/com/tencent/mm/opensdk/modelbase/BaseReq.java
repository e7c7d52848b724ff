// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase): a request handed to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
