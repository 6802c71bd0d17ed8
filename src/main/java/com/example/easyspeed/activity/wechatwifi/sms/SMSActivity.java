/*
 * Shows SMS sending statistics for the stored user and links to the recharge log and the detail
 * list. onCreate binds the views, routes every clickable view to the single onClick switch, and
 * calls Message() at once to fill the all-time, yesterday and seven-day counts. The two date
 * fields are filled by date pickers and read back as text by CustomSMSCount(), which replaces the
 * total with the count for that range. Both requests build the same head block (a daily MD5 key,
 * the method and the paraname) and post it as one form field. The label in sms_tv_content records
 * which query last succeeded, and that label decides what the detail screen is asked for.
 */
package com.example.easyspeed.activity.wechatwifi.sms;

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
 * 短信统计
 */

public class SMSActivity extends Activity implements View.OnClickListener {

    private ImageView btn_callback;
    private TextView sms_recharge;
    private TextView headtitle;
    private TextView sms_tv_alldetail;
    private TextView sms_tv_yesterdaydetail;
    private TextView sms_tv_sevendaydetail;
    private TextView sms_tv_begintime;
    private TextView sms_tv_endtime;
    private TextView sms_tv_sevenday;
    private TextView sms_tv_yesterday;
    private TextView sms_tv_all;
    private ImageView sms_btn_search;
    /**
     * Response fields written by the two network callbacks; each holds the last parsed value and
     * is read only inside the callback that set it.
     */
    String code;
    String msg;
    String all;
    String yesterday;
    String sevenDays;
    String customcode;
    String customresult;
    String custommsg;
    /**
     * Message() sets this label to 历史发送 and CustomSMSCount() sets it to 区间发送; onClick reads it to
     * choose the detail query.
     */
    private TextView sms_tv_content;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_detail);
        // Views must be bound before Listener() wires them and before Message() starts, because
        // its callback writes into them.
        initView();
        Listener();
        Message();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.sms_detail);
        sms_recharge = (TextView) findViewById(R.id.sms_recharge);
        sms_tv_alldetail = (TextView) findViewById(R.id.sms_tv_alldetail);
        sms_tv_yesterdaydetail = (TextView) findViewById(R.id.sms_tv_yesterdaydetail);
        sms_tv_sevendaydetail = (TextView) findViewById(R.id.sms_tv_sevendaydetail);
        sms_tv_begintime = (TextView) findViewById(R.id.sms_tv_begintime);
        sms_tv_endtime = (TextView) findViewById(R.id.sms_tv_endtime);
        sms_tv_sevenday = (TextView) findViewById(R.id.sms_tv_sevenday);
        sms_tv_yesterday = (TextView) findViewById(R.id.sms_tv_yesterday);
        sms_tv_all = (TextView) findViewById(R.id.sms_tv_all);
        sms_btn_search = (ImageView) findViewById(R.id.sms_btn_search);
        sms_tv_content= (TextView) findViewById(R.id.sms_tv_content);
    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        sms_recharge.setOnClickListener(this);
        sms_tv_alldetail.setOnClickListener(this);
        sms_tv_endtime.setOnClickListener(this);
        sms_tv_begintime.setOnClickListener(this);
        sms_btn_search.setOnClickListener(this);
        sms_tv_yesterdaydetail.setOnClickListener(this);
        sms_tv_sevendaydetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created on every click, but only the navigation cases use it.
        Intent intent = new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.sms_recharge://充值日志
                intent.setClass(this, SMSRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.sms_tv_alldetail://短信详单
                // The label shows whether sms_tv_all holds the all-time total or a range total, so
                // the detail screen opens in the matching mode.
                String content=sms_tv_content.getText().toString().trim();
                String begin2 = sms_tv_begintime.getText().toString();
                String end2 = sms_tv_endtime.getText().toString();
                intent.setClass(this, SMSDetailActivity.class);
                // Mode 3 is sent when Message() last succeeded. Otherwise the two date texts are
                // joined with a colon, so start text A and end text B give "A:B". If neither
                // request has succeeded yet, the label keeps its layout text and this range branch
                // is taken with whatever the date fields show.
                if(content.equals("历史发送")){
                    intent.putExtra("smsdetail", "3");
                }else{
                    intent.putExtra("smsdetail", begin2+":"+end2);
                }
                startActivity(intent);
                break;
            case R.id.sms_tv_yesterdaydetail://查看昨日详单
                intent.setClass(this, SMSDetailActivity.class);
                // Fixed mode values are 1 for yesterday, 2 for the last seven days and 3 for all
                // history. SMSDetailActivity sends the value unchanged as its date parameter.
                intent.putExtra("smsdetail", "1");
                startActivity(intent);
                break;
            case R.id.sms_tv_sevendaydetail://查看7天详单
                intent.setClass(this, SMSDetailActivity.class);
                intent.putExtra("smsdetail", "2");
                startActivity(intent);
                break;
            // The start field opens endtime() and the end field opens begintime(). Each of those
            // writes into the opposite view, so every field still receives the date picked from
            // it.
            case R.id.sms_tv_begintime:
                endtime();
                break;
            case R.id.sms_tv_endtime:
                begintime();
                break;
            case R.id.sms_btn_search://查询
                // Sends whatever the two date texts hold, without checking that both were picked
                // or that the start precedes the end.
                CustomSMSCount();
                break;

        }
    }
    /**
     * Opens a date picker on today's date and writes the choice into the end-date view as
     * year-month-day, with no zero padding.
     */
    private void begintime(){
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(SMSActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                TextView income_tv_begintime = (TextView) findViewById(R.id.sms_tv_endtime);
                // DatePicker months are zero-based, hence the +1: month index 2 and day 5 produce
                // "-3-5" after the year.
                income_tv_begintime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }
                // 设置初始日期
                , c.get(Calendar.YEAR)
                , c.get(Calendar.MONTH)
                , c.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Same picker as begintime(), but the chosen date goes into the start-date view.
     */
    private void endtime(){
        Calendar  c = Calendar.getInstance();
        new DatePickerDialog(SMSActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                TextView income_tv_endtime = (TextView) findViewById(R.id.sms_tv_begintime);
                income_tv_endtime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }
                // 设置初始日期
                , c.get(Calendar.YEAR)
                , c.get(Calendar.MONTH)
                , c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Requests the all-time, yesterday and seven-day counts for the stored user; on code 01 it
     * shows them and sets the label to 历史发送.
     */
    private void Message() {

        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="message";
        String method="message";
        // The key is the method name, today's yyyyMMdd date from the device clock and a fixed
        // suffix, hashed by Md5Utils. The digest therefore changes every day, and a wrong device
        // date yields a different digest.
        String fkey=paraname+date+",easyspeed,";
        String USER_ID= SPSharedUtil.getString(SMSActivity.this, Common.useridkey);


        // The JSON is built by concatenation, so USER_ID is inserted as-is between quotes.
        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON document travels as a single form body field named request.
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.MessageURL,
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

                        // Only a body that contains a brace is parsed; any other body shows the
                        // network-failure toast.
                        if(responseInfo.result.contains("{")) {
                            try {
                                Log.e("sms",responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                // getString throws if code or msg is absent, and that case lands
                                // in the outer JSONException handler.
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                // The inner handler covers a missing result object or a missing
                                // count key, and it shows the same parse-error toast.
                                try {

                                    JSONObject message= obj.getJSONObject("result");
                                    all = message.getString("all");
                                    yesterday = message.getString("yesterday");
                                    sevenDays = message.getString("sevenDays");

                                    // Values are parsed before the code is checked, so a non-01
                                    // reply without a result object reports a parse error instead
                                    // of 获取失败.
                                    if(code.equals("01")){
                                        sms_tv_all.setText(all);
                                        sms_tv_yesterday.setText(yesterday);
                                        sms_tv_sevenday.setText(sevenDays);
                                        sms_tv_content.setText("历史发送");
                                    }else {
                                        ShowToast.showLong(SMSActivity.this,"获取失败");
                                    }

                                }catch (Exception e){
                                    ShowToast.showLong(SMSActivity.this,"数据解析异常···");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showLong(SMSActivity.this,"数据解析异常···");
                            }
                        }else {
                            ShowToast.showLong(SMSActivity.this,"网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport errors end here with a generic failure toast; the counts keep
                        // their previous text.
                        ShowToast.showLong(SMSActivity.this,"失败");
                    }
                });
    }

    //按起止日期查询发送数量
    private void CustomSMSCount() {
        // Uses the same daily key scheme as Message(), but with the customSMSCount method name and
        // the two date texts added to para.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="customSMSCount";
        String method="customSMSCount";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID= SPSharedUtil.getString(SMSActivity.this, Common.useridkey);
        String begin=sms_tv_begintime.getText().toString();
        // Dates are sent in the picker's y-M-d text form, not in the yyyyMMdd form used for the
        // key.
        String end= sms_tv_endtime.getText().toString();

        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"begintime\" : \""+begin+"\",\n" +
                "      \"endtime\" : \""+end+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.CustomSMSCountURL,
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

                        if(responseInfo.result.contains("{")) {
                            try {
                                Log.e("customincome",responseInfo.result);
                                JSONObject obj = new JSONObject(responseInfo.result);
                                customcode = obj.getString("code");
                                custommsg = obj.getString("msg");
                                // Here result is read as a single value rather than as an object
                                // with named counts as in Message().
                                customresult= obj.getString("result");


                                try {
                                    if(customcode.equals("01")){
                                        // Overwrites the all-time total with the range count and
                                        // relabels it, so a later detail click sends the begin:end
                                        // range instead of mode 3.
                                        sms_tv_all.setText(customresult);
                                        sms_tv_content.setText("区间发送");
                                    }else {
                                        ShowToast.showLong(SMSActivity.this,"获取失败");
                                    }

                                }catch (Exception e){
                                    ShowToast.showLong(SMSActivity.this,"数据解析异常···");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showLong(SMSActivity.this,"数据解析异常···");
                            }
                        }else {
                            ShowToast.showLong(SMSActivity.this,"网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(SMSActivity.this,"失败");
                    }
                });
    }
}
