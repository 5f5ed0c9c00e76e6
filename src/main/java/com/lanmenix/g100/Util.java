package com.lanmenix.g100;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * The GSM host's helpers: the saved hosts (names and numbers kept in the shared preferences "hosts"),
 * the chosen host (HOST is its number, NUMBER its name, which the host's commands start with) and the
 * SMS and call intents that reach it.
 */
public class Util {
	/** Joins a host's name and number in a list row, and the entries of the saved lists. */
	private static final String KEY_SPLITER = "@@";
	/**
	 * Static, so the value is lost when the process dies. It must be set before send, because
	 * SmsManager rejects an empty destination.
	 */
	private static String HOST;
	private static String NUMBER;

	public static String getKeySpliter() {
		return KEY_SPLITER;
	}

	public static String getHOST() {
		return HOST;
	}

	public static void setHOST(String host) {
		HOST = host;
	}

	public static String getNUMBER() {
		return NUMBER;
	}

	public static void setNUMBER(String number) {
		NUMBER = number;
	}

	private static SharedPreferences hosts(Context context) {
		return context.getSharedPreferences("hosts", Context.MODE_PRIVATE);
	}

	/** The saved names; [""] when there are none. */
	public static String[] getHostName(Context context) {
		return hosts(context).getString("name0", "").split(KEY_SPLITER);
	}

	public static String[] getHostNum(Context context) {
		return hosts(context).getString("num0", "").split(KEY_SPLITER);
	}

	public static void saveHosts(Context context, String name, String num, boolean delete) {
		saveHosts(context, name, num, delete, 0);
	}

	/** Adds the host to the list of that type, or with delete removes its first entry. */
	public static void saveHosts(Context context, String name, String num, boolean delete, int type) {
		SharedPreferences sp = hosts(context);
		// type picks the pair of keys, for example name1 and num1 for type 1. An empty saved value
		// splits to [""], which the loop skips.
		String[] names = sp.getString("name" + type, "").split(KEY_SPLITER);
		String[] nums = sp.getString("num" + type, "").split(KEY_SPLITER);
		StringBuilder newNames = new StringBuilder();
		StringBuilder newNums = new StringBuilder();
		boolean removed = false;
		// Stops at the shorter array in case the name and number lists differ in length.
		for (int i = 0; i < names.length && i < nums.length; i++) {
			if (names[i].length() == 0) {
				continue;
			}
			// Removes only the first entry matching both name and number; later duplicates stay.
			if (delete && !removed && names[i].equals(name) && nums[i].equals(num)) {
				removed = true;
				continue;
			}
			append(newNames, names[i]);
			append(newNums, nums[i]);
		}
		// Adding does not check for duplicates. A name or number containing "@@" is read back as
		// two entries. Example: "A@@B" plus C is saved as "A@@B@@C".
		if (!delete) {
			append(newNames, name);
			append(newNums, num);
		}
		sp.edit().putString("name" + type, newNames.toString()).putString("num" + type, newNums.toString()).commit();
	}

	private static void append(StringBuilder list, String entry) {
		if (list.length() > 0) {
			list.append(KEY_SPLITER);
		}
		list.append(entry);
	}

	/** Sends the text to the phone number, in as many parts as it needs. */
	public static void sendSMS(String phone, String text) {
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits text longer than one SMS. Each part goes as a separate message,
		// with no sent or delivery intents.
		for (String part : smsManager.divideMessage(text)) {
			smsManager.sendTextMessage(phone, null, part, null, null);
		}
	}

	/** Sends a command to the chosen host. */
	public static void send(Context context, String text) {
		sendSMS(HOST, text);
	}

	/** Opens the SMS app on a message to the chosen host. */
	public static void sendMsgIntent(Context context, String text) {
		// Only opens the composer; the user still has to press send.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + HOST));
		intent.putExtra("sms_body", text);
		context.startActivity(intent);
	}

	/** Keeps the field's text to at most max characters. */
	public static void lengthFilter(Context context, EditText edit, int max) {
		// Replaces any filters already set on the field.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}
}
