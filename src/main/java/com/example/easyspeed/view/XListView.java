/*
 * Adds to ListView a zero-height header that the user drags open to ask for a refresh, and a
 * footer that is tapped to ask for more. onTouchEvent grows the header by half the finger's travel
 * while the list is at its top, and its label changes past a 60 dp threshold. On release it either
 * locks the header open and calls onRefresh, or collapses it. The caller closes each cycle with
 * stopRefresh or stopLoadMore.
 */
package com.example.easyspeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header that asks for a refresh and a footer that asks for more items.
 * Item click positions are given without the header, as indexes into the caller's data.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * May be null; the pull gesture and footer state still change without it, but no request goes
	 * out.
	 */
	private IXListViewListener listener;
	private LinearLayout header;
	private TextView headerState;
	private TextView headerTime;
	private TextView footer;
	/**
	 * How far in pixels the header must open to count as a refresh pull: 60 dp, e.g. 180 px at
	 * density 3.
	 */
	private int threshold;
	/**
	 * -1 means no gesture is under way, so the next move starts measuring from its own position.
	 */
	private float lastY = -1;
	/**
	 * While true, pulls are ignored and the header stays locked open until stopRefresh.
	 */
	private boolean refreshing;
	/**
	 * While true, further footer taps are ignored until stopLoadMore.
	 */
	private boolean loading;
	private boolean loadEnable;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		// The header starts collapsed at height 0; its height is the only measure of how far it
		// has been pulled.
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		headerState = new TextView(context);
		headerState.setText("下拉刷新");
		headerTime = new TextView(context);
		headerTime.setVisibility(GONE);
		header.addView(headerState);
		header.addView(headerTime);
		// Added as not selectable, so the header never counts as a clickable item.
		addHeaderView(header, null, false);

		LinearLayout footerBox = new LinearLayout(context);
		footerBox.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// The vertical padding is a quarter of the threshold, i.e. 15 dp.
		footer.setPadding(0, threshold / 4, 0, threshold / 4);
		footer.setText("查看更多");
		// The footer stays hidden until setPullLoadEnable(true).
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerBox.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footerBox, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		// The time line stays hidden until the first call; the text is shown after the fixed
		// label.
		headerTime.setText("最近更新：" + time);
		headerTime.setVisibility(VISIBLE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerState.setText("下拉刷新");
		// Collapses the header back to height 0 so the next pull starts from closed.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener l) {
		// The listener is wrapped so positions skip the header, e.g. the first data row, at list
		// position 1, is reported as 0; null clears the listener.
		super.setOnItemClickListener(l == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Records where the gesture starts, so the first move measures from here.
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// If the down event never reached here, the first move only sets the start point
				// and adds 0.
				if (lastY < 0) {
					lastY = ev.getRawY();
				}
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				int height = header.getLayoutParams().height;
				// Acts only at the top of the list; it also continues while the header is open, so
				// dragging back up shrinks it.
				if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
					// The header grows by half the finger's travel, so with a 180 px threshold the
					// finger must travel more than 360 px to arm a refresh; the height never drops
					// below 0.
					setHeaderHeight(Math.max(0, (int) (height + dy / 2)));
					headerState.setText(header.getLayoutParams().height > threshold ? "松开刷新" : "下拉刷新");
					// Pinning the first row keeps the header in view as it grows, and returning
					// true stops the list from scrolling as well.
					setSelection(0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (!refreshing && header.getLayoutParams().height > 0) {
					// The event passed on to super becomes a cancel, so releasing after a pull
					// does not also click the row under the finger.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					if (header.getLayoutParams().height > threshold) {
						refreshing = true;
						headerState.setText("正在刷新...");
						// Holds the header at exactly the threshold height while the refresh runs.
						setHeaderHeight(threshold);
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoadMore() {
		// Loading is refused when the footer is disabled, a load is already running, or no
		// listener is set, so a double tap sends one request.
		if (!loadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		listener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		// The header's own layout params are changed in place, and requestLayout makes the new
		// height take effect.
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
