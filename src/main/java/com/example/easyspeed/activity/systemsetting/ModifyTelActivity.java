/*
 * First step of changing the account phone number. It shows the current number passed in the
 * "userphone" extra and checks the new number typed by the user. It then posts that number to the
 * server's checkphone method. A Next click runs a network check, then phone() for local
 * validation, then code() for the request. The callback stores the reply's code, msg and result in
 * shared fields. On "01" it opens ModifyTelNextActivity with the trimmed number and the returned
 * result; on "05" it shows the server's msg.
 */
package com.example.easyspeed.activity.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * 修改手机号码(第一步)
 * 
 */
public class ModifyTelActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;
	private Button sysmodify_btn_next;
	private EditText et_tel;
	private TextView modify_tv_phone;
	/**
	 * One HttpUtils instance is reused for every checkphone request from this screen.
	 */
	HttpUtils http = new HttpUtils();
	/**
	 * These three fields are written only by the checkphone callback; if parsing fails part way,
	 * the fields not yet reached keep the values from an earlier reply.
	 */
	String yzmcode;
	String resultyzm;
	String yzmmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_tel);
		initView();
		Listener();

	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		// 标题
		headtitle = (TextView) findViewById(R.id.headtitle);
		// Same title resource as the second step, so both screens share one heading.
		headtitle.setText(R.string.modify_tel);
		sysmodify_btn_next = (Button) findViewById(R.id.sysmodify_btn_next);
		
		et_tel = (EditText) findViewById(R.id.sysmodify_et_tel);
		modify_tv_phone = (TextView) findViewById(R.id.modify_tv_phone);
		//手机号码
		String userphone = getIntent().getStringExtra("userphone");
		modify_tv_phone.setText(userphone);

		if (!NetWorkUtil.isNetworkAvailable(this)) {
		}
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		sysmodify_btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.sysmodify_btn_next:
			// With no network the click does nothing and shows no message.
			if (NetWorkUtil.isNetworkAvailable(ModifyTelActivity.this)) {
				if (phone() ) {
					
					code();
					

				}
			}

			break;
		default:
			break;
		}

	}

	// 实现手机验证
	private boolean phone() {
		// flg stays false unless both checks pass, and each failed check shows its own toast.
		boolean flg = false;
		String userName = et_tel.getText().toString();
		// The empty check comes first, so blank input gets the "enter a number" message rather
		// than the "incorrect number" one.
		if ("".equals(userName)) {
			Toast.makeText(ModifyTelActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(userName)) {
			Toast.makeText(ModifyTelActivity.this, "手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			flg = true;
		}
		return flg;
	}

	public static boolean isMobileNO(String userName) {
		// matches() must cover the whole string, so only exactly 11 digits pass: "13912345678"
		// matches, "12912345678" fails at the second digit, and a 10-digit input fails on length.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Null or empty input returns false before matches() is reached, which would throw on
		// null.
		if (TextUtils.isEmpty(userName))
			return false;
		else
			return userName.matches(telRegex);
	}
	
	
	//生成验证码
	private void code() {
		String URL = Urls.BASE + "checkphone";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// The date comes from the device clock as yyyyMMdd, so the hashed key below changes each
		// day.
		String date = sdf.format(new Date());
		String phone = et_tel.getText().toString().trim();
		String paraname = "03";
		// The key is "03" plus the eight-digit date plus ",easyspeed,", and only its MD5 hash is
		// sent in the head.
		String fkey = paraname+date+",easyspeed,";
		// 请求的json格式
		String jsonparaname = "{\n"
				+ "   \"head\":{\n"
				+ "      \"fkey\" :\""+Md5Utils.getMD5Str(fkey)+"\",\n"
				+ "      \"method\" :\"checkphone\",\n"
				+ "      \"paraname\" :\"03\" \n"
				+ "   },\n"
				+ "   \"para\":{\n"
				+ "      \"PHONE\" :\""+phone+"\"\n"
				+ "   }\n"
				+ "}";
		RequestParams params = new RequestParams();
		// The whole JSON text travels as a single form field named "request".
		params.addBodyParameter("request", jsonparaname);
		// The request is asynchronous, so code() returns at once and every outcome is handled in
		// the callback.
		http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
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
						//状态码是200
						if (responseInfo.statusCode==200) {
							String resultcode = responseInfo.result;
							
							// 拿到验证码 resultyzm
							JSONObject obj;
							try {
								obj = new JSONObject(resultcode);
								
								 // getString throws JSONException when a key is absent, which
								 // skips the remaining assignments.
								 yzmcode = obj.getString("code");
								 yzmmsg = obj.getString("msg");
								 resultyzm = obj.getString("result");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							
							// Codes other than "05" and "01" produce no visible result.
							if ("05".equals(yzmcode)) {
								ShowToast.showLong(ModifyTelActivity.this, yzmmsg);
								
							} else if ("01".equals(yzmcode)) {//返回是01
								//页面跳转到下一步
								Intent intent = new Intent();
								intent.setClass(ModifyTelActivity.this,
										ModifyTelNextActivity.class);
								// The number is read from the field again when the reply arrives,
								// so any edit made after the click is what gets passed on.
								intent.putExtra("phone",et_tel.getText().toString().trim());
								// The server's "result" is passed on as "yzm", and the next screen
								// compares it with what the user types.
								intent.putExtra("yzm",resultyzm);
								startActivity(intent);
								
							}
						} else {
							sysmodify_btn_next.setEnabled(false);
							ShowToast.showLong(ModifyTelActivity.this, "该手机号已经被注册了");
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("MyLog", "发送失败");
						// Reached on transport errors, before any status code or body is
						// available.
						ShowToast.showLong(ModifyTelActivity.this, "获取验证码失败，请稍后重试");
					}
				});

	}
	
}
