/*
 * Looks up the redemption records of one coupon by posting a JSON "request" body to
 * Urls.GoSeePhoneURL; the coupon's CH_ID comes from the launching intent. GoSeePhone runs once in
 * onCreate with the code box empty, and again each time search is tapped after checkorderlist is
 * cleared. Its callback reads the coupon name and the issued, redeemed and unredeemed counts into
 * fields and appends the result rows to checkorderlist. When code is "01" it shows them and binds
 * a new CouponCheckOrderAdapter. A separate button opens OrderVerificationActivity.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.orderverification.OrderVerificationActivity;
import com.example.easyspeed.adapter.coupon.CouponCheckOrderAdapter;
import com.example.easyspeed.model.coupon.CouponCheckOrderModel;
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

public class CouponCheckOrderActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;   //核销订单
    private TextView checkorder_tv_name;  //优惠券名称
    private TextView checkorder_tv_num;   //发行量
    /**
     * The redemption code the user types. Its trimmed text becomes CH_ODID in each query, so an
     * empty box sends an empty string.
     */
    private EditText checkorder_et_chnum;  //核销码
    private TextView checkorder_tv_search;   //搜索
    private TextView checkorder_tv_gohx;     //跳转到订单核销页面
    private TextView checkorder_tv_hx;        //已核销数量
    private TextView checkorder_tv_nohx;      //未核销数量
    private ListView checkorder_listview;     //核销订单列表
    String code;   //返回码
    /**
     * Read from the "CH_ID" extra in initView; it is null if the caller did not put that extra.
     */
    String CH_ID;     //优惠券ID
    String msg;      //返回信息
    /**
     * COUNT, COUNTO and COUNTZ are raw strings from the reply and are shown as-is in their text
     * views; no number parsing is done.
     */
    String COUNT;    //返回优惠券数量
    String CH_NAME;   //返回优惠券名称
    String COUNTO;  //返回已核销优惠券
    String COUNTZ;  //返回未核销优惠券
    private CouponCheckOrderAdapter couponCheckOrderAdapter;
    /**
     * Rows of the latest query. The search click clears it before querying, and the first load
     * starts from the empty list made in initView.
     */
    private List<CouponCheckOrderModel.ResultBean> checkorderlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_order);
        initView();
        Listener();
        // initView must run before this, because GoSeePhone reads CH_ID and the code box.
        GoSeePhone();    //列表展示
    }

    //找控件
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.check_order);
        checkorder_tv_name = (TextView) findViewById(R.id.checkorder_tv_name);
        checkorder_tv_num = (TextView) findViewById(R.id.checkorder_tv_num);
        checkorder_tv_hx = (TextView) findViewById(R.id.checkorder_tv_hx);
        checkorder_tv_nohx = (TextView) findViewById(R.id.checkorder_tv_nohx);
        checkorder_listview = (ListView) findViewById(R.id.checkorder_listview);
        checkorder_et_chnum = (EditText) findViewById(R.id.checkorder_et_chnum);
        checkorder_tv_search = (TextView) findViewById(R.id.checkorder_tv_search);
        checkorder_tv_gohx = (TextView) findViewById(R.id.checkorder_tv_gohx);
        checkorderlist = new ArrayList<>();
        Intent intent = getIntent();
        CH_ID = intent.getStringExtra("CH_ID");    //接收CH_ID
    }

    //监听
    private void Listener() {
        btn_callback.setOnClickListener(this);
        checkorder_tv_search.setOnClickListener(this);
        checkorder_tv_gohx.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.checkorder_tv_search:
                // Clearing first stops rows of the previous query from staying in the list, since
                // the callback only appends.
                checkorderlist.clear();
                GoSeePhone();    //查看核销订单
                break;
            case R.id.checkorder_tv_gohx:
                // Starts with an empty intent, so no CH_ID or code is passed along.
                intent.setClass(CouponCheckOrderActivity.this, OrderVerificationActivity.class);
                startActivity(intent);
                break;
        }
    }


    //查看核销订单
    private void GoSeePhone() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "goSeePhone";
        String method = "goSeePhone";
        String fkey = paraname + date + "," + "easyspeed" + ",";
        //核销码，转义后放入JSON字符串
        String CH_ODID = checkorder_et_chnum.getText().toString().trim().replace("\\", "\\\\").replace("\"", "\\\"");
        // Always requests the first page; no further pages are fetched.
        String page = "1";     //页码 默认为1
        // Same head layout as the other coupon requests: the digest of fkey, with method and
        // paraname both "goSeePhone". para then carries the coupon ID, the code and the page.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"CH_ID\" : \"" + CH_ID + "\",\n" +
                "      \"CH_ODID\" : \"" + CH_ODID + "\",\n" +
                "      \"page\" : \"" + page + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoSeePhoneURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultlist = responseInfo.result;
                try {
                    // No "{" precheck here: a non-JSON body makes this constructor throw
                    // JSONException, which reaches the outer catch and its "获取失败" toast.
                    JSONObject obj = new JSONObject(resultlist);
                    code = obj.getString("code");    //获取code值
                    msg = obj.getString("msg");       //获取msg的值
                    // All six keys are required; if any is missing, getString throws and none of
                    // the views change.
                    COUNT = obj.getString("COUNT");  //获取COUNT的值
                    COUNTO = obj.getString("COUNTO");  //获取已核销优惠券数量的值
                    COUNTZ = obj.getString("COUNTZ");  //获取未核销优惠券数量的值
                    CH_NAME = obj.getString("CH_NAME");  //获取CH_NAME的值
                    try {
                        Gson gson = new Gson();
                        CouponCheckOrderModel couponCheckOrderModel = AbJsonUtil.fromJson(resultlist, CouponCheckOrderModel.class);
                        // Rows are appended before code is checked. An exception from AbJsonUtil
                        // or getResult shows the parse-error toast instead.
                        checkorderlist.addAll(couponCheckOrderModel.getResult());     //用result接收网络数据
                        if (code.equals("01")) {
                            // The labels and list update only on code "01"; otherwise they keep
                            // what an earlier query showed.
                            checkorder_tv_name.setText(CH_NAME);
                            checkorder_tv_num.setText(COUNT);
                            checkorder_tv_hx.setText(COUNTO);
                            checkorder_tv_nohx.setText(COUNTZ);
                            couponCheckOrderAdapter = new CouponCheckOrderAdapter(CouponCheckOrderActivity.this, checkorderlist);
                            checkorder_listview.setAdapter(couponCheckOrderAdapter);
                            couponCheckOrderAdapter.notifyDataSetChanged();
                        } else
                            ShowToast.showLong(CouponCheckOrderActivity.this, "获取失败");
                    } catch (Exception e) {
                        ShowToast.showLong(CouponCheckOrderActivity.this, "数据解析异常···");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowToast.showLong(CouponCheckOrderActivity.this, "获取失败");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(CouponCheckOrderActivity.this, "获取失败");
            }
        });
    }
}
