package com.company.pg600.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The custom zone names of one host, kept per host MAC in shared preferences (file
 * "custom_zone_name", key "MAC_N"). initCZName fills mylist with zones 0 to ZONE_COUNT - 1, zone N
 * at index N, keys "zoneNumber" and "zoneName" (empty until renamed).
 */
public class CustomZoneName {

	private static final int ZONE_COUNT = 100;

	public static List<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

	/**
	 * Static and set by each constructor, so updateCZName needs an instance to have been built
	 * first.
	 */
	private static SharedPreferences sp;

	public CustomZoneName(Context context) {
		// The application context keeps the static field from holding an activity.
		sp = context.getApplicationContext().getSharedPreferences("custom_zone_name", Context.MODE_PRIVATE);
	}

	public void initCZName(String mac) {
		// mylist is shared and rebuilt in place, so whoever holds it sees this host's names.
		mylist.clear();
		for (int i = 0; i < ZONE_COUNT; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("zoneNumber", "" + i);
			map.put("zoneName", sp.getString(mac + "_" + i, ""));
			mylist.add(map);
		}
	}

	public static void updateCZName(String mac, int pos, String name) {
		sp.edit().putString(mac + "_" + pos, name).commit();
	}
}
