/*
 * Loads one existing good from the server, lets the user edit its name, prices, stock, category,
 * group and two images, and posts the edited record back. onCreate reads GOOD_ID from the
 * launching intent, wires every clickable view to the single onClick, and calls GetGoodData. The
 * GetGoodData callback fills both the form and the fields CAT_PERENT, CAT_SON, GROUP_ID, QUAN_PIC
 * and pictures. Picking an image runs a chain of activity results: a dialog choice starts the
 * camera or gallery, that result starts a square crop, and the crop result replaces the chosen
 * image and rewrites picFile. Saving runs check and then Modifygood, which sends the form plus
 * those shared fields and any locally cropped files.
 */
package com.example.easyspeed.activity.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.example.easyspeed.Util.PhotoState;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick dispatches on view id for all eight views registered in Listener, so each new
 * clickable view id must appear both there and in the switch.
 */
public class ModifyGoodsActivity extends Activity implements View.OnClickListener {

    /**
     * 修改商品
     */

    private ImageView btn_callback;
    private TextView headtitle;
    //相册拍照
    private String[] items = new String[]{"拍照", "相册", "取消"};
    private String title = "选择照片";
    /**
     * Names the image slot the next crop fills: "img_cover", "img_goodsphoto" or null. onClick
     * sets it before the dialog opens, onSaveInstanceState keeps it across recreation, and
     * setPicToView reads it.
     */
    String isimge = null;
    /**
     * picFile is the target of the current photo: the camera writes to it through EXTRA_OUTPUT,
     * and saveCropPic overwrites it with the cropped PNG.
     */
    private File picFile = null, picFile1 = null;
    /**
     * These are request codes for the photo chain. onActivityResult also uses 0 for the group
     * picker and 11 for the category picker, so a new code must avoid all five values.
     */
    private static final int PHOTO_CARMERA = 1;
    private static final int PHOTO_PICK = 2;
    private static final int PHOTO_CUT = 3;
    private EditText modifygoods_et_name;
    private EditText modifygoods_et_oldprice;
    private EditText modifygoods_et_newprice;
    private EditText modifygoods_et_stock;
    private TextView modifygoods_tv_class;
    private TextView modifygoods_tv_group;
    private TextView modifygoods_tv_goodsphoto;
    private TextView modifygoods_tv_coverswitch;
    private RelativeLayout modifygoods_relative_class;
    private RelativeLayout modifygoods_relative_group;
    private RelativeLayout modifygoods_relative_label;
    /**
     * Category and group ids come from the loaded good, are replaced by picker results, and are
     * sent unchanged by Modifygood.
     */
    String CAT_PERENT, GROUP_ID;
    private Button modifygoods_btn_save;
    String msg, code;
    /**
     * GetGoodData fills these from the server. Modifygood reads the form instead of the first four
     * through same-named locals, but it sends CAT_SON and GOOD_ID from here.
     */
    String QUAN_NAME, QUAN_PRICE_OLD, QUAN_PRICE_NEW, KUCUN, TYPE, QUAN_PIC, GROUP_NAME, CAT_SON, GOOD_ID;
    /**
     * Works like QUAN_PIC for the second image: it holds a server address after loading and a
     * local path after a crop. Modifygood uploads it only when it names an existing file.
     */
    String pictures;
    private RelativeLayout modifygoods_relative_editor;
    private ImageView modifygoods_img_cover;
    private ImageView modifygoods_img_goodsphoto;
    private HttpUtils httpUtils;
    /**
     * Holds the reply fields of the last save request; they persist between calls to Modifygood.
     */
    String modifycode, modifymsg;


    /**
     * The name has one-second resolution, so two photos started within the same second get the
     * same name and the later one overwrites the earlier.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the photo target and slot across recreation, which can happen while the camera or
        // crop app is in front. onCreate restores both before the result reaches onActivityResult.
        PhotoState.save(outState, picFile, isimge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifygoods_main);
        // Only a recreated activity gets a bundle; on a fresh launch picFile and isimge stay null.
        if (savedInstanceState != null) {
            picFile = PhotoState.picFile(savedInstanceState);
            isimge = PhotoState.isimge(savedInstanceState);
        }
        // initView must run first, because Listener needs the views and GetGoodData needs the
        // GOOD_ID read from the intent.
        initView();
        Listener();
        GetGoodData();
    }

    private void initView() {
        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.modify_goods);
        modifygoods_et_name = (EditText) findViewById(R.id.modifygoods_et_name);
        modifygoods_et_oldprice = (EditText) findViewById(R.id.modifygoods_et_oldprice);
        modifygoods_et_newprice = (EditText) findViewById(R.id.modifygoods_et_newprice);
        modifygoods_et_stock = (EditText) findViewById(R.id.modifygoods_et_stock);
        modifygoods_btn_save = (Button) findViewById(R.id.modifygoods_btn_save);
        modifygoods_tv_class = (TextView) findViewById(R.id.modifygoods_tv_class);
        modifygoods_tv_group = (TextView) findViewById(R.id.modifygoods_tv_group);
        modifygoods_tv_goodsphoto = (TextView) findViewById(R.id.modifygoods_tv_goodsphoto);
        modifygoods_tv_coverswitch = (TextView) findViewById(R.id.modifygoods_tv_coverswitch);
        modifygoods_relative_class = (RelativeLayout) findViewById(R.id.modifygoods_relative_class);
        modifygoods_relative_group = (RelativeLayout) findViewById(R.id.modifygoods_relative_group);
        modifygoods_relative_label = (RelativeLayout) findViewById(R.id.modifygoods_relative_label);
        modifygoods_relative_editor = (RelativeLayout) findViewById(R.id.modifygoods_relative_editor);
        modifygoods_img_cover = (ImageView) findViewById(R.id.modifygoods_img_cover);
        modifygoods_img_goodsphoto = (ImageView) findViewById(R.id.modifygoods_img_goodsphoto);
        // GOOD_ID comes only from the launching intent. It is also written to SharedPreferences
        // under Common.GOOD_ID, and the label screen below is started without extras.
        GOOD_ID = getIntent().getStringExtra("GOOD_ID");
        SPSharedUtil.putString(this, Common.GOOD_ID, GOOD_ID);
    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        modifygoods_relative_class.setOnClickListener(this);
        modifygoods_relative_group.setOnClickListener(this);
        modifygoods_tv_goodsphoto.setOnClickListener(this);
        modifygoods_relative_label.setOnClickListener(this);
        modifygoods_btn_save.setOnClickListener(this);
        modifygoods_tv_coverswitch.setOnClickListener(this);
        modifygoods_relative_editor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One fresh Intent serves whichever branch needs it. The pickers answer through
        // onActivityResult, with request code 11 for category and 0 for group.
        Intent intent = new Intent();
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.modifygoods_relative_class:
                intent.setClass(this, GoodsClassActivity.class);
                intent.putExtra("CAT_PERENT", CAT_PERENT);
                startActivityForResult(intent, 11);
                break;
            case R.id.modifygoods_relative_group:
                intent.setClass(this, GoodsGroupActivity.class);
                intent.putExtra("Good_name", GROUP_NAME);
                intent.putExtra("GROUP_ID", GROUP_ID);
                startActivityForResult(intent, 0);
                break;
            case R.id.modifygoods_tv_goodsphoto:
                // Set before the dialog so that the later crop result lands in the second image
                // slot.
                isimge = "img_goodsphoto";
                AlertDialog.Builder dialog1 = AndroidUtil.getListDialogBuilder(this,
                        items, title, dialogListener);
                dialog1.show();
                break;
            case R.id.modifygoods_relative_label:
                intent.setClass(this, ModifyGoodsLabelActivity.class);
                startActivity(intent);
                break;
            case R.id.modifygoods_relative_editor:
                intent.setClass(this, GoodsConfigActivity.class);
                intent.putExtra("config_GOODID", GOOD_ID);
                startActivity(intent);
                break;
            case R.id.modifygoods_tv_coverswitch:
                // Marks the cover slot as the crop target before the dialog opens.
                isimge = "img_cover";
                AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(this,
                        items, title, dialogListener);
                dialog.show();
                break;
            case R.id.modifygoods_btn_save:
                // check shows its own toast when it fails, so nothing else happens here.
                if (check()) {
                    Modifygood();
                }
                break;
        }
    }

    /**
     * 转义用户输入，使其可以安全地放入JSON字符串中
     */
    private static String escapeJson(String value) {
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters. Dropping the first and last character leaves only the escaped body:
        // for example, input ab"c is quoted to "ab\"c" and returned as ab\"c, ready to splice
        // between the quotes of the hand-built request.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Saves the edited good by posting to the add endpoint with QUAN_ID set to GOOD_ID; a reply
     * code of "01" counts as success.
     */
    public void Modifygood() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "addgoodForAndroid";
        String method = "addgoodForAndroid";
        // fkey joins paraname, today's date as yyyyMMdd and the literal ",easyspeed,", and is
        // MD5-hashed below. It therefore changes every day and must use the same paraname as the
        // head.
        String fkey = paraname + date + ",easyspeed,";
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        // These locals shadow the fields of the same name, so the request carries what the form
        // holds now, not what GetGoodData loaded.
        String QUAN_NAME = modifygoods_et_name.getText().toString();
        String QUAN_PRICE_OLD = modifygoods_et_oldprice.getText().toString();
        String QUAN_PRICE_NEW = modifygoods_et_newprice.getText().toString();
        String KUCUN = modifygoods_et_stock.getText().toString();
        // The location fields and ADD_TAG go out as fixed values. Only the four typed fields pass
        // through escapeJson; ids and other values are spliced in as they are.
        String PROVICE = "";
        String CITY = "";
        String AREA = "";
        String LONGITUDE = "";
        String LATITUDE = "";
        String[] ss = new String[]{QUAN_PIC, pictures};
        String label = "['1','2']";
        // The request is built by string concatenation rather than by JSONObject, so any quote
        // inside a value must already be escaped to keep the JSON well formed.
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\",\n" +
                "      \"QUAN_ID\" : \"" + GOOD_ID + "\",\n" +
                "      \"QUAN_NAME\" : \"" + escapeJson(QUAN_NAME) + "\",\n" +
                "      \"QUAN_PRICE_OLD\" : \"" + escapeJson(QUAN_PRICE_OLD) + "\",\n" +
                "      \"QUAN_PRICE_NEW\" : \"" + escapeJson(QUAN_PRICE_NEW) + "\",\n" +
                "      \"KUCUN\" : \"" + escapeJson(KUCUN) + "\",\n" +
                "      \"CAT_PERENT\" : \"" + CAT_PERENT + "\",\n" +
                "      \"CAT_SON\" : \"" + CAT_SON + "\",\n" +
                "      \"GROUP_ID\" : \"" + GROUP_ID + "\",\n" +
                "      \"ADD_TAG\" : \"" + label + "\",\n" +
                "      \"PROVICE\" : \"" + PROVICE + "\",\n" +
                "      \"CITY\" : \"" + CITY + "\",\n" +
                "      \"AREA\" : \"" + AREA + "\",\n" +
                "      \"LONGITUDE\" : \"" + LONGITUDE + "\",\n" +
                "      \"LATITUDE\" : \"" + LATITUDE + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        // Pictures picked here are local files and are sent; the good's own (server addresses) stay.
        if (QUAN_PIC != null && new File(QUAN_PIC).isFile()) params.addBodyParameter("corver", new File(QUAN_PIC));
        if (pictures != null && new File(pictures).isFile()) params.addBodyParameter("picture", new File(pictures));
        // The whole JSON text travels as one multipart field named request, next to the optional
        // files.
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.AddgoodForAndroidURL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override

                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // A body without a brace is not parsed at all.
                        if (responseInfo.result.contains("{")) {
                            try {
                                String resultgoodslist = responseInfo.result;
                                JSONObject obj = new JSONObject(resultgoodslist);
                                modifycode = obj.getString("code");
                                modifymsg = obj.getString("msg");
                                // On success the list screen is started and this one finished, so
                                // the user does not come back to the old form.
                                if (modifycode.equals("01")) {
                                    ShowToast.showLong(ModifyGoodsActivity.this, modifymsg);
                                    Intent intent = new Intent();
                                    intent.setClass(ModifyGoodsActivity.this, GoodsListActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ShowToast.showLong(ModifyGoodsActivity.this, modifymsg);
                                }
                            } catch (Exception e) {
                                ShowToast.showLong(ModifyGoodsActivity.this, modifymsg);
                            }


                        } else {
                            ShowToast.showLong(ModifyGoodsActivity.this, modifymsg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure shows a fixed toast asking the user to upload the
                        // images again.
                        Toast.makeText(ModifyGoodsActivity.this, "修改失败，请重新上传图片", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Loads the good named by GOOD_ID into the shared fields and the form; onCreate calls it.
     */
    private void GetGoodData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String paraname = "getGooddata";
        String method = "getGoodData";
        String fkey = paraname + date + ",easyspeed,";
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"GOOD_ID\" : \"" + GOOD_ID + "\"\n" +
                "   }\n" +
                "}";
        RequestParams params = new RequestParams();
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.GetGoodDataURL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override

                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        if (responseInfo.result.contains("{")) {
                            Log.e("modifygoods", responseInfo.result);
                            String resultgoodslist = responseInfo.result;
                            try {
                                JSONObject obj = new JSONObject(resultgoodslist);
                                code = obj.getString("code");
                                msg = obj.getString("msg");
                                // Every field below is read before code is checked. A reply
                                // lacking result or any of these keys therefore ends in the
                                // parse-error toast, whatever its code.
                                JSONObject message = obj.getJSONObject("result");
                                QUAN_NAME = message.getString("QUAN_NAME");
                                QUAN_PRICE_OLD = message.getString("QUAN_PRICE_OLD");
                                QUAN_PRICE_NEW = message.getString("QUAN_PRICE_NEW");
                                KUCUN = message.getString("KUCUN");
                                TYPE = message.getString("TYPE");
                                // GROUP_NAME is the only field that may be JSON null. It stays
                                // null here, and the form then shows the ungrouped label.
                                GROUP_NAME = message.isNull("GROUP_NAME") ? null : message.getString("GROUP_NAME");
                                QUAN_PIC = message.getString("QUAN_PIC");
                                CAT_PERENT = message.getString("CAT_PERENT");
                                CAT_SON = message.getString("CAT_SON");
                                GROUP_ID = message.getString("GROUP_ID");
                                JSONArray pic = message.getJSONArray("pictures");
                                // Each pass assigns element 0, so after the loop pictures holds
                                // the first address when the array is non-empty and keeps its
                                // earlier value when it is empty.
                                for (int i = 0; i < pic.length(); i++) {
                                    pictures = pic.getString(0);
                                    ImageLoader.getInstance().displayImage(pictures, modifygoods_img_goodsphoto);

                                }
                                // The shared fields are already set at this point, but the form is
                                // filled only when code is "01".
                                if (code.equals("01")) {
                                    modifygoods_et_name.setText(QUAN_NAME);
                                    modifygoods_et_oldprice.setText(QUAN_PRICE_OLD);
                                    modifygoods_et_newprice.setText(QUAN_PRICE_NEW);
                                    modifygoods_et_stock.setText(KUCUN);
                                    modifygoods_tv_class.setText(TYPE);
                                    if (GROUP_NAME != null) {
                                        modifygoods_tv_group.setText(GROUP_NAME);
                                    } else {
                                        modifygoods_tv_group.setText("未分组");
                                    }
                                    // The cover is shown from its server address. QUAN_PIC keeps
                                    // that address, so Modifygood uploads no cover unless a crop
                                    // replaces it.
                                    ImageLoader.getInstance().displayImage(QUAN_PIC, modifygoods_img_cover);

                                } else {
                                    ShowToast.showLong(ModifyGoodsActivity.this, "获取失败");
                                }
                            } catch (Exception e) {
                                ShowToast.showLong(ModifyGoodsActivity.this, "数据解析异常···");

                            }


                        } else {
                            ShowToast.showLong(ModifyGoodsActivity.this,
                                    "网络数据获取失败···");
                        }

                    }

                    @Override
                    public void onFailure(HttpException e,
                                          String s) {
                        ShowToast.showLong(ModifyGoodsActivity.this, "获取失败");
                    }
                });
        ;

    }

    /**
     * 对话框监听
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A new timestamped path on external storage is built for every choice, including
            // cancel. For camera and gallery it becomes picFile, which saveCropPic later fills
            // with the crop.
            File tempFile1 = new File(Environment.getExternalStorageDirectory(),
                    getPhotoFileName());
            switch (which) {
                // 拍照
                case 0:
                    picFile = tempFile1;
                    startCamera(dialog);
                    break;
                // 相册
                case 1:
                    picFile = tempFile1;
                    File tempFile = new File(Environment.getExternalStorageDirectory(),
                            getPhotoFileName());
                    startPick(dialog);
                    break;
                // 取消
                case 2:
                    // Cancel leaves picFile and isimge as they were.
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 启动相机拍照
     *
     * @param dialog
     */
    protected void startCamera(DialogInterface dialog) {
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);// 调用前置摄像头
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);// 全屏
        intent.putExtra("showActionIcons", false);
        // The camera writes the full photo to picFile, and onActivityResult then crops that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    /**
     * 打开相册选择图片
     *
     * @param dialog
     */
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // The gallery result carries the picked image's URI, which is cropped directly; picFile
        // receives only the cropped output.
        startActivityForResult(intent, PHOTO_PICK);
    }

    /**
     * Asks for a square crop of size by size pixels, so the 200 passed from onActivityResult gives
     * 200x200. With return-data set, the bitmap comes back in the result extras under "data"
     * rather than as a file.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size); // 输出图片大小
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent data) {
        Bundle extras = data.getExtras();
        // Without extras the crop result is ignored and no slot changes.
        if (extras != null) {
            Bitmap bmp = extras.getParcelable("data");
            // The cover branch leaves isimge set; the goods-photo branch clears it back to null.
            switch (isimge) {
                case "img_cover":
                    // The path is recorded before saveCropPic writes the file. Once the file
                    // exists, Modifygood uploads it because it is a local file.
                    QUAN_PIC = picFile.getAbsolutePath().toString();
                    modifygoods_img_cover.setImageBitmap(bmp);
                    break;
                case "img_goodsphoto":
                    pictures = picFile.getAbsolutePath().toString();
                    modifygoods_img_goodsphoto.setImageBitmap(bmp);
                    isimge = null;
                    break;
                default:
                    break;
            }
            // Writes the crop over picFile, so the recorded path points at the cropped image, not
            // at the full camera photo.
            saveCropPic(bmp);
        }
    }

    // 保存图片
    private void saveCropPic(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        // PNG is lossless, so the quality value 100 has no effect. The bytes are buffered in
        // memory and then written in one call.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try {
            fos = new FileOutputStream(picFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            // A write failure is only printed; the caller is not told.
            e.printStackTrace();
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is handled, not just RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    // The group picker returns its id and name under groupid and groupname.
                    GROUP_ID = data.getStringExtra("groupid");
                    GROUP_NAME = data.getStringExtra("groupname");
                    modifygoods_tv_group.setText(GROUP_NAME);
                    break;
                case PHOTO_CARMERA:
                    // The photo is read back from picFile, where EXTRA_OUTPUT told the camera to
                    // write it.
                    startPhotoZoom(Uri.fromFile(picFile), 200);
                    break;
                case PHOTO_PICK:
                    // A gallery result without data has nothing to crop.
                    if (data == null)
                        return;
                    startPhotoZoom(data.getData(), 200);
                    break;
                case PHOTO_CUT:
                    if (data != null)
                        setPicToView(data);
                    break;
                case 11:
                    // The category picker's parent and child ids replace CAT_PERENT and CAT_SON.
                    // The child name replaces the label that check inspects.
                    CAT_PERENT = data.getStringExtra("CAT_PERENTID");
                    CAT_SON = data.getStringExtra("CAT_SONID");
                    String CAT_SONName = data.getStringExtra("CAT_SONName");
                    modifygoods_tv_class.setText(CAT_SONName);
                    break;
            }
        }
    }


    /**
     * 检测商品各个属性是否有漏填项。
     */
    private boolean check() {
        // Returns true only when the name, both prices and stock are non-empty and the category
        // label no longer reads 选择类别. The tests run in that order and only the first failure is
        // toasted. Whitespace-only text counts as filled, and the group is not checked.
        boolean result = false;
        String title = modifygoods_et_name.getText().toString();
        String oldprice = modifygoods_et_oldprice.getText().toString();
        String newprice = modifygoods_et_newprice.getText().toString();
        String stock = modifygoods_et_stock.getText().toString();
        String goodclass = modifygoods_tv_class.getText().toString();
        if ("".equals(title)) {
            Toast.makeText(ModifyGoodsActivity.this, "商品标题不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(oldprice)) {
            Toast.makeText(ModifyGoodsActivity.this, "请输入原价", Toast.LENGTH_SHORT).show();
        } else if ("".equals(newprice)) {
            Toast.makeText(ModifyGoodsActivity.this, "请输入现价", Toast.LENGTH_SHORT).show();
        } else if ("".equals(stock)) {
            Toast.makeText(ModifyGoodsActivity.this, "请输入库存", Toast.LENGTH_SHORT).show();

        } else if (goodclass.equals("选择类别")) {
            Toast.makeText(ModifyGoodsActivity.this, "请选择行业分类", Toast.LENGTH_SHORT).show();

        } else {
            result = true;

        }
        return result;
    }
}
