/*
 * Menu screen offering two kinds of account to add. One row opens the Alipay form, the other opens
 * the bank card form, and the back image closes the menu.
 */
package com.example.easyspeed.activity.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;

/**
 *选择添加其他账户
 */
public class AddOtherAccountActivity extends Activity implements View.OnClickListener{

	private ImageView btn_callback;
	private TextView headtitle;
	
	private RelativeLayout relative_addalipay;
	private RelativeLayout relative_bankcard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_account);
		initView();
		Listener();
	}

	private void initView() {
		btn_callback=(ImageView)findViewById(R.id.btn_callback);
		headtitle = (TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.my_account);
		relative_addalipay=(RelativeLayout)findViewById(R.id.other_relative_addalipay);
		relative_bankcard=(RelativeLayout)findViewById(R.id.other_relative_bankcard);
		
	}
	private void Listener() {
		btn_callback.setOnClickListener(this);
		relative_addalipay.setOnClickListener(this);
		relative_bankcard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Neither row calls finish(), so this menu stays on the back stack beneath the form it
		// opens. A successful form then starts a new MyAccountActivity on top of it.
		Intent intent =new Intent();
		switch (v.getId()){
		case R.id.btn_callback:
			finish();
			break;
		case R.id.other_relative_addalipay:
			intent.setClass(AddOtherAccountActivity.this,AddAlipayActivity.class);
			startActivity(intent);
			
			break;
		case R.id.other_relative_bankcard:
			intent.setClass(AddOtherAccountActivity.this,AddBankCardActivity.class);
			startActivity(intent);
			break;
		
		}
		
	}
	
	
}
