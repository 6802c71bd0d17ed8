// Stand-in for xUtils 2's BitmapUtils (no registry serves xUtils 2): the app only declares fields of this type.
package com.lidroid.xutils;

public class BitmapUtils {
}
