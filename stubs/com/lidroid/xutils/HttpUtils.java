// Stand-in for xUtils 2 HttpUtils: small working replacement on OkHttp, written from this app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpUtils {
	private final OkHttpClient mClient = new OkHttpClient();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Sends the request on OkHttp's thread; the callbacks are posted to the main thread. */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		mHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		// Unlike xUtils, whose send returns an HttpHandler for cancelling the call, this returns
		// nothing, and the body is always the multipart form that RequestParams builds.
		final RequestBody body = params.getEntity();
		RequestBody counting = new RequestBody() {
			@Override
			public MediaType contentType() {
				return body.contentType();
			}

			@Override
			public long contentLength() throws IOException {
				return body.contentLength();
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				final long total = contentLength();
				BufferedSink s = Okio.buffer(new ForwardingSink(sink) {
					long done;

					@Override
					public void write(Buffer source, long count) throws IOException {
						super.write(source, count);
						done += count;
						final long current = done;
						// Progress is posted after every write, is reported only for the upload,
						// and is not throttled, while xUtils limits onLoading to its callback rate
						// and also reports download progress.
						mHandler.post(new Runnable() {
							public void run() {
								callBack.onLoading(total, current, true);
							}
						});
					}
				});
				body.writeTo(s);
				s.flush();
			}
		};
		Request request = new Request.Builder().url(url).headers(params.getHeaders())
				.method(method.name(), counting).build();
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				fail(callBack, new HttpException(e.toString(), e));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				final String result = response.body().string();
				if (!response.isSuccessful()) {
					fail(callBack, new HttpException(response.code() + " " + response.message(), null));
					return;
				}
				mHandler.post(new Runnable() {
					public void run() {
						callBack.onSuccess(new ResponseInfo<String>(result));
					}
				});
			}
		});
	}

	private void fail(final RequestCallBack<String> callBack, final HttpException e) {
		mHandler.post(new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
