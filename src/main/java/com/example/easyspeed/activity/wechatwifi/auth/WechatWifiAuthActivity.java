/*
 * Lets the user edit and save a WeChat Wi-Fi authentication page: on creation it posts two
 * requests, one loading the current settings and ad image into the views and one fetching a QR
 * code image URI. Each editable row opens a child activity with its own request code, and
 * onActivityResult writes the returned value back into the matching view. The ad image can be
 * replaced by camera or gallery, then cropped and written to a PNG file whose path becomes
 * adPicture. Saving reads the views back, posts them with mubanColor and the ad file, then opens
 * the connect screen. The fields picFile, isimge, adPicture and mubanColor are shared by the
 * network callbacks, the photo flow and the save request.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.AndroidUtil;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.FileUtils;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.PhotoState;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.wechatwifi.WechatConnectWifiActivity;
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
import java.util.Date;

import org.json.JSONObject;

/**
 * The activity is the click listener for every view registered in Listener, and onClick dispatches
 * on the view id.
 */
public class WechatWifiAuthActivity extends Activity implements View.OnClickListener {
	private RelativeLayout 	wechat_rollsub,wechat_business_hours,wechat_link_hours,
	wechat_website,wechat_linklangusge,auth_relative_mode,
	template_relative_color,addmember_relative,addwechat_relative_wifi,
	wifiauth_relative_twocode,wifiauth_relative_templateintro;
	
	private TextView headtitle,tv_sub,tv_time,tv_namebutton,tv_link,tv_propaganda;
	
	private ImageView  btn_callback,img_ad,authwifi_img_twocode;
	private ImageView  img_template;
	
	/**
	 * The first group is filled by the Renzheng response, while code1, msg1 and result1 are
	 * written by both the QR code and the save callbacks, so each overwrites what the other
	 * stored.
	 */
	String code,msg,APPID,APPSECRET,WIFI_GUNDONG,WIFI_TG_NAME,WIFI_TG_URL,
	WIFI_TG_XUANCHUAN,WIFI_YINGYE,adPicture,code1,msg1,result1,mubanColor;
	
	private Thread newThread;
	private static final String fileName = "cacheFile";
	private Button wechatwifiauth_brn_save;
	private String cachePath;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig;
	 private BitmapUtils utils;
	private HttpUtils httpUtils;
	FileUtils fileUtils;
	
	// 拍照
	private static final int PHOTO_CARMERA = 1;
	// 相册
	private static final int PHOTO_PICK = 2;
	// 图片裁减
	private static final int PHOTO_CUT = 3;
	/**
	 * The order matters: dialogListener maps index 0 to the camera, 1 to the gallery and 2 to
	 * dismissing the dialog.
	 */
	private String[] items = new String[] {"拍照", "相册", "取消" };
	private String title = "选择照片"; // 标题
	/**
	 * Set to "img_ad" when the ad image is tapped and restored from saved state; while it is
	 * non-null, the downloaded ad image is not written over picFile, so a user pick in progress
	 * keeps its target file.
	 */
	String isimge;

	/**
	 * Stores picFile and isimge so that, if the activity is recreated while the camera or crop
	 * screen is open, onActivityResult still knows which file the camera wrote to and which view
	 * the crop belongs to.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PhotoState.save(outState, picFile, isimge);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_wifiauth);
		initView();
		Listener();
		// isimge is reset first and only replaced from saved state, so a fresh start never treats
		// the ad image as user-picked.
		isimge=null;
		if (savedInstanceState != null) {
			picFile = PhotoState.picFile(savedInstanceState);
			isimge = PhotoState.isimge(savedInstanceState);
		}
		// Both requests start on every creation, and a successful QR code response calls Renzheng
		// again, so the settings can load twice.
		Renzheng();
		GetQrCode();
	}
	/**
	 * Shows the ad URI in img_ad and separately loads it as a bitmap; when loading finishes it
	 * saves a copy to a new timestamped PNG, so adPicture changes from the server value to a local
	 * path that SaveWiFiRz can upload.
	 */
	private void SaveImageSDdCad(String chpic) {
		ImageLoader.getInstance().displayImage(chpic, img_ad);
		ImageLoader.getInstance().loadImage(chpic, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (isimge != null)
					return;
				// This replaces the shared picFile, which the camera flow also writes to; the
				// isimge check above keeps the two flows from sharing a file.
				picFile = new File(Environment.getExternalStorageDirectory(),
						getPhotoFileName());
				saveCropPic(loadedImage);
			}
		});
	}
	private void initView() {

		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		wechat_rollsub = (RelativeLayout) findViewById(R.id.wechat_rollsub);
		wechat_business_hours=(RelativeLayout)findViewById(R.id.wechat_business_hours);
		wechat_link_hours=(RelativeLayout)findViewById(R.id.wechat_link_hours);
		wechat_website=(RelativeLayout)findViewById(R.id.wechat_website);
		wechat_linklangusge=(RelativeLayout)findViewById(R.id.wechat_linklangusge);
		auth_relative_mode=(RelativeLayout)findViewById(R.id.auth_relative_mode);
		template_relative_color=(RelativeLayout)findViewById(R.id.template_relative_color);
		addmember_relative=(RelativeLayout)findViewById(R.id.addmember_relative);
		addwechat_relative_wifi=(RelativeLayout)findViewById(R.id.addwechat_relative_wifi);
		wifiauth_relative_twocode=(RelativeLayout)findViewById(R.id.wifiauth_relative_twocode);
		wifiauth_relative_templateintro=(RelativeLayout)findViewById(R.id.wifiauth_relative_templateintro);
		
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.wifiauth);

		img_ad=(ImageView) findViewById(R.id.wifiauthmain_img_ad);
		img_template=(ImageView) findViewById(R.id.wifiauthmain_img_template);
		tv_sub=(TextView) findViewById(R.id.wifiauthmain_tv_sub);
		tv_time=(TextView) findViewById(R.id.wifiauthmain_tv_time);
		tv_namebutton=(TextView) findViewById(R.id.wifiauthmain_tv_namebutton);
		tv_link=(TextView) findViewById(R.id.wifiauthmain_tv_link);
		tv_propaganda=(TextView) findViewById(R.id.wifiauthmain_tv_propaganda);
		wechatwifiauth_brn_save=(Button) findViewById(R.id.wechatwifiauth_brn_save);
		
		
		
		
	}
	/**
	 * Must run after initView, because every view set here is a field that initView assigns.
	 */
	private void Listener() {
		btn_callback.setOnClickListener(this);
		wechat_rollsub.setOnClickListener(this);
		wechat_business_hours.setOnClickListener(this);
		wechat_link_hours.setOnClickListener(this);
		wechat_website.setOnClickListener(this);
		wechat_linklangusge.setOnClickListener(this);
		auth_relative_mode.setOnClickListener(this);
		template_relative_color.setOnClickListener(this);
		addmember_relative.setOnClickListener(this);
		addwechat_relative_wifi.setOnClickListener(this);
		wifiauth_relative_twocode.setOnClickListener(this);
		wifiauth_relative_templateintro.setOnClickListener(this);
		img_ad.setOnClickListener(this);
		wechatwifiauth_brn_save.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on each click; the cases that start child screens pass the current
		// text as an extra and use request codes 0 and 11 to 15, which onActivityResult maps back
		// to tv_sub, tv_time, tv_namebutton, tv_link, tv_propaganda and the template color.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		//添加用户
		case R.id.addmember_relative:
			intent.setClass(WechatWifiAuthActivity.this, MemberListActivity.class);
			startActivity(intent);
			break;
		//广告图片
		case R.id.wifiauthmain_img_ad:
			// Set before the dialog opens, so the later crop result is shown in img_ad and a late
			// ad download does not overwrite the picked file.
			isimge="img_ad";
			
			AlertDialog.Builder builder =AndroidUtil.getListDialogBuilder(WechatWifiAuthActivity.this,
					
					items, title, dialogListener);
			builder.show();
			
			break;
		case R.id.wechat_rollsub:
			String sub=tv_sub.getText().toString().trim();
			intent.setClass(WechatWifiAuthActivity.this, WechatRollSubActivity.class);
			 intent.putExtra("WIFI_GUNDONG",sub); 
			startActivityForResult(intent, 0);
			break;
		case R.id.wechat_business_hours:
			String time=tv_time.getText().toString().trim();
			intent.setClass(WechatWifiAuthActivity.this, WechatBusinessHoursActivity.class);
			intent.putExtra("time",time);
			startActivityForResult(intent, 11);
			break;
			
		case R.id.wechat_link_hours:
			String namebutton=tv_namebutton.getText().toString().trim();
			intent.setClass(WechatWifiAuthActivity.this, WechatLinkNameActivity.class);
			intent.putExtra("namebutton",namebutton);
			startActivityForResult(intent, 12);
			break;
		case R.id.wechat_website:
			String link=tv_link.getText().toString().trim();
			intent.setClass(WechatWifiAuthActivity.this, WechatLinkWebsiteActivity.class);
			intent.putExtra("link",link);
			startActivityForResult(intent, 13);
			break;
		case R.id.wechat_linklangusge:
			String propaganda=tv_propaganda.getText().toString().trim();
			intent.setClass(WechatWifiAuthActivity.this, WechatLinkLanguageActivity.class);
			intent.putExtra("propaganda",propaganda);
			startActivityForResult(intent, 14);
			break;
		case R.id.addwechat_relative_wifi:
			intent.setClass(WechatWifiAuthActivity.this, AddWechatWifiActivity.class);
			// APPID and APPSECRET stay null until a Renzheng response has been parsed.
			intent.putExtra("APPID",APPID);
			intent.putExtra("APPSECRET",APPSECRET);
			startActivity(intent);
			break;
		case R.id.auth_relative_mode:
			intent.setClass(WechatWifiAuthActivity.this, AuthModeActivity.class);
			startActivity(intent);
			break;
			//模板颜色
		case R.id.template_relative_color:
			intent.setClass(WechatWifiAuthActivity.this, WechatTemplateColorActivity.class);
			// mubanColor comes from the settings response or from an earlier color result, and is
			// null before either.
			intent.putExtra("mubancolor",mubanColor);
			startActivityForResult(intent, 15);
			break;
			//二维码
		case R.id.wifiauth_relative_twocode:
			
			// The dialog shows result1 as loaded so far; the view is kept in a field so that a
			// later QR code response can display the image in a dialog that is already open.
			myDialog = new AlertDialog.Builder(this).create();
			myDialog.show();
			// 获取到窗口，并且给窗口设置布局
			myDialog.getWindow().setContentView(R.layout.authwifi_twocode);
			
			authwifi_img_twocode=(ImageView) myDialog.getWindow().findViewById(R.id.authwifi_img_twocode);

			ImageLoader.getInstance().displayImage(result1, authwifi_img_twocode);

			break;
		case R.id.wifiauth_relative_templateintro:
			intent.setClass(WechatWifiAuthActivity.this, TemplateExplainActivity.class);
			startActivity(intent);
			break;
		case R.id.wechatwifiauth_brn_save:
			SaveWiFiRz();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the same request envelope as the other two calls: fkey is the MD5 of paraname plus
	 * the device's yyyyMMdd date plus ",easyspeed,", so the key depends on the local date, and the
	 * JSON is concatenated by hand with USER_ID from shared preferences inserted as-is.
	 */
	private void Renzheng() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "renzhen";
		String method = "renzheng";
		// The key uses paraname ("renzhen"), not method ("renzheng"); for example it hashes
		// "renzhen" followed by the eight-digit date and ",easyspeed,".
		String fkey=paraname+ date + "," +"easyspeed"+","; //加密密码
		String USER_ID=SPSharedUtil.getString(WechatWifiAuthActivity.this, Common.useridkey);
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)
				+ "\",\n" + "      \"method\" : \"" + method
				+ "\",\n" + "      \"paraname\" : \"" + paraname
				+ "\"\n" + "   },\n" + "   \"para\" : {\n" + "      \"USER_ID\" : \""+USER_ID+"\"\n" + "   }\n"
				+ "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.RenzhengURL,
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
						
						 // Every getString and parseInt throws if a key is missing or not numeric,
						 // so any such response skips all view updates and lands in the catch.
						 try {
							JSONObject obj=new JSONObject(accountresult);
							code=obj.getString("code");
							msg=obj.getString("msg");
							JSONObject message=obj.getJSONObject("result");
							     APPID=message.getString("APPID");
							APPSECRET=message.getString("APPSECRET");
							WIFI_GUNDONG=message.getString("WIFI_GUNDONG");
							WIFI_TG_NAME=message.getString("WIFI_TG_NAME");
						    WIFI_TG_URL=message.getString("WIFI_TG_URL");
						    WIFI_TG_XUANCHUAN=message.getString("WIFI_TG_XUANCHUAN");
							WIFI_YINGYE=message.getString("WIFI_YINGYE");
							adPicture=message.getString("adPicture");
							mubanColor=message.getString("mubanColor");
							// These locals named R hide the generated R class for the rest of this
							// block, so resource ids cannot be used here. R, G and B are parsed
							// before the code check, so a response without them fails even when
							// code is not "01".
							int R=Integer.parseInt(message.getString("R"));
							int G=Integer.parseInt(message.getString("G"));
							int B=Integer.parseInt(message.getString("B"));
							// Views, the ad image and the template color change only for code
							// "01"; any other code only shows the server message.
							if(code.equals("01")){
								SaveImageSDdCad(adPicture);
								ShowToast.showLong(WechatWifiAuthActivity.this, msg);
								tv_sub.setText(WIFI_GUNDONG);
								tv_time.setText(WIFI_YINGYE);
								tv_namebutton.setText(WIFI_TG_NAME);
								tv_link.setText(WIFI_TG_URL);
								tv_propaganda.setText(WIFI_TG_XUANCHUAN);
								// Color.rgb takes each channel as 0 to 255, as parsed from the
								// response.
								img_template.setBackgroundColor(Color.rgb(R, G, B));
															
							}else{
								ShowToast.showLong(WechatWifiAuthActivity.this, msg);
							}
						} catch (Exception e) {
							
							// Shows the msg field, which holds this response's message only if
							// parsing reached it and otherwise keeps an earlier value or null.
							ShowToast.showLong(WechatWifiAuthActivity.this, msg);
								
						}

					}
					@Override
					public void onFailure(HttpException e, String s) {
						// No response body is read here, so the toast shows whatever msg was
						// stored by an earlier call.
						ShowToast.showLong(WechatWifiAuthActivity.this, msg);
						
					}
				});
	}
	/**
	 * Uses the same date-keyed envelope as Renzheng, with paraname "twocode"; on success result1
	 * holds the image URI shown in the QR code dialog.
	 */
	private void GetQrCode() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "twocode";
		String method = "getQrCode";
		String fkey=paraname+ date + "," +"easyspeed"+","; //加密密码
		String USER_ID=SPSharedUtil.getString(WechatWifiAuthActivity.this, Common.useridkey);
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)
				+ "\",\n" + "      \"method\" : \"" + method
				+ "\",\n" + "      \"paraname\" : \"" + paraname
				+ "\"\n" + "   },\n" + "   \"para\" : {\n" + "      \"USER_ID\" : \""+USER_ID+"\"\n" + "   }\n"
				+ "}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("request", jsonparaname);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.GetQrCodeURL,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						 String twocoderesult = responseInfo.result;
						 try {
							 JSONObject obj=new JSONObject(twocoderesult);
								code1=obj.getString("code");
								msg1=obj.getString("msg");
								result1=obj.getString("result");
								if(code1.equals("01")){
									// Reloads the settings after the QR code arrives, which also
									// downloads and saves the ad image again unless a user pick is
									// in progress.
									Renzheng();
									ShowToast.showLong(WechatWifiAuthActivity.this, "获取成功");
									// The dialog view exists only if the QR code row was opened
									// before this response arrived.
									if (authwifi_img_twocode != null)
										ImageLoader.getInstance().displayImage(result1, authwifi_img_twocode);
								}else{
									ShowToast.showLong(WechatWifiAuthActivity.this, "获取失败");
								}
							
						} catch (Exception e) {
								
						}

					}
					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(WechatWifiAuthActivity.this, "获取失败");
						
					}
				});
}
	/**
	 * Reads the five text views at save time, so any edits returned by child screens are included;
	 * user text goes through JSONObject.quote, which adds the quotes and escapes quotes,
	 * backslashes and control characters.
	 */
	private void SaveWiFiRz() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "saveWiFiRz";
		String method = "saveWiFiRz";
		String fkey=paraname+ date + "," +"easyspeed"+","; //加密密码
		String USER_ID=SPSharedUtil.getString(WechatWifiAuthActivity.this, Common.useridkey);
		String WIFI_GUNDONG=tv_sub.getText().toString().trim();
		String WIFI_YINGYE=tv_time.getText().toString().trim();
		String WIFI_TG_NAME=tv_namebutton.getText().toString().trim();
		String WIFI_TG_URL=tv_link.getText().toString().trim();
		String WIFI_TG_XUANCHUAN=tv_propaganda.getText().toString().trim();
		// 用户输入的内容需转义后再拼入JSON
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey)
				+ "\",\n" + "      \"method\" : \"" + method
				+ "\",\n" + "      \"paraname\" : \"" + paraname
				+ "\"\n" + "   },\n" + "   \"para\" : {\n" + "      \"USER_ID\" : \""+USER_ID+"\",\n"
				+ "      \"WIFI_GUNDONG\" : "+JSONObject.quote(WIFI_GUNDONG)+",\n" + "      \"WIFI_YINGYE\" : "+JSONObject.quote(WIFI_YINGYE)+",\n"
				+ "      \"WIFI_TG_NAME\" : "+JSONObject.quote(WIFI_TG_NAME)+",\n" + "      \"WIFI_TG_URL\" : "+JSONObject.quote(WIFI_TG_URL)+",\n"
				+ "      \"WIFI_TG_XUANCHUAN\" : "+JSONObject.quote(WIFI_TG_XUANCHUAN)+",\n" + "      \"WIFI_BG_COLOR\" : \""+mubanColor+"\"\n" 
				+ "   }\n"+ "}";
		RequestParams params = new RequestParams();
		// With no ad image, either loaded or picked, the save stops here and sends nothing.
		if (adPicture == null || adPicture.isEmpty()) {
			ShowToast.showLong(WechatWifiAuthActivity.this,"保存失败");
			return;
		}
		// A file is attached only when adPicture is a local file path; if it still holds the
		// server value because the download has not been written yet, only the JSON is sent.
		if (new File(adPicture).isFile())
			params.addBodyParameter("file", new File(adPicture));
		params.addBodyParameter("request", jsonparaname);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Urls.SaveWiFiRz,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						 String twocoderesult = responseInfo.result;
						 try {
							 JSONObject obj=new JSONObject(twocoderesult);
								code1=obj.getString("code");
								msg1=obj.getString("msg");
								
								// On code "01" this screen is replaced by the connect screen;
								// finish keeps it from staying on the back stack.
								if(code1.equals("01")){
									Intent intent=new Intent();
									intent.setClass(WechatWifiAuthActivity.this, WechatConnectWifiActivity.class);
									startActivity(intent);
									finish();
									
								}else{
									ShowToast.showLong(WechatWifiAuthActivity.this, msg1);
								}
							
						} catch (Exception e) {
							ShowToast.showLong(WechatWifiAuthActivity.this,"保存失败");
						}

					}
					@Override
					public void onFailure(HttpException e, String s) {
						ShowToast.showLong(WechatWifiAuthActivity.this,"保存失败");
						
					}
				});
}
	private AlertDialog myDialog = null;

	/**
	 * Target file shared by the camera output, the crop save and the downloaded ad copy;
	 * saveCropPic writes to it and copies its path into adPicture.
	 */
	private File picFile = null;

	// 选择照片
	/**
	 * 获取照片文件名称
	 * 
	 * @return 文件名称
	 */
	private String getPhotoFileName() {
		// The quoted 'PNG' is literal text, so names look like PNG_ followed by yyyyMMdd_HHmmss
		// and ".png"; two calls in the same second give the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}

	// 对话框的被点选事件
	private DialogInterface.OnClickListener dialogListener=new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog,int which) {
			
			// 将文件保存到SD卡根目录
						File tempFile = new File(
								Environment.getExternalStorageDirectory(), getPhotoFileName());
								// tempFile is created for every choice, including cancel, but it
								// is only assigned to picFile for the camera and the gallery.
								switch (which) {
						// 根据items数组中的下标：0拍照，1相册，2取消
						case 0:
							picFile = tempFile;
							startCamera(dialog);
							break;

						case 1:
							picFile = tempFile;
							File tempFile1 = new File(
									Environment.getExternalStorageDirectory(), getPhotoFileName());

							startPick(dialog);
							break;

						case 2:

							dialog.dismiss();
							break;
						}
		}
	};

	// 启动手机相机拍摄照片
	protected void startCamera(DialogInterface dialog) {
		// EXTRA_OUTPUT makes the camera write the full image to picFile, so the PHOTO_CARMERA
		// result is read from picFile rather than from the returned Intent.
		dialog.dismiss();
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("camerasensortype", 2); // 调用前置摄像头
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false); // 不全屏
		intent.putExtra("showActionIcons", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, PHOTO_CARMERA);

	}

	// 启动手机相册选择照片
	protected void startPick(DialogInterface dialog) {
		dialog.dismiss();
		// The gallery returns the chosen image as the result's data URI, which is then passed to
		// the crop.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            调用相应的裁剪应用
	 * @param size
	 *            裁剪的大小
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Asks for a square crop of size by size pixels (callers pass 200) with return-data true,
		// so the cropped bitmap comes back in the result extras under "data" instead of in a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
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
	private void setPicToView(Intent data) {
		// The bitmap is shown in img_ad only when the pick came from the ad image, but it is
		// written to picFile either way.
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap bmp = bundle.getParcelable("data");

			if (isimge.equals("img_ad"))
				img_ad.setImageBitmap(bmp);

			
			saveCropPic(bmp);
		}

	}

	/**
	 * Encodes the bitmap as PNG in memory, where the quality value is ignored because PNG is
	 * lossless, then writes it to picFile. adPicture is updated only after a successful write; a
	 * null bitmap or a write error returns early and keeps the previous path.
	 */
	private void saveCropPic(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileOutputStream fis = null;
		if (bitmap == null)
			return;
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		try {

			fis = new FileOutputStream(picFile);
			fis.write(baos.toByteArray());
			fis.flush();

		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {

			try {
				if (baos != null)
					baos.close();
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

        // 广告图片
			adPicture = picFile.getAbsolutePath().toString();


	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera leaves picFile set but starts no crop, and a cancelled child screen
		// leaves its view unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else {
			switch (requestCode) {
			// Cases 0 and 11 to 15 read the result extras by key, so they expect the child screens
			// to return an Intent with extras.
			case 0:
				Bundle bundle=data.getExtras();
			    String result=bundle.getString("rollsub");
				tv_sub.setText(result);
				break;
			case PHOTO_CARMERA:
				// The camera's result Intent may carry no data, so the crop is fed from the file
				// the camera was told to write.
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
			case 11:
				Bundle bundle1=data.getExtras();
			    String timehour=bundle1.getString("timehour");
				tv_time.setText(timehour);
				break;
			case 12:
				Bundle bundle2=data.getExtras();
			    String buttonname=bundle2.getString("buttonname");
				tv_namebutton.setText(buttonname);
				break;
			case 13:
				Bundle bundle3=data.getExtras();
			    String website=bundle3.getString("website");
				tv_link.setText(website);
				break;
			case 14:
				Bundle bundle4=data.getExtras();
			    String propagandaname=bundle4.getString("propagandaname");
				tv_propaganda.setText(propagandaname);
				break;
			case 15:

				// Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names,
				// and throws IllegalArgumentException for anything else.
				mubanColor =data.getExtras().getString("template_color");

				img_template.setBackgroundColor(Color.parseColor(mubanColor));

				break;

			default:
				break;
			}
		}
	}
}
