/*
 * Builds the 300 ms entry animation for input rows, combining a fade-in with a horizontal slide.
 * Both parts share one interpolator because the set is created with true.
 */
package com.talsatix.tool;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimateTools {

	/** 输入项逐行进入动画：从右侧滑入并淡入 */
	public static AnimationSet initInputAnimationParam() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		// A from-X of 1.0 relative to self starts the view one of its own widths to the right and
		// ends it in place; Y stays at 0.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f));
		set.setDuration(300);
		return set;
	}
}
