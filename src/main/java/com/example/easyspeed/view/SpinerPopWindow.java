/*
 * A popup that hosts a ListView for an AbstractSpinerAdapter. setAdatper plugs the adapter in, and
 * setItemListener sets the callback. A tap closes the popup and then passes the position on. The
 * caller still has to show the popup and keep the adapter's highlighted index in step.
 */
package com.example.easyspeed.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list of an AbstractSpinerAdapter's items; a click reports the position and closes it.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
		// Both sizes wrap the list, so the popup is as wide as its widest row unless the caller
		// resizes it.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take input while it is shown and lets the back key close it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setAdatper(AbstractSpinerAdapter<?> adapter) {
		mListView.setAdapter(adapter);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismissing first means the listener runs with the popup already closed and can safely
		// reopen or replace it.
		dismiss();
		// With no listener set, a tap only closes the popup.
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
