/*
 * Wraps OkHttp 2 requests with a per-call choice of connect timeout. execute and the
 * three-argument enqueue clone the shared static client, set a 20 s or 10 s connect timeout on the
 * clone, and run the request either synchronously or on OkHttp's dispatcher threads. Non-long
 * async calls also get a cancel timer on a one-thread scheduler. getStringFromServer builds a
 * plain GET on top of execute, and the remaining helpers build URL query strings from name-value
 * pairs.
 */
package com.talsatix.httputil;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * 功能说明：OKHTTP连接请求封装
 * </p>
 */
public class OkHttpUtil {

    /**
     * Charset that formatParams uses to percent-encode names and values.
     */
    private static final String CHARSET_NAME = "UTF-8";
    /** 连接超时的时间，默认10s */
    private static final int DEFAULT_TIMEOUT = 10;
    /** 长耗时请求的连接超时时间 */
    private static final int LONG_TIME_TIMEOUT = 20;
    private static final int READ_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 30;
    /**
     * One client shared by every caller; each call sets its connect timeout on its own copy.
     */
    private final static OkHttpClient mOkHttpClient = new OkHttpClient();

    static {
        // 连接超时,默认10s
        mOkHttpClient.setConnectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    /** 同步模式 ***/
    public static Response execute(boolean isLongTime, Request request)
            throws IOException {
        // Each call sets the connect timeout on its own copy of the client: 20 s for long
        // requests, otherwise 10 s.
        OkHttpClient client = mOkHttpClient.clone();
        if (isLongTime) {
            /** 长耗时请求连接超时延长到20s */
            client.setConnectTimeout(LONG_TIME_TIMEOUT,
                    TimeUnit.SECONDS);
        } else {
            client.setConnectTimeout(DEFAULT_TIMEOUT,
                    TimeUnit.SECONDS);
        }
        // Blocks the calling thread until the response headers arrive; the body stays open, so the
        // caller must read or close it, as getStringFromServer does.
        Response response = client.newCall(request).execute();
        return response;
    }

    /**
     * One thread serves the cancel timers of every non-long enqueue call, so the timers run one
     * after another.
     */
    private static final ScheduledExecutorService mExecutor = Executors
            .newScheduledThreadPool(1);

    /** 异步模式 ***/
    public static void enqueue(boolean isLongTime, Request request,
            Callback responseCallback) {
        OkHttpClient client = mOkHttpClient.clone();
        if (isLongTime) {
            /** 长耗时请求连接超时延长到20s */
            client.setConnectTimeout(LONG_TIME_TIMEOUT,
                    TimeUnit.SECONDS);
        } else {
            client.setConnectTimeout(DEFAULT_TIMEOUT,
                    TimeUnit.SECONDS);
        }
        // Kept final so the timer runnable below can cancel this exact call.
        final Call call = client.newCall(request);

        // 非长耗时请求在默认超时时间后取消
        if (!isLongTime) {
            // The timer is never removed when the call completes, so it always fires 10 s later;
            // this caps the whole non-long call at about 10 s, not just its connect phase.
            mExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    call.cancel();
                }
            }, DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        }
        // OkHttp invokes responseCallback on one of its own background threads, not the caller's
        // thread.
        call.enqueue(responseCallback);
    }

    /**
     * Fire-and-forget: uses the shared client directly, not a clone, so it gets the 10 s connect
     * timeout from the static block. Failures are ignored, and a response body is only closed, to
     * release the connection.
     */
    public static void enqueue(Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                response.body().close();
            }
        });
    }
    
    /**
     * Sends a non-long GET synchronously. A successful status returns the whole body as text,
     * which also closes it; any other status closes the body and throws an IOException that
     * describes the response.
     */
    public static String getStringFromServer(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = OkHttpUtil.execute(false, request);
        if (response.isSuccessful()) {
            String responseUrl = response.body().string();
            return responseUrl;
        } else {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }
    }
    
    /**
     * 将List<BasicNameValuePair> 转换为参数
     * 
     * @param nvps
     * @return
     */
    public static String formatParams(List<BasicNameValuePair> nvps) {
        // Form encoding joins pairs with '&' and encodes spaces as '+', e.g. [a=1, b="x y"] gives
        // "a=1&b=x+y".
        return URLEncodedUtils.format(nvps, CHARSET_NAME);
    }

    /**
     * 使用http.get方式访问时，给URL拼接参数
     */
    public static String attachHttpGetParams(String url,
            List<BasicNameValuePair> nvps) {
        return new StringBuilder(String.valueOf(url)).append("?").append(formatParams(nvps))
                .toString();
    }

    /**
     * 使用http.get方式访问时，给URL拼接参数 ,适用于只拼接单条参数的情况
     */
    public static String attachHttpGetParam(String url, String name,
            String value) {
        // name and value are appended unencoded, e.g. ("u", "id", "5") gives "u?id=5", so the
        // caller must encode any reserved characters.
        return new StringBuilder(String.valueOf(url)).append("?").append(name).append("=")
                .append(value).toString();
    }
}
