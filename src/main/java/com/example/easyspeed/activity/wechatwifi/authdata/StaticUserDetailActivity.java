/*
 * Lists the users behind a net-added count in a paged XListView that supports pull-to-refresh. The
 * caller passes a mode string in the staticdetail extra, and every request sends it as the date
 * parameter together with the page number. Each successful reply appends its rows to one shared
 * list that backs the adapter. Refresh clears the list and restarts at page 0, load-more asks for
 * the page after the last accepted one, and onLoad stops both list animations.
 */
package com.example.easyspeed.activity.wechatwifi.authdata;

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
import com.example.easyspeed.adapter.wechatwifi.StaticUserAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.StaticUserModel;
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

public class StaticUserDetailActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener
{
    private ImageView btn_callback;
    private TextView headtitle;
    private StaticUserAdapter staticuseradapter;
    String code,msg,count;
    private Handler mHandler;
    /**
     * Last page whose reply returned code "01"; it starts at 0, and load-more adds one to it.
     */
    int page;
    /**
     * Mode from the caller: "1", "2", "3" or begin:end; if the extra is absent, it is null and
     * goes into the JSON as the text null.
     */
    String date1;
    private TextView staticdetail_tv_count;
    private XListView staticuser_list;
    /**
     * Owned by this activity and handed to the adapter, so appends and clears made here show once
     * notifyDataSetChanged runs.
     */
    private List<StaticUserModel.ResultBean.ListBean> list;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staticuser_detail_main);
        initView();
        Listener();
        // page is still 0 here, so the first request asks for page 0; initView must run first
        // because it reads date1 and creates list.
        GoAddpeopleDetil(page);
    }

    private void initView() {
        btn_callback =(ImageView) findViewById(R.id.btn_callback);
        staticuser_list=(XListView)findViewById(R.id.staticuser_list);
        // Enables pull-up loading so that XListView calls onLoadMore.
        staticuser_list.setPullLoadEnable(true);
        list=new ArrayList<StaticUserModel.ResultBean.ListBean>();
        staticdetail_tv_count=(TextView)findViewById(R.id.staticdetail_tv_count);
        headtitle =(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.staticuser_see_detail);
        date1=getIntent().getStringExtra("staticdetail");
    }


    private void Listener() {
        btn_callback.setOnClickListener(this);
        staticuser_list.setXListViewListener(this);
        mHandler = new Handler();
    }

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


    private void GoAddpeopleDetil(int page){

        // Copied so the callback can commit the page number only after the reply is accepted;
        // after a failed load-more, page is unchanged and the next attempt asks for the same page
        // again.
        final int requestedPage = page;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        // The trailing space in these names is part of the hashed fkey and of the method and
        // paraname values sent.
        String paraname = "goAddpeopleDetil ";//参数名
        String method = "goAddpeopleDetil ";//方法名

        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);


        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"date\" : \""+date1 +"\",\n" +
                "      \"currentPage\" : \"" + page+"\"\n" +
                "   }\n" +
                "}" ;


        final RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoAddpeopleDetilURL, params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String analysisresult=responseInfo.result;
                        // Animations stop as soon as any reply arrives, before parsing starts.
                        onLoad();
                        JSONObject obj = null;
                        try{
                                obj = new JSONObject(analysisresult);
                                code = obj.getString("code");
                                msg=obj.getString("msg");
                                // count is read from the top level; if count, code or msg is
                                // missing, the outer catch shows the network-failure toast.
                                count=obj.getString("count");

                            //调用成功 解析数据
                                try{
                                    JSONObject message = obj.getJSONObject("result");
                                    Gson gson=new Gson();
                                    // The whole reply is mapped to StaticUserModel; the message
                                    // object above only makes the code throw if result is missing.
                                    StaticUserModel staticUserModel= AbJsonUtil.fromJson(analysisresult, StaticUserModel.class);
                                    // Rows are appended before code is checked.
                                    list.addAll(staticUserModel.getResult().getList());
                                    if(code.equals("01")){
                                        StaticUserDetailActivity.this.page = requestedPage;
                                        staticdetail_tv_count.setText(count);
                                        ShowToast.showLong(StaticUserDetailActivity.this,"获取成功");
                                        // The adapter is created once, on the first accepted page,
                                        // and reused after that; later pages only notify it.
                                        if (staticuseradapter == null) {
                                            staticuseradapter=new StaticUserAdapter(StaticUserDetailActivity.this,list);
                                            staticuser_list.setAdapter(staticuseradapter);
                                        }
                                        staticuseradapter.notifyDataSetChanged();
                                    }
                                    else {
                                        ShowToast.showLong(StaticUserDetailActivity.this,"获取失败");
                                    }
                                }catch (Exception e){
                                    ShowToast.showLong(StaticUserDetailActivity.this,"数据解析异常···");
                            }
                        }catch (Exception e){
                            ShowToast.showLong(StaticUserDetailActivity.this,"网络数据获取失败···");
                        }

                    }



                    @Override
                    public void onFailure(HttpException e, String s) {
                        onLoad();
                        ShowToast.showLong(StaticUserDetailActivity.this,"获取失败");
                    }
                });

    }
    @Override
    public void onRefresh() {

        // After 2 seconds the list is emptied and page reset to 0 before the request, so the reply
        // refills the list from the start; the onLoad call right after the request stops the
        // animation before that reply arrives.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                list.clear();
                page = 0;
              //获取最新数据
                GoAddpeopleDetil(page);

                //停止下拉刷新的动画
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Asks for page+1 without changing page; the callback stores the new number only
                // on code "01", e.g. from page 0 it requests 1, and page becomes 1 on success.
                GoAddpeopleDetil(page + 1);
            }
        }, 2000);

    }
    /**
     * Called by both request callbacks and by onRefresh; it stops both animations, whichever one
     * is running.
     */
    private void onLoad() {
        staticuser_list.stopRefresh();
        staticuser_list.stopLoadMore();
        staticuser_list.setRefreshTime("刚刚");
    }
}
