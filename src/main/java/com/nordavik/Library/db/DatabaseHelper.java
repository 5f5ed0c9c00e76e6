/*
 * SQLite open helper built on ORMLite that owns the database file and its schema version 5. A
 * fresh install creates the MyCamera and EventMsg tables from their annotated classes; an upgrade
 * from version 4 to 5 adds a dev_index column to device_info, and upgrades from any other version
 * leave the schema unchanged. Downgrades are only logged.
 */
package com.nordavik.Library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nordavik.Library.model.EventMsg;
import com.nordavik.Library.model.MyCamera;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "JoyLite.db";
	private static final int CURRENT_DATABASE_VERSION = 5;

	public DatabaseHelper(Context mContext) {
		// A null CursorFactory selects the default one; comparing CURRENT_DATABASE_VERSION with
		// the stored version decides whether onCreate or onUpgrade runs when the database opens.
		super(mContext, DATABASE_NAME, null, CURRENT_DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			// A failure creating either table is only printed, so onCreate still returns normally.
			TableUtils.createTable(connectionSource, MyCamera.class);
			TableUtils.createTable(connectionSource, EventMsg.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		switch (oldVersion) {
			case 4:
				if (newVersion == 5) {
					Log.i("AlexRiver", "onUpgrade oldVersion = " + oldVersion
							+ " , newVersion = " + newVersion);
					database.execSQL("alter table device_info add dev_index varchar(20)");
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("AlexRiver", "onDowngrade  oldVersion = " + oldVersion
				+ " , newVersion = " + newVersion);
	}
}
