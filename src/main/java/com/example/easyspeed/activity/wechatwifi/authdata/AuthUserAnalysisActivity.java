/*
 * Shows three counts of authenticated users for the stored user: all, yesterday and the last seven
 * days. A default request is sent when the screen opens. Picking begin and end dates and tapping
 * search sends a second request for that range, and its answer replaces the same three counts.
 * Both requests POST a hand-built JSON string whose head carries an MD5 of a day-based key.
 * analysis_tv_content records which request last succeeded, "全部" or "begin---end", and the "all"
 * detail link reads it to choose the filter it passes on.
 */
package com.example.easyspeed.activity.wechatwifi.authdata;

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

public class AuthUserAnalysisActivity extends Activity implements View.OnClickListener {

    private ImageView btn_callback;
    private TextView headtitle;
    private TextView tv_all;
    private TextView tv_yesterday;
    private TextView tv_sevenday;
    private TextView analysis_tv_alldetail;
    private TextView analysis_tv_yesterdaydetail;
    private TextView analysis_tv_sevendaydetail;
    private TextView analysis_tv_begin;
    private TextView analysis_tv_end;
    private ImageView analysis_img_search;
    /**
     * Acts as shared state as well as a label: the default load writes "全部" here and a custom load
     * writes the range, and the "all" detail link reads it back.
     */
    private TextView analysis_tv_content;

    /**
     * The last parsed values from the default request; code and msg are overwritten even when the
     * result block later fails to parse.
     */
    String code;
    String msg;
    String total;
    String yesterday;
    String sevenDay;

    /**
     * The last parsed values from the custom-range request, kept apart from the default ones but
     * drawn into the same three text views.
     */
    String customcode;
    String custommsg;
    String customtotal;
    String customyesterday;
    String customsevenDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_user_analysis);
        initView();
        Listener();
        // Runs after initView because its callback writes into the text views found there.
        AuthenticationPeople();
    }

    private void initView() {
        btn_callback=(ImageView) findViewById(R.id.btn_callback);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.auth_user_analysis);
        analysis_tv_alldetail=(TextView) findViewById(R.id.analysis_tv_alldetail);
        analysis_tv_yesterdaydetail=(TextView) findViewById(R.id.analysis_tv_yesterdaydetail);
        analysis_tv_sevendaydetail=(TextView) findViewById(R.id.analysis_tv_sevendaydetail);

        tv_all=(TextView) findViewById(R.id.analysis_tv_all);
        tv_yesterday=(TextView) findViewById(R.id.analysis_tv_yesterday);
        tv_sevenday=(TextView) findViewById(R.id.analysis_tv_sevenday);

        analysis_tv_begin=(TextView) findViewById(R.id.analysis_tv_begin);
        analysis_tv_end=(TextView) findViewById(R.id.analysis_tv_end);
        analysis_img_search=(ImageView) findViewById(R.id.analysis_img_search);
        analysis_tv_content=(TextView) findViewById(R.id.analysis_tv_content);
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        analysis_tv_alldetail.setOnClickListener(this);
        analysis_tv_begin.setOnClickListener(this);
        analysis_tv_end.setOnClickListener(this);
        analysis_img_search.setOnClickListener(this);
        analysis_tv_yesterdaydetail.setOnClickListener(this);
        analysis_tv_sevendaydetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int what = v.getId();

        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.analysis_tv_begin:
                begintime();
                break;
            case R.id.analysis_tv_end:
                endtime();
                break;
            case R.id.analysis_img_search:
                CustomAuthenticationPeople();
                break;
            case R.id.analysis_tv_alldetail:
                // The filter passed on depends on which request last succeeded. After the default
                // load, content is "全部" and "3" is sent. After a custom load it is not, so the two
                // date texts are joined with a colon, such as "2024-3-5:2024-3-9". Before either
                // load succeeds, content holds the layout's initial text, which also leads to the
                // colon form.
                String content = analysis_tv_content.getText().toString().trim();
                String begin = analysis_tv_begin.getText().toString();
                String end = analysis_tv_end.getText().toString();
                intent.setClass(this, AuthUserSeeDetailActivity.class);
                if (content.equals("全部")){
                    intent.putExtra("analysisdetail", "3");
                }else{
                    intent.putExtra("analysisdetail", begin+":"+end);
                }
                startActivity(intent);
                break;

            case R.id.analysis_tv_yesterdaydetail:
                intent.setClass(this, AuthUserSeeDetailActivity.class);
                // Fixed filter codes for the detail screen: "1" means yesterday, "2" means seven
                // days and "3" means all.
                intent.putExtra("analysisdetail", "1");
                startActivity(intent);
                break;

            case R.id.analysis_tv_sevendaydetail:
                intent.setClass(this, AuthUserSeeDetailActivity.class);
                intent.putExtra("analysisdetail", "2");
                startActivity(intent);
                break;

        }
    }
    private void AuthenticationPeople(){
        // The key changes daily: "Authentication" plus the local date as eight digits plus
        // ",easyspeed,", and only its MD5 is sent. A request made just around midnight therefore
        // hashes the device's date, not the server's.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="Authentication";
        String method="authenticationPeople";
        String fkey=paraname+date+",easyspeed,";

        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        // The head names the method and paraname, the same ones used for the key, and para carries
        // only the stored user id, pasted in as it is.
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
        // The whole JSON text travels as one form field named "request" rather than as a JSON
        // body.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.AuthenticationPeopleURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any body without a "{" is treated as a network failure, before any parsing is
                // tried.
                if (responseInfo.result.contains("{")){
                    try {
                        Log.e("income", responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        // getString throws JSONException when code or msg is missing, and the
                        // outer catch turns that into the parse-error toast.
                        code = obj.getString("code");
                        msg = obj.getString("msg");
                        try {
                            // Missing "result" or any of its three keys lands in this inner catch
                            // with the same toast. code and msg have already been updated by then,
                            // but the counts have not.
                            JSONObject message = obj.getJSONObject("result");
                            total = message.getString("all");
                            yesterday = message.getString("yesterday");
                            sevenDay = message.getString("sevenDays");

                            // Only "01" updates the screen. Any other code shows a toast and
                            // leaves the previous counts and label as they were.
                            if(code.equals("01")){
                                tv_all.setText(total);
                                tv_yesterday.setText(yesterday);
                                tv_sevenday.setText(sevenDay);
                                // Marks the counts as the unfiltered set, which later makes the
                                // "all" detail link send "3".
                                analysis_tv_content.setText("全部");
                            }else{
                                ShowToast.showLong(AuthUserAnalysisActivity.this, "获取失败");
                            }

                        } catch (Exception e) {
                            ShowToast.showLong(AuthUserAnalysisActivity.this, "数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(AuthUserAnalysisActivity.this, "数据解析异常···");
                    }
                }else {
                    ShowToast.showLong(AuthUserAnalysisActivity.this, "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport-level failures show a short generic toast, and the screen keeps
                // whatever it showed before.
                ShowToast.showLong(AuthUserAnalysisActivity.this, "失败");
            }
        });
    }

    /**
     * Same request and parsing flow as AuthenticationPeople, but with its own paraname and method,
     * which also change the hashed key. It adds the begin and end texts exactly as displayed, in
     * non-padded year-month-day form.
     */
    private void CustomAuthenticationPeople(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="customAuthentication";
        String method="customAuthenticationPeople";
        String fkey=paraname+date+",easyspeed,";

        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        // Dates are taken from the labels themselves, so if no date was picked, the labels'
        // initial text is what gets sent.
        String begin = analysis_tv_begin.getText().toString();
        String end = analysis_tv_end.getText().toString();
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
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.CustomAuthenticationPeopleURL, params, new RequestCallBack<String>() {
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
                        Log.e("customincome", responseInfo.result);
                        JSONObject obj = new JSONObject(responseInfo.result);
                        customcode = obj.getString("code");
                        custommsg = obj.getString("msg");
                        try {
                            JSONObject message = obj.getJSONObject("result");
                            customtotal = message.getString("all");
                            customyesterday = message.getString("yesterday");
                            customsevenDay = message.getString("sevenDays");

                            if(customcode.equals("01")){
                                tv_all.setText(customtotal);
                                tv_yesterday.setText(customyesterday);
                                tv_sevenday.setText(customsevenDay);

                                // The labels are read again when the response arrives, so the
                                // range shown is whatever the date views hold at that moment.
                                String begin = analysis_tv_begin.getText().toString();
                                String end = analysis_tv_end.getText().toString();
                                // Joined with "---" for display. Because this is not "全部", the
                                // "all" detail link will then pass the range on as "begin:end".
                                analysis_tv_content.setText(begin+"---"+end);
                            }else{
                                ShowToast.showLong(AuthUserAnalysisActivity.this, "获取失败");
                            }

                        } catch (Exception e) {
                            ShowToast.showLong(AuthUserAnalysisActivity.this, "数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(AuthUserAnalysisActivity.this, "数据解析异常···");
                    }
                }else {
                    ShowToast.showLong(AuthUserAnalysisActivity.this, "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(AuthUserAnalysisActivity.this, "失败");
            }
        });
    }


    /**
     * Opens a date dialog that starts at today. The picker's month is zero-based, hence the +1,
     * and nothing is zero-padded, so month index 2, day 5 becomes "-3-5".
     */
    private void begintime(){
        Calendar c= Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp,
                                  int year, int month, int dayOfMonth) {
                // Looks up the same view that is held in analysis_tv_begin.
                TextView income_tv_begintime=(TextView) findViewById(R.id.analysis_tv_begin);
                income_tv_begintime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * Mirror of begintime for the end label; the two dates are not compared with each other here.
     */
    private void endtime(){
        Calendar c= Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp,
                                  int year, int month, int dayOfMonth) {
                TextView income_tv_endtime=(TextView) findViewById(R.id.analysis_tv_end);
                income_tv_endtime.setText(year+"-" + (month + 1) + "-" + dayOfMonth);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

}
