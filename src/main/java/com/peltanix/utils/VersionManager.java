/*
 * Looks up the newest published app version and compares it with the installed one. The
 * constructor immediately POSTs a JSON body with TYPE app and a VerName built from the package's
 * last name segment and the locale. The response callback stores the release-note text, extracts a
 * version from it, then sets isReady. Callers should poll checkReady before relying on
 * getReleaseNote, getVersion or isNewVersion, which return null or false until a usable response
 * has been handled.
 */
package com.peltanix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.peltanix.utils.request.HttpBaseRequest;
import com.peltanix.utils.request.RequestListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager {
	private Context mContext = null;
	private boolean isReady = false;

	/** 更新日志信息 **/
	private String mReleaseNote = null;
	/** 产品最新版本 **/
	private String mLastVersion = null;

	public VersionManager(Context context) {
		this.mContext = context;
		init();
	}

	public String getAppname() {
		String packageName = this.mContext.getPackageName();
		String[] splitStr = packageName.split("\\.");
		if (splitStr.length <= 0) {
			return this.mContext.getPackageName();
		}
		// Uses the last package segment, so com.a.camera gives camera.
		return splitStr[splitStr.length - 1];
	}

	private void init() {
		Locale locale = Locale.getDefault();
		String appname = getAppname();
		String language = locale.getLanguage();
		String country = locale.getCountry();

		String verName = appname + "_" + "Android" + "_" + "AllVer";
		// Chinese locales get a region suffix: zh-CN gives _CN and any other zh country gives _TW.
		// Other languages get none.
		if (language.equals("zh")) {
			if (!country.equals("CN")) {
				verName += "_TW";
			} else {
				verName += "_CN";
			}
		}

		Log.i("WL", "VerName : " + verName);
		JSONObject obj = new JSONObject();
		try {
			obj.put("TYPE", "app");
			obj.put("VerName", verName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestListener l = new RequestListener() {

			@Override
			public void onRequestResponse(Object response, int statusCode) {
				// Only a 200 response with a body is read. The body is cast to a JSONObject whose
				// Data field holds the release-note text.
				if (statusCode == 200 && response != null) {

					JSONObject res = (JSONObject) response;
					String releaseNote = "";
					try {
						releaseNote = res.getString("Data");
					} catch (JSONException e) {
					}
					// Texts containing found or invalid json are ignored, leaving the release note
					// and version null.
					if (releaseNote.length() > 0 && !(releaseNote.contains("found") || releaseNote.contains("invalid json"))) {
						mReleaseNote = releaseNote;
						parseVersion(releaseNote);
					}
				}
				// Set even when the request failed, so checkReady means a response arrived, not
				// that a version is known.
				isReady = true;
			}

		};

		HttpBaseRequest h = new HttpBaseRequest(l);
		// Cleared before sending so that checkReady stays false until the callback runs.
		isReady = false;
		String url = "http://ver.example/releasenotes";
		h.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url, "POST", obj.toString() });
	}

	private void parseVersion(String releaseNote) {
		// Takes the text between the first >v and the first </h3>, so <h3>v1.2.3</h3> gives 1.2.3.
		// When the end comes too early, mLastVersion keeps its value.
		int start = releaseNote.indexOf(">v");
		int end = releaseNote.indexOf("</h3>");
		if (end > start + 2) {
			mLastVersion = releaseNote.substring(start + 2, end);
		}
	}

	public String getReleaseNote() {
		return mReleaseNote;
	}

	public String getVersion() {
		return mLastVersion;
	}

	public String getVersionName() {
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName;
		
		// Keeps the part after the first underscore, so camera_2.1.0 gives 2.1.0. A name without
		// an underscore is used whole.
		String[] sVer = version.split("_");
		if (sVer.length > 1) {
			version = sVer[1];
		}
		return version;
	}

	public boolean checkReady() {
		return isReady;
	}

	public boolean isNewVersion() {
		// Compares the latest version with the installed one part by part, ignoring anything after
		// a space in the installed name; the first differing number decides. 2.1.10 against 2.1.9
		// is newer. Equal parts, or extra parts beyond the shorter length, give false, as does
		// having no parsed version yet.
		if (mLastVersion != null) {
			String version = getVersionName();
			Log.i("WL", "1. " + version);
			int pos = version.indexOf(" ");
			if (pos != -1) {
				version = version.substring(0, pos);
			}
			Log.i("WL", "2. " + version);
			Log.i("WL", "3. " + mLastVersion);
			int min, vint[], ver= 0;
			String[] sVer = mLastVersion.split("\\.");
			String[] sNowVer = version.split("\\.");
			min = Math.min(sVer.length, sNowVer.length);
			
			vint = new int[sVer.length];
			
			// A part that fails to parse is skipped rather than ending the comparison.
			for (int i = 0; i < min; i++) try {
				vint[i] = Integer.valueOf(sVer[i]);
				ver = Integer.valueOf(sNowVer[i]);
				Log.i("WL", i + ":" + vint[i] + "-" + ver);
				if (vint[i] < ver) { 
					return false;
				} else if (vint[i] > ver) {
					return true;
				}
			} catch (Exception e) {};
		}
		return false;
	}

	/** 判断是否存在包名 **/
	public boolean checkPackage(String packageName) {
		// Reports whether a package with this name is installed, returning false when the package
		// manager cannot find it.
		PackageManager pm = mContext.getPackageManager();
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
