// Stand-in for xUtils 2's BitmapDisplayConfig (no registry serves xUtils 2): the app only declares fields of this type.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
