/*
 * Draws the background drawable and then a grey bitmap cover that is created lazily; touch moves
 * clear its pixels with a round stroke in CLEAR mode. Alongside the pixels, onTouchEvent marks
 * coarse grid cells along each stroke. Completion depends only on the count of marked cells, not
 * on the cleared pixels. After completion the cover is no longer drawn and touches are ignored.
 * reset drops the cover and the marks so the next draw starts a fresh card.
 */
package com.talsatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch card: the background drawable lies under a grey cover that touch drags erase. Once
 * 60% of a 10x10 grid of cells has been touched by the scratch stroke, the listener is told once.
 */
public class GuaGuaView extends View {

	public interface OnCompleteListener {
		void complete();
	}

	private static final int GRID = 10;
	private OnCompleteListener mListener;
	private Drawable mBk;
	private Bitmap mCover;
	private Canvas mCoverCanvas;
	private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One flag per cell, row-major as j * GRID + i. mScratched counts the true entries, so the
	 * threshold check needs no scan.
	 */
	private boolean[] mCells = new boolean[GRID * GRID];
	private int mScratched;
	private boolean mComplete;
	private float mLastX, mLastY;

	public GuaGuaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CLEAR makes stroked cover pixels fully transparent, exposing the background.
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
		// A 30 dp stroke in pixels, for example 90 px at density 3; mark uses half of it as its
		// radius.
		mErasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
	}

	public void setBkResId(int resId) {
		mBk = getContext().getDrawable(resId);
		invalidate();
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mListener = listener;
	}

	public void reset() {
		mCells = new boolean[GRID * GRID];
		mScratched = 0;
		mComplete = false;
		mCover = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBk != null) {
			mBk.setBounds(0, 0, getWidth(), getHeight());
			mBk.draw(canvas);
		}
		// A zero-size view cannot hold a bitmap, so the cover waits for a draw with real
		// dimensions.
		if (mComplete || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (mCover == null) {
			mCover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			mCoverCanvas = new Canvas(mCover);
			mCoverCanvas.drawColor(Color.GRAY);
		}
		canvas.drawBitmap(mCover, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mComplete || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastX = x;
			mLastY = y;
			// A tap without movement marks cells but clears no pixels, because pixels are erased
			// only on MOVE.
			mark(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// mCover stays null until the first draw after construction or reset, so moves before
			// then only mark cells.
			if (mCover != null) {
				mCoverCanvas.drawLine(mLastX, mLastY, x, y, mErasePaint);
			}
			float cw = (float) getWidth() / GRID, ch = (float) getHeight() / GRID;
			// Samples the segment about every half of the shorter cell side, so a fast drag marks
			// each cell it crosses. With 50 by 80 px cells, a 100 px move gives 100 / 25 + 1 = 5
			// points.
			int steps = (int) (Math.hypot(x - mLastX, y - mLastY) / (Math.min(cw, ch) / 2)) + 1;
			for (int i = 1; i <= steps; i++) {
				mark(mLastX + (x - mLastX) * i / steps, mLastY + (y - mLastY) * i / steps);
			}
			mLastX = x;
			mLastY = y;
			break;
		}
		invalidate();
		// The flag is set before the callback, so the callback runs once per card.
		if (!mComplete && mScratched * 100 >= 60 * GRID * GRID) {
			mComplete = true;
			mListener.complete();
		}
		return true;
	}

	// Marks every cell within the stroke's half width of (x, y).
	private void mark(float x, float y) {
		float r = mErasePaint.getStrokeWidth() / 2, cw = (float) getWidth() / GRID, ch = (float) getHeight() / GRID;
		// The column and row ranges are clamped to 0..GRID-1. For example, x = 5 with r = 45 and
		// cw = 50 covers columns 0 to 1.
		for (int i = Math.max(0, (int) ((x - r) / cw)); i <= Math.min(GRID - 1, (int) ((x + r) / cw)); i++) {
			for (int j = Math.max(0, (int) ((y - r) / ch)); j <= Math.min(GRID - 1, (int) ((y + r) / ch)); j++) {
				// Cells already marked are skipped, so going over one area again does not raise
				// the count.
				if (!mCells[j * GRID + i]) {
					mCells[j * GRID + i] = true;
					mScratched++;
				}
			}
		}
	}
}
