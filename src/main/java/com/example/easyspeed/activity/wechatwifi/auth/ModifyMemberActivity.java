/*
 * Edits one member card. The screen is opened with the card's username, password and id as intent
 * extras and fills the two fields from them. On confirm, check requires both fields to be
 * non-empty before ModifyCard posts a modifyCard request. The request is signed the same way as
 * the list request, with an MD5 of paraname, the day stamp and a fixed suffix. On code "01" it
 * goes back to MemberListActivity and finishes itself; any other outcome only shows a toast and
 * leaves the form open for another try.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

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
import com.example.easyspeed.Util.Md5Utils;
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
 * 微信无缝认证--修改会员卡
 */
public class ModifyMemberActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private Button modifymember_btn_sure;
    private EditText modifymember_et_name;
    private EditText modifymember_et_num;
    String code;
    String msg;
    /**
     * Card id from the launching intent; it is never shown or edited and is sent back as HY_ID.
     */
    String memberid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_member);
        initView();
        Listener();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.modify_menber);
        modifymember_et_name = (EditText) findViewById(R.id.modifymember_et_name);
        modifymember_et_num = (EditText) findViewById(R.id.modifymember_et_num);
        modifymember_btn_sure = (Button) findViewById(R.id.modifymember_btn_sure);
        Intent intent=getIntent();
        String username=intent.getStringExtra("username");
        String password=intent.getStringExtra("password");
         // If the extra is absent, memberid is null and string concatenation later writes the text
         // null into HY_ID.
         memberid=intent.getStringExtra("memberid");
        modifymember_et_name.setText(username);
        modifymember_et_num.setText(password);
    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        modifymember_btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.modifymember_btn_sure:
                // The request is sent only after check passes, so an empty field never reaches the
                // server.
                if (check()){
                    ModifyCard();
                }
                break;
        }
    }

    /**
     * Returns true only when both fields are non-empty. The name is tested first, so with both
     * empty only the card prompt appears. Text is not trimmed here, so a field holding only spaces
     * passes and ModifyCard then sends it trimmed to an empty string.
     */
    private boolean check() {
        boolean flag = false;
        String name = modifymember_et_name.getText().toString();
        String num = modifymember_et_num.getText().toString();
        if ("".equals(name)) {
            Toast.makeText(ModifyMemberActivity.this, "请输入会员卡!", Toast.LENGTH_SHORT).show();
        } else if ("".equals(num)) {
            Toast.makeText(ModifyMemberActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
    //修改会员卡
    private void ModifyCard() {
        //获取系统当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        //参数
        String paraname = "modifycard";
        String method = "modifyCard";
        // Same signing scheme as the list request with paraname modifycard: "modifycard" plus the
        // eight-digit day stamp plus ",easyspeed,", hashed with MD5 into head.fkey.
        String fkey = paraname + date + ",easyspeed,";
        String HY_ID=memberid;
        // Both values are trimmed before sending, so leading or trailing spaces typed by the user
        // are dropped.
        String USERNAME=modifymember_et_name.getText().toString().trim();
        String PASSWORD=modifymember_et_num.getText().toString().trim();
        // user input is quoted so that quotes or backslashes can't break the JSON
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"HY_ID\" : \"" + HY_ID + "\",\n" +
                "      \"USERNAME\" : " + JSONObject.quote(USERNAME) + ",\n" +
                "      \"PASSWORD\" : " + JSONObject.quote(PASSWORD) + "\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.ModifyCardURL, params, new RequestCallBack<String>() {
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
                    // "01" is the only success code; any other value keeps the user on the form.
                    if (code.equals("01")) {
                        ShowToast.showLong(ModifyMemberActivity.this, "修改成功");
                        Intent intent = new Intent();
                        intent.setClass(ModifyMemberActivity.this, MemberListActivity.class);
                        // CLEAR_TOP removes any activities stacked above an existing
                        // MemberListActivity in the task, so this form is not left in the back
                        // stack. finish() then closes this form in either case.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {
                        ShowToast.showLong(ModifyMemberActivity.this, "修改失败");
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks the code or msg key.
                    ShowToast.showLong(ModifyMemberActivity.this, "网络数据获取失败···");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(ModifyMemberActivity.this, "获取失败");
            }
        });
    }
}
