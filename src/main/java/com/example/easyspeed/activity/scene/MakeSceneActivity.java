/*
 * Shows the make scene screen with a back image and a link row. initView binds both views after
 * the layout is inflated, Listener points them at this activity, and onClick either closes the
 * screen or opens SetButtonActivity.
 */
package com.example.easyspeed.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;

/*
 * 制作场景
 * */

public class MakeSceneActivity extends Activity implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private RelativeLayout link_relative;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_scene);
		initView();
		Listener();
	}
	
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.make_scene);
		link_relative = (RelativeLayout) findViewById(R.id.link_relative);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		link_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built on every click, but only the link row case uses it; the back case
		// just finishes.
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.link_relative:
			// No extras are put on the intent, so SetButtonActivity opens on its first tab, which
			// its own onCreate selects.
			intent.setClass(this, SetButtonActivity.class);
			startActivity(intent);
			break;
		}
	}

}
