/*
 * Lets a user view and edit five merchant payment settings (app id, app secret, account name,
 * merchant id and merchant key) that are stored on a server. onCreate lays out the screen and
 * wires the clicks, then posts a goComPay request whose reply fills the five inputs. The save
 * button checks the network and the input with content() before UpdateComPay posts the edited
 * values as updateComPay. Both requests wrap their data in the same JSON envelope: a head holding
 * an MD5 of the call name plus today's date, and a para block holding the stored user id. Both
 * treat a code of "01" as success, and the vip extra picks which of two layouts is shown.
 */
package com.example.easyspeed.activity.businesspay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.MainActivity;
import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.myaccount.MyAccountActivity;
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
 *
 * 商务支付模块
 * **/

public class BusinessPaymentActivity extends Activity implements View.OnClickListener{

	private ImageView btn_callback;
	private TextView headtitle,tv_getinfo,tv_tag;
	
	private Button btn_save;
	private EditText et_appid,et_secret,et_wechat,et_payid,et_paysecret;
	
	private Button businesspay_btn_backmain, businesspay_btn_recharge;
	
	/**
	 * Fields filled from the last goComPay reply, where code "01" means the server returned the
	 * settings; the five upper-case ones hold the values that are copied into the inputs.
	 */
	String vip,code, msg, APP_ID, APP_SECRET, WXH, ZFID, ZFPWS;
	private LinearLayout businesspay_linear_business, businesspay_linear_normal;
	
	/**
	 * Code and message of the last updateComPay reply, written only in its success callback.
	 */
	String updatecode,updatemsg;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesspay_main);
		// initView must run first, because Listener and the GoCompay callback both use the views
		// it looks up.
		initView();
		Listener();
		// The reply arrives asynchronously, so the inputs stay empty until onSuccess fills them.
		GoCompay();//初始获取商务支付配置的数据请求
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		btn_callback = (ImageView)findViewById(R.id.btn_callback);
		headtitle = (TextView)findViewById(R.id.headtitle);
		tv_getinfo = (TextView)findViewById(R.id.businesspay_tv_getinfo);
		tv_tag = (TextView)findViewById(R.id.businesspay_tv_tag);
		
		btn_save = (Button)findViewById(R.id.businesspay_btn_save);//保存按钮
		//输入框
		et_appid = (EditText)findViewById(R.id.businesspay_et_appid);
		et_secret = (EditText)findViewById(R.id.businesspay_et_secret);
		et_wechat = (EditText)findViewById(R.id.businesspay_et_wechat);
		et_payid = (EditText)findViewById(R.id.businesspay_et_payid);
		et_paysecret = (EditText)findViewById(R.id.businesspay_et_paysecret);
		
		businesspay_btn_backmain = (Button)findViewById(R.id.businesspay_btn_backmain);
		businesspay_btn_recharge = (Button)findViewById(R.id.businesspay_btn_recharge);
		
		businesspay_linear_normal = (LinearLayout)findViewById(R.id.businesspay_linear_normal);
		businesspay_linear_business = (LinearLayout)findViewById(R.id.businesspay_linear_business);
		
		// Only the exact value "0" shows the business layout with the settings form; any other
		// value shows the normal layout with the back-to-main and recharge buttons.
		vip = getIntent().getStringExtra("vip");
		if (vip.equals("0")) {//0是自建商务 
			businesspay_linear_normal.setVisibility(View.GONE);
			businesspay_linear_business.setVisibility(View.VISIBLE);
			headtitle.setText(R.string.business_payment);
		}else {
			headtitle.setText(R.string.business_tv_normal);
			businesspay_linear_business.setVisibility(View.GONE);
			businesspay_linear_normal.setVisibility(View.VISIBLE);
		}
		
		if (!NetWorkUtil.isNetworkAvailable(this)) {
		}
	}

	/**
	 * 按钮监听事件初始化
	 */
	private void Listener() {
		btn_callback.setOnClickListener(this);
		tv_getinfo.setOnClickListener(this);
		tv_tag.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		businesspay_btn_backmain.setOnClickListener(this);
		businesspay_btn_recharge.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// One Intent serves every case that launches a screen, and each case sets its class.
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback://返回按钮
			finish();
			break;
		case R.id.businesspay_btn_save://保存
			// Saving needs both a network and all five fields filled; otherwise nothing is sent,
			// and content() has already shown the toast for the first empty field.
			if (NetWorkUtil.isNetworkAvailable(this)) {//检查网络
				if (content()) {//检查内容是否为空
					UpdateComPay();
				}
			}
			break;
		case R.id.businesspay_tv_getinfo://获取支付参数
			if (NetWorkUtil.isNetworkAvailable(this)) {//检查网络
				intent.setClass(this, WeChatDockActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.businesspay_tv_tag://微信标签
			if (NetWorkUtil.isNetworkAvailable(this)) {//检查网络
				intent.setClass(this, WeChatTagActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.businesspay_btn_backmain://回到主界面
			// This activity is not finished here or for recharge, so it stays on the back stack
			// under the new screen.
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.businesspay_btn_recharge://充值
			intent.setClass(this, MyAccountActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	

	//初始获取商务支付配置的数据请求
	private void GoCompay() {

		//获取当前日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Date as yyyyMMdd in the device's default time zone; it is part of the key, so the key
		// changes each day.
		String date = sdf.format(new Date());
		
		String paraname="goComPay";//接口
		String method="goComPay"; //功能
		
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);//取得保存的用户id
		
		// For this call the hashed string is "goComPay", then the eight digits of the date, then
		// ",easyspeed,"; only its MD5 goes into head.fkey.
		String fkey =paraname+date+",easyspeed,";
		// The envelope is built by string concatenation, so USER_ID is inserted as text exactly as
		// stored.
		String jsonparaname="{\n"+
				"   \"head\" : {\n"+
				"      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n"+
				"      \"method\" : \""+method+"\",\n"+
				"      \"paraname\" : \""+paraname+"\"\n"+
				"   },\n"+
				"   \"para\" : {\n"+
				"      \"USER_ID\" : \""+USER_ID+"\"\n"+
				"   }\n"+
				"}";
		
		RequestParams params = new RequestParams(); 
		// The whole JSON is sent as a single form field named "request" in a POST body.
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,Urls.GoCompayURL,params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body without any "{" is treated as non-JSON and only triggers the parse-error
				// toast.
				if (responseInfo.result.contains("{")) {
					try {
						JSONObject obj = new JSONObject(responseInfo.result);
						code = obj.getString("code");
						msg = obj.getString("msg");
						// All five result fields are read before code is checked, so a reply that
						// lacks "result" or any one of them throws JSONException, which is only
						// printed and shows no toast.
						JSONObject message = obj.getJSONObject("result");
						APP_ID = message.getString("APP_ID");
						APP_SECRET = message.getString("APP_SECRET");
						WXH = message.getString("WXH");
						ZFID = message.getString("ZFID");
						ZFPWS = message.getString("ZFPWS");
						// Only code "01" copies the values into the inputs; any other code leaves
						// them as they were.
						if (code.equals("01")) {
							et_appid.setText(APP_ID);
							et_secret.setText(APP_SECRET);
							et_wechat.setText(WXH);
							et_payid.setText(ZFID);
							et_paysecret.setText(ZFPWS);
						}else {
							ShowToast.showLong(BusinessPaymentActivity.this, "获取失败");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					ShowToast.showLong(BusinessPaymentActivity.this, "数据解析异常");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// A network or HTTP failure shows a toast and leaves the inputs untouched.
				ShowToast.showLong(BusinessPaymentActivity.this, "请求失败");
			}
		});
	}
	

	
	private void UpdateComPay() {

		//获取当前日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		
		String paraname="updateComPay";//接口
		String method="updateComPay"; //功能
		
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);//取得保存的用户id
		
		// Same key recipe as GoCompay, but with "updateComPay" as the prefix.
		String fkey =paraname+date+",easyspeed,";
		// These locals shadow the fields of the same names, so the fields keep the values last
		// loaded by GoCompay. Values are trimmed here, while content() checked the untrimmed text,
		// so a field holding only spaces passes the check and is sent empty.
		String APP_ID = et_appid.getText().toString().trim();
		String APP_SECRET = et_secret.getText().toString().trim();
		String WXH = et_wechat.getText().toString().trim();
		String ZFID = et_payid.getText().toString().trim();
		String ZFPWS = et_paysecret.getText().toString().trim();
		
		String jsonparaname=
				"{\n"+
				"   \"head\" : {\n"+
				"      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n"+
				"      \"method\" : \""+method+"\",\n"+
				"      \"paraname\" : \""+paraname+"\"\n"+
				"   },\n"+
				"   \"para\" : {\n"+
				"      \"USER_ID\" : \""+USER_ID+"\",\n"+
				"      \"APP_ID\" : \""+APP_ID+"\",\n"+
				"      \"APP_SECRET\" : \""+APP_SECRET+"\",\n"+
				"      \"WXH\" : \""+WXH+"\",\n"+
				"      \"ZFID\" : \""+ZFID+"\",\n"+
				"      \"ZFPWS\" : \""+ZFPWS+"\"\n"+
				"   }\n"+
				"}";		
		
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,Urls.UpdateComPayURL,params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("{")) {
					try {
						Log.e("main", responseInfo.result);
						JSONObject obj = new JSONObject(responseInfo.result);
						updatecode = obj.getString("code");
						updatemsg = obj.getString("msg");
						// On "01" the main screen opens on top and this activity is not finished;
						// any other code shows the failure toast.
						if (updatecode.equals("01")) {
							Intent intent = new Intent();
							intent.setClass(BusinessPaymentActivity.this, MainActivity.class);
							startActivity(intent);
						}else {
							ShowToast.showLong(BusinessPaymentActivity.this, "获取失败");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					ShowToast.showLong(BusinessPaymentActivity.this, "数据解析异常");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				ShowToast.showLong(BusinessPaymentActivity.this, "请求失败");
			}
		});
	}
	
	/**
	 * 检查输入框是否为空
	 * @return true为不为空 false:有内容为空
	 */
	private boolean content(){
		// Fields are checked in form order and only the first empty one is reported; the result is
		// true only when none is empty.
		boolean ischeck = false;
		String appid = et_appid.getText().toString();
		String secret = et_secret.getText().toString();
		String wechat = et_wechat.getText().toString();
		String payid = et_payid.getText().toString();
		String paysecret = et_paysecret.getText().toString();
		if ("".equals(appid)) {
			Toast.makeText(BusinessPaymentActivity.this, "请输入APPID", Toast.LENGTH_SHORT).show();
		}else if ("".equals(secret)) {
			Toast.makeText(BusinessPaymentActivity.this, "请输入APP_SECRET", Toast.LENGTH_SHORT).show();
		}else if ("".equals(wechat)) {
			Toast.makeText(BusinessPaymentActivity.this, "请输入微信号", Toast.LENGTH_SHORT).show();
		}else if ("".equals(payid)) {
			Toast.makeText(BusinessPaymentActivity.this, "请输入微信支付商户ID", Toast.LENGTH_SHORT).show();
		}else if ("".equals(paysecret)) {
			Toast.makeText(BusinessPaymentActivity.this, "请输入商户支付密钥", Toast.LENGTH_SHORT).show();
		}else {
			ischeck = true;
		}
		return ischeck;
	}

}
