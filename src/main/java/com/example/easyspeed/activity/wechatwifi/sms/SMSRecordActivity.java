/*
 * Shows the signed-in user's SMS recharge records in a pull-to-refresh, load-more list, with a
 * total count and amount above it. onCreate builds the views and listeners, then requests page 0
 * through GoCzWifiXq. Each POST carries a daily MD5 key and the stored user ID, and its callback
 * appends that page's records to smsrecordlist, which the adapter displays. A pull to refresh
 * clears the list and asks for page 0 again, while loading more asks for the page after the last
 * one the server accepted. Both gestures wait two seconds on mHandler before sending, and each
 * response or failure stops the list's spinners through onLoad.
 */
package com.example.easyspeed.activity.wechatwifi.sms;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.wechatwifi.SmsRecordAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.SMSRecordModel;
import com.example.easyspeed.view.XListView;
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

/**
 * 短信充值记录
 */
public class SMSRecordActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private XListView smsrecord_listview;
    /**
     * Holds the records of every page loaded since the last refresh. The adapter wraps this same
     * list, so it is appended to and cleared in place rather than replaced.
     */
    private List<SMSRecordModel.ResultBean> smsrecordlist;
    private SmsRecordAdapter smsRecordAdapter;
    private TextView smsrecord_tv_count;
    private TextView smsrecord_tv_money;
    /**
     * Created in Listener, so onRefresh and onLoadMore rely on Listener having run during
     * onCreate.
     */
    private Handler mHandler;
    /**
     * The last page number the server answered with code "01". It starts at 0, which is also the
     * first page requested.
     */
    int page;
    String msg;
    String code;
    /**
     * COUNT and SUM hold the raw strings from the response's COUNT and MONEY fields, shown as
     * given without number formatting.
     */
    String COUNT;
    String SUM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smsrecord_main);
        initView();
        Listener();
        // The page field is still 0 here, so the first request asks for page 0.
        GoCzWifiXq(page);
    }
    private void initView(){
        btn_callback=(ImageView) findViewById(R.id.btn_callback);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.sms_recharge_record);
        smsrecord_listview=(XListView) findViewById(R.id.smsrecord_listview);
        smsrecord_listview.setPullLoadEnable(true); /*启用上拉加载更多*/
        smsrecordlist=new ArrayList<SMSRecordModel.ResultBean>();
        smsrecord_tv_count=(TextView) findViewById(R.id.smsrecord_tv_count);
        smsrecord_tv_money=(TextView) findViewById(R.id.smsrecord_tv_money);
    }

    private void Listener(){
        btn_callback.setOnClickListener(this);
        smsrecord_listview.setXListViewListener(this);
        mHandler = new Handler();
    }
    @Override
    public void onClick(View v) {
        int what=v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            default:
        }
    }
    /**
     * Builds the JSON request by string concatenation. head.fkey is the MD5 of the method name,
     * today's date as eight digits (yyyyMMdd) and a fixed suffix, so the key changes each calendar
     * day in the device's time zone. The page argument is sent as a quoted string, and the page
     * field is updated only after the server accepts it.
     */
    private void GoCzWifiXq(final int page){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String date=sdf.format(new Date());
        final String paraname="goCzWifiXq";
        final String method="goCzWifiXq";
        String fkey=paraname+date+",easyspeed,";
        final String USER_ID= SPSharedUtil.getString(SMSRecordActivity.this, Common.useridkey);
        final String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\",\n" +
                "      \"page\" : \""+page+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON text is sent as a single form field named request in the POST body.
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoCzWifiXqURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                // Stops the refresh and load-more indicators before parsing, so they end whatever
                // the body holds.
                onLoad();
                // A body without a brace is reported as a network failure instead of being parsed.
                if(responseInfo.result.contains("{")){
                    try {
                        String resultallorderlist = responseInfo.result;
                        JSONObject obj= null;
                        obj = new JSONObject(resultallorderlist);
                        // optString yields an empty string when COUNT or MONEY is absent.
                        // getString on code and msg throws instead, which lands in the outer
                        // catch.
                        COUNT = obj.optString("COUNT");
                        SUM = obj.optString("MONEY");
                        code = obj.getString("code");
                        msg = obj.getString("msg");
                        try {
                            Gson gson = new Gson();
                            SMSRecordModel smsRecordModel = AbJsonUtil.fromJson(resultallorderlist, SMSRecordModel.class);
                            // Records are appended before code is checked, so they enter the list
                            // whatever the code. The list view only shows them once the adapter is
                            // notified.
                            smsrecordlist.addAll(smsRecordModel.getResult());
                            if(code.equals("01")){
                                ShowToast.showLong(SMSRecordActivity.this,"\u83b7\u53d6\u6210\u529f");
                                smsrecord_tv_count.setText(COUNT);
                                smsrecord_tv_money.setText(SUM);
                                // Remembers the accepted page so the next onLoadMore asks for page
                                // + 1. A rejected load leaves the field unchanged, so load more
                                // asks for the same page again.
                                SMSRecordActivity.this.page = page;
                                // The adapter is created once and keeps a reference to
                                // smsrecordlist, so later pages only need notifyDataSetChanged.
                                if (smsRecordAdapter == null) {
                                    smsRecordAdapter=new SmsRecordAdapter(SMSRecordActivity.this,smsrecordlist);
                                    smsrecord_listview.setAdapter(smsRecordAdapter);
                                }
                                smsRecordAdapter.notifyDataSetChanged();
                            }else{
                                ShowToast.showLong(SMSRecordActivity.this,"\u83b7\u53d6\u5931\u8d25");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(SMSRecordActivity.this, "\u6570\u636e\u89e3\u6790\u5f02\u5e38\u00b7\u00b7\u00b7");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(SMSRecordActivity.this, "\u6570\u636e\u89e3\u6790\u5f02\u5e38\u00b7\u00b7\u00b7");
                    }
                }else{
                    ShowToast.showLong(SMSRecordActivity.this, "\u7f51\u7edc\u6570\u636e\u83b7\u53d6\u5931\u8d25\u00b7\u00b7\u00b7");
                }
            }
            @Override
            public void onFailure(HttpException e,String s) {
                onLoad();
                ShowToast.showLong(SMSRecordActivity.this, "\u5931\u8d25");
            }
        });
    }
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The list is cleared before the request, so it stays empty until the new page 0
                // arrives.
                smsrecordlist.clear();
                // 刷新时从第一页重新加载
                page = 0;
                GoCzWifiXq(page);
                // Stops the indicators right after sending, without waiting for the response.
                onLoad();
            }
        }, 2000);
    }
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Does not change page itself. The success callback stores page + 1 once the
                // server returns code "01".
                GoCzWifiXq(page + 1);
            }
        }, 2000);
    }
    /**
     * Called from both HTTP callbacks. Resetting both indicators covers whichever gesture started
     * the request.
     */
    private void onLoad() {
        smsrecord_listview.stopRefresh();
        smsrecord_listview.stopLoadMore();
        smsrecord_listview.setRefreshTime("\u521a\u521a");
    }
}
