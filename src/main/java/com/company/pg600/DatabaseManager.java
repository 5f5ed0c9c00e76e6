/*
 * Wraps one SQLite file that holds two tables: alert rows keyed by a host uid, and camera rows
 * keyed by an id string. The write methods insert, update or delete directly. The query methods
 * return nothing and instead push each row into the cores reached through MyApp, so the
 * application must already be created when they run.
 */
package com.company.pg600;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.company.pg600.cn.MyApp;

/**
 * The local store of the alarm records (per host MAC) and the camera credentials (per camera id).
 * The queries hand each row to the alert and camera cores.
 */
public class DatabaseManager
{
	private static final String DB_NAME = "pgst.db";
	private static final int DB_VERSION = 1;

	private DBHelper helper;

	public DatabaseManager(Context context)
	{
		helper = new DBHelper(context);
	}

	private static class DBHelper extends SQLiteOpenHelper
	{
		DBHelper(Context context)
		{
			// SQLiteOpenHelper opens pgst.db on the first getReadableDatabase or
			// getWritableDatabase call and reuses it for later calls.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// onCreate runs only when pgst.db does not exist yet, so editing these statements
			// leaves an installed database unchanged.
			db.execSQL("CREATE TABLE alert (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, alert_id TEXT, alert_type TEXT, create_time TEXT)");
			db.execSQL("CREATE TABLE camera (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, uid TEXT, acc TEXT, pwd TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	// createTime is yyyyMMddHHmmss
	public void addAlert(String uid, String alertId, String alertType, String createTime)
	{
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("alert_id", alertId);
		values.put("alert_type", alertType);
		values.put("create_time", createTime);
		helper.getWritableDatabase().insert("alert", null, values);
	}

	/**
	 * Hands the host's alerts, newest first, to IPGSTAlertCore.addAlert.
	 */
	public void queryAlertInfo(String uid)
	{
		// create_time is stored as text; fixed-width yyyyMMddHHmmss digits sort as text in time
		// order. When two times match, _id DESC puts the later insert first.
		Cursor cursor = helper.getReadableDatabase().query("alert",
				new String[] { "_id", "uid", "alert_id", "alert_type", "create_time" }, "uid = ?",
				new String[] { uid }, null, null, "create_time DESC, _id DESC");
		try
		{
			while (cursor.moveToNext())
			{
				// Column indices follow the projection above: 0 is _id, passed on as an int, then
				// uid, alert_id, alert_type and create_time.
				MyApp.getInstance().getAlertCore().addAlert(cursor.getInt(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor.getString(4));
			}
		}
		finally
		{
			// Closing in finally frees the cursor even if the alert core throws.
			cursor.close();
		}
	}

	public void removeAllAlertByUID(String uid)
	{
		helper.getWritableDatabase().delete("alert", "uid = ?", new String[] { uid });
	}

	public void removeSingleAlertByDBID(int dbId)
	{
		// dbId is the _id that queryAlertInfo hands to the alert core.
		helper.getWritableDatabase().delete("alert", "_id = ?", new String[] { String.valueOf(dbId) });
	}

	public void addCamera(String id, String uid, String acc, String pwd)
	{
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("uid", uid);
		values.put("acc", acc);
		values.put("pwd", pwd);
		// id has no uniqueness rule, so a second addCamera for the same id adds another row;
		// checkCameraInfo can detect this beforehand.
		helper.getWritableDatabase().insert("camera", null, values);
	}

	public boolean checkCameraInfo(String id)
	{
		Cursor cursor = helper.getReadableDatabase().query("camera", new String[] { "_id" }, "id = ?",
				new String[] { id }, null, null, null);
		try
		{
			return cursor.getCount() > 0;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Hands the camera's uid, account and password to IPGSTCameraCore.setCamera.
	 */
	public void queryCameraInfo(String id)
	{
		Cursor cursor = helper.getReadableDatabase().query("camera", new String[] { "uid", "acc", "pwd" },
				"id = ?", new String[] { id }, null, null, "_id DESC");
		try
		{
			// When one id has several rows, _id DESC makes the newest one first; when it has none,
			// the camera core is left untouched.
			if (cursor.moveToFirst())
			{
				MyApp.getInstance().getCameraCore().setCamera(cursor.getString(0), cursor.getString(1),
						cursor.getString(2));
			}
		}
		finally
		{
			cursor.close();
		}
	}

	public void updateCameraByDBID(String dbid, String uid, String acc, String pwd)
	{
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("acc", acc);
		values.put("pwd", pwd);
		// Rows are matched on _id, not on id, and the id column itself is never changed here.
		helper.getWritableDatabase().update("camera", values, "_id = ?", new String[] { dbid });
	}
}
