package com.company.pg600.ui.login;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Checks the update server for a newer app version and downloads its package. The server's
 * version.json holds "version" (a version name), "url" (the package) and the notes "scrips_cn" and
 * "scrips_es". The server address is the "update_url" setting of the "set" preferences.
 */
public class UpdateManager {
	private static UpdateManager instance;
	private HashMap<String, String> hashMap = new HashMap<String, String>();
	/**
	 * volatile so that getIsDowning sees the flag as set from whichever thread runs downloadApk.
	 */
	private volatile boolean isDowning = false;

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	private static String getUpdateUrl() {
		return MyApp.app.getSharedPreferences("set", Context.MODE_PRIVATE)
				.getString("update_url", MyApp.app.getString(R.string.update_url));
	}

	/**
	 * localVersion is the installed version name without its dots; true when the server offers a
	 * higher one.
	 */
	public boolean checkUpdate(String localVersion) throws Exception {
		// "version.json" is appended as is, so the update address must end with "/".
		HttpURLConnection conn = (HttpURLConnection) new URL(getUpdateUrl() + "version.json").openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		conn.disconnect();
		JSONObject info = new JSONObject(out.toString("UTF-8"));
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = info.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, info.getString(key));
		}
		// The map is replaced only after a full read, so a failed check keeps the previous one.
		hashMap = map;
		// "1.2.3" becomes 123 and is compared with localVersion as a number. A missing "version",
		// or anything but digits and dots, throws.
		long server = Long.parseLong(map.get("version").replace(".", ""));
		return server > Long.parseLong(localVersion);
	}

	public HashMap<String, String> getHashMap() {
		return hashMap;
	}

	public String getDownloadURL() {
		return hashMap.get("url");
	}

	public boolean getIsDowning() {
		return isDowning;
	}

	/**
	 * Downloads url to dirName/fileName under the external storage and reports to the handler:
	 * 19 with the percent in arg1 as it rises, 20 when done, 21 when it failed.
	 */
	public void downloadApk(Handler handler, String dirName, String fileName, String url) {
		isDowning = true;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), dirName);
			dir.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// This is -1 when the server gives no length. Then no progress messages are sent, only
			// 20 or 21.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			byte[] buf = new byte[4096];
			int len;
			int count = 0;
			int percent = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				// The long product keeps count * 100 from overflowing int past about 21 MB. A
				// message goes only when the whole percent rises, e.g. 10,000 of 1,000,000 bytes
				// gives 1.
				if (total > 0 && count * 100L / total > percent) {
					percent = (int) (count * 100L / total);
					handler.sendMessage(Message.obtain(handler, 19, percent, 0));
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			handler.sendEmptyMessage(20);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(21);
		} finally {
			isDowning = false;
		}
	}
}
