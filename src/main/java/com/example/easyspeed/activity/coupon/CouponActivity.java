/*
 * Shows the signed-in user's coupons in a pull-to-refresh XListView, fetched page by page from
 * Urls.GoCheapURL with a JSON "request" body. Every load goes through GoCheap, whose callback
 * appends the returned rows to the shared couponlist and rebinds a fresh CouponAdapter to the
 * whole list. A full reload resets page to 0 and clears couponlist before calling GoCheap;
 * onResume, a posted MsgEvent1 and pull-down refresh all do this. Pull-up load-more only
 * increments page, so rows build up across pages. Tapping the add row opens AddCouponActivity, and
 * the list reloads when this screen resumes.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.coupon.CouponAdapter;
import com.example.easyspeed.model.coupon.CouponModel;
import com.example.easyspeed.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private XListView coupon_listview;
    private List<String> list;
    /**
     * Created in Listener on the main thread, so the delayed refresh and load-more runnables run
     * on the UI thread, where the list view may be touched.
     */
    private Handler mHandler;
    /**
     * Rows from every page fetched since the last reset; shared by all GoCheap callbacks and
     * handed to each new CouponAdapter.
     */
    private List<CouponModel.ResultBean> couponlist;
    private CouponAdapter couponAdapter;
    String code;  //返回码
    /**
     * Zero-based page number sent to the server: 0 after a reset, then 1, 2 and so on with each
     * load-more.
     */
    int page;     //页码
    String msg;    //返回信息
    private RelativeLayout coupon_addcoupon;  //添加优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_main);
        initView();
        Listener();
        // Paired with unregister in onDestroy, so MsgEvent1 posts reach this instance for its
        // whole life, including while it is in the background.
        EventBus.getDefault().register(this);  //注册EventBus
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is the first load. Clearing first stops
        // rows from an earlier visit from showing twice when the new page 0 is appended.
        page = 0;
        couponlist.clear();
        GoCheap(page);  //获取优惠券列表
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, by its method name, for each posted MsgEvent1; it
     * reloads from page 0 the same way onResume does.
     */
    public void onEventMainThread(MsgEvent1 msg) {
        page = 0;
        couponlist.clear();
        GoCheap(page);
    }



    //找控件
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.coupon_list);
        coupon_listview = (XListView) findViewById(R.id.coupon_listview);
        // Enables the footer whose pull triggers onLoadMore.
        coupon_listview.setPullLoadEnable(true);   //开启上拉加载
        // Must exist before onResume clears it; the list is created in time because onCreate
        // always runs first.
        couponlist = new ArrayList<>();
        coupon_addcoupon = (RelativeLayout) findViewById(R.id.coupon_addcoupon);
    }

    //监听
    private void Listener() {
        btn_callback.setOnClickListener(this);
        coupon_addcoupon.setOnClickListener(this);
        coupon_listview.setXListViewListener(this);
        mHandler = new Handler();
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
            case R.id.coupon_addcoupon:
                intent.setClass(CouponActivity.this, AddCouponActivity.class);
                startActivity(intent);
                break;
        }
    }

    //获取优惠券列表
    public void GoCheap(int page) {
        // The date is formatted on each call, so the fkey digest changes each day. The key string
        // is paraname, then the yyyyMMdd date, then ",easyspeed,": "goCheap" followed by eight
        // digits and ",easyspeed,".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "goCheap";
        String method = "goCheap";
        String USER_ID = SPSharedUtil.getString(CouponActivity.this, Common.useridkey);  //从用户PF中获取用户ID
        String fkey = paraname + date + "," + "easyspeed" + ",";
        // Hand-built JSON. head carries the digest of fkey together with method and paraname; para
        // carries the user ID read from shared preferences and the page number as a string.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \"" + USER_ID + "\",\n" +
                "      \"page\" : \"" + page + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoCheapURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body with no "{" is treated as a non-JSON reply and only produces a toast;
                // nothing is parsed or added.
                if (responseInfo.result.contains("{")) {
                    try {
                        String resultlist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultlist);
                        // getString throws JSONException if code or msg is missing; the outer
                        // catch only logs that case and shows no toast.
                        code = obj.getString("code");    //获取code值
                        msg = obj.getString("msg");       //获取msg的值
                        try {
                            CouponModel couponModel = AbJsonUtil.fromJson(resultlist, CouponModel.class);
                            // Rows are appended before code is checked; only the adapter rebinding
                            // and the success toast depend on code "01". Any exception here,
                            // including one from AbJsonUtil, shows the failure toast.
                            couponlist.addAll(couponModel.getResult());      //用result接收网络数据
                            if (code.equals("01")) {
                                ShowToast.showLong(CouponActivity.this, "获取成功");
                                // A new adapter is built over the whole accumulated list each
                                // time, so after load-more the view is rebound showing pages 0
                                // through page.
                                couponAdapter = new CouponAdapter(CouponActivity.this, couponlist);
                                coupon_listview.setAdapter(couponAdapter);
                                couponAdapter.notifyDataSetChanged();
                            } else
                                ShowToast.showLong(CouponActivity.this, "获取失败");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ShowToast.showLong(CouponActivity.this, "获取失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShowToast.showLong(CouponActivity.this, "网络数据获取失败···");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(CouponActivity.this, "获取商品列表失败");
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset runs after a 2000 ms delay. onLoad then closes the header right after the
        // request is sent, not when its reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 0;
                couponlist.clear();
                GoCheap(page);
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // page is incremented before the request: after two load-mores from a reset it
                // goes 0 -> 1 -> 2, and page 2's rows are appended.
                page++;    //页面自增
                GoCheap(page);
                onLoad();
            }
        }, 2000);
    }

    /**
     * Used by both refresh and load-more; it stops the header and footer animations and sets the
     * shown refresh time text to "刚刚".
     */
    private void onLoad() {
        coupon_listview.stopRefresh();
        coupon_listview.stopLoadMore();
        coupon_listview.setRefreshTime("刚刚");
    }
}
