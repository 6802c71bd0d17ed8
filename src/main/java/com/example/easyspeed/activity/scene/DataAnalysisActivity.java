/*
 * Shows the data analysis screen: onCreate inflates data_analysis, initView sets the title and
 * fills the list, and Listener wires the back image so that onClick can close the screen.
 */
package com.example.easyspeed.activity.scene;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.adapter.DataAnalysisAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 数据分析
 * */

public class DataAnalysisActivity extends Activity implements OnClickListener {

	private ImageView btn_callback;
	private TextView headtitle;
	private ListView dataanalysis_listview;
	private List<String> list;
	private DataAnalysisAdapter dataAnalysisAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_analysis);
		initView();
		Listener();
	}
	
	/**
	 * Must run after setContentView, because every findViewById here searches the inflated layout
	 * and would return null before it.
	 */
	private void initView() {
		btn_callback = (ImageView) findViewById(R.id.btn_callback);
		headtitle = (TextView) findViewById(R.id.headtitle);
		headtitle.setText(R.string.data_analysis);
		dataanalysis_listview = (ListView) findViewById(R.id.dataanalysis_listview);
		// Five copies of the same string are added, so the adapter shows exactly five rows.
		list = new ArrayList<String>();
		for(int i=0;i<5;i++){
			list.add("111");
		}
		dataAnalysisAdapter = new DataAnalysisAdapter(this, list);
		dataanalysis_listview.setAdapter(dataAnalysisAdapter);
	}

	private void Listener() {
		btn_callback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_callback is registered in Listener, so the switch has one case, and finish
		// returns to the screen that opened this one.
		int what = v.getId();
		switch (what) {
		case R.id.btn_callback:
			finish();
			break;
		}
	}

}
