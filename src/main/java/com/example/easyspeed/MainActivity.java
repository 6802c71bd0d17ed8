/*
 * Home dashboard of the app. onCreate inflates the layout, copies the stored user id into
 * Common.userid, binds the views, makes this activity the click listener for the tiles, then
 * starts two POST requests. GetAvatar asks for the logo address and getuser asks for the account
 * name, today's figures and the VIP flag. Both requests send the same JSON envelope signed with an
 * MD5 over paraname and the date, and their callbacks write into the views and the string fields.
 * onClick resets the tile icons, highlights the clicked tile and starts its screen, and the back
 * key needs a second press within two seconds to exit.
 */
package com.example.easyspeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.SharedPreferencesUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.CaseActivity;
import com.example.easyspeed.activity.StoreInfoActivity;
import com.example.easyspeed.activity.businesspay.BusinessPaymentActivity;
import com.example.easyspeed.activity.cashier.CashierActivity;
import com.example.easyspeed.activity.cashier.ModifyPreferenceActivity;
import com.example.easyspeed.activity.coupon.CouponActivity;
import com.example.easyspeed.activity.goods.GoodsCommentActivity;
import com.example.easyspeed.activity.goods.GoodsListActivity;
import com.example.easyspeed.activity.incomeanalysis.IncomeAnalysisActivity;
import com.example.easyspeed.activity.myaccount.MyAccountActivity;
import com.example.easyspeed.activity.myorder.MyOrderActivity;
import com.example.easyspeed.activity.mystore.MyStoreActivity;
import com.example.easyspeed.activity.orderverification.OrderVerificationActivity;
import com.example.easyspeed.activity.scene.SceneActivity;
import com.example.easyspeed.activity.systemsetting.SystemSettingActivity;
import com.example.easyspeed.activity.wechatwifi.WechatConnectWifiActivity;
import com.example.easyspeed.activity.wechatwifi.sms.SMSRechargeActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * The logo is filled by GetAvatar's response and opens system settings when clicked; the
	 * message icon opens the comment screen.
	 */
	private ImageView main_img_logo,main_img_message;
	/**
	 * Tiles route clicks to onClick; main_linear_contentday and main_linear_introduce are only
	 * toggled by the VIP branch in getuser.
	 */
	private LinearLayout home_linear_store_information, home_linear_my_information,
	 home_linear_add_merchandise, home_linear_my_order, home_linear_income_analysis,
	 home_linear_my_account, home_linear_system_settings,home_linear_business_payment,
	 home_linear_cashier,home_linear_order_writeoff,home_linear_weChat_connect,
	 home_linear_preferential_sharing,home_linear_coupon,main_linear_introduce,main_linear_contentday;
	/**
	 * Icons inside the tiles: Tab resets thirteen of them to their normal drawable, and onClick
	 * swaps the clicked one to its _press drawable.
	 */
	private ImageView home_img_store_information, home_img_my_information,
	 home_img_add_merchandise, home_img_my_order, home_img_income_analysis,
	 home_img_my_account, home_img_system_settings,home_img_business_payment,
	 home_img_cashier,home_img_order_writeoff,home_img_weChat_connect,
	 home_img_preferential_sharing,home_img_coupon,home_img_businese_case,home_img_scene;
	/**
	 * Header texts written by getuser: account name, plan label, a member link shown only when VIP
	 * is not "0", and MINDAY.
	 */
	private TextView main_tv_phone,main_tv_payname,main_tv_businessmember,main_tv_day;
	private SharedPreferencesUtil util;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	long currentTime = 0;
	/**
	 * Last values parsed by getuser; they stay null until a response arrives, and VIP is later
	 * forwarded to BusinessPaymentActivity.
	 */
	String ORDER,COUNT,MONEY,code,msg,TYPE,PAYNAME,USERNAME,MINDAY,VIP;
	/**
	 * Values parsed from the avatar response; logoresult decides between the bundled logo and a
	 * loaded image.
	 */
	String logocode,logomsg,logoresult;
	/**
	 * Today's ORDER, MONEY and COUNT, written only when getuser receives code "01".
	 */
	private TextView today_tv_order,today_tv_income,today_tv_see;
	/**
	 * These two tiles open CaseActivity and SMSRechargeActivity without swapping any icon.
	 */
	private LinearLayout home_linear_case,home_linear_smsrecharge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must bind the views before Listener registers them and before either request's
		// callback writes to them; the two requests run asynchronously, so their responses may
		// arrive in either order.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initdata();
		initView();	
		Listener();	
		GetAvatar();
		getuser();
	}
	private void initdata() {
		// Copies the stored user id into the static Common.userid, where any code reading that
		// field will see it.
		Common.userid=SPSharedUtil.getString(this,Common.useridkey);
	}	
	/**
	 * Requests the account name, ORDER, COUNT, MONEY, MINDAY and VIP, then fills the header and
	 * today's panel from them.
	 */
	private void getuser() {
		// The date uses the device's default time zone, so the fkey hash changes at local
		// midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
		String date = sdf.format(new Date());
		String paraname = "main";
		String method = "getAppuserByUsernmae";
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);	
		// fkey is paraname, then the yyyyMMdd date, then a fixed suffix; only its MD5 is sent, in
		// head.fkey.
		String fkey = paraname + date + ",easyspeed,";
		// The body is built by hand as JSON text and sent as the single form field named request.
		String jsonparaname = "{\n" + 
				"   \"head\" : {\n" + 
				"      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" + 
				"      \"method\" : \"" + method + "\",\n" + 
				"      \"paraname\" : \"" + paraname + "\"\n" + 
				"   },\n" + 
				"   \"para\" : {\n" + 
				"      \"USER_ID\" : \"" + USER_ID + "\"\n" + 
				"   }\n" + 
				"}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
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
						// A body without any brace is treated as a network failure and is never
						// parsed.
						if (responseInfo.result.contains("{")) {
							try {
								JSONObject obj = new JSONObject(responseInfo.result);									 
								code=obj.getString("code");
								msg=obj.getString("msg");	
								// This inner try runs before the code check, so a missing result,
								// or one lacking any of the six keys, shows the parse-error toast
								// rather than the failure toast below.
								try{
									JSONObject message = obj.getJSONObject("result");
									USERNAME=message.getString("USERNAME"); 
									ORDER=message.getString("ORDER");	
									COUNT=message.getString("COUNT");	
									MONEY=message.getString("MONEY");	
									MINDAY=message.getString("MINDAY");
									VIP=message.getString("VIP");									
									// Only code "01" updates the screen, although the fields above
									// are already set from result whatever the code is.
									if(code.equals("01")){										
										main_tv_phone.setText(USERNAME);
										today_tv_order.setText(ORDER);
										today_tv_income.setText(MONEY);
										today_tv_see.setText(COUNT);
										// VIP "0" shows the first plan label and the contentday
										// panel and hides the member link and the introduce panel;
										// any other value, for example "1", does the opposite.
										if(VIP.equals("0")){
											main_tv_payname.setText("企业版");
											main_tv_businessmember.setVisibility(View.GONE);
											main_linear_contentday.setVisibility(View.VISIBLE);
											main_linear_introduce.setVisibility(View.GONE);
										}else{
											main_tv_payname.setText("基础版");
											main_linear_contentday.setVisibility(View.GONE);
											main_tv_businessmember.setVisibility(View.VISIBLE);
											main_linear_introduce.setVisibility(View.VISIBLE);
										}
										main_tv_day.setText(MINDAY);
									}else{
										ShowToast.showLong(MainActivity.this,"获取失败");
									}
								}catch (Exception e){
									showToast("数据解析异常···");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("数据解析异常···");
							}
						} else {
							showToast("网络数据获取失败···");
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(MainActivity.this, "请求失败");					
					}
				});
	}
	/**
	 * Fetches the logo address using the same signed envelope as getuser, but with paraname main1
	 * and method getAvatar, posted to Urls.MainLogoURL.
	 */
	private void GetAvatar() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
		String date = sdf.format(new Date());
		String paraname = "main1";
		String method = "getAvatar";
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);	
		String fkey = paraname + date + ",easyspeed,";
		String jsonparaname = "{\n" + 
				"   \"head\" : {\n" + 
				"      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" + 
				"      \"method\" : \"" + method + "\",\n" + 
				"      \"paraname\" : \"" + paraname + "\"\n" + 
				"   },\n" + 
				"   \"para\" : {\n" + 
				"      \"USER_ID\" : \"" + USER_ID + "\"\n" + 
				"   }\n" + 
				"}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.MainLogoURL, params,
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
						if (responseInfo.result.contains("{")) {
							try {
								JSONObject obj = new JSONObject(responseInfo.result);									 
								logocode=obj.getString("code");
								logomsg=obj.getString("msg");											
								// result is read as a plain string here, whereas getuser reads it
								// as an object.
								logoresult=obj.getString("result");	
								if(logocode.equals("01")){		
									// An empty result falls back to the bundled main_logo
									// drawable; anything else is handed to ImageLoader, which
									// loads that address into main_img_logo.
									if(logoresult.equals("")){
										main_img_logo.setImageResource(R.drawable.main_logo);
									}else{
										ImageLoader.getInstance().displayImage(logoresult,
												main_img_logo);
									}									
								}else{
									ShowToast.showLong(MainActivity.this,"获取失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("数据解析异常···");
							}
						} else {
							showToast("网络数据获取失败···");
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(MainActivity.this, "请求失败");					
					}
				});
	}
	/**
	 * Binds the fields to views in activity_main; an id that is not in the layout leaves its field
	 * null, and Listener or a callback would then throw.
	 */
	private void initView() {
		main_img_logo=(ImageView) findViewById(R.id.main_img_logo);
		home_linear_store_information = (LinearLayout) findViewById(R.id.home_linear_store_information);
		home_linear_my_information = (LinearLayout) findViewById(R.id.home_linear_my_information);
		home_linear_add_merchandise = (LinearLayout) findViewById(R.id.home_linear_add_merchandise);
		home_linear_my_order = (LinearLayout) findViewById(R.id.home_linear_my_order);
		home_linear_income_analysis = (LinearLayout) findViewById(R.id.home_linear_income_analysis);
		home_linear_my_account = (LinearLayout) findViewById(R.id.home_linear_my_account);
		home_linear_system_settings = (LinearLayout) findViewById(R.id.home_linear_system_settings);
		home_linear_business_payment= (LinearLayout) findViewById(R.id.home_linear_business_payment);
		home_linear_cashier= (LinearLayout) findViewById(R.id.home_linear_cashier);
		home_linear_order_writeoff=(LinearLayout) findViewById(R.id.home_linear_order_writeoff);
		home_linear_weChat_connect=(LinearLayout) findViewById(R.id.home_linear_weChat_connect);
		home_linear_preferential_sharing=(LinearLayout) findViewById(R.id.home_linear_preferential_sharing);
		home_linear_coupon=(LinearLayout) findViewById(R.id.home_linear_coupon);
		home_linear_case=(LinearLayout) findViewById(R.id.home_linear_case);
		home_linear_smsrecharge=(LinearLayout) findViewById(R.id.home_linear_smsrecharge);
		home_img_store_information = (ImageView) findViewById(R.id.home_img_store_information);
		home_img_my_information = (ImageView) findViewById(R.id.home_img_my_information);
		home_img_add_merchandise = (ImageView) findViewById(R.id.home_img_add_merchandise);
		home_img_my_order = (ImageView) findViewById(R.id.home_img_my_order);
		home_img_income_analysis = (ImageView) findViewById(R.id.home_img_income_analysis);
		home_img_my_account = (ImageView) findViewById(R.id.home_img_my_account);
		home_img_system_settings = (ImageView) findViewById(R.id.home_img_system_settings);
		home_img_business_payment=(ImageView) findViewById(R.id.home_img_business_payment);
		home_img_cashier=(ImageView) findViewById(R.id.home_img_cashier);
		home_img_order_writeoff=(ImageView) findViewById(R.id.home_img_order_writeoff);
		home_img_weChat_connect=(ImageView) findViewById(R.id.home_img_weChat_connect);
		home_img_preferential_sharing=(ImageView) findViewById(R.id.home_img_preferential_sharing);
		home_img_coupon=(ImageView) findViewById(R.id.home_img_coupon);
		home_img_scene=(ImageView) findViewById(R.id.home_img_scene);
		main_tv_phone=(TextView) findViewById(R.id.main_tv_phone);
		main_tv_payname=(TextView) findViewById(R.id.main_tv_payname);
		main_tv_businessmember=(TextView) findViewById(R.id.main_tv_businessmember);
		main_linear_contentday=(LinearLayout) findViewById(R.id.main_linear_contentday);
		main_linear_introduce=(LinearLayout) findViewById(R.id.main_linear_introduce);
		main_img_message=(ImageView) findViewById(R.id.main_img_message);
		today_tv_order=(TextView) findViewById(R.id.today_tv_order);
		today_tv_income=(TextView) findViewById(R.id.today_tv_income);
		today_tv_see=(TextView) findViewById(R.id.today_tv_see);
		main_tv_day=(TextView) findViewById(R.id.main_tv_day);
	}

	/**
	 * Routes clicks on nineteen views to onClick, so it must run after initView.
	 */
	private void Listener() {
		home_linear_store_information.setOnClickListener(this);
		home_linear_my_information.setOnClickListener(this);
		home_linear_add_merchandise.setOnClickListener(this);
		home_linear_my_order.setOnClickListener(this);
		home_linear_income_analysis.setOnClickListener(this);
		home_linear_my_account.setOnClickListener(this);
		home_linear_system_settings.setOnClickListener(this);
		home_linear_business_payment.setOnClickListener(this);
		home_linear_cashier.setOnClickListener(this);
		home_linear_order_writeoff.setOnClickListener(this);
		home_linear_weChat_connect.setOnClickListener(this);
		home_linear_preferential_sharing.setOnClickListener(this);
		home_linear_coupon.setOnClickListener(this);
		main_img_logo.setOnClickListener(this);
		main_tv_businessmember.setOnClickListener(this);
		main_img_message.setOnClickListener(this);
		home_linear_case.setOnClickListener(this);
		home_linear_smsrecharge.setOnClickListener(this);
		home_img_scene.setOnClickListener(this);
	}
	/**
	 * Puts the thirteen tile icons back to their normal drawables; onClick calls it first so that
	 * only the clicked tile ends up showing its pressed icon.
	 */
	public void Tab() {
		home_img_store_information.setImageResource(R.drawable.home_icon_01);
		home_img_my_information.setImageResource(R.drawable.home_icon_02);
		home_img_add_merchandise.setImageResource(R.drawable.home_icon_03);
		home_img_my_order.setImageResource(R.drawable.home_icon_04);
		home_img_income_analysis.setImageResource(R.drawable.home_icon_05);
		home_img_my_account.setImageResource(R.drawable.home_icon_06);
		home_img_system_settings.setImageResource(R.drawable.home_icon_07);
		home_img_business_payment.setImageResource(R.drawable.home_icon_09);
		home_img_cashier.setImageResource(R.drawable.home_icon_10);
		home_img_order_writeoff.setImageResource(R.drawable.home_icon_11);
		home_img_weChat_connect.setImageResource(R.drawable.home_icon_12);
		home_img_preferential_sharing.setImageResource(R.drawable.home_icon_14);
		home_img_coupon.setImageResource(R.drawable.home_icon_15);
	}
	@Override
	public void onClick(View v) {
		Tab();
		Intent intent = new Intent();
		// Logo, message, member link, case, SMS recharge and scene change no icon, so after Tab
		// every tile icon stays at its normal drawable.
		int what = v.getId();
		switch (what) {
		case R.id.main_img_logo:
			intent.setClass(this,SystemSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.main_img_message:
			// Opens the comment screen with fixed values for the GOOD_ID and status extras.
			intent.setClass(this,GoodsCommentActivity.class);
			String status="0";
			String GOOD_ID = "";
			intent.putExtra("GOOD_ID", GOOD_ID);
			intent.putExtra("status", status);
			startActivity(intent);
			break;
		case R.id.main_tv_businessmember:
			// Opens the same target as the my-account tile, but without changing any icon.
			intent.setClass(this,MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_store_information:
			home_img_store_information.setImageResource(R.drawable.home_icon_01_press);
			intent.setClass(this,StoreInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_my_information:
			home_img_my_information.setImageResource(R.drawable.home_icon_02_press);
			intent.setClass(this,MyStoreActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_add_merchandise:
			home_img_add_merchandise.setImageResource(R.drawable.home_icon_03_press);
			intent.setClass(this,GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_my_order:
			home_img_my_order.setImageResource(R.drawable.home_icon_04_press);
			intent.setClass(this,MyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_income_analysis:
			home_img_income_analysis.setImageResource(R.drawable.home_icon_05_press);
			intent.setClass(this,IncomeAnalysisActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_my_account:
			home_img_my_account.setImageResource(R.drawable.home_icon_06_press);
			intent.setClass(this,MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_system_settings:
			home_img_system_settings.setImageResource(R.drawable.home_icon_07_press);
			intent.setClass(this,SystemSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_business_payment:
			home_img_business_payment.setImageResource(R.drawable.home_icon_09_press);
			main_tv_payname.getText().toString().trim();
			intent.setClass(this, BusinessPaymentActivity.class);
			// VIP comes from the last getuser response; if the tile is clicked before that
			// response arrives, the extra is null.
			intent.putExtra("vip",VIP);
			startActivity(intent);
			break;
		case R.id.home_linear_cashier:
			home_img_cashier.setImageResource(R.drawable.home_icon_10_press);
			intent.setClass(this,CashierActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_order_writeoff:
			home_img_order_writeoff.setImageResource(R.drawable.home_icon_11_press);
			intent.setClass(this,OrderVerificationActivity.class);//订单核销
			startActivity(intent);
			break;
		case R.id.home_linear_weChat_connect:
			home_img_weChat_connect.setImageResource(R.drawable.home_icon_12_press);
			intent.setClass(this,WechatConnectWifiActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_preferential_sharing:
			home_img_preferential_sharing.setImageResource(R.drawable.home_icon_14_press);
			intent.setClass(this,ModifyPreferenceActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_coupon:
			home_img_coupon.setImageResource(R.drawable.home_icon_15_press);
			intent.setClass(this,CouponActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_case:
			intent.setClass(this,CaseActivity.class);
			startActivity(intent);
			break;
		case R.id.home_linear_smsrecharge:
			intent.setClass(this,SMSRechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.home_img_scene:
			intent.setClass(this,SceneActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Exiting needs two back presses within 2000 ms. For example, a press at time t shows the
		// toast and stores t; a press at t+1500 finishes and ends the process, while a press at
		// t+2500 only shows the toast again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - currentTime > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				currentTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the whole process after this screen finishes.
				System.exit(0);
			}
			// Returning true consumes the back key, so a first press does not close the screen.
			return true;

		} else {
			// Every other key, and back-key events that are not ACTION_DOWN, get the default
			// handling.
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
