// Stand-in for xUtils 2 RequestParams: small working replacement (multipart form on OkHttp), written from this app's callers.
package com.lidroid.xutils.http;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;

public class RequestParams {
	private final Headers.Builder mHeaders = new Headers.Builder();
	/**
	 * This is always multipart, while xUtils sends text-only parameters URL-encoded and uses
	 * multipart only once a file is added.
	 */
	private final MultipartBuilder mBody = new MultipartBuilder().type(MultipartBuilder.FORM);

	public void addHeader(String name, String value) {
		mHeaders.add(name, value);
	}

	public void addBodyParameter(String name, String value) {
		mBody.addFormDataPart(name, value);
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		mBody.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
	}

	public Headers getHeaders() {
		return mHeaders.build();
	}

	public RequestBody getEntity() {
		return mBody.build();
	}
}
