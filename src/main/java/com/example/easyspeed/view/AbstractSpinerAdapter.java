/*
 * Backs a drop-down list. refreshData swaps in a new list and a selected index, then asks the list
 * to redraw. getView renders each item as a padded black TextView with a light gray background at
 * the selected index and white elsewhere. The class is abstract but declares no abstract method,
 * so a subclass only has to fix T.
 */
package com.example.easyspeed.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists items by their toString() and marks the selected one.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * SpinerPopWindow calls this with the clicked position after it closes.
	 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		// The list is kept by reference, so later edits by the caller show after the next
		// notifyDataSetChanged.
		mObjects = objects;
		// An index outside the list, such as -1, leaves every row white.
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a new one gets padding and color, and every row
		// gets its text and background reset below.
		TextView item = (TextView) convertView;
		if (item == null) {
			item = new TextView(mContext);
			// 10 dp in pixels, e.g. 30 px at density 3.
			int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			item.setPadding(pad, pad, pad, pad);
			item.setTextColor(Color.BLACK);
		}
		// String.valueOf shows a null item as the text "null" instead of throwing.
		item.setText(String.valueOf(getItem(pos)));
		item.setBackgroundColor(pos == mSelectItem ? Color.LTGRAY : Color.WHITE);
		return item;
	}
}
