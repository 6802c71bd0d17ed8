/*
 * Shows a payment QR code on its own screen. On creation it first applies any bitmap passed in the
 * "img" extra, then posts the same goCash request as the cashier screen and loads the returned
 * QRCODE URI into the image. Long-pressing the surrounding layout offers to save that whole
 * layout, QR code and background together, as a JPEG in the Download folder, then asks the media
 * scanner to index it. Request signing, response checks and the save task follow the same steps as
 * in CashierActivity.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AndroidUtil;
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

import org.json.JSONObject;

/**
 * 立即生成付款二维码
 *
 * @ClassName: GeneratePaymentActivity
 */
public class GeneratePaymentActivity extends Activity implements View.OnLongClickListener {
    private TextView headtitle;
    private ImageView btn_callback;//返回按钮

    private RelativeLayout generate_linear_bg;//二维码
    private ImageView generate_img_twocode;//二维码

    /**
     * Code, message and QR image URI from the last goCash response.
     */
    String code;
    String msg;
    String QRCODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_payment);
        initView();
        // Runs after initView so generate_img_twocode exists; a successful response replaces any
        // bitmap set from the intent extra.
        GoCash();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.generate_payment);

        generate_linear_bg = (RelativeLayout) findViewById(R.id.generate_linear_bg);
        generate_img_twocode = (ImageView) findViewById(R.id.generate_img_twocode);
        Intent intent = getIntent();
        // getParcelableExtra returns null when no "img" extra was sent, as when CashierActivity
        // starts this screen, so the image stays empty until the request loads the QR code.
        if(intent!=null){
            generate_img_twocode.setImageBitmap((Bitmap) intent.getParcelableExtra("img"));
        }
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        // The long press is bound to the container, not to the image, so the saved picture covers
        // the whole layout.
        generate_linear_bg.setOnLongClickListener(this);

        btn_callback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Dialog labels; index 0 saves and index 1 dismisses, matching the cases in dialogListener.
     */
    private String[] items= {"保存到相册","取消"};
    private String title = "选择保存到相册";
    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(GeneratePaymentActivity.this, items, title, dialogListener);
        dialog.show();
        return true;
    }
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // The cache stays enabled until onPostExecute, because disabling it destroys
                    // the cached bitmap that the background task is still compressing.
                    generate_linear_bg.setDrawingCacheEnabled(true);
                    Bitmap imageBitmap = generate_linear_bg.getDrawingCache();
                    // With no bitmap from the layout, nothing is saved and no message appears.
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
            // The failure text is the default and is kept on any exception while creating the
            // folder or writing the file.
            String result = getResources().getString(R.string.save_picture_failed);
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is the current epoch milliseconds plus ".jpg", so each save
                // normally creates a separate file.
                File imageFile = new File(file.getAbsolutePath(), new Date().getTime() + ".jpg");
                FileOutputStream outStream = new FileOutputStream(imageFile);
                try {
                    Bitmap image = params[0];
                    // The highest JPEG quality is used; finally closes the stream even if
                    // compression or flushing throws.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                // The message shows the Download folder path, not the file's own path.
                result = getResources().getString(R.string.save_picture_success, file.getAbsolutePath());
                ScannerByReceiver(GeneratePaymentActivity.this, imageFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            // Turning the cache off here, on the main thread after the write, frees the cached
            // bitmap for the next save.
            generate_linear_bg.setDrawingCacheEnabled(false);
        }

    }
    /**
     * Uses the same request as CashierActivity: "gocashinfo", today's yyyyMMdd date in the device
     * time zone and the fixed key are MD5-hashed into fkey. Only QRCODE is read from the result.
     */
    private void GoCash() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String format = sdf.format(new Date());
        String paraname = "gocashinfo";
        String method = "goCash";
        String key = "easyspeed";
        String fkey = paraname + format + "," + key + ",";
        String USER_ID = SPSharedUtil.getString(GeneratePaymentActivity.this,Common.useridkey);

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
                    code = obj.getString("code");
                    msg = obj.getString("msg");
                    try {
                        // QRCODE is read before code is checked, so a result without it shows the
                        // parse-error toast whatever the code is.
                        JSONObject message = obj.getJSONObject("result");
                        QRCODE = message.getString("QRCODE");
                        if (code.equals("01")) {
                            ShowToast.showLong(GeneratePaymentActivity.this,"获取成功");
                            // The shared ImageLoader fetches the URI asynchronously and then
                            // replaces whatever bitmap came from the intent.
                            ImageLoader.getInstance().displayImage(QRCODE,generate_img_twocode);
                        } else {
                            ShowToast.showLong(GeneratePaymentActivity.this,"获取失败");
                        }
                    } catch (Exception e) {
                        ShowToast.showLong(GeneratePaymentActivity.this,"数据解析异常···");
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks code or msg ends here, with a shorter text
                    // than the cashier screen shows for the same case.
                    ShowToast.showLong(GeneratePaymentActivity.this,"获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                ShowToast.showLong(GeneratePaymentActivity.this,"获取失败");
            }
        });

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
