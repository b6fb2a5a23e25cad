/*
 * Keeps RadioButtons at any depth under this group mutually exclusive, including ones inside
 * nested layouts. After inflation, collect walks the child tree once, records each button and sets
 * this group as its change listener. Checking any button then unchecks every other recorded
 * button.
 */
package com.talsatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * RadioGroup whose RadioButtons may also sit in nested rows: checking one unchecks all the others.
 */
public class MyRadioGroup extends RadioGroup implements CompoundButton.OnCheckedChangeListener {
	private final ArrayList<RadioButton> mButtons = new ArrayList<RadioButton>();

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only buttons present at inflation are recorded; buttons added later are not grouped.
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				// The next line replaces any change listener the button already had.
				mButtons.add((RadioButton) child);
				((RadioButton) child).setOnCheckedChangeListener(this);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!isChecked) {
			return;
		}
		for (RadioButton rb : mButtons) {
			if (rb != button && rb.isChecked()) {
				// Unchecking fires this callback again with isChecked false, which returns at
				// once, so the calls do not loop.
				rb.setChecked(false);
			}
		}
	}
}
