/*
 * Animates the text from 0 up to a stored number over mDuration ms. withNumber picks the number
 * and whether it prints as an int or with two decimals. setDuration and setOnEnd configure the
 * run, and each call to start() builds a fresh ValueAnimator.
 */
package com.talsatix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView counting up from 0 to the given number; floats show two decimals, ints none.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

	public interface EndListener {
		void onEndFinish();
	}

	private float mNumber;
	private boolean mIsInt;
	/**
	 * Milliseconds; 1000 unless setDuration changes it.
	 */
	private long mDuration = 1000;
	private EndListener mEndListener;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView setDuration(long duration) {
		mDuration = duration;
		return this;
	}

	public RiseNumberTextView withNumber(float number) {
		mNumber = number;
		mIsInt = false;
		return this;
	}

	public RiseNumberTextView withNumber(int number) {
		mNumber = number;
		mIsInt = true;
		return this;
	}

	public void setOnEnd(EndListener listener) {
		mEndListener = listener;
	}

	private String format(float value) {
		// Int mode truncates each frame, so 41.7 shows as 41; float mode shows 41.70.
		return mIsInt ? String.valueOf((int) value) : new DecimalFormat("0.00").format(value);
	}

	public void start() {
		ValueAnimator animator = ValueAnimator.ofFloat(0, mNumber);
		animator.setDuration(mDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format((Float) animation.getAnimatedValue()));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The final text comes from mNumber itself rather than from the last frame, and
				// only then is the listener told.
				setText(format(mNumber));
				if (mEndListener != null) {
					mEndListener.onEndFinish();
				}
			}
		});
		animator.start();
	}
}
