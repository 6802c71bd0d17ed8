/*
 * Lets the user set three coupon-receiving switches (help, limit, phone) and two counts, starting
 * from values in the launching intent, and hands the edited values back as the activity result.
 * onCreate fills the views from the intent, wires clicks, then starts a POST that loads the user's
 * VIP flag, which the help switch consults later. Each switch is a "0"/"1" string field that
 * onClick flips along with its icon and the visibility of its input row. Saving runs check() on
 * the enabled rows; if it passes, the values go into the launching intent's extras and the screen
 * finishes with RESULT_OK.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CouponReceiveSetActivity extends Activity implements
		View.OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private ImageView receiveset_img_help;
	private ImageView receiveset_img_limit;
	private ImageView receiveset_img_tel;
	private LinearLayout receiveset_linear_helppeople;
	private LinearLayout receiveset_linear_times;
	private EditText receiveset_et_times;
	private EditText receiveset_et_helppeople;
	private Button receiveset_btn_save;
	/**
	 * Switch states: "0" is off and "1" is on. initView replaces these defaults with intent
	 * extras, and onClick compares them with equals, so they must never be null.
	 */
	String isHelp = "0";
	String isLimit = "0";
	String isPhone = "0";
	String code;
	String msg;
	/**
	 * VIP stays null until getuser's request succeeds with a result object.
	 */
	String VIP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_receiveset);
		initView();
		Listener();
		getuser();
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.coupon_receiveset);
		receiveset_img_help = (ImageView) findViewById(R.id.receiveset_img_help);
		receiveset_img_limit = (ImageView) findViewById(R.id.receiveset_img_limit);
		receiveset_img_tel = (ImageView) findViewById(R.id.receiveset_img_tel);
		receiveset_et_times = (EditText) findViewById(R.id.receiveset_et_times);
		receiveset_et_helppeople = (EditText) findViewById(R.id.receiveset_et_helppeople);
		receiveset_linear_helppeople = (LinearLayout) findViewById(R.id.receiveset_linear_helppeople);
		receiveset_linear_times = (LinearLayout) findViewById(R.id.receiveset_linear_times);
		receiveset_btn_save = (Button) findViewById(R.id.receiveset_btn_save);

		Intent intent = this.getIntent();

		// Every extra read here is dereferenced below, so the caller has to supply all five.
		isHelp = intent.getStringExtra("FX_STATUS");
		isLimit = intent.getStringExtra("XL_STATUS");
		isPhone = intent.getStringExtra("CH_PHONE");
		String XL_NUM = intent.getStringExtra("XL_NUM");
		String CS_NUM = intent.getStringExtra("CS_NUM");

		// A value of "1" shows the on icon and leaves the row visible. Any other value shows the
		// off icon and hides the matching input row; the phone switch has no row.
		if (isHelp.equals("1")) {
			receiveset_img_help.setImageResource(R.drawable.switch_on);
		} else {
			receiveset_img_help.setImageResource(R.drawable.switch_off);
			receiveset_linear_helppeople.setVisibility(View.GONE);
		}
		if (isPhone.equals("1")) {
			receiveset_img_tel.setImageResource(R.drawable.switch_on);
		} else {
			receiveset_img_tel.setImageResource(R.drawable.switch_off);
		}
		if(isLimit.equals("1")){
			receiveset_img_limit.setImageResource(R.drawable.switch_on);
		}else{
			receiveset_img_limit.setImageResource(R.drawable.switch_off);
			receiveset_linear_times.setVisibility(View.GONE);
		}
		// A stored count of "0" is shown as an empty box rather than zero; for example, XL_NUM "3"
		// is shown as 3.
		if(XL_NUM.equals("0")){
			receiveset_et_times.setText("");
		}else{
			receiveset_et_times.setText(XL_NUM);
		}
		if(CS_NUM.equals("0")){
			receiveset_et_helppeople.setText("");
		}else{
			receiveset_et_helppeople.setText(CS_NUM);
		}

	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		receiveset_img_help.setOnClickListener(this);
		receiveset_img_limit.setOnClickListener(this);
		receiveset_img_tel.setOnClickListener(this);
		receiveset_btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.receiveset_img_help:
			// Help can only be turned on when VIP is exactly "0". Any other value, including null
			// before getuser's response arrives, shows a toast and leaves the switch off.
			if (isHelp.equals("0")) {
				// VIP is only known once the user request has returned
				if("0".equals(VIP)){
					receiveset_img_help.setImageResource(R.drawable.switch_on);
					receiveset_linear_helppeople.setVisibility(View.VISIBLE);
					isHelp = "1";
				}else{
					Toast.makeText(this, "该功能只对企业会员开放", Toast.LENGTH_SHORT).show();
				}
			} else {
				receiveset_img_help.setImageResource(R.drawable.switch_off);
				receiveset_linear_helppeople.setVisibility(View.GONE);
				// Clearing the field means a later save returns an empty string for this count.
				receiveset_et_helppeople.setText("");
				isHelp = "0";
			}
			break;
		case R.id.receiveset_img_limit:
			if (isLimit.equals("0")) {
				receiveset_img_limit.setImageResource(R.drawable.switch_on);
				receiveset_linear_times.setVisibility(View.VISIBLE);
				isLimit = "1";
			} else {
				receiveset_img_limit.setImageResource(R.drawable.switch_off);
				receiveset_linear_times.setVisibility(View.GONE);
				receiveset_et_times.setText("");
				isLimit = "0";
			}
			break;
		case R.id.receiveset_img_tel:
			if (isPhone.equals("0")) {
				receiveset_img_tel.setImageResource(R.drawable.switch_on);
				isPhone = "1";
			} else {
				receiveset_img_tel.setImageResource(R.drawable.switch_off);
				isPhone = "0";
			}
			break;
		case R.id.receiveset_btn_save:
			String times = receiveset_et_times.getText().toString().trim();
			String people = receiveset_et_helppeople.getText().toString().trim();
			
			if (check()) {
				// Results travel back in the launching intent itself: its original extras plus the
				// five new keys, so the caller gets both what it sent and the edited values.
				Intent intent = this.getIntent();
				Bundle bundle = intent.getExtras();
				bundle.putString("isHelp", isHelp);
				bundle.putString("isLimit", isLimit);
				bundle.putString("isPhone", isPhone);
				bundle.putString("times", times);
				bundle.putString("people", people);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the current user's record from Urls.MainURL to learn the VIP flag. The request is a
	 * JSON string sent as the "request" form field. Its head carries the method name, paraname and
	 * an MD5 of paraname + today's date as yyyyMMdd + a fixed suffix, so the key changes each day
	 * with the device date.
	 */
	private void getuser() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "main";
		String method = "getAppuserByUsernmae";
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
		String fkey = paraname + date + ",easyspeed,";
		final String jsonparaname = "{\n" + "   \"head\" : {\n"
				+ "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n"
				+ "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"USER_ID\" : \"" + USER_ID
				+ "\"\n" +

				"   }\n" + "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		// The call returns at once and VIP is set later in onSuccess, so clicks made before then
		// see VIP as null.
		http.send(HttpRequest.HttpMethod.POST, Urls.MainURL, params,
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
						// A body without "{" is reported as a network failure. Otherwise, missing
						// code or msg keys raise a JSONException, which is only printed.
						if (responseInfo.result.contains("{")) {
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								code = obj.getString("code");
								msg = obj.getString("msg");
								try {
									// VIP is stored before code is checked, so it is kept even
									// when code is not "01". A missing result object or VIP key
									// lands in the inner catch and shows a parse-error toast.
									JSONObject message = obj
											.getJSONObject("result");
									VIP = message.getString("VIP");
									if (!code.equals("01")) {
										ShowToast.showLong(CouponReceiveSetActivity.this, "获取失败");
									}
								} catch (Exception e) {
									ShowToast.showLong(CouponReceiveSetActivity.this, "数据解析异常");

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ShowToast.showLong(CouponReceiveSetActivity.this, "网络数据获取失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On HTTP failure VIP stays null, so help cannot be enabled.
						ShowToast.showLong(CouponReceiveSetActivity.this, "请求失败");
					}
				});
	}
	
	/**
	 * Validates only the count rows whose switches are on, showing a toast for the first problem
	 * found and returning false. An enabled row fails when its text is empty or exactly "0", and
	 * people is tested before times. Any other text passes; for example, "05" returns true. With
	 * both switches off it always returns true, and the phone switch is never checked.
	 */
	private boolean check(){
		String times = receiveset_et_times.getText().toString().trim();
		String people = receiveset_et_helppeople.getText().toString().trim();
		if(isHelp.equals("1")&&isLimit.equals("1")){
			if("".equals(people)){
				Toast.makeText(this, "请输入的助力人数", Toast.LENGTH_SHORT).show();
				return false;
			}else if("0".equals(people)){
				Toast.makeText(this, "请输入正确的人数", Toast.LENGTH_SHORT).show();
				return false;
			}else if("".equals(times)){
				Toast.makeText(this, "请输入的领取次数", Toast.LENGTH_SHORT).show();
				return false;
			}else if("0".equals(times)){
				Toast.makeText(this, "请输入正确的领取次数", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}else if(isHelp.equals("1")&&isLimit.equals("0")){
			if("".equals(people)){
				Toast.makeText(this, "请输入的助力人数", Toast.LENGTH_SHORT).show();
				return false;
			}else if("0".equals(people)){
				Toast.makeText(this, "请输入正确的人数", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else if(isHelp.equals("0")&&isLimit.equals("1")){
			if("".equals(times)){
				Toast.makeText(this, "请输入的领取次数", Toast.LENGTH_SHORT).show();
				return false;
			}else if("0".equals(times)){
				Toast.makeText(this, "请输入正确的领取次数", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}
		return true;
	}
}
