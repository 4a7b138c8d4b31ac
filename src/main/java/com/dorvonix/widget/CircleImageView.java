/*
 * Clips the image to the largest circle centred in the view. When angle is positive, it also
 * strokes an arc along the rim, starting at the top. setAngle only stores the value and does not
 * invalidate, so a new angle shows on the next redraw.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle, with a progress arc of setAngle degrees over its rim.
 */
public class CircleImageView extends ImageView {
	private int angle;
	private Path clip = new Path();
	private RectF rect = new RectF();
	private Paint arcpaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		arcpaint.setStyle(Paint.Style.STROKE);
		// Four dp wide, converted to pixels by the density.
		arcpaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		arcpaint.setColor(0xff00bbaa);
	}

	/** Degrees of the arc, clockwise from the top; 0 hides it. */
	public void setAngle(int angle) {
		this.angle = angle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		clip.reset();
		clip.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// Restoring drops the circular clip before the arc is drawn.
		canvas.restore();
		if (angle > 0) {
			float half = arcpaint.getStrokeWidth() / 2;
			// Inset by half the stroke so the stroke stays inside the view: with r 50 and a 4 px
			// stroke, the arc's box has radius 48.
			rect.set(cx - r + half, cy - r + half, cx + r - half, cy + r - half);
			// -90 starts the arc at the top, and a positive sweep runs clockwise; 360 or more
			// draws a full ring.
			canvas.drawArc(rect, -90, angle, false, arcpaint);
		}
	}
}
