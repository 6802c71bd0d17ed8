/*
 * Shows a user's withdrawal records. onCreate binds the views, then GoRecord posts one signed JSON
 * request for the stored user ID. When the reply's code is "01", its COUNT and SUM fill the two
 * summary text views. Its current-period and previous-period entries are appended to nowlist and
 * uplist, and each list is shown in its own ListView through its own adapter. Any other code, an
 * unparsable body or a transport failure only shows a toast, and the back image button finishes
 * the activity.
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
import com.example.easyspeed.adapter.myaccount.PresentRecord1Adapter;
import com.example.easyspeed.adapter.myaccount.PresentRecordAdapter;
import com.example.easyspeed.model.myaccount.PresentRecordModel;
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

public class PresentRecordDetailActivity extends Activity {

	private TextView headtitle;
	private ImageView btn_callback;
	private TextView tv_maincount;
	private TextView tv_mainmoney;
	private TextView tv_now;
	private TextView tv_up;
	private ListView now_listview;
	private ListView up_listview;
	private List<PresentRecordModel.ResultBean.NowBean> nowlist;//本期提现
	private List<PresentRecordModel.ResultBean.UpBean> uplist;//上期提现
	private PresentRecordAdapter presentRecordAdapter;
	private PresentRecord1Adapter presentRecord1Adapter;
	/**
	 * Raw top-level strings copied from the reply in onSuccess before the body is mapped to
	 * PresentRecordModel.
	 */
	String COUNT;
	String code;
	String msg;
	String SUM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentprcord_main);
		// initView must run first: it creates nowlist and uplist and looks up the views that the
		// request callback later writes into.
		initView();
		GoRecord();
	}

	private void initView() {
		headtitle = (TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.presentRecord);
		tv_maincount = (TextView)findViewById(R.id.presentrecord_tv_maincount);
		tv_mainmoney = (TextView)findViewById(R.id.presentrecord_tv_mainmoney);
		tv_now = (TextView)findViewById(R.id.presentrecord_tv_now);
		tv_up = (TextView)findViewById(R.id.presentrecord_tv_up);
		now_listview = (ListView)findViewById(R.id.now_listview);
		up_listview = (ListView)findViewById(R.id.up_listview);
		// Both lists start empty, and GoRecord runs once per onCreate, so addAll in onSuccess
		// fills them from empty.
		nowlist = new  ArrayList<PresentRecordModel.ResultBean.NowBean>();
		uplist = new  ArrayList<PresentRecordModel.ResultBean.UpBean>();
		btn_callback = (ImageView)findViewById(R.id.btn_callback);
		btn_callback.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//请求接口
	private void GoRecord() {
		// The date is eight digits in the device's default time zone, so the hashed key changes
		// every day and depends on the device clock.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname="presentRecord";
		String method="goRecord";
		// The key is paraname, then the date, then a fixed suffix. It is sent only as its MD5
		// digest in head.fkey.
		String fkey= paraname+date+",easyspeed,";
		// The user ID is read from shared preferences under Common.useridkey and is placed into
		// the JSON text as is.
		String USER_ID = SPSharedUtil.getString(PresentRecordDetailActivity.this, Common.useridkey);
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
		// The whole JSON document travels as a single form field named "request" in the POST body.
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Urls.GoRecordURL,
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
						// A body without any "{" is treated as a failed fetch and never reaches
						// the JSON parser.
						if(responseInfo.result.contains("{")) {
							try {
								Log.e("allorder",responseInfo.result);
								String resultallorderlist = responseInfo.result;
								JSONObject obj  = new JSONObject(resultallorderlist);
								// getString throws JSONException when a key is absent, so a reply
								// missing COUNT, SUM, code or msg ends in the outer catch with the
								// parse-error toast, and nothing is displayed.
								COUNT = obj.getString("COUNT");
								SUM = obj.getString("SUM");
								code = obj.getString("code");
								msg = obj.getString("msg");
								// This catch takes any other exception from mapping or filling the
								// lists. For example, a null result or a null now or up list makes
								// addAll throw, and the same parse-error toast is shown.
								try {
									Gson gson = new Gson();
									PresentRecordModel presentRecordModel = AbJsonUtil.fromJson(resultallorderlist,PresentRecordModel.class);
									// Only "01" counts as success. Any other code shows the
									// failure toast and leaves the lists and text views untouched.
									if (code.equals("01")) {
										nowlist.addAll(presentRecordModel.getResult().getNow());
										uplist.addAll(presentRecordModel.getResult().getUp());
										ShowToast.showLong(PresentRecordDetailActivity.this,"获取成功");
										tv_maincount.setText(COUNT);
										// SUM gets the yuan suffix, so a SUM of "12.5" displays as
										// "12.5元".
										tv_mainmoney.setText(SUM+"元");
										//本期提现控件适配
										presentRecordAdapter = new PresentRecordAdapter(PresentRecordDetailActivity.this,nowlist);
										// A fresh adapter is built over the already-filled list on
										// each success, and the ListView takes it directly.
										now_listview.setAdapter(presentRecordAdapter);
										presentRecordAdapter.notifyDataSetChanged();
										//上期提现控件适配
										presentRecord1Adapter = new PresentRecord1Adapter(PresentRecordDetailActivity.this,uplist);
										up_listview.setAdapter(presentRecord1Adapter);
										presentRecord1Adapter.notifyDataSetChanged();
									}else {
										ShowToast.showLong(PresentRecordDetailActivity.this,"获取失败");
									}
								}catch (Exception e) {
									ShowToast.showLong(PresentRecordDetailActivity.this,"数据解析异常···");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ShowToast.showLong(PresentRecordDetailActivity.this,"数据解析异常···");
							}
						}else {
							ShowToast.showLong(PresentRecordDetailActivity.this,"网络数据获取失败···");
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						// Transport-level failures, as opposed to bad content, end here with a
						// generic toast.
						ShowToast.showLong(PresentRecordDetailActivity.this,"失败");
					}
				});
	}
}
