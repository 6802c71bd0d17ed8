/*
 * Shows a user's device counts (online, all, offline) fetched from the server, and links to the
 * add screen and to a detail list for each category. GetShebeiList posts the stored user id in the
 * same head/para envelope the add screen uses. On code "01" it writes the three counts from the
 * result object into their TextViews. It runs from onCreate and again from every onResume, so the
 * counts refresh when the user comes back from adding a device or from a detail list.
 */
package com.example.easyspeed.activity.wechatwifi.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EquipmentActivity extends Activity implements View.OnClickListener {
    private TextView headtitle;
    private ImageView btn_callback;
    private RelativeLayout add_relative_equipment;
    private TextView tv_offline,tv_all,tv_online,tv_onlinedetail,tv_alldetail,tv_offlinedetail;
    String code,msg;
    /**
     * The counts arrive as strings and are shown unchanged; these fields keep the last values
     * received.
     */
    String online,all,offline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_mian);

        initView();
        Listener();
        GetShebeiList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetShebeiList();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        add_relative_equipment = (RelativeLayout) findViewById(R.id.add_relative_equipment);
        headtitle.setText(R.string.add_equipment);

        tv_onlinedetail = (TextView) findViewById(R.id.equipment_tv_onlinedetail);
        tv_alldetail = (TextView) findViewById(R.id.equipment_tv_alldetail);
        tv_offlinedetail = (TextView) findViewById(R.id.equipment_tv_offlinedetail);
        tv_online = (TextView) findViewById(R.id.equipment_tv_online);
        tv_all = (TextView) findViewById(R.id.equipment_tv_all);
        tv_offline = (TextView) findViewById(R.id.equipment_tv_offline);


    }

    /**
     * Only the three detail labels and the add row respond to clicks; the count TextViews have no
     * listener.
     */
    private void Listener() {
        btn_callback.setOnClickListener(this);
        add_relative_equipment.setOnClickListener(this);
        tv_offlinedetail.setOnClickListener(this);
        tv_alldetail.setOnClickListener(this);
        tv_onlinedetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int what = v.getId();
        switch (what) {

            case R.id.btn_callback:
                finish();
                break;
            case R.id.add_relative_equipment:/*添加附属设备*/
                intent.setClass(this,AddEquipmentActivity.class);
                startActivity(intent);
                break;
            case R.id.equipment_tv_onlinedetail:/*在线设备详情*/
                intent.setClass(this,EquipmentDetailActivity.class);
                // EquipmentDetailActivity sends this string unchanged as para.type, so these three
                // values must match what the detail request expects.
                intent.putExtra("equipmentdetail","1");
                startActivity(intent);
                break;
            case R.id.equipment_tv_alldetail:/*全部设备详情*/
                intent.setClass(this,EquipmentDetailActivity.class);
                intent.putExtra("equipmentdetail","2");
                startActivity(intent);
                break;
            case R.id.equipment_tv_offlinedetail:/*离线设备详情*/
                intent.setClass(this,EquipmentDetailActivity.class);
                intent.putExtra("equipmentdetail","3");
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    /*获取设备列表*/
    private void GetShebeiList() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "getShebei";
        String method = "getShebeiList";
        // fkey is "getShebei" plus today's yyyyMMdd date and the fixed suffix, hashed with MD5
        // into the head.
        String fkey = paraname  + date + "," + "easyspeed" + ",";
        String USER_ID=SPSharedUtil.getString(this,Common.useridkey);
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)+ "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" +paraname+ "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\"\n" +
                "   }\n" +
                "}";
// 上传参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetShebeiListURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String accountresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(accountresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    // The result object is parsed before code is checked, so a non-"01" reply
                    // whose result is not an object shows the parse-error toast rather than the
                    // failure toast.
                    try {
                        JSONObject message = obj.getJSONObject("result");
                        all = message.getString("all");
                        offline = message.getString("offline");
                        online=message.getString("online");
                        // The views update only on code "01"; otherwise the previous counts stay
                        // on screen.
                        if (code.equals("01")) {
                            ShowToast.showLong(EquipmentActivity.this, "获取成功");
                            tv_online.setText(online);
                            tv_all.setText(all);
                            tv_offline.setText(offline);
                        } else {
                            ShowToast.showLong(EquipmentActivity.this, "获取失败");
                        }
                    } catch (Exception e) {
                        ShowToast.showLong(EquipmentActivity.this, "数据解析异常···");
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks code or msg.
                    ShowToast.showLong(EquipmentActivity.this, "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(EquipmentActivity.this, "获取失败");
            }
        });
    }

}
