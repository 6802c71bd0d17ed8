/*
 * Shows a confirmation screen titled with the modify_tel string. The back image just closes it,
 * while the confirm button starts SystemSettingActivity and then finishes this activity so it is
 * not left on the back stack.
 */
package com.example.easyspeed.activity.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

public class ModifySureActivity extends Activity implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private Button button_sure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_sure);
		initView();
		Listener();
	}
	
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.modify_tel);
		button_sure = (Button) findViewById(R.id.button_sure);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		button_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int what = v.getId();
		// Only the confirm case uses this intent. finish follows startActivity, so pressing back
		// from the settings screen skips this one.
		Intent intent = new Intent();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.button_sure:
			intent.setClass(this, SystemSettingActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

}
