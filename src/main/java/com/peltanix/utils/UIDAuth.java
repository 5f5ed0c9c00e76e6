/*
 * Sends a UID authentication request. initWithUID builds a GET query of uid, type, id, usage and
 * event, appends it to the server path taken from preferences and runs the request on the shared
 * thread-pool executor. The response is handed to the listener together with the UID.
 */
package com.peltanix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.peltanix.utils.request.HttpsBaseRequest;
import com.peltanix.utils.request.RequestListener;

public class UIDAuth {
	private Context mContext = null;
	private SharedPreferences prefs;
	private String ServerPath = "https://casvr.example:8080";
	private String AuthApi = "/v2/uid_verfiy?";
	private String UID;

	private UIDAuthListener listener;

	public UIDAuth(Context context, UIDAuthListener l) {
		this.mContext = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		listener = l;
	}

	private String key_uid = "uid=";
	private String key_type = "type=";
	private String key_id = "id=";
	private String key_usage = "usage=";
	private String key_event = "event=";

	public void initWithUID(String uid) {
		UID = uid;
		final String e = "YOUR_APP_ID";
		final String t = "IPC";
		final String u = "android";
		final String event = "auth";

		// The setting "uid_auth_server" (default preferences) replaces the licence server's address.
		String api = prefs.getString("uid_auth_server", ServerPath) + AuthApi;
		// For uid ABC the query reads uid=ABC&type=IPC&id=, then the value of e, then
		// &usage=android&event=auth.
		String data = key_uid + UID;
		data += "&" + key_type + t;
		data += "&" + key_id + e;
		data += "&" + key_usage + u;
		data += "&" + key_event + event;

		RequestListener l = new RequestListener() {
			@Override
			public void onRequestResponse(Object response, int statusCode) {

				if (listener != null) {
					// UID is read when the response arrives, so if initWithUID is called again
					// first, both responses report the latest UID.
					listener.onResponse(response, statusCode, UID);
				}
			}
		};

		HttpsBaseRequest h = new HttpsBaseRequest(l);
		h.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { api, "GET", data });
	}
}
