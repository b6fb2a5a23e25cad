/*
 * Fits a drawable inside the view, lets the user pinch it between the fitted size and four times
 * that, and drags it with one finger while zoomed. Every matrix change ends in fixEdges(), which
 * pulls the picture back onto the view, sets the side flags and applies the matrix. mScale counts
 * zoom relative to the fit.
 */
package com.talsatix.view.imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView fitted to the view, pinch-zoomable up to 4x and draggable while zoomed.
 * onLeftSide/onRightSide tell ImageShowViewPager whether the image touches that edge, so it
 * can page on; unzoomed the pager may always scroll.
 */
public class TouchImageView extends ImageView {
	public boolean onLeftSide = true;
	public boolean onRightSide = true;
	private Matrix mMatrix;
	private float mScale = 1f;
	private float mLastX, mLastY;
	private ScaleGestureDetector mDetector;

	public TouchImageView(Context context) {
		super(context);
		mMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new zoom to 1..4 and turns it into a step: at 3.5, a pinch of 1.5 is
				// clamped from 5.25 to 4, so factor is about 1.14.
				float factor = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor())) / mScale;
				mScale *= factor;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixEdges();
				return true;
			}
		});
	}

	public boolean pagerCanScroll() {
		return mScale <= 1f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	// Centres the whole image in the view, unzoomed.
	private void fit() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// A 2000x1000 picture in a 1080x1920 view gets min(0.54, 1.92) = 0.54.
		float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(s, s);
		mScale = 1f;
		fixEdges();
	}

	// Keeps the image on screen (centred where smaller than the view) and updates the side flags.
	private void fixEdges() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		float dx = shift(r.left, r.right, getWidth()), dy = shift(r.top, r.bottom, getHeight());
		mMatrix.postTranslate(dx, dy);
		onLeftSide = r.left + dx >= -0.5f;
		onRightSide = r.right + dx <= getWidth() + 0.5f;
		setImageMatrix(mMatrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// Centres a picture narrower than the view: 540 wide at left 0 in a 1080 view moves by
			// 270. A wider one is only pushed back so that no gap shows at either edge.
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		// When the first finger lifts, pointer 1 is the one that stays, so it is tracked to avoid
		// a jump on the next move.
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0) {
			x = event.getX(1);
			y = event.getY(1);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !mDetector.isInProgress() && mScale > 1f) {
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			fixEdges();
		}
		mLastX = x;
		mLastY = y;
		return true;
	}
}
