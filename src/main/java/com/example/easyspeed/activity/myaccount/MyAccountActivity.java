/*
 * Hosts a three-page ViewPager holding the account, cash and recharge fragments beneath a header
 * that shows the user's avatar, name and phone. Tapping a tab row and swiping a page both go
 * through clearTab, which highlights that tab's indicator image and moves the pager, so tabs and
 * pages stay in step. onCreate binds the views, wires the listeners, builds the pager and starts
 * an asynchronous user-info request whose callback fills the header. Tapping the header opens
 * SystemSettingActivity, and the back image finishes the activity.
 */
package com.example.easyspeed.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.systemsetting.SystemSettingActivity;
import com.example.easyspeed.adapter.MyViewpagerAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends FragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The order of this list sets the indexes clearTab uses: 0 for account, 1 for cash, 2 for
     * recharge.
     */
    private ArrayList<Fragment> arrayList;
    private FragmentAccount fragmentAccount; // 账户
    private FragmentCash fragmentCash;
    private FragmentRecharge fragmentRecharge;
    private FragmentManager manager;
    private TextView headtitle, myaccount_tv_name, myaccount_tv_phone;
    private ViewPager mycount_frag_menu; // 显示视图
    private ImageView btn_callback, account_img_account, account_img_cash,
            account_img_recharge, myaccount_img_headlogo; //头像
    private LinearLayout myaccount_linear_account, myaccount_linear_withdrwawl,
            myaccount_linear_recharge;
    private RelativeLayout relative_content; //头像布局

    /**
     * Filled by the user-info callback. ALIPAY, AVATAR, name and phone stay null until a response
     * with code "01" is parsed.
     */
    String code, msg, ALIPAY, AVATAR, name, phone;
    String msgcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaccount_main);
        // Views must be bound before Listener and initData use them. GetUserInfo returns at once
        // and updates the header later.
        initView();
        Listener();
        initData();
        GetUserInfo(); //获取个人资料
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.my_account); //我的账户

        myaccount_linear_account = (LinearLayout) findViewById(R.id.myaccount_linear_account);
        myaccount_linear_withdrwawl = (LinearLayout) findViewById(R.id.myaccount_linear_withdrwawl);
        myaccount_linear_recharge = (LinearLayout) findViewById(R.id.myaccount_linear_recharge);
        account_img_account = (ImageView) findViewById(R.id.account_img_account);
        account_img_cash = (ImageView) findViewById(R.id.account_img_cash);
        account_img_recharge = (ImageView) findViewById(R.id.account_img_recharge);
        mycount_frag_menu = (ViewPager) findViewById(R.id.mycount_frag_menu);
        relative_content = (RelativeLayout)findViewById(R.id.myaccount_relative_content);
        myaccount_img_headlogo = (ImageView)findViewById(R.id.myaccount_img_headlogo);
        myaccount_tv_phone = (TextView)findViewById(R.id.myaccount_tv_phone);
        myaccount_tv_name = (TextView)findViewById(R.id.myaccount_tv_name);

    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        myaccount_linear_account.setOnClickListener(this);
        myaccount_linear_withdrwawl.setOnClickListener(this);
        myaccount_linear_recharge.setOnClickListener(this);
        // Page swipes come back through onPageSelected, which keeps the indicator images matched
        // to the visible page.
        mycount_frag_menu.setOnPageChangeListener(this);
        relative_content.setOnClickListener(this);

    }

    private void initData() {
        //数据初始化
        arrayList = new ArrayList<Fragment>();
        fragmentAccount = new FragmentAccount();
        fragmentCash = new FragmentCash();
        fragmentRecharge = new FragmentRecharge();
        arrayList.add(fragmentAccount);
        arrayList.add(fragmentCash);
        arrayList.add(fragmentRecharge);
        manager = getSupportFragmentManager();
        MyViewpagerAdapter myViewpagerAdapter = new MyViewpagerAdapter(manager,
                this, arrayList);
        mycount_frag_menu.setAdapter(myViewpagerAdapter);
        // Called after the adapter is set, so the pager can move to page 0 and the account tab
        // starts out highlighted.
        clearTab(0);

    }

    @Override
    public void onClick(View arg0) {
        // The Intent is only given a target by the settings branch; the other branches ignore it.
        Intent intent = new Intent();
        switch (arg0.getId()) {
            case R.id.btn_callback: // 头部返回键
                finish();
                break;
            case R.id.myaccount_relative_content:
                intent.setClass(this, SystemSettingActivity.class); //设置
                startActivity(intent);
                break;
            case R.id.myaccount_linear_account: // 账户
                clearTab(0);
                break;
            case R.id.myaccount_linear_withdrwawl: // 提现
                clearTab(1);
                break;
            case R.id.myaccount_linear_recharge: // 充值
                clearTab(2);
                break;
            default:
                break;
        }

    }

    /**
     * All three indicators are reset to white first, so only one is green afterwards; an index
     * outside 0 to 2 leaves all of them white. For example, clearTab(1) turns account_img_cash
     * green and shows FragmentCash.
     */
    private void clearTab(int index) {
        account_img_account.setBackgroundColor(ContextCompat.getColor(this, R.color.white)); //白色
        account_img_cash.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        account_img_recharge.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        if (index == 0) {
            account_img_account.setBackgroundColor(ContextCompat.getColor(this, R.color.green_press)); //绿色
        } else if (index == 1) {
            account_img_cash.setBackgroundColor(ContextCompat.getColor(this,R.color.green_press));
        } else if (index == 2) {
            account_img_recharge.setBackgroundColor(ContextCompat.getColor(this, R.color.green_press));
        }
        // Also reached from onPageSelected, where the pager is already on this index.
        mycount_frag_menu.setCurrentItem(index); // 用于导航
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // A swipe to page 2 calls clearTab(2), which highlights the recharge indicator just as
        // tapping that tab row would.
        clearTab(arg0);
    }

    /**
     * 获取个人资料
     */

    private void GetUserInfo() {
        // Same signed request as the cash fragment's user-info call, but with paraname "userinfo".
        // fkey is the MD5 of the paraname, today's date as yyyyMMdd and a fixed suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "userinfo";
        String method = "getUserInfo";
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(this,
                Common.useridkey);
        String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \""
                + Md5Utils.getMD5Str(fkey) + "\",\n"
                + "      \"method\" : \"" + method + "\",\n"
                + "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
                + "   \"para\" : {\n" + "      \"UID\" : \"" + USER_ID
                + "\"\n" + "   }\n" + "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetUserInfoURL, params,
                new RequestCallBack<String>() {
                    public void onStart() {
                    }

                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        JSONObject obj;

                        try {
                            obj = new JSONObject(result);
                            code = obj.getString("code");
                            msg = obj.getString("msg");

                            // Only code "01" touches the header; the ALIPAY string is stored in
                            // its field but not shown.
                            if (code.equals("01")) {
                                //返回成功01
                                try {
                                    JSONObject message = obj
                                            .getJSONObject("result");
                                    ALIPAY = message.getString("ALIPAY");
                                    AVATAR = message.getString("AVATAR");
                                    name = message.getString("name");
                                    phone = message.getString("phone");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // If the inner parse failed before AVATAR was set, AVATAR can
                                // still be null here; this call then throws, and the outer catch
                                // shows the parse-error toast. An empty string selects the bundled
                                // logo, and any other value is handed to ImageLoader as the image
                                // URI.
                                if (AVATAR.equals("")) {
                                    myaccount_img_headlogo.setImageResource(
                                            R.drawable.main_logo);
                                } else {
                                    ImageLoader.getInstance().displayImage
                                            (AVATAR, myaccount_img_headlogo);
                                }
                                myaccount_tv_name.setText(name);
                                myaccount_tv_phone.setText(phone);
                            } else {
                                // On a code other than "01" the server's msg is shown and the
                                // header is left unchanged.
                                ShowToast.showLong(MyAccountActivity.this,
                                        msg);
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(MyAccountActivity.this, "数据解析异常···");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String s) {
                        // A network or HTTP failure only shows a toast; the avatar, name and phone
                        // are not touched.
                        ShowToast.showLong(MyAccountActivity.this, "获取失败");

                    }
                });
    }
}
