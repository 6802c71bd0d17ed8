/*
 * Shows the settings screen: it looks up the rows and buttons, sends each tap to another screen or
 * a dialog, and on creation posts a signed JSON request for the current user's account details.
 * getuser reads the saved user id and sends it with an MD5 key built from today's date. Its
 * callback fills in the phone number and day count and switches between the basic and business
 * panels. The logout button calls SPSharedUtil.cleardata and restarts the welcome screen in a new
 * task.
 */
package com.example.easyspeed.activity.systemsetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.Md5Utils;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.ShowToast;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.WelcomeActivity;
import com.example.easyspeed.activity.ForgetPasswordActivity;
import com.example.easyspeed.activity.myaccount.MyAccountActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every view registered in Listener, so a new clickable
 * view needs both a setOnClickListener call there and a case in onClick.
 */
public class SystemSettingActivity extends Activity implements OnClickListener{

	private ImageView btn_callback;
	private TextView headtitle;
	private RelativeLayout set_relative_modify_tel, set_relative_modify_password,set_relative_twocode,set_relative_feedback ,set_relative_about_esayspeed,set_relative_introduce,system_relative_basiccontent;
	private LinearLayout system_relative_businesscontent;
	//退出
	private Button set_btn_exit;
	//二维码
	private View twocode;
	//自定义View
	private View CustomView ;
	private TextView system_tv_basic,sys_phone,system_tv_businessmember,system_tv_business,system_tv_day;
	private RelativeLayout sysset_relative_customtel;
	/**
	 * Filled by the getuser callback, each only as its key is read from the reply, so they stay
	 * null until then.
	 */
	String code,msg,USERNAME,MINDAY,VIP;
	
	
	
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.system_setting_main);
			// Order matters: initView must run before Listener, which would otherwise call
			// setOnClickListener on null fields, and before getuser, whose callback writes into
			// the looked-up views.
			initView();
			Listener();
			getuser();
			
		}
	
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.system_settings);
		
		set_relative_modify_tel = (RelativeLayout) findViewById(R.id.set_relative_modify_tel);
		set_relative_modify_password = (RelativeLayout) findViewById(R.id.set_relative_modify_password);
		set_relative_twocode = (RelativeLayout) findViewById(R.id.set_relative_twocode);
		set_relative_feedback = (RelativeLayout) findViewById(R.id.set_relative_feedback);
		set_relative_about_esayspeed = (RelativeLayout) findViewById(R.id.set_relative_about_esayspeed);
		set_relative_introduce = (RelativeLayout) findViewById(R.id.set_relative_introduce);
		set_btn_exit = (Button) findViewById(R.id.set_btn_exit);
		
		system_relative_basiccontent = (RelativeLayout) findViewById(R.id.system_relative_basiccontent);
		system_relative_businesscontent = (LinearLayout) findViewById(R.id.system_relative_businesscontent);
		system_tv_basic = (TextView) findViewById(R.id.system_tv_basic);
		
		system_tv_businessmember = (TextView) findViewById(R.id.system_tv_businessmember);
		system_tv_business = (TextView) findViewById(R.id.system_tv_business);
		system_tv_day = (TextView) findViewById(R.id.system_tv_day);
		
		sys_phone = (TextView) findViewById(R.id.sys_phone);
		sysset_relative_customtel = (RelativeLayout) findViewById(R.id.sysset_relative_customtel);
	}
	private void Listener() {
		btn_callback.setOnClickListener(this);
		set_relative_modify_tel.setOnClickListener(this);
		set_relative_modify_password.setOnClickListener(this);
		set_relative_twocode.setOnClickListener(this);
		set_relative_feedback.setOnClickListener(this);
		set_relative_about_esayspeed.setOnClickListener(this);
		set_relative_introduce.setOnClickListener(this);
		set_btn_exit.setOnClickListener(this);
		
		
		system_tv_businessmember.setOnClickListener(this);
		sysset_relative_customtel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// A fresh Intent is made for every click; cases that only close the activity or open a
		// dialog leave it unused.
		int what = v.getId();
		Intent intent = new Intent();
		switch (what) {
		//返回
		case R.id.btn_callback:
			finish();
			break;
			
		case R.id.system_tv_businessmember:
			intent.setClass(SystemSettingActivity.this, MyAccountActivity.class);
			startActivity(intent);
			break;
			//修改手机号
		case R.id.set_relative_modify_tel:
			intent.setClass(SystemSettingActivity.this, ModifyTelActivity.class);
			
			// Passes whatever the phone view shows at tap time, which is the server's USERNAME
			// only once getuser has succeeded; trim drops surrounding spaces.
			intent.putExtra("userphone", sys_phone.getText().toString().trim());
			
			startActivity(intent);
			break;
			//修改密码
		case R.id.set_relative_modify_password:
			intent.setClass(SystemSettingActivity.this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
			//客服电话
		case R.id.sysset_relative_customtel:
			// myBuilder1 must run before the findViewById calls below because it assigns
			// CustomView, the view those buttons are searched in.
			AlertDialog.Builder builder1 = myBuilder1(SystemSettingActivity.this);

			final AlertDialog dialog1 = builder1.show();
			dialog1.setCanceledOnTouchOutside(true);
			Button customer_btn_exit = (Button) CustomView.findViewById(R.id.customer_btn_exit);
			customer_btn_exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
			Button customer_btn_dial = (Button) CustomView.findViewById(R.id.customer_btn_dial);
			customer_btn_dial.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, 
							Uri.parse("tel:13800000000")); 
					// The call starts only if CALL_PHONE is already granted; otherwise the tap
					// does nothing and the dialog stays open, as no permission request is made
					// here.
					if (ActivityCompat.checkSelfPermission(SystemSettingActivity.this,
							Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent); //内部类
						dialog1.dismiss();
					} 
				}
			});
			break;
		case R.id.set_relative_twocode:
			// The QR code dialog has no buttons of its own; setCanceledOnTouchOutside lets a tap
			// outside it close it.
			AlertDialog.Builder builder = myBuilder(SystemSettingActivity.this);
			final AlertDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.set_relative_feedback:
			intent.setClass(SystemSettingActivity.this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.set_relative_about_esayspeed:
			intent.setClass(SystemSettingActivity.this, AboutEasyspeedActivity.class);
			startActivity(intent);
			break;
		case R.id.set_relative_introduce:
			intent.setClass(SystemSettingActivity.this, SystemExplainActivity.class);
			startActivity(intent);
			break;
		case R.id.set_btn_exit:
			intent.setClass(SystemSettingActivity.this, WelcomeActivity.class);
			// Stored data is cleared before the welcome screen starts, and NEW_TASK with
			// CLEAR_TASK starts it in a fresh task, so this activity and the rest of the old task
			// leave the back stack.
			SPSharedUtil.cleardata(SystemSettingActivity.this);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			break;
		}
	}
	//客服
	protected AlertDialog.Builder myBuilder1(SystemSettingActivity dialogWindows) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogWindows);// 将获得的Builder对象放到myBuilder中；
		CustomView = inflater.inflate(R.layout.sysset_comstomertel, null);
		return builder.setView(CustomView);
	}
	
	//二维码
		protected AlertDialog.Builder myBuilder(SystemSettingActivity dialogWindows) {
			LayoutInflater inflater = getLayoutInflater();
			AlertDialog.Builder builder = new AlertDialog.Builder(dialogWindows);// 将获得的Builder对象放到myBuilder中；
			twocode = inflater.inflate(R.layout.set_easyspeed_twocode, null);
			return builder.setView(twocode);
		}

	
	//获取信息
	  private void getuser() {
		  // The date is formatted as eight digits, year then month then day, in the device's
		  // default time zone, so the key below changes at local midnight.
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		  String date = sdf.format(new Date()); 
		  String paraname="main";
		  String method="getAppuserByUsernmae";
		  String USER_ID=SPSharedUtil.getString(SystemSettingActivity.this,Common.useridkey);
		  // The key joins "main", the date and ",easyspeed,", then is MD5-hashed below; with the
		  // eight-digit date that is 4 + 8 + 11 = 23 characters before hashing.
		  String fkey=paraname+date+",easyspeed,";
		  // The body is JSON text built by hand, with a head holding the hashed key, method and
		  // paraname and a para holding the stored user id, sent as one form field named request.
		  String jsonparaname="{\n" +
                  "   \"head\" : {\n" +
                  "      \"fkey\" : \""+Md5Utils.getMD5Str(fkey) +"\",\n" +
                  "      \"method\" : \""+method +"\",\n" +
                  "      \"paraname\" : \""+paraname +"\"\n" +
                  "   },\n" +
                  "   \"para\" : {\n" +
                  "      \"USER_ID\" : \""+USER_ID+"\"\n" +
                  "   }\n" +
                  "}";
          RequestParams params = new RequestParams(); 
          params.addBodyParameter("request",jsonparaname);  
          HttpUtils http = new HttpUtils();  
          http.send(HttpRequest.HttpMethod.POST,Urls.MainURL, params,new RequestCallBack<String>() {

              @Override
              public void onStart() {
              }

              @Override
              public void onLoading(long total, long current, boolean isUploading) {
              }

              @Override
              public void onSuccess(ResponseInfo<String> responseInfo) {
            	// A reply with no opening brace is treated as a network failure rather than
            	// parsed.
            	if(responseInfo.result.contains("{")) {
          			try {
          			Log.e("main",responseInfo.result);
          			JSONObject obj = new JSONObject(responseInfo.result);
          			// A body that is not valid JSON, or one missing code or msg, throws
          			// JSONException to the outer catch.
          			code = obj.getString("code");
          			msg = obj.getString("msg");
					try {
						// The inner catch handles a missing result object or a missing USERNAME,
						// MINDAY or VIP, so those cases show a parse error without reaching the
						// code check.
						JSONObject message = obj.getJSONObject("result");
						USERNAME = message.getString("USERNAME");
						MINDAY = message.getString("MINDAY");
						VIP = message.getString("VIP");
						
						// Only code "01" updates the screen; VIP "0" shows the business panel
						// labelled enterprise edition and hides the basic one, and any other VIP
						// value shows the basic panel instead. Both branches set the phone text,
						// and the day count is set after either.
						if(code.equals("01")) {
							if(VIP.equals("0")) {
								sys_phone.setText(USERNAME);
								system_tv_business.setText("企业版");
								system_relative_businesscontent.setVisibility(View.VISIBLE);
								system_relative_basiccontent.setVisibility(View.GONE);
							}else {
								sys_phone.setText(USERNAME);
								system_tv_basic.setText("基础版");
								system_relative_basiccontent.setVisibility(View.VISIBLE);
								system_relative_businesscontent.setVisibility(View.GONE);
							}
							system_tv_day.setText(MINDAY);
							
		        		} else {
		        			ShowToast.showLong(SystemSettingActivity.this, "获取失败");
		        		}
					} catch(Exception e1) {
						ShowToast.showLong(SystemSettingActivity.this,"数据解析异常···");
					}
		        	} catch (JSONException e) {
          					e.printStackTrace();
          					ShowToast.showLong(SystemSettingActivity.this,"数据解析异常···");
          			}
          		} else {
          			ShowToast.showLong(SystemSettingActivity.this,"网络数据获取失败···");
          		}
              }

              @Override
              public void onFailure(HttpException e, String s) {
            	  ShowToast.showLong(SystemSettingActivity.this, "获取失败");
              }
          });
	  }
}
