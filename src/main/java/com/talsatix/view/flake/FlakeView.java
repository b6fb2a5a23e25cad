/*
 * Animates circles falling down the view. addFlakes stores random values for each flake, and
 * setVisibility(VISIBLE) starts a new 0-to-1 ValueAnimator. onDraw places each flake at its start
 * height plus progress times its speed. Any visibility change or a detach cancels the running
 * animation, and mProgress keeps its last value.
 */
package com.talsatix.view.flake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * Falling flakes: each time the view becomes visible the flakes fall once across it (3 s).
 */
public class FlakeView extends View {
	private static final long DURATION = 3000;
	// per flake: x (share of width), start y (share of height, above the top), radius (dp), speed
	private final ArrayList<float[]> mFlakes = new ArrayList<float[]>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random mRandom = new Random();
	private ValueAnimator mAnimator;
	private float mProgress;

	public FlakeView(Context context) {
		super(context);
		mPaint.setColor(0xFFFFC125);
	}

	public void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			// x in [0, 1), start y in (-0.5, 0] of the height, radius 4 to 11 dp and speed in [1,
			// 2).
			mFlakes.add(new float[] { mRandom.nextFloat(), -mRandom.nextFloat() * 0.5f,
					4 + mRandom.nextInt(8), 1 + mRandom.nextFloat() });
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any visibility change cancels the current fall; only VISIBLE starts a new one from
		// progress 0.
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (visibility == VISIBLE) {
			mAnimator = ValueAnimator.ofFloat(0f, 1f);
			mAnimator.setDuration(DURATION);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					mProgress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAnimator != null) {
			mAnimator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		for (float[] f : mFlakes) {
			// Over the full run a flake moves 1.5 times its speed in view heights. A flake
			// starting at -0.5 with speed 1 ends at 1.0, the bottom edge.
			float y = (f[1] + mProgress * f[3] * 1.5f) * getHeight();
			canvas.drawCircle(f[0] * getWidth(), y, f[2] * density, mPaint);
		}
	}
}
