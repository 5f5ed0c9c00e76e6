/*
 * Camera record access over DBHelperDao<MyCamera>, plus a process-wide cached list of cameras. The
 * first refresh after process start keeps only cameras whose UID is flagged true in the
 * uid_authentication preferences and deletes the rest from the database; later refreshes copy
 * every stored row into the cache. getDeviceInfoList returns the shared cache without reloading
 * it.
 */
package com.nordavik.Library.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordavik.Library.model.MyCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceInfoDao {
	
	private Context mContext;
	private DBHelperDao<MyCamera> mDeviceInfoDBHelperDao;
	
	/**
	 * Static and synchronized, so all instances share one cache; getters hand out this same
	 * object, so callers see later clears and refills.
	 */
	private static List<MyCamera> deviceInfoList = Collections.synchronizedList(new ArrayList<MyCamera>());
	
	private static final String UID_AUTH = "uid_authentication";
	private SharedPreferences mSharedPreferences;
	/**
	 * Static, so the authentication filter runs once per process rather than once per instance.
	 */
	private static boolean APP_START = true;

	public DeviceInfoDao(Context mContext) {
		super();
		this.mContext = mContext;
		mDeviceInfoDBHelperDao = new DBHelperDao<MyCamera>(this.mContext);
		mSharedPreferences = mContext.getSharedPreferences(UID_AUTH, Context.MODE_PRIVATE);
	}
	
	private void filterUnauthenticUID(List<MyCamera> list) {
		for (MyCamera deviceInfo : list) {
			// A UID with no stored preference counts as unauthenticated, and its row is deleted
			// from the database.
			if (mSharedPreferences.getBoolean(deviceInfo.getUID(), false)) {
				deviceInfoList.add(deviceInfo);
			} else {
				delete(deviceInfo);
			}
		}
	}
	
	public int add(MyCamera deviceInfo) {
		return mDeviceInfoDBHelperDao.add(deviceInfo);
	}
	
	public int delete(MyCamera deviceInfo) {
		return mDeviceInfoDBHelperDao.delete(deviceInfo);
	}
	
	public List<MyCamera> getDeviceInfoList() {
		return deviceInfoList;
	}

	public List<MyCamera> getDeviceInfoListUpdated() {
		deviceInfoList.clear();
		if (!APP_START) {
			deviceInfoList.addAll(queryAll());
		} else {
			filterUnauthenticUID(queryAll());
			APP_START = false;
		}
		return deviceInfoList;
	}

	public List<MyCamera> queryAll() {
		return mDeviceInfoDBHelperDao.queryForAll(MyCamera.class);
	}
	
	public List<MyCamera> queryForEq(String field, Object value) {
		return mDeviceInfoDBHelperDao.queryForEq(MyCamera.class, field, value);
	}
	
	public MyCamera queryForUid(String uid) {
		// An empty result makes get(0) throw IndexOutOfBoundsException, so check
		// queryIsExistForUid first.
		return queryForEq("device_uid", uid).get(0);
	}
	
	public boolean queryIsExistForUid(String uid) {
		return queryForEq("device_uid", uid).size() > 0;
	}
	
	public int update(MyCamera deviceInfo) {
		return mDeviceInfoDBHelperDao.update(deviceInfo);
	}
	
	public void updateAllDevices(List<MyCamera> list) {
		mDeviceInfoDBHelperDao.updateInTransaction(MyCamera.class, list);
	}
	
}
