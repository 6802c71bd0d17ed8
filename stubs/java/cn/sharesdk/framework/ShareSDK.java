// Stand-in for ShareSDK (a sharing service that is not here): nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
