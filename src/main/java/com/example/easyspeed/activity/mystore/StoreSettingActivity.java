/*
 * Loads a store's shipping settings from the server, shows them in a form and posts the edited
 * form back. onCreate binds the views, wires the clicks and starts the fetch in that order, and
 * the fetch callback fills the fields once the response arrives. The string flag isChanged is
 * shared by the fetch, the switch image and the save: the server's E_STATUS sets it, a tap flips
 * it, and the save sends it back as E_STATUS. Both requests carry an MD5 digest of the request
 * name and the current date, and a successful save closes the screen.
 */
package com.example.easyspeed.activity.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class StoreSettingActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;
	private ImageView img_rule;
	private RelativeLayout relative_rule;
	private LinearLayout linear_rule;
	private EditText et_paycomplettion;
	private EditText et_national_postage;
	private EditText et_free_postage;
	private EditText et_Extra_postage;
	private Button btn_save;

	/**
	 * Holds "0" when the shipping rule is off and "1" when it is on. The server's E_STATUS
	 * replaces it, so any other value makes the first tap on the switch take the turn-off branch.
	 */
	String isChanged = "0";
	
	/**
	 * Last values read from the fetch result; they reach the form only when the response code is
	 * "01".
	 */
	String TZLJ;
	String E_MONEY;
	String FULL_MONEY;
	String ADD_MONEY;
	String E_STATUS;

	
	/**
	 * Set from the fetch response before its result object is parsed.
	 */
	String code;
	String msg;
	String msgcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_setting_main);
		
		
		initView();
		Listener();
		
		// The request is asynchronous, so the form shows the layout's own values until the
		// callback fills it.
		getExpressCost();
		
	}
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.store_settings);

		img_rule = (ImageView) findViewById(R.id.set_img_ship_rule);
		relative_rule = (RelativeLayout) findViewById(R.id.set_relative_ship_rule);
		linear_rule = (LinearLayout) findViewById(R.id.set_linear_ship_rule);
		
		et_paycomplettion = (EditText) findViewById(R.id.storeset_et_paycomplettion);
		et_national_postage = (EditText) findViewById(R.id.storeset_et_national_postage);
		et_free_postage = (EditText) findViewById(R.id.storeset_et_free_postage);
		et_Extra_postage = (EditText) findViewById(R.id.storeset_et_Extra_postage);
		
		btn_save = (Button) findViewById(R.id.storeset_btn_save);
		
	}
	private void Listener() {
		btn_callback.setOnClickListener(this);

		img_rule.setOnClickListener(this);
		relative_rule.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:

			finish();
			break;
		case R.id.set_relative_ship_rule:
			startActivity(new Intent(this, SetPostageActivity.class));
			break;
		// Flips the switch. Turning it off also writes "0" into all three postage fields, so a
		// later save sends zeros together with E_STATUS "0".
		case R.id.set_img_ship_rule:
			if (isChanged.equals("0")) {
				img_rule.setImageResource(R.drawable.switch_on);
				linear_rule.setVisibility(View.VISIBLE);
				isChanged = "1";
			} else {
				img_rule.setImageResource(R.drawable.switch_off);
				linear_rule.setVisibility(View.GONE);

				et_national_postage.setText("0");
				et_free_postage.setText("0");
				et_Extra_postage.setText("0");

				isChanged = "0";
			}
			break;
		// Only the national postage is required, and only while the switch is on; the other fields
		// may be sent empty.
		case R.id.storeset_btn_save:
			
			String national = et_national_postage.getText().toString();
			
			if (isChanged.equals("1")) {
				if ("".equals(national)) {
					Toast.makeText(this, "请输入统一邮费!", Toast.LENGTH_SHORT).show();
				} else {
					setExpressCost();		
				}

			} else {
				setExpressCost();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts a request built from the stored user id and, on a code "01" reply, copies the returned
	 * settings into the form and the switch.
	 */
	private void getExpressCost() {
		// The date is formatted as yyyyMMdd in the device's default time zone, so the digest in
		// fkey changes from one day to the next.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());

		String paraname = "storeset", method = "getExpressCost";
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
		// The text fed to the digest is "storeset", then the eight date digits, then
		// ",easyspeed,"; only its MD5 hex string is sent.
		String fkey = paraname + date + ",easyspeed,";

		String jsonparaname = "{\n" + "   \"head\" : {\n"
				+ "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n"
				+ "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"USER_ID\" : \"" + USER_ID
				+ "\"\n" + "   }\n" + "}";

		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.GetExpressCostURL, params,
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
						// The body is parsed only if it contains "{". Any other reply gets the
						// network-failure toast.
						if (responseInfo.result.contains("{")) {

							try {
								Log.e("mystore", responseInfo.result);

								JSONObject obj = new JSONObject(
										responseInfo.result);
								// A missing code or msg throws JSONException, which the outer
								// catch only prints; no toast is shown then.
								code = obj.getString("code");

								msg = obj.getString("msg");

								// A missing result object or field lands in this catch and shows
								// the parse-error toast. The fields are read before code is
								// checked, so a failure reply without a result shows this toast
								// instead of the failure one.
								try {
									JSONObject message = obj
											.getJSONObject("result");
									
									TZLJ = message.getString("TZLJ");
									E_MONEY = message.getString("E_MONEY");
									FULL_MONEY = message.getString("FULL_MONEY");
									ADD_MONEY = message.getString("ADD_MONEY");
									
									E_STATUS = message.getString("E_STATUS");
									// The server flag replaces the local toggle state even when
									// code is not "01".
									isChanged = E_STATUS;

									if (code
											.equals("01")) {
										
										et_paycomplettion.setText(TZLJ);
										
										// "1" turns the switch image on and fills the three
										// postage fields. "0" turns it off and hides the rule
										// panel. Any other value leaves the switch and the panel
										// as they were.
										if (isChanged.equals("1")) {
											img_rule.setImageResource(R.drawable.switch_on);
											et_national_postage.setText(E_MONEY);
											et_free_postage.setText(FULL_MONEY);
											et_Extra_postage.setText(ADD_MONEY);
										} else if(isChanged.equals("0")){
											img_rule.setImageResource(R.drawable.switch_off);
											linear_rule.setVisibility(View.GONE);
										}
										
									
									}else {
										ShowToast.showLong(StoreSettingActivity.this, "获取失败");
									}

								} catch (Exception e) {
									ShowToast.showLong(StoreSettingActivity.this, "数据解析异常···");

								}

							} catch (JSONException e) {

								e.printStackTrace();
							}

						} else {
							ShowToast.showLong(StoreSettingActivity.this, "网络数据获取失败···");
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(StoreSettingActivity.this, "请求失败");
					}
				});

	}
	/**
	 * Posts the four field texts as entered, along with isChanged as E_STATUS, under the
	 * "setexpress" name, which also changes the signed fkey text.
	 */
	private void setExpressCost() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());

		String paraname = "setexpress", method = "setExpressCost";
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
		String fkey = paraname + date + ",easyspeed,";
		
		String Link = et_paycomplettion.getText().toString();
		String nation = et_national_postage.getText().toString();
		String free = et_free_postage.getText().toString();
		String Extra = et_Extra_postage.getText().toString();
		

		String jsonparaname = "{\n" + "   \"head\" : {\n"
				+ "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n"
				+ "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n"
				+ "      \"USER_ID\" : \"" + USER_ID + "\",\n"
				+ "      \"TZLJ\" : \"" + Link + "\",\n"
				+ "      \"E_MONEY\" : \"" + nation + "\",\n"
				+ "      \"FULL_MONEY\" : \"" + free + "\",\n"
				+ "      \"ADD_MONEY\" : \"" + Extra + "\",\n"
				+ "      \"E_STATUS\" : \"" + isChanged + "\"\n" + "   }\n" + "}";

		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.SetExpressCostCostURL,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					// Any HTTP success counts as saved: the body is only logged, then the toast is
					// shown and the activity finishes.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("savestore", responseInfo.result);
						ShowToast.showLong(StoreSettingActivity.this, "保存店铺设置成功");
						finish();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(StoreSettingActivity.this, "保存店铺设置失败");
					}
				});

	}
	private boolean check() {
		boolean result = false;
		
		String national = et_national_postage.getText().toString();

		if (isChanged.equals("1")) {
			if ("".equals(national)) {
				Toast.makeText(this, "请输入统一邮费!", Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}
}
