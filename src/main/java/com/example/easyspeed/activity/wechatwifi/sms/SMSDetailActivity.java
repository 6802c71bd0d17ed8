/*
 * Lists individual sent SMS records page by page in an XListView, either for the period chosen on
 * the statistics screen or filtered by a typed phone number. The period arrives as the smsdetail
 * extra and goes out unchanged as date with every request. SmsDetail() and Searchphone() post the
 * same smsDetail request and append each page to one shared list that the adapter also holds. The
 * page field and the searching flag record the last successful page and which of the two requests
 * load-more should repeat. Refresh and load-more run after a Handler delay.
 */
package com.example.easyspeed.activity.wechatwifi.sms;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.example.easyspeed.adapter.wechatwifi.SMSDetailAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.SMSDetailModel;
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

import org.json.JSONObject;

/**
 * 短信详单
 */

public class SMSDetailActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{

    private ImageView btn_callback;
    private XListView smsdetail_listview;
    private TextView smsdetail_tv_count;
    String date1;
    String code;
    String msg;
    String count;
    private SMSDetailAdapter smsDetailAdapter;
    private TextView smsdetail_et_number;
    private TextView smsdetail_tv_serach;
    /**
     * Last page index that loaded with code 01; it starts at 0, the first page requested in
     * onCreate.
     */
    int page;
    /**
     * True after a phone search and false after a refresh; it decides whether onLoadMore continues
     * the search or the unfiltered list.
     */
    private boolean searching;
    /**
     * The same list instance is passed to the adapter, so clearing or appending here changes what
     * it shows once notifyDataSetChanged runs.
     */
    private List<SMSDetailModel.ResultBean.ListBean> list;
    /**
     * Created in Listener(), which runs in onCreate before the list can fire refresh or load-more
     * callbacks.
     */
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_detail);
        initView();
        Listener();
        // page is still 0 here, so the first request fetches page 0.
        SmsDetail(page);
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        smsdetail_listview= (XListView) findViewById(R.id.smsdetail_listview);
        // Turns on the footer that triggers onLoadMore.
        smsdetail_listview.setPullLoadEnable(true);
        smsdetail_tv_count= (TextView) findViewById(R.id.smsdetail_tv_count);
        smsdetail_et_number= (TextView) findViewById(R.id.smsdetail_et_number);
        smsdetail_tv_serach= (TextView) findViewById(R.id.smsdetail_tv_serach);
        // Mode value from SMSActivity: 1, 2, 3 or a start:end pair. If the extra is missing this
        // is null, and string concatenation then sends the text null.
        date1=getIntent().getStringExtra("smsdetail");
        list= new ArrayList<>();

    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        smsdetail_tv_serach.setOnClickListener(this);
        smsdetail_listview.setXListViewListener(this);
        mHandler=new Handler();
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.smsdetail_tv_serach:
                // A new search starts from page 0, which makes Searchphone clear the old rows
                // before adding the results.
                page = 0;
                searching = true;
                Searchphone(page);
                break;
        }
    }
    /**
     * Fetches one page of the unfiltered list and appends it. It never clears the list, so callers
     * start fresh by clearing first, as onRefresh does.
     */
    private void SmsDetail(final int page) {

        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="smsDetail";
        String method="smsDetail";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID= SPSharedUtil.getString(SMSDetailActivity.this, Common.useridkey);
        // The phone filter is sent empty here, while Searchphone sends the typed number.
        String phone="";

        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"phone\" : \""+phone+"\",\n" +
                "      \"currentPage\" : \""+page+"\",\n" +
                "      \"date\" : \""+date1+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.SmsDetailURL,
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

                        String smsdetailesult=responseInfo.result;
                        // Stops both the refresh header and the load-more footer before parsing,
                        // so any reply ends the spinner whatever its content.
                        onLoad();
                            try {
                                Log.e("smsdetailesult",smsdetailesult);
                                JSONObject obj = new JSONObject(smsdetailesult);
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                try {

                                    JSONObject message= obj.getJSONObject("result");
                                    // count is the total shown in smsdetail_tv_count; a missing
                                    // result or count key drops to the inner catch before any rows
                                    // are added.
                                    count = message.getString("count");

                                    Gson gson = new Gson();
                                    SMSDetailModel smsDetailModel=AbJsonUtil.fromJson(smsdetailesult,SMSDetailModel.class);
                                    // Rows are appended before the code is checked, and a null
                                    // list from the model makes addAll throw into the inner catch.
                                    list.addAll(smsDetailModel.getResult().getList());

                                    switch (code){
                                        case "01":
                                            Log.e("smsdetailesult",smsdetailesult);
                                            smsdetail_tv_count.setText(count);
                                            ShowToast.showLong(SMSDetailActivity.this,"获取成功");
                                            // The page is recorded only on success, so after a
                                            // failed load-more the next attempt asks for the same
                                            // page again.
                                            SMSDetailActivity.this.page = page;
                                            // The adapter is created once, on the first successful
                                            // page, and afterwards only notified, since it already
                                            // holds the shared list.
                                            if (smsDetailAdapter == null) {
                                                smsDetailAdapter = new SMSDetailAdapter(SMSDetailActivity.this,list);
                                                smsdetail_listview.setAdapter(smsDetailAdapter);
                                            }
                                            smsDetailAdapter.notifyDataSetChanged();
                                            break;
                                        case "02":
                                            // Code 02 shows the server's own message.
                                            ShowToast.showLong(SMSDetailActivity.this,msg);
                                            break;

                                        default:
                                            ShowToast.showLong(SMSDetailActivity.this,"获取失败");
                                    }

                                }catch (Exception e){
                                    ShowToast.showLong(SMSDetailActivity.this,"数据解析异常···");
                                }
                            } catch (Exception e) {
                                ShowToast.showLong(SMSDetailActivity.this,"网络数据获取失败···");
                            }




                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        onLoad();
                        ShowToast.showLong(SMSDetailActivity.this,"请检查网络");
                    }
                });

    }



    /**
     * Same request as SmsDetail, but with the trimmed phone text as the filter. JSONObject.quote
     * supplies the surrounding quotes, which is why the template has none around this value.
     */
    private void Searchphone(final int page) {

        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname="smsDetail";
        String method="smsDetail";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID= SPSharedUtil.getString(SMSDetailActivity.this, Common.useridkey);
        String phone=smsdetail_et_number.getText().toString().trim();

        // 用户输入需转义后再拼入请求
        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"phone\" : "+JSONObject.quote(phone)+",\n" +
                "      \"currentPage\" : \""+page+"\",\n" +
                "      \"date\" : \""+date1+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.SmsDetailURL,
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

                        String smsdetailesult=responseInfo.result;
                        onLoad();
                        try {
                            Log.e("smsdetailesult",smsdetailesult);
                            JSONObject obj = new JSONObject(smsdetailesult);
                            code = obj.getString("code");
                            msg = obj.getString("msg");
                            try {

                                JSONObject message= obj.getJSONObject("result");
                                count = message.getString("count");

                                Gson gson = new Gson();
                                SMSDetailModel smsDetailModel=AbJsonUtil.fromJson(smsdetailesult,SMSDetailModel.class);
                                // Page 0 is a new search, so the previous rows are cleared; later
                                // pages append. The clear comes after parsing, so a reply that
                                // fails to parse keeps the old rows.
                                if (page == 0) {
                                    list.clear();
                                }
                                list.addAll(smsDetailModel.getResult().getList());
                                switch (code){
                                    case "01":
                                        Log.e("smsdetailesult",smsdetailesult);
                                        smsdetail_tv_count.setText(count);
                                        ShowToast.showLong(SMSDetailActivity.this,"获取成功");
                                        SMSDetailActivity.this.page = page;
                                        if (smsDetailAdapter == null) {
                                            smsDetailAdapter = new SMSDetailAdapter(SMSDetailActivity.this,list);
                                            smsdetail_listview.setAdapter(smsDetailAdapter);
                                        }
                                        smsDetailAdapter.notifyDataSetChanged();
                                        break;
                                    case "02":
                                        ShowToast.showLong(SMSDetailActivity.this,msg);
                                        break;
                                    default:
                                        ShowToast.showLong(SMSDetailActivity.this,"获取失败");
                                }

                            }catch (Exception e){
                                ShowToast.showLong(SMSDetailActivity.this,"数据解析异常···");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(SMSDetailActivity.this,"网络数据获取失败···");
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        onLoad();
                        ShowToast.showLong(SMSDetailActivity.this,"请检查网络");
                    }
                });
    }


    @Override
    public void onRefresh() {
        // The request starts 2000 ms after the pull; the page resets to 0 and the list is cleared
        // before SmsDetail appends the first page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 0;
                searching = false;
                list.clear();
                SmsDetail(page);
                // Runs right after the request starts, so the refresh header closes without
                // waiting for the reply; the reply's own onLoad call closes it again.
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more asks for the page after the last successful one and continues
                // whichever request produced the current rows.
                if (searching) {
                    Searchphone(page + 1);
                } else {
                    SmsDetail(page + 1);
                }
            }
        }, 2000);
    }
    /**
     * Closes both the header and footer indicators and sets the refresh-time label to 刚刚.
     */
    private void onLoad() {
        smsdetail_listview.stopRefresh();
        smsdetail_listview.stopLoadMore();
        smsdetail_listview.setRefreshTime("刚刚");
    }

}
