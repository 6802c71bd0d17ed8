/*
 * Collects a phone number, password and SMS verification code, and registers a new account with
 * the server. Tapping the code link checks the number with isMobileNO through phone(), then code()
 * posts a "checkphone" request. A parsed reply stores its result in resultyzm; a "01" code also
 * disables the link and starts a 60-second CountDownTimer that re-enables it. Tapping register
 * needs a network, a phone accepted by TextyzUtils.isPhoneNO, a trimmed password of six or more
 * characters, and an entered code equal to resultyzm before register() posts the request. A
 * progress dialog shown during registration closes on the reply, on failure, or after five
 * seconds.
 */
package com.example.easyspeed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.CustomProgressDialog;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.TextyzUtils;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//注册的Activity
public class RegisterActivity extends Activity implements View.OnClickListener {

    private Button btn_register;//注册
    private ImageView btn_callback;//返回
    private TextView headtitle;//标题
    private TextView tv_yzm;//获取验证码
    private EditText edit_phone;//输入手机号
    private EditText edit_password;//输入密码
    private EditText edit_yzm;

    /**
     * Created in initdata() and started only after a "01" verification reply. It drives the
     * countdown text on tv_yzm and is cancelled in onDestroy.
     */
    private CountDownTimer mDownTimer;//定时器
    private Handler mHandler;
    /**
     * 5 * 1000 = 5000 ms, the delay after which mRunnable closes the registration progress dialog
     * if nothing else has.
     */
    private final int SCAN_PERIOD = 5 * 1000;//加载进度的超时时间
    private CustomProgressDialog mProgress;

    /**
     * Shared instance used only by code(); register() creates its own HttpUtils.
     */
    HttpUtils http = new HttpUtils();
    private String TAG = "RegisterActivity=>";
    /**
     * resultyzm holds the value register compares with the user's entry. It stays null until a
     * checkphone reply is parsed, and it is set by any parsed reply whatever its code.
     */
    String yzmcode, yzmmsg, resultyzm;//验证码返回值
    String registercode, registermsg, registerresult;//注册返回值

    /**
     * 取消等待 超时5秒后执行 取消加载进度
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Closes the dialog even while a request is still running. Calling dismiss on a dialog
            // that is already closed has no effect.
            mProgress.dismiss();

        }
    };

    /**
     * 手机号验证
     *
     * @param str 手机号
     * @return 验证
     */
    public static boolean isMobileNO(String str) {
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more digits. A number starting
        // "12", or one with ten digits, fails.
        String telRegex = "[1][3-9]\\d{9}";
        // Null or empty input returns false before matches is reached.
        if (TextUtils.isEmpty(str))
            return false;
        else
            return str.matches(telRegex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_mian);
        // initdata() runs first, so the dialog, handler and timer exist before any click or
        // onDestroy uses them. The timer's tv_yzm reference is set by initView() before the timer
        // can start.
        initdata();
        initView();
        Listener();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from touching views after destroy. Removing mRunnable
        // drops a pending five-second dismiss.
        mDownTimer.cancel();
        mHandler.removeCallbacks(mRunnable);
        mProgress.dismiss();
        super.onDestroy();
    }

    /**
     * 初始化数据结构
     */
    private void initdata() {

        mProgress = CustomProgressDialog.createDialog(this);
        // A cancelable dialog can be closed with Back while the request is still running.
        mProgress.setCancelable(true);
        mHandler = new Handler();

        /**
         * 定时器 60s
         */
        mDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                tv_yzm.setText(millisUntilFinished / 1000 + " 秒");
                System.out.println(millisUntilFinished / 1000);

            }

            @Override
            public void onFinish() {

                tv_yzm.setText("获取验证码");
                // Restores the label and makes the link clickable again, undoing the
                // setEnabled(false) done in code().
                tv_yzm.setEnabled(true);//可点击
            }
        };
    }


    /**
     * 初始化组建
     */
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);//返回
        headtitle = (TextView) findViewById(R.id.headtitle);//标题
        headtitle.setText(R.string.register);
        tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        tv_yzm.setOnClickListener(this);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        btn_register = (Button) findViewById(R.id.btn_register);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_yzm = (EditText) findViewById(R.id.edit_yzm);
    }

    /**
     * 初始化监听事件
     */
    private void Listener() {
        btn_callback.setOnClickListener(this);
        tv_yzm.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                // Back starts a new LoginActivity on top of the stack instead of finishing this
                // one.
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_yzm:
                // The verification request is sent only after phone() accepts the number;
                // otherwise phone() has already shown a toast.
                if (phone()) {
                    code();
                }
                break;
            case R.id.btn_register:
                // Without a network, a tap on register does nothing and shows no message.
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    // The password is only required to be six or more trimmed characters here;
                    // there is no upper limit in this branch.
                    if (TextyzUtils.isPhoneNO(edit_phone.getText().toString().trim())  //手机号是否合法
                            && (edit_password.getText().toString().trim().length() >= 6)) {      //判断密码6位以上

                        String edityzmstring = edit_yzm.getText().toString().trim();
                        // Before any verification reply has been parsed, resultyzm is null, so
                        // every entry is rejected with the wrong-code toast.
                        if (resultyzm != null && resultyzm.equals(edityzmstring)) {
                            // Any exception thrown synchronously while register() builds and sends
                            // the request is caught and ignored.
                            try {
                                // 数据POST提交
                                register();
                            } catch (Exception e) {
                            }

                        } else {
                            ShowToast.showLong(this, "您输入的验证码不正确");
                        }
                    } else if (TextyzUtils.isPhoneNO(edit_phone.getText().toString().trim())) {
                        ShowToast.showLong(this, "密码有误请输入6-16位密码");
                    } else {
                        Toast.makeText(RegisterActivity.this,
                                "请填写完整的资料", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

    }


    // 注册 http
    private void register() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// HH:mm:ss
        String date = sdf.format(new Date());
        String phone = edit_phone.getText().toString().trim();
        String password = edit_password.getText().toString().trim();
        String USERNAME = "";
        String paraname = "01";
        // fkey is "01" plus the eight-digit yyyyMMdd day plus ",easyspeed,", hashed on the next
        // line. The "01" matches paraname in the head.
        String fkey = paraname + date + ",easyspeed,";
        fkey = Md5Utils.getMD5Str(fkey);
        // Only the password goes through JSONObject.quote. PHONE and USERNAME are placed between
        // literal quotes as they are, USERNAME is sent empty, and TYPE is always "2".
        String jsonparaname = "{\n" +
                "   \"head\":{\n" +
                "      \"fkey\" :" + "\"" + fkey + "\"" + ",\n" +
                "      \"method\" :\"registered\",\n" +
                "      \"paraname\" :\"01\" \n" +
                "   },\n" +
                "   \"para\":{\n" +
                "      \"PASSWORD\" :" + JSONObject.quote(password) + ",\n" +
                "      \"PHONE\" :\"" + phone + "\",\n" +
                "      \"USERNAME\" :\"" + USERNAME + "\",\n" +
                "      \"TYPE\" :\"2\" \n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.RegisterURL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                //提交之前掉
                mProgress.setMessage("加载中···");
                // The dialog appears before the request is sent. The delayed mRunnable closes it
                // after SCAN_PERIOD if no reply has done so.
                mProgress.show();
                // 定时结束
                mHandler.postDelayed(mRunnable, SCAN_PERIOD);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                //提交过程中掉
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // A body without "{" is not treated as JSON and shows the network toast. In that
                // case, and on a parse error, the dialog is left for mRunnable to close.
                if (result.contains("{")) {
                    try {
                        Log.e("registered", responseInfo.result);
                        JSONObject obj = new JSONObject(result);
                        registercode = obj.getString("code");
                        registermsg = obj.getString("msg");
                        registerresult = obj.getString("result");
                        // "01" means the account was created, and the user is sent to
                        // LoginActivity; any other code shows the failure toast.
                        if (registercode.equals("01")) {
                            Intent intent = new Intent();
                            intent.setClass(RegisterActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ShowToast.showLong(RegisterActivity.this, "注册成功");
                        } else {
                            ShowToast.showLong(RegisterActivity.this, "注册失败");
                        }
                        // mRunnable is not removed here, so it still runs after five seconds, and
                        // its dismiss then has no effect.
                        mProgress.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(RegisterActivity.this, "数据解析异常");
                    }
                } else {
                    ShowToast.showLong(RegisterActivity.this, "网络连接异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("MyLog", "发送失败");

                Log.d(TAG, "response -> ");

                // Closes the dialog at once on a transport failure instead of waiting for
                // mRunnable.
                mProgress.dismiss();
                ShowToast.showLong(RegisterActivity.this, "注册失败");
            }
        });

    }

    // 验证码 http
    private void code() {

        // The endpoint is Urls.BASE with "checkphone" appended, and "checkphone" is also the
        // method named in the head.
        String URL = Urls.BASE + "checkphone";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");// HH:mm:ss
        String date = sdf.format(new Date());
        String phone = edit_phone.getText().toString().trim();
        String paraname = "03";
        // fkey uses paraname "03" with the same day-based pattern as login and registration.
        String fkey = paraname + date + ",easyspeed,";

        String jsonparaname = "{\n" +
                "   \"head\":{\n" +
                "      \"fkey\" :" + "\"" + Md5Utils.getMD5Str(fkey) + "\"" + ",\n" +
                "      \"method\" :\"checkphone\",\n" +
                "      \"paraname\" :\"03\" \n" +
                "   },\n" +
                "   \"para\":{\n" +
                "      \"PHONE\" :\"" + phone + "\"\n" +
                "   }\n" +
                "}";


        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        // The reply decides whether the link is locked: it is disabled only on a "01" code or on a
        // non-200 status.
        http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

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
                // A 200 reply is parsed for code, msg and result; a parse error returns without
                // any message.
                if (responseInfo.statusCode == 200) {
                    String resultcode = responseInfo.result;
                    try {
                        JSONObject obj = new JSONObject(resultcode);
                        yzmcode = obj.getString("code");
                        yzmmsg = obj.getString("msg");
                        resultyzm = obj.getString("result");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        return;
                    }
                    // "05" shows the server's own msg text and leaves the link enabled so the user
                    // can retry.
                    if ("05".equals(yzmcode)) {
                        ShowToast.showLong(RegisterActivity.this, yzmmsg);
                    } else if ("01".equals(yzmcode)) {
                        // The link is disabled before the timer starts, and the timer's onFinish
                        // re-enables it after 60 seconds.
                        tv_yzm.setEnabled(false);
                        mDownTimer.start();
                        ShowToast.showLong(RegisterActivity.this, "获取验证码成功");
                    }
                } else {
                    // Any non-200 status disables the link without starting the timer, so it stays
                    // disabled for the rest of this activity instance.
                    tv_yzm.setEnabled(false);
                    ShowToast.showLong(RegisterActivity.this, "该手机号已经被注册了");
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
     * 判断用户，密码是否填写完整
     *
     * @return
     */
    private boolean check() {
        boolean flage = false;
        Intent intent = new Intent();
        String userName = edit_phone.getText().toString();
        String password = edit_password.getText().toString();
        String yzm = edit_yzm.getText().toString().trim();
        if ("".equals(userName)) {

            Toast.makeText(RegisterActivity.this, "用户名不能为空!",
                    Toast.LENGTH_SHORT).show();
        } else if (!isMobileNO(userName)) {
            Toast.makeText(RegisterActivity.this, "手机号码不正确，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if ("".equals(password)) {
            Toast.makeText(RegisterActivity.this, "密码不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if (password.length() >= 6 && password.length() <= 25) {
            if ("".equals(yzm)) {
                Toast.makeText(RegisterActivity.this, "验证码不能为空",
                        Toast.LENGTH_SHORT).show();
            } else {
                flage = true;
            }

        } else {
            Toast.makeText(RegisterActivity.this, "请输入6到25位之间的密码",
                    Toast.LENGTH_SHORT).show();

        }
        return flage;
    }


    /**
     * 判断手机号是否填写正确
     *
     * @return
     */
    private boolean phone() {
        // Returns true only for a non-empty number that matches isMobileNO. Empty and malformed
        // input each get their own toast.
        boolean flage = false;
        String userName = edit_phone.getText().toString();
        if ("".equals(userName)) {
            Toast.makeText(RegisterActivity.this, "请输入手机号码",
                    Toast.LENGTH_SHORT).show();
        } else if (!isMobileNO(userName)) {
            Toast.makeText(RegisterActivity.this, "手机号码不正确，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else {
            flage = true;
        }
        return flage;

    }


}
