/*
 * Draws a pie chart with a colored legend. setData copies the values and stores each one's
 * fraction of their sum. The other setters only change the layout, and every setter calls
 * invalidate so onDraw repaints. onDraw fits a square pie, sweeps one wedge per fraction clockwise
 * from the top, then lists a swatch, name and percentage per value, below the pie or to its right.
 */
package com.example.easyspeed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: one slice a value, sized by its share of the total, with a legend of names and percents.
 */
public class CakeSurfaceView extends View {

	/**
	 * This is the only constant; any other gravity, including null, puts the legend to the right
	 * of the pie.
	 */
	public enum Gravity {
		bottom
	}

	public static class CakeValue {
		String name;
		float value;

		public CakeValue(String name, float value) {
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * Wedges and swatches take these colors in order and wrap around, so a seventh value reuses
	 * the first color.
	 */
	private static final int[] COLORS = {0xFF4A90E2, 0xFFF5A623, 0xFF7ED321, 0xFFD0021B, 0xFF9013FE, 0xFF50E3C2};

	private List<CakeValue> values = new ArrayList<CakeValue>();
	/**
	 * Holds one fraction per value, in the same order; it is empty until setData runs, so nothing
	 * draws before then.
	 */
	private float[] shares = new float[0];
	private Gravity gravity;
	private float detailTopSpacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public CakeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * density);
	}

	public void setData(List<CakeValue> data) {
		// Copying keeps values and shares in step even if the caller later edits its own list.
		values = new ArrayList<CakeValue>(data);
		float total = 0;
		for (CakeValue v : values) {
			total += v.value;
		}
		shares = new float[values.size()];
		for (int i = 0; i < shares.length; i++) {
			// Values 1 and 3 give shares 0.25 and 0.75; a total of zero or less makes every share
			// 0, so no wedge shows and the legend reads 0.0%.
			shares[i] = total > 0 ? values.get(i).value / total : 0;
		}
		invalidate();
	}

	public void setGravity(Gravity gravity) {
		this.gravity = gravity;
		invalidate();
	}

	public void setDetailTopSpacing(int dp) {
		// dp to pixels, e.g. 8 dp at density 2 gives 16 px.
		detailTopSpacing = dp * density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Each legend row is 1.5 times the text size, e.g. 36 px when the text is 24 px.
		float line = paint.getTextSize() * 1.5f;
		boolean below = gravity == Gravity.bottom;
		// With the legend below, the pie gets the height left after the spacing and the rows, e.g.
		// w 600, h 800, spacing 20, 3 rows of 36 gives min(600, 672) = 600; to the right, the pie
		// gets at most half the width.
		float size = below ? Math.min(w, h - detailTopSpacing - line * shares.length) : Math.min(w / 2, h);
		// If there is no room, nothing is drawn, not even the legend.
		if (size <= 0) {
			return;
		}
		// The pie is centered horizontally when the legend sits below it, and held at the left
		// padding otherwise.
		float left = getPaddingLeft() + (below ? (w - size) / 2 : 0);
		RectF oval = new RectF(left, getPaddingTop(), left + size, getPaddingTop() + size);
		// -90 degrees is twelve o'clock, and Canvas angles grow clockwise.
		float start = -90;
		for (int i = 0; i < shares.length; i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			// Each share maps to its sweep, e.g. 0.25 to 90 degrees; useCenter true closes the arc
			// into a wedge.
			canvas.drawArc(oval, start, shares[i] * 360, true, paint);
			start += shares[i] * 360;
		}
		// When the legend is to the right, detailTopSpacing also serves as the gap between the pie
		// and the legend.
		float x = below ? oval.left : oval.right + detailTopSpacing;
		float y = below ? oval.bottom + detailTopSpacing : oval.top;
		for (int i = 0; i < shares.length; i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			// Each swatch is a square 0.6 of a row tall, placed at the top of its row.
			canvas.drawRect(x, y + line * i, x + line * 0.6f, y + line * i + line * 0.6f, paint);
			paint.setColor(Color.DKGRAY);
			// The format uses the default locale, so the decimal mark follows the device, e.g.
			// 0.25 prints as 25.0%.
			String text = values.get(i).name + "  " + String.format("%.1f%%", shares[i] * 100);
			// The baseline sits 0.6 rows down, level with the bottom of the swatch.
			canvas.drawText(text, x + line, y + line * i + line * 0.6f, paint);
		}
	}
}
