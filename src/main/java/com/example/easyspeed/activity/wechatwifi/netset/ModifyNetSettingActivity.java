/*
 * Edits one saved Wi-Fi network. The launching intent supplies its SSID_ID, display name, free
 * time, password and encryption flag, and these prefill the form. onCreate then posts an
 * editNetwork request, and the returned devices fill addnet_listview. The encryption switch, the
 * password dialog from CreatDialog and the isJIAMI string stay in step: "1" means encrypted with a
 * password shown in addnetset_tv_pwd, and "0" means open with the password cleared. Saving runs
 * check first, then SaveNetwork posts a saveNetwork request and, on code "01", opens the list
 * screen. Both requests carry a head whose fkey is the MD5 of the parameter name, the current
 * yyyyMMdd date and ",easyspeed,".
 */
package com.example.easyspeed.activity.wechatwifi.netset;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.wechatwifi.AddNetSettAdapter;
import com.example.easyspeed.model.wechatwifi.wifiauth.AddNetSetModel;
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

public class ModifyNetSettingActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private ImageView netseting_img_encryption;
    private RelativeLayout netseting_relative_encryption;
    /**
     * Dialog built by encryption(). The encryption_sure branch of onClick dismisses it, so it must
     * be non-null whenever that button routes to this activity.
     */
    private AlertDialog myDialog=null;
    private TextView encryption_sure;
    private Button net_btn_save;
    private ImageView addnetset_img_select;
    private RelativeLayout addnetset_relative_select;
    private LinearLayout addnetset_linear_selectdevice;
    private ListView addnet_listview;
    private AddNetSettAdapter addNetSettAdapter;
    private List<AddNetSetModel.DevicesBean> list;
    private TextView addnetset_tv_pwd;
    private EditText addnetset_et_ssid,addnetset_et_times;
    boolean isChanged=false;
    /**
     * True while the device-selection panel is expanded. select() flips it together with the panel
     * visibility and the arrow image.
     */
    boolean Flag_select=false;
    /**
     * Encryption flag sent as JIAMI: "1" means encrypted and "0" means open. initView overwrites
     * it from the intent, and the switch and the password dialog change it later.
     */
    String isJIAMI="0";
    /**
     * Identifies the network being edited. initView reads it from the intent, and both EditNetwork
     * and SaveNetwork send it.
     */
    String SSID_ID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_setting_main);
        // Order matters: initView reads SSID_ID and creates the list that EditNetwork's callback
        // appends to, so it must run before EditNetwork.
        initView();
        Listener();
        EditNetwork();
    }
   private void initView(){
       btn_callback = (ImageView) findViewById(R.id.btn_callback);
       headtitle = (TextView) findViewById(R.id.headtitle);
       headtitle.setText(R.string.net_set);
       netseting_relative_encryption= (RelativeLayout) findViewById(R.id.netseting_relative_encryption);
       netseting_img_encryption= (ImageView) findViewById(R.id.netseting_img_encryption);
       net_btn_save= (Button) findViewById(R.id.net_btn_save);
       addnet_listview= (ListView) findViewById(R.id.addnet_listview);
       list=new ArrayList<AddNetSetModel.DevicesBean>();
       addnetset_img_select= (ImageView)findViewById(R.id.addnetset_img_select);
       addnetset_relative_select= (RelativeLayout)findViewById(R.id.addnetset_relative_select);
       addnetset_linear_selectdevice= (LinearLayout) findViewById(R.id.addnetset_linear_selectdevice);
       addnetset_tv_pwd= (TextView) findViewById(R.id.addnetset_tv_pwd);
       addnetset_et_ssid= (EditText)findViewById(R.id.addnetset_et_ssid);
       addnetset_et_times=(EditText)findViewById(R.id.addnetset_et_times);
       Intent intent=getIntent();
       SSID_ID=intent.getStringExtra("SSID_ID");
       String SSID_ZH=intent.getStringExtra("SSID_ZH");
       addnetset_et_ssid.setText(SSID_ZH);
       String TIME=intent.getStringExtra("TIME");
       addnetset_et_times.setText(TIME);
       String pwd=intent.getStringExtra("pwd");
       addnetset_tv_pwd.setText(pwd);
       // The extra is compared with equals just below, so callers must supply it; any value other
       // than "1" shows the switch off.
       isJIAMI=intent.getStringExtra("jiami"); //判断是否加密

       if (isJIAMI.equals("1")){
           netseting_img_encryption.setImageResource(R.drawable.switch_on);
       }
       else{
           netseting_img_encryption.setImageResource(R.drawable.switch_off);
       }

   }
   private void Listener(){
        btn_callback.setOnClickListener(this);
           netseting_relative_encryption.setOnClickListener(this);
          net_btn_save.setOnClickListener(this);
        addnetset_relative_select.setOnClickListener(this);
    }
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            // Reached when encryption() has registered this activity as the button's listener; the
            // dialog from CreatDialog sets its own listener instead.
            case R.id.encryption_sure:
               myDialog.dismiss();
                break;
            case R.id.netseting_relative_encryption:
               // Turning encryption off takes effect at once and clears the password. Turning it
               // on only opens the dialog, and isJIAMI becomes "1" only after a non-blank password
               // is confirmed there.
               if (isJIAMI.equals("1")) {
                   netseting_img_encryption.setImageResource(R.drawable.switch_off);
                   addnetset_tv_pwd.setText("");
                   isJIAMI="0";
               }
               else {
                   netseting_img_encryption.setImageResource(R.drawable.switch_on);
                   CreatDialog();
               }
                break;
            case R.id.addnetset_relative_select:
                select();
                break;
            case R.id.net_btn_save:
                // The request goes out only when check passes, that is, when neither the SSID
                // field nor the time field is empty.
                if (check()){
                    SaveNetwork();
                 }
               break;
            default:
                break;
        }
    }
    private void encryption(){
        myDialog =new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.netset_encryption);
        myDialog.getWindow().findViewById(R.id.encryption_sure).setOnClickListener(this);
    }
    
    private void SaveNetwork(){
        // Formatted with the device clock in the default time zone, so the hashed fkey changes at
        // each local midnight.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        String date=sdf.format(new Date());
        String paraname="saveNetwork";
        String method="saveNetwork";
        String fkey=paraname+date+",easyspeed,";
        // User id stored earlier in shared preferences under Common.useridkey. It, SSID_ID,
        // isJIAMI and the devices value are placed as-is between quotes, unlike the user-typed
        // fields.
        String USER_ID= SPSharedUtil.getString(this,Common.useridkey);
        String FREE_TIME=addnetset_et_times.getText().toString().trim();
        String PWD=addnetset_tv_pwd.getText().toString().trim();
        String SSID_ZH=addnetset_et_ssid.getText().toString().trim();
        // user-typed values are JSON-quoted so quotes or backslashes cannot break the request
        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"SSID_ID\" : \""+SSID_ID+"\",\n" +
                "      \"SSID_ZH\" : "+JSONObject.quote(SSID_ZH)+",\n" +
                "      \"JIAMI\" : \""+isJIAMI+"\",\n" +
                "      \"PWD\" : "+JSONObject.quote(PWD)+",\n" +
                "      \"FREE_TIME\" : "+JSONObject.quote(FREE_TIME)+",\n" +
                "      \"devices\" : \""+Common.deviceslist+"\"\n" +
                "   }\n" +
                "}";
        // The whole JSON text travels as one form field named request in the POST body; devices
        // carries whatever Common.deviceslist holds at this moment.
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.SaveNetworkURL, params, new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String addresult = responseInfo.result;
                // Only a reply containing a closing brace is parsed as JSON; anything else falls
                // through to the generic toast.
                if (addresult.contains("}")) {
                    try {
                        JSONObject obj = new JSONObject(addresult);
                        // addcode and addmsg are fields. On a parse error, a reply without a
                        // brace, or a failed request, the toast shows whatever addmsg held from an
                        // earlier reply, which is null before the first one.
                        addcode=obj.getString("code");
                        addmsg = obj.getString("msg");
                        // Code "01" means success: the list screen is started on top, and because
                        // finish is not called, this screen stays in the back stack.
                        if(addcode.equals("01")){
                            ShowToast.showLong(ModifyNetSettingActivity.this,addmsg);
                            Intent intent=new Intent();
                            intent.setClass(ModifyNetSettingActivity.this,NetsttingListActivity.class);
                            startActivity(intent);
                        }
                        else {
                            ShowToast.showLong(ModifyNetSettingActivity.this,addmsg);
                        }
                    }
                    catch(Exception e){
                        ShowToast.showLong(ModifyNetSettingActivity.this,addmsg);
                    }
                } else {
                    ShowToast.showLong(ModifyNetSettingActivity.this,addmsg);
                }
            }

            @Override
            public void onFailure(HttpException error, String s) {
                ShowToast.showLong(ModifyNetSettingActivity.this,addmsg);
            }
        });
    }
     /**
      * code and msg belong to EditNetwork's callback and addcode and addmsg to SaveNetwork's, so
      * the messages of one request never overwrite the other's.
      */
     String code,msg;
    String addcode,addmsg;
    /**
     * Loads the devices for SSID_ID. The head is built the same way as in SaveNetwork, but para
     * holds only USER_ID and SSID_ID.
     */
    private void EditNetwork(){
        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        String date=sdf.format(new Date());
        String paraname="editNetwork";
        String method="editNetwork";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID= SPSharedUtil.getString(this,Common.useridkey);
        String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"SSID_ID\" : \""+SSID_ID+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.EditNetworkURL, params, new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String addnetsetresult = responseInfo.result;
                Log.e("addnetsetresult", addnetsetresult);
                try {
                    JSONObject obj = new JSONObject(addnetsetresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    // The result member is itself parsed as an AddNetSetModel. Its devices are
                    // appended to list before code is checked, so list gains entries even on a
                    // non-"01" reply, though no adapter is attached then.
                    String result=obj.getString("result");
                        AddNetSetModel  addNetSetModel= AbJsonUtil.fromJson(result,AddNetSetModel.class);
                        // list is never cleared here, which relies on EditNetwork running once,
                        // from onCreate.
                        list.addAll(addNetSetModel.getDevices());
                    if (code.equals("01")) {
                        ShowToast.showLong(ModifyNetSettingActivity.this,msg);
                        // Each successful load creates a new adapter over the shared list and
                        // replaces any earlier one.
                        addNetSettAdapter = new AddNetSettAdapter(ModifyNetSettingActivity.this,list);
                        addnet_listview.setAdapter(addNetSettAdapter);
                        addNetSettAdapter.notifyDataSetChanged();
                    } else {
                        ShowToast.showLong(ModifyNetSettingActivity.this,msg);
                    }
                } catch (Exception e) {
                    ShowToast.showLong(ModifyNetSettingActivity.this,msg);
                }
            }

            @Override
            public void onFailure(HttpException error, String s) {
                ShowToast.showLong(ModifyNetSettingActivity.this,msg);
            }
        });
    }
    private void select(){
        // Each tap toggles the panel: collapsed shows the right arrow, expanded shows the down
        // arrow.
        if(Flag_select==true){
            addnetset_linear_selectdevice.setVisibility(View.GONE);
            addnetset_img_select.setImageResource(R.drawable.btn_right);
            Flag_select=false;
        }
        else{
            addnetset_linear_selectdevice.setVisibility(View.VISIBLE);
            addnetset_img_select.setImageResource(R.drawable.btn_down_night);
            Flag_select=true;
        }
    }

   private boolean check() {
        String ssid = addnetset_et_ssid.getText().toString();
        String time = addnetset_et_times.getText().toString();
       boolean valid = false;
        // Only exactly empty text is rejected. The check uses untrimmed text while SaveNetwork
        // trims, so a spaces-only entry passes here and is sent as an empty string.
        if ("".equals(ssid)) {
            Toast.makeText(this,"请输入SSID",Toast.LENGTH_SHORT).show();

        } else if ("".equals(time)) {
            Toast.makeText(this,"请输入上网时间",Toast.LENGTH_SHORT).show();

        } else {
            valid = true;
        }
        return valid;
    }
    private void CreatDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The layout is set both as the dialog view and, after show(), as the window content. The
        // findViewById calls below then find the views of the window content.
        dialog.setView(LayoutInflater.from(this).inflate(R.layout.netset_encryption, null));
        dialog.show();
        dialog.getWindow().setContentView(R.layout.netset_encryption);
        Button encryption_sure = (Button)dialog.findViewById(R.id.encryption_sure);
        final EditText etContent=(EditText)dialog.findViewById(R.id.netset_et_dialog);
        encryption_sure.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                String str = etContent.getText().toString();
                // Blank input keeps the dialog open and shows a toast. A real password is
                // displayed, isJIAMI becomes "1" and the switch turns on.
                if (isNullEmptyBlank(str)) {
                    Toast.makeText(ModifyNetSettingActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    addnetset_tv_pwd.setText(str);
                    isJIAMI="1";
                    netseting_img_encryption.setImageResource(R.drawable.switch_on);
                    dialog.dismiss();
                }
            }
        });
        // Runs right after show() without waiting for input, so the switch shows off until a
        // password is confirmed. Dismissing the dialog any other way leaves isJIAMI at "0".
        netseting_img_encryption.setImageResource(R.drawable.switch_off);
    }
    /**
     * True for null, empty or whitespace-only text; for example, "  " trims to "".
     */
    private static boolean isNullEmptyBlank(String str) {
        return (str == null || "".equals(str) || "".equals(str.trim()));
    }
}
