// Stand-in for SlidingMenu: small working replacement, written from this app's callers.
// A FrameLayout that takes over the activity's content; the menu view lies on top of it, hidden until shown.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_CONTENT = 1;

	private View mMenu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View menu) {
		mMenu = menu;
		menu.setVisibility(GONE);
		menu.setClickable(true);
		addView(menu, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
				LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content views into this layout (under the menu) and puts this layout in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; content.getChildCount() > 0; i++) {
			View v = content.getChildAt(0);
			content.removeViewAt(0);
			addView(v, i);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		mMenu.setVisibility(VISIBLE);
	}

	public void showContent() {
		mMenu.setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == VISIBLE;
	}

	public boolean isSecondaryMenuShowing() {
		return false;
	}
}
