/*
 * Shows one order's payment and delivery details fetched from the server, and lets the user submit
 * a courier company and tracking number for that order. onCreate reads the trade id from the
 * launching intent, binds the views, starts the orderDetail POST and then wires the click
 * listeners. The response fills the text views, caches courier name-to-number pairs in shared
 * preferences and rebuilds the courier picker popup. Pressing deliver checks the tracking field,
 * then AddExpress looks up the chosen company's number in those preferences and posts addExpress,
 * closing the screen when the server answers code "01".
 */
package com.example.easyspeed.activity.myorder;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.view.AbstractSpinerAdapter;
import com.example.easyspeed.view.CustemObject;
import com.example.easyspeed.view.CustemSpinerAdapter;
import com.example.easyspeed.view.SpinerPopWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the item listener of the courier popup, so both the
 * buttons and the picker report back to this instance.
 */
public class PayDetailActivity extends Activity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {
    private ImageView btn_callback;
    String PUHUI;
    String SHAREHUI;
    private TextView tv_trade_id, tv_name, tv_guide, tv_price,tv_num,tv_share_flag,tv_money,
            tv_yunfei,tv_puhui, tv_sharehui, tv_time,
            tv_code, tv_address, tv_phone, tv_recive_name, tv_remark, tv_kdname;
    private EditText et_logistics, et_ordernote;
    private Button btn_deliver;
    private RelativeLayout relative_kdname;
    /**
     * Holds the order fields copied from the orderDetail response; they stay null until a
     * successful response has been parsed.
     */
    String trade_id, QUAN_NAME, GUIGE, PRICE, NUM, SHARE_FLAG, MONEY, YUNFEI, ZDSHT, JIAOYI_CODE,
            RECIVE_NAME, PHONE, ADDRESS, KUAIDI, KD_NUM, KDDH, REMARK, KD_NAME, TRADE_ID, STATUS,
            ZHIFU_TIME, FAHUO_TIME;
    /**
     * code and msg come from the orderDetail response, while dividecode and dividemsg come from
     * the addExpress response.
     */
    String code, msg, dividecode, dividemsg;
    String name;
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Backing items for the courier popup adapter, rebuilt from names whenever the picker is
     * recreated.
     */
    private List<CustemObject> nameList = new ArrayList<CustemObject>();
    /**
     * Courier company names for the picker. This is null until the default resource array or the
     * server's KD list fills it.
     */
    private String[] names = null;
    private HashMap mapKD_NUM = new HashMap();
    private TextView headtitle;

    /**
     * trade_id must be read before OrderDetail runs because the request embeds it. OrderDetail
     * also creates the popup, either the default one right after sending or the one rebuilt from
     * the server list, so it has to run before the listeners that can open that popup are
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paydetail_main);
        trade_id = this.getIntent().getStringExtra("name");
        initView();
        OrderDetail();
        initListener();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.paydetail);
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        tv_trade_id = (TextView) findViewById(R.id.paydetail_tv_trade_id);
        tv_name = (TextView) findViewById(R.id.paydetail_tv_name);
        tv_guide = (TextView) findViewById(R.id.paydetail_tv_guide);
        tv_price = (TextView) findViewById(R.id.paydetail_tv_price);
        tv_num = (TextView) findViewById(R.id.paydetail_tv_num);
        tv_share_flag = (TextView) findViewById(R.id.paydetail_tv_share_flag);
        tv_money = (TextView) findViewById(R.id.paydetail_tv_money);
        tv_yunfei = (TextView) findViewById(R.id.paydetail_tv_yunfei);
        tv_puhui = (TextView) findViewById(R.id.paydetail_tv_puhui);
        tv_sharehui = (TextView) findViewById(R.id.paydetail_tv_sharehui);
        tv_time = (TextView) findViewById(R.id.paydetail_tv_time);
        tv_code = (TextView) findViewById(R.id.paydetail_tv_code);
        tv_address = (TextView) findViewById(R.id.paydetail_tv_address);
        tv_phone = (TextView) findViewById(R.id.paydetail_tv_phone);
        tv_recive_name = (TextView) findViewById(R.id.paydetail_tv_recive_name);
        tv_remark = (TextView) findViewById(R.id.paydetail_tv_remark);
        tv_kdname = (TextView) findViewById(R.id.paydetail_tv_kdname);
        et_logistics = (EditText) findViewById(R.id.paydetail_et_logistics);
        et_ordernote = (EditText) findViewById(R.id.paydetail_et_ordernote);
        btn_deliver = (Button) findViewById(R.id.paydetail_btn_deliver);
        relative_kdname = (RelativeLayout) findViewById(R.id.paydetail_relative_kdname);

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        btn_callback.setOnClickListener(this);
        btn_deliver.setOnClickListener(this);
        relative_kdname.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back image only closes this screen, without sending anything.
            case R.id.btn_callback:
                finish();
                break;
            case R.id.paydetail_relative_kdname:
                showSpinWindow();
                break;
            case R.id.paydetail_btn_deliver:
                // AddExpress runs only when check passes, so an empty tracking number never
                // reaches the server.
                if (check())
                    AddExpress();
                break;
        }
    }

    //快递公司名称选择器
    private void showSpinWindow() {

        Log.e("", "showSpinWindow");
        // Sizes the popup to the courier label's current width so the drop-down lines up under it.
        mSpinerPopWindow.setWidth(tv_kdname.getWidth());
        mSpinerPopWindow.showAsDropDown(tv_kdname);
    }


    @Override
    public void onItemClick(int pos) {
        // The bounds check ignores positions outside nameList, so a stale index from the adapter
        // cannot throw.
        if (pos >= 0 && pos < nameList.size()) {
            CustemObject value = nameList.get(pos);
            tv_kdname.setText(value.toString());
        }

    }

    private void OrderDetail() {
        // The request key is rebuilt on every call from the current day formatted as yyyyMMdd. For
        // example, paraname "payDetail" is followed by the eight-digit day string and then
        // ",easyspeed,", and the whole string is MD5-hashed into head.fkey.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "payDetail";
        String method = "orderDetail";
        String fkey = paraname + date + ",easyspeed,";
        // The JSON body is assembled by string concatenation, and trade_id is placed between
        // literal quotes as it stands.
        String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +

                "      \"TRADE_ID\" : \"" + trade_id + "\"\n" +
                "   }\n" +
                "}";
        // The whole JSON document travels as a single form body field named "request".
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.OrderDetailURL, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {


                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Any body without "{" is treated as a failed fetch and is not parsed.
                        if (responseInfo.result.contains("{")) {
                            try {
                                Log.e("PaydetailActivity", responseInfo.result);
                                String resultallorderlist = responseInfo.result;

                                JSONObject obj = new JSONObject(resultallorderlist);
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                // This inner try catches every Exception. A missing key, which
                                // makes getString or getJSONArray throw, therefore shows the
                                // parse-error toast instead of the "获取失败" branch.
                                try {
                                    JSONObject message = obj.getJSONObject("result");
                                    ADDRESS = message.getString("ADDRESS");
                                    ZHIFU_TIME = message.getString("ZHIFU_TIME");
                                    JIAOYI_CODE = message.getString("JIAOYI_CODE");
                                    KDDH = message.getString("KDDH");
                                    KUAIDI = message.getString("KUAIDI");
                                    MONEY = message.getString("MONEY");
                                    PHONE = message.getString("PHONE");
                                    PUHUI = message.getString("PUHUI");
                                    RECIVE_NAME = message.getString("RECIVE_NAME");
                                    REMARK = message.getString("REMARK");
                                    SHAREHUI = message.getString("SHAREHUI");
                                    SHARE_FLAG = message.getString("SHARE_FLAG");
                                    STATUS = message.getString("STATUS");
                                    TRADE_ID = message.getString("TRADE_ID");
                                    YUNFEI = message.getString("YUNFEI");
                                    ZDSHT = message.getString("ZDSHT");
                                    FAHUO_TIME = message.getString("FAHUO_TIME");


                                    JSONArray mname = message.getJSONArray("name");

                                    // Multi-item orders are joined line by line. For two items
                                    // with PRICE "10" and "12", the first pass sets "10" and the
                                    // second appends to give "10\n￥12". The later "￥" prefix then
                                    // shows "￥10\n￥12", one price per line, matching the joined
                                    // names, specs and counts.
                                    for (int k = 0; k < mname.length(); k++) {
                                        JSONObject name = mname.getJSONObject(k);
                                        GUIGE = (k == 0 ? "" : GUIGE + "\n") + name.getString("GUIGE");
                                        NUM = (k == 0 ? "" : NUM + "\n") + name.getString("NUM");
                                        PRICE = (k == 0 ? "" : PRICE + "\n￥") + name.getString("PRICE");
                                        QUAN_NAME = (k == 0 ? "" : QUAN_NAME + "\n") + name.getString("QUAN_NAME");

                                    }

                                    // names is replaced only when the KD array is non-empty.
                                    // Otherwise it keeps its current value, normally the default
                                    // array that the block after send has already assigned.
                                    JSONArray express = message.getJSONArray("KD");
                                    if (express.length() > 0) names = new String[express.length()];
                                    for (int j = 0; j < express.length(); j++) {
                                        JSONObject express1 = express.getJSONObject(j);
                                        KD_NAME = express1.getString("KD_NAME");
                                        names[j] = KD_NAME;
                                        KD_NUM = express1.getString("KD_NUM");
                                        mapKD_NUM.put(names[j], KD_NUM);
                                        // 按快递公司名称保存快递编号
                                        SPSharedUtil.putString(PayDetailActivity.this, names[j], KD_NUM);

                                    }

                                    // The server code is checked only after every field has been
                                    // parsed, so a failure response missing any of those keys ends
                                    // in the catch below.
                                    if (code.equals("01")) {
                                        ShowToast.showLong(PayDetailActivity.this, "获取成功");
                                        tv_trade_id.setText(TRADE_ID);
                                        tv_name.setText(QUAN_NAME);
                                        tv_guide.setText(GUIGE);
                                        tv_price.setText("￥" + PRICE);
                                        tv_num.setText(NUM);
                                        // SHARE_FLAG values other than "0" and "1" leave the
                                        // label's layout text unchanged.
                                        if (SHARE_FLAG.equals("0")) {
                                            tv_share_flag.setText("直接付");
                                        } else if (SHARE_FLAG.equals("1")) {
                                            tv_share_flag.setText("分享付");
                                        }
                                        tv_money.setText("￥" + MONEY);
                                        tv_yunfei.setText("（含运费：￥" +YUNFEI+"）");
                                        tv_puhui.setText("￥"+PUHUI);
                                        tv_sharehui.setText("￥"+SHAREHUI);
                                        tv_time.setText(ZHIFU_TIME);
                                        tv_code.setText(JIAOYI_CODE);
                                        tv_address.setText(ADDRESS);
                                        tv_phone.setText(PHONE);
                                        tv_recive_name.setText(RECIVE_NAME);
                                        // Prefills the picker label and the tracking field with
                                        // any courier and tracking number already stored on the
                                        // order.
                                        tv_kdname.setText(KUAIDI);
                                        et_logistics.setText(KDDH);
                                        tv_remark.setText(REMARK);
                                        // When the order has no courier yet, the label shows
                                        // KD_NAME, which holds the last company read from the KD
                                        // array.
                                        if ("".equals(KUAIDI)) tv_kdname.setText(KD_NAME);

                                        // names is still null here only if neither the default
                                        // block nor a non-empty KD list has set it.
                                        if (names == null) {
                                            names = getResources().getStringArray(R.array.hero_name);
                                        }
                                        // The clear is needed because the default block after send
                                        // already filled nameList, and appending again would
                                        // duplicate entries.
                                        nameList.clear();
                                        for (int i = 0; i < names.length; i++) {
                                            CustemObject object = new CustemObject();
                                            object.data = names[i];
                                            nameList.add(object);
                                        }

                                        // The adapter and popup are rebuilt and replace the
                                        // default ones, so later taps show the server's list.
                                        mAdapter = new CustemSpinerAdapter(PayDetailActivity.this);
                                        mAdapter.refreshData(nameList, 0);
                                        mSpinerPopWindow = new SpinerPopWindow(PayDetailActivity.this);
                                        mSpinerPopWindow.setAdatper(mAdapter);
                                        mSpinerPopWindow.setItemListener(PayDetailActivity.this);
                                    } else {
                                        ShowToast.showLong(PayDetailActivity.this, "获取失败");
                                    }
                                } catch (Exception e) {
                                    ShowToast.showLong(PayDetailActivity.this, "数据解析异常···");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showLong(PayDetailActivity.this, "数据解析异常···");
                            }
                        } else {
                            ShowToast.showLong(PayDetailActivity.this, "网络数据获取失败···");
                        }
                    }


                    @Override

                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(PayDetailActivity.this, "失败");
                    }
                });
        // This runs right after the request is queued, before any response, so on a first call
        // names is still null and a default picker exists at once. Because the label's click
        // listener is attached only after OrderDetail returns, a tap finds mSpinerPopWindow
        // already created.
        if (names == null) {
            names = getResources().getStringArray(R.array.hero_name);
            for (int i = 0; i < names.length; i++) {
                CustemObject object = new CustemObject();
                object.data = names[i];
                nameList.add(object);
            }

            mAdapter = new CustemSpinerAdapter(PayDetailActivity.this);
            mAdapter.refreshData(nameList, 0);
            mSpinerPopWindow = new SpinerPopWindow(PayDetailActivity.this);
            mSpinerPopWindow.setAdatper(mAdapter);
            mSpinerPopWindow.setItemListener(PayDetailActivity.this);
        }
    }

    /**
     * Only an empty string is rejected; text made only of spaces passes.
     */
    private boolean check() {
        String logistic = et_logistics.getText().toString();
        boolean flag = true;
        if ("".equals(logistic)) {
            flag = false;
            ShowToast.showLong(this, "请输入物流单号");
        }
        return flag;
    }

    private void AddExpress() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "deliver";
        String method = "addExpress";
        // The key is built the same way as in OrderDetail, but from paraname "deliver".
        String fkey = paraname + date + ",easyspeed,";
        String KDNAME = tv_kdname.getText().toString();
        // The number is looked up by whatever text the label currently shows, which is either the
        // prefilled courier or a name picked from the popup.
        KD_NUM = SPSharedUtil.getString(this, KDNAME);
        String KDDH = et_logistics.getText().toString();
        // JSONObject.quote adds the surrounding quotes and escapes quotes or backslashes in the
        // label and the typed tracking text, while trade_id and KD_NUM are placed inside literal
        // quotes as they are.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"tradeID\" : \"" + trade_id + "\",\n" +
                "      \"NAME\" : " + JSONObject.quote(KDNAME) + ",\n" +
                "      \"NUMBER\" : \"" + KD_NUM + "\",\n" +
                "      \"KDDH\" : " + JSONObject.quote(KDDH) + "\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.AddExpressURL, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("divideActivity", responseInfo.result);

                        // Any status other than 200 falls through silently, with no toast.
                        if (responseInfo.statusCode == 200) {
                            String result = responseInfo.result;
                            JSONObject obj;
                            // If parsing fails, dividecode keeps whatever it held before, which is
                            // null on the first attempt, so the failure toast below is shown.
                            try {
                                obj = new JSONObject(result);

                                dividecode = obj.getString("code");
                                dividemsg = obj.getString("msg");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // On success the screen closes without a toast; any other code keeps
                            // the user here to retry.
                            if ("01".equals(dividecode)) {
                                finish();
                            } else {
                                ShowToast.showLong(PayDetailActivity.this, "发货失败");
                            }


                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures show a generic toast and leave the entered values in
                        // place for another attempt.
                        ShowToast.showLong(PayDetailActivity.this, "失败");
                    }
                });
    }

}
