/*
 * Acts as the scene hub: three rows lead to making a scene, the scene list and data analysis, and
 * a back image closes it. initView binds the views from scene_main, Listener makes this activity
 * the click handler for all four, and onClick maps each view id either to finish or to starting
 * the matching activity.
 */
package com.example.easyspeed.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.easyspeed.R;

/**
 *  场景主页面  制作场景  场景列表  数据分析
 *  */

public class SceneActivity extends Activity implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private LinearLayout scene_linear_makescene;
	private LinearLayout scene_linear_list;
	private LinearLayout scene_linear_analysis;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_main);
		initView();
		Listener();
	}
	
	/**
	 * Every id must exist in scene_main; otherwise findViewById returns null and the matching
	 * setOnClickListener call in Listener throws.
	 */
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.scene);
		scene_linear_makescene = (LinearLayout) findViewById(R.id.scene_linear_makescene);
		scene_linear_list = (LinearLayout) findViewById(R.id.scene_linear_list);
		scene_linear_analysis = (LinearLayout) findViewById(R.id.scene_linear_analysis);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		scene_linear_makescene.setOnClickListener(this);
		scene_linear_list.setOnClickListener(this);
		scene_linear_analysis.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each navigation case starts a new activity without finishing this one, so pressing back
		// returns here. Ids that are not listed do nothing.
		Intent intent = new Intent();
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.scene_linear_makescene:
			intent.setClass(this, MakeSceneActivity.class);
			startActivity(intent);
			break;
		case R.id.scene_linear_list:
			intent.setClass(this, SceneListActivity.class);
			startActivity(intent);
			break;
		case R.id.scene_linear_analysis:
			intent.setClass(this, DataAnalysisActivity.class);
			startActivity(intent);
			break;
		}
	}

}
