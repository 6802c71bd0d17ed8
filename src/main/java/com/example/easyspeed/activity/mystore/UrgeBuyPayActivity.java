/*
 * Shows the urge-to-pay screen with its header title set; the back image finishes the activity.
 */
package com.example.easyspeed.activity.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

public class UrgeBuyPayActivity extends Activity implements View.OnClickListener {
	private ImageView btn_callback;
	private TextView headtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urge_buy_pay);
		
		initView();
		Listener();
	}
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.urge_pay);

	}
	private void Listener() {
		btn_callback.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		// This is the only click wired in Listener, so every other id falls to the default branch.
		case R.id.btn_callback:
			finish();
			break;

		default:
			break;
		}
	}

}
