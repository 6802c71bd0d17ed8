// Stand-in for the WeChat SDK's BaseReq (a sign-in service that is not here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
