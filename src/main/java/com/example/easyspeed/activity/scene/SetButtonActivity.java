/*
 * Lets the user switch between three panels for a button: its color, its transparency and its text
 * color. Each panel is a fragment shown in the order_frag_menu container, and three tab rows
 * choose which one. onCreate binds the views and registers clicks, then initData builds the
 * fragments and calls clearTab(0), so the first panel is selected when the screen opens. clearTab
 * is the single path that updates both the tab highlight and the shown fragment.
 */
package com.example.easyspeed.activity.scene;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.easyspeed.R;

import java.util.ArrayList;

/*
 * 设置按钮外形
 * */

public class SetButtonActivity extends FragmentActivity implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private LinearLayout button_linear_color;
	private LinearLayout button_linear_transparen;
	private LinearLayout text_linear_color;
	private RelativeLayout order_frag_menu;
	
	private FragmentTextColor fragmentTextColor;
	private FragmentSetButtonColor fragmentSetButtonColor;
	private FragmentSetButtonTransparen fragmentSetButtonTransparen;
	/**
	 * Positions 0, 1 and 2 are the indexes that clearTab and onClick use for the three tabs, so
	 * the add order in initData must match them.
	 */
	private ArrayList<Fragment> arrayList;
	private FragmentManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_button);
		initView();
		Listener();
		// initData runs last because clearTab needs both the tab views from initView and the
		// fragment manager it sets.
		initData();
	}
	
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.set_button);
		button_linear_color = (LinearLayout) findViewById(R.id.button_linear_color);
		button_linear_transparen = (LinearLayout) findViewById(R.id.button_linear_transparen);
		text_linear_color = (LinearLayout) findViewById(R.id.text_linear_color);
		order_frag_menu = (RelativeLayout) findViewById(R.id.order_frag_menu);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
		button_linear_color.setOnClickListener(this);
		button_linear_transparen.setOnClickListener(this);
		text_linear_color.setOnClickListener(this);
		
	}

	private void initData() {
		arrayList = new ArrayList<Fragment>();
		fragmentSetButtonColor = new FragmentSetButtonColor();
		fragmentSetButtonTransparen = new FragmentSetButtonTransparen();
		fragmentTextColor = new FragmentTextColor();
		
		arrayList.add(fragmentSetButtonColor);
		arrayList.add(fragmentSetButtonTransparen);
		arrayList.add(fragmentTextColor);
		
		manager = getSupportFragmentManager();
		clearTab(0);
	}
	
	
	/**
	 * All three tabs are reset to white first, so at most one stays gray afterwards. index must be
	 * 0 to 2, since arrayList.get throws for any other value. For example, clicking
	 * text_linear_color calls clearTab(2), which grays that row and replaces the container content
	 * with the same fragmentTextColor instance each time.
	 */
	private void clearTab(int index) {
		button_linear_color.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		button_linear_transparen.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		text_linear_color.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		
		if(index == 0){
			button_linear_color.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_bg2));
		}else if(index == 1){
			button_linear_transparen.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_bg2));
		}else if(index == 2){
			text_linear_color.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_bg2));
		}
		manager.beginTransaction().replace(R.id.order_frag_menu, arrayList.get(index)).commit();
	}


	@Override
	public void onClick(View v) {
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.button_linear_color:
			clearTab(0);
			break;
		case R.id.button_linear_transparen:
			clearTab(1);
			break;
		case R.id.text_linear_color:
			clearTab(2);
			break;
		}
	}

}
