/*
 * Fetches a user's intention-detail records from the server and shows them in a list. onCreate
 * binds the views and reads the "status" extra, wires the back button, then posts one request. The
 * request's JSON head carries an MD5 of a key stamped with the current date, and its para carries
 * the stored user id, the status and page 1. The response callback reads count, maxCounts, code
 * and msg, maps the body into IntentionDetailModel and appends its name entries to intentionlist.
 * When code is "01" it binds a new IntentDetailAdapter over that list; every other outcome ends in
 * a toast.
 */
package com.example.easyspeed.activity.myorder;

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
import com.example.easyspeed.adapter.IntentDetailAdapter;
import com.example.easyspeed.model.myorder.IntentionDetailModel;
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

public class IntentDetailActivity extends Activity implements View.OnClickListener {

    private TextView headtitle;
    private ListView mlistview;
    private List<IntentionDetailModel.ResultBean.NameBean> intentionlist;
    private IntentDetailAdapter intentDetailAdapter;
    private ImageView btn_callback;
    /**
     * status goes into the request body; count, maxCounts, code and msg are copied from the top
     * level of the response.
     */
    String count, code, msg, status, maxCounts, msgcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentdetail_main);
        // initView must run first: Listener needs btn_callback, and GetYXAdd needs status and
        // intentionlist, which initView sets.
        initView();
        Listener();
        GetYXAdd();
    }
    private void initView() {
        intentionlist = new ArrayList<>();
        headtitle = (TextView) findViewById(R.id.headtitle);
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle.setText(R.string.detail_list);
        mlistview = (ListView) findViewById(R.id.mlistview);

        // getIntExtra returns 0 when the extra is absent, so a missing status is sent as "0"; a
        // status of 2 is sent as "2".
        status = String.valueOf(getIntent().getIntExtra("status", 0));
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            default:
                break;
        }
    }
    private void GetYXAdd() {

        // SimpleDateFormat uses the device's default time zone, so the date part of the key
        // follows the local calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "detail";
        String method = "getYXAdd";
        // fkey is paraname, then the eight-digit date, then ",easyspeed,". Md5Utils.getMD5Str
        // hashes it before it is placed in head.fkey.
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(IntentDetailActivity.this, Common.useridkey);
        String page = "1";
        // Values are spliced between quotes as raw text, so every para value, page included,
        // reaches the server as a JSON string.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \"" + USER_ID + "\",\n" +
                "      \"STATUS\" : \"" + status + "\",\n" +
                "      \"page\" : \"" + page + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON document travels as a single form field named "request" in the POST body.
        params.addBodyParameter("request", jsonparaname);
        //发送网络请求
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetYXAddURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without "{" is never parsed and is reported with the network-failure
                // toast.
                if (responseInfo.result.contains("{")) {
                    JSONObject obj;
                    try {
                        Log.e("IntentDetailActivity", responseInfo.result);
                        String resultallorderlist = responseInfo.result;
                        obj = new JSONObject(resultallorderlist);
                        // getString throws JSONException if any of these four keys is missing.
                        // That lands in the outer catch, so all four must be present even when
                        // code reports failure.
                        count = obj.getString("count");
                        maxCounts = obj.getString("maxCounts");
                        code = obj.getString("code");
                        msg = obj.getString("msg");
                        try {
                            Gson gson = new Gson();
                            IntentionDetailModel intentionDetailModel = AbJsonUtil.fromJson(resultallorderlist, IntentionDetailModel.class);
                            // Entries are appended before code is checked. A null result or a null
                            // name list throws here, and the inner catch shows the parse-error
                            // toast.
                            intentionlist.addAll(intentionDetailModel.getResult().getName());
                            // Only "01" counts as success. Any other code shows the failure toast,
                            // and the appended entries stay in intentionlist with no adapter
                            // bound.
                            if (code.equals("01")) {  // request succeeded
                                ShowToast.showLong(IntentDetailActivity.this, "获取成功");
                                Log.e("intentionlist.toString", intentionlist.toString());
                                intentDetailAdapter = new IntentDetailAdapter(IntentDetailActivity.this, intentionlist);
                                mlistview.setAdapter(intentDetailAdapter);
                                intentDetailAdapter.notifyDataSetChanged();
                            } else {  // request failed
                                ShowToast.showLong(IntentDetailActivity.this, "获取失败");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(IntentDetailActivity.this, "数据解析异常\u00b7\u00b7\u00b7");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(IntentDetailActivity.this, "数据解析异常\u00b7\u00b7\u00b7");
                    }
                } else {
                    ShowToast.showLong(IntentDetailActivity.this, "网络数据获取失败\u00b7\u00b7\u00b7");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // This msg parameter shadows the msg field, so the field keeps its earlier value.
                ShowToast.showLong(IntentDetailActivity.this, "失败");
            }
        });
    }

}
