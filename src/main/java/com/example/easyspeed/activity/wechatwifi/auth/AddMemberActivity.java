/*
 * Collects a card name and password, checks that both are non-empty, then posts them with the
 * stored user id to the card-adding endpoint as one JSON form field. onClick sends the confirm
 * button through check() before AddCard(). AddCard builds the request, and the xUtils callback
 * parses the reply's code and msg into the shared fields. A code of "01" returns to
 * MemberListActivity; any other code, a parse error or an HTTP failure only shows a toast and
 * leaves this screen open.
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
 * 功能：添加会员卡。
 */
public class AddMemberActivity extends Activity implements View.OnClickListener {

	private ImageView btn_callback;
	private EditText addmember_et_name, addmember_et_num;
	private Button addmember_btn_sure;
	private TextView headtitle;
	/**
	 * Filled from the latest server reply in onSuccess; code decides which branch runs there.
	 */
	String code, msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmember);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.add_menber);
		addmember_et_name = (EditText) findViewById(R.id.addmember_et_name);
		addmember_et_num = (EditText) findViewById(R.id.addmember_et_num);
		addmember_btn_sure = (Button) findViewById(R.id.addmember_btn_sure);
	}

	/**
	 * Both clickable views share this activity as their listener, so onClick tells them apart by
	 * view id.
	 */
	private void Listener() {
		btn_callback.setOnClickListener(this);
		addmember_btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.addmember_btn_sure:
			// 文本框的非空验证
			if (check()) {
				AddCard();
			}
			break;
		}

	}

	/**
	 * 验证非空
	 */
	private boolean check() {
		// The raw, untrimmed text is checked, so a field holding only spaces passes here and
		// reaches the server as an empty string after trim() in AddCard; when both fields are
		// empty, only the card prompt is shown.
		boolean isOk = false;
		String name = addmember_et_name.getText().toString();
		String num = addmember_et_num.getText().toString();
		if ("".equals(name)) {
			Toast.makeText(AddMemberActivity.this, "请输入会员卡!", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(num)) {
			Toast.makeText(AddMemberActivity.this, "请输入密码",
					Toast.LENGTH_SHORT).show();
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * 函数功能：添加会员卡函数到服务器
	 */
	private void AddCard() {
		// 格式化当前系统日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// The pattern gives an eight-digit day stamp in the device's default time zone, so the key
		// below changes once per calendar day.
		String date = sdf.format(new Date());
		String paraname = "card";
		String method = "addCard";
		// The key is "card", then the eight-digit day stamp, then ",easyspeed,"; only its MD5
		// digest is sent, as head.fkey.
		String fkey = paraname + date + ",easyspeed,";
		String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
		String USERNAME = addmember_et_name.getText().toString().trim();
		String PASSWORD = addmember_et_num.getText().toString().trim();
		// JSONObject.quote adds the surrounding quotes and escapes the typed values, so quotes or
		// backslashes in them keep the JSON valid; USER_ID is placed between literal quotes as
		// stored.
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : "
				+ "\"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : " + "\"" + method + "\",\n"
				+ "      \"paraname\" : " + "\"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"USER_ID\" : " + "\""
				+ USER_ID + "\",\n" + "      \"USERNAME\" : "
				+ JSONObject.quote(USERNAME) + ",\n" + "      \"PASSWORD\" : "
				+ JSONObject.quote(PASSWORD) + "\n" + "   }\n" + "}";
		RequestParams params = new RequestParams();
		// The whole JSON text travels as a single POST body field named request.
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		// The send is asynchronous: onClick returns at once, and the reply arrives later in one of
		// the callbacks below.
		http.send(HttpRequest.HttpMethod.POST, Urls.AddCardURL, params,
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
							// getString throws if code or msg is missing, and the catch turns that
							// into the network-error toast.
							code = obj.getString("code");
							msg = obj.getString("msg");

							if (code.equals("01")) {
								ShowToast.showLong(AddMemberActivity.this, "添加成功");
								
								Intent intent = new Intent();
								intent.setClass(AddMemberActivity.this, MemberListActivity.class);
								// CLEAR_TOP reuses an existing MemberListActivity in the task and
								// drops the activities above it; finish() also closes this screen.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
								
							} else {
								ShowToast.showLong(AddMemberActivity.this, "获取失败");
							}

						} catch (Exception e) {
							ShowToast.showLong(AddMemberActivity.this, "网络数据获取失败···");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures show the same toast as a reply whose code is not
						// "01".
						ShowToast.showLong(AddMemberActivity.this, "获取失败");
					}
				});

	}

}
