/*
 * Holds process-wide mutable static state that screens read and write directly; the values last
 * only as long as the process and start empty or as set here.
 */
package com.example.easyspeed.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局共享的键和数据
 */
public class Common {
	/** SharedPreferences 中保存用户 id 的键 */
	public static final String useridkey = "USER_ID";
	public static String userid;
	/** 充值时选中的套餐 */
	public static JSONArray data = new JSONArray();
	public static JSONObject marketinservice = new JSONObject();
	/** 网络设置选中的设备 id */
	public static List<String> deviceslist = new ArrayList<String>();
	/**
	 * These three are non-final strings whose values equal their own names.
	 */
	public static String shebei = "shebei";
	public static String MAC = "MAC";
	public static String GOOD_ID = "GOOD_ID";
}
