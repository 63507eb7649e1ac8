/*
 * Sends a POST for a request object and turns the JSON reply into a typed response delivered to a
 * listener. The request's class name decides both the response class and, in the first overload,
 * the endpoint. The response class must sit in the same package as the request, with "Request" in
 * its name replaced by "Response". The reply is checked as a JSON object and its account result is
 * read through JsonUtil. Only a result starting with "S" leads to Gson deserialization and
 * onSuccess; failures reach onFailure with a message string.
 */
package com.lanrarel.qbaby.activity.utils.net;

import android.util.Log;

import com.lanrarel.qbaby.activity.listener.QApiRequestListener;
import com.lanrarel.qbaby.activity.utils.ApiURLMaps;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.JsonUtility;
import com.lanrarel.qbaby.activity.webservice.QApiRequest;
import com.lanrarel.qbaby.activity.webservice.QApiResponse;
import com.lanrarel.qbaby.url.json.RpsMsg;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionUtil {
	/**
	 * The endpoint is looked up by the derived response name; for example, a class named
	 * LoginRequest gives the key LoginResponse. replaceAll replaces every occurrence of "Request".
	 */
	public static void postUrl(final QApiRequest request,
			final QApiRequestListener requestListener, RequestParams params) {

		String respName = request.getClass().getSimpleName()
				.replaceAll("Request", "Response");
		String urlPath = null;

		urlPath = ApiURLMaps.getRelativeURLPath(respName);

		HttpUtil.post(urlPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// new String(byte[]) decodes with the platform default charset.
				String returnDataString = new String(responseBody);
				Log.e("TTTT", "\tAsyncHttpResponseHandler responseText = \n"
						+ returnDataString);
				JSONObject dataJsonObject = null;
				try {
					dataJsonObject = new JSONObject(returnDataString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A body that is not a JSON object, such as plain text or an array, goes straight
				// to onFailure with a fixed message and is not parsed further.
				if (dataJsonObject == null) {
					requestListener.onFailure("成功",request);
				} else {
					new JsonUtility();
					RpsMsg rps = JsonUtil.getRpsMsg(returnDataString);
					// Only a result text beginning with "S" counts as success; any other result
					// text is passed as is to onFailure as the message.
					if (rps.getAccount().getResult().startsWith("S")) {
						String msg = "";

						// 通过反射技术，动态调用对应的resp类
						QApiResponse result = null;
						// Class.forName loads the response class from the request's package. A
						// missing class throws, is caught, and leaves result null. Gson maps the
						// whole body onto that class, so its fields must mirror the top-level JSON
						// keys.
						String packageName = request.getClass().getPackage()
								.getName();
						String dataRespClassName = packageName + "." + respName;
						try {
							@SuppressWarnings("unchecked")
							Class<QApiResponse> respClass = (Class<QApiResponse>) Class
									.forName(dataRespClassName);
							Gson gson = new Gson();
							result = gson.fromJson(returnDataString,
									respClass);
						} catch (Exception e1) {
							e1.printStackTrace();
							Log.e("error ",e1.getMessage());
						}
						// msg is never reassigned, so this branch always sends the fixed text.
						if (result == null) {
							requestListener
									.onFailure(msg.equals("") ? "数据异常" : msg,
											request);
						} else {
							// The listener receives the parsed object together with the raw body,
							// decoded again from the bytes.
							requestListener.onSuccess(result, request, new String(responseBody));
						}
					} else {
						requestListener.onFailure(rps.getAccount().getResult(), request);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Called by the async client on transport errors or non-success statuses; the
				// status and body are ignored and a fixed message is sent.
				requestListener.onFailure("网络可能出问题，请重试.", request);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Follows the same reply handling as the first overload but posts to the caller's url instead
	 * of the ApiURLMaps lookup. The response class is still derived from the request's class name.
	 */
	public static void postUrl(final QApiRequest request,
			final QApiRequestListener requestListener, RequestParams params,
			String url) {

		String respName = request.getClass().getSimpleName()
				.replaceAll("Request", "Response");
		String urlPath = null;

		urlPath = url;


		HttpUtil.post(urlPath, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnDataString = new String(responseBody);
				Log.e("TTTT", "\tAsyncHttpResponseHandler responseText = \n"
						+ returnDataString);
				JSONObject dataJsonObject = null;
				try {
					dataJsonObject = new JSONObject(returnDataString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (dataJsonObject == null) {
					requestListener.onFailure("成功",request);
				} else {
					new JsonUtility();
					RpsMsg rps = JsonUtil.getRpsMsg(returnDataString);
					// Same success gate as the first overload.
					if (rps.getAccount().getResult().startsWith("S")) {
						String msg = "";

						// 通过反射技术，动态调用对应的resp类
						QApiResponse result = null;
						String packageName = request.getClass().getPackage()
								.getName();
						String dataRespClassName = packageName + "." + respName;
						try {
							@SuppressWarnings("unchecked")
							Class<QApiResponse> respClass = (Class<QApiResponse>) Class
									.forName(dataRespClassName);
							Gson gson = new Gson();
							result = gson.fromJson(returnDataString,
									respClass);
						} catch (Exception e1) {
							e1.printStackTrace();
							Log.e("error ",e1.getMessage());
						}
						if (result == null) {
							requestListener
									.onFailure(msg.equals("") ? "数据异常" : msg,
											request);
						} else {
							requestListener.onSuccess(result, request, new String(responseBody));
						}
					} else {
						requestListener.onFailure(rps.getAccount().getResult(), request);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				requestListener.onFailure("网络可能出问题，请重试.", request);
			}

			@Override
			public void onFinish() {

			}
		});
	}

}
