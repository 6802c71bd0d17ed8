/*
 * Lets the user edit a router's MAC address and location note, which arrive as intent extras, and
 * saves them in two chained network steps. First GetAllMAC asks the server whether the entered MAC
 * already exists. Only if it is free, or is the device's own original MAC, does ChangeShebei send
 * the change together with the unchanged ROUTER_ID. On success the new MAC and note are stored in
 * shared preferences and the screen closes. Both requests are asynchronous xUtils POSTs with one
 * JSON string in the "request" body field, whose head carries an MD5 of the parameter name plus
 * today's date.
 */
package com.example.easyspeed.activity.wechatwifi.equipment;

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
 * 设备管理修改界面
 */
public class EquipmentModifyActivity extends Activity implements
		View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;

	// 设备信息
	private EditText equipmentmodify_et_mac, equipmentmodify_et_location;
	private Button equipmentmodify_btn_save;

	/**
	 * code, msg and result are filled from the GetAllMAC response, and changecode and changemsg
	 * from the ChangeShebei response. ROUTER_ID is read once from the intent and only sent back to
	 * the server.
	 */
	String code, msg, result, changecode, changemsg, ROUTER_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_modify);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.equipment_modify);

		equipmentmodify_et_mac = (EditText) findViewById(R.id.equipmentmodify_et_mac);
		equipmentmodify_et_location = (EditText) findViewById(R.id.equipmentmodify_et_location);
		equipmentmodify_btn_save = (Button) findViewById(R.id.equipmentmodify_btn_save);

		// If an extra is absent, getStringExtra returns null and the field starts empty. A missing
		// ROUTER_ID is later sent as the text "null", because String.valueOf turns a null object
		// into that text.
		Intent intent = getIntent();
		String ROUTER_MAC = intent.getStringExtra("ROUTER_MAC");
		String BEIZHU = intent.getStringExtra("BEIZHU");
		ROUTER_ID = intent.getStringExtra("ROUTER_ID");

		equipmentmodify_et_mac.setText(ROUTER_MAC);
		equipmentmodify_et_location.setText(BEIZHU);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		equipmentmodify_btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.equipmentmodify_btn_save:
			// The duplicate-MAC query runs first, and the change request is only issued from
			// inside its success callback.
			if (check()) {
				GetAllMAC();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when both fields are non-empty, and toasts about the first empty one. The
	 * raw text is compared, so a whitespace-only entry passes here and is trimmed only when sent.
	 */
	private boolean check() {
		boolean sm = false;
		String name = equipmentmodify_et_mac.getText().toString();
		String num = equipmentmodify_et_location.getText().toString();
		if ("".equals(name)) {
			Toast.makeText(EquipmentModifyActivity.this, "请输入设备MAC!", Toast.LENGTH_SHORT).show();
		} else if ("".equals(num)) {
			Toast.makeText(EquipmentModifyActivity.this, "请输入设备位置", Toast.LENGTH_SHORT).show();
		} else {
			sm = true;
		}
		return sm;
	}

	/**
	 * 检查已有的MAC号
	 */
	private void GetAllMAC() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "AllMAC1";
		String method = "getAllMAC";
		// fkey is the parameter name, the device's date in yyyyMMdd form and a fixed suffix. Its
		// MD5 goes into head.fkey, so the value changes each day.
		String fkey = paraname + date + ",easyspeed,";
		String mac = equipmentmodify_et_mac.getText().toString().trim();

		// The JSON is built by string concatenation. Only the user-typed MAC passes through
		// JSONObject.quote, which escapes quotes and backslashes; the fixed head values are
		// inserted raw.
		String jsonparaname = "{\n   \"head\" : {\n      \"fkey\" : \""
				+ Md5Utils.getMD5Str(fkey) + "\",\n      \"method\" : \""
				+ method + "\",\n      \"paraname\" : \"" + paraname
				+ "\"\n   },\n   \"para\" : {\n      \"mac\" : " + JSONObject.quote(mac)
				+ "\n   }\n}";

		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.GetAllMACURL, params,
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
						String accountresult = responseInfo.result;// 得到返回值

						try {
							JSONObject obj = new JSONObject(accountresult);
							// getString throws if any of the three keys is missing, which lands in
							// the catch below and shows the network-data error toast.
							code = obj.getString("code");
							msg = obj.getString("msg");
							result = obj.getString("result");

							if (code.equals("01")) {
								ShowToast.showLong(
										EquipmentModifyActivity.this, "获取成功");
								// A result of "1" blocks the save only when the typed MAC differs,
								// ignoring case, from the original extra. For example, original
								// "AA:BB" with typed "aa:bb" still calls ChangeShebei, so a device
								// can keep its own MAC.
								if (result.equals("1") && !mac.equalsIgnoreCase(getIntent().getStringExtra("ROUTER_MAC"))) {
									ShowToast.showLong(
											EquipmentModifyActivity.this,
											"已存在的MAC号");
								} else {
									ChangeShebei();
								}
							} else {
								ShowToast.showLong(EquipmentModifyActivity.this,
										"获取失败");
							}
						} catch (Exception e) {
							ShowToast.showLong(EquipmentModifyActivity.this,
									"网络数据获取失败···");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(EquipmentModifyActivity.this,
								"获取失败");
					}

				});
	}

	/**
	 * 修改设备
	 */
	private void ChangeShebei() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "change";
		String method = "changeShebei";
		String fkey = paraname + date + ",easyspeed,";

		// These are final so the success callback can store exactly the values that were sent.
		final String ROUTER_MAC = equipmentmodify_et_mac.getText().toString()
				.trim();
		final String BEIZHU = equipmentmodify_et_location.getText().toString()
				.trim();

		String jsonparaname = "{\n   \"head\" : {\n      \"fkey\" : \""
				+ Md5Utils.getMD5Str(fkey) + "\",\n      \"method\" : \""
				+ method + "\",\n      \"paraname\" : \"" + paraname
				+ "\"\n   },\n   \"para\" : {\n      \"ROUTER_ID\" : "
				+ JSONObject.quote(String.valueOf(ROUTER_ID))
				+ ",\n      \"ROUTER_MAC\" : " + JSONObject.quote(ROUTER_MAC)
				+ ",\n      \"BEIZHU\" : " + JSONObject.quote(BEIZHU) + "\n   }\n}";

		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.ChangeShebeiURL, params,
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
						String memberresult = responseInfo.result;// 得到返回值

						try {
							JSONObject obj = new JSONObject(memberresult);
							changecode = obj.getString("code");
							changemsg = obj.getString("msg");

							if (changecode.equals("01")) {
								ShowToast.showLong(
										EquipmentModifyActivity.this, "修改成功");

								// The saved MAC and note are written under the Common.MAC and
								// Common.shebei keys, which makes them available to other screens
								// that read those preferences.
								SPSharedUtil.putString(EquipmentModifyActivity.this, Common.MAC, ROUTER_MAC);
								SPSharedUtil.putString(EquipmentModifyActivity.this, Common.shebei, BEIZHU);
								
								finish();
								finish();
							} else {
								ShowToast.showLong(EquipmentModifyActivity.this,
										"修改失败");
							}
						} catch (Exception e) {
							ShowToast.showLong(EquipmentModifyActivity.this,
									"网络数据获取失败···");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(EquipmentModifyActivity.this,
								"获取失败");
					}

				});
	}
}
