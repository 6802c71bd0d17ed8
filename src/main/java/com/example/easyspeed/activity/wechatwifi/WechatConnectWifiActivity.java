/*
 * Shows a screen of image buttons and routes taps: onCreate sets the layout, initView looks up the
 * back icon, six feature icons and the title, and Listener then registers this activity as each
 * one's click handler. onClick picks the target screen by view id and starts it, or finishes the
 * activity for the back icon.
 */
package com.example.easyspeed.activity.wechatwifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.activity.wechatwifi.auth.WechatWifiAuthActivity;
import com.example.easyspeed.activity.wechatwifi.authdata.AuthDataActivity;
import com.example.easyspeed.activity.wechatwifi.equipment.EquipmentActivity;
import com.example.easyspeed.activity.wechatwifi.netset.NetsttingListActivity;
import com.example.easyspeed.activity.wechatwifi.sms.SMSActivity;
import com.example.easyspeed.activity.wechatwifi.whitelist.WhiteListActivity;

/**
 * Adding a feature icon takes three matching edits: a lookup in initView, a setOnClickListener in
 * Listener, and a case in onClick; without the listener the icon is inert, and without the case a
 * tap does nothing.
 */
public class WechatConnectWifiActivity extends Activity  implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	
	private ImageView wechat_img_wifiauth,wechat_img_addequipment,wechat_img_set,wechat_img_sms,wechat_img_authdata,wechat_img_whitelist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_connect_wifi);
		initView();
		// Listener must follow initView, since it calls setOnClickListener on the fields initView
		// assigns, which are null before that.
		Listener();
		
	}
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		
		
		wechat_img_wifiauth = (ImageView) findViewById(R.id.wechat_img_wifiauth);
		wechat_img_addequipment = (ImageView) findViewById(R.id.wechat_img_addequipment);
		wechat_img_set = (ImageView) findViewById(R.id.wechat_img_set);
		wechat_img_sms = (ImageView) findViewById(R.id.wechat_img_sms);
		wechat_img_authdata = (ImageView) findViewById(R.id.wechat_img_authdata);
		wechat_img_whitelist = (ImageView) findViewById(R.id.wechat_img_whitelist);
		
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.weChat_connect_WIFI);
		
	}
	private void Listener() {
		btn_callback.setOnClickListener(this);
		
		wechat_img_wifiauth.setOnClickListener(this); 
		wechat_img_addequipment.setOnClickListener(this); 
		wechat_img_set.setOnClickListener(this); 
		wechat_img_sms.setOnClickListener(this); 
		
		wechat_img_authdata.setOnClickListener(this); 
		wechat_img_whitelist.setOnClickListener(this); 
	}
	@Override
	public void onClick(View v) {
		// One Intent is made per tap and only given a target class in the feature cases; the back
		// case finishes without using it.
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
		// Any id without a case falls through the switch and the tap is ignored.
		case R.id.btn_callback:
			finish();
			break;
		case R.id.wechat_img_wifiauth:
			intent.setClass(WechatConnectWifiActivity.this, WechatWifiAuthActivity.class);
			startActivity(intent);
			break;
		case R.id.wechat_img_addequipment:
			intent.setClass(WechatConnectWifiActivity.this, EquipmentActivity.class);
			startActivity(intent);
			break;
		case R.id.wechat_img_set:
			intent.setClass(WechatConnectWifiActivity.this, NetsttingListActivity.class);
			startActivity(intent);
			break;
		case R.id.wechat_img_sms:
			intent.setClass(WechatConnectWifiActivity.this, SMSActivity.class);
			startActivity(intent);
			break;
		case R.id.wechat_img_authdata:
			intent.setClass(WechatConnectWifiActivity.this, AuthDataActivity.class);
			startActivity(intent);
			break;
		case R.id.wechat_img_whitelist:
			intent.setClass(WechatConnectWifiActivity.this, WhiteListActivity.class);
			startActivity(intent);
			break;
		}
		
	}

}
