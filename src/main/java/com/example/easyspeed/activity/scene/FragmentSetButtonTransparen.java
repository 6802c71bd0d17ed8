/*
 * Lets the user pick a transparency value on a seek bar; the value is shown as a percentage while
 * dragging and saved as a string under button_transparency when the touch ends.
 */
package com.example.easyspeed.activity.scene;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.easyspeed.R;
import com.example.easyspeed.Util.SPSharedUtil;

/*
 * 设置按钮透明度(0-100)，存入 "button_transparency"
 * */

public class FragmentSetButtonTransparen extends Fragment implements SeekBar.OnSeekBarChangeListener {

	private View parent;
	private SeekBar transparen_seekbar;
	private TextView transparen_tv_value;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_set_button_transparen, null);
		transparen_seekbar = (SeekBar) parent.findViewById(R.id.transparen_seekbar);
		transparen_tv_value = (TextView) parent.findViewById(R.id.transparen_tv_value);
		transparen_seekbar.setOnSeekBarChangeListener(this);
		return parent;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs on every change of progress, so the label follows the thumb; for example, progress
		// 35 shows as 35%.
		transparen_tv_value.setText(progress + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saving only here writes once per drag instead of once per step; for example, progress 35
		// is stored as the string 35.
		SPSharedUtil.putString(getActivity(), "button_transparency", String.valueOf(seekBar.getProgress()));
	}

}
