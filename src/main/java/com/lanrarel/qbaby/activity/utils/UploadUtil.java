/*
 * Sends one file plus optional text fields as a multipart POST to the base URL from ApiURLMaps.
 * Each call writes on a new thread, and every listener call and failure toast is posted to the
 * main looper. uploadFile checks the file and resolves the URL; toUploadFile builds the body,
 * streams it with a fixed length, reads the reply and finishes through notifyDone. The singleton
 * shares one listener field and one boundary, and each upload captures the listener that was set
 * when it started.
 */
package com.lanrarel.qbaby.activity.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**上传文件到服务器（multipart/form-data），在后台线程上传，回调在主线程
 */
public class UploadUtil {

	private static final String TAG = "UploadUtil";

	// 上传成功
	private static final int UPLOAD_SUCCESS_CODE = 1;

	/**
	 * Generated once per process and reused for every upload; the same value goes into the
	 * Content-Type header and into every part separator.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "UTF-8";
	private static final int TIME_OUT = 30 * 1000; // 超时时间

	private static UploadUtil uploadUtil;

	private OnUploadProcessListener onUploadProcessListener;

	/**
	 * Bound to the main looper so callbacks and toasts run on the UI thread while the upload runs
	 * on a worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件
	 * @param filePath 本地文件
	 * @param fileKey 文件的表单名
	 * @param requestURL 上传地址，只用它的最后一段，服务器地址见ApiURLMaps
	 * @param params 随文件一起提交的参数
	 */
	public void uploadFile(String filePath, final String fileKey, String requestURL,
			final Map<String, String> params) {
		// Captured now, so a later setOnUploadProcessListener call does not redirect the callbacks
		// of an upload already running.
		final OnUploadProcessListener listener = onUploadProcessListener;
		// A missing file only shows a toast; the listener gets no call in this case.
		if (filePath == null || !new File(filePath).isFile()) {
			showFailure("文件不存在");
			return;
		}
		final File file = new File(filePath);
		final String url = getUploadURL(requestURL);
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, url, params, listener);
			}
		}).start();
	}

	/**
	 * 服务器地址加上给定地址的最后一段（如Upload）
	 * @param requestURL
	 * @return
	 */
	private String getUploadURL(String requestURL) {
		String path = "Upload";
		if (requestURL != null) {
			// Keeps only the text after the last slash. a/b/Photo gives Photo, a path ending in a
			// slash gives an empty segment and the Upload default, and a string with no slash is
			// used whole.
			String last = requestURL.substring(requestURL.lastIndexOf("/") + 1);
			if (!last.equals("")) {
				path = last;
			}
		}
		return ApiURLMaps.getBaseURL() + path;
	}

	private void toUploadFile(File file, String fileKey, String requestURL,
			Map<String, String> params, final OnUploadProcessListener listener) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			// 文本参数
			StringBuilder sb = new StringBuilder();
			// Entries with a null key or value are left out of the body.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
				}
			}
			// 文件头
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			// head holds all text parts plus the file part's headers; end closes the file part and
			// the whole body with the final boundary and two dashes.
			byte[] head = sb.toString().getBytes(CHARSET);
			byte[] end = (LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET);
			final long fileSize = file.length();

			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// The declared length must equal exactly the bytes written below: head, the file's
			// length measured above, and end.
			conn.setFixedLengthStreamingMode((int) (head.length + fileSize + end.length));

			// Posted before any byte is written, so initUpload runs ahead of the progress calls on
			// the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.initUpload((int) fileSize);
					}
				}
			});

			OutputStream out = conn.getOutputStream();
			out.write(head);
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			long curLen = 0;
			long reported = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				// Progress is reported once at least fileSize/100 new bytes have gone out, or at
				// the last byte. Example: a 1,000,000-byte file read in 8192-byte chunks first
				// reports at 16,384. Under 100 bytes the threshold is 0, so every read reports.
				curLen += len;
				// 进度每1%报一次
				if (curLen - reported >= fileSize / 100 || curLen == fileSize) {
					reported = curLen;
					final int uploadSize = (int) curLen;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onUploadProcess(uploadSize);
							}
						}
					});
				}
			}
			in.close();
			in = null;
			out.write(end);
			out.flush();
			out.close();

			int res = conn.getResponseCode();
			// Codes from 400 up carry their body on the error stream; a null stream gives an empty
			// result.
			InputStream is = res < 400 ? conn.getInputStream() : conn.getErrorStream();
			final String result = is == null ? "" : readString(is);
			Log.d(TAG, "upload " + file.getName() + " response " + res + ": " + result);
			// Any non-2xx code ends with a toast and onUploadDone carrying that HTTP code.
			if (res / 100 != 2) {
				showFailure("网络可能出问题，请重试.");
				notifyDone(listener, res, result);
				return;
			}
			// 服务器出错时返回带错误代码的JSON，成功时不是JSON
			String error = getErrorCode(result);
			if (error != null) {
				showFailure(GlobalUtils.getString(error));
				notifyDone(listener, res, result);
				return;
			}
			// Only this path reports UPLOAD_SUCCESS_CODE (1). Failures report the HTTP code or -1,
			// so the listener can tell them apart.
			notifyDone(listener, UPLOAD_SUCCESS_CODE, result);
		} catch (Exception e) {
			e.printStackTrace();
			showFailure("网络可能出问题，请重试.");
			// 没有有效的响应码时用-1，与HttpURLConnection一致
			notifyDone(listener, -1, String.valueOf(e.getMessage()));
		} finally {
			// Closes the file only when the loop was left by an exception; the normal path closes
			// it earlier and clears in.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 返回内容中的错误代码
	 * @param result
	 * @return 不是错误时为null
	 */
	private String getErrorCode(String result) {
		try {
			// A reply that is not a JSON object, or has no Account object, counts as success.
			// Otherwise Result decides: a code starting with S means success and any other code,
			// such as E01, is returned. A missing Result gives an empty code, which still counts
			// as an error.
			JSONObject json = new JSONObject(result.trim());
			JSONObject account = json.optJSONObject("Account");
			if (account == null) {
				return null;
			}
			String code = account.optString("Result", "");
			return code.startsWith("S") ? null : code;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Reads to the end and closes the stream, and decodes the body as UTF-8 whatever charset the
	 * server declares.
	 */
	private String readString(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		is.close();
		return new String(bos.toByteArray(), CHARSET);
	}

	// 上传结束(成功或失败)，通知监听
	private void notifyDone(final OnUploadProcessListener listener, final int code,
			final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUploadDone(code, message);
				}
			}
		});
	}

	// 上传失败，提示用户
	private void showFailure(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				QToast.showToast("上传失败：" + msg);
			}
		});
	}

	/**
	 * 上传的监听
	 */
	public static interface OnUploadProcessListener {
		/**
		 * 准备上传
		 * @param fileSize 文件大小
		 */
		void initUpload(int fileSize);

		/**
		 * 上传中
		 * @param uploadSize 已上传的大小
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 上传成功
		 * @param responseCode
		 * @param message 服务器返回的内容
		 */
		void onUploadDone(int responseCode, String message);
	}
}
