/*
 * Lets the user ask for a top-up of SMS messages and hands the result on to a payment-choice
 * screen. Clicks go through onClick: the confirm button first checks that the count is filled in
 * and that check() passes, then SmsChongzhi() posts a signed JSON request. The response is parsed
 * into the code, msg, money and trade_code fields. A code of "01" starts SMSRechargeChoiceActivity
 * with money and trade_code as extras; any other code only shows msg.
 */
package com.example.easyspeed.activity.wechatwifi.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SMSRechargeActivity extends Activity implements View.OnClickListener {

	/** 头部返回按钮 */
	private ImageView btn_callback;
	/** 头布局标题 */
	private TextView headtitle;
	/** 充值记录RelativeLayout */
	private RelativeLayout recharge_relative_record;
	/** 短信充值条数 */
	private EditText smsrecharge_et_num;
	/** 确认充值按钮 */
	private Button smsrecharge_btn_recharge;

	/**
	 * These four fields are filled only by a response that parses as JSON, and the failure paths
	 * reuse msg from the last such response.
	 */
	String code;
	String msg;
	String money;
	String trade_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_recharge);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.sms_recharge);
		recharge_relative_record = (RelativeLayout) findViewById(R.id.recharge_relative_record);
		smsrecharge_et_num = (EditText) findViewById(R.id.smsrecharge_et_num);
		smsrecharge_btn_recharge = (Button) findViewById(R.id.smsrecharge_btn_recharge);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		recharge_relative_record.setOnClickListener(this);
		smsrecharge_btn_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, but only the record-row branch uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.recharge_relative_record:
			intent.setClass(this, SMSRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.smsrecharge_btn_recharge:
			// An empty field stops here so that check() is never handed an empty string to parse
			// as an integer.
			if (smsrecharge_et_num.getText().toString().equals("")) {
				Toast.makeText(SMSRechargeActivity.this, "请输入充值数量", Toast.LENGTH_SHORT).show();
			} else {
				if (check()) {
					SmsChongzhi();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false and shows a toast when the count is below 1000, so 500 is rejected while 1000
	 * and anything larger pass.
	 */
	private boolean check() {
		boolean b = true;
		int CZ_NUM = Integer.valueOf(smsrecharge_et_num.getText().toString());
		if (CZ_NUM < 1000) {
			Toast.makeText(SMSRechargeActivity.this, "每次充值条数不小于1000条", Toast.LENGTH_SHORT).show();
			b = false;
		}
		return b;
	}

	private void SmsChongzhi() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		String date2 = sdf.format(new Date());

		String paraname = "smsChongzhi";
		String method = "smsChongzhi";
		// The signing key is "smsChongzhi" followed by the eight-digit yyyyMMdd date and
		// ",easyspeed,". It is MD5-hashed into head.fkey, so it changes at each day boundary of
		// the device clock.
		String fkey = paraname + date2 + ",easyspeed,";
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
		// The count is parsed again here; onClick only reaches this point after check() has
		// accepted the same text.
		int CZ_NUM = Integer.valueOf(smsrecharge_et_num.getText().toString());
		// The JSON is assembled by string concatenation: USER_ID is inserted verbatim and CZ_NUM
		// is sent as a quoted string, not a number.
		String jsonparaname = "{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
				"      \"method\" : \"" + method + "\",\n" +
				"      \"paraname\" : \"" + paraname + "\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"USER_ID\" : \"" + USER_ID + "\",\n" +
				"      \"CZ_NUM\" : \"" + CZ_NUM + "\"\n" +
				"   }\n" +
				"}";
		RequestParams params = new RequestParams();
		// The whole JSON document travels as the single form field "request".
		params.addBodyParameter("request", jsonparaname);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.SmsChongzhiURL, params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// A body without "{" is not parsed at all and falls through to the toast below.
				if (responseInfo.result.contains("{")) {
					String smsrecharge;
					try {
						smsrecharge = responseInfo.result;
						JSONObject obj = new JSONObject(smsrecharge);
						// getString throws if any of code, msg, money or result is missing. The
						// catch then only logs, so no toast appears and no screen opens.
						code = obj.getString("code");
						msg = obj.getString("msg");
						money = obj.getString("money");
						trade_code = obj.getString("result");

						// "01" is the only code that leads on to the payment choice; the server's
						// result field becomes trade_code.
						if (code.equals("01")) {
							ShowToast.showLong(SMSRechargeActivity.this, msg);
							Intent intent = new Intent();
							intent.setClass(SMSRechargeActivity.this, SMSRechargeChoiceActivity.class);
							intent.putExtra("money", money);
							intent.putExtra("trade_code",trade_code);
							startActivity(intent);
						} else {
							ShowToast.showLong(SMSRechargeActivity.this, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {

					ShowToast.showLong(SMSRechargeActivity.this, msg);

				}

			}

			@Override
			public void onFailure(HttpException error, String s) {
				// On a transport failure the toast shows whatever msg holds from an earlier parsed
				// response.
				ShowToast.showLong(SMSRechargeActivity.this, msg);

			}
		});
	}

}
