// Stand-in for easeui's EaseImageView: an ImageView that clips its picture to a circle (shape type 1) or to a
// rectangle with rounded corners of the set radius in dp (shape type 2); shape type 0 (the default) draws it
// plainly.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EaseImageView extends ImageView {

	private int shapeType;// 1圆形，2圆角
	private int radius;// 圆角半径(dp)
	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public EaseImageView(Context context) {
		super(context);
	}

	public EaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shapeType != 1 && shapeType != 2) {
			super.onDraw(canvas);
			return;
		}
		clip.reset();
		rect.set(0, 0, getWidth(), getHeight());
		if (shapeType == 1) {
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			float r = radius * getResources().getDisplayMetrics().density;
			clip.addRoundRect(rect, r, r, Path.Direction.CW);
		}
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
