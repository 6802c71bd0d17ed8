/*
 * Runs the cashier screen. On creation it posts a goCash request for the stored user, loads the
 * returned QR code into the image and shows one of three discount rows according to the returned
 * STATUS. Entering an amount and tapping the collect button posts a setCheckOut request with the
 * amount and the optional reason. On success it opens AmountCollectionActivity with the returned
 * CASH_GOOD_ID plus the STATUS kept from the first request. Both requests carry a head whose fkey
 * is an MD5 of the request name, today's yyyyMMdd date and a fixed key. Long-pressing the QR image
 * offers to save it as a JPEG in the Download folder and asks the media scanner to index it.
 */
package com.example.easyspeed.activity.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AndroidUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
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

import org.json.JSONObject;

/**
 * 收银
 *
 * @ClassName: CashierActivity
 */
public class CashierActivity extends Activity implements View.OnClickListener, View.OnLongClickListener{

    private TextView headtitle;
    private ImageView btn_callback;//返回按钮
    private Button btn_collection;// 收款按钮

    private EditText et_input_money;// 输入金额
    private EditText caisher_et_reasion;// 折扣原因

    private ImageView img_twocode;//生成二维码
    private TextView tv_generate,/*立即生成付款二维码*/
            caish_tv_discount,//设置折扣
            caish_tv_stopdiscount,//暂停折扣
            caish_tv_opendiscount;//开启立减

    private RelativeLayout caisher_relative_discount,//手动折扣布局
            caisher_relative_stopdiscount,//暂停手动折扣布局
            caisher_relative_openiscount;//开启立减布局

    /**
     * Code and message of the last goCash response; the response handlers treat only "01" as
     * success.
     */
    String code;
    String msg;

    /**
     * Values read from the goCash result object. STATUS also picks the visible discount row and is
     * forwarded to the collection screen, so it stays null until goCash has been parsed.
     */
    String QRCODE;
    String COUNT;
    String STATUS;

    /**
     * Filled from the setCheckOut response; CASH_GOOD_ID is handed on as an intent extra.
     */
    String reasioncode;
    String reasionmsg;
    String CASH_GOOD_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier_main);
        // Views are looked up before listeners are attached and before the request is sent,
        // because the response callback writes into img_twocode and the discount rows.
        initView();
        Listener();
        GoCash();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.collection_amount);

        btn_collection = (Button) findViewById(R.id.caihier_btn_collection);
        et_input_money = (EditText) findViewById(R.id.caisher_et_input_money);
        caisher_et_reasion = (EditText) findViewById(R.id.caisher_et_reasion);

        img_twocode = (ImageView) findViewById(R.id.caisher_img_twocode);
        tv_generate= (TextView) findViewById(R.id.caisher_tv_generate);

        caish_tv_discount = (TextView) findViewById(R.id.caish_tv_discount);
        caish_tv_stopdiscount = (TextView) findViewById(R.id.caish_tv_stopdiscount);
        caish_tv_opendiscount = (TextView) findViewById(R.id.caish_tv_opendiscount);

        caisher_relative_discount = (RelativeLayout) findViewById(R.id.caisher_relative_discount);
        caisher_relative_stopdiscount = (RelativeLayout) findViewById(R.id.caisher_relative_stopdiscount);
        caisher_relative_openiscount = (RelativeLayout) findViewById(R.id.caisher_relative_openiscount);
    }

    /**
     * This activity is the click listener for the back button, the collect button, the generate
     * text and the three discount rows, and the long-click listener only for the QR image.
     */
    private void Listener() {
        btn_callback.setOnClickListener(this);
        btn_collection.setOnClickListener(this);

        img_twocode.setOnLongClickListener(this);
        tv_generate.setOnClickListener(this);

        caisher_relative_discount.setOnClickListener(this);
        caisher_relative_stopdiscount.setOnClickListener(this);
        caisher_relative_openiscount.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int what = view.getId();
        // One Intent is created per click, but only the branches that start an activity give it a
        // target class.
        Intent intent = new Intent();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.caisher_tv_generate:
                // Without a network the tap does nothing and shows no message.
                if(NetWorkUtil.isNetworkAvailable(this)){
                    intent.setClass(this,GeneratePaymentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.caisher_relative_discount:
                intent.setClass(this,ModifyPreferenceActivity.class);
                startActivity(intent);
                break;
            // The pause row and the open row both start SetDiscountActivity with no extras, so
            // that screen cannot tell from the intent which row was tapped.
            case R.id.caisher_relative_stopdiscount:
                intent.setClass(this,SetDiscountActivity.class);
                startActivity(intent);
                break;
            case R.id.caisher_relative_openiscount:
                intent.setClass(this,SetDiscountActivity.class);
                startActivity(intent);
                break;
            case R.id.caihier_btn_collection:
                collection();
                break;
            default:
                break;
        }

    }

    /**
     * 收款
     */
    private void collection() {
        // The amount is trimmed first, so input made only of spaces counts as empty. No numeric
        // check is made here, and the text is sent as typed.
        if(et_input_money.getText().toString().trim().equals("")){
            Toast.makeText(this,"请输入收款金额",Toast.LENGTH_SHORT).show();
            return;
        }else {
            SetCheckOut();
        }

    }

    /**
     * Fetches the cashier info for the user ID kept in shared preferences. It is called only from
     * onCreate, so the QR code and discount rows are set once per activity instance.
     */
    private void GoCash() {
        // SimpleDateFormat uses the device's default time zone, so the date part, and with it the
        // fkey digest, changes at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String format = sdf.format(new Date());
        String paraname = "gocashinfo";
        String method = "goCash";
        String key = "easyspeed";
        // The string is "gocashinfo", then the eight yyyyMMdd digits, a comma, the key and a final
        // comma; only its MD5 goes into the head.
        String fkey = paraname + format + "," + key + ",";
        String USER_ID = SPSharedUtil.getString(CashierActivity.this, Common.useridkey);

        // The request JSON is built by concatenation as a head (fkey, method, paraname) and a para
        // object, then sent as the single form field named "request".
        final String jsonparaname = "{\n" +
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
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GoCashURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String accountresult = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(accountresult);
                    // getString throws when the body is not JSON or lacks code or msg; that lands
                    // in the outer catch and shows the network-data toast.
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    try {
                        // All three result fields are read before code is checked, so a response
                        // without a complete result object shows the parse-error toast even when
                        // code is not "01".
                        JSONObject message = obj.getJSONObject("result");
                        QRCODE = message.getString("QRCODE");
                        COUNT = message.getString("COUNT");
                        STATUS = message.getString("STATUS");
                        if (code.equals("01")) {
                            ShowToast.showLong(CashierActivity.this,"获取成功");
                            // QRCODE is used as an image URI that the shared ImageLoader loads
                            // asynchronously into img_twocode.
                            ImageLoader.getInstance().displayImage(QRCODE,img_twocode);
                            // STATUS "0" shows only the pause row and "1" shows only the open row.
                            // Any other value, including an empty string, shows only the manual
                            // discount row.
                            switch (STATUS){
                                case "0":
                                    caisher_relative_discount.setVisibility(View.GONE);
                                    caisher_relative_stopdiscount.setVisibility(View.VISIBLE);
                                    caisher_relative_openiscount.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    caisher_relative_discount.setVisibility(View.GONE);
                                    caisher_relative_stopdiscount.setVisibility(View.GONE);
                                    caisher_relative_openiscount.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    caisher_relative_discount.setVisibility(View.VISIBLE);
                                    caisher_relative_stopdiscount.setVisibility(View.GONE);
                                    caisher_relative_openiscount.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            ShowToast.showLong(CashierActivity.this,"获取失败");
                        }
                    } catch (Exception e) {
                        ShowToast.showLong(CashierActivity.this,"数据解析异常···");
                    }
                } catch (Exception e) {
                    ShowToast.showLong(CashierActivity.this,"网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                // Transport failures show the same toast as a non-"01" code, so the user sees both
                // cases alike.
                ShowToast.showLong(CashierActivity.this,"获取失败");
            }
        });

    }
    /**
     * Reached only through collection(), so ORIGIN_MONEY is never empty after trimming, while
     * REASION may be an empty string.
     */
    private void SetCheckOut() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String format = sdf.format(new Date());
        String paraname = "setCheckOut";
        String method = "setCheckOut";
        String key = "easyspeed";
        String fkey = paraname + format + "," + key + ",";
        String USER_ID = SPSharedUtil.getString(CashierActivity.this,Common.useridkey);
        String  REASION = caisher_et_reasion.getText().toString().trim();
        String ORIGIN_MONEY = et_input_money.getText().toString().trim();

        // user input is quoted and escaped so it cannot break the JSON structure
        final String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)+"\",\n" +
                "      \"method\" : \""+method+"\",\n" +
                "      \"paraname\" : \""+paraname+"\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \""+USER_ID+"\",\n" +
                "      \"REASION\" : "+JSONObject.quote(REASION)+",\n" +
                "      \"ORIGIN_MONEY\" : "+JSONObject.quote(ORIGIN_MONEY)+"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.SetCheckOutURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final String accountresult = responseInfo.result;
                // Logs the raw response body at error level under the tag "SetCheckOutURL".
                Log.e("SetCheckOutURL",accountresult);
                try {
                    JSONObject obj = new JSONObject(accountresult);
                    reasioncode = obj.getString("code");
                    reasionmsg = obj.getString("msg");
                    try {
                        JSONObject message = obj.getJSONObject("result");
                        // CASH_GOOD_ID is read before the code check, so a missing field gives the
                        // parse-error toast instead of the failure toast.
                        CASH_GOOD_ID = message.getString("CASH_GOOD_ID");
                        if (reasioncode.equals("01")) {
                            ShowToast.showLong(CashierActivity.this,"获取成功");
                            Intent intent = new Intent();
                            intent.setClass(CashierActivity.this,AmountCollectionActivity.class);
                            intent.putExtra("CASH_GOOD_ID",CASH_GOOD_ID);
                            // STATUS comes from the earlier goCash response; if that response has
                            // not been parsed yet, this extra is null.
                            intent.putExtra("STATUS",STATUS);
                            startActivity(intent);

                        } else {
                            ShowToast.showLong(CashierActivity.this,"获取失败");
                        }
                    } catch (Exception e) {
                        ShowToast.showLong(CashierActivity.this,"数据解析异常···");
                    }
                } catch (Exception e) {
                    ShowToast.showLong(CashierActivity.this,"网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                ShowToast.showLong(CashierActivity.this,"获取失败");
            }
        });
    }

    /**
     * Labels for the long-press dialog; index 0 saves and index 1 dismisses in dialogListener.
     */
    private String[] items= {"保存到相册","取消"};
    private String title = "选择保存到相册";
    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(CashierActivity.this, items, title, dialogListener);
        dialog.show();
        return true;
    }
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // The drawing cache yields a bitmap of what the view currently shows. It stays
                    // enabled until onPostExecute because turning it off destroys that cached
                    // bitmap while the background write may still be using it.
                    img_twocode.setDrawingCacheEnabled(true);
                    Bitmap imageBitmap = img_twocode.getDrawingCache();
                    // When the view produces no bitmap, nothing is saved and no message is shown.
                    if (imageBitmap != null) {
                        new SaveImageTask().execute(imageBitmap);
                    }
                    break;
                case 1:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    };
    private   class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            // The result starts as the failure text and is replaced only after the file is
            // written, so any exception while creating the folder or writing the file returns the
            // failure text.
            String result = getResources().getString(R.string.save_picture_failed);
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The name is the current epoch milliseconds plus ".jpg", so each save normally
                // writes a new file instead of overwriting an earlier one.
                File imageFile = new File(file.getAbsolutePath(), new Date().getTime() + ".jpg");
                FileOutputStream outStream = new FileOutputStream(imageFile);
                try {
                    Bitmap image = params[0];
                    // Quality 100 is the top JPEG quality setting. The stream is closed in finally
                    // even when compress or flush throws.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                // The success text is formatted with the folder path, not the full file path.
                result = getResources().getString(R.string.save_picture_success, file.getAbsolutePath());
                // The scan broadcast is sent only after the stream is closed, so the gallery
                // indexes a complete file.
                ScannerByReceiver(CashierActivity.this, imageFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, which lets it show the toast and turn the drawing cache off
            // for the next save.
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            img_twocode.setDrawingCacheEnabled(false);
        }

    }
    /**
     * 发送广播，通知图库更新
     *
     * @param context
     * @param path
     */
    private static void ScannerByReceiver(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

}
