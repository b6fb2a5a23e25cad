/*
 * Shows a grey cross as the right compound drawable while the field is focused and not empty, and
 * clears the text when a touch is released over the cross. Focus changes and text changes both
 * call updateClearIcon(), so clearing the text also hides the cross.
 */
package com.talsatix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText showing a clear icon at its right while it has focus and text; touching the icon clears the text.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		Path path = new Path();
		path.moveTo(2, 2);
		path.lineTo(8, 8);
		path.moveTo(8, 2);
		path.lineTo(2, 8);
		// The cross is drawn in a 10x10 path space and scaled to the bounds; at density 2 the
		// bounds are 40 px square. setCompoundDrawables needs these bounds to be set.
		ShapeDrawable cross = new ShapeDrawable(new PathShape(path, 10, 10));
		cross.getPaint().setColor(Color.GRAY);
		cross.getPaint().setStyle(Paint.Style.STROKE);
		cross.getPaint().setStrokeWidth(1.5f);
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		cross.setBounds(0, 0, size, size);
		mClearDrawable = cross;
		updateClearIcon();
	}

	private void updateClearIcon() {
		// mClearDrawable is set only at the end of the constructor, so this covers callbacks that
		// arrive earlier.
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches to the right of the text area land on the cross.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
