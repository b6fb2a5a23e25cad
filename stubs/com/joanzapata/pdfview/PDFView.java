// Stand-in for the PDF viewer library (native PDF renderer): plain stand-in that lets the app's code run.
// It keeps the loaded file and draws its name; no PDF rendering.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
	private final Paint mPaint = new Paint();
	private File mFile;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(32);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public File getFile() {
		return mFile;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFile != null)
			canvas.drawText(mFile.getName(), 20, 50, mPaint);
	}

	public class Configurator {
		private final File mSource;

		Configurator(File file) {
			mSource = file;
		}

		public Configurator defaultPage(int page) {
			return this;
		}

		public Configurator showMinimap(boolean show) {
			return this;
		}

		public Configurator enableSwipe(boolean enable) {
			return this;
		}

		public void load() {
			mFile = mSource;
			invalidate();
		}
	}
}
