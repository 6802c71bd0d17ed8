/*
 * Lists the user's saved network settings and reloads them from the server each time the screen
 * resumes. onResume empties netlist and calls SetNetwork, which posts a setNetwork request keyed
 * by the stored user id. On code "01" it maps the whole reply into NetSetModel and shows its
 * result entries through a fresh NetSetListAdapter. The add row opens AddNetSettingActivity, so
 * returning from that screen triggers another reload.
 */
package com.example.easyspeed.activity.wechatwifi.netset;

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
import com.example.easyspeed.adapter.wechatwifi.NetSetListAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.NetSetModel;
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

public class NetsttingListActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private RelativeLayout netset_relative_add;
    private ListView netset_listview;
    private NetSetListAdapter netSetListAdapter;
    String code;
    private List<NetSetModel.ResultBean> netlist;
    private List<NetSetModel.ResultBean.ShebeiBean> shebeilist;
    /**
     * Set from the latest reply. msgresult keeps the raw result text, while the list itself is
     * rebuilt by mapping the full reply.
     */
    String msg,msgresult;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netset_list_main);
        initview();
        Listener();
    }

    @Override
    protected void onResume() {
        // Clearing first keeps each resume from appending a second copy of the entries. netlist
        // exists by now because onCreate runs initview before the first onResume.
        netlist.clear();
        SetNetwork();
        super.onResume();
    }

    private void initview() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        netset_listview = (ListView) findViewById(R.id.netset_listview);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.net_set);
        netset_relative_add= (RelativeLayout) findViewById(R.id.netset_relative_add);
        netlist = new ArrayList<>();
    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        netset_relative_add.setOnClickListener(this);
    }

    public void onClick(View v) {
        Intent intent=new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.netset_relative_add:
                intent.setClass(this,AddNetSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    private void SetNetwork(){
        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        String date=sdf.format(new Date());
        String method="setNetwork";
        // The hashed key uses the lowercase "setnetwork", the local yyyyMMdd date and
        // ",easyspeed,", matching the paraname below rather than the camel-case method.
        String fkey="setnetwork"+date+",easyspeed,";
        String USER_ID= SPSharedUtil.getString(this,Common.useridkey);
        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \"setnetwork\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.SetNetworkURL, params, new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String setnetworkresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(setnetworkresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    msgresult=obj.getString("result");
                  if (code.equals("01")) {
                        // Unlike the edit screen, which maps only the result member, this maps the
                        // entire reply and reads the list from its result member.
                        NetSetModel  netSetModel= AbJsonUtil.fromJson(setnetworkresult,NetSetModel.class);
                        netlist.addAll(netSetModel.getResult());
                        ShowToast.showLong(NetsttingListActivity.this,msg);
                        netSetListAdapter = new NetSetListAdapter(NetsttingListActivity.this,netlist);
                        netset_listview.setAdapter(netSetListAdapter);
                       netSetListAdapter.notifyDataSetChanged();
                    } else {
                        ShowToast.showLong(NetsttingListActivity.this,msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast.showLong(NetsttingListActivity.this,"网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException error, String s) {
                // A transport failure shows its own fixed message, distinct from the parse-failure
                // one, and leaves netlist empty after the clear in onResume.
                error.printStackTrace();
                ShowToast.showLong(NetsttingListActivity.this,"获取失败");
            }
        });
    }
}
