package com.company.pg600.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cloud account kept between runs: the user's uid and token, the anonymous user's, the user name
 * and password, and the remember-password and auto-login choices. Strings read "" when unset.
 */
public class SettingManager {
	private static final String SHARE_PREFERENCES = "setting_manager";
	private static final String USER_NAME = "username";
	private static final String PASSWORD = "password";
	private static final String UID = "uid";
	private static final String TOKEN = "token";
	private static final String HIDE_UID = "hideuid";
	private static final String HIDE_TOKEN = "hidetoken";
	private static final String REMEMBER_PWD = "rememberpwd";
	private static final String AUTO_LOGIN = "autologin";

	private SharedPreferences spf;

	public SettingManager(Context context) {
		spf = context.getSharedPreferences(SHARE_PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Forgets the account: uids, tokens, user name and password. */
	public void clean() {
		setUid("");
		setToken("");
		setHideUid("");
		setHideToken("");
		setUserName("");
		setPassword("");
	}

	public String getUserName() {
		return spf.getString(USER_NAME, "");
	}

	public void setUserName(String name) {
		spf.edit().putString(USER_NAME, name).commit();
	}

	public String getPassword() {
		return spf.getString(PASSWORD, "");
	}

	public void setPassword(String psw) {
		spf.edit().putString(PASSWORD, psw).commit();
	}

	public String getUid() {
		return spf.getString(UID, "");
	}

	public void setUid(String uid) {
		spf.edit().putString(UID, uid).commit();
	}

	public String getToken() {
		return spf.getString(TOKEN, "");
	}

	public void setToken(String token) {
		spf.edit().putString(TOKEN, token).commit();
	}

	public String getHideUid() {
		return spf.getString(HIDE_UID, "");
	}

	public void setHideUid(String hideuid) {
		spf.edit().putString(HIDE_UID, hideuid).commit();
	}

	public String getHideToken() {
		return spf.getString(HIDE_TOKEN, "");
	}

	public void setHideToken(String hidetoken) {
		spf.edit().putString(HIDE_TOKEN, hidetoken).commit();
	}

	public boolean isRememberPwd() {
		return spf.getBoolean(REMEMBER_PWD, false);
	}

	public void setRememberPwd(boolean remember) {
		spf.edit().putBoolean(REMEMBER_PWD, remember).commit();
	}

	public boolean isAutoLogin() {
		return spf.getBoolean(AUTO_LOGIN, false);
	}

	public void setAutoLogin(boolean auto) {
		spf.edit().putBoolean(AUTO_LOGIN, auto).commit();
	}
}
