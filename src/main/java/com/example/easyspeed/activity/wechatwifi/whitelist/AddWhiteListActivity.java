/*
 * Lets the user add one device MAC address to the white list. Tapping save checks that the field
 * is not empty, then AddWhite posts the trimmed MAC with the stored user ID and a daily MD5 key.
 * On code "01" it starts WhiteListActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes. Any other
 * code, a parse error or an HTTP failure shows a toast and leaves the user on this screen.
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
 * 添加白名单
 */
public class AddWhiteListActivity extends Activity implements View.OnClickListener{
    private ImageView btn_callback;
    private TextView headtitle;
    private EditText addwhitlist_et_mac;
    private Button addwhitlist_btn_save;
    /**
     * Set from each response. Only code decides the outcome.
     */
    String code;
    String msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addwhitelist);
        initView();
        Listener();
    }
    private void initView(){
        btn_callback=(ImageView) findViewById(R.id.btn_callback);
        headtitle=(TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.add_whitelist);
        addwhitlist_et_mac=(EditText) findViewById(R.id.addwhitlist_et_mac);
        addwhitlist_btn_save=(Button) findViewById(R.id.addwhitlist_btn_save);
    }

    private void Listener(){
        btn_callback.setOnClickListener(this);
        addwhitlist_btn_save.setOnClickListener(this);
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
            case R.id.addwhitlist_btn_save:
                if(check()){
                    AddWhite();
                }
        }
    }

    /**
     * Tests the raw text without trimming. A field holding only spaces passes here and is then
     * sent as an empty string once AddWhite trims it.
     */
    private boolean check(){
        boolean result=false;
        String MAC=addwhitlist_et_mac.getText().toString();
        if("".equals(MAC)){
            Toast.makeText(AddWhiteListActivity.this,"\u8bf7\u8f93\u5165\u8bbe\u5907MAC",Toast.LENGTH_SHORT).show();
            result=false;
        }else{
            result=true;
        }
        return result;
    }
    private void AddWhite(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String date=sdf.format(new Date());
        final String paraname="addWhite";
        final String method="addWhite";
        // The key input is the method name, the eight-digit local date and a fixed suffix. Its MD5
        // goes in head.fkey, so the key changes daily.
        String fkey=paraname+date+",easyspeed,";
        final String USER_ID= SPSharedUtil.getString(AddWhiteListActivity.this, Common.useridkey);
        final String CLIENT_MAC=addwhitlist_et_mac.getText().toString().trim();
        // MAC_ID is sent empty when adding. The edit screen sends the existing record's ID in this
        // field instead.
        String MAC_ID="";
        // CLIENT_MAC goes through JSONObject.quote, which adds the surrounding quotes and escapes
        // quote marks and backslashes. UID and MAC_ID are placed between literal quotes as they
        // are.
        final String jsonparaname="{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\",\n" +
                "      \"MAC_ID\" : \""+MAC_ID+"\",\n" +
                "      \"CLIENT_MAC\" : "+JSONObject.quote(CLIENT_MAC)+"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.AddWhiteURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                    String memberresult = responseInfo.result;
                try{
                    JSONObject obj= null;
                    // Any exception here ends in the generic network toast. That includes a
                    // non-JSON body and a missing code or msg key.
                    obj = new JSONObject(memberresult);
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    if(code.equals("01")){
                        Intent intent=new Intent();
                        intent.setClass(AddWhiteListActivity.this,WhiteListActivity.class);
                        // CLEAR_TOP removes the activities above an existing WhiteListActivity,
                        // including this one. finish removes this screen when no list screen was
                        // below it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }else{
                        ShowToast.showLong(AddWhiteListActivity.this,"\u6dfb\u52a0\u5931\u8d25");
                    }
                }catch (Exception e){
                    ShowToast.showLong(AddWhiteListActivity.this,"\u7f51\u7edc\u6570\u636e\u83b7\u53d6\u5931\u8d25\u00b7\u00b7\u00b7");
                }

            }
            @Override
            public void onFailure(HttpException e,String s) {
                // HTTP failures show the same toast as a rejected code.
                ShowToast.showLong(AddWhiteListActivity.this,"\u6dfb\u52a0\u5931\u8d25");
            }
        });
    }
}
