/*
 * Shows a cashier screen for collecting an amount. It reads CASH_GOOD_ID and STATUS from the
 * launching intent, then sends two independent POST requests through xUtils HttpUtils: one fetches
 * the amount, reason, share link and QR image URL, and the other fetches discount details. Each
 * request body is a JSON string whose head carries an MD5 of the method name, today's yyyyMMdd
 * date and a fixed suffix, and whose para carries the stored user id. The callbacks fill the text
 * views, load the QR image with Universal Image Loader and choose which discount panel is visible.
 * The QR image can be saved to external storage by a background task, and the fetched link can be
 * shared through OnekeyShare.
 */
package com.example.easyspeed.activity.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches on the id of the back, save and
 * send buttons.
 */
public class AmountCollectionActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback;
    private TextView headtitle;
    private ImageView amount_img_twocode;
    private TextView amount_tv_money;
    private TextView amount_tv_reason;
    private LinearLayout amount_linear_notpreference;
    private View amount_linear_preference;//优惠
    private TextView amount_tv_spent;
    private TextView amount_tv_minus;
    private Button amount_btn_send;
    private Button amount_btn_save;

    /**
     * Both request callbacks write these two fields. Each callback reads its own value right after
     * writing it, so afterwards they hold whatever the last parsed response set.
     */
    String code;
    String msg;
    //getCheckOuting
    String LINK;//二维码链接
    /**
     * These four fields are set only when a getCheckOuting response is parsed. Until then they are
     * null, and showShare passes LINK as it is.
     */
    String ORIGIN_MONEY;//应收款
    String QR_CODE;//二维码地址
    String REASION;//应收原因
    //getDiscount
    String NORMAL_DISCOUNT;//可优惠金额
    /**
     * The NORMAL_* fields come from the getDiscount response. STATUS and CASH_GOOD_ID are read
     * from the intent extras in initView and are null if the launcher did not supply them.
     */
    String NORMAL_MONEY;//账号上的钱
    String NORMAL_STATUS;//优惠状态
    String STATUS;//是否优惠
    String CASH_GOOD_ID;//收银台物品编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amount_collection);
        // initView must run before the two requests. It loads CASH_GOOD_ID, which goes into the
        // getCheckOuting body, and STATUS, which the discount callback reads. It also binds the
        // views that both callbacks write into.
        initView();
        Listener();
        GetCheckOuting();
        GetDiscountinfo();
        // ShareSDK is initialised here and again inside showShare before each share.
        ShareSDK.initSDK(this);
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.collection_amount);
        amount_img_twocode = (ImageView) findViewById(R.id.amount_img_twocode);
        amount_tv_money = (TextView) findViewById(R.id.amount_tv_money);
        amount_tv_reason = (TextView) findViewById(R.id.amount_tv_reason);
        amount_linear_notpreference = (LinearLayout) findViewById(R.id.amount_linear_notpreference);
        amount_linear_preference = findViewById(R.id.amount_linear_preference);
        amount_tv_spent = (TextView) findViewById(R.id.amount_tv_spent);
        amount_tv_minus = (TextView) findViewById(R.id.amount_tv_minus);
        amount_btn_send = (Button) findViewById(R.id.amount_btn_send);
        amount_btn_save = (Button) findViewById(R.id.amount_btn_save);
        // 取出intent里的键值对
        Intent intent = getIntent();
        CASH_GOOD_ID = intent.getStringExtra("CASH_GOOD_ID");
        STATUS = intent.getStringExtra("STATUS");

    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        amount_btn_send.setOnClickListener(this);
        amount_btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                this.finish();
                break;
            //保存收款二维码到手机
            case R.id.amount_btn_save:
                //开启图片缓存
                amount_img_twocode.setDrawingCacheEnabled(true);
                // Enabling the drawing cache lets getDrawingCache return a bitmap of what the
                // ImageView currently shows. SaveImageTask turns the cache off again in
                // onPostExecute. A null bitmap starts no save.
                Bitmap imageBitmap = amount_img_twocode.getDrawingCache();
                if (imageBitmap != null) {
                    new SaveImageTask().execute(imageBitmap);
                }
                break;
            //发送给朋友
            case R.id.amount_btn_send:
                showShare();
                break;
            default:
                break;
        }
    }

    //获取收款码
    private void GetCheckOuting() {
        // The date is formatted in the device's default time zone, so the signed key changes at
        // local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new java.util.Date());
        String paraname = "getCheckOuting";
        String method = "getCheckOuting";
        // fkey joins the method name, the yyyyMMdd date and the literal ",easyspeed,". For
        // example, "getCheckOuting" plus eight date digits plus ",easyspeed,". Only its MD5 is
        // sent, as head.fkey.
        String fkey = paraname + date + ",easyspeed" + ",";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        // Because the values are concatenated into the text, a null USER_ID or CASH_GOOD_ID
        // appears as the quoted word null in the JSON.
        String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" + "      \"method\" : \"" + method + "\",\n" + "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n" + "   \"para\" : {\n" + "      \"USER_ID\" : \"" + USER_ID + "\",\n" + "      \"CASH_GOOD_ID\" : \"" + CASH_GOOD_ID + "\"\n" + "   }\n" + "}";
        RequestParams params = new RequestParams();
        // The whole JSON document travels as one form field named request.
        params.addBodyParameter("request", jsonparaname);
        // 创建连接对象
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetCheckOutingURL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String accountresult = responseInfo.result;
                        try {
                            // code and msg are required. If the body is not JSON or lacks either
                            // key, the outer catch shows the network-failure toast.
                            JSONObject obj = new JSONObject(accountresult);
                            code = obj.getString("code");
                            msg = obj.getString("msg");
                            try {
                                // All four result fields are read before code is checked. So a
                                // reply with a code other than 01 and no result object ends in the
                                // parse-error toast, not the failure toast.
                                JSONObject message = obj.getJSONObject("result");
                                LINK = message.getString("LINK");
                                ORIGIN_MONEY = message.getString("ORIGIN_MONEY");
                                QR_CODE = message.getString("QR_CODE");
                                REASION = message.getString("REASION");
                                // Only code 01 counts as success. In that case the amount and
                                // reason are shown and the QR image URL is loaded asynchronously
                                // into the ImageView.
                                if (code.equals("01")) {
                                    ShowToast.showLong(AmountCollectionActivity.this, "获取成功");
                                    amount_tv_money.setText(ORIGIN_MONEY);
                                    amount_tv_reason.setText(REASION);
                                    ImageLoader.getInstance().displayImage(QR_CODE, amount_img_twocode);
                                } else {
                                    ShowToast.showLong(AmountCollectionActivity.this, "获取失败");
                                }
                            } catch (Exception e) {
                                ShowToast.showLong(AmountCollectionActivity.this, "数据解析异常");
                            }
                        } catch (Exception e) {
                            ShowToast.showLong(AmountCollectionActivity.this, "网络数据获取失败···");
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport errors reported by HttpUtils end here, with the same toast
                        // used for a non-01 code.
                        ShowToast.showLong(AmountCollectionActivity.this, "获取失败");
                    }
                }
        );
    }

    //获取优惠信息
    private void GetDiscountinfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new java.util.Date());
        String paraname = "getDiscount";
        String method = "getDiscount";
        // This uses the same signing scheme as GetCheckOuting, with "getDiscount" as the method
        // name. The para block below carries only USER_ID.
        String fkey = paraname + date + ",easyspeed" + ",";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        // 创建连接对象
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetDiscountURL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A body with no brace at all is reported as a network failure without
                        // parsing. A body that has one but still fails as JSON reaches the outer
                        // catch and is only printed, with no toast.
                        if (responseInfo.result.contains("{")) {
                            try {
                                String resultlist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultlist);
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                JSONObject message;
                                try {
                                    message = obj.getJSONObject("result");
                                    NORMAL_DISCOUNT = message.getString("NORMAL_DISCOUNT");
                                    NORMAL_MONEY = message.getString("NORMAL_MONEY");
                                    NORMAL_STATUS = message.getString("NORMAL_STATUS");
                                    if (code.equals("01")) {
                                        // On success and on failure alike, the server's own msg
                                        // text is shown.
                                        ShowToast.showLong(AmountCollectionActivity.this, msg);
                                        // Panel choice, traced case by case. With STATUS "1" and
                                        // NORMAL_STATUS "1", the discount panel shows NORMAL_MONEY
                                        // and NORMAL_DISCOUNT. With STATUS "1" and any other
                                        // NORMAL_STATUS, both panels are hidden. With any other
                                        // STATUS, only the no-discount panel shows. A null STATUS
                                        // throws here and the inner catch shows the parse-error
                                        // toast.
                                        if (STATUS.equals("1")) {
                                            if (NORMAL_STATUS.equals("1")) {//1为优惠
                                                amount_tv_spent.setText(NORMAL_MONEY);
                                                amount_tv_minus.setText(NORMAL_DISCOUNT);
                                                amount_linear_notpreference.setVisibility(View.GONE);
                                                amount_linear_preference.setVisibility(View.VISIBLE);
                                            } else {
                                                amount_linear_notpreference.setVisibility(View.GONE);
                                                amount_linear_preference.setVisibility(View.GONE);
                                            }
                                        } else {
                                            amount_linear_notpreference.setVisibility(View.VISIBLE);
                                            amount_linear_preference.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ShowToast.showLong(AmountCollectionActivity.this, msg);
                                    }
                                } catch (Exception e) {
                                    ShowToast.showLong(AmountCollectionActivity.this, "数据解析异常");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShowToast.showLong(AmountCollectionActivity.this, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ShowToast.showLong(AmountCollectionActivity.this, "获取失败");
                    }
                }
        );
    }

    //保存图片
    private class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Runs off the main thread. The result starts as the failure string and is replaced by the
         * success string, formatted with the folder path, only after the JPEG is written and the
         * stream closed. Any exception is printed and the failure string is returned.
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            String result = getResources().getString(R.string.save_picture_failed);
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                // Images go into a Download folder under the external storage root, which is
                // created when absent.
                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is the current time in milliseconds plus .jpg, so each save
                // creates a new file rather than overwriting an earlier one.
                File imageFile = new File(file.getAbsolutePath(), new Date().getTime() + ".jpg");
                FileOutputStream outStream = new FileOutputStream(imageFile);
                try {
                    Bitmap image = params[0];
                    // Quality 100 is the highest JPEG setting. The finally block closes the stream
                    // even if compress or flush throws.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                // The media-scan broadcast follows the success message, so it is sent only for a
                // file that was fully written.
                result = getResources().getString(R.string.save_picture_success, file.getAbsolutePath());

                //通知手机扫描多媒体文件
                ScannerByReceiver(AmountCollectionActivity.this, imageFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // Back on the main thread, this shows the result text and turns off the drawing cache
            // that onClick enabled before the save.
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            amount_img_twocode.setDrawingCacheEnabled(false);

        }
    }

    /**
     * 通知系统扫描本地图片，将该图片加入媒体库，成为媒体文件
     *
     * @param context  Activity/Context
     * @param filename 文件路径
     */
    private static void ScannerByReceiver(Context context, String filename) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filename));
        context.sendBroadcast(intent);
    }

    /**
     * Every link and text field of the share dialog gets LINK from getCheckOuting, so sharing
     * before that request succeeds passes null. The title and site name come from string
     * resources.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(LINK);
        // text是分享文本
        oks.setText(LINK);
        // The share target URL is also LINK, matching the title link and the text above.
        oks.setUrl(LINK);
        // comment是我对这条分享的评论
        oks.setComment("输入分享内容");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(LINK);
        // 启动分享GUI
        oks.show(this);
    }
}
