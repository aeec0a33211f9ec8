/*
 * Turns raw network results into listener calls on the main thread. The constructor builds a
 * RequestCallback and a Handler on the main looper. Each callback method posts a Runnable, so the
 * listener runs only on the main thread, and nothing is sent when listener is null. A response
 * body is parsed as JSON and routed by its action code and a status field. Transport failures are
 * reported with code 406.
 */
package com.ab.ads.response;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.StringDecoder3;
import com.ab.ads.net.RequestCallback;
import com.ab.ads.net.callback.AdCallback;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class ResponseDispatcher {
	protected RequestCallback callback;
	protected AdCallback listener;
	protected Handler mainHandler;

	public ResponseDispatcher(final AdCallback listener) {
		this.listener = listener;
		LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
		// This can run before mainHandler is set because the callback reads mainHandler only when
		// a result arrives.
		initCallback();
		LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
		mainHandler = new Handler(Looper.getMainLooper());
		LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
	}

	private void initCallback() {
		callback = new RequestCallback() {
			@Override
			public void onResponse(final int action, final Object tag, final String body, final boolean haveImg) {
				LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
				if (mainHandler != null) {
					LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
					// Results are delivered to the listener on the main thread
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Object data;
							if (listener != null) {
								try {
									// When haveImg is true the body is not parsed, and the
									// listener gets an empty string as data.
									if (!haveImg) {
										LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + body + StringDecoder3.decode(new byte[]{}, "") + action, true);
										JSONObject jsonObj = JsonUtils.getJSONObeject(body);
										// Action 111 gets the parsed object as it is, even null,
										// without the status check. Every other action needs a
										// status equal to 200.
										if (111 == action) {
											listener.response(action, jsonObj, "", tag);
										} else if (jsonObj != null && 200 == jsonObj.optInt(StringDecoder3.decode(new byte[]{}, ""))) {
											if (104 == action) {
												// JSONObject.get throws when the key is missing, and
												// that exception reaches the catch below as code
												// 405.
												if (jsonObj.get(StringDecoder3.decode(new byte[]{}, "")) != null) {
													data = jsonObj.optJSONObject(StringDecoder3.decode(new byte[]{}, ""));
													listener.response(action, data, "", tag);
												} else {
													listener.fail(407, StringDecoder3.decode(new byte[]{}, ""), action, tag, new Exception());
												}
											} else if (112 == action) {
												// Action 112 expects an array and other actions an
												// object. The optJSON methods return null for a
												// missing or mistyped key, and that null is passed
												// on.
												data = jsonObj.optJSONArray(StringDecoder3.decode(new byte[]{}, ""));
												listener.response(action, data, "", tag);
											} else {
												data = jsonObj.optJSONObject(StringDecoder3.decode(new byte[]{}, ""));
												listener.response(action, data, "", tag);
											}
										} else {
											// A null object or a status other than 200 falls back
											// to an empty message and error code 0 when those
											// fields are absent.
											String message = "";
											int errcode = 0;
											if (jsonObj != null) {
												message = jsonObj.optString(StringDecoder3.decode(new byte[]{}, ""));
												errcode = jsonObj.optInt(StringDecoder3.decode(new byte[]{}, ""));
											}
											listener.fail(errcode, message, action, tag, new Exception());
										}
									} else {
										listener.response(action, "", "", tag);
									}
								} catch (Exception e) {
									LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), Log.getStackTraceString(e), false);
									listener.fail(405, StringDecoder3.decode(new byte[]{}, ""), action, tag, e);
								}
							}
						}
					});
				}
			}

			@Override
			public void onFailure(final int flag, final Object tag, final int errorcode, final Exception ex) {
				LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + errorcode + StringDecoder3.decode(new byte[]{}, "") + ex.getMessage(), true);
				if (mainHandler != null) {
					LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + errorcode + StringDecoder3.decode(new byte[]{}, "") + ex.getMessage() + ex.toString() + Arrays.toString(ex.getStackTrace()), true);
								listener.fail(406, StringDecoder3.decode(new byte[]{}, ""), flag, tag, ex);
							}
						}
					});
				}
			}
		};
	}
}
