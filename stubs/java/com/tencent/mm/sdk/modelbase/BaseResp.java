// Stand-in for the WeChat SDK's BaseResp (a sign-in service that is not here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
