/*
 * Displays a local PDF file whose path arrives in the intent extra "pdffile". initData reads the
 * path, and initView loads that file into the PDFView starting at page 1, with swiping enabled and
 * the minimap hidden. When the extra is missing or empty, only the title is shown.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;

public class PdfViewerActivity extends Activity {
	private static final String STR_TITLE = "文件查看";
	@ViewInject(R.id.pvPdfview)
	private PDFView mPvPdfView;
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	private String mStrPdfFileName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfviewer);
		// 注解
		ViewUtils.inject(this); // 注入view和事件
		// 数据处理
		initData();
		// 显示
		initView();
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void 返回类型
	 */
	private void initData() {
		Intent intent = getIntent();
		// The name stays null if there is no intent or no "pdffile" extra.
		if (intent != null)
			if (intent.hasExtra("pdffile")) {
				mStrPdfFileName = intent.getStringExtra("pdffile");
			}
	}

	/**
	 * @Title: initView
	 * @Description: 初始化界面
	 * @return void 返回类型
	 */
	private void initView() {
		// 标题
		mTvTitle.setText(STR_TITLE);
		// 加载PDF文件
		if (!StringUtils.isEmpty(mStrPdfFileName)) {
			// Loading is skipped for a null or empty path, so the viewer stays blank.
			File file = new File(mStrPdfFileName);
			mPvPdfView.fromFile(file).defaultPage(1).showMinimap(false)
					.enableSwipe(true).load();
		}
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
}
