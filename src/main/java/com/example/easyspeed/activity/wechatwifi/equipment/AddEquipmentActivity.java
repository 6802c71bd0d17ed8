/*
 * Collects a device MAC and a location from two text fields and registers the device with the
 * server through two chained POST requests. Tapping save runs check(), then GetAllMAC asks whether
 * the MAC is already known. SaveShebei runs only when that reply has code "01" and a result other
 * than "1", and it sends the MAC, the location and the stored user id. Both requests use the same
 * envelope: a head holding an MD5 key built from the parameter name and the current day, plus a
 * para object, sent as one form field named request. A successful save opens EquipmentActivity and
 * finishes this screen.
 */
package com.example.easyspeed.activity.wechatwifi.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class AddEquipmentActivity extends Activity implements View.OnClickListener {

    private TextView headtitle;
    private ImageView btn_callback;
    /**
     * Each request method reads the MAC field again when it builds its body, so SaveShebei sends
     * the field's text at save time, not at click time.
     */
    private EditText addequipment_et_mac,addequipment_et_location;
    private Button btn_save;
    /**
     * Written by GetAllMAC's success callback from the reply; code and result decide whether
     * SaveShebei runs.
     */
    String code,msg,result;
    /**
     * Hold the save reply's fields; savecode "01" is the only outcome that leaves this screen.
     */
    String savecode,savemsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_equipment);

        initView();
        Listener();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.add_equipment);
        addequipment_et_mac = (EditText) findViewById(R.id.addequipment_et_mac);
        addequipment_et_location = (EditText) findViewById(R.id.addequipment_et_location);

        btn_save = (Button) findViewById(R.id.addequipment_btn_save);
    }
    private void Listener() {
        btn_callback.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.addequipment_btn_save:
                // The lookup starts only when both fields pass check(); otherwise check() has
                // already shown a toast for the empty field and nothing is sent.
                if(check()){
                    GetAllMAC();
                }
                break;


            case R.id.btn_callback:
                finish();
                break;


            default:
                break;
        }
    }

    /**
     * Returns true only when both fields are non-empty, testing the MAC first, so with both fields
     * empty the user sees only the MAC prompt. The test uses untrimmed text, so a field holding
     * only spaces passes here and is sent as an empty string after trim() in the request methods.
     */
    private boolean check() {
        boolean valid = false;
        String mac = addequipment_et_mac.getText().toString();
        String location=addequipment_et_location.getText().toString();
        if ("".equals(mac)) {
            Toast.makeText(this, "请输入设备MAC",
                    Toast.LENGTH_SHORT).show();
        } else if ("".equals(location)) {
            Toast.makeText(this, "请输入设备位置",
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }


    /*获取MAC*/
    private void GetAllMAC() {
        // The key changes daily: fkey is paraname, then the yyyyMMdd date from the device clock, a
        // comma, a fixed literal and a trailing comma, e.g. "AllMAC" followed by eight date digits
        // and the suffix. Only its MD5 hash goes into the head.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "AllMAC";
        String method = "getAllMAC";
        String fkey = paraname  + date + "," + "easyspeed" + ",";
        final String mac=addequipment_et_mac.getText().toString().trim();
        // The body is built by string concatenation; JSONObject.quote wraps the MAC in quotes and
        // escapes quotes and backslashes, so any typed text stays valid JSON.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)+ "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" +paraname+ "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"mac\" : " + JSONObject.quote(mac) + "\n" +
                "   }\n" +
                "}";
// 上传参数
        RequestParams params = new RequestParams();
        // The whole JSON text travels as a single form field named request in the POST body.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetAllMACURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // code, msg and result are all read with getString, so a body that is not JSON or
                // lacks any of these keys throws and lands in the catch below.
                String accountresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(accountresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    result = obj.getString("result");
                    // Only code "01" counts as a successful lookup. Then result "1" means the MAC
                    // is already registered and stops the flow, while any other result goes on to
                    // SaveShebei. Example: {code:"01", result:"0"} shows the success toast and
                    // then saves; {code:"01", result:"1"} shows the success toast and then the
                    // duplicate toast.
                    if(code.equals("01")){
                        ShowToast.showLong(AddEquipmentActivity.this, "获取成功");
                        if(result.equals("1")){
                            ShowToast.showLong(AddEquipmentActivity.this, "已存在的MAC号");
                        }else {
                            SaveShebei();
                        }
                    }else{
                        ShowToast.showLong(AddEquipmentActivity.this, "获取失败");
                    }

                } catch (Exception e) {
                    ShowToast.showLong(AddEquipmentActivity.this, "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure ends the flow with a toast and is not retried.
                ShowToast.showLong(AddEquipmentActivity.this, "获取失败");
            }
        });
    }

    /*保存设备*/
    private void SaveShebei() {
        // Same key scheme as GetAllMAC but with paraname "Shebei", so the two requests carry
        // different hashes on the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "Shebei";
        String method = "saveShebei";
        String fkey = paraname  + date + "," + "easyspeed" + ",";
        final  String mac=addequipment_et_mac.getText().toString().trim();
        // The location text is sent under the key beizhu.
        final String beizhu=addequipment_et_location.getText().toString().trim();
        // The user id is read from shared preferences under Common.useridkey each time a save is
        // sent.
        String USER_ID=SPSharedUtil.getString(this,Common.useridkey);
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)+ "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" +paraname+ "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"mac\" : " + JSONObject.quote(mac) + ",\n" +
                "      \"beizhu\" : " + JSONObject.quote(beizhu) + ",\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\"\n" +
                "   }\n" +
                "}";
// 上传参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.SaveShebeiURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String saveresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(saveresult);
                    savecode = obj.getString("code");
                    savemsg = obj.getString("msg");
                    // On code "01" the list screen is started and this activity finishes, so
                    // pressing back does not return to the filled form.
                    if(savecode.equals("01")){
                        ShowToast.showLong(AddEquipmentActivity.this, "添加成功");
                        Intent intent= new Intent();
                        intent.setClass(AddEquipmentActivity.this,EquipmentActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        ShowToast.showLong(AddEquipmentActivity.this, "添加失败");
                    }

                } catch (Exception e) {
                    ShowToast.showLong(AddEquipmentActivity.this, "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(AddEquipmentActivity.this, "获取失败");
            }
        });
    }
}
