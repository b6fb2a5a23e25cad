/*
 * Feedback screen: submitting with empty or blank text shows a prompt and stays open; otherwise it
 * thanks the user and closes.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.tool.StringUtils;
import com.util.UIUtil;

/**
 * 联系我们：意见输入框和提交按钮(服务器没有反馈接口，内容不上传)
 */
public class FeedbackActivity extends Activity {

	@ViewInject(R.id.etFeedback)
	private EditText mEtFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Binds mEtFeedback and the OnClick handlers below; none of them work before this call.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.tvFeedbackBack)
	private void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.btnFeedbackSubmit)
	private void submitOnClick(View v) {
		// isEmpty trims, so input made only of spaces counts as empty.
		if (StringUtils.isEmpty(mEtFeedback.getText().toString())) {
			UIUtil.showToast(this, "请输入您的意见或建议");
			return;
		}
		UIUtil.showToast(this, "感谢您的反馈");
		finish();
	}
}
