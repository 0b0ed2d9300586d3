// Stand-in for the xUtils HTTP client (com.lidroid.xutils), written for this project: no registry serves the library.
// Only the members the app calls. Requests go through java.net.HttpURLConnection (which honours http.proxyHost/
// http.proxyPort) on a background thread; callbacks run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-stand-in");
		t.setDaemon(true);
		return t;
	});

	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int timeoutMs) {
		timeout = timeoutMs;
	}

	/** This stand-in keeps no cache: every request goes to the network. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/**
	 * Returns nothing, whereas xUtils' send returns an HttpHandler through which the request can
	 * be cancelled.
	 */
	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	@SuppressWarnings("unchecked")
	public <T> void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		EXECUTOR.execute(() -> {
			String error;
			try {
				String query = params == null ? "" : params.encode();
				boolean get = method == HttpMethod.GET;
				String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
				HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setRequestMethod(method.name());
				if (!get) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(query.getBytes("UTF-8"));
					}
				}
				int code = conn.getResponseCode();
				if (code / 100 == 2) {
					final ResponseInfo<T> info;
					try (InputStream in = conn.getInputStream()) {
						info = new ResponseInfo<T>((T) new String(readAll(in), "UTF-8"));
					}
					new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(info));
					return;
				}
				error = code + " " + conn.getResponseMessage();
			} catch (IOException e) {
				error = String.valueOf(e);
			}
			final String message = error;
			new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(new HttpException(message), message));
		});
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
