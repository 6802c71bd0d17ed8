/*
 * Entry screen with two text buttons: login opens LoginActivity and register opens
 * RegisterActivity, each starting a fresh task.
 */
package com.example.easyspeed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.easyspeed.activity.LoginActivity;
import com.example.easyspeed.activity.RegisterActivity;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	private TextView welcome_login, welcome_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.welcome_main);
		initView();
		Listener();
	}
	private void initView() {
		welcome_login = (TextView) findViewById(R.id.welcome_login);
		welcome_register = (TextView) findViewById(R.id.welcome_register);	
	}
	private void Listener() {
		welcome_login.setOnClickListener(this);
		welcome_register.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
		case R.id.welcome_login:
			intent.setClass(this, LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK removes this screen and everything else in the
			// task before the target starts, so pressing back from login or register does not
			// return here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);	
			break;
		case R.id.welcome_register:
			intent.setClass(this, RegisterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
