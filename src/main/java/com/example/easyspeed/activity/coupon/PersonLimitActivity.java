/*
 * Shows a titled screen whose only action is the back button, which finishes the activity.
 */
package com.example.easyspeed.activity.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

public class PersonLimitActivity extends Activity implements View.OnClickListener{

	private ImageView btn_callback;
	private TextView headtitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_limit);
		initView();
		Listener();
		
	}
	
	private void initView(){
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.person_limit);
	}
	
	private void Listener(){
		btn_callback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so no other id arrives here; the
		// switch has no default branch.
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		}
		
	}
}
