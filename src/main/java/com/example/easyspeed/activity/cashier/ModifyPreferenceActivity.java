/*
 * Lets a cashier view and edit the shop's cash-coupon discount settings: a regular discount, a
 * share discount with an optional per-user claim limit, and two share images. onCreate loads the
 * current settings with GetDiscount, which fills the fields, the three "0"/"1" switch flags and
 * the views. An image button starts a chain of activity results: source dialog, then camera or
 * gallery, then a 200 by 200 crop, then setPicToView, which shows the bitmap, writes it to picFile
 * and records that path in WX_PIC or SHARE_PIC. Save runs check, then starts both image uploads
 * and the settings post as independent asynchronous requests.
 */
package com.example.easyspeed.activity.cashier;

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
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPreferenceActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;
	private Button btn_save_preference;//保存
	private ImageView modify_img_general;//常规立减开关
	private ImageView modify_img_share;//分享立减开关
	private ImageView modify_img_receiverule;//领取规则开关
	private LinearLayout general_content;//常规立减内容布局
	private LinearLayout share_content;//分享立减内容布局
	private LinearLayout times;//用户限领取次数布局
	private TextView rule;//领取规则内容
	private ImageView modify_img_shareimg;//微信分享上传图片
	private ImageView modify_img_shareframe;//分享页面边框上传图片
	private EditText et_csamount;//消费金额
	private EditText et_reduce;//立减金额
	private EditText et_maxinum;//超过金额无法参与
	private EditText et_sharereduce;//分享立减金额
	private EditText et_times;//用户限领取次数
	private EditText et_sharetitle;//微信分享标题
	private EditText et_sharelink;//分享直达链接地址
	private HttpUtils httpUtils;
	/**
	 * Dialog entries in this order (take photo, gallery, cancel) match positions 0, 1 and 2 in
	 * dialogListener.
	 */
	private String[] items = new String[] {"拍照" , "相册","取消"};
	private String title = "选择照片";
	//拍照，相册常量
	private static final int PHOTO_CARMERA = 1;
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them, so each value
	 * must stay distinct.
	 */
	private static final int PHOTO_PICK = 2;
	private static final int PHOTO_CUT = 3;
	//判断照片位置
	String isimge = null;
	//拍照照片
	private File picFile = null;
	//开关标记
	String isGeneral="0";
	/**
	 * The switch flags hold "0" for off and "1" for on. onClick treats any value other than "0" as
	 * on. GetDiscount replaces the flags with the server's NORMAL_STATUS, SHARE_STATUS and
	 * SHARE_RULES.
	 */
	String isShare="0";
	String isRule="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpreference);
		// Restoring picFile and isimge matters when the activity is recreated while the camera or
		// crop screen is open. Without them, the result handler would have no target file or image
		// slot.
		if (savedInstanceState != null) {
			picFile = PhotoState.picFile(savedInstanceState);
			isimge = PhotoState.isimge(savedInstanceState);
		}
		//初始化控件
		initView();
		//添加监听器
		Listener();
		//获取现金券使用有关设置信息
		GetDiscount();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the same two values that onCreate restores.
		PhotoState.save(outState, picFile, isimge);
	}

	//初始化控件
	private void initView() {
		this.btn_callback = (ImageView)this.findViewById(R.id.btn_callback);
		this.headtitle = (TextView)this.findViewById(R.id.headtitle);
		this.headtitle.setText(R.string.set_preference);
		this.btn_save_preference=(Button)this.findViewById(R.id.btn_save_preference);
		this.modify_img_general=(ImageView)this.findViewById(R.id.modify_img_general);
		this.modify_img_share=(ImageView)this.findViewById(R.id.modify_img_share);
		this.modify_img_receiverule=(ImageView)this.findViewById(R.id.modify_img_receiverule);
		this.general_content=(LinearLayout)this.findViewById(R.id.modify_linear_general_content);
		this.share_content=(LinearLayout)this.findViewById(R.id.modify_linear_share_content);
		this.times=(LinearLayout)this.findViewById(R.id.modify_linear_times);
		this.rule=(TextView)this.findViewById(R.id.modify_tv_rule);
		this.modify_img_shareimg=(ImageView)this.findViewById(R.id.modify_img_shareimg);
		this.modify_img_shareframe=(ImageView)this.findViewById(R.id.modify_img_shareframe);
		this.et_csamount=(EditText)this.findViewById(R.id.modify_et_csamount);
		this.et_reduce=(EditText)this.findViewById(R.id.modify_et_reduce);
		this.et_maxinum=(EditText)this.findViewById(R.id.modify_et_maxinum);
		this.et_sharereduce=(EditText)this.findViewById(R.id.modify_et_sharereduce);
		this.et_times=(EditText)this.findViewById(R.id.modify_et_times);
		this.et_sharetitle=(EditText)this.findViewById(R.id.modify_et_sharetitle);
		this.et_sharelink=(EditText)this.findViewById(R.id.modify_et_sharelink);
	}

	//添加监听器
	private void Listener() {
		this.btn_callback.setOnClickListener(this);
		this.btn_save_preference.setOnClickListener(this);
		this.modify_img_general.setOnClickListener(this);
		this.modify_img_share.setOnClickListener(this);
		this.modify_img_receiverule.setOnClickListener(this);
		this.modify_img_shareimg.setOnClickListener(this);
		this.modify_img_shareframe.setOnClickListener(this);

	}

	//点击事件监听
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
			case R.id.btn_callback://返回
				finish();
				break;
			case R.id.modify_img_general://常规立减开关
				// Each switch tap flips the flag and the icon together and shows or hides the
				// matching input block. After a tap, the flag sent on save therefore matches what
				// is displayed.
				if(isGeneral.equals("0")){
					modify_img_general.setImageResource(R.drawable.switch_on);
					general_content.setVisibility(View.VISIBLE);
					isGeneral="1";
				}else{
					modify_img_general.setImageResource(R.drawable.switch_off);
					general_content.setVisibility(View.GONE);
					isGeneral="0";
				}
				break;
			case R.id.modify_img_share://分享立减开关
				if(isShare.equals("0")){
					modify_img_share.setImageResource(R.drawable.switch_on);
					share_content.setVisibility(View.VISIBLE);
					isShare="1";
				}else{
					modify_img_share.setImageResource(R.drawable.switch_off);
					share_content.setVisibility(View.GONE);
					isShare="0";
				}
				break;
			case R.id.modify_img_receiverule://领取限额规则开关
				// The rule switch shows the claim-count input when on and the fixed rule text when
				// off.
				if(isRule.equals("0")){
					modify_img_receiverule.setImageResource(R.drawable.switch_on);
					times.setVisibility(View.VISIBLE);
					rule.setVisibility(View.GONE);
					isRule="1";
				}else{
					modify_img_receiverule.setImageResource(R.drawable.switch_off);
					times.setVisibility(View.GONE);
					rule.setVisibility(View.VISIBLE);
					isRule="0";
				}
				break;
			case R.id.modify_img_shareimg://微信分享上传图片
				// isimge tells setPicToView, once the crop returns, which image view and which
				// path field get the result. It must be set before the dialog starts the camera or
				// gallery.
				isimge = "img_shareimg";
				//弹窗提示框
				AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(this, items, title,dialogListener);
				dialog.show();
				break;
			case R.id.modify_img_shareframe://分享页面边框上传图片
				isimge = "img_shareframe";
				//弹窗提示框
				AlertDialog.Builder dialog1 = AndroidUtil.getListDialogBuilder(this, items, title,dialogListener);
				dialog1.show();
				break;
			// check returns false after showing a toast when a required field is empty, so nothing
			// is sent. On success the three requests start together without waiting for each
			// other. EditDiscount can therefore finish, and close the activity, before the uploads
			// complete.
			case R.id.btn_save_preference://保存
				//检验数据
				if(check()) {
					//上传微信分享图片
					Shareimg();
					//上传分享页面边框图片
					Shareframe(SHARE_PIC);
					//设置现金券使用有关设置信息
					EditDiscount();
				}
				break;
			default:
				break;
		}
	}


	//上传微信分享图片
	protected void Shareimg() {
		RequestParams params = new RequestParams();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname = "discountAddWxPicture";
		String method="discountAddWxPicture";
		// The request key is the MD5 of paraname, the current day as yyyyMMdd, and a fixed
		// comma-wrapped suffix. A key built on one day therefore differs from the next day's.
		// Every request in this class uses the same scheme.
		String fkey=paraname+date+",easyspeed,";
		String USER_ID= SPSharedUtil.getString(ModifyPreferenceActivity.this,Common.useridkey);
		// Only USER_ID goes in para. The picture travels as the multipart "file" part, beside this
		// JSON in the "request" part.
		String jsonparaname="{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
				"      \"method\" : \""+method+"\",\n" +
				"      \"paraname\" : \""+paraname+"\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"USER_ID\" : \""+USER_ID+"\"\n" +
				"   }\n" +
				"}";
		//file为要上传的本地图片文件，request为请求报文
		if (WX_PIC == null || !new File(WX_PIC).isFile()) {
			// The upload is skipped silently unless WX_PIC names an existing local file. That
			// holds after setPicToView stores the cropped image's path.
			return;
		}
		params.addBodyParameter("file", new File(WX_PIC));
		params.addBodyParameter("request", jsonparaname);
		// A separate client built with 2000 as its timeout value, unlike the default-built clients
		// used for the JSON-only requests.
		HttpUtils httpUtils = new HttpUtils(2000);
		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.DiscountAddWxPictureURL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				ShowToast.showLong(ModifyPreferenceActivity.this, "上传失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(ModifyPreferenceActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				// The response body is only logged. Success here means the HTTP call completed,
				// not that the body carried a success code.
				Log.i("MainActivity", "====upload_error=====" + responseInfo.result);
			}
		});
	}




	//上传分享页面边框图片
	protected void Shareframe(String tempFile) {
		RequestParams params = new RequestParams();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname = "discountAddSharePicture";
		String method="discountAddSharePicture";
		String fkey=paraname+date+",easyspeed,";
		String USER_ID= SPSharedUtil.getString(ModifyPreferenceActivity.this,Common.useridkey);
		String jsonparaname="{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
				"      \"method\" : \""+method+"\",\n" +
				"      \"paraname\" : \""+paraname+"\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"USER_ID\" : \""+USER_ID+"\"\n" +
				"   }\n" +
				"}";
		//file为要上传的本地图片文件，request为请求报文
		if (SHARE_PIC == null || !new File(SHARE_PIC).isFile()) {
			// Same guard as in Shareimg, applied to SHARE_PIC.
			return;
		}
		params.addBodyParameter("file", new File(SHARE_PIC));
		params.addBodyParameter("request", jsonparaname);
		HttpUtils httpUtils = new HttpUtils(2000);
		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.discountAddSharePictureURL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				// Logs the exception code and message, then shows the failure toast.
				Log.i("MainActivity", e.getExceptionCode()+"=====" + msg);
				ShowToast.showLong(ModifyPreferenceActivity.this, "上传失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(ModifyPreferenceActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				Log.i("MainActivity", "====upload_error=====" + responseInfo.result);
			}
		});
	}


	//弹窗事件
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The name comes from the current second, so picFile points at a new file that does
			// not exist yet, for both camera and gallery. For the gallery, the file only becomes
			// real when saveCropPic writes the crop into it.
			File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
			switch (which) {
				case 0://拍照
					picFile = tempFile;
					startCamera(dialog);
					break;
				case 1://相冊
					picFile = tempFile;
					File file = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
					startPick(dialog);
					break;
				case 2://取消
					// Cancel only dismisses the dialog; isimge stays set, but nothing reads it
					// until a later crop.
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};


	//拍照按钮功能
	protected void startCamera(DialogInterface dialog) {
		//隐藏弹窗
		dialog.dismiss();
		//调用系统相机程序
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2);
		//自动对焦
		intent.putExtra("autofocus", true);
		//true的话全屏
		intent.putExtra("fullScreen", false);
		//不显示图标
		intent.putExtra("showActionIcons", false);
		//输出路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		// The camera writes the photo to picFile through EXTRA_OUTPUT, so onActivityResult crops
		// from picFile rather than from the returned intent.
		startActivityForResult(intent, PHOTO_CARMERA);
	}


	//获取当前系统时间，以那个时间作为照片的名称
	private String getPhotoFileName() {
		// Names take the form yyyyMMdd_HHmmss.png, so two calls within the same second give the
		// same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return sdf.format(date)+".png";
	}


	//选择按钮功能
	protected void startPick(DialogInterface dialog) {
		//隐藏弹窗
		dialog.dismiss();
		//调用系统图库程序
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		//开始选择文件
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The chosen image's content URI comes back as data.getData(), handled under PHOTO_PICK.
		startActivityForResult(intent, PHOTO_PICK);
	}


	//返回图片的处理方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED continues, so RESULT_OK and custom codes are
		// treated alike.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case PHOTO_CARMERA:
					// A fresh camera shot is cropped to 200 by 200 from the file it was saved to.
					startPhotoZoom(Uri.fromFile(picFile), 200);
					break;
				case PHOTO_PICK:
					// Gallery and crop results need the returned intent; a null intent ends the
					// chain with no message.
					if (data != null)
						startPhotoZoom(data.getData(), 200);
					break;
				case PHOTO_CUT:
					if (data != null)
						//设置到imageView里面去
						setPicToView(data);
					break;
				default:
					break;
			}
		}
	}



	//在imageView上显示图片
	private void setPicToView(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			// Because startPhotoZoom sets return-data, the crop activity puts the small bitmap in
			// the "data" extra. That bitmap is what gets shown and saved.
			Bitmap bmp = (Bitmap) bundle.getParcelable("data");
			// isimge picks the slot. If it holds neither value, the bitmap is still saved to
			// picFile, but no view or path field changes.
			if(isimge.equals("img_shareimg")){
				modify_img_shareimg.setImageBitmap(bmp);
				// Recording picFile's path lets the next save upload the crop, because saveCropPic
				// below writes this same bitmap into picFile.
				WX_PIC=picFile.getAbsolutePath().toString();
			}else if(isimge.equals("img_shareframe")){
				modify_img_shareframe.setImageBitmap(bmp);
				SHARE_PIC=picFile.getAbsolutePath().toString();
			}
			saveCropPic(bmp);
		}
	}


	//将裁剪后的图片保存到picFile，需要<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
	private void saveCropPic(Bitmap bmp) {
		//创建一个字节数组输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileOutputStream fis = null;
		// PNG is lossless, so the quality value has no effect. The whole image is buffered in
		// memory, then written to picFile in one call.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		try {
			// A write failure is only printed. The path stored by setPicToView then points at a
			// missing or older file, and the upload guard skips it only if no file exists.
			fis = new FileOutputStream(picFile);
			fis.write(baos.toByteArray());
			fis.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				//关闭字节数组输出流
				if(baos!=null)baos.close();
				//关闭写出数据流
				if(fis!=null)fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	//传入Uri值
	private void startPhotoZoom(Uri uri, int size) {
		// Starts the platform crop action with a square aspect and a size-by-size output request.
		// Callers pass 200, so both images are requested at 200 by 200.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// return-data asks for the result as a bitmap in the intent extras, which setPicToView
		// reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}


	/**
	 * Values loaded by GetDiscount. Elsewhere, only CASH_ID, WX_PIC and SHARE_PIC are read from
	 * these fields, since EditDiscount declares locals with the other names. setPicToView may
	 * replace the last two with local file paths.
	 */
	String SHARE_LINK;//分享直达链接地址,
	String LARGER_NORMAL_MONEY;//超过金额无法参与,
	String NORMAL_STATUS;//普通立减开关(0off,1on),
	String code;//状态编码
	String msg;//状态描述
	String NORMAL_MONEY; //普通立减使用消费金额
	String CASH_ID;//立减设置ID
	String WX_TITLE;//微信分享标题
	String NORMAL_DISCOUNT;//普通立减额度
	String SHARE_DISCOUNT;//分享立减金额额度
	String SHARE_STATUS;//分享立减开关(0off,1on),
	String SHARE_RULES;//领取规则开关
	String SHARE_RULE_TIMES;//用户限领取次数
	String WX_PIC;//微信分享图片地址
	String SHARE_PIC;//分享页面边框图地址

	//获取现金券使用有关设置信息
	private void GetDiscount() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		// paraname "getDiscount1" differs from method "getDiscount", and the fkey hash is built
		// from paraname.
		String paraname = "getDiscount1";
		String method="getDiscount";
		String fkey=paraname+date+",easyspeed,";
		String USER_ID=SPSharedUtil.getString(ModifyPreferenceActivity.this,Common.useridkey);
		String jsonparaname="{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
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
		http.send(HttpRequest.HttpMethod.POST,Urls.GetDiscountURL,
				params,
				new RequestCallBack<String>(){

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A body without "{" is treated as a network failure. A body that has one
						// but is not valid JSON is only printed, with no toast.
						if(responseInfo.result.contains("{")) {
							try {
								JSONObject obj = new JSONObject(responseInfo.result);
								code = obj.getString("code");
								msg = obj.getString("msg");
								try {
									// All thirteen getString calls must succeed before any flag or
									// view changes. A missing key stops at that point, leaves the
									// earlier fields assigned, and shows the parse-error toast.
									JSONObject message = obj.getJSONObject("result");
									LARGER_NORMAL_MONEY =message.getString("LARGER_NORMAL_MONEY");
									NORMAL_DISCOUNT =message.getString("NORMAL_DISCOUNT");
									NORMAL_MONEY =message.getString("NORMAL_MONEY");
									NORMAL_STATUS =message.getString("NORMAL_STATUS");
									SHARE_DISCOUNT =message.getString("SHARE_DISCOUNT");
									SHARE_LINK =message.getString("SHARE_LINK");
									SHARE_PIC =message.getString("SHARE_PIC");
									SHARE_RULES =message.getString("SHARE_RULES");
									SHARE_RULE_TIMES =message.getString("SHARE_RULE_TIMES");
									SHARE_STATUS =message.getString("SHARE_STATUS");
									WX_PIC =message.getString("WX_PIC");
									WX_TITLE =message.getString("WX_TITLE");
									CASH_ID =message.getString("CASH_ID");
									// The flags are copied before code is checked. With a code
									// other than "01", they take the server values while the views
									// keep their layout defaults.
									isGeneral=NORMAL_STATUS;
									isShare=SHARE_STATUS;
									isRule=SHARE_RULES;
									// "01" is the success code, here and in EditDiscount.
									if(code.equals("01")){
										//设置开关初始状态
										if(NORMAL_STATUS.equals("1")){
											modify_img_general.setImageResource(R.drawable.switch_on);
											general_content.setVisibility(View.VISIBLE);
										}else{
											modify_img_general.setImageResource(R.drawable.switch_off);
											general_content.setVisibility(View.GONE);
										}
										//设置交易常规立减项目内容
										et_csamount.setText(NORMAL_MONEY);
										et_reduce.setText(NORMAL_DISCOUNT);
										et_maxinum.setText(LARGER_NORMAL_MONEY);
										if(SHARE_STATUS.equals("1")){
											modify_img_share.setImageResource(R.drawable.switch_on);
											share_content.setVisibility(View.VISIBLE);
										}else{
											modify_img_share.setImageResource(R.drawable.switch_off);
											share_content.setVisibility(View.GONE);
										}
										//分享立减项目内容
										et_sharereduce.setText(SHARE_DISCOUNT);
										if(SHARE_RULES.equals("1")){
											modify_img_receiverule.setImageResource(R.drawable.switch_on);
											times.setVisibility(View.VISIBLE);
											rule.setVisibility(View.GONE);
										}else{
											modify_img_receiverule.setImageResource(R.drawable.switch_off);
											times.setVisibility(View.GONE);
											rule.setVisibility(View.VISIBLE);
										}
										//限领取次数
										et_times.setText(SHARE_RULE_TIMES);
										// An empty picture address shows the bundled placeholder;
										// any other value goes to ImageLoader. A later save
										// without a new crop leaves WX_PIC holding this address,
										// which the upload guard does not treat as a local file.
										if(WX_PIC.equals("")){
											//微信分享图片
											modify_img_shareimg.setImageResource(R.drawable.caish_share_pic);
										}else{
											ImageLoader.getInstance().displayImage(WX_PIC, modify_img_shareimg);
										}
										et_sharetitle.setText(WX_TITLE);
										et_sharelink.setText(SHARE_LINK);
										if(SHARE_PIC.equals("")){
											modify_img_shareframe.setImageResource(R.drawable.caish_share_border);
										}else{
											ImageLoader.getInstance().displayImage(SHARE_PIC,modify_img_shareframe);
										}
									}else{
										ShowToast.showLong(ModifyPreferenceActivity.this, "获取失败");
									}

								} catch (Exception e) {
									ShowToast.showLong(ModifyPreferenceActivity.this, "数据解析异常");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							ShowToast.showLong(ModifyPreferenceActivity.this, "网络数据获取失败···");
						}
					}

					@Override
					public void onFailure(HttpException e, String s){//请求失败
						ShowToast.showLong(ModifyPreferenceActivity.this, "获取失败");
					}
				});
	}

	/**
	 * Filled from the edit response; only editcode is checked.
	 */
	String editcode;//状态编码
	String editmsg;//状态描述

	//设置现金券使用有关设置信息
	private void EditDiscount() {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		String date=sdf.format(new Date());
		String paraname = "editDiscount";
		String method="editDiscount";
		String fkey=paraname+date+",easyspeed,";
		//获取账号信息
		String USER_ID=SPSharedUtil.getString(ModifyPreferenceActivity.this, Common.useridkey);
		//普通立减使用消费金额
		String NORMAL_MONEY=et_csamount.getText().toString().trim();
		//常规立减额度
		String NORMAL_DISCOUNT=et_reduce.getText().toString().trim();
		//超过金额无法参与
		String LARGER_NORMAL_MONEY=et_maxinum.getText().toString().trim();
		//分享立减
		//分享立减金额额度
		String SHARE_DISCOUNT=""+et_sharereduce.getText().toString().trim();
		//用户限领取次数
		String SHARE_RULE_TIMES=et_times.getText().toString().trim();
		//微信分享参数
		//微信分享标题
		String WX_TITLE=et_sharetitle.getText().toString().trim();
		//分享直达链接地址
		String SHARE_LINK=et_sharelink.getText().toString().trim();
		// Switch states come from the flags, not from the loaded fields, so any taps since loading
		// are sent. Only WX_TITLE and SHARE_LINK pass through JSONObject.quote, which adds the
		// quotes and escapes characters. The other values go between literal quotes exactly as
		// entered. Both picture keys carry the constant "1".
		String jsonparaname="{\n" +
				"   \"head\" : {\n" +
				"      \"fkey\" : \""+ Md5Utils.getMD5Str(fkey)+"\",\n" +
				"      \"method\" : \""+method+"\",\n" +
				"      \"paraname\" : \""+paraname+"\"\n" +
				"   },\n" +
				"   \"para\" : {\n" +
				"      \"USER_ID\" : \""+USER_ID+"\",\n" +
				"      \"CASH_ID\" : \""+CASH_ID+"\",\n" +
				"      \"NORMAL_STATUS\" : \""+isGeneral+"\",\n" +
				"      \"NORMAL_MONEY\" : \""+NORMAL_MONEY+"\",\n" +
				"      \"NORMAL_DISCOUNT\" : \""+NORMAL_DISCOUNT+"\",\n" +
				"      \"LARGER_NORMAL_MONEY\" : \""+LARGER_NORMAL_MONEY+"\",\n" +
				"      \"SHARE_STATUS\" : \""+isShare+"\",\n" +
				"      \"SHARE_DISCOUNT\" : \""+SHARE_DISCOUNT+"\",\n" +
				"      \"SHARE_RULES\" : \""+isRule+"\",\n" +
				"      \"SHARE_RULE_TIMES\" : \""+SHARE_RULE_TIMES+"\",\n" +
				"      \"WX_TITLE\" : "+JSONObject.quote(WX_TITLE)+",\n" +
				"      \"SHARE_LINK\" : "+JSONObject.quote(SHARE_LINK)+",\n" +
				"      \"WX_PIC\" : \""+"1"+"\",\n" +
				"      \"SHARE_PIC \" : \""+"1"+"\"\n" +
				"   }\n" +
				"}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request",jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,Urls.EditDiscountURL,
				params,
				new RequestCallBack<String>(){

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							editcode=obj.getString("code");
							editmsg=obj.getString("msg");
							// Only "01" counts as success and closes the screen. An unparsable
							// body and an HTTP failure show the same failure toast.
							if(editcode.equals("01")){
								//提示成功
								ShowToast.showLong(ModifyPreferenceActivity.this, "设置成功");
								finish();
							}else{
								//提示失败
								ShowToast.showLong(ModifyPreferenceActivity.this, "设置失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ShowToast.showLong(ModifyPreferenceActivity.this, "设置失败");
						}
					}

					@Override
					public void onFailure(HttpException e, String s){//请求失败
						ShowToast.showLong(ModifyPreferenceActivity.this, "设置失败");
					}
				});
	}


	//检验数据
	private boolean check() {
		// isCheck is false on every early return and becomes true only when all checks pass.
		boolean isCheck = false;
		//金额
		String amount=et_csamount.getText().toString();
		//常规立减金额额度
		String reduce=et_reduce.getText().toString();
		//分享立减金额额度
		String sharereduce=""+et_sharereduce.getText().toString();
		//用户限领取次数
		String times=et_times.getText().toString();

		// With the regular switch on, amount is checked first, then reduce; the first empty one
		// stops the check with its own toast. Values are compared untrimmed.
		if(isGeneral.equals("1")){
			if ("".equals(amount)) {
				Toast.makeText(this, "请输入消费金额", Toast.LENGTH_SHORT).show();
				return isCheck;
			}else if("".equals(reduce)) {
				Toast.makeText(this, "请输入立减金额", Toast.LENGTH_SHORT).show();
				return isCheck;
			}
		}
		// With sharing on, the share amount is required, plus the claim count when the rule switch
		// is also on. For example, isShare "1" with isRule "0" and an empty count passes. With
		// sharing off, or a flag value other than "0" or "1", neither share field is checked.
		if(isShare.equals("1")&&isRule.equals("1")){
			if("".equals(sharereduce)) {
				Toast.makeText(this, "请输入分享立减金额", Toast.LENGTH_SHORT).show();
				return isCheck;
			}else if("".equals(times)) {
				Toast.makeText(this, "请输入用户限领取次数", Toast.LENGTH_SHORT).show();
				return isCheck;
			}
		}else if(isShare.equals("1")&&isRule.equals("0")){
			if("".equals(sharereduce)) {
				Toast.makeText(this, "请输入分享立减金额", Toast.LENGTH_SHORT).show();
				return isCheck;
			}
		}
		isCheck = true;
		return isCheck;
	}

}
