package com.lanmenix.g100;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The GSM host's side for the tests: the phone's SMS service (its sent messages are read from
 * Robolectric's SmsManager) and the phone's SMS store, content://sms, where the host's replies land.
 */
public final class GsmHost {
	private GsmHost() {
	}

	/** Gives SmsManager an SMS service (divideMessage needs one) and the chosen host. */
	public static void setUp(String name, String number) {
		// divideMessage needs an "isms" service; the default ISms implementation answers it.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default());
		// TelephonyManager caches service handles; turning the cache off makes it look up the
		// service added above.
		TelephonyManager.disableServiceHandleCaching();
		// lastSms() stays null until this test sends something.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		Util.setHOST(number);
		Util.setNUMBER(name);
		// db is static and outlives a test. Closing and nulling it makes the next sms() build a
		// fresh, empty store.
		if (Store.db != null) {
			Store.db.close();
			Store.db = null;
		}
	}

	/** The last SMS sent, as "address: text", or null. */
	public static String lastSms() {
		ShadowSmsManager.TextSmsParams sms = lastSmsParams();
		return sms == null ? null : sms.getDestinationAddress() + ": " + sms.getText();
	}

	public static ShadowSmsManager.TextSmsParams lastSmsParams() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** Puts a message in the phone's SMS store (type 1 received, 2 sent) and tells the observers. */
	public static void sms(String address, int type, String body, long date) {
		if (Store.db == null) {
			// Registers Store under the authority "sms" and runs onCreate, which sets db.
			Robolectric.setupContentProvider(Store.class, "sms");
		}
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("type", type);
		values.put("body", body);
		values.put("date", date);
		Store.db.insert("sms", null, values);
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		ShadowLooper.idleMainLooper();
	}

	/** content://sms (all messages) and content://sms/inbox (received ones). */
	public static class Store extends ContentProvider {
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, lost when it is closed.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table sms (_id integer primary key, address text, person integer, body text, date integer, type integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if ("inbox".equals(uri.getLastPathSegment())) {
				// The parentheses keep an OR in the caller's selection inside the type = 1 filter.
				selection = "type = 1 and (" + selection + ")";
			}
			return db.query("sms", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Messages are written straight into db by sms(). Writes through the resolver change
			// nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
