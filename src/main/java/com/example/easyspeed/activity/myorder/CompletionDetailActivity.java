/*
 * Shows the details of one completed trade. onCreate takes a trade id from the launching intent,
 * binds the views, then posts a signed JSON request for that trade. The asynchronous callback
 * parses the reply into the string fields of the activity. It copies them into the TextViews only
 * when the reply code is "01". Every error path ends in a toast and leaves the views as inflated:
 * a transport failure, a body without "{", unparsable JSON or missing keys.
 */
package com.example.easyspeed.activity.myorder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：交易完成Details
 *
 */
public class CompletionDetailActivity extends Activity {
    private ImageView btn_callback;
    private TextView headtitle;
    private TextView tv_trade_id;
    private TextView tv_share_flag;
    private TextView tv_name;
    private TextView tv_guide;
    private TextView tv_price;
    private TextView tv_num;
    private TextView tv_money;
    private TextView tv_yunfei;
    private TextView tv_puhui;
    private TextView tv_sharehui;
    private TextView tv_time;
    private TextView tv_code;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_recive_name;
    private TextView tv_kdname;
    private TextView tv_kddh;
    private TextView tv_remark;
    private TextView tv_status;

    /**
     * Raw values copied from the reply's result object by the success callback and read right
     * after it, so they hold whatever the last reply carried.
     */
    String ADDRESS;
    String PHONE;
    String JIAOYI_CODE;
    String MONEY;
    String KDDH;
    String GUIGE;
    String NUM;
    String PRICE;
    String QUAN_NAME;
    String RECIVE_NAME;
    String REMARK;
    String SHARE_FLAG;
    String STATUS;
    String TRADE_ID;
    String KUAIDI;
    String YUNFEI;
    String SHAREHUI;
    String PUHUI;
    String ZHIFU_TIME;
    String ZDSHT;
    String FAHUO_TIME;
    /**
     * code and msg come from the top level of the reply, and only code is checked, against "01".
     */
    String code;
    String msg;
    /**
     * Trade id read from the intent extra keyed "name" and sent unchanged as para.TRADE_ID. A
     * missing extra is concatenated into the request as the text null.
     */
    String trade_id;
    String name;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completiondetail_main);
        trade_id = getIntent().getStringExtra("name");
        // initView must run before OrderDetail, because the callback writes into the views it
        // looks up.
        initView();
        OrderDetail();
    }

    /**
     * Looks up every view the callback fills and wires the back image to finish the activity.
     * tv_share_flag and tv_status keep their layout text unless the reply carries a flag value
     * handled below.
     */
    private void initView() {
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText("交易完成详情");
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        tv_trade_id = (TextView) findViewById(R.id.completiondetail_tv_trade_id);
        tv_name = (TextView) findViewById(R.id.completiondetail_tv_name);
        tv_guide = (TextView) findViewById(R.id.completiondetail_tv_guide);
        tv_price = (TextView) findViewById(R.id.completiondetail_tv_price);
        tv_num = (TextView) findViewById(R.id.completiondetail_tv_num);
        tv_share_flag = (TextView) findViewById(R.id.completiondetail_tv_share_flag);
        tv_money = (TextView) findViewById(R.id.completiondetail_tv_money);
        tv_yunfei = (TextView) findViewById(R.id.completiondetail_tv_yunfei);
        tv_puhui = (TextView) findViewById(R.id.completiondetail_tv_puhui);
        tv_sharehui = (TextView) findViewById(R.id.completiondetail_tv_sharehui);
        tv_time = (TextView) findViewById(R.id.completiondetail_tv_time);
        tv_code = (TextView) findViewById(R.id.completiondetail_tv_code);
        tv_address = (TextView) findViewById(R.id.completiondetail_tv_address);
        tv_phone = (TextView) findViewById(R.id.completiondetail_tv_phone);
        tv_recive_name = (TextView) findViewById(R.id.completiondetail_tv_recive_name);
        tv_kdname = (TextView) findViewById(R.id.completiondetail_tv_kdname);
        tv_kddh = (TextView) findViewById(R.id.completiondetail_tv_kddh);
        tv_remark = (TextView) findViewById(R.id.completiondetail_tv_remark);
        tv_status = (TextView) findViewById(R.id.completiondetail_tv_status);
        btn_callback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Builds the request envelope by string concatenation. head carries the MD5 of fkey plus
     * method and paraname, and para carries the trade id. The whole JSON text is posted as the
     * single form field "request".
     */
    private void OrderDetail() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "completionDetail";
        String method = "orderDetail";
        // fkey is paraname, the device's current date as eight yyyyMMdd digits and ",easyspeed,"
        // joined in that order, so its MD5 changes each calendar day.
        String fkey = paraname + date + ",easyspeed,";
        // trade_id is placed between quotes, so it is always sent as a JSON string.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"TRADE_ID\" : \"" + trade_id + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.OrderDetailURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Quick check that the body looks like JSON before parsing. A body without any "{"
                // goes straight to the network failure toast.
                if (responseInfo.result.contains("{")) {
                    try {
                        Log.e("IntentDetailActivity", responseInfo.result);
                        String resultallorderlist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultallorderlist);
                        // getString throws if code or msg is missing, which lands in the outer
                        // JSONException handler.
                        code = obj.getString("code");
                        msg = obj.getString("msg");
                        // The inner try covers the result object. A missing key here, or any other
                        // exception, shows the same parse toast. Because this runs before code is
                        // checked, a reply without result never reaches the failure toast.
                        try {
                            JSONObject message = obj.getJSONObject("result");
                            ADDRESS = message.getString("ADDRESS");
                            ZHIFU_TIME = message.getString("ZHIFU_TIME");
                            JIAOYI_CODE = message.getString("JIAOYI_CODE");
                            KDDH = message.getString("KDDH");
                            KUAIDI = message.getString("KUAIDI");
                            MONEY = message.getString("MONEY");
                            PHONE = message.getString("PHONE");
                            PUHUI = message.getString("PUHUI");
                            RECIVE_NAME = message.getString("RECIVE_NAME");
                            REMARK = message.getString("REMARK");
                            SHAREHUI = message.getString("SHAREHUI");
                            SHARE_FLAG = message.getString("SHARE_FLAG");
                            STATUS = message.getString("STATUS");
                            TRADE_ID = message.getString("TRADE_ID");
                            YUNFEI = message.getString("YUNFEI");
                            ZDSHT = message.getString("ZDSHT");
                            FAHUO_TIME = message.getString("FAHUO_TIME");
                            // Each entry of the name array adds one line to four parallel strings.
                            // At k == 0 any earlier value is discarded, so a second reply does not
                            // append to the first.
                            JSONArray mname = message.getJSONArray("name");
                            for (int k = 0; k < mname.length(); k++) {
                                JSONObject name = mname.getJSONObject(k);
                                GUIGE = (k == 0 ? "" : GUIGE + "\n") + name.getString("GUIGE");
                                NUM = (k == 0 ? "" : NUM + "\n") + name.getString("NUM");
                                // PRICE lines after the first get their own ￥ prefix, and the
                                // setText below adds one for the first line. With prices 10 and
                                // 20, the view shows ￥10 and ￥20 on two lines.
                                PRICE = (k == 0 ? "" : PRICE + "\n￥") + name.getString("PRICE");
                                QUAN_NAME = (k == 0 ? "" : QUAN_NAME + "\n") + name.getString("QUAN_NAME");
                            }
                            // All fields are parsed whatever the code is; only this check decides
                            // whether the views are filled.
                            if (code.equals("01")) {
                                ShowToast.showLong(CompletionDetailActivity.this, "获取成功");
                                tv_trade_id.setText(TRADE_ID);
                                tv_name.setText(QUAN_NAME);
                                tv_guide.setText(GUIGE);
                                tv_price.setText("￥" + PRICE);
                                tv_num.setText(NUM);
                                // Only "0" and "1" map to a label; any other flag leaves the view
                                // unchanged.
                                if (SHARE_FLAG.equals("0")) tv_share_flag.setText("直接付");
                                else if (SHARE_FLAG.equals("1")) tv_share_flag.setText("分享付");
                                tv_money.setText("￥" + MONEY);
                                tv_yunfei.setText("（含运费：￥" + YUNFEI + "）");
                                tv_puhui.setText("￥" + PUHUI);
                                tv_sharehui.setText("￥" + SHAREHUI);
                                tv_time.setText(ZHIFU_TIME);
                                tv_code.setText(JIAOYI_CODE);
                                tv_address.setText(ADDRESS);
                                tv_phone.setText(PHONE);
                                tv_recive_name.setText(RECIVE_NAME);
                                tv_kdname.setText(KUAIDI);
                                tv_kddh.setText(KDDH);
                                tv_remark.setText(REMARK);
                                // Only status "3" sets a label; other values leave tv_status as it
                                // was.
                                if (STATUS.equals("3")) tv_status.setText("交易完成");

                            } else ShowToast.showLong(CompletionDetailActivity.this, "获取失败");
                        } catch (Exception e) {
                            ShowToast.showLong(CompletionDetailActivity.this, "数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(CompletionDetailActivity.this, "数据解析异常···");
                    }
                } else ShowToast.showLong(CompletionDetailActivity.this, "网络数据获取失败···");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport-level failure. Neither the HttpException nor the message string is
                // shown.
                ShowToast.showLong(CompletionDetailActivity.this, "失败");
            }
        });
    }
}
