/*
 * Lists the user's white-listed devices and opens the add screen. onCreate wires the back button
 * and the add row, then GoWithe posts one request for page 1 with the stored user ID and a daily
 * MD5 key. When code is "01", the entries under result.all are appended to list and a new
 * WhiteListAdapter is set on the ListView. Other codes show the server's msg. The list is loaded
 * only from onCreate, with no paging or refresh gesture.
 */
package com.example.easyspeed.activity.wechatwifi.whitelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.wechatwifi.WhiteListAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.WhiteListModel;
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
 * 白名单列表
 */
public class WhiteListActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private ListView whitelist_listview;
    private WhiteListAdapter whiteListAdapter;
    /**
     * Filled in GoWithe's success callback from the response's result.all entries; it is appended
     * to and never cleared.
     */
    private List<WhiteListModel.ResultBean.AllBean> list;
    private RelativeLayout add_relative_whitelist;
    String code;
    String msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whitelist_main);
        initView();
        Listener();
        GoWithe();
    }
    private void initView(){
        btn_callback=(ImageView) findViewById(R.id.btn_callback);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.renewals_recharge);
        list=new ArrayList<WhiteListModel.ResultBean.AllBean>();
        whitelist_listview=(ListView) findViewById(R.id.whitelist_listview);
        add_relative_whitelist=(RelativeLayout) findViewById(R.id.add_relative_whitelist);
    }

    private void Listener(){
        btn_callback.setOnClickListener(this);
        add_relative_whitelist.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int what=v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            // Opens the add screen without finishing this one, so the add screen's CLEAR_TOP
            // return can find this instance in the stack.
            case R.id.add_relative_whitelist:
                intent.setClass(WhiteListActivity.this,AddWhiteListActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }
    private void GoWithe(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String date=sdf.format(new Date());
        final String paraname="goWithe";
        final String method="goWithe";
        // head.fkey is the MD5 of the method name, the eight-digit local date and a fixed suffix,
        // so the key changes each day.
        String fkey=paraname+date+",easyspeed,";
        final String USER_ID=SPSharedUtil.getString(WhiteListActivity.this,Common.useridkey);
        // Fixed at the string "1". Unlike the SMS record screen, this screen never asks for later
        // pages.
        final String page="1";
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
        params.addBodyParameter("request",jsonparaname);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoWitheURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                // A body without a brace skips parsing and shows the network failure toast.
                if(responseInfo.result.contains("{")){
                    try {
                        String resultlist = responseInfo.result;
                        JSONObject obj= null;
                        obj = new JSONObject(resultlist);
                        // getString throws when code or msg is missing, and the catch reports that
                        // as a parse error.
                        code = obj.getString("code");
                        msg = obj.getString("msg");
                        if(code.equals("01")){
                            // The body is parsed a second time, into the model, only after code is
                            // "01". The entries sit under result.all.
                            WhiteListModel whiteListModel = AbJsonUtil.fromJson(resultlist, WhiteListModel.class);
                            list.addAll(whiteListModel.getResult().getAll());
                            // A new adapter is set on each successful load, wrapping the list
                            // field the entries were just appended to.
                            whiteListAdapter=new WhiteListAdapter(WhiteListActivity.this,list);
                            whitelist_listview.setAdapter(whiteListAdapter);
                            whiteListAdapter.notifyDataSetChanged();
                        }else{
                            // Other codes show the server's msg text as given.
                            ShowToast.showLong(WhiteListActivity.this,msg);
                        }
                    } catch (Exception e) {
                        ShowToast.showLong(WhiteListActivity.this,"数据解析异常···");
                    }
                }else{
                    ShowToast.showLong(WhiteListActivity.this,"网络数据获取失败···");
                }
            }
            @Override
            public void onFailure(HttpException e,String s) {
                // HTTP failures show a fixed toast and leave the list as it was.
                ShowToast.showLong(WhiteListActivity.this,"获取失败");
            }
        });
    }
}
