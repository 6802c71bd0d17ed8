/*
 * Shows the login screen and signs a user in, either with a username and password posted to the
 * app's server or by handing an authorization request to the WeChat SDK. onCreate finds the views
 * first. If a network is available and both saved credentials are non-empty, it fills the fields
 * and calls login() at once; otherwise login() runs from onClick after check() passes. login()
 * builds a JSON request carrying a daily MD5 key and posts it with xUtils HttpUtils. On a reply
 * code of "01" it saves the returned user id and the credentials to shared preferences, then
 * starts MainActivity in a fresh task.
 */
package com.example.easyspeed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.MainActivity;
import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.SharedPreferencesUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is its own click listener for all four clickable views and its own text watcher for
 * both input fields, so every event on the screen arrives here and is told apart by view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
        TextWatcher {
    private EditText login_et_username;// 用户名
    private EditText login_et_password;// 密码
    private Button login_btn;// 登陆按钮
    private TextView login_tv_forgetpassword;// 忘记密码
    private TextView login_tv_register;// 注册用户
    private static final int LOGIN_WHAT_INIT = 1;
    private ImageView WXLogin_imgv;//微信登录
    /**
     * Public and static, and replaced by a new instance on every auth() call, so other classes
     * that read it get the instance from the latest call.
     */
    public static IWXAPI api;//微信登录
    private BaseResp resp = null;//微信登录
    private static String weixinCode;//微信登录
    private static String get_access_token = "";//微信登录

    /**
     * Static initializer concatenation: weixinCode is read once, when the class is initialized,
     * and later assignments to weixinCode do not change this string.
     */
    public static String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?"
            + "appid=" + "WX_APP_ID"
            + "&secret=" + "WX_APP_SECRET"
            + "&code=" + weixinCode
            + "&grant_type=authorization_code";
    /**
     * URL template whose literal ACCESS_TOKEN and OPENID tokens are meant to be replaced with real
     * values before the request is made.
     */
    public static String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?"
            + "access_token=ACCESS_TOKEN"
            + "&openid=OPENID";

    private SharedPreferencesUtil util;
    private String TAG = "LoginActivity=>";

    //登陆http
    String code,msg,resultmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        // Text watchers are attached in Listener() only after initView() has restored the saved
        // text, so that restoration does not run afterTextChanged.
        initView();
        Listener();
    }

    private void initView() {
        // 实例化组件
        login_tv_forgetpassword = (TextView) findViewById(R.id.login_tv_forgetpassword);
        login_tv_register = (TextView) findViewById(R.id.login_tv_register);
        login_et_username = (EditText) findViewById(R.id.login_et_username);
        login_et_password = (EditText) findViewById(R.id.login_et_password);
        WXLogin_imgv = (ImageView) findViewById(R.id.WXLogin_imgv);
        login_btn = (Button) findViewById(R.id.login_btn);

        //网络处理--把保存的用户名和密码在获取出来 在判断不为空 就自动登录
        if (NetWorkUtil.isNetworkAvailable(LoginActivity.this)) {
            login_et_username.setText(SPSharedUtil.getString(LoginActivity.this, "USER_NAME"));//用户名
            login_et_password.setText(SPSharedUtil.getString(LoginActivity.this, "PASSWORD"));//密码
            String username = login_et_username.getText().toString();
            String password = login_et_password.getText().toString();
            // Auto-login needs both saved values to be non-empty; with either one missing, the
            // fields stay filled and the user must press the button.
            if (!username.equals("") && !password.equals("")) {
                login();
            }
        }

    }


    private void Listener() {
        login_tv_forgetpassword.setOnClickListener(this);
        login_tv_register.setOnClickListener(this);
        login_et_username.addTextChangedListener(this);
        login_et_password.addTextChangedListener(this);
        login_btn.setOnClickListener(this);
        WXLogin_imgv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int what = v.getId();
        // Dispatches on the id of the clicked view; ids with no case fall through to default and
        // do nothing.
        switch (what) {
            case R.id.login_tv_forgetpassword:// 忘记密码
                intent.setClass(LoginActivity.this,
                        ForgetPasswordActivity.class);
                startActivity(intent);

                break;
            case R.id.login_tv_register:// 注册按钮
                intent.setClass(LoginActivity.this,
                        RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn:

                //网络处理判断是否有网络连接
                if (NetWorkUtil.isNetworkAvailable(LoginActivity.this)) {
                    if (check()){
                        login();
                    }
                }

                break;
            case R.id.WXLogin_imgv:// 微信登录
                auth(this);
                break;
            default:
                break;
        }
    }


    //登陆http
    private void login() {
        // Only the calendar day goes into the key, so every request made on the same day carries
        // the same fkey.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// HH:mm:ss
        String date = sdf.format(new Date());
        String username = login_et_username.getText().toString().trim();
        String password = login_et_password.getText().toString().trim();

        String paraname = "00";
        // fkey is "00" followed by the eight-digit yyyyMMdd day and ",easyspeed,". The head sends
        // its MD5, and paraname "00" in the head matches this prefix.
        String fkey = paraname + date + ",easyspeed,";
        // The JSON is built by string concatenation. Password and username pass through
        // JSONObject.quote, which adds the surrounding quotes and escapes quotes and backslashes.
        // The head values are fixed text.
        String jsonparaname = "{\n" +
                "   \"head\":{\n" +
                "      \"fkey\" :" + "\"" + Md5Utils.getMD5Str(fkey) + "\"" + ",\n" +
                "      \"method\" :\"login\",\n" +
                "      \"paraname\" :\"00\" \n" +
                "   },\n" +
                "   \"para\":{\n" +
                "      \"PASSWORD\" :" + JSONObject.quote(password) + ",\n" +
                "      \"USERNAME\" :" + JSONObject.quote(username) + " \n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        // The whole JSON document goes to the server as the single form field "request".
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.LoginURL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                //提交之前掉
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                //提交过程中掉
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("login", responseInfo.toString());
                Log.e("code", responseInfo.result);
                // Responses with any status other than 200 are dropped without any message to the
                // user.
                if (responseInfo.statusCode == 200) {
                    String result = responseInfo.result;
                    try {
                        // getString throws JSONException when any of code, msg or result is
                        // missing; the catch then returns, so the user gets no feedback.
                        JSONObject obj = new JSONObject(result);
                        code = obj.getString("code");
                        msg = obj.getString("msg");
                        resultmsg = obj.getString("result");

                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        return;
                    }
                    // Only the code "01" counts as success; every other code, including one the
                    // server meant as a different error, shows the wrong-credentials toast.
                    if (code.equals("01")) {

                        // The server's result value becomes the user id, stored both in
                        // preferences under Common.useridkey and in the static Common.userid.
                        SPSharedUtil.putString(LoginActivity.this, Common.useridkey, resultmsg);
                        Common.userid = resultmsg;
                        // These are the trimmed values captured when login() was called, not the
                        // current field text. They are what initView reads for auto-login on the
                        // next launch.
                        SPSharedUtil.putString(LoginActivity.this, "USER_NAME", username);
                        SPSharedUtil.putString(LoginActivity.this, "PASSWORD", password);
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes LoginActivity and everything
                        // below it from the back stack, so Back in MainActivity does not return
                        // here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        //跳转Main
                    } else {
                        ShowToast.showLong(LoginActivity.this, "用户名或者密码错误");

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("MyLog", "发送失败");

                Log.d(TAG, "response -> ");
            }
        });

    }


    /**
     * Checks the raw text without trimming, so a field holding only spaces passes here even though
     * login() trims it to empty. The username is checked first, so at most one toast is shown.
     */
    private boolean check(){
        boolean flage = false;
        String userName = login_et_username.getText().toString();
        String password = login_et_password.getText().toString();
        if ("".equals(userName)) {
            Toast.makeText(LoginActivity.this,
                    "用户名不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if ("".equals(password)) {
            Toast.makeText(LoginActivity.this,
                    "密码不能为空",
                    Toast.LENGTH_SHORT).show();
        }else {
            flage = true;
        }
        return flage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 设置登录按钮是否可点击
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Example: username "a" with password "" enables the button; the button is disabled only
        // when both fields are empty.
        String userName = login_et_username.getText().toString();
        String password = login_et_password.getText().toString();
        if (!(userName.equals("") && password.equals(""))) {
            login_btn.setEnabled(true);
            login_btn.setBackgroundResource(R.drawable.login_btn_nav_press);
        }
        // This condition is the exact negation of the first one, so exactly one of the two
        // branches runs on each edit.
        if (userName.equals("") && password.equals("")) {
            login_btn.setEnabled(false);
            login_btn.setBackgroundResource(R.drawable.login_btn_nav);
        }
    }

    /**
     * 实现微信登录************************ 获取授权
     */
    public static void auth(Activity activity) {

        /**
         * 向微信平台申请所用到的接口
         */
        api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID", false);
        /**
         * 将需要申请的appid注册到微信中
         */
        api.registerApp("WX_APP_ID");
        /**
         * 请求微信申请一个临时验证信息
         */
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for permission to read the user's profile. The state
        // string is returned unchanged with the authorization response, so that response can be
        // matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // sendReq only hands the request to the WeChat app and returns. The authorization result
        // comes back outside this method.
        api.sendReq(req);
    }

}
