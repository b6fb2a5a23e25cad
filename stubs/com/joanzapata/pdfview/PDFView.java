// Stand-in for the PDF viewer library (native PDF renderer): plain stand-in that lets the app's code run.
// It keeps the loaded file (getFile); no PDF rendering.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
	private File mFile;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public File getFile() {
		return mFile;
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
		}
	}
}
