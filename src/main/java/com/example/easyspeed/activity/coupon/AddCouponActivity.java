/*
 * Collects a new coupon's details from this form, its sub-screens and a cropped photo, then
 * uploads them in one multipart POST. Text fields and two date pickers fill the visible values.
 * Three child screens, started for result with codes 11, 12 and 13, return the usage notes, share
 * settings and receive settings, and onActivityResult stores them in string fields that start as
 * "0". Picking an image goes from camera or gallery to crop, and setPicToView then writes the
 * 200x200 bitmap to picFile and records its path in couponlogo. Pressing save runs check, and
 * GoaddCheap then builds a JSON request with an MD5 key and posts it with the image file.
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
import android.util.Log;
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
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every registered view uses this activity as its click listener, so onClick dispatches on the
 * view id.
 */
public class AddCouponActivity extends Activity implements View.OnClickListener {

	private ImageView btn_callback;
	private Button addcoupon_btn_save;
	private TextView headtitle;

	private EditText et_creativetitle;// 创意的标题
	private EditText et_buttontext;// 按钮文字
	private EditText et_name;// 优惠券名称
	private EditText et_facevalue;// 优惠券面值
	private EditText et_minimum;// 最低消费

	private TextView tv_begintime;// 开始时间
	private TextView tv_endtime;// 过期时间

	private RelativeLayout addcoupon_relative_img;// 优惠券图片
	private RelativeLayout addcoupon_relative_set;// 优惠券设置

	private RelativeLayout addcoupon_relative_explain;// 使用说明
	private RelativeLayout addcoupon_relative_receiveset;// 领取设置
	private RelativeLayout addcoupon_relative_begintime;// 生效时间
	private RelativeLayout addcoupon_relative_endtime;// 到期时间

	private ImageView addcoupon_img_couponlogo;// 优惠券的图片
	private ImageView addcoupon_img_purpose;// 是否有消费目的

	private LinearLayout addcoupon_linear_openpaynum;// 开通在线支付后，可输入支付金额
	private EditText addcoupon_et_openpaynum;// 输入支付金额
	private ImageView addcoupon_img_openpay;// 开通在线支付

	private HttpUtils httpUtils;

	/**
	 * The order matters: dialogListener reads index 0 as camera, 1 as gallery and 2 as cancel.
	 */
	private String[] items = new String[] { "拍照", "相册", "取消" };
	private String title = "选择照片";

	/**
	 * Set to "img_coupon" when the image row is tapped. setPicToView shows the bitmap and records
	 * couponlogo only when it holds that value.
	 */
	String isimge = null;

	/**
	 * Request codes for the photo flow; the sub-screens use the literal codes 11, 12 and 13
	 * instead.
	 */
	private static final int PHOTO_CARMERA = 1; // 拍照
	private static final int PHOTO_PICK = 2; // 从相册中选择
	private static final int PHOTO_CUT = 3; // 裁剪结果

	/**
	 * Target file on external storage: the camera writes its full photo here, and saveCropPic
	 * later overwrites it with the cropped PNG that is uploaded.
	 */
	private File picFile = null;

	/**
	 * couponlogo stays empty until a cropped image is saved, and check refuses to submit while it
	 * is empty. explain holds the usage text returned by code 11.
	 */
	String couponlogo = "";
	String explain = "";

	/**
	 * These flags and counts go into the request exactly as stored; results from codes 12 and 13
	 * replace them, and the two switches toggle isZFDY and isZFCH between "0" and "1".
	 */
	String CH_PHONE = "0";
	String FX_STATUS = "0";
	String XL_NUM = "0";
	String XL_STATUS = "0";
	String ZL_STATUS = "0";
	String ZL_NUM = "0";
	String CS_NUM = "0";
	String CH_MONEY = "0";
	String MAX_MONEY = "0";
	String isZFDY = "0";
	String isZFCH = "0";

	/**
	 * The name is built from the current time to the second with pattern yyyyMMdd_HHmmss, so two
	 * calls within the same second give the same file name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return format.format(date) + ".png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcoupon);

		// picFile and isimge are restored before the views are set up, so a camera or crop result
		// arriving after the activity was recreated still finds its target file.
		if (savedInstanceState != null) {
			picFile = PhotoState.picFile(savedInstanceState);
			isimge = PhotoState.isimge(savedInstanceState);
		}

		initView();
		Listener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pending photo state so onCreate can restore it if the system recreates the
		// activity while the camera or crop screen is open.
		PhotoState.save(outState, picFile, isimge);
	}

	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);

		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.add_coupon);

		et_creativetitle = (EditText) findViewById(R.id.addcoupon_et_creativetitle);
		et_buttontext = (EditText) findViewById(R.id.addcoupon_et_buttontext);
		et_name = (EditText) findViewById(R.id.addcoupon_et_name);
		et_facevalue = (EditText) findViewById(R.id.addcoupon_et_facevalue);
		et_minimum = (EditText) findViewById(R.id.addcoupon_et_minimum);

		tv_begintime = (TextView) findViewById(R.id.addcoupon_tv_begintime);
		tv_endtime = (TextView) findViewById(R.id.addcoupon_tv_endtime);

		addcoupon_relative_img = (RelativeLayout) findViewById(R.id.addcoupon_relative_img);
		addcoupon_relative_set = (RelativeLayout) findViewById(R.id.addcoupon_relative_set);
		addcoupon_relative_explain = (RelativeLayout) findViewById(R.id.addcoupon_relative_explain);
		addcoupon_relative_receiveset = (RelativeLayout) findViewById(R.id.addcoupon_relative_receiveset);
		addcoupon_relative_begintime = (RelativeLayout) findViewById(R.id.addcoupon_relative_begintime);
		addcoupon_relative_endtime = (RelativeLayout) findViewById(R.id.addcoupon_relative_endtime);

		addcoupon_img_couponlogo = (ImageView) findViewById(R.id.addcoupon_img_couponlogo);
		addcoupon_img_purpose = (ImageView) findViewById(R.id.addcoupon_img_purpose);
		addcoupon_btn_save = (Button) findViewById(R.id.addcoupon_btn_save);

		addcoupon_et_openpaynum = (EditText) findViewById(R.id.addcoupon_et_openpaynum);
		addcoupon_linear_openpaynum = (LinearLayout) findViewById(R.id.addcoupon_linear_openpaynum);
		addcoupon_img_openpay = (ImageView) findViewById(R.id.addcoupon_img_openpay);
	}

	/**
	 * Registers this activity as the handler for the back button, the save button, the six setting
	 * rows and the two switches.
	 */
	private void Listener() {
		btn_callback.setOnClickListener(this);
		addcoupon_btn_save.setOnClickListener(this);

		addcoupon_relative_img.setOnClickListener(this);
		addcoupon_relative_set.setOnClickListener(this);
		addcoupon_relative_explain.setOnClickListener(this);
		addcoupon_relative_receiveset.setOnClickListener(this);
		addcoupon_relative_begintime.setOnClickListener(this);
		addcoupon_relative_endtime.setOnClickListener(this);
		addcoupon_img_purpose.setOnClickListener(this);
		addcoupon_img_openpay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.addcoupon_btn_save:
			// The payment amount is required only when online payment is switched on (isZFCH "1"),
			// and only after check has passed.
			String pay = addcoupon_et_openpaynum.getText().toString().trim();
			if (check()) {
				if (isZFCH.equals("1")) {
					if (pay.equals("")) {
						Toast.makeText(this, "请输入支付金额", Toast.LENGTH_SHORT).show();
					} else {
						GoaddCheap();
					}
				} else {
					GoaddCheap();
				}

			}

			break;
		case R.id.addcoupon_relative_img:
			// Marks the coupon image as the target of the upcoming crop before the
			// camera/album/cancel dialog opens.
			isimge = "img_coupon";
			AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(
					AddCouponActivity.this, items, title, dialogListener);
			dialog.show();

			break;

		case R.id.addcoupon_img_openpay:// 开通在线支付

			// Each tap flips the switch image, shows or hides the amount input and swaps isZFCH
			// between "0" and "1".
			if (isZFCH.equals("0")) {
				addcoupon_img_openpay.setImageResource(R.drawable.switch_on);
				addcoupon_linear_openpaynum.setVisibility(View.VISIBLE);
				isZFCH = "1";
			} else {
				addcoupon_img_openpay.setImageResource(R.drawable.switch_off);
				addcoupon_linear_openpaynum.setVisibility(View.GONE);
				isZFCH = "0";
			}
			break;

		case R.id.addcoupon_img_purpose:// 是否有目的

			if (isZFDY.equals("0")) {
				addcoupon_img_purpose.setImageResource(R.drawable.switch_on);
				isZFDY = "1";
			} else {
				addcoupon_img_purpose.setImageResource(R.drawable.switch_off);
				isZFDY = "0";
			}
			break;

		case R.id.addcoupon_relative_set:

			// Passes the current values so the settings screen opens with them; the reply returns
			// under code 12.
			intent.setClass(this, CouponSettingActivity.class);
			intent.putExtra("ZL_NUM", ZL_NUM);
			intent.putExtra("ZL_STATUS", ZL_STATUS);
			startActivityForResult(intent, 12);
			break;

		case R.id.addcoupon_relative_explain:

			intent.setClass(this, CouponExplainActivity.class);
			intent.putExtra("explain", explain);
			startActivityForResult(intent, 11);
			break;

		case R.id.addcoupon_relative_receiveset:
			intent.setClass(this, CouponReceiveSetActivity.class);
			intent.putExtra("FX_STATUS", FX_STATUS);
			intent.putExtra("XL_STATUS", XL_STATUS);
			intent.putExtra("XL_NUM", XL_NUM);
			intent.putExtra("CS_NUM", CS_NUM);
			intent.putExtra("CH_PHONE", CH_PHONE);
			startActivityForResult(intent, 13);

			break;

		case R.id.addcoupon_relative_begintime:
			begintime();
			break;

		case R.id.addcoupon_relative_endtime:
			endtime();
			break;
		default:
			break;
		}
	}

	/**
	 * Written by the upload callback and read right after parsing. ZFCH_MONEY is the payment
	 * amount, or "0" when the input is empty.
	 */
	String Updatecode;
	String Updatemsg;
	String ZFCH_MONEY;

	// Escapes free text so it can be embedded inside a JSON string literal
	private static String jsonEscape(String text) {
		// JSONObject.quote wraps the text in quotes and escapes it, and substring removes only the
		// outer pair. For example, a"b becomes "a\"b" and then a\"b; empty text gives two quotes
		// and then an empty string.
		String quoted = JSONObject.quote(text);
		return quoted.substring(1, quoted.length() - 1);
	}

	private void GoaddCheap() {
		// fkey joins "goaddCheap", today's device-local date as yyyyMMdd and ",easyspeed,", and
		// only its MD5 hash is sent, so the key changes each day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		String date = sdf.format(new java.util.Date());
		String paraname = "goaddCheap";
		String method = "goaddCheap";
		String fkey = paraname + date + ",easyspeed,";
		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);
		String CYPT = et_creativetitle.getText().toString();
		String CH_TIPN = et_buttontext.getText().toString();
		String CH_NAME = et_name.getText().toString();
		String START_TIME = tv_begintime.getText().toString();
		String END_TIME = tv_endtime.getText().toString();
		
		// An empty amount field is sent as "0". CH_MONEY and MAX_MONEY are fields, so each save
		// overwrites them.
		if(et_facevalue.getText().toString().equals("")){
			CH_MONEY= "0";
		}else{
			CH_MONEY =et_facevalue.getText().toString();
		}
		
		if(et_minimum.getText().toString().equals("")){
			MAX_MONEY= "0";
		}else{
			MAX_MONEY= et_minimum.getText().toString();
		}
		
		if(addcoupon_et_openpaynum.getText().toString().equals("")){
			ZFCH_MONEY= "0";
		}else{
			ZFCH_MONEY= addcoupon_et_openpaynum.getText().toString();
		}
		
		
		// The request body is built by string joining. Only the four free-text values pass through
		// jsonEscape; the ids, flags, amounts and the dates in year-month-day form are inserted as
		// they are.
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \""
				+ Md5Utils.getMD5Str(fkey) + "\",\n"
				+ "      \"method\" : \"" + method + "\",\n"
				+ "      \"paraname\" : \"" + paraname + "\"\n" + "   },\n"
				+ "   \"para\" : {\n" + "      \"UID\" : \"" + USER_ID
				+ "\",\n" + "      \"CYPT\" : \"" + jsonEscape(CYPT) + "\",\n"
				+ "      \"CH_TIPN\" : \"" + jsonEscape(CH_TIPN) + "\",\n"
				+ "      \"CH_NAME\" : \"" + jsonEscape(CH_NAME) + "\",\n"
				+ "      \"CS_NUM\" : \"" + CS_NUM + "\",\n"
				+ "      \"CH_MONEY\" : \"" + CH_MONEY + "\",\n"
				+ "      \"MAX_MONEY\" : \"" + MAX_MONEY + "\",\n"
				+ "      \"FX_STATUS\" : \"" + FX_STATUS + "\",\n"
				+ "      \"XL_STATUS\" : \"" + XL_STATUS + "\",\n"
				+ "      \"CH_PHONE\" : \"" + CH_PHONE + "\",\n"
				+ "      \"XL_NUM\" : \"" + XL_NUM + "\",\n"
				+ "      \"ZL_STATUS\" : \"" + ZL_STATUS + "\",\n"
				+ "      \"ZL_NUM\" : \"" + ZL_NUM + "\",\n"
				+ "      \"START_TIME\" : \"" + START_TIME + "\",\n"
				+ "      \"END_TIME\" : \"" + END_TIME + "\",\n"
				+ "      \"KQBZ\" : \"" + jsonEscape(explain) + "\",\n"
				+ "      \"ZFDY\" : \"" + isZFDY + "\",\n"
				+"      \"ZFCH\" : \"" + isZFCH + "\",\n"
				+"      \"ZFCH_MONEY\" : \"" + ZFCH_MONEY + "\"\n"
				+ "   }\n"
				+ "}";
		
		RequestParams params = new RequestParams();
		// The image goes under "file" and the JSON text under "request"; check has already made
		// sure couponlogo is not empty.
		params.addBodyParameter("file", new File(couponlogo));
		params.addBodyParameter("request", jsonparaname);
		// xUtils takes 2000 here as the connection timeout in milliseconds.
		HttpUtils httpUtils = new HttpUtils(2000);

		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.GoaddCheapURL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("code", responseInfo.result);
						try {
							String result = responseInfo.result;
							// The response must be a JSON object with "code" and "msg". On a parse
							// error the method shows a failure toast and returns before Updatecode
							// is read.
							JSONObject obj = new JSONObject(result);
							Updatecode = obj.getString("code");
							Updatemsg = obj.getString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
							ShowToast.showLong(AddCouponActivity.this, "添加失败");
							return;
						}

						// "01" counts as success: the server message is shown and CouponActivity
						// opens. This activity is not finished, so it stays on the back stack. Any
						// other code only shows the message.
						if (Updatecode.equals("01")) {
							ShowToast.showLong(AddCouponActivity.this,
									Updatemsg);

							Intent intent = new Intent();
							intent.setClass(AddCouponActivity.this,
									CouponActivity.class);
							startActivity(intent);

						} else {
							ShowToast.showLong(AddCouponActivity.this,
									Updatemsg);
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Network or HTTP errors show the same failure toast as a bad response
						// body.
						ShowToast.showLong(AddCouponActivity.this, "添加失败");
					}
				});

	}

	/**
	 * Tests run in order (name, image, start time, end time), and only the first failure shows a
	 * toast. The time views still show the placeholder prompt text until a date is picked.
	 */
	private boolean check() {
		boolean valid = false;
		String couponname = et_name.getText().toString();
		String begintime = tv_begintime.getText().toString();
		String endtime = tv_endtime.getText().toString();

		if ("".equals(couponname)) {
			Toast.makeText(this, "优惠券名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (couponlogo.equals("")) {
			Log.e("couponlogo ", couponlogo);
			Toast.makeText(this, "请上传优惠券图片", Toast.LENGTH_SHORT).show();
		} else if (begintime.equals("点击选择生效时间") || "".equals(endtime)) {
			Toast.makeText(this, "请选择生效时间", Toast.LENGTH_SHORT).show();
		} else if (endtime.equals("点击选择过期时间") || "".equals(endtime)) {
			Toast.makeText(this, "请选择过期时间", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;

	}

	/**
	 * The picker opens on today's date. DatePicker months start at 0, so picking the third month,
	 * day 5, sets the text to year-3-5 with no zero padding.
	 */
	private void begintime() {
		/*
		 * DatePickerDialog 的第二个构造参数指定了设置监听器
		 */
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						tv_begintime.setText(year + "-" + (month + 1)
								+ "-" + dayOfMonth);
					}
				}, c.get(Calendar.YEAR), // 传入年份
				c.get(Calendar.MONTH), // 传入月份
				c.get(Calendar.DAY_OF_MONTH) // 传入天数
		).show();

	}

	/**
	 * Works the same way as begintime, but writes the chosen date into the expiry view.
	 */
	private void endtime() {
		/*
		 * DatePickerDialog 的第二个构造参数指定了设置监听器
		 */
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						tv_endtime.setText(year + "-" + (month + 1)
								+ "-" + dayOfMonth);
					}
				}, c.get(Calendar.YEAR), // 传入年份
				c.get(Calendar.MONTH), // 传入月份
				c.get(Calendar.DAY_OF_MONTH) // 传入天数
		).show();

	}

	/**
	 * Camera and gallery both point picFile at a new timestamped file in the external storage
	 * root. The camera fills it directly, while for a gallery image only the cropped result is
	 * written there later.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			File tempFile;
			File tempFile1 = new File(Environment.getExternalStorageDirectory(),
					getPhotoFileName());
			switch (which) {
			case 0:
				tempFile = tempFile1;
				picFile = tempFile;
				startCamera(dialog);
				break;
			case 1:
				tempFile = new File(Environment.getExternalStorageDirectory(),
						getPhotoFileName());
				picFile = tempFile1;
				startPick(dialog);
				break;
			case 2:
				dialog.dismiss();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The extra keys are passed to whichever camera app handles the intent. EXTRA_OUTPUT makes it
	 * save the photo to picFile, so the result is read from that file rather than from the
	 * returned intent.
	 */
	protected void startCamera(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true);
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, PHOTO_CARMERA);
	}

	/**
	 * The gallery returns the chosen image's content Uri in the result intent's data, which
	 * onActivityResult hands to the crop step.
	 */
	protected void startPick(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	/**
	 * Asks an external crop screen for a square 1:1 crop of size by size pixels. Because
	 * return-data is true, the cropped bitmap comes back in the "data" extra that setPicToView
	 * reads.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", true);

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);

	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap bmp = (Bitmap) bundle.getParcelable("data");
			if (isimge.equals("img_coupon")) {
				addcoupon_img_couponlogo.setImageBitmap(bmp);
				couponlogo = picFile.getAbsolutePath().toString();
				
			}

			// The cropped bitmap is written to picFile whatever isimge holds, and that file is
			// what gets uploaded as couponlogo.
			saveCropPic(bmp);
		}
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect. The whole image is encoded in
	 * memory first and then written in one call; write errors are only printed and never reported.
	 */
	private void saveCropPic(Bitmap bmp) {
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;

		baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		try {
			fos = new FileOutputStream(picFile);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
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
		// Cancelled results are ignored, so earlier values stay unchanged. The camera case crops
		// picFile because the photo was saved there, and the gallery case crops the Uri it
		// returned.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case PHOTO_CARMERA:
				startPhotoZoom(Uri.fromFile(picFile), 200);
				break;
			case PHOTO_PICK:
				if (data != null)
					startPhotoZoom(data.getData(), 200);
				break;
			case PHOTO_CUT:
				if (data != null)
					setPicToView(data);
				break;

			// Codes 11 to 13 read their extras straight from data. The keys have to match what the
			// sub-screens put in their result intents.
			case 11:
				explain = data.getExtras().getString("explainstr");

				break;

			case 12:

				Bundle bundle1 = data.getExtras();
				// ZL_NUM comes from "alltotal" and ZL_STATUS from "couponset", and both are sent
				// back to the settings screen the next time it opens.
				ZL_NUM = bundle1.getString("alltotal");
				ZL_STATUS = bundle1.getString("couponset");

				break;

			case 13:
				Bundle bundle2 = data.getExtras();

				// The receive-settings reply maps isHelp, isLimit, isPhone, times and people to
				// the five fields sent in the request.
				FX_STATUS = bundle2.getString("isHelp");
				XL_STATUS = bundle2.getString("isLimit");
				CH_PHONE = bundle2.getString("isPhone");
				XL_NUM = bundle2.getString("times");
				CS_NUM = bundle2.getString("people");

				break;

			default:
				break;

			}
		}
	}

}
