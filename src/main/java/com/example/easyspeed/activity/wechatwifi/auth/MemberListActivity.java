/*
 * Shows the current user's member cards for seamless wifi authentication as a list. onCreate wires
 * the views and then posts one request, signed with a daily MD5 key and carrying the stored user
 * id. The asynchronous callback fills memberlist and binds a MemberListAdapter only when the
 * server answers code "01". The add row opens AddMemberActivity and the back image finishes the
 * screen. Each outcome of the request is reported to the user with a toast.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.example.easyspeed.adapter.wechatwifi.MemberListAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.MemberListModel;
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
 * @说明：wifi无缝认证--会员卡列表
 */
public class MemberListActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private MemberListAdapter memberListAdapter;
    private RelativeLayout addmember_relative;
    /**
     * Backing list for the adapter; initView creates it empty and only the request callback
     * appends to it, so initView must run before AddMemberCard.
     */
    private List<MemberListModel.ResultBean> memberlist;
    /**
     * Last response code and message from the server, written by onSuccess.
     */
    String code;
    String msg;
    private ListView addmember_listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberlist_main);
        initView();
        Listener();
        // Started last because the callback writes into memberlist and addmember_listview, which
        // initView has to create first.
        AddMemberCard();
    }
    private void initView() {
        btn_callback=(ImageView)findViewById(R.id.btn_callback);
        headtitle=(TextView)findViewById(R.id.headtitle);
        addmember_relative=(RelativeLayout)findViewById(R.id.addmember_relative);
        headtitle.setText(R.string.member_list);
        addmember_listview=(ListView)findViewById(R.id.addmember_listview);
        memberlist=new ArrayList<>();
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        addmember_relative.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.addmember_relative:
                intent.setClass(this, AddMemberActivity.class);
                startActivity(intent);
                break;
        }
    }
    //获取微信联网会员卡列表
    private void AddMemberCard() {
        //获取系统当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        //参数
        String paraname = "getMember";
        String method = "addMemberCard";
        // Signing source is paraname, the yyyyMMdd day stamp and the suffix ",easyspeed,", e.g.
        // "getMember" followed by eight digits and ",easyspeed,"; its MD5 becomes head.fkey, so
        // the key changes with each calendar day of the device clock.
        String fkey = paraname + date + ",easyspeed,";
        // User id read from shared preferences under Common.useridkey and inserted into the JSON
        // text as it is.
        String USER_ID=SPSharedUtil.getString(MemberListActivity.this,Common.useridkey);
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // The whole JSON document is sent as a single form field named request in the POST body.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.AddMemberCardURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String memberresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(memberresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    Gson gson=new Gson();
                    MemberListModel memberListModel= AbJsonUtil.fromJson(memberresult,MemberListModel.class);
                    // Cards are appended before the code is checked. Any of these throws and falls
                    // into the catch, which shows the no-data toast instead: a body that is not
                    // JSON, a missing code or msg key, or a null result list (ArrayList.addAll
                    // rejects null).
                    memberlist.addAll(memberListModel.getResult());
                    if (code.equals("01")) {
                        ShowToast.showLong(MemberListActivity.this, "获取成功");
                        Log.e("memberresult", memberlist.toString());
                        // A new adapter is set on every successful response, always bound to the
                        // same memberlist instance.
                        memberListAdapter = new MemberListAdapter(MemberListActivity.this,memberlist);
                        addmember_listview.setAdapter(memberListAdapter);
                        memberListAdapter.notifyDataSetChanged();
                    } else {
                        ShowToast.showLong(MemberListActivity.this, "获取失败");
                    }
                } catch (Exception e) {
                    ShowToast.showLong(MemberListActivity.this, "暂无数据");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Any request failure the HTTP library reports ends here and shows the same toast
                // as a non-"01" code.
                ShowToast.showLong(MemberListActivity.this, "获取失败");
            }
        });
    }
}
