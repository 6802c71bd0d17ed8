/*
 * Shows a paged list of authenticated users for a date taken from the launching intent, optionally
 * filtered by a connection method picked from a popup menu. Each load posts a JSON request built
 * by hand, whose head carries an MD5 key made from a fixed name, today's yyyyMMdd date and a
 * suffix. The response's code, count and row list are parsed, and the rows are appended to one
 * shared list that backs the adapter. Refresh and a filter change clear that list and ask for page
 * 0, while load-more asks for page+1. The page field moves forward only after a reply with code
 * "01".
 */
package com.example.easyspeed.activity.wechatwifi.authdata;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.wechatwifi.AuthUserAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.AnalysisDetailModel;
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

public class AuthUserSeeDetailActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
    private ImageView btn_callback;
    private XListView authuser_listview;
    private TextView authuser_tv_mode;
    private TextView analysisdetail_tv_num;
    private TextView headtitle;
    private AuthUserAdapter authUserAdapter;
    /**
     * Shared with AuthUserAdapter: rows from each parsed page are appended here, and only refresh
     * or a filter change clears it.
     */
    private List<AnalysisDetailModel.ResultBean.ListBean> list;
    private Handler mHandler;
    PopupMenu menu=null;
    /**
     * RZ_WAY holds the filter code "1" to "4" set by the popup menu. It starts as null until a
     * menu item or the placeholder check in the request method sets it.
     */
    String code,RZ_WAY;
    String count;
    String msg;
    /**
     * Index of the last page confirmed by a "01" reply; it starts at 0, so onCreate asks for the
     * first page.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authuser_detail_main);
        initView();
        Listener();
        // Views must already be bound here, because the request reads the mode label to decide the
        // filter.
        AuthenticationPeopleDetail(page);
    }
    String date1;
    private void initView() {
        btn_callback= (ImageView) findViewById(R.id.btn_callback);
        authuser_listview= (XListView) findViewById(R.id.authuser_listview);
        // Shows the footer whose pull triggers onLoadMore.
        authuser_listview.setPullLoadEnable(true);
        authuser_tv_mode= (TextView) findViewById(R.id.authuser_tv_mode);
        analysisdetail_tv_num= (TextView) findViewById(R.id.analysisdetail_tv_num);
        headtitle= (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.auth_user_detail);
        date1=getIntent().getStringExtra("analysisdetail");
        list=new ArrayList<>();
    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        authuser_listview.setXListViewListener(this);
        // The Handler is created on the main thread, so the delayed refresh and load-more
        // runnables also run on the UI thread.
        mHandler=new Handler();

    }

    @Override
    public void onClick(View v) {
       int what=v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
        }

    }
    /**
     * Each menu choice sets the label and RZ_WAY, resets page to 0 and clears the list before
     * reloading, so rows from different methods are not mixed in one list.
     */
    public  void onmenubuttonClick(View button){
        menu=new PopupMenu(this,button);
        getMenuInflater().inflate(R.menu.auth_user_popmenu,menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.authuser_onetouch_wifi:
                    authuser_tv_mode.setText("一键连WIFI");
                    RZ_WAY="1";//一键连WIFI
                        page=0;
                        list.clear();
                        AuthenticationPeopleDetail(page);
                        break;
                    case R.id.authuser_wechat_wifi:
                    authuser_tv_mode.setText("微信连WIFI");
                        RZ_WAY="2";//微信连WIFI
                        page=0;
                        list.clear();
                        AuthenticationPeopleDetail(page);
                        break;
                    case R.id.authuser_tel_wifi:
                    authuser_tv_mode.setText("手机号连WIFI");
                        RZ_WAY="3";//手机号连WIFI
                        page=0;
                        list.clear();
                        AuthenticationPeopleDetail(page);
                        break;
                    case R.id.authuser_member_wifi:
                    authuser_tv_mode.setText("会员卡连WIFI");
                        RZ_WAY="4";//会员卡连WIFI
                        page=0;
                        list.clear();
                        AuthenticationPeopleDetail(page);
                        break;
                }
                return true;
            }
        });
        menu.show();

    }



    //拼接json数据
    private void AuthenticationPeopleDetail(final int page) {
        //fkey为authenticationPeople+日期yyyyMMdd+",easyspeed,"的MD5
        //获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "authenticationPeople";
        String method = "authenticationPeopleDetail";
        // The key is "authenticationPeople", then the eight-digit date, then ",easyspeed,". The
        // head carries the MD5 of that text, not the text itself.
        String fkey = paraname +date+ ",easyspeed,";
        //获取用户id
        String USER_ID= SPSharedUtil.getString(this, Common.useridkey);
        // While the label still shows this placeholder text, no method has been picked, so an
        // empty filter is sent.
        if(authuser_tv_mode.getText().toString().trim().equals("认证方式")){
            RZ_WAY="";
        }

        // Every value, including the numeric page, is written as a quoted JSON string. For
        // example, page 2 becomes "currentPage" : "2".
        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"date\" : \""+date1+"\",\n" +
                "      \"RZ_WAY\" : \""+RZ_WAY+"\",\n" +
                "      \"currentPage\" : \""+page+"\"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        // The whole JSON text travels as the single form field named "request".
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.AuthenticationPeopleDetailURL,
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
                        String analysisresult = responseInfo.result;
                        // The pull indicators are stopped before parsing, so they reset even when
                        // parsing throws.
                        onLoad();
                        try {
                            JSONObject obj = new JSONObject(analysisresult);
                            code = obj.getString("code");
                            msg = obj.getString("msg");

                            // This inner try catches a reply that parsed as JSON but lacks
                            // "result", "count" or a usable list. The outer catch covers a reply
                            // that is not JSON or has no code or msg.
                            try {   //获取用户详细信息
                                JSONObject message = obj.getJSONObject("result");
                                count = message.getString("count");
                                Gson gson = new Gson();
                                AnalysisDetailModel analysisDetailModel = AbJsonUtil.fromJson(analysisresult, AnalysisDetailModel.class);
                                // Rows are appended before the code is checked, so they are added
                                // whatever the code says.
                                list.addAll(analysisDetailModel.getResult().getList());
                                if (code.equals("01")) {
                                    analysisdetail_tv_num.setText(count);
                                    ShowToast.showLong(AuthUserSeeDetailActivity.this, "获取成功");
                                    // The requested page is stored only on success. For example,
                                    // if page 2 is requested while the field is 1 and the reply
                                    // has another code, the field stays 1, and the next load-more
                                    // asks for 2 again.
                                    AuthUserSeeDetailActivity.this.page=page;
                                    // The adapter is built once around the shared list; later
                                    // pages only need a notify.
                                    if (authUserAdapter == null) {
                                        authUserAdapter=new AuthUserAdapter(AuthUserSeeDetailActivity.this,list);
                                        authuser_listview.setAdapter(authUserAdapter);
                                    }
                                    authUserAdapter.notifyDataSetChanged();

                                } else {
                                    ShowToast.showLong(AuthUserSeeDetailActivity.this, "获取失败");
                                }
                            } catch (Exception e) {
                                ShowToast.showLong(AuthUserSeeDetailActivity.this,"数据解析异常···");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(AuthUserSeeDetailActivity.this, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        onLoad();
                        ShowToast.showLong(AuthUserSeeDetailActivity.this, "获取失败");
                    }
                }
        );
    }
    @Override
    public void onRefresh() {
        // The reload runs 2000 ms after the pull.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and the adapter notified first, so old rows disappear before
                // page 0 comes back.
                page=0;
                list.clear();
                if (authUserAdapter != null) {
                    authUserAdapter.notifyDataSetChanged();
                }
                AuthenticationPeopleDetail(page);
                onLoad();
            }
        },2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page+1 is passed without changing the field; onSuccess stores it only when the
                // code is "01".
                AuthenticationPeopleDetail(page + 1);
            }
        },2000);
    }
    /**
     * Called from the HTTP callbacks and from the refresh runnable to end both the header and
     * footer animations, then set the refresh-time label to a fixed text.
     */
    private void onLoad() {
        authuser_listview.stopRefresh();
        authuser_listview.stopLoadMore();
        authuser_listview.setRefreshTime("刚刚");
    }
}
