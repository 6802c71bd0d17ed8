/*
 * Lets a merchant pick one recommended authentication method and any number of other methods among
 * four (touch, wechat, phone, member), then saves the choice to the server. onCreate binds views
 * and click handlers, then sends two POST requests: isCardExist decides whether the member options
 * can be used, and GetRzWay loads the saved choice and draws it. The selection lives in eight
 * "0"/"1" string fields shared by the click handlers, the load callback and SaveTuijianrz, which
 * turns them into the save request. Choosing a method in one group clears the same method's flag
 * in the other group.
 */
package com.example.easyspeed.activity.wechatwifi.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *	认证方式界面
 */
public class AuthModeActivity extends Activity implements View.OnClickListener{
	//BACK
	private ImageView btn_callback;
	
	//TITLE
	private TextView headtitle;
	
	//弹出的对话框
	private AlertDialog myDialog = null;
	
	//推荐认证方式控件
	private RelativeLayout mode_relative_oentouch,mode_relative_wechat,mode_relative_phone;
	private ImageView mode_img_oentouch,mode_img_wechat,mode_img_phone;
	
	//其他认证方式控件
	private RelativeLayout mode_relative_otheroentouch,mode_relative_otherwechat,
									mode_relative_otherphone,mode_relative_othermember;
	private ImageView mode_img_otheroentouch,mode_img_otherwechat,
									mode_img_otherphone,mode_img_othermember;
	
	//设置管理员的按钮和里面的文字
	private RelativeLayout authmode_relative_member;
	private TextView authmode_tv_setmember,authmode_tv_setothermember;
	private ImageView mode_img_member;
	
	//保存按钮
	private Button authmode_btn_save;

	//定义一个变量存放推荐认证方式和其他认证方式的标志位，判断用户是否选中了
	String Flag_otheroentouch = "0";
	/**
	 * Each flag holds "0" or "1"; the four Flag_other* fields are the other-method checkboxes, in
	 * the index order touch 0, wechat 1, phone 2, member 3 used by clearTab and the server arrays.
	 */
	String Flag_otherwechat = "0";
	String Flag_otherphone = "0";
	String Flag_othermember = "0";
	/**
	 * Recommended-method flags: clearTab and every handler below leave at most one of these four
	 * at "1", which the save check relies on.
	 */
	String touch = "0";
	String wechat = "0";
	String phone = "0";
	String member = "0";
	
	/**
	 * Last code and msg parsed from the isCardExist and getRzWay responses; result keeps the
	 * isCardExist result string.
	 */
	String code,GetRzWaycode;
	String msg,GetRzWaymsg;
	String result;
	String othercode;
	String othermsg;
	/**
	 * Code and message from the last save response.
	 */
	String savecode;
	String savemsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_authmode);
		
		//初始化控件
		initView();
		
		//事件监听器
		Listener();
		
		//获取链接接口
		isCardExist();
		// Both requests are asynchronous and independent, so their callbacks may update the views
		// in either order.
		GetRzWay();
	}

	//初始化控件
	private void initView() {
		//按钮
		btn_callback = (ImageView)findViewById(R.id.btn_callback);
		
		//TITLE
		headtitle = (TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.auth_mode);
		
		//设置管理员的按钮和里面的文字
		authmode_relative_member = (RelativeLayout)findViewById(R.id.authmode_relative_member);
		
		//推荐认证方式布局控件
		mode_relative_oentouch = (RelativeLayout)findViewById(R.id.mode_relative_oentouch);
		mode_relative_wechat = (RelativeLayout)findViewById(R.id.mode_relative_wechat);
		mode_relative_phone = (RelativeLayout)findViewById(R.id.mode_relative_phone);
		
		//中间的图片
		mode_img_oentouch = (ImageView)findViewById(R.id.mode_img_oentouch);
		mode_img_wechat = (ImageView)findViewById(R.id.mode_img_wechat);
		mode_img_phone = (ImageView)findViewById(R.id.mode_img_phone);
		mode_img_member = (ImageView)findViewById(R.id.mode_img_member);
		
		//其他认证方式布局控件
		mode_relative_otheroentouch = (RelativeLayout)findViewById(R.id.mode_relative_otheroentouch);
		mode_relative_otherwechat = (RelativeLayout)findViewById(R.id.mode_relative_otherwechat);
		mode_relative_otherphone = (RelativeLayout)findViewById(R.id.mode_relative_otherphone);
		mode_relative_othermember = (RelativeLayout)findViewById(R.id.mode_relative_othermember);
		//对应的图片
		mode_img_otheroentouch = (ImageView)findViewById(R.id.mode_img_otheroentouch);
		mode_img_otherwechat = (ImageView)findViewById(R.id.mode_img_otherwechat);
		mode_img_otherphone = (ImageView)findViewById(R.id.mode_img_otherphone);
		mode_img_othermember = (ImageView)findViewById(R.id.mode_img_othermember);
		
		//设置管理员的提示文字
		authmode_tv_setmember = (TextView)findViewById(R.id.authmode_tv_setmember);
		authmode_tv_setothermember = (TextView)findViewById(R.id.authmode_tv_setothermember);
		
		//保存按钮
		authmode_btn_save = (Button)findViewById(R.id.authmode_btn_save);
	}

	//事件监听器
	private void Listener() {
		//按钮
		btn_callback.setOnClickListener(this);
		authmode_relative_member.setOnClickListener(this);
		
		//推荐认证方式控件监听
		mode_relative_oentouch.setOnClickListener(this);
		mode_relative_wechat.setOnClickListener(this);
		mode_relative_phone.setOnClickListener(this);
		
		//其他认证方式控件的监听
		mode_relative_otheroentouch.setOnClickListener(this);
		mode_relative_otherwechat.setOnClickListener(this);
		mode_relative_otherphone.setOnClickListener(this);
		mode_relative_othermember.setOnClickListener(this);
		
		//保存按钮
		authmode_btn_save.setOnClickListener(this);
	}
	
	/*
	 * 实现tab切换 
	 */
	private void clearTab(int index){
		// Clears all four recommended icons and flags first so only one can stay marked, then
		// marks index 0 touch, 1 wechat, 2 phone or 3 member and unchecks the same method in the
		// other group; any other index leaves no recommended method chosen.
		mode_img_oentouch.setImageResource(R.drawable.authmode_false);
		mode_img_wechat.setImageResource(R.drawable.authmode_false);
		mode_img_phone.setImageResource(R.drawable.authmode_false);
		mode_img_member.setImageResource(R.drawable.authmode_false);
		//将推荐认证方式的标志位至0
		touch = "0";
		wechat = "0";
		phone = "0";
		member = "0";
		
		if (index == 0) {
			mode_img_oentouch.setImageResource(R.drawable.authmode_sure);
			mode_img_otheroentouch.setImageResource(R.drawable.order_sure_night);
			Flag_otheroentouch = "0";
			touch = "1";
			
		} else if (index == 1) {
			mode_img_wechat.setImageResource(R.drawable.authmode_sure);
			mode_img_otherwechat.setImageResource(R.drawable.order_sure_night);
			Flag_otherwechat = "0";
			wechat = "1";
			
		} else if (index == 2) {
			mode_img_phone.setImageResource(R.drawable.authmode_sure);
			mode_img_otherphone.setImageResource(R.drawable.order_sure_night);
			Flag_otherphone = "0";
			phone = "1";
			
		} else if (index == 3) {
			mode_img_member.setImageResource(R.drawable.authmode_sure);
			mode_img_othermember.setImageResource(R.drawable.order_sure_night);
			Flag_othermember = "0";
			member = "1";
			
		}
		
	}

	@Override
	public void onClick(View v) {
		int what = v.getId(); 
		switch (what) {
		// 返回按钮
		case R.id.btn_callback: finish(); 
			break;
			
		//推荐认证方式选择的控件
		case R.id.mode_relative_oentouch: 
			clearTab(0);
			break;
		case R.id.mode_relative_wechat: 
			clearTab(1);
			break;
		case R.id.mode_relative_phone: 
			clearTab(2);
			break;
		case R.id.authmode_relative_member: 
			clearTab(3);
			break;
			
		//其他认证方式
		case R.id.mode_relative_otheroentouch: 
			otheroentouch();
			break;
		case R.id.mode_relative_otherwechat: 
			otherwechat();
			break;
		case R.id.mode_relative_otherphone: 
			otherphone();
			break;
		case R.id.mode_relative_othermember: 
			othermember();
			break;
			
		//保存按钮
		case R.id.authmode_btn_save: 
			// Saving needs exactly one recommended method; the other methods may all be unchecked.
			if (touch.equals("0") && wechat.equals("0") && phone.equals("0")&&member.equals("0")) {
				ShowToast.showLong(this, "请选择一种推荐认证方式");
			}else {
				//调用接口
				SaveTuijianrz();
			}
			
			break;

		default:
			break;
		}
	}
	
	//其他认证方式的点击，更改布局
	private void otheroentouch() {
		// Toggles the other-touch checkbox; both branches drop touch as the recommended method, so
		// a method is not kept in both groups by this click.
		if (Flag_otheroentouch.equals("1")) {
			mode_img_otheroentouch.setImageResource(R.drawable.order_sure_night);
			//推荐上的控件也要取消选中
			mode_img_oentouch.setImageResource(R.drawable.authmode_false);
			Flag_otheroentouch = "0";
			touch = "0";
			
		}else {
			mode_img_otheroentouch.setImageResource(R.drawable.sure_icon);
			//推荐上的控件也要取消选中
			mode_img_oentouch.setImageResource(R.drawable.authmode_false);
			Flag_otheroentouch = "1";
			touch = "0";
		}
	}
	
	private void otherwechat() {
		// Same toggle as otheroentouch for wechat, index 1.
		if (Flag_otherwechat.equals("1")) {
			mode_img_otherwechat.setImageResource(R.drawable.order_sure_night);
			mode_img_wechat.setImageResource(R.drawable.authmode_false);
			Flag_otherwechat = "0";
			wechat = "0";
		}else {
			mode_img_otherwechat.setImageResource(R.drawable.sure_icon);
			mode_img_wechat.setImageResource(R.drawable.authmode_false);
			Flag_otherwechat = "1";
			wechat = "0";
		}
	}
	
	private void otherphone() {
		// Toggle for phone, index 2; checking it clears phone as the recommended method.
		if (Flag_otherphone.equals("1")) {
			mode_img_otherphone.setImageResource(R.drawable.order_sure_night);
			Flag_otherphone = "0";
			phone = "0";
		}else {
			mode_img_otherphone.setImageResource(R.drawable.sure_icon);
			mode_img_phone.setImageResource(R.drawable.authmode_false);
			Flag_otherphone = "1";
			phone = "0";
		}
		
	}
	
	private void othermember() {
		// Toggle for member, index 3; its row is made unclickable by isCardExist when the merchant
		// has no administrator.
		if (Flag_othermember.equals("1")) {
			mode_img_othermember.setImageResource(R.drawable.order_sure_night);
			Flag_othermember = "0";
			member = "0";
		}else {
			mode_img_othermember.setImageResource(R.drawable.sure_icon);
			mode_img_member.setImageResource(R.drawable.authmode_false);
			Flag_othermember = "1";
			member = "0";
		}
	}

	//按钮点击后，弹出对话框
	private void MyDialog() {
		// The content view is set on the window after show(), since an AlertDialog builds its own
		// content when first shown and would replace a layout set earlier.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.addmember_wifi);
	
		//退出按钮
		myDialog.getWindow().findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
		}
	});
		
	}


	/**
	 * 获取认证方式接口
	 */

	private void GetRzWay() {
		// 需要加密的字段
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// The request key is the method name, the device's current date as eight digits
		// (yyyyMMdd), then ",easyspeed,", hashed by Md5Utils; for this call the hashed text is
		// "getRzWay" followed by the date and ",easyspeed,".
		String date = sdf.format(new Date());
		String paraname = "getRzWay";
		String method = "getRzWay";
		String fkey = paraname + date + ",easyspeed,";

		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);

		// The request JSON is built by string concatenation with a head (hashed key, method,
		// paraname) and a para object holding the user id read from shared preferences; it is sent
		// as the single form field "request".
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)
				+ "\",\n" + "      \"method\" : \"" + method + "\",\n" + "      \"paraname\" : \"" + paraname
				+ "\"\n" + "   },\n" + "   \"para\" : {\n" + "      \"USER_ID\" : \"" + USER_ID + "\"\n" + "   }\n"
				+ "}";

		RequestParams params = new RequestParams();

		params.addBodyParameter("request", jsonparaname);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Urls.getRzWayURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String moderesult = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(moderesult);
					GetRzWaycode = obj.getString("code");
					GetRzWaymsg = obj.getString("msg");
					// "01" means success; any other code shows the server's msg and leaves the
					// current selection untouched.
					if (GetRzWaycode.equals("01")) {
						JSONArray message = obj.getJSONArray("result");
						// The result is expected as two arrays of four "0"/"1" strings: the first
						// for recommended methods, the second for other methods, each in index
						// order 0 touch to 3 member.
						JSONArray message1 = message.getJSONArray(0);
						// Each clearTab call resets the other recommended flags, so when several
						// entries are "1" the last one wins: for ["1","1","0","0"] clearTab(0)
						// sets touch, then clearTab(1) sets touch back to "0" and wechat to "1".
						if (message1.getString(0).equals("1")) {
							clearTab(0);
							touch = "1";
						}else {
							touch = "0";
						}
						if (message1.getString(1).equals("1")) {
							clearTab(1);
							wechat = "1";
						}else {
							wechat = "0";
						}
						if (message1.getString(2).equals("1")) {
							clearTab(2);
							phone = "1";
						}else {
							phone = "0";
						}
						if (message1.getString(3).equals("1")) {
							clearTab(3);
							member = "1";
						}else {
							member = "0";
						}
						//其他认证方式的数组
						JSONArray message2 = message.getJSONArray(1);
						// The other-method flags are copied from the server after the recommended
						// loop, because clearTab also set the matching Flag_other* to "0"; doing
						// this earlier would lose those server values.
						Flag_otheroentouch = message2.getString(0);
						Flag_otherwechat = message2.getString(1);
						Flag_otherphone = message2.getString(2);
						Flag_othermember = message2.getString(3);
						
						// The icons are drawn to match the copied flags, and a checked other
						// method also clears its recommended icon.
						if (message2.getString(0).equals("1")) {
							mode_img_otheroentouch.setImageResource(R.drawable.sure_icon);
							mode_img_oentouch.setImageResource(R.drawable.authmode_false);
						}else {
							mode_img_otheroentouch.setImageResource(R.drawable.order_sure_night);
						}
						if (message2.getString(1).equals("1")) {
							mode_img_otherwechat.setImageResource(R.drawable.sure_icon);
							mode_img_wechat.setImageResource(R.drawable.authmode_false);
						}else {
							mode_img_otherwechat.setImageResource(R.drawable.order_sure_night);
						}
						if (message2.getString(2).equals("1")) {
							mode_img_otherphone.setImageResource(R.drawable.sure_icon);
							mode_img_phone.setImageResource(R.drawable.authmode_false);
						}else {
							mode_img_otherphone.setImageResource(R.drawable.order_sure_night);
						}
						if (message2.getString(3).equals("1")) {
							mode_img_othermember.setImageResource(R.drawable.sure_icon);
							mode_img_member.setImageResource(R.drawable.authmode_false);
						}else {
							mode_img_othermember.setImageResource(R.drawable.order_sure_night);
						}
						
					} else {
						ShowToast.showLong(AuthModeActivity.this, GetRzWaymsg);
					}
				} catch (Exception e) {
					// Any missing key, short array or non-JSON body ends up here, and updates
					// already applied above stay on screen.
					ShowToast.showLong(AuthModeActivity.this, "网络数据获取失败···");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Network or HTTP failure leaves the default selection of all "0".
				ShowToast.showLong(AuthModeActivity.this, "获取失败");
			}
		});
	}

	/**
	 * 判断商家是否有管理员 
	 */
	private void isCardExist() {
		// 需要加密的字段
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "isCardExist";
		String method = "isCardExist";
		String fkey = paraname + date + ",easyspeed,";

		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);

		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)
				+ "\",\n" + "      \"method\" : \"" + method + "\",\n" + "      \"paraname\" : \"" + paraname
				+ "\"\n" + "   },\n" + "   \"para\" : {\n" + "      \"USER_ID\" : \"" + USER_ID + "\"\n" + "   }\n"
				+ "}";

		RequestParams params = new RequestParams();

		params.addBodyParameter("request", jsonparaname);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Urls.IsCardExistURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String memberresult = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(memberresult);
					code = obj.getString("code");
					msg = obj.getString("msg");
					result = obj.getString("result");
					// result "01" hides the set-administrator hints; "00" shows them and blocks
					// the member rows; any other value changes nothing.
					if (code.equals("01")) {
						if (result.equals("01")) {
							authmode_tv_setmember.setVisibility(View.GONE);
							authmode_tv_setothermember.setVisibility(View.GONE);
						} else if (result.equals("00")) {
							authmode_tv_setmember.setVisibility(View.VISIBLE);
							authmode_tv_setothermember.setVisibility(View.VISIBLE);
							// setOnClickListener makes a view clickable, so this only holds
							// because Listener() ran in onCreate before the response arrived;
							// calling Listener() again later would turn the rows clickable again.
							authmode_relative_member.setClickable(false);
							mode_relative_othermember.setClickable(false);
						}
					} else {

						// A non-"01" code leaves the member rows clickable and the hints in their
						// layout state.
						ShowToast.showLong(AuthModeActivity.this, "获取失败");

					}
				} catch (Exception e) {
					ShowToast.showLong(AuthModeActivity.this, "网络数据获取失败···");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ShowToast.showLong(AuthModeActivity.this, "获取失败");
			}
		});
	}
	
	/*
	 * 保存认证方式
	 */
	private void SaveTuijianrz() {
		// 需要加密的字段
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String paraname = "saveTuijianrz";
		String method = "saveTuijianrz";
		String fkey = paraname + date + ",easyspeed,";

		String USER_ID = SPSharedUtil.getString(this, Common.useridkey);

		// The selection is sent as a nested-array string with single quotes so it can sit inside
		// the double-quoted JSON value; with wechat recommended and other-phone checked it reads
		// [['0','1','0','0'],['0','0','1','0']].
		String renzhen = "[['"+ touch +"','"+ wechat +"','"+phone+"','"+member+"'],['"+
						Flag_otheroentouch+"','"+Flag_otherwechat+"','"+
						Flag_otherphone+"','"+Flag_othermember+"']]";
		
		// Same envelope as GetRzWay with "saveTuijianrz" in the key, plus the tuijianrz field
		// carrying the selection string.
		String jsonparaname = "{\n" + "   \"head\" : {\n" + "      \"fkey\" : \"" + Md5Utils.getMD5Str(fkey)
				+ "\",\n" + "      \"method\" : \"" + method + "\",\n" + "      \"paraname\" : \"" + paraname
				+ "\"\n" + "   },\n" + "   \"para\" : {\n" + 
				"      \"USER_ID\" : \"" + USER_ID + "\",\n"+
				"      \"tuijianrz\" : \"" + renzhen + "\"\n" + 
				"   }\n" + "}";

		RequestParams params = new RequestParams();

		params.addBodyParameter("request", jsonparaname);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, Urls.SaveTuijianrzURL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String memberresult = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(memberresult);
					savecode = obj.getString("code");
					savemsg = obj.getString("msg");
					// On success WechatWifiAuthActivity is started while this activity stays on
					// the back stack, since finish() is not called here.
					if (savecode.equals("01")) {
						Intent intent = new Intent();
						intent.setClass(AuthModeActivity.this, WechatWifiAuthActivity.class);
						startActivity(intent);
					} else {
						// On a non-"01" code the server's message is shown and the screen keeps
						// the unsaved selection so the user can try again.
						ShowToast.showLong(AuthModeActivity.this, savemsg);
						
					}
				} catch (Exception e) {
					ShowToast.showLong(AuthModeActivity.this, "网络数据获取失败···");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Transport failure shows a toast only; the flags are not reset, so pressing save
				// again resends the same selection.
				ShowToast.showLong(AuthModeActivity.this, "获取失败");
			}
		});
	}

}
