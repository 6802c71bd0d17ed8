/*
 * Edits one white-list entry, whose CLIENT_MAC and MAC_ID arrive as intent extras and prefill the
 * form. On save, UpWhite posts the trimmed MAC together with the unchanged MAC_ID, the stored user
 * ID and a daily MD5 key to the update URL. On code "01" it shows a toast, starts
 * WhiteListActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes. Otherwise it stays and shows a
 * toast. The flow mirrors AddWhiteListActivity, except that MAC_ID is carried over from the caller
 * instead of being sent empty.
 */
package com.example.easyspeed.activity.wechatwifi.whitelist;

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

/**
 * 修改白名单
 */
public class ModifyWhiteListActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private EditText updatewhitlist_et_mac;
    private Button updatewhitlist_btn_save;
    /**
     * Identifies the record being edited; it is read once in initView and echoed unchanged in the
     * request. If the caller omitted the extra it is null, which string concatenation turns into
     * the text null.
     */
    String MAC_ID;
    String code;
    String msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifywhitelist_main);
        initView();
        Listener();
    }
    private void initView(){
        btn_callback=(ImageView) findViewById(R.id.btn_callback);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.update_whitelist);
        updatewhitlist_et_mac=(EditText) findViewById(R.id.updatewhitlist_et_mac);
        updatewhitlist_btn_save=(Button) findViewById(R.id.updatewhitlist_btn_save);
        // getStringExtra returns null for a missing key. setText(null) then leaves the field
        // empty, so check blocks saving until a MAC is typed.
        Intent intent=getIntent();
        String CLIENT_MAC=intent.getStringExtra("CLIENT_MAC");
        MAC_ID=intent.getStringExtra("MAC_ID");
        updatewhitlist_et_mac.setText(CLIENT_MAC);
    }

    private void Listener(){
        btn_callback.setOnClickListener(this);
        updatewhitlist_btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int what=v.getId();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            // No break follows, but this is the last case, so nothing falls through.
            case R.id.updatewhitlist_btn_save:
                if(check()){
                    UpWhite();
                }
        }
    }

    /**
     * Tests the untrimmed text. A field of only spaces passes and is sent as an empty string after
     * UpWhite trims it.
     */
    private boolean check(){
        boolean result=false;
        String MAC=updatewhitlist_et_mac.getText().toString();
        if("".equals(MAC)){
            Toast.makeText(ModifyWhiteListActivity.this,"\u8bf7\u8f93\u5165\u8bbe\u5907MAC",Toast.LENGTH_SHORT).show();
            result=false;
        }else{
            result=true;
        }
        return result;
    }
    private void UpWhite(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String date=sdf.format(new Date());
        final String paraname="upWhite";
        final String method="upWhite";
        // The MD5 of the method name, the eight-digit local date and a fixed suffix becomes
        // head.fkey, so the key changes each day.
        String fkey=paraname+date+",easyspeed,";
        final String USER_ID= SPSharedUtil.getString(ModifyWhiteListActivity.this, Common.useridkey);
        final String CLIENT_MAC=updatewhitlist_et_mac.getText().toString().trim();
        // Only CLIENT_MAC is escaped, through JSONObject.quote. UID and MAC_ID go between literal
        // quotes as they are, and the server identifies the entry by MAC_ID.
        final String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\",\n" +
                "      \"CLIENT_MAC\" : "+JSONObject.quote(CLIENT_MAC)+",\n" +
                "      \"MAC_ID\" : \""+MAC_ID+"\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.UpWhiteURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                String memberresult = responseInfo.result;
                JSONObject obj= null;
                // getString throws when code or msg is missing. That, like a non-JSON body, ends
                // in the generic network toast.
                try {
                    obj = new JSONObject(memberresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    if(code.equals("01")){
                        ShowToast.showLong(ModifyWhiteListActivity.this, "\u6dfb\u52a0\u6210\u529f");
                        Intent intent=new Intent();
                        intent.setClass(ModifyWhiteListActivity.this, WhiteListActivity.class);
                        // CLEAR_TOP removes the activities above an existing WhiteListActivity,
                        // this screen included. finish handles the case where none was below.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }else{
                        ShowToast.showLong(ModifyWhiteListActivity.this, "\u83b7\u53d6\u5931\u8d25");
                    }
                } catch (Exception e) {
                    ShowToast.showLong(ModifyWhiteListActivity.this,"\u7f51\u7edc\u6570\u636e\u83b7\u53d6\u5931\u8d25\u00b7\u00b7\u00b7");
                }
            }
            @Override
            public void onFailure(HttpException e,String s) {
                // HTTP failures show the same toast as a rejected code.
                ShowToast.showLong(ModifyWhiteListActivity.this, "\u83b7\u53d6\u5931\u8d25");
            }
        });
    }
}
