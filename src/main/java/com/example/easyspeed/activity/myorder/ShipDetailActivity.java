/*
 * Shows the details of one shipped order, fetched from the server. onCreate takes the trade id
 * from the launching Intent and binds every view. It then sends an asynchronous POST whose
 * callback parses the JSON reply into the String fields. Only when the reply's code is "01" are
 * those fields copied into the views. The views must be bound before the request goes out, because
 * the callback writes straight into them; the back image is the only click target.
 */
package com.example.easyspeed.activity.myorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.view.AbstractSpinerAdapter;
import com.example.easyspeed.view.CustemObject;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipDetailActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;
	private Button btn_deliver;
	private TextView tv_trade_id;

	private TextView tv_sytime;

	private TextView tv_name;

	private TextView tv_guide;

	private TextView tv_price;

	private TextView tv_num;

	private TextView tv_share_flag;

	private TextView tv_money;

	private TextView tv_yunfei;

	private TextView tv_puhui;

	private TextView tv_sharehui;

	private TextView tv_time;

	private TextView tv_code;

	private TextView tv_address;

	private TextView tv_phone;

	private TextView tv_recive_name;

	private TextView tv_remark;

	private TextView tv_kdname;

	private RelativeLayout relative_kdname;

	private TextView shipdetail_tv_logistics;
	String trade_id;
	String code;
	String msg;
	String ADDRESS ;
	String ZHIFU_TIME ;
	String JIAOYI_CODE ;
	String KDDH ;
	String KUAIDI ;
	String MONEY ;
	String PHONE ;
	String PUHUI ;
	String RECIVE_NAME ;
	String REMARK ;
	String SHAREHUI ;
	String SHARE_FLAG ;
	String STATUS ;
	String TRADE_ID ;
	String YUNFEI ;
	String ZDSHT ;
	String FAHUO_TIME ;
	String name ;
	String GUIGE;
	String NUM;
	String PRICE;
	String QUAN_NAME;
	private AbstractSpinerAdapter mAdapter;
	private List<CustemObject> nameList = new ArrayList<CustemObject>();// 数据源

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipdetail_main);
		Intent i = getIntent();
		// The trade id comes from the extra keyed "name"; if it is absent the value is null and
		// string concatenation puts the text null into the request.
		trade_id = i.getStringExtra("name");
		initView();
		// Must follow initView, since the response callback sets text on the view fields.
		OrderDetail();// 网络连接
		initListener();
	}

	private void initView() {
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.shipdetail);
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		tv_trade_id = (TextView) findViewById(R.id.shipdetail_tv_trade_id);
		tv_name = (TextView) findViewById(R.id.shipdetail_tv_name);
		tv_guide= (TextView) findViewById(R.id.shipdetail_tv_guide);
		tv_price = (TextView) findViewById(R.id.shipdetail_tv_price);
		tv_num = (TextView) findViewById(R.id.shipdetail_tv_num);
		tv_share_flag = (TextView) findViewById(R.id.shipdetail_tv_share_flag);
		tv_money = (TextView) findViewById(R.id.shipdetail_tv_money);
		tv_yunfei = (TextView) findViewById(R.id.shipdetail_tv_yunfei);
		tv_puhui = (TextView) findViewById(R.id.shipdetail_tv_puhui);
		tv_sharehui = (TextView) findViewById(R.id.shipdetail_tv_sharehui);
		tv_time = (TextView) findViewById(R.id.shipdetail_tv_time);
		tv_code = (TextView) findViewById(R.id.shipdetail_tv_code);
		tv_address = (TextView) findViewById(R.id.shipdetail_tv_address);
		tv_phone = (TextView) findViewById(R.id.shipdetail_tv_phone);
		tv_recive_name =(TextView) findViewById(R.id.shipdetail_tv_recive_name);
		tv_remark = (TextView) findViewById(R.id.shipdetail_tv_remark);
		tv_kdname = (TextView) findViewById(R.id.shipdetail_tv_kdname);
		shipdetail_tv_logistics = (TextView) findViewById(R.id.shipdetail_tv_logistics);
		tv_sytime = (TextView) findViewById(R.id.shipdetail_tv_sytime);
	
	}

	private void initListener() {
		btn_callback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so any other id falls through with
		// no action.
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		}
	}
	private void OrderDetail() {

		// The date uses the device's default time zone, giving an eight-digit day such as
		// yyyyMMdd. fkey is then "payDetail" plus those eight digits plus ",easyspeed,", and only
		// its MD5 hash is sent, so the key changes each calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new java.util.Date());
		String paraname = "payDetail";
		String method = "orderDetail";
		String fkey = paraname + date + ",easyspeed,";

		// The JSON is assembled by hand: head carries the hashed fkey, method and paraname, and
		// para carries TRADE_ID. The whole text is sent as the single form field "request".
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)
				+ "\",\n" + "      \"method\" : \"" + method + "\",\n" + "      \"paraname\" : \"" + paraname
				+ "\"\n" + "   },\n" + "   \"para\" : {\n" + "      \"TRADE_ID\" : \"" + trade_id + "\"\n" + "   }\n"
				+ "}";

		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		// The callbacks run after the response arrives; onStart and onLoading do nothing.
		http.send(HttpRequest.HttpMethod.POST, Urls.OrderDetailURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// A body without any "{" is treated as a network failure and is not parsed.
				if (responseInfo.result.contains("{")) {
					try {
						Log.e("IntentDetailActivity", responseInfo.result);
						String resultallorderlist = responseInfo.result;
						JSONObject obj = new JSONObject(resultallorderlist);
						// getString throws JSONException when "code" or "msg" is missing, which
						// lands in the outer catch.
						code = obj.getString("code");
						msg = obj.getString("msg");
						// Any failure while reading "result" is caught here, including a missing
						// key, and shows the parse-error toast; no view is updated in that case.
						try {
							JSONObject message = obj.getJSONObject("result");
					
							ADDRESS=message.getString("ADDRESS");
							ZHIFU_TIME=message.getString("ZHIFU_TIME");
							JIAOYI_CODE=message.getString("JIAOYI_CODE");
							KDDH=message.getString("KDDH");
							KUAIDI=message.getString("KUAIDI");
							MONEY=message.getString("MONEY");
							PHONE=message.getString("PHONE");
							PUHUI=message.getString("PUHUI");
							RECIVE_NAME=message.getString("RECIVE_NAME");
							REMARK=message.getString("REMARK");
							SHAREHUI=message.getString("SHAREHUI");
							SHARE_FLAG=message.getString("SHARE_FLAG");
							STATUS=message.getString("STATUS");
							TRADE_ID=message.getString("TRADE_ID");
							YUNFEI=message.getString("YUNFEI");
							ZDSHT=message.getString("ZDSHT");
							FAHUO_TIME=message.getString("FAHUO_TIME");
							
							JSONArray mname=message.getJSONArray("name");
							for(int k=0;k<mname.length();k++){
								JSONObject name1=mname.getJSONObject(k);
							
								GUIGE=(k==0?"":GUIGE+"\n")+name1.getString("GUIGE");
								NUM=(k==0?"":NUM+"\n")+name1.getString("NUM");
								PRICE=(k==0?"":PRICE+"\n￥")+name1.getString("PRICE");
								QUAN_NAME=(k==0?"":QUAN_NAME+"\n")+name1.getString("QUAN_NAME");
							}
							
						
							
							
							// The views are filled only for code "01". Any other code shows the
							// failure toast and leaves the views as they were, even though the
							// fields were already parsed.
							if (code.equals("01")) {
								ShowToast.showLong(ShipDetailActivity.this, "获取成功");
								tv_trade_id.setText(TRADE_ID);
								tv_name.setText(QUAN_NAME);
								tv_guide.setText(GUIGE);
								tv_price.setText("￥"+PRICE);
								tv_num.setText(NUM);
								// A SHARE_FLAG other than "0" or "1" leaves this view's text
								// unchanged.
								if(SHARE_FLAG.equals("0")){
									tv_share_flag.setText("直接付");
								}else if(SHARE_FLAG.equals("1")){
									tv_share_flag.setText("分享付");
								}
								tv_money.setText("￥"+MONEY);
								tv_yunfei.setText("（含运费：￥"+YUNFEI+"）");
								tv_puhui.setText("￥"+PUHUI);
								tv_sharehui.setText("￥"+SHAREHUI);
								tv_time.setText(ZHIFU_TIME);
								tv_code.setText(JIAOYI_CODE);
								tv_address.setText(ADDRESS);
								tv_phone.setText(PHONE);
								tv_recive_name.setText(RECIVE_NAME);
								tv_kdname.setText(KUAIDI);
								shipdetail_tv_logistics.setText(KDDH);
								tv_remark.setText(REMARK);
								// ZDSHT is shown inside a sentence meaning that this much time
								// remains before receipt is confirmed automatically.
								tv_sytime.setText("还剩"+ZDSHT+"自动确认收货");
								
							} else {
								ShowToast.showLong(ShipDetailActivity.this, "获取失败");
							}

						} catch (Exception e) {
							ShowToast.showLong(ShipDetailActivity.this, "数据解析异常···");
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ShowToast.showLong(ShipDetailActivity.this, "数据解析异常···");
					}
				} else {
					ShowToast.showLong(ShipDetailActivity.this, "网络数据获取失败···");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The msg parameter shadows the field of the same name, and the error details are
				// not shown.
				ShowToast.showLong(ShipDetailActivity.this, "失败");

			}
		});

	}
}
