/*
 * Shows a text editor screen that another activity opens with "canedit", "edittext" and "title"
 * extras, and that hands the edited text back in an "edittext" result extra. onCreate takes its
 * values from a saved bundle or from the launching intent, then initView fills the title and the
 * field and attaches a scale-in layout animation to the input container. When editing is off, the
 * field ignores key input and OK closes the screen without setting a result.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.widget.ClearEditText;

public class TextInputActivity extends Activity {
	/**
	 * Put before the title only in editable mode, so a passed title "备注" shows as "编辑备注".
	 */
	public static final String STR_TITLE = "编辑";
	// 标题
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.llInputText)
	private LinearLayout mLlInputText;
	@ViewInject(R.id.tvInputText)
	private ClearEditText mTvInputText;
	LayoutAnimationController mLAcontroller = null;
	/**
	 * Stays true unless the bundle or the intent says otherwise.
	 */
	private boolean mCanEdit = true;
	private String mStrText;
	private String mStrTitle = "编辑文本内容";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textinput);
		ViewUtils.inject(this);
		// A saved bundle takes precedence over the intent, so values written by
		// onSaveInstanceState are used when the activity is recreated.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		initData();
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in restoreParam; the saved text is the loaded value in
		// mStrText, not the field's current contents.
		outState.putBoolean("mCanEdit", mCanEdit);
		outState.putString("mStrText", mStrText);
		outState.putString("mStrTitle", mStrTitle);
	}

	/**
	 * 恢复保存的参数
	 * 
	 * @param savedInstanceState
	 */
	private void restoreParam(Bundle savedInstanceState) {
		mCanEdit = savedInstanceState.getBoolean("mCanEdit", true);
		mStrText = savedInstanceState.getString("mStrText");
		// A bundle without "mStrTitle" yields null here, replacing the default title.
		mStrTitle = savedInstanceState.getString("mStrTitle");
	}

	/**
	 * 从上个页面加载参数
	 */
	private void loadParam() {
		Intent intent = getIntent();
		if (intent.hasExtra("canedit")) {
			mCanEdit = intent.getBooleanExtra("canedit", true);
		}
		if (intent.hasExtra("edittext")) {
			mStrText = intent.getStringExtra("edittext");
		} else {
			// A missing "edittext" extra gives empty text rather than null.
			mStrText = "";
		}
		if (intent.hasExtra("title")) {
			mStrTitle = intent.getStringExtra("title");
		}
	}

	private void initData() {

	}

	private void initView() {
		if (mCanEdit) {
			mTvTitle.setText(STR_TITLE + mStrTitle);
		} else {
			mTvTitle.setText(mStrTitle);
			// With no key listener the field still shows the text but takes no typed input.
			mTvInputText.setKeyListener(null);
		}
		mTvInputText.setText(mStrText);
		initAnimationParam();
		setAnimation(mLlInputText);
	}

	// 返回按钮
	@OnClick(R.id.common_title_bar_back_button_click_area)
	private void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.btnOk)
	private void okOnClick(View v) {
		// Only editable mode returns RESULT_OK with the current field text; otherwise the caller
		// gets the default RESULT_CANCELED.
		if (mCanEdit) {
			Intent result = new Intent();
			result.putExtra("edittext", mTvInputText.getText().toString());
			setResult(RESULT_OK, result);
		}
		finish();
	}

	/**
	 * 初始化动画参数
	 */
	private void initAnimationParam() {
		AnimationSet set = new AnimationSet(true);
		// Scales from zero to full size on both axes around each child's centre over 500 ms.
		Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		set.addAnimation(animation);
		// A delay of 0.5 starts each child half a duration (250 ms) after the previous one.
		mLAcontroller = new LayoutAnimationController(set, 0.5f);
	}

	/**
	 * 动画效果
	 */
	private void setAnimation(LinearLayout llCtrl) {
		llCtrl.setLayoutAnimation(mLAcontroller);
	}

}
