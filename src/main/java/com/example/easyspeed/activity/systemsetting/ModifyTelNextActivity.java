/*
 * Second step of changing the phone number. It receives the new number ("phone") and the expected
 * code ("yzm") from the first step and shows the number. It compares the code with what the user
 * types. When they match, it posts bindingNewPhone with the stored user id and the displayed
 * number. A reply code of "01" shows a success toast and opens ModifySureActivity; every other
 * outcome shows the same failure toast.
 */
package com.example.easyspeed.activity.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码(第二步)
 * 
 */
public class ModifyTelNextActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;
	private TextView modifynext_tv_phone;
	private TextView headtitle;
	/**
	 * The expected verification code from the first step, compared as an exact string.
	 */
	String yzm;
	private Button button_next_code;
	/**
	 * code and msg are written only by the bindingNewPhone callback.
	 */
	String code;
	String msg;
	private EditText modifynext_et_yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_tel_next);

		initView();
		Listener();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		// 标题
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.modify_tel);
		button_next_code = (Button) findViewById(R.id.button_next_code);
		modifynext_tv_phone = (TextView) findViewById(R.id.modifynext_tv_phone);
		modifynext_et_yzm = (EditText) findViewById(R.id.modifynext_et_yzm);

		// 获取数据
		Intent intent = this.getIntent();
		String userphone = intent.getStringExtra("phone");
		yzm = intent.getStringExtra("yzm");

		// This TextView is the only holder of the new number; BindingNewPhone reads it back as
		// PHONE.
		modifynext_tv_phone.setText(userphone);

		if (!NetWorkUtil.isNetworkAvailable(this)) {

		}
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		button_next_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.button_next_code:
			if (NetWorkUtil.isNetworkAvailable(this)) {
				// The comparison is exact and case-sensitive against the trimmed input, so only
				// surrounding spaces are forgiven.
				if (yzm.equals(modifynext_et_yzm.getText().toString().trim())) {
					// An exception thrown while building or sending the request is caught and ends
					// the click with no message.
					try {
						// 调用修改手机号码的接口
						BindingNewPhone();

					} catch (Exception e) {

					}

				} else {
					ShowToast.showLong(this, "您输入的验证码不正确");
				}

			}

			break;
		default:
			break;
		}

	}

	private void BindingNewPhone() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());

		String paraname = "bindingNewPhone";
		String method = "bindingNewPhone";

		// paraname and method are both "bindingNewPhone", so the key is that word plus the
		// yyyyMMdd date plus ",easyspeed,", hashed with MD5 as in step one.
		String fkey = paraname + date + "," + "easyspeed" + ",";
		// The user id comes from shared preferences under Common.useridkey.
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
		String PHONE = modifynext_tv_phone.getText().toString().trim();
		String jsonparaname = "{\n" + "   \"head\" : {\n"
				+ "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n"
				+ "      \"paraname\" : \"" + paraname + "\"\n"
				+ "   },\n" + "   \"para\" : {\n"
				+ "      \"USER_ID\" : \"" + USER_ID + "\",\n"
				+ "      \"PHONE\" : \"" + PHONE + "\"\n" + "   }\n" + "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();

		// The target is the fixed Urls.BindingNewPhoneURL, not a path appended to Urls.BASE.
		http.send(HttpRequest.HttpMethod.POST, Urls.BindingNewPhoneURL, params,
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
						// 获取到string的数据
						String result = responseInfo.result;

						try {
							JSONObject obj = new JSONObject(result);

							Log.e("modifynext", responseInfo.result);
							// A missing "code" or "msg" key throws into the catch below, which
							// shows the same failure toast as a rejected reply.
							code = obj.getString("code");
							msg = obj.getString("msg");
							// Only "01" counts as success, and msg is parsed but never shown.
							if (code.equals("01")) {
								ShowToast.showLong(ModifyTelNextActivity.this,"修改手机号码成功");
								Intent intent = new Intent ();
								intent.setClass(ModifyTelNextActivity.this, ModifySureActivity.class);
								// This activity is not finished, so it stays on the back stack
								// beneath ModifySureActivity.
								startActivity(intent);

							} else {

								ShowToast.showLong(
										ModifyTelNextActivity.this, "获取失败");
							}

						} catch (JSONException e) {

							e.printStackTrace();
							ShowToast.showLong(ModifyTelNextActivity.this, "获取失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Transport errors share the failure text used for rejected or unparsable
						// replies.
						ShowToast.showLong(ModifyTelNextActivity.this, "获取失败");
					}
				});

	}

}
