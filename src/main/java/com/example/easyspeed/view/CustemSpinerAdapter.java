/*
 * Fixes AbstractSpinerAdapter's item type to CustemObject and forwards the context unchanged.
 */
package com.example.easyspeed.view;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {
	public CustemSpinerAdapter(Context context) {
		super(context);
	}
}
