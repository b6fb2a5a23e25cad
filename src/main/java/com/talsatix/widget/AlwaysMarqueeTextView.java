/*
 * A single-line TextView whose text scrolls as a marquee without end: every constructor applies
 * the marquee settings, and isFocused always reports true.
 */
package com.talsatix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
  public AlwaysMarqueeTextView(Context context) {
    super(context);
    setMarqueeAttr();
  }

  public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setMarqueeAttr();
  }

  public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setMarqueeAttr();
  }

  @Override
  public boolean isFocused() {
    return true;
  }

  private void setMarqueeAttr() {
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    setFocusable(true);
    setFocusableInTouchMode(true);
    // A limit of -1 repeats the marquee without end.
    setMarqueeRepeatLimit(-1);
    setSingleLine(true);
  }

}
