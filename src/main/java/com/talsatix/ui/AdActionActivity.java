/*
 * Shows a web page in a WebView under a title bar, with both the page and the title taken from the
 * launching intent. The system back key first steps back through the WebView history and closes
 * the screen only when there is no history left; the title-bar back link closes it at once.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;

/**
 * 带标题的网页(extras: weburl, webtitle)
 */
public class AdActionActivity extends Activity {

	@ViewInject(R.id.tvAdActionTitle)
	private TextView mTvTitle;

	@ViewInject(R.id.wvAdAction)
	private WebView mWvHtml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adaction);
		// ViewInject fields stay null until this call, so it must follow setContentView and come
		// before any use of them.
		ViewUtils.inject(this);

		mTvTitle.setText(getIntent().getStringExtra("webtitle"));
		WebSettings settings = mWvHtml.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
		// them to another app.
		mWvHtml.setWebViewClient(new WebViewClient());
		mWvHtml.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@OnClick(R.id.tvAdActionBack)
	private void backOnClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		if (mWvHtml.canGoBack()) {
			mWvHtml.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
