/*
 * Shows a user's recharge records. onCreate binds the views, then GoPay posts one signed JSON
 * request for the stored user ID. A reply with code "01" puts COUNT and SUM into the two summary
 * text views and appends its result entries to rechargelist, which one ListView shows through
 * RechargeRecordAdapter. Any other code, an unparsable body or a transport failure only produces a
 * toast, and the back image button finishes the activity.
 */
package com.example.easyspeed.activity.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.myaccount.RechargeRecordAdapter;
import com.example.easyspeed.model.myaccount.RechargeRecordModel;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordDetailActivity extends Activity {

	private TextView headtitle;
	private ImageView btn_callback;
	private ListView rechargerecord_listview;
	private List<RechargeRecordModel.ResultBean> rechargelist;
	private TextView tv_maincount;
	private TextView tv_mainmoney;
	/**
	 * Raw top-level strings copied from the reply in onSuccess before the body is mapped to
	 * RechargeRecordModel.
	 */
	String COUNT;
	String SUM;
	String code;
	String msg;
	private RechargeRecordAdapter rechargeRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargerecord_main);
		// initView must run first because it creates rechargelist and finds the views that the
		// request callback fills.
		initView();
		GoPay();
	}

	private void initView() {
		headtitle = (TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.RechargeRecord);
		btn_callback = (ImageView)findViewById(R.id.btn_callback);
		tv_maincount = (TextView)findViewById(R.id.rechargerecord_tv_maincount);
		tv_mainmoney = (TextView)findViewById(R.id.rechargerecord_tv_mainmoney);
		rechargerecord_listview = (ListView)findViewById(R.id.rechargerecord_listview);
		// The list starts empty, and GoPay runs once per onCreate, so the single addAll fills it
		// from empty.
		rechargelist = new ArrayList<>();
		btn_callback.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
//请求接口
	private void GoPay() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		// The date is formatted as eight digits in the device's default time zone, so the signed
		// key below changes daily.
		String date=sdf.format(new Date());
		String paraname="goCHPay";
		String method="goCHPay";
		// Here paraname and method are the same string. The key is that string, the date and a
		// fixed suffix, sent only as its MD5 digest.
		String fkey= paraname+date+",easyspeed,";
		String USER_ID = SPSharedUtil.getString(RechargeRecordDetailActivity.this, Common.useridkey);
		String jsonparaname="{\n"+
				"   \"head\" : {\n"+
				"      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n"+
				"      \"method\" : \""+method+"\",\n"+
				"      \"paraname\" : \""+paraname+"\"\n"+
				"   },\n"+
				"   \"para\" : {\n"+
				"      \"USER_ID\" : \""+USER_ID+"\"\n"+
				"   }\n"+
				"}";
		RequestParams params = new RequestParams();
		// The JSON text goes as one form field named "request"; USER_ID from shared preferences is
		// inserted into it unchanged.
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Urls.GoPayURL,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A body with no "{" counts as a failed fetch and skips parsing entirely.
						if(responseInfo.result.contains("{")) {
							try {
								Log.e("RechargeRecordModel",responseInfo.result);
								String resultallorderlist = responseInfo.result;
								JSONObject obj  = new JSONObject(resultallorderlist);
								// optString returns an empty string for a missing key, so an
								// absent COUNT or SUM just leaves blank text. A missing code or
								// msg still throws through getString into the outer catch.
								COUNT = obj.optString("COUNT");
								SUM = obj.optString("SUM");
								code = obj.getString("code");
								msg = obj.getString("msg");
								// Exceptions from mapping or filling, such as a null result making
								// addAll throw, land in this catch and show the parse-error toast.
								try {
									Gson gson = new Gson();
									RechargeRecordModel rechargeRecordModel = AbJsonUtil.fromJson(resultallorderlist,RechargeRecordModel.class);
									if (code.equals("01")) {
										rechargelist.addAll(rechargeRecordModel.getResult());
										tv_maincount.setText(COUNT);
										// Unlike the withdrawal screen, SUM is shown without a
										// currency suffix.
										tv_mainmoney.setText(SUM);
										//控件适配
										rechargeRecordAdapter = new RechargeRecordAdapter(RechargeRecordDetailActivity.this,rechargelist);
										// Each success creates a new adapter over the filled list
										// and attaches it to the ListView.
										rechargerecord_listview.setAdapter(rechargeRecordAdapter);
										rechargeRecordAdapter.notifyDataSetChanged();
									}else {
										ShowToast.showLong(RechargeRecordDetailActivity.this,"获取失败");
									}
								}catch (Exception e) {
									ShowToast.showLong(RechargeRecordDetailActivity.this,"数据解析异常···");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ShowToast.showLong(RechargeRecordDetailActivity.this,"数据解析异常···");
							}
						}else {
							ShowToast.showLong(RechargeRecordDetailActivity.this,"网络数据获取失败···");
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						// Only transport-level failures reach here; bad content is handled inside
						// onSuccess.
						ShowToast.showLong(RechargeRecordDetailActivity.this,"失败");
					}
				});
	}
}
