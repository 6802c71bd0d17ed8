package com.example.easyspeed.Util;

/**
 * 保留的文件工具（图片上传直接使用 File）
 */
public class FileUtils {
}
