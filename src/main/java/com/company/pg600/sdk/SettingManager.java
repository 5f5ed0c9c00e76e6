package com.company.pg600.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * The cloud account kept between runs: the user's uid and token, the anonymous user's, the user name
 * and password, and the remember-password and auto-login choices. Strings read "" when unset.
 * The password is kept encrypted with an RSA key of the Android key store (made on first use, never
 * leaving it); a password that can't be encrypted or decrypted there reads "".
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
	private static final String KEY_ALIAS = "setting_manager_password";
	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	private SharedPreferences spf;
	private Context context;

	public SettingManager(Context context) {
		spf = context.getSharedPreferences(SHARE_PREFERENCES, Context.MODE_PRIVATE);
		// Holds the application context, so the manager doesn't keep an activity alive.
		this.context = context.getApplicationContext();
	}

	/** Forgets the account: uids, tokens, user name and password. */
	public void clean() {
		// Leaves the remember-password and auto-login choices as they are.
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
		// commit writes to disk before returning, so a read right after sees the value.
		spf.edit().putString(USER_NAME, name).commit();
	}

	public String getPassword() {
		String sealed = spf.getString(PASSWORD, "");
		// An unset password reads "" without touching the key store.
		if (sealed.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, keyStore().getKey(KEY_ALIAS, null));
			// Decodes with NO_WRAP to match seal. If the key is gone or the data is altered, the
			// exception path returns "".
			return new String(cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void setPassword(String psw) {
		spf.edit().putString(PASSWORD, seal(psw)).commit();
	}

	/** The text encrypted with the key store's public key, in Base64 ("" for "", or if that fails). */
	public String seal(String text) {
		// "" stays "", so clean() stores no ciphertext.
		if (text.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			// With PKCS1 padding, RSA takes at most the key size minus 11 bytes. Longer text
			// throws and seals to "".
			cipher.init(Cipher.ENCRYPT_MODE, keyStore().getCertificate(KEY_ALIAS).getPublicKey());
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** The Android key store, with the password's key pair made if it isn't there yet. */
	private KeyStore keyStore() throws Exception {
		KeyStore store = KeyStore.getInstance("AndroidKeyStore");
		// load(null) must come before the AndroidKeyStore is used.
		store.load(null);
		if (!store.containsAlias(KEY_ALIAS)) {
			Calendar end = Calendar.getInstance();
			// The key's certificate is valid from now for 20 years.
			end.add(Calendar.YEAR, 20);
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
			// KeyPairGeneratorSpec requires the alias, subject, serial number and start and end
			// dates.
			generator.initialize(new KeyPairGeneratorSpec.Builder(context).setAlias(KEY_ALIAS)
					.setSubject(new X500Principal("CN=" + KEY_ALIAS)).setSerialNumber(BigInteger.ONE)
					.setStartDate(new Date()).setEndDate(end.getTime()).build());
			// The pair stays in the key store under KEY_ALIAS; the returned pair is not needed.
			generator.generateKeyPair();
		}
		return store;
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
