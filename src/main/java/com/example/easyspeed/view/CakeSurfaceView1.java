package com.example.easyspeed.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pie chart, declared separately for the system distribution page.
 */
public class CakeSurfaceView1 extends CakeSurfaceView {

	public CakeSurfaceView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
