/*
 * Collects a new goods listing (title, old and new price, stock, category, group and two pictures)
 * and posts it to the server as a multipart request. For a picture, a tap on the cover or
 * goods-photo label sets isimge to name the slot. The list dialog then points picFile at a
 * timestamped file on external storage and opens the camera or the gallery. onActivityResult sends
 * either result into the system crop. The cropped bitmap is shown, its path is recorded in
 * QUAN_PIC or shoppic, and it is written to picFile. Save runs check() and then Addgood(), which
 * builds the JSON and sends both files.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class AddGoodsActivity extends Activity implements View.OnClickListener {
    private ImageView btn_callback, addgoods_img_cover, addgoods_img_goodsphoto;
    private TextView headtitle, tv_class, tv_group, addgoods_tv_cover, addgoods_tv_goodsphoto;
    private EditText et_title, et_oldprice, et_newprice, et_stock;
    private RelativeLayout addgoods_relative_class, addgoods_relative_group,
            addgoods_relative_label, addgoods_relative_config;
    private Button addgoods_btn_save;
    private HttpUtils httpUtils;

    /**
     * Absolute path of the saved goods photo, sent as the "picture" part; check() refuses to
     * submit while it is empty.
     */
    String shoppic = "";
    /**
     * Set from the GoodsClassActivity result (request 11) and the GoodsGroupActivity result
     * (request 0). They are concatenated into the JSON as they are, so one never chosen appears as
     * the text null.
     */
    String CAT_PERENT, CAT_SON, GROUP_ID;

    /**
     * Absolute path of the saved cover picture, sent as the "corver" part.
     */
    String QUAN_PIC = "";
    String filePaths[] = {};
    /**
     * Written into the JSON "files" field through ArrayList.toString, so an empty list gives "[]".
     */
    List<File> listfile = new ArrayList();
    /**
     * 选择相册字段
     **/
    private String[] items = new String[]{"拍照", "相册", "取消"};
    private String title = "选择照片";
    /**
     * Request codes 1 to 3 differ from 0 and 11, which the group and class pickers use, so
     * onActivityResult can route all results in one switch.
     */
    private static final int PHOTO_CARMERA = 1;// 拍照
    private static final int PHOTO_PICK = 2;// 相册选图
    private static final int PHOTO_CUT = 3;// 图片裁剪
    /**
     * Names the slot the next crop fills, either "img_goodsphoto" or "img_addcover"; onClick sets
     * it before the dialog opens.
     */
    String isimge = null;

    /**
     * Where the camera writes its image and where the cropped bitmap is saved; it is replaced on
     * every dialog choice.
     */
    private File picFile = null;

    /**
     * Each tap builds a new timestamped file. For the camera it becomes the EXTRA_OUTPUT target.
     * For the album it is only the place the crop is later saved.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            switch (which) {
                case 0:
                    picFile = tempFile;
                    startCamera(dialog);
                    break;
                case 1:
                    picFile = tempFile;
                    tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
                    startPick(dialog);
                    break;
                case 2:
                    dialog.dismiss();
                    break;
                case 3:
                    break;
            }
        }
    };

    /**
     * The name has one-second resolution, so two choices made within the same second map to the
     * same file.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addgoods_main);
        initView();
        Listener();
        // Restores picFile and isimge after recreation, so a camera or crop result that arrives in
        // a new instance still knows its file and slot.
        if (savedInstanceState != null) {
            picFile = PhotoState.picFile(savedInstanceState);
            isimge = PhotoState.isimge(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the two photo fields that onCreate reads back through PhotoState.
        PhotoState.save(outState, picFile, isimge);
    }


    private void initView() {

        btn_callback = (ImageView) findViewById(R.id.btn_callback);
        headtitle = (TextView) findViewById(R.id.headtitle);
        headtitle.setText(R.string.add_merchandise);
        //上传商品封面
        addgoods_tv_cover = (TextView) findViewById(R.id.addgoods_tv_cover);
        addgoods_img_cover = (ImageView) findViewById(R.id.addgoods_img_cover);
        //商品标题
        et_title = (EditText) findViewById(R.id.addgoods_et_title);
        et_oldprice = (EditText) findViewById(R.id.addgoods_et_oldprice);
        //商品现价
        et_newprice = (EditText) findViewById(R.id.addgoods_et_newprice);
        et_stock = (EditText) findViewById(R.id.addgoods_et_stock);
        tv_class = (TextView) findViewById(R.id.addgoods_tv_class);
        tv_group = (TextView) findViewById(R.id.addgoods_tv_group);

        addgoods_btn_save = (Button) findViewById(R.id.addgoods_btn_save);

        addgoods_relative_class = (RelativeLayout) findViewById(R.id.addgoods_relative_class);
        addgoods_relative_group = (RelativeLayout) findViewById(R.id.addgoods_relative_group);
        addgoods_relative_label = (RelativeLayout) findViewById(R.id.addgoods_relative_label);
        addgoods_relative_config = (RelativeLayout) findViewById(R.id.addgoods_relative_config);
        //上传商品图片
        addgoods_img_goodsphoto = (ImageView) findViewById(R.id.addgoods_img_goodsphoto);
        addgoods_tv_goodsphoto = (TextView) findViewById(R.id.addgoods_tv_goodsphoto);

    }

    private void Listener() {
        btn_callback.setOnClickListener(this);
        //商品封面
        addgoods_tv_cover.setOnClickListener(this);
        addgoods_btn_save.setOnClickListener(this);
        addgoods_relative_class.setOnClickListener(this);
        addgoods_relative_group.setOnClickListener(this);
        addgoods_relative_label.setOnClickListener(this);
        addgoods_relative_config.setOnClickListener(this);
        //商品图片
        addgoods_tv_goodsphoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all cases; only the cases that start an activity fill it.
        Intent intent = new Intent();
        AlertDialog.Builder dialog;
        int what = v.getId();
        switch (what) {
            case R.id.btn_callback:
                finish();
                break;
            case R.id.addgoods_btn_save:
                // check() shows a toast for the first missing field, so nothing is sent until
                // every field and both pictures are present.
                if (check()) {
                    Addgood();
                }
                break;
            case R.id.addgoods_relative_group:
                String Good_name = tv_group.getText().toString();
                intent.setClass(this, GoodsGroupActivity.class);
                intent.putExtra("Good_name", Good_name);
                intent.putExtra("GROUP_ID", GROUP_ID);
                // Request code 0 matches the case in onActivityResult that reads the "groupid" and
                // "groupname" extras.
                startActivityForResult(intent, 0);
                break;
            case R.id.addgoods_relative_label:
                intent.setClass(this, GoodsLabelActivity.class);
                // The label and config screens are started without a request code, so nothing they
                // do comes back here.
                startActivity(intent);
                break;
            case R.id.addgoods_relative_config:
                intent.setClass(this, AddGoodsConfigActivity.class);
                startActivity(intent);
                break;
            case R.id.addgoods_relative_class:
                String CAT_PERENT = tv_group.getText().toString();
                intent.setClass(this, GoodsClassActivity.class);
                intent.putExtra("CAT_PERENT", CAT_PERENT);
                // Request code 11 matches the case that reads the CAT_PERENTID, CAT_SONID and
                // CAT_SONName extras.
                startActivityForResult(intent, 11);
                break;
            case R.id.addgoods_tv_goodsphoto:
                // Setting the slot before the dialog lets setPicToView tell a goods photo from a
                // cover once the crop returns.
                isimge = "img_goodsphoto";
                dialog = AndroidUtil.getListDialogBuilder(this, items, title, dialogListener);
                dialog.show();
                break;
            case R.id.addgoods_tv_cover:
                isimge = "img_addcover";
                dialog = AndroidUtil.getListDialogBuilder(this, items, title, dialogListener);
                dialog.show();
                break;

        }
    }

    /**
     * 开始拍照界面
     *
     * @param dialog
     */
    protected void startCamera(DialogInterface dialog) {
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // With EXTRA_OUTPUT the camera writes the full image to picFile, so the PHOTO_CARMERA
        // result crops from that file's Uri instead of reading the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    /**
     * 开始相册选择界面
     *
     * @param dialog
     */
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        // Picks from the external MediaStore images; the chosen Uri comes back through
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    private void startPhotoZoom(Uri uri, int size) {
        // 调用系统的裁图功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // 裁剪框宽高比为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 显示裁剪后的图片并保存到文件
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {

        Bitmap bmp = null;
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // Reads the bitmap from the "data" extra that startPhotoZoom asked for.
            bmp = bundle.getParcelable("data");
            // The goods-photo case resets isimge to null and the cover case leaves it set.
            switch (isimge) {
                case "img_goodsphoto":
                    // The path is recorded before saveCropPic writes the file; a failed write
                    // clears it again.
                    shoppic = picFile.getAbsolutePath().toString();
                    addgoods_img_goodsphoto.setImageBitmap(bmp);
                    isimge = null;
                    break;
                case "img_addcover":
                    QUAN_PIC = picFile.getAbsolutePath().toString();
                    addgoods_img_cover.setImageBitmap(bmp);
                    break;
            }
            // Runs for either slot and writes the bitmap to the current picFile, the same path
            // just recorded.
            saveCropPic(bmp);
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. On a write error the recorded path
     * is cleared again, so check() refuses to submit.
     */
    private void saveCropPic(Bitmap bmp) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The bitmap is encoded fully into memory before the file is opened.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try {
                fos = new FileOutputStream(picFile);
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Clears whichever recorded path matches the failed file, so the field reads as
                // missing again.
                String failedPath = picFile.getAbsolutePath();
                if (failedPath.equals(shoppic)) {
                    shoppic = "";
                }
                if (failedPath.equals(QUAN_PIC)) {
                    QUAN_PIC = "";
                }
            }
        } finally {
            // Both streams are closed here whether or not the write succeeded. Closing a
            // ByteArrayOutputStream has no effect, so only the file stream matters.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result other than RESULT_CANCELED is handled.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // 分类所属分组
                case 0:
                    GROUP_ID = data.getStringExtra("groupid");
                    String groupname = data.getStringExtra("groupname");
                    tv_group.setText(groupname);
                    break;
                // 分类所属
                case 11:
                    CAT_PERENT = data.getStringExtra("CAT_PERENTID");
                    CAT_SON = data.getStringExtra("CAT_SONID");
                    String CAT_SONName = data.getStringExtra("CAT_SONName");
                    tv_class.setText(CAT_SONName);
                    break;
                case PHOTO_CARMERA:
                    // Crops the image the camera wrote to picFile into a 200 by 200 square.
                    startPhotoZoom(Uri.fromFile(picFile), 200);
                    break;
                case PHOTO_PICK:
                    if (data != null) {
                        // Crops the chosen album image. The crop is later saved to picFile, not
                        // over the original.
                        startPhotoZoom(data.getData(), 200);
                    }
                    break;
                case PHOTO_CUT:
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }

    }

    /**
     * These persist across requests. The failure and non-JSON paths show a fixed failure message
     * instead.
     */
    String code, msg;

    /**
     * Tests, in order: title, old price, new price, stock, whether the class label still shows
     * "选择类别", the goods photo and the cover. The first failure shows a toast and returns false.
     * Only emptiness is tested, so a stock of "abc" passes.
     */
    private boolean check() {
        boolean f = false;
        String title = et_title.getText().toString();
        String oldprice = et_oldprice.getText().toString();
        String newprice = et_newprice.getText().toString();
        String stock = et_stock.getText().toString();

        String goodclass = tv_class.getText().toString();
        if ("".equals(title)) {
            Toast.makeText(this, "商品标题不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(oldprice)) {
            Toast.makeText(this, "请输入原价", Toast.LENGTH_SHORT).show();
        } else if ("".equals(newprice)) {
            Toast.makeText(this, "请输入现价", Toast.LENGTH_SHORT).show();
        } else if ("".equals(stock)) {
            Toast.makeText(this, "请输入库存", Toast.LENGTH_SHORT).show();
        } else if (goodclass.equals("选择类别")) {
            Toast.makeText(this, "请选择行业分类", Toast.LENGTH_SHORT).show();
        } else if (shoppic.equals("")) {
            Toast.makeText(this, "请上传商品图片", Toast.LENGTH_SHORT).show();
        } else if (QUAN_PIC.equals("")) {
            Toast.makeText(this, "请上传商品封面", Toast.LENGTH_SHORT).show();
        } else {
            f = true;
        }
        return f;
    }

    /**
     * 添加商品接口，上传图片
     */
    public void Addgood() {
        // The current date in yyyyMMdd form is part of the key. The MD5 of "addgoodForAndroid"
        // plus the 8-digit date plus ",easyspeed," becomes head.fkey, so the key changes each day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new java.util.Date());
        String paraname = "addgoodForAndroid";
        String method = "addgoodForAndroid";
        // 接口名+日期+appkey(密钥)
        String fkey = paraname + date + ",easyspeed,";

        // Reads the user id saved in shared preferences under Common.useridkey.
        String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
        // A random UUID with its four dashes removed, giving a 32-character hex id for the new
        // goods.
        String QUAN_ID = UUID.randomUUID().toString().trim().replaceAll("-", "");
        String QUAN_NAME = et_title.getText().toString();
        String QUAN_PRICE_OLD = et_oldprice.getText().toString();
        String QUAN_PRICE_NEW = et_newprice.getText().toString();
        String KUCUN = et_stock.getText().toString();
        String PROVICE = "";
        String CITY = "";
        String AREA = "";
        String LONGITUDE = "";
        String LATITUDE = "";
        filePaths = new String[]{QUAN_PIC, shoppic};


        // A fixed tag list with single quotes, placed inside double quotes, so the JSON string
        // stays valid.
        String label = "['1','2']";
        // 用户输入的字段经 JSONObject.quote 转义，避免破坏请求 JSON
        String jsonparaname = "{\n" +
                "   \"head\" : {\n" +
                "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey) + "\",\n" +
                "      \"method\" : \"" + method + "\",\n" +
                "      \"paraname\" : \"" + paraname + "\"\n" +
                "   },\n" +
                "   \"para\" : {\n" +
                "      \"USER_ID\" : \"" + USER_ID + "\",\n" +
                "      \"QUAN_ID\" : \"" + QUAN_ID + "\",\n" +
                "      \"QUAN_NAME\" : " + JSONObject.quote(QUAN_NAME) + ",\n" +
                "      \"QUAN_PRICE_OLD\" : " + JSONObject.quote(QUAN_PRICE_OLD) + ",\n" +
                "      \"QUAN_PRICE_NEW\" : " + JSONObject.quote(QUAN_PRICE_NEW) + ",\n" +
                "      \"KUCUN\" : " + JSONObject.quote(KUCUN) + ",\n" +
                "      \"CAT_PERENT\" : \"" + CAT_PERENT + "\",\n" +
                "      \"CAT_SON\" : \"" + CAT_SON + "\",\n" +
                "      \"GROUP_ID\" : \"" + GROUP_ID + "\",\n" +
                "      \"ADD_TAG\" : \"" + label + "\",\n" +
                "      \"PROVICE\" : \"" + PROVICE + "\",\n" +
                "      \"CITY\" : \"" + CITY + "\",\n" +
                "      \"AREA\" : \"" + AREA + "\",\n" +
                "      \"LONGITUDE\" : \"" + LONGITUDE + "\",\n" +
                "      \"files\" : \"" + listfile + "\",\n" +
                "      \"LATITUDE\" : \"" + LATITUDE + "\"\n" +
                "   }\n" +
                "}";

        //使用xutils框架上传图片与字符串
        RequestParams params = new RequestParams();
        // Multipart parts: "corver" holds the cover file, "picture" holds the goods photo and
        // "request" holds the JSON text. A new HttpUtils is created for each send.
        params.addBodyParameter("corver", new File(QUAN_PIC));
        params.addBodyParameter("picture", new File(shoppic));
        params.addBodyParameter("request", jsonparaname);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Urls.AddgoodForAndroidURL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A reply counts as JSON only if it contains "{". Otherwise a failure message is
                // shown.
                if (responseInfo.result.contains("{")) {
                    try {
                        // Logs the whole reply before parsing.
                        Log.e("GoodsList", responseInfo.result);
                        String resultgoodslist = responseInfo.result;
                        JSONObject obj = new JSONObject(resultgoodslist);
                        // getString throws if "code" or "msg" is missing; the catch below then
                        // shows the fixed failure message.
                        code = obj.getString("code");
                        msg = obj.getString("msg");


                        // On "01" the server's msg is shown and GoodsListActivity is started. This
                        // screen is not finished, so it stays on the back stack.
                        if (code.equals("01")) {
                            ShowToast.showLong(AddGoodsActivity.this, msg);
                            Intent intent = new Intent();
                            intent.setClass(AddGoodsActivity.this, GoodsListActivity.class);
                            AddGoodsActivity.this.startActivity(intent);
                        } else {
                            ShowToast.showLong(AddGoodsActivity.this, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast.showLong(AddGoodsActivity.this, "提交失败");
                    }
                } else {
                    ShowToast.showLong(AddGoodsActivity.this, "提交失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String s) {
                // There is no error text from the failure itself; a fixed failure message is
                // shown.
                ShowToast.showLong(AddGoodsActivity.this, "网络请求失败");
            }
        });
    }

}
