// Stand-in for Android's legacy Apache DefaultHttpClient (org.apache.http.legacy, absent from android-all): small working
// replacement on httpclient 4.5, written from this app's caller. Like Android's, it takes the route from the JVM's proxy settings.
package org.apache.http.impl.client;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpParams;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestTargetHost;

@SuppressWarnings("deprecation")
public class DefaultHttpClient extends AbstractHttpClient {

	public DefaultHttpClient(HttpParams params) {
		super(null, params);
	}

	@Override
	protected HttpParams createHttpParams() {
		return new SyncBasicHttpParams();
	}

	@Override
	protected BasicHttpProcessor createHttpProcessor() {
		BasicHttpProcessor p = new BasicHttpProcessor();
		p.addInterceptor(new RequestContent());
		p.addInterceptor(new RequestTargetHost());
		return p;
	}

	@Override
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
	}
}
