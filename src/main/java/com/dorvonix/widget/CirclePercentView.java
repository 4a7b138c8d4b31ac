/*
 * Draws a grey full ring, then a coloured arc from the top sweeping 360 times the fraction
 * clockwise, then the rounded percent text centred in the ring. setFpercent invalidates, so each
 * new value is drawn right away.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to a fraction (0..1) with the percent written in the middle.
 */
public class CirclePercentView extends View {
	private float fpercent;
	private Paint ringpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public CirclePercentView(Context context) {
		super(context);
		init();
	}

	public CirclePercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		ringpaint.setStyle(Paint.Style.STROKE);
		ringpaint.setStrokeWidth(6 * density);
		textpaint.setColor(0xff00bbaa);
		textpaint.setTextSize(16 * density);
		textpaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setFpercent(float fpercent) {
		this.fpercent = fpercent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius shrinks by half the stroke so the ring stays inside the bounds.
		float r = Math.min(cx, cy) - ringpaint.getStrokeWidth() / 2;
		rect.set(cx - r, cy - r, cx + r, cy + r);
		ringpaint.setColor(0xffdddddd);
		// Both arcs share one paint with its colour switched between them, so the grey background
		// must be drawn before the progress arc.
		canvas.drawArc(rect, 0, 360, false, ringpaint);
		ringpaint.setColor(0xff00bbaa);
		canvas.drawArc(rect, -90, 360 * fpercent, false, ringpaint);
		// Rounded to the nearest whole percent: 0.456 gives 45.6, shown as 46%.
		String text = Math.round(fpercent * 100) + "%";
		// Ascent is negative, so moving the baseline down by half of (descent + ascent) centres
		// the glyphs vertically on cy.
		canvas.drawText(text, cx, cy - (textpaint.descent() + textpaint.ascent()) / 2, textpaint);
	}
}
