/*
 * Income summary screen: on creation it posts the user id and shows the history total, yesterday
 * and last-seven-day figures, labelling the content view as history income. The search icon posts
 * the range set through the two date pickers, puts the interval total in the history view and
 * switches the label to interval income. The detail link reads that label to choose what to pass
 * to IncomeDetailActivity under "income": "0" for history or "begin:end" for an interval. The
 * yesterday and seven-day links pass "2" and "1". Both requests sign their head with the MD5 of
 * paraname, today's date and ",easyspeed,".
 */
package com.example.easyspeed.activity.incomeanalysis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入分析主页
 */
public class IncomeAnalysisActivity extends Activity implements View.OnClickListener{
	private ImageView btn_callback,btn_search;
	private TextView headtitle;
	private TextView check_tv_detail,check_tv_yesterdaydetail,check_tv_sevendaydetail;
	private TextView income_tv_begintime,income_tv_endtime;
	private TextView income_tv_history,income_tv_yesterday,income_tv_nearday,income_tv_content;
	/**
	 * The incomecode, incomemsg, total, yesterday and sevenDay fields are set by IncomeAnalysis;
	 * code, msg and custom are set by customIncomeAnalysis.
	 */
	String code,msg,total,yesterday,sevenDay,incomecode,incomemsg,msgcode,incomemsgcode,custom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_analysis);
		initView();
		Listener();
		// Loads the default history figures once the views and listeners are in place.
		IncomeAnalysis();
	}

	private void initView(){
		btn_callback=(ImageView)findViewById(R.id.btn_callback);
		headtitle=(TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.income_analysis);
		check_tv_detail=(TextView)findViewById(R.id.check_tv_detail);//收入详情
		income_tv_history=(TextView)findViewById(R.id.income_tv_history);//历史收入总额
		income_tv_yesterday=(TextView)findViewById(R.id.income_tv_yesterday);//昨日
		income_tv_nearday=(TextView)findViewById(R.id.income_tv_nearday);//最近7天
		income_tv_begintime=(TextView)findViewById(R.id.income_tv_begintime);//开始时间
		income_tv_endtime=(TextView)findViewById(R.id.income_tv_endtime);//结束时间
		btn_search=(ImageView)findViewById(R.id.btn_search);//查询
		income_tv_content=(TextView)findViewById(R.id.income_tv_content);//收入分类
		check_tv_yesterdaydetail=(TextView)findViewById(R.id.check_tv_yesterdaydetail);//昨日收入详情
		check_tv_sevendaydetail=(TextView)findViewById(R.id.check_tv_sevendaydetail);//最近7天详情

	}
	private void Listener(){
		btn_callback.setOnClickListener(this);
		check_tv_detail.setOnClickListener(this);
		income_tv_begintime.setOnClickListener(this);
		income_tv_endtime.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		check_tv_yesterdaydetail.setOnClickListener(this);
		check_tv_sevendaydetail.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A single Intent is built per click, but only the two detail cases below use it.
		Intent intent=new Intent();
		int what=v.getId();
		switch (what){
			case R.id.btn_callback:
				this.finish();
				break;
			case R.id.income_tv_begintime:
				begintime();
				break;
			case R.id.income_tv_endtime:
				endtime();
				break;
			case R.id.btn_search:
				customIncomeAnalysis();
				break;
			case R.id.check_tv_detail:
				historydeteil();
				break;
			case R.id.check_tv_yesterdaydetail:
				intent.setClass(IncomeAnalysisActivity.this,IncomeDetailActivity.class);
				// "2" opens yesterday's details, matching the yesterday-detail view.
				intent.putExtra("income","2");
				startActivity(intent);
				break;
			case R.id.check_tv_sevendaydetail:
				intent.setClass(IncomeAnalysisActivity.this,IncomeDetailActivity.class);
				// "1" opens the last-seven-day details.
				intent.putExtra("income","1");
				startActivity(intent);
				break;

		}
	}

	/**
	 * 收入分析接口
	 */
	private void IncomeAnalysis(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname="income";
		String method="incomeAnalysis";
		// Same daily key scheme as the other requests, for example "income" followed by the
		// 8-digit yyyyMMdd date and ",easyspeed,".
		String fkey=paraname+date+",easyspeed,";
		// User id read from shared preferences under Common.useridkey and sent as UID.
		String USER_ID =SPSharedUtil.getString(IncomeAnalysisActivity.this, Common.useridkey);
		String jsonparaname="{\n   \"head\" : {\n      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n      \"method\" : \""+method+"\",\n      \"paraname\" : \""+paraname+"\"\n   },"
				+ "\n   \"para\" : {"
				+ "\n      \"UID\" : \""+USER_ID+"\""
				+ "\n   }\n}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Urls.IncomeAnalysisURL,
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
						// A body without '{' is taken as a network failure rather than parsed.
						if (responseInfo.result.contains("{")){
							try {
								Log.e("income",responseInfo.result);
								JSONObject obj =new JSONObject(responseInfo.result);
								incomecode=obj.getString("code");
								incomemsg=obj.getString("msg");
								// The inner try covers the result fields, while the outer one
								// covers an unparsable body; both show the same parse-error toast.
								try {
									JSONObject message=obj.getJSONObject("result");
									// The result fields are read before the code is checked, so a
									// non-"01" reply without "result" shows the parse toast rather
									// than the failure toast.
									total=message.getString("total");
									yesterday=message.getString("yesterday");
									sevenDay=message.getString("sevenDay");
									if (incomecode.equals("01")){
										income_tv_history.setText(total);
										income_tv_yesterday.setText(yesterday);
										income_tv_nearday.setText(sevenDay);
										// This label text is what historydeteil checks to open
										// history details with "0".
										income_tv_content.setText("历史收入");
									}else {
										ShowToast.showLong(IncomeAnalysisActivity.this,"获取失败");
									}
								}catch (Exception e){
									ShowToast.showLong(IncomeAnalysisActivity.this,"数据解析异常···");
								}

							} catch (JSONException e) {
								e.printStackTrace();
								ShowToast.showLong(IncomeAnalysisActivity.this,"数据解析异常···");
							}

						}else {
							ShowToast.showLong(IncomeAnalysisActivity.this,"网络数据获取失败···");
						}

					}


					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(IncomeAnalysisActivity.this,"失败");

					}
				});
	}


	/**
	 * 自定义收入接口
	 */
	private void customIncomeAnalysis(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname="customincome";
		String method="customIncomeAnalysis";
		String fkey=paraname+date+",easyspeed,";
		String USER_ID=SPSharedUtil.getString(IncomeAnalysisActivity.this, Common.useridkey);
		// Sends whatever text the two date views currently hold, so a date that was never picked
		// sends the view's existing text.
		String begin=income_tv_begintime.getText().toString();
		String end= income_tv_endtime.getText().toString();
		String jsonparaname="{\n   \"head\" : {\n      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n      \"method\" : \""+method+"\",\n      \"paraname\" : \""+paraname+"\"\n   },"
				+ "\n   \"para\" : {"
				+ "\n      \"UID\" : \""+USER_ID+"\","
				+ "\n      \"begintime\" : \""+begin+"\","
				+ "\n      \"endtime\" : \""+end+"\""
				+ "\n   }\n}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Urls.CustomIncomeAnalysisURL,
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
						if (responseInfo.result.contains("{")){
							try {
								Log.e("customincome",responseInfo.result);
								JSONObject obj =new JSONObject(responseInfo.result);
								code=obj.getString("code");
								msg=obj.getString("msg");
								try {
									JSONObject message=obj.getJSONObject("result");
									custom=message.getString("custom");
									if (code.equals("01")){
										// The interval total replaces the history total in the
										// same view.
										income_tv_history.setText(custom);
										// Switching the label makes the detail link pass the
										// begin:end range instead of "0".
										income_tv_content.setText("区间收入");
									}else {
										ShowToast.showLong(IncomeAnalysisActivity.this,"获取失败");
									}

								}catch (Exception e){
									ShowToast.showLong(IncomeAnalysisActivity.this,"数据解析异常···");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							ShowToast.showLong(IncomeAnalysisActivity.this,"网络数据获取失败···");
						}

					}


					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(IncomeAnalysisActivity.this,"失败");

					}
				});

	}




	/**
	 * 开始时间
	 */
	private void begintime(){
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(IncomeAnalysisActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				TextView income_tv_begintime=(TextView)findViewById(R.id.income_tv_begintime);
				// DatePicker months are zero-based, hence +1, and nothing is zero-padded: year Y,
				// month index 2 and day 5 give "Y-3-5".
				income_tv_begintime.setText(year + "-" + (month+1) + "-" + dayOfMonth);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
				.show();
	}

	/**
	 * 结束时间
	 */
	private void endtime(){
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(IncomeAnalysisActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				TextView income_tv_endtime=(TextView)findViewById(R.id.income_tv_endtime);
				// Same format as the begin date, written to the end-date view.
				income_tv_endtime.setText(year + "-" + (month+1) + "-" + dayOfMonth);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
				.show();
	}

	/**
	 * 按当前收入分类打开收入详情
	 */
	private void historydeteil(){
		Intent intent=new Intent();
		String content=income_tv_content.getText().toString();
		String begin=income_tv_begintime.getText().toString();
		String end= income_tv_endtime.getText().toString();
		// The label is set only by a successful reply; any other text, for example before the
		// first load succeeds, opens nothing.
		if (content.equals("历史收入")){
			intent.setClass(IncomeAnalysisActivity.this,IncomeDetailActivity.class);
			intent.putExtra("income","0");
			startActivity(intent);
		}else if (content.equals("区间收入")){
			intent.setClass(IncomeAnalysisActivity.this,IncomeDetailActivity.class);
			// Begin and end are joined with ':', so "Y-3-5" and "Y-3-9" become "Y-3-5:Y-3-9".
			intent.putExtra("income",begin+":"+end);
			startActivity(intent);
		}

	}
}
