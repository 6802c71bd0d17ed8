/*
 * Shows the about screen: onCreate inflates about_easyspeed, initView sets the title text, and
 * Listener registers the back image so onClick can finish the activity. No other view is
 * registered, so any other id does nothing.
 */
package com.example.easyspeed.activity.systemsetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

/**
 * 关于EasySpeed
 * */
public class AboutEasyspeedActivity extends Activity implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_easyspeed);
		initView();
		Listener();
	}
	
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.about_easyspeed);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		}
	}

}
