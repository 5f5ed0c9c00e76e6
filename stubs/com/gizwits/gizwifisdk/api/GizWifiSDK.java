package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Gizwits cloud SDK (closed library): the client of the stand-in cloud
 * (StandInCloud). Each call answers on the main thread through the listener set at that moment.
 */
public class GizWifiSDK {
	private static final String TAG = "GizWifiSDK";
	/** The cloud used until startWithAppInfo names another (the China cloud). */
	private static final String DEFAULT_CLOUD = "api.gizwits.com";

	private static GizWifiSDK instance;

	/** The Open API domain of the cloud the SDK was started on: accounts are kept per cloud. */
	String cloud = DEFAULT_CLOUD;
	/** The user last logged in or asked about: isBind() of a device answers for it. */
	String currentUid = "";
	private GizWifiSDKListener listener;
	private final Map<String, GizWifiDevice> devices = new HashMap<String, GizWifiDevice>();
	private final Random random = new Random();

	public static synchronized GizWifiSDK sharedInstance() {
		if (instance == null) {
			instance = new GizWifiSDK();
		}
		return instance;
	}

	/** Back to a fresh start (the app keeps the instance, so it is cleared, not replaced). */
	static synchronized void clear() {
		if (instance != null) {
			instance.cloud = DEFAULT_CLOUD;
			instance.currentUid = "";
			instance.listener = null;
			instance.devices.clear();
		}
	}

	public void setListener(GizWifiSDKListener listener) {
		this.listener = listener;
	}

	interface Call {
		void on(GizWifiSDKListener listener);
	}

	/** Answers on the main thread through the listener set when the answer is delivered. */
	private void answer(final Call call) {
		post(() -> {
			if (listener != null) {
				call.on(listener);
			}
		});
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Starts the SDK on the cloud whose Open API domain cloudServiceInfo holds under "openAPIInfo"
	 * (none: the China cloud); answers didNotifyEvent with GIZ_SDK_START_SUCCESS.
	 */
	public void startWithAppInfo(Context context, ConcurrentHashMap<String, String> cloudServiceInfo) {
		// The context is not read here, though the Gizwits SDK needs it to start.
		String api = cloudServiceInfo == null ? null : cloudServiceInfo.get("openAPIInfo");
		cloud = api == null ? DEFAULT_CLOUD : api;
		currentUid = "";
		answer(l -> l.didNotifyEvent(GizEventType.GizEventSDK, this, GizWifiErrorCode.GIZ_SDK_START_SUCCESS, cloud));
	}

	public void userLogin(String userName, String password) {
		userLoginWithUserName(userName, password);
	}

	public void userLoginWithUserName(String userName, String password) {
		StandInCloud.Account account = StandInCloud.find(cloud, userName);
		if (account == null) {
			answer(l -> l.didUserLogin(GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST, "", ""));
		} else if (!account.password.equals(password)) {
			answer(l -> l.didUserLogin(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR, "", ""));
		} else {
			loggedIn(account);
		}
	}

	/** Logs in the anonymous user of this phone on this cloud (the same one each time). */
	public void userLoginAnonymous() {
		loggedIn(StandInCloud.anonymous(cloud));
	}

	private void loggedIn(StandInCloud.Account account) {
		final String uid = account.uid;
		final String token = StandInCloud.login(account);
		currentUid = uid;
		answer(l -> l.didUserLogin(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, token));
	}

	public void userLogout(String uid) {
		StandInCloud.logout(uid);
		if (uid != null && uid.equals(currentUid)) {
			currentUid = "";
		}
		answer(l -> l.didUserLogout(GizWifiErrorCode.GIZ_SDK_SUCCESS));
	}

	public void registerUserByEmail(String email, String password) {
		register(email, password);
	}

	public void registerUserByPhoneAndCode(String phone, String code, String password) {
		if (!StandInCloud.takeCode(phone, code)) {
			answer(l -> l.didRegisterUser(GizWifiErrorCode.GIZ_OPENAPI_CODE_INVALID, "", ""));
			return;
		}
		register(phone, password);
	}

	private void register(String userName, String password) {
		StandInCloud.Account account = StandInCloud.register(cloud, userName, password);
		if (account == null) {
			answer(l -> l.didRegisterUser(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE, "", ""));
			return;
		}
		final String uid = account.uid;
		final String token = StandInCloud.login(account);
		answer(l -> l.didRegisterUser(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, token));
	}

	/** The stand-in cloud sends codes without a captcha: there is nothing to answer. */
	public void getCaptchaCode(String appSecret) {
	}

	/**
	 * Sends a 6-digit verify code to phoneNumber (a phone number or an account name); the stand-in
	 * logs it and StandInCloud.sentCode gives it.
	 */
	public void requestSendPhoneSMSCode(String appSecret, String phoneNumber, final String token, String signature) {
		// appSecret and signature are not read, and no SMS goes out: the code is only logged.
		if (phoneNumber == null || phoneNumber.length() == 0) {
			answer(l -> l.didRequestSendPhoneSMSCode(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID, token));
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		StandInCloud.sendCode(phoneNumber, code);
		Log.i(TAG, "verify code for " + phoneNumber + ": " + code);
		answer(l -> l.didRequestSendPhoneSMSCode(GizWifiErrorCode.GIZ_SDK_SUCCESS, token));
	}

	public void changeUserPassword(String token, String oldPassword, String newPassword) {
		StandInCloud.Account account = StandInCloud.byToken(token);
		GizWifiErrorCode result;
		if (account == null) {
			result = GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID;
		} else if (account.password == null || !account.password.equals(oldPassword)) {
			result = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR;
		} else {
			account.password = newPassword;
			result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
		}
		passwordChanged(result);
	}

	public void changeUserPasswordByCode(String userName, String code, String newPassword) {
		StandInCloud.Account account = StandInCloud.find(cloud, userName);
		GizWifiErrorCode result;
		if (account == null) {
			result = GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST;
		} else if (!StandInCloud.takeCode(userName, code)) {
			result = GizWifiErrorCode.GIZ_OPENAPI_CODE_INVALID;
		} else {
			account.password = newPassword;
			result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
		}
		passwordChanged(result);
	}

	private void passwordChanged(final GizWifiErrorCode result) {
		answer(l -> l.didChangeUserPassword(result.getResult(), result.name()));
	}

	/** Answers didDiscovered with the hosts bound to the user (the product keys are not read: one product). */
	public void getBoundDevices(String uid, String token, List<String> productKeys) {
		StandInCloud.Account account = StandInCloud.byToken(token);
		final List<GizWifiDevice> list = new ArrayList<GizWifiDevice>();
		if (account == null || !account.uid.equals(uid)) {
			answer(l -> l.didDiscovered(GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID, list));
			return;
		}
		currentUid = uid;
		for (StandInAlarmHost host : StandInCloud.hosts(account, true)) {
			list.add(device(host.mac));
		}
		answer(l -> l.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, list));
	}

	public void bindDevice(String uid, String token, final String did, String passcode, String remark) {
		// The remark is not kept anywhere.
		GizWifiErrorCode result = check(uid, token, did, passcode);
		if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
			StandInCloud.byToken(token).unbound.remove(StandInCloud.hostByDid(did).mac);
		}
		final GizWifiErrorCode r = result;
		answer(l -> l.didBindDevice(r, did));
	}

	public void unbindDevice(String uid, String token, final String did, String passcode) {
		GizWifiErrorCode result = check(uid, token, did, passcode);
		if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
			StandInCloud.byToken(token).unbound.add(StandInCloud.hostByDid(did).mac);
		}
		final GizWifiErrorCode r = result;
		answer(l -> l.didUnbindDevice(r, did));
	}

	private GizWifiErrorCode check(String uid, String token, String did, String passcode) {
		StandInCloud.Account account = StandInCloud.byToken(token);
		StandInAlarmHost host = StandInCloud.hostByDid(did);
		if (account == null || !account.uid.equals(uid)) {
			return GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID;
		} else if (host == null) {
			return GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND;
		} else if (!host.passcode.equals(passcode)) {
			return GizWifiErrorCode.GIZ_SDK_PARAM_INVALID;
		}
		return GizWifiErrorCode.GIZ_SDK_SUCCESS;
	}

	/**
	 * Puts a new host on the Wi-Fi network ssid and binds it to the logged-in user: the first online
	 * stand-in host not bound to the user. None: GIZ_SDK_DEVICE_CONFIG_TIMEOUT.
	 */
	public void setDeviceOnboardingByBind(String ssid, String key, GizWifiConfigureMode mode,
			String softAPSSIDPrefix, int timeout, List<GizWifiGAgentType> types) {
		// key, mode, softAPSSIDPrefix, timeout and types are not read, and nothing is configured
		// over the air: the answer follows at once.
		StandInCloud.Account account = StandInCloud.byUid(currentUid);
		if (ssid == null || ssid.length() == 0) {
			answer(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID, null));
			return;
		}
		if (account == null) {
			answer(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID, null));
			return;
		}
		for (StandInAlarmHost host : StandInCloud.hosts(account, false)) {
			if (host.isOnline()) {
				account.unbound.remove(host.mac);
				final GizWifiDevice device = device(host.mac);
				answer(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, device));
				return;
			}
		}
		answer(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null));
	}

	/** Binds the push channel (pushType) to the token's user. */
	public void channelIDBind(String token, int pushType) {
		// pushType is not read: only the token is checked.
		final GizWifiErrorCode result = StandInCloud.byToken(token) == null
				? GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID : GizWifiErrorCode.GIZ_SDK_SUCCESS;
		answer(l -> l.didChannelIDBind(result));
	}

	/** Sends feedback to the cloud (StandInCloud.feedback); the log is not attached. */
	public void userFeedback(String contact, String content, boolean sendLog) {
		StandInCloud.addFeedback(contact, content);
	}

	/** The device object of a host: one for each MAC, as the SDK keeps them. */
	synchronized GizWifiDevice device(String mac) {
		GizWifiDevice device = devices.get(mac);
		if (device == null) {
			device = new GizWifiDevice(mac);
			devices.put(mac, device);
		}
		return device;
	}

	/** A report of a host to its subscribed device. */
	void deliver(String mac, String report) {
		GizWifiDevice device;
		synchronized (this) {
			device = devices.get(mac);
		}
		if (device != null) {
			device.report(report);
		}
	}
}
