/*
 * Resets a password by phone number in two server round trips. Tapping tv_yzm checks the phone
 * locally, then posts sendCodebyphone; on code "01" the reply's result is kept as the expected
 * verification code and a 60-second countdown disables the text. The confirm button checks
 * network, phone, password length and that the typed code equals that stored value, then posts
 * editpwdbyphone. Each request wraps a head, signed with an MD5 of paraname, the current date and
 * a fixed word, around a para body, all sent as one form field.
 */
package com.example.easyspeed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.TextyzUtils;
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

public class ForgetPasswordActivity extends Activity implements
		View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;
	private TextView tv_yzm;
	private EditText et_phone;
	private EditText et_pwd;
	private EditText et_yzm;
	private Button forget_btn_sure;
	private CountDownTimer mDownTimer;

	String modifycode;
	String modifymsg;
	String modifymsgCode;
	String yzmcode;
	String msg;
	String resultyzm;// 验证码
	private String TAG = "ForgetPasswordActivity=>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initdata();
		initView();
		Listener();

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick and onFinish calls from touching tv_yzm after the activity
		// is gone; mDownTimer is not null here because onCreate always builds it in initdata.
		mDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {

		// Runs 60 seconds with a tick each second; integer division truncates, so 45800 ms left
		// shows "45 秒".
		mDownTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				tv_yzm.setText((millisUntilFinished / 1000) + " 秒");
				System.out.println(millisUntilFinished / 1000);
			}

			public void onFinish() {
				tv_yzm.setText("获取验证码");
				tv_yzm.setEnabled(true);
			}
		};
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.forgetpassword);
		tv_yzm = (TextView) findViewById(R.id.tv_yzm);
		tv_yzm.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		forget_btn_sure = (Button) findViewById(R.id.forget_btn_sure);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
	}

	/**
	 * 设置监听
	 */
	private void Listener() {
		btn_callback.setOnClickListener(this);
		tv_yzm.setOnClickListener(this);
		forget_btn_sure.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			this.finish();
			break;
		case R.id.tv_yzm:
			// Only a non-empty phone that matches isMobileNO triggers the network request.
			if (phone()) {
				code();
			}
			break;
		case R.id.forget_btn_sure:
			// Without a network the tap does nothing, not even a toast.
			if (NetWorkUtil.isNetworkAvailable(this)) {
				if (TextyzUtils.isPhoneNO(et_phone.getText().toString().trim())) {// 验证
					// Only the minimum length of six is tested on this path.
					if (et_pwd.getText().toString().trim().length() >= 6) {
						// Compares with the code the server returned; while resultyzm is still
						// null, equals returns false and the mismatch toast is shown.
						if (et_yzm.getText().toString().trim().equals(resultyzm)) {
							modifypwd();
						} else {
							ShowToast.showLong(ForgetPasswordActivity.this,
									"您输入的验证码不正确");
						}
					} else {
						ShowToast.showLong(ForgetPasswordActivity.this,
								"密码有误请输入6-16位密码");
					}
				} else {
					Toast.makeText(ForgetPasswordActivity.this, "请填写完整的资料",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	private void modifypwd() {
		String URL = Urls.BASE + "editpwdbyphone";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String phone = et_phone.getText().toString().trim();
		String password = et_pwd.getText().toString().trim();
		String paraname = "30";
		// The hashed string is paraname, the device's yyyyMMdd date and ",easyspeed,", so for
		// paraname "30" it is "30", eight date digits, then ",easyspeed,"; its MD5 goes in
		// head.fkey.
		String fkey = paraname + date + ",easyspeed,";
		// JSONObject.quote wraps the password in quotes and escapes characters such as quotes and
		// backslashes; the phone is placed between literal quotes as typed, after trimming.
		String jsonparaname = "{\n"
				+ "   \"head\":{\n"
				+ "      \"fkey\" :\""
				+ Md5Utils.getMD5Str(fkey)
				+ "\",\n"
				+ "      \"method\" :\"editpwdbyphone\",\n"
				+ "      \"paraname\" :\"30\"\n"
				+ "   },\n"
				+ "   \"para\":{\n"
				+ "      \"PASSWORD\" :"
				+ JSONObject.quote(password)
				+ ",\n"
				+ "      \"PHONE\" :\""
				+ phone
				+ "\"\n"
				+ "   }\n" + "}";
		RequestParams params = new RequestParams();
		// The whole JSON text travels as one POST body field named "request".
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, URL, params,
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
						Log.e("code", responseInfo.result);
						String result = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(result);
							// getString throws JSONException if code, msg or result is missing,
							// and the handler then returns without telling the user.
							modifycode = obj.getString("code");
							modifymsg = obj.getString("msg");
							modifymsgCode = obj.getString("result");
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
						// "01" means the password changed and closes the screen, "05" an
						// unregistered phone; any other code is shown as a failure.
						if (modifycode.equals("01")) {
							ShowToast.showLong(ForgetPasswordActivity.this,
									"修改成功");
							ForgetPasswordActivity.this.finish();
						} else if (modifycode.equals("05")) {
							ShowToast.showLong(ForgetPasswordActivity.this,
									"尚未注册的手机号");
						} else {
							ShowToast.showLong(ForgetPasswordActivity.this,
									"修改失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("MyLog", "发送失败");
						Log.d(TAG, "response -> ");
					}
				});
	}

	private void code() {
		// 获取验证码
		String URL = Urls.BASE + "sendCodebyphone";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String phone = et_phone.getText().toString().trim();
		// Same signing scheme as modifypwd, with paraname "35" and only PHONE in para.
		String paraname = "35";
		String fkey = paraname + date + ",easyspeed,";
		String jsonparaname = "{\n"
				+ "   \"head\":{\n"
				+ "      \"fkey\" :\""
				+ Md5Utils.getMD5Str(fkey)
				+ "\",\n"
				+ "      \"method\" :\"sendCodebyphone\",\n"
				+ "      \"paraname\" :\"35\" \n"
				+ "   },\n"
				+ "   \"para\":{\n"
				+ "      \"PHONE\" :\""
				+ phone
				+ "\"\n" + "   }\n" + "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, URL, params,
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
						Log.e("login", responseInfo.toString());
						String resultcode = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(resultcode);
							yzmcode = obj.getString("code");
							msg = obj.getString("msg");
							// This result is the verification code later compared with what the
							// user typed on confirm.
							resultyzm = obj.getString("result");
						} catch (JSONException e2) {
							e2.printStackTrace();
							return;
						}
						// "05" shows the server's own msg; "01" disables the text and starts the
						// countdown; any other code disables it without the timer, so onFinish
						// never re-enables it in this instance.
						if (yzmcode.equals("05")) {
							ShowToast.showLong(ForgetPasswordActivity.this,
									msg);
						} else if (yzmcode.equals("01")) {
							tv_yzm.setEnabled(false);
							mDownTimer.start();
							ShowToast.showLong(ForgetPasswordActivity.this,
									"获取验证码成功");
						} else {
							tv_yzm.setEnabled(false);
							ShowToast.showLong(ForgetPasswordActivity.this,
									"该手机号已经被注册了");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("MyLog", "发送失败");
						Log.d(TAG, "response -> ");
					}
				});
	}

	/**
	 * 检查
	 * 
	 */
	private boolean check() {
		// Returns true only if the phone is non-empty and matches isMobileNO, the untrimmed
		// password is 6 to 25 characters, and the trimmed code is non-empty; it stops at the first
		// failing check with one toast.
		boolean flag = false;
		Intent intent = new Intent();
		String userName = et_phone.getText().toString();
		String password = et_pwd.getText().toString();
		String yzm = et_yzm.getText().toString().trim();
		if ("".equals(userName)) {
			Toast.makeText(ForgetPasswordActivity.this, "用户名不能为空!",
					Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(userName)) {
			Toast.makeText(ForgetPasswordActivity.this, "手机号码不正确，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(password)) {
			Toast.makeText(ForgetPasswordActivity.this, "密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if ((password.length() < 6) || (password.length() > 25)) {
			Toast.makeText(ForgetPasswordActivity.this, "请输入6到25位之间的密码",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(yzm)) {
			Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 电话正则匹配
	 * 
	 * @param userName
	 */
	public static boolean isMobileNO(String userName) {
		// A 1, then a digit from 3 to 9, then nine more digits, across the whole string:
		// "13000000000" passes, "12000000000" fails on the second digit and a 12-digit number
		// fails on length.
		String telRegex = "[1][3-9]\\d{9}";
		if (TextUtils.isEmpty(userName))
			return false;
		else
			return userName.matches(telRegex);
	}

	/**
	 * 验证的电话
	 */
	private boolean phone() {
		boolean flag = false;
		// The text is not trimmed, so a leading or trailing space makes isMobileNO fail.
		String userName = et_phone.getText().toString();

		if ("".equals(userName)) {
			Toast.makeText(ForgetPasswordActivity.this, "请输入手机号码",
					Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(userName)) {
			Toast.makeText(ForgetPasswordActivity.this, "手机号码不正确，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;

	}
}
