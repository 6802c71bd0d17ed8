/*
 * Lets the user enter a WeChat AppID and AppSecret, prefilled from the launching Intent, and posts
 * them with the stored user id to the WxStore-adding endpoint. The flow matches the member-card
 * screen: onClick runs check(), then AddWxStore() builds a hand-written JSON request whose head
 * carries an MD5 day key. The xUtils callback reads code, msg and result from the reply. Code "01"
 * opens WechatWifiAuthActivity, "03" shows the server's result text, and any other code, a parse
 * error or an HTTP failure shows a failure toast.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 功能：添加微信wifi acticity
 * 
 */
public class AddWechatWifiActivity extends Activity implements View.OnClickListener {

	private ImageView btn_callback;
	private EditText addwechat_et_appid, addwechat_et_appsecret;
	private Button addwechat_btn_sure;

	private TextView headtitle;
	/**
	 * Set from the latest reply; result holds the server text that is shown to the user for code
	 * "03".
	 */
	String code, msg, result;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addwechat_wifi);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.add_wechatwifi);
		addwechat_et_appid = (EditText) findViewById(R.id.addwechat_et_appid);
		addwechat_et_appsecret = (EditText) findViewById(R.id.addwechat_et_appsecret);
		addwechat_btn_sure = (Button) findViewById(R.id.addwechat_btn_sure);
		// Both extras are optional: a missing one yields null, which setText shows as an empty
		// field, so the screen opens blank when started without them.
		Intent intent=getIntent();
		String APPID=intent.getStringExtra("APPID");
		String APPSECRET=intent.getStringExtra("APPSECRET");
		addwechat_et_appid.setText(APPID);
		addwechat_et_appsecret.setText(APPSECRET);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		addwechat_btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.addwechat_btn_sure:
			// 文本框的非空验证
			if (check()) {
				AddWxStore();
			}
			break;
		}

	}

	/**
	 * 验证非空
	 */
	private boolean check() {
		// Untrimmed text is tested, so whitespace-only input passes; the AppID prompt wins when
		// both fields are empty.
		boolean isOk = false;
		String name = addwechat_et_appid.getText().toString();
		String num = addwechat_et_appsecret.getText().toString();
		if ("".equals(name)) {
			Toast.makeText(AddWechatWifiActivity.this, "请输入AppID!",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(num)) {
			Toast.makeText(AddWechatWifiActivity.this, "请输入AppSecret",
					Toast.LENGTH_SHORT).show();
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * 函数功能：添加微信wifi函数到服务器
	 */
	private void AddWxStore() {
		// 格式化当前系统日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "WxStore";
		String method = "addWxStore";
		// The key is "WxStore", then the eight-digit day stamp, then ",easyspeed,"; only its MD5
		// digest is sent, which changes with the device's calendar day.
		String fkey = paraname + date + ",easyspeed,";
		String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
		String AppID = addwechat_et_appid.getText().toString()
				.trim();
		String AppSecret = addwechat_et_appsecret.getText().toString()
				.trim();
		// quote() escapes and wraps the typed AppID and AppSecret, keeping the hand-built JSON
		// valid whatever characters they contain.
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : "
				+ "\"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : " + "\"" + method + "\",\n"
				+ "      \"paraname\" : " + "\"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"USER_ID\" : " + "\"" + USER_ID
				+ "\",\n" + "      \"AppID\" : " + JSONObject.quote(AppID) + ",\n"
				+ "      \"AppSecret\" : " + JSONObject.quote(AppSecret) + "\n"
				+ "   }\n" + "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		// The call returns immediately; the outcome is handled only in the callbacks, after
		// onClick has finished.
		http.send(HttpRequest.HttpMethod.POST, Urls.AddWxStoreURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String memberresult = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(memberresult);
							code = obj.getString("code");
							msg = obj.getString("msg");
							// result is read for every reply, so a reply without that key throws
							// here and shows the network-error toast, even when code is "01".
							result = obj.getString("result");
							// A String switch compares with equals(), and code is never null here
							// because getString throws instead of returning null.
							switch (code) {
							case "01":
								ShowToast.showLong(AddWechatWifiActivity.this, "添加成功");
								Intent intent = new Intent();
								intent.setClass(AddWechatWifiActivity.this, WechatWifiAuthActivity.class);
								// No CLEAR_TOP flag and no finish() are used, so this screen stays
								// on the back stack beneath the new WechatWifiAuthActivity.
								startActivity(intent);
								break;
							case "03":
								ShowToast.showLong(AddWechatWifiActivity.this, result);
								break;
							default:
								ShowToast.showLong(AddWechatWifiActivity.this, "获取失败");
								break;
							}

						} catch (Exception e) {
							ShowToast.showLong(AddWechatWifiActivity.this, "网络数据获取失败···");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures show the same text as an unrecognised reply code, so
						// the user cannot tell the two apart.
						ShowToast.showLong(AddWechatWifiActivity.this, "获取失败");
					}
				});

	}

}
