/*
 * Wraps a VersionManager to expose the installed version name, a latest version string, a package
 * check and a three-state new-version result. The constructor stores itself in a static field, so
 * getAppInfo returns the most recently constructed instance, or null before any exists.
 */
package com.nordavik.Library.manager;

import android.content.Context;

import com.peltanix.utils.VersionManager;

public class AppInfo {
	
	public static final int CHECH_STATE_NONE = -1;
	public static final int CHECH_STATE_NO = 0;
	public static final int CHECH_STATE_YES = 1;
	
	private Context mContext = null;
	private VersionManager versionManager = null;
	
	private static AppInfo mAppInfo = null;
	
	public AppInfo(Context mContext) {
		super();
		this.versionManager = new VersionManager(mContext);
		mAppInfo =this;
	}
	
	public static AppInfo getAppInfo() {
		return mAppInfo;
	}

	public String CurrentVersion() {
		return this.versionManager.getVersionName();
	}
	
	public String LastVersion() {
		return this.versionManager.getVersion();
	}

	public boolean CheckMarket(String packageName) {
		if (versionManager != null) {
			return versionManager.checkPackage(packageName);
		}
		return false;
	}
	
	/**
	 * Returns NONE while the check is not ready, YES only when it is ready and a newer version is
	 * reported, and NO otherwise.
	 */
	public int HaveNew() {
		if (versionManager != null) {
			if (versionManager.checkReady()) {
				if (versionManager.isNewVersion()) {
					return CHECH_STATE_YES;
				}
				return CHECH_STATE_NO;
			}
			return CHECH_STATE_NONE;
		}
		return CHECH_STATE_NONE;
	}
	
}
