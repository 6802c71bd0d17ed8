/*
 * Shows a grid of fixed colors. Each tap marks the tapped cell and saves that cell's hex string in
 * SharedPreferences under the key returned by key(), which FragmentTextColor overrides.
 */
package com.example.easyspeed.activity.scene;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.adapter.wechatwifi.TemplateColorrAdapter;

/*
 * 设置按钮颜色，选中的颜色存入 key()："button_color"（文字颜色页沿用此界面）
 * */

public class FragmentSetButtonColor extends Fragment {

	private View parent;
	private GridView buttoncolor_gridview;
	private TemplateColorrAdapter colorAdapter;

	/**
	 * Each entry must be in a form Color.parseColor accepts, because the adapter parses every
	 * entry when it draws the cell.
	 */
	String[] ids = { "#C80000", "#259EF7", "#F8A92A", "#1FBA76", "#9453ED", "#A1A1A1", "#FFFFFF", "#000000" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_set_button_color, null);
		buttoncolor_gridview = (GridView) parent.findViewById(R.id.buttoncolor_gridview);
		colorAdapter = new TemplateColorrAdapter(getActivity(), ids);
		buttoncolor_gridview.setAdapter(colorAdapter);
		buttoncolor_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				colorAdapter.setSelectedPosition(position);
				// The redraw moves the marker; without it, the cell selected before keeps its mark
				// until it is next redrawn.
				colorAdapter.notifyDataSetChanged();
				// For example, tapping the third cell stores #F8A92A under button_color.
				SPSharedUtil.putString(getActivity(), key(), ids[position]);
			}
		});
		return parent;
	}

	/** 保存所选颜色的键 */
	protected String key() {
		return "button_color";
	}

}
