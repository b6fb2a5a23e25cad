/*
 * A plain ListView subclass with only the constructor used when inflating from XML.
 */
package com.talsatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExtendedListView extends ListView {

	public ExtendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
