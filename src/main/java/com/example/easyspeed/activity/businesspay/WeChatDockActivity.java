/*
 * Static screen that shows the wechat_dock layout under its title, where the back image only
 * finishes the activity.
 */
package com.example.easyspeed.activity.businesspay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.easyspeed.R;

public class WeChatDockActivity extends Activity {

	private ImageView btn_callback;
	private TextView headtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_dock);
		btn_callback = (ImageView)findViewById(R.id.btn_callback);
		headtitle = (TextView)findViewById(R.id.headtitle);
		headtitle.setText(R.string.wechat_dock);
		
		// No other view gets a listener, so all content comes from the layout.
		btn_callback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
