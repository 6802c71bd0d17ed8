// Stand-in for the WeChat SDK's WXAPIFactory (a sign-in service that is not here): the API it makes registers
// nothing and answers every request with "WeChat sign-in is not available".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Toast.makeText(context, "微信登录服务不可用", Toast.LENGTH_LONG).show();
                return false;
            }
        };
    }
}
