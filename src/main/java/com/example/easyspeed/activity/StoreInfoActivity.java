/*
 * Edits a merchant's store profile: it loads a province/city/area tree from a raw XML resource,
 * fetches the saved profile from the server, fills the form, and posts the edited values back.
 * Every server call is a POST whose "request" body is hand-built JSON, with a head carrying the
 * MD5 of paraname plus the yyyyMMdd date plus ",easyspeed,". Photos for the logo, the licence and
 * the ID card are taken or picked, cropped to 200x200, written to picFile, and remembered as local
 * paths in LOGO, JYTP or FRSFZ. The slot is chosen by isimge. Saving validates the form, then
 * fires the three uploads and the profile update at once, and a handler closes the progress dialog
 * 5000 ms later. The region dialogs, the load callback and initData share provinceList, pPosition
 * and cPosition, so initData must run before any region dialog or load result uses those indices.
 */
package com.example.easyspeed.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.easyspeed.MainActivity;
import com.example.easyspeed.R;
import com.example.easyspeed.Util.AndroidUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.CustomProgressDialog;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.NetWorkUtil;
import com.example.easyspeed.Util.PhotoState;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.model.storeinfo.CityModel;
import com.example.easyspeed.model.storeinfo.CountyModel;
import com.example.easyspeed.model.storeinfo.ProvinceModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Handles every click on the screen itself: Listener registers this instance on each control, and
 * onClick dispatches by view id.
 */
public class StoreInfoActivity extends Activity implements View.OnClickListener{

    private ImageView imege_licenseup;
    private ImageView image_identitycardup;
    private ImageView btn_callback;
    //加载
    private CustomProgressDialog mProgress;
    /**
     * Created in initialize; onClick posts mRunnable through it after a save, and onDestroy
     * removes that pending post.
     */
    private Handler mHandler;
    /**
     * Filled by the getstoreinfo callback; the form is only populated when code is "01".
     */
    String code;
    String msg;
    /**
     * Holds either the logo URL returned by the server or, after a crop, the absolute local path
     * of picFile; uploadlogo only sends it when a file exists at that path, so an unchanged server
     * URL is not uploaded again.
     */
    String LOGO;
    /**
     * Licence image in the same two forms as LOGO: a server URL or a local cropped file path.
     */
    String JYTP;
    /**
     * ID-card image in the same two forms as LOGO; check() requires it to be non-empty before
     * saving.
     */
    String FRSFZ;
    //--------账户--------
    String SH_NAME;
    String TJ_CODE;
    String PROVICE;
    String CITY;
    String DISTRICT;
    String SH_PERSON;
    String SH_ADD;
    String KF_WX;
    String KF_PHONE;
    String FP;
    String GZLJ;
    String TAITOU;
    String LONGITUDE;
    String LATITUDE;
    /**
     * Set from the update response; it is compared with "01" right after parsing, and if parsing
     * throws it keeps its earlier value, which is null on a first save and leads to the failure
     * toast.
     */
    String Updatecode;
    String Updatemsg;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult:
     * camera, gallery pick, then crop.
     */
    private static final int PHOTO_CARMERA = 1;//拍摄照片
    private static final int PHOTO_PICK = 2;//从相册选择
    private static final int PHOTO_CUT = 3;//结果
    /**
     * Built in initialize with a 10 000 ms argument; each request method builds its own HttpUtils
     * for the call it makes.
     */
    private HttpUtils httpUtils;
    private RelativeLayout storeinfo_relative_brandlogo;
    private RelativeLayout storeinfo_relative_upload_license;
    private RelativeLayout storeinfo_relative_id;
    private Button storeinfo_btn_save;
    private TextView province;
    private TextView city;
    private TextView county;
    private LinearLayout linear_province;
    private LinearLayout linear_city;
    private LinearLayout linear_county;
    private EditText et_map;
    private EditText et_brandname;
    private EditText et_subtitle;
    private EditText et_contacts;
    private EditText et_cswechat;
    private EditText et_cstel;
    private EditText et_focuslink;
    private EditText et_Invoiceheader;
    private ImageView img_invoice;
    private ImageView logo;
    private ImageView img_license;
    private ImageView img_id;
    //----
    private List<ProvinceModel> provinceList;
    /**
     * Index of the province the form currently shows, kept in step with the province text by
     * initData, the load callback and the province dialog.
     */
    private int pPosition;
    /**
     * Index of the city inside provinceList.get(pPosition); the county dialog reads its area list
     * through both indices.
     */
    private int cPosition;
    /**
     * When true, the next tap on the invoice switch turns it on and sets fp to "1"; for example a
     * loaded FP of "0" makes it true, so one tap shows switch_on and then flips it to false.
     */
    boolean isChanged = false;
    /**
     * Names the image slot that the next crop result fills: "img_logo", "img_license" or
     * "storeinfo_img_id"; it is set before the photo dialog opens and is saved and restored across
     * recreation.
     */
    String isimge=null;
    /**
     * Invoice flag sent as FP on save: "1" for on, "0" for off, first copied from the loaded FP.
     */
    String fp;
    //传递参数
   public static String LOCATION_BCR = "location_bcr";
    /**
     * Closes the progress dialog; posted with a 5000 ms delay after a save so the spinner ends
     * whatever the network callbacks do.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mProgress.dismiss();
        }
    };
    /**
     * Written with 1, 2 or 3 by the load, upload and update callbacks.
     */
    private int uplodeflag=1;
    //选取照片对话框选项的内容
    private String items[] = new String[] { "拍照", "相册", "取消" };
    private String title="选择照片";
    //操作标记：市和区
    private boolean isCity = true;
    /**
     * Gates the county dialog; set false when the chosen city has no areas.
     */
    private boolean isCounty = true;
    //拍照或选取的照片文件
    private File picFile = null;
    //产生文件名(时间)
    public String getPhotoFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        return dataFormat.format(date)+".png";
    }
    //对话框中的点击事件
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only a File object is made here; nothing is created on disk until the camera or
            // saveCropPic writes to it.
            File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            switch (which) {
                case 0:
                    picFile = tempFile;
                    // 调用相机拍照
                    startCamera(dialog);
                    break;
                case 1:
                    picFile = tempFile;
                    tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
                    // 从相册中选择图片
                    startPick(dialog);
                    break;
                case 2:
                    //取消按钮
                    dialog.cancel();
                    break;
                default:
                    dialog.dismiss();
                    break;
            }
            dialog.dismiss();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps picFile and isimge in the state bundle so a camera or crop result delivered after
        // the activity is recreated still finds its target file and slot.
        PhotoState.save(outState, picFile, isimge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs its setup in a fixed order: restore photo state, create helpers, bind
        // views, attach listeners, parse regions, then load the profile, so provinceList exists
        // before any load result searches it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storeinfo_main);
        // A non-null bundle means the activity is being recreated, for example while the camera
        // was in front, so the photo target is restored before anything else runs.
        if (savedInstanceState != null) {
            picFile = PhotoState.picFile(savedInstanceState);
            isimge = PhotoState.isimge(savedInstanceState);
        }
        //初始化
        initialize();
        //组件
        initView();
        //事件
        Listener();
        //加载xml文件
        initData();
        //加载店铺信息
        getstoreinfo();

    }

    @Override
    protected void onDestroy() {
        // Drops the pending dismiss so mRunnable does not run after the activity is gone, then
        // closes the dialog directly in case it is still showing.
        mHandler.removeCallbacks(mRunnable);
        mProgress.dismiss();
        super.onDestroy();
    }
    private void initialize() {
        // 10*1000 is 10 000, handed to the HttpUtils constructor.
        httpUtils = new HttpUtils(10*1000);
        mProgress = CustomProgressDialog.createDialog(this);
        // Lets the back key close the spinner before the 5000 ms dismiss fires.
        mProgress.setCancelable(true);
        mHandler = new Handler();
    }

    private void initView() {

        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        //标题为商铺信息
        TextView titile = (TextView) findViewById(R.id.headtitle);
        titile.setText(R.string.store_information);

        et_brandname = (EditText)findViewById(R.id.storeinfo_et_brandname);
        et_subtitle = (EditText)findViewById(R.id.storeinfo_et_subtitle);
        et_contacts = (EditText)findViewById(R.id.storeinfo_et_contacts);
        et_cswechat = (EditText)findViewById(R.id.storeinfo_et_cswechat);
        et_cstel = (EditText)findViewById(R.id.storeinfo_et_cstel);
        et_focuslink = (EditText)findViewById(R.id.storeinfo_et_focuslink);
        et_Invoiceheader = (EditText)findViewById(R.id.storeinfo_et_Invoiceheader);
        img_invoice = (ImageView)findViewById(R.id.storeinfo_img_invoice);
        storeinfo_relative_brandlogo = (RelativeLayout) findViewById(R.id.storeinfo_relative_brandlogo);
        storeinfo_relative_upload_license = (RelativeLayout) findViewById(R.id.storeinfo_relative_upload_license);
        storeinfo_relative_id = (RelativeLayout) findViewById(R.id.storeinfo_relative_id);
        logo = (ImageView) findViewById(R.id.store_img_logo);
        img_license = (ImageView) findViewById(R.id.storeinfo_img_license);
        img_id = (ImageView) findViewById(R.id.storeinfo_img_id);
        storeinfo_btn_save = (Button) findViewById(R.id.storeinfo_btn_save);
        linear_province = (LinearLayout) findViewById(R.id.storeinfo_linear_province);
        linear_city = (LinearLayout) findViewById(R.id.storeinfo_linear_city);
        linear_county = (LinearLayout) findViewById(R.id.storeinfo_linear_county);
        province = (TextView) findViewById(R.id.storeinfo_tv_province);
        city = (TextView) findViewById(R.id.storeinfo_tv_city);
        county = (TextView) findViewById(R.id.storeinfo_tv_county);
        et_map = (EditText) findViewById(R.id.storeinfo_et_map);

        if (NetWorkUtil.isNetworkAvailable(this)) {
        }else{
        }

    }
    private void Listener(){
        storeinfo_relative_brandlogo.setOnClickListener(this);
        storeinfo_relative_upload_license.setOnClickListener(this);
        storeinfo_relative_id.setOnClickListener(this);
        linear_province.setOnClickListener(this);
        linear_city.setOnClickListener(this);
        linear_county.setOnClickListener(this);
        storeinfo_btn_save.setOnClickListener(this);
        img_invoice.setOnClickListener(this);
        img_license.setOnClickListener(this);
        img_id.setOnClickListener(this);
        btn_callback.setOnClickListener(this);
    }
    /**
     * Parses the raw region XML, then shows the first province, its first city and that city's
     * first area as defaults; it indexes element 0 at each level unchecked, so the resource must
     * have at least one province whose first city has at least one area.
     */
    public void initData() {
        String xmlString = getRawAddress().toString();
        try {
            analysisXML(xmlString);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Reads provinceList straight after parsing; if parsing did not reach a root element the
        // list is still null here.
        province.setText(provinceList.get(0).getProvince());
        city.setText(provinceList.get(0).getCity_list().get(0).getCity());
        county.setText(provinceList.get(0).getCity_list().get(0).getCounty_list().get(0).getCounty());

        // Resets both indices to match the defaults just shown, so an immediate city or county
        // dialog lists the first province's data.
        pPosition = 0;
        cPosition  = 0;
    }

    @Override
    public void onClick(View v) {
        // The id of the clicked view selects the action; ids not listed fall through and do
        // nothing.
        int what = v.getId();
        switch (what){
            case R.id.btn_callback:
            //返回
                 finish();
                break;
            case R.id.storeinfo_relative_brandlogo:
                //品牌logo
                isimge="img_logo";
                // isimge is set before the dialog opens because the crop result arrives later and
                // setPicToView routes the bitmap by this value.
                AlertDialog.Builder brandLogoDialog = AndroidUtil.getListDialogBuilder(StoreInfoActivity.this, items, title, dialogListener);
                brandLogoDialog.show();
                break;
            case R.id.storeinfo_linear_province:
                createDialog(1);
                break;
            case R.id.storeinfo_linear_city:
                // Skipped when the selected province has no cities.
                if(isCity){
                    createDialog(2);
                }

                break;
            case R.id.storeinfo_linear_county:
                if(isCounty){
                    createDialog(3);
                }

                break;
            case R.id.storeinfo_img_invoice:
                    //开票替换图片
                    if(isChanged){
                        img_invoice.setImageResource(R.drawable.switch_on);
                        fp="1";

                    }else{
                        img_invoice.setImageResource(R.drawable.switch_off);
                        fp="0";

                    }
                    isChanged = !isChanged;

                break;
            case R.id.storeinfo_relative_upload_license:
                //营业执照
                isimge="img_license";
                AlertDialog.Builder licenseDialog = AndroidUtil.getListDialogBuilder(StoreInfoActivity.this, items, title, dialogListener);
                licenseDialog.show();
                break;
            case R.id.storeinfo_relative_id:
                //法人/实际经营人身份证
                isimge="storeinfo_img_id";
                AlertDialog.Builder idDialog = AndroidUtil.getListDialogBuilder(StoreInfoActivity.this, items, title, dialogListener);
                idDialog.show();
                break;
            case R.id.storeinfo_btn_save:
                //保存店铺信息
                if(NetWorkUtil.isNetworkAvailable(this)) {
                    if (check()) {
                        // From here the steps do not wait for each other: three uploads and the
                        // update start together, and the progress dialog is closed by the timer.
                        mProgress.setMessage("加载中···");
                        mProgress.show();
                        //上传logo
                        uploadlogo(LOGO);
                        uploadlicences(JYTP);
                        //上传法人/实际经营人身份证
                        uploadmycard(FRSFZ);
                        Updatestoreinfo();
                        // Closes the spinner 5000 ms later even if requests are still running; a
                        // successful update finishes the activity and onDestroy removes this post.
                        mHandler.postDelayed(mRunnable, 5000);
                    }
                }
                break;

        }

    }


    /**
     * Loads the saved profile for the stored USER_ID and fills the form; fkey is "store" plus
     * today's yyyyMMdd plus ",easyspeed,", passed through Md5Utils before being put in the head.
     */
    private void getstoreinfo() {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String date= dataFormat.format(new Date());
        String paraname="store";
        String method="getstoreById";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
        // The JSON is assembled by string concatenation; USER_ID is placed between quotes as is,
        // without escaping.
        String jsonparaname ="{"+"\n"
                +"   "+"\""+"head"+"\""+" : {"+"\n"
                +"      "+"\""+"fkey"+"\""+" : "+"\""+Md5Utils.getMD5Str(fkey)+"\""+","+"\n"
                +"      "+"\""+"method"+"\""+" : "+"\""+method+"\""+","+"\n"
                +"      "+"\""+"paraname"+"\""+" : "+"\""+paraname+"\""+"\n"
                +"   "+"}"+","+"\n"
                +"   "+"\""+"para"+"\""+" : {"+"\n"
                +"      "+"\""+"USER_ID"+"\""+" : "+"\""+USER_ID+"\""+"\n"
                +"   "+"}"+"\n"+"}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        // A fresh HttpUtils with default settings; the callback runs back on the UI thread, which
        // is why it can set views directly.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.getstoreByIdURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A body without any "{" is treated as a network failure rather than parsed.
                if(responseInfo.result.contains("{")) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(responseInfo.result);
                        code = json.getString("code");
                        msg = json.getString("msg");
                        // Every key below must be present: a missing one throws, the inner catch
                        // shows the parse toast, and fields read before the missing key keep their
                        // new values while the form is left unfilled.
                        try {
                            JSONObject message = json.getJSONObject("result");
                            LOGO = message.getString("LOGO");
                            SH_NAME = message.getString("SH_NAME");
                            TJ_CODE = message.getString("TJ_CODE");
                            PROVICE = message.getString("PROVICE");
                            CITY = message.getString("CITY");
                            DISTRICT = message.getString("DISTRICT");
                            SH_ADD = message.getString("SH_ADD");
                            SH_PERSON = message.getString("SH_PERSON");
                            KF_WX = message.getString("KF_WX");
                            KF_PHONE = message.getString("KF_PHONE");
                            FP = message.getString("FP");
                            // fp starts from the server value, so saving without touching the
                            // switch sends FP back unchanged.
                            fp = FP;
                            // Inverted on purpose for the toggle logic: a stored "0" makes the
                            // next tap switch invoicing on.
                            isChanged = "0".equals(FP);
                            GZLJ = message.getString("GZLJ");
                            TAITOU = message.getString("TAITOU");
                            //--------执照---------
                            JYTP = message.getString("JYTP");
                            FRSFZ = message.getString("FRSFZ");

                            LONGITUDE = message.getString("LONGITUDE");
                            LATITUDE = message.getString("LATITUDE");
                            // The code is checked only after all fields were read, so a "01" reply
                            // missing any key still ends in the parse toast.
                            if (code.equals("01")) {
                                //获取到了数据
                                if(!LOGO.equals("")){
                                    uplodeflag=1;
                                    ImageLoader.getInstance().displayImage(LOGO, logo);
                                }
                                et_brandname.setText(SH_NAME);
                                et_subtitle.setText(TJ_CODE);
                                province.setText(PROVICE);
                                // Finds the index of the saved province so later city and county
                                // dialogs list the right data; if no name matches, pPosition keeps
                                // its previous value, 0 after initData, and if names repeat the
                                // last match wins.
                                for (int i = 0; i < provinceList.size(); i++) {
                                    if (provinceList.get(i).getProvince().equals(PROVICE)) {
                                        pPosition = i;
                                        cPosition = 0;
                                        List<CityModel> cities = provinceList.get(i).getCity_list();
                                        for (int j = 0; j < cities.size(); j++) {
                                            // Only the city index is tracked; the saved area is
                                            // shown as text and needs no index because the county
                                            // dialog is built from pPosition and cPosition alone.
                                            if (cities.get(j).getCity().equals(CITY)) {
                                                cPosition = j;
                                            }
                                        }
                                    }
                                }
                                // City and area text come straight from the server, even when they
                                // were not found in the local region tree.
                                city.setText(CITY);
                                county.setText(DISTRICT);
                                et_map.setText(SH_ADD);
                                et_contacts.setText(SH_PERSON);
                                et_cswechat.setText(KF_WX);
                                et_cstel.setText(KF_PHONE);
                                // Any FP other than "1" or "0" leaves the switch image as it was.
                                if (FP.equals("1")) {
                                    img_invoice.setImageResource(R.drawable.switch_on);

                                } else if (FP.equals("0")) {
                                    img_invoice.setImageResource(R.drawable.switch_off);

                                }
                                et_focuslink.setText(GZLJ);
                                et_Invoiceheader.setText(TAITOU);
                                //加载执照，加载法人/实际经营人身份证
                                if(!JYTP.equals("")) {
                                    ImageLoader.getInstance().displayImage(JYTP, img_license);

                                }
                                if(!FRSFZ.equals("")){

                                    ImageLoader.getInstance().displayImage(FRSFZ,img_id);

                                }
                            } else {
                                ShowToast.showLong(StoreInfoActivity.this, "获取失败");
                            }
                        }catch (Exception e){
                            ShowToast.showLong(StoreInfoActivity.this, "数据解析异常···");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast.showLong(StoreInfoActivity.this, "数据解析异常···");
                    }
                }else{
                    ShowToast.showLong(StoreInfoActivity.this, "网络数据获取失败···");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ShowToast.showLong(StoreInfoActivity.this, "获取店铺资料失败");
            }

        });

    }

    /**
     * Sends the current form to the update endpoint; the text typed by the user goes through
     * JSONObject.quote, which adds the surrounding quotes and escapes quotes, backslashes and
     * control characters, while USER_ID, the coordinates and fp are placed between plain quotes.
     */
    private void Updatestoreinfo() {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String date= dataFormat.format(new Date());
        String paraname="updatestoredetail";
        String method="updatestoredetail";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
        String brandname=et_brandname.getText().toString();
        String province2=province.getText().toString();
        String city2=city.getText().toString();
        String county2=county.getText().toString();
        String contact2=et_contacts.getText().toString();
        String subtitle=et_subtitle.getText().toString();
        String kfwx=et_cswechat.getText().toString();
        String kftel=et_cstel.getText().toString();
        String link=et_focuslink.getText().toString();
        String invoice=et_Invoiceheader.getText().toString();
        // Coordinates are only ever copied from the load response; if it never set them, empty
        // strings are sent instead of the text null.
        String longitude=LONGITUDE == null ? "" : LONGITUDE;
        String latitude=LATITUDE == null ? "" : LATITUDE;
        // 用户输入的内容经 JSONObject.quote 转义后再拼接
        String jsonparaname ="{"+"\n"
                +"   "+"\""+"head"+"\""+" : {"+"\n"
                +"      "+"\""+"fkey"+"\""+" : "+"\""+ Md5Utils.getMD5Str(fkey)+"\""+","+"\n"
                +"      "+"\""+"method"+"\""+" : "+"\""+method+"\""+","+"\n"
                +"      "+"\""+"paraname"+"\""+" : "+"\""+paraname+"\""+"\n"
                +"   "+"}"+","+"\n"
                + "   " + "\"" + "para" + "\"" + " : {" + "\n"
                +"      "+"\""+"USER_ID"+"\""+" : "+"\""+USER_ID+"\""+","+"\n"
                +"      "+"\""+"SH_NAME"+"\""+" : "+JSONObject.quote(brandname)+","+"\n"
                +"      "+"\""+"PROVICE"+"\""+" : "+JSONObject.quote(province2)+","+"\n"
                +"      "+"\""+"CITY"+"\""+" : "+JSONObject.quote(city2)+","+"\n"
                +"      "+"\""+"DISTRICT"+"\""+" : "+JSONObject.quote(county2)+","+"\n"
                +"      "+"\""+"SH_PERSON"+"\""+" : "+JSONObject.quote(contact2)+","+"\n"
                +"      "+"\""+"TJ_CODE"+"\""+" : "+JSONObject.quote(subtitle)+","+"\n"
                +"      "+"\""+"KF_WX"+"\""+" : "+JSONObject.quote(kfwx)+","+"\n"
                +"      "+"\""+"KF_PHONE"+"\""+" : "+JSONObject.quote(kftel)+","+"\n"
                +"      "+"\""+"GZLJ"+"\""+" : "+JSONObject.quote(link)+","+"\n"
                +"      "+"\""+"TAITOU"+"\""+" : "+JSONObject.quote(invoice)+","+"\n"
                +"      "+"\""+"SH_ADD"+"\""+" : "+JSONObject.quote(et_map.getText().toString())+","+"\n"
                +"      "+"\""+"LONGITUDE"+"\""+" : "+"\""+longitude+"\""+","+"\n"
                +"      "+"\""+"LATITUDE"+"\""+" : "+"\""+latitude+"\""+","+"\n"
                +"      "+"\""+"FP"+"\""+" : "+"\""+fp+"\""+"\n"
                +"   "+"}"+"\n"+"}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.UpdatestoreByIdURL, params, new RequestCallBack <String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("updatestore",responseInfo.toString());
                Log.e("code",responseInfo.result);
                // Only an HTTP 200 response is parsed; any other status gives no message and the
                // progress dialog closes on the timer.
                if (responseInfo.statusCode == 200) {
                    String text = responseInfo.result;
                    try {
                        JSONObject json = new JSONObject(text);
                            Updatecode = json.getString("code");
                            Updatemsg = json.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Comparing from the literal side also works when Updatecode is still null
                    // after a failed parse.
                    if ("01".equals(Updatecode)) {
                        uplodeflag=1;

                        ShowToast.showLong(StoreInfoActivity.this, "保存成功");
                        // On success the screen goes to MainActivity and removes itself from the
                        // back stack.
                        Intent intent=new Intent();
                        intent.setClass(StoreInfoActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        uplodeflag=1;
                        ShowToast.showLong(StoreInfoActivity.this, "保存失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ShowToast.showLong(StoreInfoActivity.this, "修改店铺资料失败");
            }

        });

    }
    //调用相机拍照
    protected void startCamera(DialogInterface dialog) {
        dialog.dismiss();
        //跳到系统照相机
        Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
        //启动相机方式
        getImageByCamera.putExtra("camerasensortype", 2);
        //启动时会自动对焦
        getImageByCamera.putExtra("autofocus", true);
        //设置是否全屏
        getImageByCamera.putExtra("fullScreen", false);
        //是否显示取景框
        getImageByCamera.putExtra("showActionIcons", false);
        /** 指定调用相机拍照后照片的储存路径 */
        getImageByCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        // The result comes back to onActivityResult under PHOTO_CARMERA, where the crop is started
        // from picFile's Uri.
        startActivityForResult(getImageByCamera, PHOTO_CARMERA);
    }
    //从相册选择图片
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        Intent getImage = new Intent(Intent.ACTION_PICK,null);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImage, PHOTO_PICK);
    }

    /**
     * 四个步骤
     * 1、拍照
     * 2、裁剪图片（裁剪方法）
     * 3、保存图片
     * 4、显示到页面
     */
    private void startPhotoZoom(Uri uri,int farme) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        //aspectX和aspectY是裁剪的宽和高之比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是裁剪图片的宽高
        intent.putExtra("outputX", farme);
        intent.putExtra("outputY", farme);
        //设置为true直接返回bitmap格式
        intent.putExtra("return-data", true);
        startActivityForResult(intent,PHOTO_CUT);

    }
    /**
     * Takes the cropped bitmap from the crop result, shows it in the slot chosen by isimge,
     * records picFile's path in that slot's field, and then writes the bitmap to picFile so the
     * recorded path and the file contents match.
     */
    private void setPicToView(Intent picdata){

        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The bitmap travels in the Intent because startPhotoZoom set return-data to true.
            Bitmap photo = extras.getParcelable("data");

            switch (isimge){
                case "img_logo":
                    logo.setImageBitmap(photo);
                    LOGO = picFile.getAbsolutePath().toString();
                    Log.d("img_logo",LOGO);
                    break;
                case "img_license":
                    img_license.setImageBitmap(photo);
                    JYTP = picFile.getAbsolutePath().toString();
                    Log.d("img_logo",JYTP);
                    isimge=null;
                    break;
                case "storeinfo_img_id":
                    img_id.setImageBitmap(photo);
                    FRSFZ = picFile.getAbsolutePath().toString();
                    Log.d("img_logo",FRSFZ);
                    break;
            }
            // Writing after the path is recorded is fine because the path does not change; the
            // upload later reads the cropped PNG at that path.
            saveCropPic(photo);
        }

    }
    /*
     *创建文件，图片压缩存储
     * */
    private void saveCropPic(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fileOut=null;
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

        try {
            byte[] photobyte = baos.toByteArray();
            //生成文件，用于显示在ImageCase中
            fileOut = new FileOutputStream(picFile);
            fileOut.write(photobyte);
            fileOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally so the file handle is released even when the
            // write throws.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /*
     * 摄像后取得相片
     *
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop screen ends the flow with nothing changed.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_CANCELED){
            return;
        }
        switch (requestCode) {
            // The camera wrote to picFile through EXTRA_OUTPUT, so the crop starts from that file
            // and ignores the returned Intent.
            case PHOTO_CARMERA:
                //设置文件保存路径这里放在跟目录下
                startPhotoZoom(Uri.fromFile(picFile),200);
                break;
            case PHOTO_PICK:
                // The gallery returns the chosen image as the Intent's data Uri, which is cropped
                // to 200x200.
                if(data!=null) {
                    startPhotoZoom(data.getData(), 200);
                }
                break;

            case PHOTO_CUT:
                // The crop result carries the bitmap that setPicToView stores.
                if(data!=null) {
                    setPicToView(data);
                }
                break;
        }

    }

    /*
     * 上传logo
     * */
    protected void uploadlogo(String userphoto) {

        RequestParams params = new RequestParams();

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String date= dataFormat.format(new Date());
        String paraname="uploadlogo";
        String method="uploadlogo";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
        String jsonparaname ="{"+"\n"
                +"   "+"\""+"head"+"\""+" : {"+"\n"
                +"      "+"\""+"fkey"+"\""+" : "+"\""+Md5Utils.getMD5Str(fkey)+"\""+","+"\n"
                +"      "+"\""+"method"+"\""+" : "+"\""+method+"\""+","+"\n"
                +"      "+"\""+"paraname"+"\""+" : "+"\""+paraname+"\""+"\n"
                +"   "+"}"+","+"\n"
                +"   "+"\""+"para"+"\""+" : {"+"\n"
                +"      "+"\""+"USER_ID"+"\""+" : "+"\""+USER_ID+"\""+"\n"
                +"   "+"}"+"\n"+"}";


        // A server URL or a missing file fails this test, so the method returns without sending
        // anything.
        if (!new File(LOGO).exists()) {
            return;
        }
        params.addBodyParameter("file", new File(LOGO));
        params.addBodyParameter("request", jsonparaname);

        // A 2000 ms argument, shorter than the 10 000 ms used in initialize.
        HttpUtils httpUtils = new HttpUtils(2000);
        httpUtils.send(HttpRequest.HttpMethod.POST, Urls.logoURL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("MainActivity", error.getExceptionCode() + "=====" + msg);
                        // Failure and success both set the flag to 2; the failure is only logged.
                        uplodeflag=2;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Toast.makeText(StoreInfoActivity.this, "logo上传成功", Toast.LENGTH_SHORT).show();
                        Log.i("MainActivity", "====upload_error=====" + arg0.result);
                        uplodeflag=2;

                    }
                });
    }
    /*
     * 上传营业执照
     * */

    protected void uploadlicences(String settlementcard) {

        RequestParams params = new RequestParams();

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String date= dataFormat.format(new Date());
        String paraname="uploadYYZZ";
        String method="uploadYYZZ";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
        String jsonparaname ="{"+"\n"
                +"   "+"\""+"head"+"\""+" : {"+"\n"
                +"      "+"\""+"fkey"+"\""+" : "+"\""+Md5Utils.getMD5Str(fkey)+"\""+","+"\n"
                +"      "+"\""+"method"+"\""+" : "+"\""+method+"\""+","+"\n"
                +"      "+"\""+"paraname"+"\""+" : "+"\""+paraname+"\""+"\n"
                +"   "+"}"+","+"\n"
                +"   "+"\""+"para"+"\""+" : {"+"\n"
                +"      "+"\""+"USER_ID"+"\""+" : "+"\""+USER_ID+"\""+"\n"
                +"   "+"}"+"\n"+"}";


        // JYTP needs the null test because check() does not require a licence and the load
        // response may never have set it.
        if (JYTP == null || !new File(JYTP).exists()) {
            return;
        }
        params.addBodyParameter("file", new File(JYTP));
        params.addBodyParameter("request", jsonparaname);

        HttpUtils httpUtils = new HttpUtils(2000);
        httpUtils.send(HttpRequest.HttpMethod.POST, Urls.licencesURL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("StoreinfoActivity", error.getExceptionCode() + "=====" + msg);
                        uplodeflag=3;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Toast.makeText(StoreInfoActivity.this, "营业执照上传成功", Toast.LENGTH_SHORT).show();
                        Log.i("StoreinfoActivity", "====upload_error=====" + arg0.result);
                        uplodeflag=3;
                    }
                });
    }


    /*
     * 上传法人/实际经营人身份证
    * */
    protected void uploadmycard(String frsfz) {

        RequestParams params = new RequestParams();
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String date= dataFormat.format(new Date());
        String paraname="uploadIdCard";
        String method="uploadIdCard";
        String fkey=paraname+date+",easyspeed,";
        String USER_ID=SPSharedUtil.getString(this, Common.useridkey);
        String jsonparaname ="{"+"\n"
                +"   "+"\""+"head"+"\""+" : {"+"\n"
                +"      "+"\""+"fkey"+"\""+" : "+"\""+Md5Utils.getMD5Str(fkey)+"\""+","+"\n"
                +"      "+"\""+"method"+"\""+" : "+"\""+method+"\""+","+"\n"
                +"      "+"\""+"paraname"+"\""+" : "+"\""+paraname+"\""+"\n"
                +"   "+"}"+","+"\n"
                +"   "+"\""+"para"+"\""+" : {"+"\n"
                +"      "+"\""+"USER_ID"+"\""+" : "+"\""+USER_ID+"\""+"\n"
                +"   "+"}"+"\n"+"}";

        // FRSFZ cannot be null here because check() rejects a null or empty value before onClick
        // calls this.
        if (!new File(FRSFZ).exists()) {
            return;
        }
        params.addBodyParameter("file", new File(FRSFZ));
        params.addBodyParameter("request", jsonparaname);

        HttpUtils httpUtils = new HttpUtils(2000);
        httpUtils.send(HttpRequest.HttpMethod.POST, Urls.mycardURL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.i("MainActivity", arg0.getExceptionCode() + "=====" + arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Toast.makeText(StoreInfoActivity.this, "身份证正面上传成功", Toast.LENGTH_SHORT).show();
                Log.i("MainActivity", "====upload_error=====" + arg0.result);
                uplodeflag=3;

            }
        });
    }

    /*
    * 保存的前的检查
    * */
    private boolean check(){
        String brandname = et_brandname.getText().toString();
        String subtitle = et_subtitle.getText().toString();
        String province1 = province.getText().toString();
        String city1 = city.getText().toString();
        String county1 = county.getText().toString();
        String contacts = et_contacts.getText().toString();
        String cswechat = et_cswechat.getText().toString();
        String cstel = et_cstel.getText().toString();
        if("".equals(brandname)){
            Toast.makeText(this, "店铺名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if("".equals(subtitle)){
            Toast.makeText(this, "滚动字幕不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if("".equals(province1)){
            Toast.makeText(this, "省份不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if("".equals(city1)){
            Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if("".equals(county1)){
            Toast.makeText(this, "区/县不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if("".equals(contacts)){
            Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if("".equals(cswechat)){
            Toast.makeText(this, "客服微信不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if("".equals(cstel)){
            Toast.makeText(this, "客服电话不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if(LOGO == null || LOGO.equals("")){
            Toast.makeText(this, "LOGO不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if(FRSFZ == null || FRSFZ.equals("")){
            Toast.makeText(this, "法人/实际经营人身份证不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    // 从raw读取地址文件
    public StringBuffer getRawAddress() {
        InputStream in = this.getResources().openRawResource(R.raw.address);
        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        StringBuffer sb = new StringBuffer();
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            br.close();
            isr.close();
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return sb;
    }

    /**
     * Builds provinceList from XML shaped as root, then province, then city, then area, taking
     * each name from the element's first attribute; models are made on a start tag and attached to
     * their parent list on the matching end tag, so a child is only added once it is complete.
     */
    public void analysisXML(String xmlData) throws XmlPullParserException {
        ProvinceModel pmodel = null;
        CityModel cmodel = null;
        CountyModel comodel = null;
        List<CityModel> city_list = null;
        List<CountyModel> county_list = null;

        try {
            // The joined text is turned back into UTF-8 bytes and parsed as UTF-8.
            InputStream is = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "utf-8");

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, and the literal-first equals calls below
                // simply return false for it.
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // 文档开始
                        break;
                    case XmlPullParser.START_TAG:
                        if ("root".equals(nodeName)) {
                            // The list is created only at the root start tag, so a document
                            // without a root element leaves provinceList null.
                            provinceList = new ArrayList<ProvinceModel>();
                        } else if ("province".equals(nodeName)) {
                            String province = parser.getAttributeValue(0);
                            pmodel = new ProvinceModel();

                            pmodel.setProvince(province);

                            city_list = new ArrayList<CityModel>();
                        } else if ("city".equals(nodeName)) {
                            String city = parser.getAttributeValue(0);
                            cmodel = new CityModel();
                            cmodel.setCity(city);
                            county_list = new ArrayList<CountyModel>();
                        } else if ("area".equals(nodeName)) {
                            String county = parser.getAttributeValue(0);
                            comodel = new CountyModel();
                            comodel.setCounty(county);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("root".equals(nodeName)) {
                            // 无
                        } else if ("province".equals(nodeName)) {
                            // The city list gathered since the province start tag is attached
                            // here, and the province is added only once complete.
                            pmodel.setCity_list(city_list);
                            provinceList.add(pmodel);
                        } else if ("city".equals(nodeName)) {
                            cmodel.setCounty_list(county_list);
                            city_list.add(cmodel);
                        } else if ("area".equals(nodeName)) {
                            county_list.add(comodel);
                        }
                        break;
                    default:
                        break;
                }
                // Advancing at the end of each pass means the START_DOCUMENT event is seen once
                // before the first tag.
                eventType = parser.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows a list dialog for one level of the region tree, where 1 is provinces, 2 is the cities
     * of pPosition and 3 is the areas of pPosition/cPosition, and applies the tapped item with a
     * cascade: a new province resets city and area to its first entries, and a new city resets the
     * area.
     */
    public void createDialog(int operation) {
        // Copied into a final local so the item listener inside the anonymous class can read it.
        final int type = operation;
        ListView lv = new ListView(this);
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("列表选择框");
        if (type == 1) {
            ProvinceAdapter pAdapter = new ProvinceAdapter(provinceList);
            lv.setAdapter(pAdapter);
        } else if (type == 2) {
            CityAdapter cAdapter = new CityAdapter(provinceList.get(pPosition).getCity_list());
            lv.setAdapter(cAdapter);
        } else if (type == 3) {
            CountyAdapter coAdapter = new CountyAdapter(provinceList.get(pPosition).getCity_list().get(cPosition).getCounty_list());
            lv.setAdapter(coAdapter);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: a province whose first city has no areas shows that city's name, an
                // empty area and isCounty false, so the county dialog stays closed until a city
                // with areas is picked.
                if (type == 1) {
                    pPosition = position;
                    province.setText(provinceList.get(position).getProvince());
                    if (provinceList.get(position).getCity_list().size() < 1) {
                        city.setText("");
                        county.setText("");
                        // With no cities, cPosition is left as it was; isCity false keeps the city
                        // and county dialogs from using it.
                        isCity = false;
                        isCounty = false;
                    } else {
                        isCity = true;
                        city.setText(provinceList.get(position).getCity_list().get(0).getCity());
                        cPosition = 0;
                        if (provinceList.get(position).getCity_list().get(0).getCounty_list().size() < 1) {
                            county.setText("");
                            isCounty = false;
                        } else {
                            isCounty = true;
                            county.setText(provinceList.get(position).getCity_list().get(0).getCounty_list().get(0).getCounty());
                        }
                    }
                } else if (type == 2) {
                    // cPosition is updated before the area text is read, so the following lookup
                    // uses the newly chosen city.
                    cPosition = position;
                    city.setText(provinceList.get(pPosition).getCity_list().get(position).getCity());
                    if (provinceList.get(pPosition).getCity_list().get(position).getCounty_list().size() < 1) {
                        county.setText("");
                        isCounty = false;
                    } else {
                        isCounty = true;
                        county.setText(provinceList.get(pPosition).getCity_list().get(cPosition).getCounty_list().get(0).getCounty());
                    }
                } else if (type == 3) {
                    // Only the text changes; no area index is stored because nothing below the
                    // area level depends on it.
                    county.setText(provinceList.get(pPosition).getCity_list().get(cPosition).getCounty_list().get(position).getCounty());
                }
                dialog.dismiss();
            }
        });
        // The ListView is the whole dialog content, and every tap closes the dialog after applying
        // the choice.
        dialog.setContentView(lv);
        dialog.show();
    }

    // 省份
    class ProvinceAdapter extends BaseAdapter {
        /**
         * Holds the same list object the caller passed, not a copy.
         */
        public List<ProvinceModel> adapter_list;

        public ProvinceAdapter(List<ProvinceModel> list) {
            this.adapter_list = list;
        }

        @Override
        public int getCount() {
            return adapter_list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The recycled view argument is not reused; a new row is built for every call.
            TextView tv = new TextView(StoreInfoActivity.this);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(position).getProvince());
            return tv;
        }
    }

    // 城市
    class CityAdapter extends BaseAdapter {
        public List<CityModel> adapter_list;

        public CityAdapter(List<CityModel> list) {
            this.adapter_list = list;
        }

        @Override
        public int getCount() {
            return adapter_list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView tv = new TextView(StoreInfoActivity.this);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(position).getCity());
            return tv;
        }
    }

    // 区
    class CountyAdapter extends BaseAdapter {
        public List<CountyModel> adapter_list;

        public CountyAdapter(List<CountyModel> list) {
            this.adapter_list = list;
        }

        @Override
        public int getCount() {
            return adapter_list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView tv = new TextView(StoreInfoActivity.this);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setText(adapter_list.get(position).getCounty());
            return tv;
        }
    }
}
