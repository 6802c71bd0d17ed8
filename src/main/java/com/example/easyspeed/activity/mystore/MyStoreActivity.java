/*
 * Shows the signed-in user's store screen. Two independent POST requests fill it: one loads the
 * header logo, name and quantity, and the other fills the list of marketing entries. Both requests
 * wrap the user ID from shared preferences in a JSON envelope signed with a daily MD5 key. Clicks
 * open the preview or settings screens, or a share dialog for a link built from the user ID. A
 * MsgEvent1 posted on EventBus empties the list and reloads it. The `logo` field, set by the store
 * request, is later read by the share dialog.
 */
package com.example.easyspeed.activity.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AbJsonUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.MsgEvent1;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.adapter.MyStoreAdapter;
import com.example.easyspeed.model.MyStoreModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreActivity extends Activity implements View.OnClickListener{
    private RelativeLayout store_settings,store_relative_preview;
    private LinearLayout store_linear_spread;
    private ListView store_listview;
    private TextView headtitle, store_tv_myspread, store_tv_otherspread, mystore_tv_name,
            mystore_tv_number;
    private ImageView btn_callback, mystore_img_logo;
    /**
     * These fields are written only from network callbacks. `logo` stays null until the store
     * request has parsed successfully, so a share started before then passes null as its image
     * URL.
     */
    String successcode,successmsg,logo,name,quantity,marketingList,code,msg;
    View mView;
    private MyStoreAdapter myStoreAdapter;
    /**
     * This single list backs every MyStoreAdapter created here. It grows only through addAll in
     * the marketing callback and is emptied only by the event handler.
     */
    private List<MyStoreModel.ResultBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_main);
        initView();
        Listener();
        // Both requests start before EventBus registration and complete asynchronously, so their
        // results can arrive in either order.
        Mystore();
        Getallmarketing();
        // Registration is paired with the unregister in onDestroy. Without it, EventBus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        ShareSDK.initSDK(this);
    }
    /**
     * Activity生命结束时取消订阅者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 接收发布者发来的信息
     * @param msg
     */
    public void onEventMainThread(MsgEvent1 msg) {
       // The list is cleared first because Getallmarketing appends with addAll. Without clearing,
       // a reload would duplicate every entry already shown.
       list.clear();
        Getallmarketing();
    }
    /**
     * 初始化控件
     *
     */
    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.my_information);
        store_settings = (RelativeLayout) findViewById(R.id.mystore_store_settings);
        store_relative_preview = (RelativeLayout) findViewById(R.id.store_relative_preview);
        store_tv_myspread = (TextView) findViewById(R.id.store_tv_myspread);
        store_tv_otherspread = (TextView) findViewById(R.id.store_tv_otherspread);
        store_linear_spread = (LinearLayout) findViewById(R.id.store_linear_spread);
        // The list is created here, before either request is sent, because the marketing callback
        // and the event handler both dereference it.
        list = new ArrayList<MyStoreModel.ResultBean>();
        store_listview = (ListView) findViewById(R.id.store_listview);
        mystore_img_logo = (ImageView) findViewById(R.id.mystore_img_logo);
        mystore_tv_name = (TextView) findViewById(R.id.mystore_tv_name);
        mystore_tv_number = (TextView) findViewById(R.id.mystore_tv_number);

    }

    /**
     * 监听器
     */
    private void Listener() {
        btn_callback.setOnClickListener(this);
        store_settings.setOnClickListener(this);
        store_relative_preview.setOnClickListener(this);
        store_tv_myspread.setOnClickListener(this);
    }

    /**
     * 绑定监听器
     */
    @Override
    public void onClick(View v) {
        // Listener registers four views, and each one has a case below. store_tv_otherspread and
        // store_linear_spread have no listener, so their clicks never reach here.
        int what = v.getId();
        Intent intent = new Intent();
        switch (what){
            case R.id.btn_callback:
                finish();
                break;
            case R.id.store_relative_preview://店铺预览
                intent.setClass(MyStoreActivity.this, StorePreviewActivity.class);
                startActivity(intent);
                break;
            case R.id.mystore_store_settings://店铺设置
                intent.setClass(MyStoreActivity.this, StoreSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.store_tv_myspread://我的推广
                showShare();  //分享
                break;
             default:
                    break;
        }
    }
    /**
     * 获得我的店铺数据
     *
     */
    private void Mystore() {
        String URL = Urls.BASE + "goMyStore";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "mystore";
        String method = "goMyStore";
        // The key is the paraname, then today's date as eight digits, then a fixed suffix. For
        // this request it is "mystore" + yyyyMMdd + ",easyspeed,", which is MD5-hashed into the
        // head below. Because of this, the key changes every calendar day on the device clock.
        String fkey = paraname+date+",easyspeed,";
        String USER_ID = SPSharedUtil.getString(MyStoreActivity.this, Common.useridkey);
        // The head carries the hashed key, the method name and the paraname, and para carries the
        // user ID. The text is assembled by string concatenation, so the values appear exactly as
        // stored.
        String jsonparaname =
                "{\n" +
                        "   \"head\" : {\n" +
                        "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                        "      \"method\" : \""+method+"\",\n" +
                        "      \"paraname\" : \""+paraname+"\"\n" +
                        "   },\n" +
                        "   \"para\" : {\n" +
                        "      \"USER_ID\" : \""+USER_ID+"\"\n" +
                        "   }\n" +
                        "}";
        RequestParams params = new RequestParams();
        // The whole JSON document travels as one form field named "request", not as a raw JSON
        // body.
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, URL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without a '{' is treated as a network failure and never reaches the JSON
                // parser.
                if (responseInfo.result.contains("{")){
                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);
                        successcode = obj.getString("code");//获取errcode
                        successmsg = obj.getString("msg");//获取Msg
                        try {
                            // All four keys are read before the code is checked. If a response
                            // lacks "result" or any of these keys, getString throws, and the
                            // parse-error toast appears instead of the failure toast.
                            JSONObject message = obj.getJSONObject("result");
                            logo = message.getString("logo");
                            name = message.getString("name");
                            quantity = message.getString("quantity");
                            marketingList = message.getString("marketingList");
                            // "01" is the only code that updates the header views; any other code
                            // shows a generic failure toast.
                            if (successcode.equals("01")) {
                                ImageLoader.getInstance().displayImage(logo,mystore_img_logo);
                                mystore_tv_name.setText(name);
                                mystore_tv_number.setText(quantity);
                            }else {
                                ShowToast.showLong(MyStoreActivity.this,"获取失败");
                            }
                        }catch (Exception e){
                            ShowToast.showLong(MyStoreActivity.this,"数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(MyStoreActivity.this,"数据解析异常···");
                    }
                }else {
                    ShowToast.showLong(MyStoreActivity.this,"网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // onFailure covers transport-level errors. Server-side errors arrive through
                // onSuccess with a non-"01" code.
                ShowToast.showLong(MyStoreActivity.this,"请求失败");
            }
        });
    }

    /**
     * 获得我的推广列表数据
     *
     */
    private void Getallmarketing() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "getallmarketing";
        String method = "getallmarketing";
        String fkey = paraname+date+",easyspeed,";
        String USER_ID = SPSharedUtil.getString(MyStoreActivity.this, Common.useridkey);
        String jsonparaname =
                "{\n" +
                        "   \"head\" : {\n" +
                        "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                        "      \"method\" : \""+method+"\",\n" +
                        "      \"paraname\" : \""+paraname+"\"\n" +
                        "   },\n" +
                        "   \"para\" : {\n" +
                        "      \"USER_ID\" : \""+USER_ID+"\"\n" +
                        "   }\n" +
                        "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request",jsonparaname);
        HttpUtils http = new HttpUtils();
        // The marketing list uses its own URL constant rather than BASE plus the method name,
        // although its envelope is built the same way as in Mystore.
        http.send(HttpRequest.HttpMethod.POST, Urls.GetallmarketingURL,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("{")){

                    String resultlist = responseInfo.result;
                    try {
                        JSONObject obj = new JSONObject(resultlist);
                        code = obj.getString("code");//获取errcode
                        msg = obj.getString("msg");//获取Msg
                        try {
                            // The raw body is parsed a second time, this time into MyStoreModel.
                            // Its result entries are appended before the code check. If getResult
                            // returns null, addAll throws and the parse-error toast shows.
                            MyStoreModel myStoreModel = AbJsonUtil.fromJson(resultlist, MyStoreModel.class);
                            list.addAll(myStoreModel.getResult());
                            if (code.equals("01")) {
                                // A new adapter is built over the same list on every successful
                                // load. The setAdapter call is what refreshes the ListView after a
                                // reload.
                                myStoreAdapter = new MyStoreAdapter(MyStoreActivity.this,list);
                                store_listview.setAdapter(myStoreAdapter);
                                myStoreAdapter.notifyDataSetChanged();
                            }else {
                                // For non-"01" codes, the server's own msg text is shown as is.
                                ShowToast.showLong(MyStoreActivity.this,msg);
                            }
                        }catch (Exception e){
                            ShowToast.showLong(MyStoreActivity.this,"数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(MyStoreActivity.this,"数据解析异常···");
                    }
                }else {
                    ShowToast.showLong(MyStoreActivity.this,"网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowToast.showLong(MyStoreActivity.this,"请求失败");
            }
        });
    }
    //一键分享
    private void showShare(){
        // The shared link is the fixed page address with the user ID appended as shop_id. The same
        // link is used as the title URL, the text, the url and the site URL below.
        String USER_ID = SPSharedUtil.getString(MyStoreActivity.this, Common.useridkey);
        String SpreadURL = "http://i.shopapp.example/goods_shop.html?shop_id="+USER_ID;
        // The SDK is initialized again here, in addition to onCreate, before each share dialog is
        // built.
        ShareSDK.initSDK(this);
        // The image URL comes from the `logo` field filled by Mystore. The dialog is configured
        // field by field and then shown with this activity as its context.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl跳转链接
        oks.setTitleUrl(SpreadURL);
        // text是分享文本
        oks.setText(SpreadURL);
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");
        // imageUrl是图片的网络路径
        oks.setImageUrl(logo);
        // url是分享链接
        oks.setUrl(SpreadURL);
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(SpreadURL);

// 启动分享GUI
        oks.show(this);
    }
}
