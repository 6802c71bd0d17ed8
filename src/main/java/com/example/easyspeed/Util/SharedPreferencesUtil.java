package com.example.easyspeed.Util;

/**
 * 保留的偏好工具（存取见 SPSharedUtil）
 */
public class SharedPreferencesUtil {
}
