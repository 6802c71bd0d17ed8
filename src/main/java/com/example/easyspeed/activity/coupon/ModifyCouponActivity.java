/*
 * Loads one coupon's details from the server and shows them in an editable form, then posts the
 * edited form back together with a coupon image file. The coupon id comes from the launching
 * Intent and is read in initView, so onCreate must run initView before GoupdateCh starts the load.
 * The String fields hold the server values, and child activities, the toggles and the form
 * overwrite them before GoupDateCheap sends them. The coupon image takes one of two paths: the
 * server image is downloaded and written to a local PNG, or the user takes or picks a photo that
 * is then cropped square. Both paths end in saveCropPic, which points CHPIC at the written file,
 * and saving is blocked while CHPIC is null.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AndroidUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.FileUtils;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.PhotoState;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改优惠券
 */
public class ModifyCouponActivity extends Activity implements View.OnClickListener {

    private ImageView btn_callback;
    private TextView headtitle;  //标头
    /**
     * Text fields filled by GoupdateCh's response; check validates them and GoupDateCheap reads
     * them when saving.
     */
    private EditText et_creativetitle, et_buttontext, et_name, et_facevalue, et_minimum;
    private TextView tv_begintime, tv_endtime;
    /**
     * Clickable rows, each routed through onClick to an image dialog, a date picker or a child
     * settings activity.
     */
    private RelativeLayout modifycoupon_relative_img,
            modifycoupon_relative_set, modifycoupon_relative_explain, modifycoupon_relative_receiveset,
            modifycoupon_relative_begintime, modifycoupon_relative_endtime;
    private ImageView modifycoupon_img_couponlogo;
    private ImageView modifycoupon_img_purpose;
    private ImageView modifycoupon_img_openpay;
    private Button modifycoupon_btn_save;
    private EditText modifycoupon_et_openpaynum;
    private LinearLayout modifycoupon_linear_openpaynum;
    private BitmapUtils utils;
    /**
     * Return code and message of the detail request; GoupdateCh compares code with "01" to decide
     * whether to fill the form.
     */
    String code;
    String msg;
    /**
     * Sent in both the detail request and the save request; if the Intent has no "CH_ID" extra it
     * stays null and String.valueOf sends the text "null".
     */
    String CH_ID;
    /**
     * Holds the image URI from the detail response at first, and becomes the absolute path of
     * picFile once saveCropPic has written a file; GoupDateCheap uploads it as a File, so it must
     * be a local path by save time.
     */
    String CHPIC;
    /**
     * Server values for the coupon; CS_NUM, CH_PHONE, FX_STATUS, XL_NUM, XL_STATUS, ZL_NUM and
     * ZL_STATUS are replaced by child activity results and otherwise sent back unchanged.
     */
    String CYPT;
    String CH_MONEY;
    String CH_NAME;
    String CH_PHONE;
    String CH_TIPN;
    String CS_NUM;
    String END_TIME;
    String FX_NAME;
    String FX_PIC;
    String FX_STATUS;
    String HX_STATUS;
    String KQBZ;
    String MAX_MONEY;
    String START_TIME;
    String WX_STATUS;
    String XL_NUM;
    String XL_STATUS;
    /**
     * ZFDY and ZFCH are only used to draw the initial switch states; the toggles edit isZFDY and
     * isZFCH, which are what GoupDateCheap sends.
     */
    String ZFDY;
    String ZL_NUM;
    String ZL_STATUS;
    String ZFCH;
    /**
     * Overwritten in GoupDateCheap from the pay amount box, so a value loaded but never shown in
     * the box is saved as "0".
     */
    String ZFCH_MONEY;

    /**
     * Starts as KQBZ from the server, is handed to CouponExplainActivity, is replaced by its
     * result under request code 11, and is sent back as KQBZ.
     */
    String explain;

    FileUtils fileUtils;
    private BitmapUtils bitmapUtils;
    private HttpUtils httpUtils;
    private BitmapDisplayConfig displayConfig;


    /**
     * Request codes for the image flow; the child settings activities use the literal codes 11, 12
     * and 13, so these values must stay different from those.
     */
    private static final int PHOTO_CARMERA = 1;//拍摄照片
    private static final int PHOTO_PICK = 2;//从相册获取照片
    private static final int PHOTO_CUT = 3;//裁剪照片

    private static final String fileName = "cacheFile";//缓存文件名

    /**
     * The order of these entries decides the `which` index in dialogListener: 0 starts the camera,
     * 1 opens the gallery, 2 closes the dialog.
     */
    private String[] items = new String[]{"拍照", "相册", "取消"};
    private String title = "选择照片";
    /**
     * Set to "img_coupon" when the user opens the image dialog; while it is non-null, the
     * background download in SaveImageSDdCad no longer writes its file, so a chosen picture is not
     * overwritten.
     */
    String isimge = null;
    private String cachePath;
    /**
     * Destination file for the camera's full image and for every PNG written by saveCropPic; it is
     * chosen before the camera or gallery is launched.
     */
    private File picFile = null; //裁剪后的图片存放在此;

    /**
     * 拍照或获取图片存放名称
     *
     * @return
     */
    private String getPhotoFileName() {

        // Builds a name such as yyyyMMdd_HHmmss.png from the current time, so two calls within the
        // same second give the same file name.
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        return sdf.format(date) + ".png";

    }

    /**
     * Switch states kept as the strings "0" and "1"; onClick flips them, GoupdateCh copies the
     * server values into them, and GoupDateCheap sends them as ZFDY and ZFCH.
     */
    String isZFDY = "0";//0 不中奖(能消费)  1中奖
    String isZFCH = "0";
    /**
     * Code and message of the last save response; the fallback branches in GoupDateCheap's
     * callback show whatever Updatemsg holds at that moment.
     */
    String Updatecode;
    String Updatemsg;


    /**
     * Stores picFile and isimge so that, if the activity is recreated while the camera or crop
     * screen is open, onActivityResult can still crop and write to the same file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PhotoState.save(outState, picFile, isimge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifycoupon);
        // Restores picFile and isimge before the detail request starts, so the download listener
        // sees the restored isimge.
        if (savedInstanceState != null) {
            picFile = PhotoState.picFile(savedInstanceState);
            isimge = PhotoState.isimge(savedInstanceState);
        }
        // The order matters: initView reads CH_ID and binds the views that the response callback
        // later fills, so it must come before GoupdateCh.
        initView();//初始化数据
        Listener();//初始化点击事件
        GoupdateCh();//获取数据优惠券详情列表
    }


    /**
     * Shows the server image in the logo view and also loads it as a Bitmap; when loading
     * completes, the bitmap is written as a PNG through saveCropPic, so a save without a new
     * picture still has a local file for CHPIC.
     */
    private void SaveImageSDdCad(String uri) {

        ImageLoader.getInstance().displayImage(uri, modifycoupon_img_couponlogo);
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // If the user has already opened the image dialog, that choice wins and the
                // downloaded bitmap is dropped.
                if (isimge != null)
                    return;
                // A new timestamped file under external storage becomes picFile, replacing any
                // earlier target.
                File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                picFile = tempFile;
                saveCropPic(bitmap);
            }
        });
    }


    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.modify_coupon);
        et_creativetitle = (EditText) findViewById(R.id.modifycoupon_et_creativetitle);
        et_buttontext = (EditText) findViewById(R.id.modifycoupon_et_buttontext);
        et_name = (EditText) findViewById(R.id.modifycoupon_et_name);
        et_facevalue = (EditText) findViewById(R.id.modifycoupon_et_facevalue);
        et_minimum = (EditText) findViewById(R.id.modifycoupon_et_minimum);
        tv_begintime = (TextView) findViewById(R.id.modifycoupon_tv_begintime);
        tv_endtime = (TextView) findViewById(R.id.modifycoupon_tv_endtime);
        modifycoupon_relative_img = (RelativeLayout) findViewById(R.id.modifycoupon_relative_img);
        modifycoupon_relative_set = (RelativeLayout) findViewById(R.id.modifycoupon_relative_set);
        modifycoupon_relative_explain = (RelativeLayout) findViewById(R.id.modifycoupon_relative_explain);
        modifycoupon_relative_receiveset = (RelativeLayout) findViewById(R.id.modifycoupon_relative_receiveset);
        modifycoupon_relative_begintime = (RelativeLayout) findViewById(R.id.modifycoupon_relative_begintime);
        modifycoupon_relative_endtime = (RelativeLayout) findViewById(R.id.modifycoupon_relative_endtime);
        modifycoupon_img_couponlogo = (ImageView) findViewById(R.id.modifycoupon_img_couponlogo);
        modifycoupon_img_purpose = (ImageView) findViewById(R.id.modifycoupon_img_purpose);
        modifycoupon_btn_save = (Button) findViewById(R.id.modifycoupon_btn_save);
        modifycoupon_img_openpay = (ImageView) findViewById(R.id.modifycoupon_img_openpay);
        modifycoupon_linear_openpaynum = (LinearLayout) findViewById(R.id.modifycoupon_linear_openpaynum);
        modifycoupon_et_openpaynum = (EditText) findViewById(R.id.modifycoupon_et_openpaynum);
        // Read once here; both network requests rely on it being set before GoupdateCh runs.
        CH_ID = getIntent().getStringExtra("CH_ID");//获取上夜画面传递过来的CH_ID
    }


    /**
     * Every clickable view is routed to this activity's onClick, which dispatches on the view id.
     */
    private void Listener() {
        btn_callback.setOnClickListener(this);
        modifycoupon_btn_save.setOnClickListener(this);
        modifycoupon_relative_img.setOnClickListener(this);
        modifycoupon_relative_set.setOnClickListener(this);
        modifycoupon_relative_explain.setOnClickListener(this);
        modifycoupon_relative_receiveset.setOnClickListener(this);
        modifycoupon_relative_begintime.setOnClickListener(this);
        modifycoupon_relative_endtime.setOnClickListener(this);
        modifycoupon_img_purpose.setOnClickListener(this);
        modifycoupon_img_openpay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three child activity cases fill in and use this Intent.
        Intent intent = new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.modifycoupon_relative_img: //选择图片
                // Marks that the user chose to supply an image: setPicToView shows the crop only
                // when this is "img_coupon", and the pending download stops writing its file.
                isimge = "img_coupon";
                AlertDialog.Builder imgdg = AndroidUtil.getListDialogBuilder(this, items, title, dialogListener);
                imgdg.show(); // 显示图片的对话框
                break;
            case R.id.modifycoupon_img_openpay://支付能畅玩
                // Flips isZFCH and shows or hides the amount row; hiding it does not clear the
                // box, and GoupDateCheap still reads its text.
                if (isZFCH.equals("0")) {
                    modifycoupon_img_openpay.setImageResource(R.drawable.switch_on);
                    modifycoupon_linear_openpaynum.setVisibility(View.VISIBLE);
                    isZFCH = "1";
                } else {
                    modifycoupon_img_openpay.setImageResource(R.drawable.switch_off);
                    modifycoupon_linear_openpaynum.setVisibility(View.GONE);
                    isZFCH = "0";
                }
                break;
            case R.id.modifycoupon_img_purpose://是否中奖
                // Flips isZFDY between "0" and "1" and swaps the switch icon; no other view
                // depends on it.
                if (isZFDY.equals("0")) {
                    modifycoupon_img_purpose.setImageResource(R.drawable.switch_on);
                    isZFDY = "1";//1中奖
                } else {
                    modifycoupon_img_purpose.setImageResource(R.drawable.switch_off);
                    isZFDY =   "0";//0不中奖
                }
                break;
            case R.id.modifycoupon_relative_set://券码设置
                // Passes the current ZL values so the settings screen opens with them; its result
                // comes back under request code 12.
                intent.setClass(this, CouponSettingActivity.class);
                intent.putExtra("ZL_NUM",ZL_NUM);
                intent.putExtra("ZL_STATUS",ZL_STATUS);
                this.startActivityForResult(intent, 12);
                break;
            case R.id.modifycoupon_relative_explain://使用说明
                // The current explain text goes out, and the edited text returns under request
                // code 11.
                intent.setClass(this, CouponExplainActivity.class);
                intent.putExtra("explain",explain);
                this.startActivityForResult(intent, 11);
                break;
            case R.id.modifycoupon_relative_receiveset://领取设置
                // Five receive settings go out, and the same five come back under request code 13
                // under different extra keys.
                intent.setClass(this, CouponReceiveSetActivity.class);
                intent.putExtra("FX_STATUS",FX_STATUS);
                intent.putExtra("XL_STATUS",XL_STATUS);
                intent.putExtra("CS_NUM",CS_NUM);
                intent.putExtra("XL_NUM",XL_NUM);
                intent.putExtra("CH_PHONE",CH_PHONE);
                this.startActivityForResult(intent, 13);
                break;
            case R.id.modifycoupon_relative_begintime://生效时间
                begintime();
                break;
            case R.id.modifycoupon_relative_endtime://过期时间
                endtime();
                break;
            case R.id.modifycoupon_btn_save://提交
                // Read before validation; when the pay switch is "1", an empty amount blocks the
                // save, and when it is "0", the amount is optional.
                String openpaynum=modifycoupon_et_openpaynum.getText().toString().trim();
                if (check()) {
                    if (isZFCH.equals("1")&&openpaynum.equals("")) {
                        Toast.makeText(this, "请输入支付金额", Toast.LENGTH_SHORT).show();
                    }else {
                        GoupDateCheap();//修改优惠劵详情点击保存信息
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Posts a signed JSON envelope {head:{fkey,method,paraname},para:{CH_ID}} as the form field
     * "request". On a "01" reply it copies every key of the result object into the fields and
     * fills the form, switches and image.
     */
    public void GoupdateCh() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //设置时间格式
        String nowtime = formatter.format(new Date());
        String paraname = "goupdateCh";
        String method = "goupdateCh";
        // The signature string is paraname, then today's yyyyMMdd device date, then a fixed
        // suffix, hashed with MD5; the same recipe in GoupDateCheap uses its own paraname, so fkey
        // changes every day.
        String mcsign = paraname + nowtime + ",easyspeed,";
        String fkey = Md5Utils.getMD5Str(mcsign);//签名;
        String jsonparaname;
        try {
            JSONObject head = new JSONObject();
            head.put("fkey", String.valueOf(fkey));
            head.put("method", method);
            head.put("paraname", paraname);
            JSONObject para = new JSONObject();
            para.put("CH_ID", String.valueOf(CH_ID));
            JSONObject request = new JSONObject();
            request.put("head", head);
            request.put("para", para);
            jsonparaname = request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.GoupdateChURL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Any reply without a "{" counts as a network failure; a reply with one is
                        // still parsed by JSONObject, which can throw.
                        if (responseInfo.result.contains("{")) {//是否包含json数据
                            try {
                                String resultlist = responseInfo.result.toString();
                                JSONObject obj = new JSONObject(resultlist);//json对象
                                code = obj.getString("code");//返回码
                                msg = obj.getString("msg");//返回信息
                                // Every key is read with getString, so one missing key throws,
                                // leaves the callback silently with the form unfilled, and skips
                                // the copy into isZFDY and isZFCH; the fields assigned before the
                                // missing key keep their new values.
                                try {
                                    //解析json
                                    JSONObject message = obj.getJSONObject("result");
                                    CHPIC = message.getString("CHPIC");
                                    CYPT = message.getString("CYPT");
                                    CH_MONEY = message.getString("CH_MONEY");
                                    CH_NAME = message.getString("CH_NAME");
                                    CH_PHONE = message.getString("CH_PHONE");
                                    CH_TIPN = message.getString("CH_TIPN");
                                    CS_NUM = message.getString("CS_NUM");
                                    END_TIME = message.getString("END_TIME");
                                    FX_NAME = message.getString("FX_NAME");
                                    FX_PIC = message.getString("FX_PIC");
                                    FX_STATUS = message.getString("FX_STATUS");
                                    HX_STATUS = message.getString("HX_STATUS");
                                    KQBZ = message.getString("KQBZ");
                                    MAX_MONEY = message.getString("MAX_MONEY");
                                    START_TIME = message.getString("START_TIME");
                                    WX_STATUS = message.getString("WX_STATUS");
                                    XL_NUM = message.getString("XL_NUM");
                                    XL_STATUS = message.getString("XL_STATUS");
                                    ZFDY = message.getString("ZFDY");
                                    ZL_NUM = message.getString("ZL_NUM");
                                    ZL_STATUS = message.getString("ZL_STATUS");
                                    ZFCH = message.getString("ZFCH");
                                    ZFCH_MONEY = message.getString("ZFCH_MONEY");
                                    isZFDY = ZFDY;
                                    isZFCH = ZFCH;
                                } catch (Exception e) {
                                    //详情数据不完整时不做处理
                                    return;
                                }
                                try {
                                    // "01" is the success code, the same one the save callback
                                    // checks.
                                    if (code.equals("01")) {
                                        ShowToast.showLong(ModifyCouponActivity.this, "获取成功");
                                        //最初传递过来的优惠券图片
                                        SaveImageSDdCad(CHPIC);//保存图片到手机以便更新优惠券详情
                                        et_name.setText(CH_NAME);
                                        et_buttontext.setText(CH_TIPN);
                                        et_creativetitle.setText(CYPT);
                                        // A zero amount is shown as an empty box; GoupDateCheap
                                        // turns an empty box back into "0", so "0.0" loads as
                                        // empty and saves as "0".
                                        if (CH_MONEY.equals("0.0")||CH_MONEY.equals("")) {
                                            et_facevalue.setText("");
                                        } else {
                                            et_facevalue.setText(CH_MONEY);
                                        }
                                        if (MAX_MONEY.equals("0.0")||MAX_MONEY.equals("")) {
                                            et_minimum.setText("");
                                        } else {
                                            et_minimum.setText(MAX_MONEY);
                                        }
                                        tv_begintime.setText(START_TIME);
                                        tv_endtime.setText(END_TIME);
                                        explain = KQBZ;
                                        //中奖还是消费  1中奖  0 消费
                                        if (ZFDY.equals("1")) {
                                            modifycoupon_img_purpose.setImageResource(R.drawable.switch_on);
                                        } else {
                                            modifycoupon_img_purpose.setImageResource(R.drawable.switch_off);
                                        }
                                        //是否支付才能畅玩
                                        if (ZFCH.equals("1")) {
                                            modifycoupon_img_openpay.setImageResource(R.drawable.switch_on);
                                            modifycoupon_linear_openpaynum.setVisibility(View.VISIBLE);
                                            // Only "0.0" is cleared here; any other amount is
                                            // shown as sent.
                                            if (ZFCH_MONEY.equals("0.0")) {
                                                modifycoupon_et_openpaynum.setText("");
                                            } else {
                                                modifycoupon_et_openpaynum.setText(ZFCH_MONEY);
                                            }
                                        } else {
                                            modifycoupon_img_openpay.setImageResource(R.drawable.switch_off);
                                            modifycoupon_linear_openpaynum.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ShowToast.showLong(ModifyCouponActivity.this, "获取失败");
                                    }
                                } catch (Exception e) {
                                    //数据解析异常 可能是得到的数据对象不能获得
                                    ShowToast.showLong(ModifyCouponActivity.this, "数据解析异常···");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            //网络数据获取失败
                            ShowToast.showLong(ModifyCouponActivity.this, "网络数据获取失败···");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        ShowToast.showLong(ModifyCouponActivity.this, "获取失败");
                    }
                });


    }



    /**
     * Reads the form, adds the stored settings, and posts them with CHPIC as a multipart file. On
     * "01" it opens CouponActivity and finishes; any other reply only shows its message.
     */
    private void GoupDateCheap() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //设置时间格式
        String nowtime = formatter.format(new Date());
        String paraname = "goupDateCheap";
        String method = "goupDateCheap";
        String mcsign = paraname + nowtime + ",easyspeed,";
        String fkey = Md5Utils.getMD5Str(mcsign);//签名;

        // The user id comes from shared preferences under Common.useridkey; String.valueOf below
        // sends "null" if it is absent.
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);//用户ID
        // These locals hide the fields of the same names, so CYPT, CH_TIPN, CH_NAME, START_TIME
        // and END_TIME as fields keep their loaded values; only the three amounts below are
        // written to fields.
        String CYPT=et_creativetitle.getText().toString();//使用平台
        String CH_TIPN=et_buttontext.getText().toString();//按钮文字
        String CH_NAME=et_name.getText().toString();//优惠券名称
        String START_TIME=tv_begintime.getText().toString();//生效时间
        String END_TIME=tv_endtime.getText().toString();//过期时间
        // An empty box becomes "0"; for example, a blank face value is sent as CH_MONEY "0".
        if (et_facevalue.getText().toString().equals("")) {
            CH_MONEY="0";//面额
        } else {
            CH_MONEY=et_facevalue.getText().toString();//面额
        }
        if (et_minimum.getText().toString().equals("")) {
            MAX_MONEY="0";//最低消费
        } else {
            MAX_MONEY=et_minimum.getText().toString();//最低消费
        }
        if (modifycoupon_et_openpaynum.getText().toString().equals("")) {
            ZFCH_MONEY="0";//支付金额
        } else {
            ZFCH_MONEY=modifycoupon_et_openpaynum.getText().toString();//支付金额
        }
        String jsonparaname;
        try {
            JSONObject head = new JSONObject();
            head.put("fkey", String.valueOf(fkey));
            head.put("method", method);
            head.put("paraname", paraname);
            JSONObject para = new JSONObject();
            // Every value goes through String.valueOf, so a field that was never loaded or
            // returned, such as CS_NUM after a failed detail load, is sent as the text "null".
            para.put("UID", String.valueOf(USER_ID));
            para.put("CH_ID", String.valueOf(CH_ID));
            para.put("CYPT", String.valueOf(CYPT));
            para.put("CH_TIPN", String.valueOf(CH_TIPN));
            para.put("CH_NAME", String.valueOf(CH_NAME));
            para.put("CS_NUM", String.valueOf(CS_NUM));
            para.put("CH_MONEY", String.valueOf(CH_MONEY));
            para.put("MAX_MONEY", String.valueOf(MAX_MONEY));
            para.put("FX_STATUS", String.valueOf(FX_STATUS));
            para.put("XL_STATUS", String.valueOf(XL_STATUS));
            para.put("CH_PHONE", String.valueOf(CH_PHONE));
            para.put("XL_NUM", String.valueOf(XL_NUM));
            para.put("ZL_STATUS", String.valueOf(ZL_STATUS));
            para.put("ZL_NUM", String.valueOf(ZL_NUM));
            para.put("START_TIME", String.valueOf(START_TIME));
            para.put("END_TIME", String.valueOf(END_TIME));
            // KQBZ, ZFDY and ZFCH come from explain and the two toggles, not from the values
            // loaded from the server.
            para.put("KQBZ", String.valueOf(explain));
            para.put("ZFDY", String.valueOf(isZFDY));
            para.put("ZFCH", String.valueOf(isZFCH));
            para.put("ZFCH_MONEY", String.valueOf(ZFCH_MONEY));
            JSONObject request = new JSONObject();
            request.put("head", head);
            request.put("para", para);
            jsonparaname = request.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // CHPIC is null only when neither the detail load nor saveCropPic has set it; the JSON is
        // already built, but nothing is sent.
        if (CHPIC == null) {
            ShowToast.showLong(ModifyCouponActivity.this, "请选择优惠券图片");
            return;
        }
        RequestParams params = new RequestParams();
        // The image is attached as a File built from CHPIC, so it relies on CHPIC already being
        // the local path set by saveCropPic.
        params.addBodyParameter("file", new File(CHPIC));//优惠券图片
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Urls.GoupDateCheapURL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.contains("{")) {//是否包含json数据
                            String resultlist = responseInfo.result.toString();
                            // Both checks test the same string; only a reply containing "{" is
                            // parsed.
                            if (resultlist.contains("{")) {//是否包含json数据
                                try {
                                    JSONObject obj = new JSONObject(resultlist);//json对象
                                    Updatecode = obj.getString("code");//返回码
                                    Updatemsg = obj.getString("msg");//返回信息
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ShowToast.showLong(ModifyCouponActivity.this, "数据解析异常···");
                                    return;
                                }
                                // Success starts a new CouponActivity and finishes this screen; a
                                // failure keeps the form so the user can edit and save again.
                                if (Updatecode.equals("01")) {//成功
                                    ShowToast.showLong(ModifyCouponActivity.this, Updatemsg);
                                    Intent intent=new Intent();
                                    intent.setClass(ModifyCouponActivity.this, CouponActivity.class);
                                    startActivity(intent);
                                    finish();

                                } else { //失败
                                    ShowToast.showLong(ModifyCouponActivity.this, Updatemsg);
                                }

                            } else {
                                // These branches show Updatemsg left over from an earlier save
                                // response, or null if no save reply has been parsed yet.
                                ShowToast.showLong(ModifyCouponActivity.this, Updatemsg);
                            }
                        } else {
                            ShowToast.showLong(ModifyCouponActivity.this, Updatemsg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures leave all fields, CHPIC included, as they were, so a
                        // retry resends the same data.
                        ShowToast.showLong(ModifyCouponActivity.this, "保存失败");
                    }
                });


    }


    /**
     * 验证填写信息
     *
     * @return
     */
    private boolean check() {
        // The nested checks stop at the first failure and show only its toast: the name must be
        // non-empty, and each date must differ from its prompt text and from "".
        boolean isPass = false;
        String brandname = et_name.getText().toString();//优惠券名称
        String begintime = tv_begintime.getText().toString();
        String endtime = tv_endtime.getText().toString();

        if ("".equals(brandname)) {
            Toast.makeText(this, "优惠券名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // A date counts as not chosen while the view still shows the prompt text compared
            // here, or is empty.
            if (begintime.equals("点击选择生效时间") || "".equals(begintime)) {
                Toast.makeText(this, "请选择生效时间", Toast.LENGTH_SHORT).show();
            } else {
                if (endtime.equals("点击选择过期时间") || "".equals(endtime)) {
                    Toast.makeText(this, "请选择过期时间", Toast.LENGTH_SHORT).show();
                } else {
                    isPass = true;
                }
            }
        }
        return isPass;
    }


    /**
     * 生效时间
     */
    private void begintime() {
        // The picker opens on today's date; the month is 0-based, so index 2 and day 5 produce a
        // suffix of "-3-5", with no zero padding.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        tv_begintime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                },
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        ).show();
    }

    /**
     * 过期时间
     */
    private void endtime() {
        // Same as begintime but writes tv_endtime.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        tv_endtime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                },
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        ).show();
    }


    /**
     * `which` is the index into items: 0 and 1 pick a new timestamped picFile before launching, so
     * the camera output and the later crop both land in that file; 2 only dismisses.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            File tempFile;
            switch (which) {
                case 0:
                    tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                    picFile = tempFile;
                    startCamera(dialog);
                    break;
                case 1:
                    tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                    picFile = tempFile;
                    tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                    startPick(dialog);
                    break;
                case 2:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 拍摄照片
     *
     * @param dialog
     */
    protected void startCamera(DialogInterface dialog) {
        // The camera writes the full image to picFile through EXTRA_OUTPUT; the PHOTO_CARMERA
        // result then crops from that same file.
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2); // 调用前置摄像头
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    /**
     * 打开相册
     *
     * @param dialog
     */
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();

        // The chosen image's URI comes back as data.getData() under PHOTO_PICK and goes to the
        // crop step.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a square crop, size by size pixels (callers pass 200), returned
        // as a Bitmap in the "data" extra because return-data is true; setPicToView reads it under
        // PHOTO_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);

        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 保存裁剪的图片
     *
     * @param data
     */
    @SuppressWarnings("deprecation")
    private void setPicToView(Intent data) {
        // Shows the cropped bitmap in the logo view when isimge is "img_coupon", then writes it to
        // picFile; intents without extras are ignored.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (isimge.equals("img_coupon")) {
                modifycoupon_img_couponlogo.setImageBitmap(photo);
            }
            saveCropPic(photo);
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality value of 100 has no effect, and writes it to
     * picFile. CHPIC changes only after a successful write, so on a null bitmap or an IO error it
     * keeps its previous value.
     */
    private void saveCropPic(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the write succeeded; from here on GoupDateCheap uploads this file.
        CHPIC = picFile.getAbsolutePath().toString();

    }


    /**
     * Routes results by request code: the camera and gallery results go to the 200-pixel crop, the
     * crop result is saved, and codes 11 to 13 copy the child screens' extras into the fields that
     * GoupDateCheap sends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing, so the previous settings and image stay in
        // place.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_CARMERA: //拍照返回
                    startPhotoZoom(Uri.fromFile(picFile), 200);
                    break;
                case PHOTO_PICK: //相册选择返回
                    if (data != null) {
                        startPhotoZoom(data.getData(), 200);
                    }
                    break;
                case PHOTO_CUT: //剪切图片返回
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case 11:
                    // Assumes the explain screen returned an Intent with extras, holding the new
                    // text under "explainstr".
                    explain=data.getExtras().getString("explainstr");
                    break;
                case 12:
                    Bundle bundle1 = data.getExtras();
                    // The key mapping is "alltotal" to ZL_NUM and "couponset" to ZL_STATUS.
                    ZL_NUM = bundle1.getString("alltotal");
                    ZL_STATUS = bundle1.getString("couponset");

                    break;
                case 13:
                    Bundle bundle2 = data.getExtras();
                    // The key mapping is "isHelp" to FX_STATUS, "isLimit" to XL_STATUS, "isPhone"
                    // to CH_PHONE, "times" to XL_NUM and "people" to CS_NUM.
                    FX_STATUS = bundle2.getString("isHelp");
                    XL_STATUS = bundle2.getString("isLimit");
                    CH_PHONE = bundle2.getString("isPhone");
                    XL_NUM = bundle2.getString("times");
                    CS_NUM = bundle2.getString("people");
                    break;
            }
        }
    }


}
