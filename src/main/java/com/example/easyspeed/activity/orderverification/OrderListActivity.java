/*
 * Shows a pageable, filterable list of verification records fetched from a server, with a
 * pull-to-refresh list and two drop-down popups for choosing a coupon filter and a promotion
 * filter. Every fetch goes through HexiaoJl, which posts a hand-built JSON request carrying the
 * search text, the chosen coupon and promotion ids and the page number. It then fills the record
 * list and both filter lists from the one response. The fields CH_ID, CH_TG_ID and page and the
 * three lists carry state between fetches, so a filter chosen in a popup stays in force for later
 * searches and paging.
 */
package com.example.easyspeed.activity.orderverification;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.orderverification.OrderListAdapter;
import com.example.easyspeed.adapter.orderverification.VerificationCouponAdapter;
import com.example.easyspeed.adapter.orderverification.VerificationExtensionAdapter;
import com.example.easyspeed.model.orderverification.CheckModel;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

/**
 * Acts as its own click listener and refresh listener. A pull from the top reloads page 1, and a
 * pull from the bottom requests the next page and appends it.
 */
public class OrderListActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {


    private ImageView btn_callback;
    private PullToRefreshListView order_list;
    private EditText order_et_search;
    private OrderListAdapter orderListAdapter;
    private CheckModel checkModel;
    /**
     * Records shown in the main list. A bottom pull appends to it; any other successful fetch
     * replaces it with the response's list.
     */
    private List<CheckModel.Result1Bean> recordlist;
    /**
     * Coupon choices. The same list object is handed to the coupon popup's adapter, so refilling
     * it after a fetch changes what the popup shows.
     */
    private List<CheckModel.Result2Bean> couponlist;
    /**
     * Promotion choices, shared with the promotion popup's adapter in the same way as couponlist.
     */
    private List<CheckModel.Result3Bean> extensionlist;
    private VerificationCouponAdapter verificationCouponAdapter;
    private VerificationExtensionAdapter verificationExtensionAdapter;
    /**
     * One popup field serves both drop-downs. While either one is open, tapping either header only
     * closes it.
     */
    private PopupWindow popupwindow;
    private TextView orderlist_tv_count;
    private ImageView orderlist_img_search;
    private Spinner spinner;
    String code;
    String msg;
    String count;
    String code1;
    String msg1;
    String count1;
    private LinearLayout ordercoupon_linear_content,orderextension_linear_content;
    private TextView orderextension_tv_couponname,orderextension_tv_tgname;
    /**
     * Coupon and promotion filter ids. They stay empty until a popup item is picked and are sent
     * with every request, so a pick holds for later searches and page loads.
     */
    String CH_ID = "";
    String CH_TG_ID = "";
    /**
     * Last page requested. HexiaoJl writes it back on every call, so bottom pulls continue from
     * whatever page was loaded last.
     */
    int page =1;
    private String label;
    int mposition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        initview();
        Listener();
        // The first page is fetched only when a network is available; otherwise the list starts
        // empty until the user refreshes.
        if(NetWorkUtil.isNetworkAvailable(OrderListActivity.this)){
            HexiaoJl(page);
        }
    }


    private void initview() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        order_list = (PullToRefreshListView) findViewById(R.id.order_list);
        // BOTH turns on pull-from-top and pull-from-bottom, which onRefresh tells apart by the
        // current mode.
        order_list.setMode(PullToRefreshBase.Mode.BOTH);
        order_et_search = (EditText) findViewById(R.id.order_et_search);
        orderlist_tv_count = (TextView) findViewById(R.id.orderlist_tv_count);
        orderlist_img_search = (ImageView) findViewById(R.id.orderlist_img_search);
        // The lists are created here, before any popup or fetch can reach them.
        recordlist = new ArrayList<>();
        extensionlist = new ArrayList<>();
        couponlist =  new ArrayList<>();
        ordercoupon_linear_content = (LinearLayout) findViewById(R.id.ordercoupon_linear_content);
        orderextension_linear_content = (LinearLayout) findViewById(R.id.orderextension_linear_content);
        orderextension_tv_couponname = (TextView) findViewById(R.id.orderextension_tv_couponname);
        orderextension_tv_tgname = (TextView) findViewById(R.id.orderextension_tv_tgname);

    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        order_et_search.setOnClickListener(this);
        orderlist_img_search.setOnClickListener(this);
        ordercoupon_linear_content.setOnClickListener(this);
        orderextension_linear_content.setOnClickListener(this);
        order_list.setOnRefreshListener(this);
    }



    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            // A search clears the shown records and asks for page 1 with the current text in the
            // search box. Any coupon or promotion filter already chosen still applies.
            case R.id.orderlist_img_search://搜索
                recordlist.clear();
                HexiaoJl(1);
                break;
            case R.id.ordercoupon_linear_content://选择券
                // Toggle: an open popup is closed; otherwise a fresh popup is built and shown 5
                // pixels below the tapped header.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v,0,5);
                }
                break;
            case R.id.orderextension_linear_content://选择推广
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }else {
                    initmPopupWindowView1();
                    popupwindow.showAsDropDown(v,0,5);
                }
                break;
        }
    }
    /**
     * Builds the coupon drop-down as a new 360 by 400 popup listing couponlist. Picking a row sets
     * the coupon filter and reloads page 1.
     */
    public void initmPopupWindowView() {
        // # 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.orderlist_coupon_pop,
                null, false);
        // # 创建PopupWindow实例,360,400分别是宽度和高度
        popupwindow = new PopupWindow(customView, 360, 400);

        popupwindow.dismiss();
        // A touch on the popup's own view closes it and drops the reference. Returning false
        // leaves the touch unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        // # 自定义布局中的列表
        ListView coppon_pop_list = (ListView) customView.findViewById(R.id.coppon_pop_list);
        verificationCouponAdapter = new VerificationCouponAdapter(OrderListActivity.this,couponlist);
        coppon_pop_list.setAdapter(verificationCouponAdapter);
        coppon_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The name is shown and the id stored before the lists are cleared, because
                // clearing removes the very item being read.
                mposition = position;
                String couponname =  couponlist.get(position).getCH_NAME();
                orderextension_tv_couponname.setText(couponname);
                CH_ID= couponlist.get(position).getCH_ID();
                // All three lists are emptied so the page-1 response refills records and both
                // choice lists from scratch.
                recordlist.clear();
                couponlist.clear();
                extensionlist.clear();
                HexiaoJl(1);
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

            }
        });
        verificationCouponAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the promotion drop-down the same way, listing extensionlist. Picking a row sets
     * CH_TG_ID and reloads page 1.
     */
    public void initmPopupWindowView1() {
        // # 获取自定义布局文件的视图
        View customView1 = getLayoutInflater().inflate(R.layout.orderlist_extension_pop,
                null, false);
        // # 创建PopupWindow实例,360,400分别是宽度和高度
        popupwindow = new PopupWindow(customView1, 360, 400);

        popupwindow.dismiss();
        customView1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        // # 自定义布局中的列表
        ListView extension_pop_list = (ListView) customView1.findViewById(R.id.extension_pop_list);
        verificationExtensionAdapter = new VerificationExtensionAdapter(OrderListActivity.this,extensionlist);
        extension_pop_list.setAdapter(verificationExtensionAdapter);
        extension_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mposition = position;
                // The TNAME and CH_TG_ID of the chosen promotion are read before extensionlist is
                // cleared below.
                String couponname =  extensionlist.get(position).getTNAME();
                orderextension_tv_tgname.setText(couponname);
                CH_TG_ID = extensionlist.get(position).getCH_TG_ID();
                recordlist.clear();
                couponlist.clear();
                extensionlist.clear();
                HexiaoJl(1);
                popupwindow.dismiss();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

            }
        });

        verificationExtensionAdapter.notifyDataSetChanged();
        popupwindow.dismiss();
    }


    /**
     * Posts one query for the given page and applies the response to the list, the count label and
     * both filter lists. A pull in either direction ends when the response or the failure arrives.
     */
    private void HexiaoJl(final int page) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        final String paraname = "hexiaoJl";
        final String method = "hexiaoJl";
        // The head key is the MD5 of the method name, today's date in yyyyMMdd form and a fixed
        // suffix, so its value changes each day.
        final String fkey = paraname + date + ",easyspeed,";
        final String USER_ID = SPSharedUtil.getString(OrderListActivity.this, Common.useridkey);
        final String CH_ODID  = order_et_search.getText().toString().trim();
        final int STATUS = 1;
        // The parameter shadows the field, so the qualified name is needed. Storing the page here
        // means a page-1 reload also resets paging: after a reload, the next bottom pull asks for
        // page 2.
        OrderListActivity.this.page = page;

        //拼json
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \"" + USER_ID + "\",\n" +
                "      \"CH_ODID\" : " + JSONObject.quote(CH_ODID) + ",\n" +
                "      \"CH_ID\" : \"" + CH_ID + "\",\n" +
                "      \"CH_TG_ID\" : \"" + CH_TG_ID + "\",\n" +
                "      \"page\" : \"" + page + "\",\n" +
                "      \"STATUS\" : \"" + STATUS + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.HexiaoJlURL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The pull indicator is stopped first, so it ends whether or not the
                        // parsing below succeeds.
                        order_list.onRefreshComplete();
                        String result = responseInfo.result;
                        /**
                         * 解析返回的json：code、msg、COUNT
                         */
                        try {
                            JSONObject obj = new JSONObject(result);
                            Log.e("cash", responseInfo.result);
                            // A missing code, msg or COUNT key throws a JSONException, which
                            // reaches the outer catch and shows the data-parse-failure toast.
                            code = obj.getString("code");
                            msg = obj.getString("msg");
                            count = obj.getString("COUNT");
                            try {
                                new Gson();
                                CheckModel checkModel = AbJsonUtil.fromJson(result, CheckModel.class);
                                CheckModel checkModel2 = AbJsonUtil.fromJson(result, CheckModel.class);
                                // The choice lists are cleared and refilled in place, not
                                // reassigned, so the popup adapters holding these same objects see
                                // the new items.
                                couponlist.clear();
                                couponlist.addAll(checkModel2.getResult2());
                                CheckModel checkModel3 = AbJsonUtil.fromJson(result, CheckModel.class);
                                extensionlist.clear();
                                extensionlist.addAll(checkModel3.getResult3());
                                orderlist_tv_count.setText(count);


                                // Mode PULL_FROM_END means a next-page load, so its records are
                                // appended. Otherwise the list is replaced by the response's
                                // records.
                                if (order_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                                    recordlist.addAll(checkModel.getResult1());
                                } else {
                                    recordlist = (ArrayList<CheckModel.Result1Bean>) checkModel.getResult1();
                                }

                                // Code "01" is taken as success. A new adapter is then set over
                                // recordlist, since recordlist may now be a different object from
                                // the one the old adapter held. Any other code shows the server's
                                // message.
                                if(code.equals("01")) {
                                    orderListAdapter = new OrderListAdapter(OrderListActivity.this, recordlist);
                                    order_list.setAdapter(orderListAdapter);
                                    orderListAdapter.notifyDataSetChanged();
                                }else{
                                    ShowToast.showLong(OrderListActivity.this, msg);
                                }
                            } catch (Exception e) {
                                ShowToast.showLong(OrderListActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ShowToast.showLong(OrderListActivity.this, "数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        order_list.onRefreshComplete();
                        ShowToast.showLong(OrderListActivity.this, "网络请求失败");
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current date and time, abbreviated, become the pull header's last-updated text.
        label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 刷新操作

        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // With a network, a bottom pull moves from page n to n+1 and fetches it, for example
            // from 1 to 2. Without a network, no request is made.
            if (NetWorkUtil.isNetworkAvailable(OrderListActivity.this)) {
                page ++;
                HexiaoJl(page);
            }
        } else {
            if (NetWorkUtil.isNetworkAvailable(OrderListActivity.this)) {
                // A top pull always reloads page 1, using the current search text and filters.
                HexiaoJl(1);
            }
        }
    }
}
