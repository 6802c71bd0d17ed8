/*
 * Shows a cashier's discount settings and lets the user switch them on or off through three POST
 * requests to the server. onCreate binds the views and makes this class the click listener for
 * four views. It then sends GetDiscount and GetStatus, which run independently and may answer in
 * either order. GetDiscount's reply picks which price panel is visible and stores CASH_ID.
 * GetStatus's reply picks whether the open or the stop button shows. Pressing open or stop sets
 * isSTATUS and calls STATUS(), which sends the stored CASH_ID with that value, so it depends on
 * GetDiscount having answered first.
 */
package com.example.easyspeed.activity.cashier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SetDiscountActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;//返回
	private TextView headtitle;//标题
	private TextView setdiscount_tv_spent;//原价
	private TextView setdiscount_tv_spentduce;//原价减免
	private TextView setdiscount_tv_duce;//折扣
	private Button discount_btn_stop;//停用
	private Button discount_btn_open;//开启启用
	private Button discount_btn_modify;//修改
	private TextView setdiscount_tv_nopre;//无优惠
	private LinearLayout discount_linear_spent;//原价布局
	private LinearLayout discount_linear_duce;//折扣布局
	/**
	 * Code and message from the last getDiscount reply; the UI is only updated when code is "01".
	 */
	String code;//get折扣code
	String msg;
	/**
	 * These fields are filled from the getDiscount "result" object; CASH_ID is read back later by
	 * STATUS() when building its request.
	 */
	String LARGER_NORMAL_MONEY;//返回数据
	String NORMAL_DISCOUNT;
	String NORMAL_MONEY;
	String NORMAL_STATUS;
	String SHARE_DISCOUNT;
	String SHARE_STATUS;
	String CASH_ID;
	/**
	 * STATUScode and STATUSmsg hold the changeDiscountStatus reply; getstatuscode and getstatusmsg
	 * hold the gocashinfo reply.
	 */
	String STATUScode;
	String STATUSmsg;
	String getstatuscode;
	String getstatusmsg;
	/**
	 * Value sent as "STATUS" by STATUS(); onClick overwrites it before every call, so the initial
	 * "0" only matters if STATUS() were called some other way.
	 */
	String isSTATUS = "0";
	/**
	 * Status string from the gocashinfo reply; "1" shows the stop button, and any other value
	 * shows the open button.
	 */
	String STATUS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifystop);
		// initView must run before Listener and before the requests, because both register on and
		// update the views it looks up.
		initView();//初始化View
		Listener();//点击监听事件
		// Both requests are sent at once; neither waits for the other.
		GetDiscount();//折扣
		GetStatus();//折扣启用状态
	}
	/**
	 * 初始化组建ID
	 */
	private void initView() {
		btn_callback=(ImageView)findViewById(R.id.btn_callback);
		headtitle=(TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.set_preference);
		setdiscount_tv_spent=(TextView)findViewById(R.id.setdiscount_tv_spent);
		setdiscount_tv_spentduce=(TextView)findViewById(R.id.setdiscount_tv_spentduce);
		discount_btn_stop=(Button)findViewById(R.id.discount_btn_stop);
		discount_btn_open=(Button)findViewById(R.id.discount_btn_open);
		discount_btn_modify=(Button)findViewById(R.id.discount_btn_modify);
		setdiscount_tv_duce=(TextView)findViewById(R.id.setdiscount_tv_duce);
		setdiscount_tv_nopre = (TextView)findViewById(R.id.setdiscount_tv_nopre);
		discount_linear_spent=(LinearLayout)findViewById(R.id.discount_linear_spent);
		discount_linear_duce=(LinearLayout)findViewById(R.id.discount_linear_duce);
	}
	private void Listener() {
		btn_callback.setOnClickListener(this);
		discount_btn_open.setOnClickListener(this);
		discount_btn_stop.setOnClickListener(this);
		discount_btn_modify.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int what =v.getId();
		// A fresh Intent is built on every click, even for the back button, which never uses it.
		Intent intent = new Intent();
		switch (what) {
		case R.id.btn_callback://返回
			finish();//结束
			break;
		case R.id.discount_btn_stop://停用
			 // isSTATUS must be set before STATUS() because the request body is built
			 // synchronously from it inside that call.
			 isSTATUS = "0";
			 STATUS();
			 // CashierActivity is started right away, without waiting for the server's answer; the
			 // button swap below is likewise done before any reply arrives.
			 intent.setClass(SetDiscountActivity.this, CashierActivity.class);
			 startActivity(intent);
			 discount_btn_open.setVisibility(View.VISIBLE);
			 discount_btn_stop.setVisibility(View.GONE);
			break;
		case R.id.discount_btn_open://开启
			 // Same sequence as stop, with "1" as the status to send and the opposite button swap.
			 isSTATUS = "1";
			 STATUS();
			 intent.setClass(SetDiscountActivity.this, CashierActivity.class);
			 startActivity(intent);
			 discount_btn_open.setVisibility(View.GONE);
			 discount_btn_stop.setVisibility(View.VISIBLE);
			break;
		case R.id.discount_btn_modify://修改
			// Opens the edit screen; this screen's panels still show the values fetched in
			// onCreate.
			intent.setClass(SetDiscountActivity.this, ModifyPreferenceActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 折扣设置启用状态
	 */
	private void GetStatus() {
		// The date is formatted from the device clock, so the signature changes each local
		// calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	    String date = sdf.format(new Date());
	    String paraname = "gocashinfo";
	    String method = "goCash";
	    // The signature input is the parameter name, the eight-digit date and a fixed suffix, for
	    // example "gocashinfo" + date + ",easyspeed,", and its MD5 is sent as head.fkey.
	    String fkey = paraname + date +",easyspeed,";
	    String USER_ID = SPSharedUtil.getString(SetDiscountActivity.this, Common.useridkey);
	    // The JSON is built by string concatenation, so USER_ID is inserted unescaped; a null
	    // value becomes the text null inside quotes.
	    String jsonparaname = "{\n" +
	    					  "   \"head\" : {\n" +
	    					  "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey) +"\",\n" +
	    					  "      \"method\" : \""+ method +"\",\n" +
	    					  "      \"paraname\" : \""+ paraname +"\"\n" +
	    					  "   },\n" +
	    					  "   \"para\" : {\n" +
	    					  "      \"USER_ID\" : \""+ USER_ID +"\"\n" +
	    					  "   }\n" +
	    					  "}";
	    RequestParams params = new RequestParams();
	    params.addBodyParameter("request", jsonparaname);
	    HttpUtils http = new HttpUtils();
	    http.send(HttpRequest.HttpMethod.POST,Urls.GoCashURL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				/**
				 * 获取返回数据
				 */
				String accountresult = responseInfo.result;
				try {
					/**
					 * 解析返回数据
					 */
					JSONObject obj = new JSONObject(accountresult);
					// getString throws if "code" or "msg" is missing, which lands in the outer
					// catch with the network-failure toast.
					getstatuscode = obj.getString("code");//得到JSON数据的某个字段的value
					getstatusmsg = obj.getString("msg");
					try {
						/**
						 * 解析数据列表
						 */
						JSONObject message = obj.getJSONObject("result");
						STATUS = message.getString("STATUS");
						if(getstatuscode.equals("01")){
							// The server message is toasted on both the "01" branch and the other
							// branch.
							ShowToast.showLong(SetDiscountActivity.this, getstatusmsg);
							/**
							 * 启用状态
							 */
							if(STATUS.equals("1")){
								discount_btn_open.setVisibility(View.GONE);
								discount_btn_stop.setVisibility(View.VISIBLE);
							}else{
								discount_btn_open.setVisibility(View.VISIBLE);
								discount_btn_stop.setVisibility(View.GONE);
							}
						}else {
							ShowToast.showLong(SetDiscountActivity.this, getstatusmsg);
						}
					} catch (Exception e) {
						ShowToast.showLong(SetDiscountActivity.this, "数据解析异常···");
					}
				} catch (Exception e) {
					ShowToast.showLong(SetDiscountActivity.this, "网络数据获取失败···");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				ShowToast.showLong(SetDiscountActivity.this, "获取失败");
			}
		});
	}
	/**
	 * 折扣设置
	 */
	private void GetDiscount() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	    String date = sdf.format(new Date());
	    String paraname = "getDiscount";
	    String method = "getDiscount";
	    String fkey = paraname + date +",easyspeed,";
	    String USER_ID = SPSharedUtil.getString(SetDiscountActivity.this, Common.useridkey);
	    String jsonparaname = "{\n" +
	    					  "   \"head\" : {\n" +
	    					  "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey) +"\",\n" +
	    					  "      \"method\" : \""+ method +"\",\n" +
	    					  "      \"paraname\" : \""+ paraname +"\"\n" +
	    					  "   },\n" +
	    					  "   \"para\" : {\n" +
	    					  "      \"USER_ID\" : \""+ USER_ID +"\"\n" +
	    					  "   }\n" +
	    					  "}";
	    RequestParams params = new RequestParams();
	    params.addBodyParameter("request", jsonparaname);
	    HttpUtils http = new HttpUtils();
	    http.send(HttpRequest.HttpMethod.POST,Urls.GetDiscountURL, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A reply without any "{" skips parsing and shows the failure toast; a reply that
				// has a brace but is not valid JSON reaches the JSONException catch instead.
				if(responseInfo.result.contains("{")){
					/**
					 * 获取返回数据
					 */
					String accountresult = responseInfo.result;
					try {
						/**
						 * 解析返回数据
						 */
						JSONObject obj = new JSONObject(accountresult);
						code = obj.getString("code");//得到JSON数据的某个字段的value
						msg = obj.getString("msg");
						try {
							/**
							 * 解析数据列表
							 */
							JSONObject message = obj.getJSONObject("result");
							// All seven keys are required; the first missing one throws, leaving
							// the earlier fields assigned and skipping every UI change below.
							LARGER_NORMAL_MONEY = message.getString("LARGER_NORMAL_MONEY");
							NORMAL_DISCOUNT = message.getString("NORMAL_DISCOUNT");
							NORMAL_MONEY = message.getString("NORMAL_MONEY");
							NORMAL_STATUS = message.getString("NORMAL_STATUS");
							SHARE_DISCOUNT = message.getString("SHARE_DISCOUNT");
							SHARE_STATUS = message.getString("SHARE_STATUS");
							CASH_ID = message.getString("CASH_ID");
							if(code.equals("01")){
								ShowToast.showLong(SetDiscountActivity.this, msg);
								/*
								 * 0:停用，1:启用
								 */
								if(NORMAL_STATUS.equals("1")){
									setdiscount_tv_spent.setText(NORMAL_MONEY);
									setdiscount_tv_spentduce.setText(NORMAL_DISCOUNT);
									discount_linear_spent.setVisibility(View.VISIBLE);
									discount_linear_duce.setVisibility(View.GONE);
									setdiscount_tv_nopre.setVisibility(View.GONE);
								}else if(NORMAL_STATUS.equals("0")){
									// If either status is neither "0" nor "1", no branch matches
									// and the panels keep their layout visibility.
									if(SHARE_STATUS.equals("1")){
										setdiscount_tv_duce.setText(SHARE_DISCOUNT);
										discount_linear_duce.setVisibility(View.VISIBLE);
										discount_linear_spent.setVisibility(View.GONE);
										setdiscount_tv_nopre.setVisibility(View.GONE);
									}else if(SHARE_STATUS.equals("0")){
										discount_linear_spent.setVisibility(View.GONE);
										discount_linear_duce.setVisibility(View.GONE);
										setdiscount_tv_nopre.setVisibility(View.VISIBLE);
									}
								}
							}else {
								ShowToast.showLong(SetDiscountActivity.this, msg);
							}
						} catch (Exception e) {
							ShowToast.showLong(SetDiscountActivity.this, "数据解析异常");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ShowToast.showLong(SetDiscountActivity.this, "数据解析异常");
					}
				}else{
					ShowToast.showLong(SetDiscountActivity.this, "网络数据获取失败···");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				ShowToast.showLong(SetDiscountActivity.this, "获取失败");
			}
		});
	}
	/**
	 * Sends the chosen status for the stored CASH_ID; on a "01" reply it finishes this activity,
	 * otherwise it only shows a toast.
	 */
	private void STATUS(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "changeDiscountStatus";
		String method = "changeDiscountStatus";
		String fkey = paraname + date + ",easyspeed,";
		// CASH_ID is whatever the latest getDiscount reply stored; before that reply it is null
		// and is written as the text null.
		String jsonparaname = "{\n" + "   \"head\" : {\n"
				+ "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n"
				+ "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"CASH_ID\" : \"" + CASH_ID + "\",\n"
				+ "      \"STATUS\" : \"" + isSTATUS + "\"\n" + "   }\n" + "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.ChangeDiscountStatusURL, params,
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
						if(responseInfo.result.contains("{")){
							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								STATUScode = obj.getString("code");
								STATUSmsg = obj.getString("msg");
								// Only "01" counts as success here; any other code shows the same
								// toast as a transport failure, and the server's msg is stored but
								// not shown.
								if (STATUScode.equals("01")) {
									finish();
								} else {
									ShowToast.showLong(SetDiscountActivity.this, "获取失败");
								}
							} catch (Exception e) {
								ShowToast.showLong(SetDiscountActivity.this, "数据解析异常");
							}
						}else{
							ShowToast.showLong(SetDiscountActivity.this, "网络数据获取失败···");
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(SetDiscountActivity.this, "获取失败");
					}
				});
	}
}
