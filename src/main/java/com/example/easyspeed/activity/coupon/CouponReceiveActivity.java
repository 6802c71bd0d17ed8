/*
 * Lists the users who have claimed one coupon, identified by the CH_ID extra, by posting a JSON
 * "request" body to Urls.GoSeePhoneCHURL once in onCreate. The callback reads code, msg and the
 * claim count and appends the first page of result rows to receivelist. When code is "01" it shows
 * the count and binds a new CouponReceiveAdapter over the list. Back is the only click handled and
 * nothing reloads, so the screen shows the data of that one request.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.coupon.CouponReceiveAdapter;
import com.example.easyspeed.model.coupon.CouponReceiveModel;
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

public class CouponReceiveActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;    //领取用户的信息
    private TextView receive_tv_num;    //领取人数
    private ListView receive_listview;   //领取用户列表
    String code;   //返回码
    String CH_ID;   //优惠券ID
    String msg;   //返回信息
    String COUNT;  //领取的数量
    private CouponReceiveAdapter couponReceiveAdapter;
    /**
     * Filled only by the single request made in onCreate, so it holds one page of rows per
     * activity instance.
     */
    private List<CouponReceiveModel.ResultBean> receivelist;   //领取的信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_receive);
        initView();
        Listener();
        // Runs after initView, so CH_ID and receivelist are already set.
        GoSeePhoneCH();
    }

    //找控件
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText("已领取用户的信息");
        receive_tv_num = (TextView) findViewById(R.id.receive_tv_num);
        receive_listview = (ListView) findViewById(R.id.receive_listview);
        receivelist = new ArrayList<>();
        Intent intent = getIntent();
        CH_ID = intent.getStringExtra("CH_ID");    //接收CH_ID
    }

    //监听
    private void Listener() {
        btn_callback.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
        }
    }

    //领取用户的信息
    private void GoSeePhoneCH() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "goSeePhoneCH";
        String method = "goSeePhoneCH";
        // The daily key is paraname, a yyyyMMdd date and ",easyspeed,"; it is passed through
        // Md5Utils.getMD5Str into head.fkey.
        String fkey = paraname + date + "," + "easyspeed" + ",";
        // Only the first page is requested.
        String page = "1";     //页码 默认为1
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"CH_ID\" : \"" + CH_ID + "\",\n" +
                "      \"page\" : \"" + page + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoSeePhoneCHURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A reply with no "{" is taken as a network failure and only produces a toast.
                if (responseInfo.result.contains("{")) {
                    try {
                        // Logs the raw reply at error level under the tag "IntentDetailActivity".
                        Log.e("IntentDetailActivity", responseInfo.result);
                        String resultallorderlist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultallorderlist);
                        code = obj.getString("code");    //获取code值
                        msg = obj.getString("msg");       //获取msg的值
                        // COUNT is required. A reply missing it, code or msg throws JSONException,
                        // which shows the parse-error toast without touching the views.
                        COUNT = obj.getString("COUNT");  //获取数量的值
                        try {
                            CouponReceiveModel couponReceiveModel = AbJsonUtil.fromJson(resultallorderlist, CouponReceiveModel.class);
                            // Rows are appended before code is checked; only the count label and
                            // adapter binding need code "01".
                            receivelist.addAll(couponReceiveModel.getResult());     //用result接收网络数据
                            if (code.equals("01")) {
                                receive_tv_num.setText(COUNT);   //设置优惠券领取量
                                couponReceiveAdapter = new CouponReceiveAdapter(CouponReceiveActivity.this, receivelist);
                                receive_listview.setAdapter(couponReceiveAdapter);
                                couponReceiveAdapter.notifyDataSetChanged();
                            } else
                                ShowToast.showLong(CouponReceiveActivity.this, "获取失败");
                        } catch (Exception e) {
                            ShowToast.showLong(CouponReceiveActivity.this, "数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(CouponReceiveActivity.this, "数据解析异常···");
                    }
                } else {
                    ShowToast.showLong(CouponReceiveActivity.this, "网络数据获取失败···");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // xUtils calls this when the request itself fails, and it shows a short toast.
                ShowToast.showLong(CouponReceiveActivity.this, "失败");
            }
        });
    }
}
