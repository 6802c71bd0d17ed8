/*
 * Verifies an order by its serial number, which is entered through an on-screen digit pad or typed
 * into an autocomplete field. On creation it binds the views, attaches listeners and posts a list
 * query; the order ids that come back fill the field's dropdown suggestions. The confirm button
 * posts a second request, built on the same signed JSON envelope, for the entered id and shows the
 * server's message as a toast. A text watcher keeps the confirm button grey and disabled while the
 * field is empty. Each response's code and message are stored in fields inside the xUtils
 * callbacks.
 */
package com.example.easyspeed.activity.orderverification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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
import com.example.easyspeed.adapter.orderverification.ListFilterAdapter;
import com.example.easyspeed.model.orderverification.CheckListModel;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 核销订单
 */
public class OrderVerificationActivity extends Activity implements View.OnClickListener, TextWatcher {


    /**
     * Back arrow in the header; onClick finishes the activity when it is pressed.
     */
    private ImageView btn_callback;

    //头部标题
    private TextView headtitle;

    /**
     * Single source of the order id: both requests read its trimmed text, the digit pad appends to
     * it and the delete image clears it.
     */
    private AutoCompleteTextView serial_et_order;
    private TextView serial_btn;

    //定义删除效果
    private ImageView serial_img_delete;
    /**
     * Digit pad images; each one appends its own digit to the order field in onClick.
     */
    private ImageView one;
    private ImageView two;
    private ImageView three;
    private ImageView four;
    private ImageView five;
    private ImageView six;
    private ImageView seven;
    private ImageView eight;
    private ImageView nine;
    private ImageView zero;

    //跳转列表
    private RelativeLayout orderverification_relative_list;

    //查询核销列表
    private List<CheckListModel.ResultBean> filterlist = new ArrayList<>();
    /**
     * Code, message and raw result string from the list-query response; they are written only
     * inside HexiaoLx's success callback.
     */
    String lxcode;
    String lxmsg;
    String lxresult;
    /**
     * Built only when the list query returns code "01".
     */
    private ListFilterAdapter listFilterAdapter;
    //核销结果
    String code;
    /**
     * Message from the verification response, shown as a toast whatever the code is.
     */
    String msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initListener attaches to views that initUI looks up, and HexiaoLx reads
        // the order field, so both must come after the views are bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writeoff_main);
        initUI();
        initListener();
        HexiaoLx();
    }

    private void initUI() {
        //定义List集合
        filterlist = new ArrayList<>();
        btn_callback = (ImageView) this.findViewById(R.id.btn_callback);

        //定义头部标题
        headtitle = ((TextView) findViewById(R.id.headtitle));
        // Header text comes from a string resource.
        headtitle.setText(R.string.orderverification);

        //定义跳转
        orderverification_relative_list = ((RelativeLayout) findViewById(R.id.orderverification_relative_list));

        //定义删除效果
        serial_img_delete = ((ImageView) findViewById(R.id.serial_img_delete));
        //数字键盘
        one = ((ImageView) findViewById(R.id.serial_img_one));
        // Each digit image is looked up by its own id; onClick matches on these same ids.
        two = ((ImageView) findViewById(R.id.serial_img_two));
        three = ((ImageView) findViewById(R.id.serial_img_three));
        four = ((ImageView) findViewById(R.id.serial_img_four));
        five = ((ImageView) findViewById(R.id.serial_img_five));
        six = ((ImageView) findViewById(R.id.serial_img_six));
        seven = ((ImageView) findViewById(R.id.serial_img_seven));
        eight = ((ImageView) findViewById(R.id.serial_img_eight));
        nine = ((ImageView) findViewById(R.id.serial_img_nine));
        zero = ((ImageView) findViewById(R.id.serial_img_zero));

        //定义确定按钮
        serial_btn = ((TextView) findViewById(R.id.serial_btn));
        //定义可输入的文本框
        serial_et_order = ((AutoCompleteTextView) findViewById(R.id.serial_et_order));
    }

    /**
     * 查询核销列表
     */
    private void HexiaoLx() {
        //获取当前日期
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        // Eight digits from yyyyMMdd, taken from the current device date in the default time zone.
        String date=sdf.format(new java.util.Date());
        //账号规则
        String paraname="hexiaoLx";
        String method="hexiaoLx";
        // The signing key is the method name, the eight date digits and a fixed suffix, in that
        // order, hashed by Md5Utils below; because of the date, the key changes each calendar day.
        String fkey=paraname + date + ",easyspeed,";
        //id
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        //流水号
        String CH_ODID=serial_et_order.getText().toString().trim();
        // JSON is built by concatenation; JSONObject.quote adds its own surrounding quotes and
        // escapes the order id, which is why no literal quotes are written around it. At onCreate
        // the field holds whatever the layout starts with.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\",\n" +
                "      \"CH_ODID\" : "+JSONObject.quote(CH_ODID)+"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        // The entire JSON document travels as one form field named "request".
        params.addBodyParameter("request", jsonparaname);
        //初始化HttpUtils
        HttpUtils http = new HttpUtils();
        // Response is delivered to the callback below as a String; onStart and onLoading do
        // nothing.
        http.send(HttpRequest.HttpMethod.POST, Urls.HexiaoLxURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取json
                String result = responseInfo.result;
                //解析data
                try {
                    // getString throws if any of code, msg or result is missing, which skips to
                    // the outer catch and its parse-failure toast.
                    JSONObject obj = new JSONObject(result);
                    lxcode = obj.getString("code");
                    lxmsg=obj.getString("msg");
                    lxresult=obj.getString("result");

                    try {
                        // Second parse of the same text into the model; any failure here,
                        // including a null result list, lands in the inner catch.
                        CheckListModel checkListModel
                                = AbJsonUtil.fromJson(result, CheckListModel.class);

                        // addAll appends to the list, so suggestions from an earlier response
                        // would stay; here it runs once per onCreate.
                        filterlist.addAll(checkListModel.getResult());
                        //绑定输入框的适配器
                        //汇总填入arr的数据源数组
                        String[] arr = new String[filterlist.size()];
                        // One suggestion per returned row, in server order; three rows give a
                        // three-entry dropdown.
                        for (int i = 0; i < arr.length; i++) {
                            arr[i] = filterlist.get(i).getCH_ODID().toString();
                        }
                        ArrayAdapter<String> aa1 = new ArrayAdapter<String>(OrderVerificationActivity.this, android.R.layout.simple_dropdown_item_1line, arr);
                        // Suggestions are set before the code is checked, so they appear even when
                        // the code is not "01".
                        serial_et_order.setAdapter(aa1);

                        if(lxcode.equals("01")){
                            //绑定list适配器
                            listFilterAdapter = new ListFilterAdapter(OrderVerificationActivity.this, filterlist);
                            listFilterAdapter.notifyDataSetChanged();
                        }else{
                            // Any code other than "01" shows the server's own message.
                            ShowToast.showLong(OrderVerificationActivity.this,lxmsg);
                        }
                    } catch (Exception e) {
                        // Mapping errors show the message already read from the response, not a
                        // generic parse error.
                        ShowToast.showLong(OrderVerificationActivity.this,lxmsg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or lacks one of the three keys.
                    ShowToast.showLong(OrderVerificationActivity.this,"数据解析失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failure; no retry is made.
                ShowToast.showLong(OrderVerificationActivity.this,"网络请求失败，请检查网络");
            }
        });
    }


    /**
     * 核销
     */
    private void HexiaoCon() {
        //获取当前日期
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        // Same date stamp as in HexiaoLx.
        String date=sdf.format(new java.util.Date());
        //账号规则
        String paraname="hexiaoCon";
        String method="hexiaoCon";
        // Same key scheme as the list query; only the method name differs.
        String fkey=paraname + date + ",easyspeed,";
        //id
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        //流水号
        String CH_ODID=serial_et_order.getText().toString().trim();
        // Same envelope as the list query, with method and paraname set to hexiaoCon.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"UID\" : \""+USER_ID+"\",\n" +
                "      \"CH_ODID\" : "+JSONObject.quote(CH_ODID)+"\n" +
                "   }\n" +
                "}";

        RequestParams params = new RequestParams();
        // Sent as the single "request" form field, matching the list query.
        params.addBodyParameter("request", jsonparaname);
        //初始化HttpUtils
        HttpUtils http = new HttpUtils();
        // Posts to the verification endpoint rather than the list endpoint.
        http.send(HttpRequest.HttpMethod.POST, Urls.HexiaoConURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取json
                String result = responseInfo.result;
                //解析data
                try {
                    JSONObject obj = new JSONObject(result);
                    // Logs the raw response under tag "cash" at error level.
                    Log.e("cash",responseInfo.result);
                    // Both code and msg are required; if either is missing, control jumps to the
                    // outer catch.
                    code = obj.getString("code");
                    msg=obj.getString("msg");
                    try {
                        // The result object is optional: if it is absent, only a stack trace is
                        // printed and the toast still shows. The parsed value is not kept.
                        obj.getJSONObject("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // All three branches show the server message; by the comments, "01" means
                    // redeemed and "02" means the trip was already redeemed.
                    switch (code) {
                        case "01":
                            //兑换成功提示
                            ShowToast.showLong(OrderVerificationActivity.this,msg);
                            break;
                        case "02":
                            //行程已完成兑换提示
                            ShowToast.showLong(OrderVerificationActivity.this,msg);
                            break;
                        default:
                            ShowToast.showLong(OrderVerificationActivity.this,msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse-failure toast, the same text as in the list query.
                    ShowToast.showLong(OrderVerificationActivity.this,"数据解析失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure toast, the same text as in the list query.
                ShowToast.showLong(OrderVerificationActivity.this,"网络请求失败，请检查网络");
            }
        });
    }

    /**
     * This activity is the single click listener for every control, and onClick tells them apart
     * by view id.
     */
    private void initListener() {
        //数字键盘
        serial_et_order.setOnClickListener(this);
        serial_img_delete.setOnClickListener(this);
        serial_btn.setOnClickListener(this);
        zero.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        //跳转
        orderverification_relative_list.setOnClickListener(this);
        // The back arrow shares the same onClick dispatcher.
        btn_callback.setOnClickListener(this);

        //------监听自动输入框-----
        serial_et_order.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch key: the id of the view that was clicked.
        int what = v.getId();
        // Used only by the list-navigation case.
        Intent intent = new Intent();
        String myString;
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.serial_img_delete:
                // Clearing fires afterTextChanged, which greys out and disables the confirm
                // button.
                serial_et_order.setText("");
                break;
            case R.id.serial_img_one:
                /**
                 *    对EditText进行获取更改拼接的操作
                 */
                String myString1 = serial_et_order.getText().toString();
                // The entire text is replaced with the old text plus the digit; for example "12"
                // becomes "121". Each setText also fires the text watcher.
                myString1=myString1+"1";
                serial_et_order.setText(myString1);
                break;
            case R.id.serial_img_two:
                String myString2 = serial_et_order.getText().toString();
                myString2=myString2+"2";
                serial_et_order.setText(myString2);
                break;
            case R.id.serial_img_three:
                String myString3 = serial_et_order.getText().toString();
                myString3=myString3+"3";
                serial_et_order.setText(myString3);
                break;
            case R.id.serial_img_four:
                String myString4 = serial_et_order.getText().toString();
                myString4=myString4+"4";
                serial_et_order.setText(myString4);
                break;
            case R.id.serial_img_five:
                String myString5 = serial_et_order.getText().toString();
                myString5=myString5+"5";
                serial_et_order.setText(myString5);
                break;
            case R.id.serial_img_six:
                String myString6 = serial_et_order.getText().toString();
                myString6=myString6+"6";
                serial_et_order.setText(myString6);
                break;
            case R.id.serial_img_seven:
                String myString7 = serial_et_order.getText().toString();
                myString7=myString7+"7";
                serial_et_order.setText(myString7);
                break;
            case R.id.serial_img_eight:
                String myString8 = serial_et_order.getText().toString();
                myString8=myString8+"8";
                serial_et_order.setText(myString8);
                break;
            case R.id.serial_img_nine:
                String myString9 = serial_et_order.getText().toString();
                myString9=myString9+"9";
                serial_et_order.setText(myString9);
                break;
            case R.id.serial_img_zero:
                // Shares the myString local declared before the switch, unlike the other digits.
                myString = serial_et_order.getText().toString();
                myString=myString+"0";
                serial_et_order.setText(myString);
                break;
            case R.id.serial_btn:
                // Guard against an empty field; checks the untrimmed text.
                if (serial_et_order.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入订单号", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the verification request for the current field text.
                    HexiaoCon();

                }
                break;
            case R.id.orderverification_relative_list:
                // Opens OrderListActivity with no extras.
                intent.setClass(this, OrderListActivity.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * 兑换成功提示框
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void Success() {
        // Shows a dialog inflated from the success layout; the setView(int) overload needs API 21,
        // which is why the method is marked with TargetApi.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(R.layout.order_verification_success);
        builder.create().show();

    }

    /**
     * 行程完成提示框
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void Complete() {
        // Same as Success, but uses the trip-completed layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(R.layout.order_verification_complete);
        builder.create().show();

    }


    /**
     * Required by TextWatcher; no work is done before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Also required by TextWatcher; the button state is set after the change instead.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 根据输入内容切换确定按钮的状态
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s, which holds the same text. Until the first text change,
        // the button keeps the state set by its layout.
        if (serial_et_order.getText().toString().equals("")) {
            //按钮为灰色
            serial_btn.setBackgroundResource(R.drawable.serial_button);
            //禁用按钮
            serial_btn.setEnabled(false);

        } else {
            //按钮为绿色
            serial_btn.setBackgroundResource(R.drawable.serial_button_press);
            //启用按钮
            serial_btn.setEnabled(true);
        }
    }
}
