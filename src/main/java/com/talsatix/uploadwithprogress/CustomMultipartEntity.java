/*
 * Multipart HTTP body that reports upload progress. writeTo wraps the real stream in a counter, so
 * each chunk the parent entity writes adds to a running byte total passed to the listener. The
 * listener runs on whichever thread writes the body, and the count starts again at zero on each
 * writeTo call.
 */
package com.talsatix.uploadwithprogress;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 带上传进度的表单实体：统计已写出的字节数并回调
 */
public class CustomMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener mListener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		mListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream));
	}

	private class CountingOutputStream extends FilterOutputStream {
		private long mTransferred = 0;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Passes the whole chunk straight through; FilterOutputStream's inherited version
			// would send it one byte at a time.
			out.write(b, off, len);
			mTransferred += len;
			// Reports the total written since this writeTo began, not the chunk size.
			mListener.transferred(mTransferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			mTransferred++;
			mListener.transferred(mTransferred);
		}
	}
}
