/*
 * Sends HTTP requests through one lazily created Volley queue. GET and form POST calls wrap a
 * JsonRequest that parses the reply into a JSONObject. File uploads wrap a MultipartRequest that
 * builds the whole multipart body in memory and reports progress while copying file bytes. Every
 * request passes through addRequest, so all of them share the same cache and retry settings.
 * Upload progress reaches the UI through a shared main-looper Handler.
 */
package com.android.volley.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley请求管理：一个请求队列，表单请求返回JSONObject，文件上传（multipart）返回String。
 * 回调都在主线程。
 */
public class VolleyRequestManager {

	private static RequestQueue mRequestQueue;

	/**
	 * Bound to the main looper, so progress updates posted from Volley's network thread while
	 * getBody runs reach listeners on the UI thread.
	 */
	private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public interface ResponseListener extends Response.Listener<JSONObject> {
	}

	public interface ResponseListenerString extends Response.Listener<String> {
	}

	public interface ErrorListener extends Response.ErrorListener {
	}

	public interface UploadProgressListener {
		/** @param progress 已写入文件的百分比 0-100 */
		void onProgressed(int progress);
	}

	/**
	 * GET请求，参数已拼在url中
	 */
	public static void volleyGetRequest(Context context, String url, ResponseListener listener,
			ErrorListener errorListener) {
		addRequest(context, new JsonRequest(Request.Method.GET, url, null, listener, errorListener));
	}

	/**
	 * POST表单请求（application/x-www-form-urlencoded，UTF-8）
	 */
	public static void volleyPostRequest(Context context, String url, Map<String, ?> params,
			ResponseListener listener, ErrorListener errorListener) {
		addRequest(context, new JsonRequest(Request.Method.POST, url, params, listener, errorListener));
	}

	/**
	 * 上传一个文件，文件放在名为name的部分，params为文本字段
	 */
	public static void volleyPostFile(Context context, String url, ErrorListener errorListener,
			ResponseListenerString listener, UploadProgressListener progressListener, String name, File file,
			Map<String, ?> params) {
		volleyPostFiles(context, url, errorListener, listener, progressListener, name, new File[] { file }, params);
	}

	/**
	 * 上传多个文件，每个文件都放在名为name的部分，params为文本字段
	 */
	public static void volleyPostFiles(Context context, String url, ErrorListener errorListener,
			ResponseListenerString listener, UploadProgressListener progressListener, String name, File[] files,
			Map<String, ?> params) {
		addRequest(context, new MultipartRequest(url, name, files, params, listener, progressListener, errorListener));
	}

	/**
	 * synchronized, so two threads adding the first request cannot both create a queue. The
	 * application context keeps the queue from holding on to an activity.
	 */
	private static synchronized void addRequest(Context context, Request<?> request) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// 接口数据不缓存；POST不自动重发
		request.setShouldCache(false);
		// Sets a 30000 ms timeout. With 0 retries, the backoff multiplier of 1 never takes effect.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		mRequestQueue.add(request);
	}

	private static String parseString(NetworkResponse response) throws UnsupportedEncodingException {
		// Decodes with the charset named in Content-Type and falls back to UTF-8 when none is
		// given.
		return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
	}

	/**
	 * A request whose body, for POST, is URL-encoded form fields built from params, and whose
	 * reply is parsed as a JSON object.
	 */
	private static class JsonRequest extends Request<JSONObject> {
		private final Map<String, ?> params;
		private final ResponseListener listener;

		JsonRequest(int method, String url, Map<String, ?> params, ResponseListener listener,
				ErrorListener errorListener) {
			super(method, url, errorListener);
			this.params = params;
			this.listener = listener;
		}

		@Override
		protected Map<String, String> getParams() {
			if (params == null) {
				// With null params Volley sends no form body, which is how volleyGetRequest builds
				// its requests.
				return null;
			}
			Map<String, String> map = new HashMap<String, String>();
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Null values become empty strings and others go through String.valueOf, so an
				// Integer 5 is sent as "5".
				map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			}
			return map;
		}

		@Override
		protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
			try {
				return Response.success(new JSONObject(parseString(response)),
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				// Any failure, including a body that is not JSON, becomes a ParseError for the
				// error listener.
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(JSONObject response) {
			listener.onResponse(response);
		}
	}

	private static class MultipartRequest extends Request<String> {
		/**
		 * The current time makes the boundary differ between requests. The content type header and
		 * every delimiter in getBody must use this one field.
		 */
		private final String boundary = "----ZHHBFormBoundary" + System.currentTimeMillis();
		private final String name;
		private final File[] files;
		private final Map<String, ?> params;
		private final ResponseListenerString listener;
		private final UploadProgressListener progressListener;

		MultipartRequest(String url, String name, File[] files, Map<String, ?> params,
				ResponseListenerString listener, UploadProgressListener progressListener,
				ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			this.name = name;
			// A null array becomes empty, so the upload then carries only the text fields and the
			// closing boundary.
			this.files = files == null ? new File[0] : files;
			this.params = params;
			this.listener = listener;
			this.progressListener = progressListener;
		}

		@Override
		public String getBodyContentType() {
			return "multipart/form-data; boundary=" + boundary;
		}

		@Override
		public byte[] getBody() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// Text fields come first, each as its own part with no content type.
				if (params != null) {
					for (Map.Entry<String, ?> entry : params.entrySet()) {
						Object value = entry.getValue();
						write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"\r\n\r\n" + (value == null ? "" : value) + "\r\n");
					}
				}
				long total = 0;
				for (File file : files) {
					// Sizes are summed up front, so progress covers all files together rather than
					// each file separately.
					total += file.length();
				}
				long written = 0;
				int lastProgress = -1;
				byte[] buffer = new byte[8192];
				for (File file : files) {
					// Every file goes into a part with the same field name and is labelled
					// application/octet-stream whatever its real type.
					write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					InputStream in = new FileInputStream(file);
					try {
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							written += len;
							// Percentage of all file bytes copied so far. For example, 4096 of
							// 16384 gives 25. It tracks copying into memory, not network transfer.
							int progress = (int) (written * 100 / total);
							// Only changes are posted, so there are at most 101 callbacks however
							// small the buffer reads are.
							if (progress != lastProgress) {
								lastProgress = progress;
								postProgress(progress);
							}
						}
					} finally {
						in.close();
					}
					// Each file part ends with CRLF before the next delimiter.
					write(out, "\r\n");
				}
				// The closing delimiter is the boundary followed by two dashes.
				write(out, "--" + boundary + "--\r\n");
			} catch (IOException e) {
				// IO errors, such as a file that cannot be read, are rethrown unchecked and are
				// not turned into a ParseError.
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}

		private void write(ByteArrayOutputStream out, String text) throws IOException {
			out.write(text.getBytes("UTF-8"));
		}

		private void postProgress(final int progress) {
			if (progressListener != null) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						progressListener.onProgressed(progress);
					}
				});
			}
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			try {
				// The reply is delivered as raw text. Unlike JsonRequest, no JSON parsing happens
				// here.
				return Response.success(parseString(response), HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(String response) {
			listener.onResponse(response);
		}
	}
}
