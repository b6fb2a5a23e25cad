/*
 * Chainable setup: the setters return the view, so a number and duration can be chained before
 * start.
 */
package com.talsatix.widget;

public interface RiseNumberBase {

	public RiseNumberTextView setDuration(long duration);

	public RiseNumberTextView withNumber(float number);

	public void start();

	void setOnEnd(RiseNumberTextView.EndListener listener);

	public RiseNumberTextView withNumber(int number);

}
