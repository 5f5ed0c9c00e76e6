package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import org.json.JSONException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Gizwits cloud SDK's device: the app's handle on a stand-in alarm host
 * (StandInAlarmHost). Subscribing opens it to writes and reports; every answer comes on the main
 * thread through the listener set at that moment. Parcelled, it comes back as the SDK's object.
 */
public class GizWifiDevice implements Parcelable {
	private final String mac;
	private GizWifiDeviceListener listener;
	private boolean subscribed;

	GizWifiDevice(String mac) {
		this.mac = mac;
	}

	private StandInAlarmHost host() {
		return StandInCloud.host(mac);
	}

	public String getMacAddress() {
		return mac;
	}

	public String getDid() {
		StandInAlarmHost host = host();
		return host == null ? "" : host.did;
	}

	public String getPasscode() {
		StandInAlarmHost host = host();
		return host == null ? "" : host.passcode;
	}

	public String getProductKey() {
		return StandInCloud.PRODUCT_KEY;
	}

	public String getProductName() {
		return "Alarm host";
	}

	public boolean isOnline() {
		StandInAlarmHost host = host();
		return host != null && host.isOnline();
	}

	/** Bound to the user the SDK last logged in or listed devices for. */
	public boolean isBind() {
		return isBind(GizWifiSDK.sharedInstance().currentUid);
	}

	public boolean isBind(String uid) {
		return StandInCloud.isBound(uid, mac);
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public boolean isConnected() {
		return subscribed && isOnline();
	}

	public GizWifiDeviceNetStatus getNetStatus() {
		if (!isOnline()) {
			return GizWifiDeviceNetStatus.GizDeviceOffline;
		}
		return subscribed ? GizWifiDeviceNetStatus.GizDeviceControlled : GizWifiDeviceNetStatus.GizDeviceOnline;
	}

	public void setListener(GizWifiDeviceListener listener) {
		this.listener = listener;
	}

	/** The product secret is not checked: the stand-in has one product. */
	public void setSubscribe(String productSecret, boolean subscribed) {
		setSubscribe(subscribed);
	}

	/** Answers didSetSubscribe; an offline host refuses (GIZ_SDK_DEVICE_NOT_READY). */
	public void setSubscribe(boolean subscribe) {
		final GizWifiErrorCode result;
		if (isOnline()) {
			subscribed = subscribe;
			result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
		} else {
			result = GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY;
		}
		final boolean now = subscribed;
		GizWifiSDK.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.didSetSubscribe(result, GizWifiDevice.this, now);
				}
			}
		});
	}

	public boolean disconnect() {
		subscribed = false;
		return true;
	}

	/**
	 * Sends {"cmd":1,"entity0":{...}} to the host; its report comes back through didReceiveData
	 * (key "data"). Not subscribed, offline or not JSON: an error code and no data.
	 */
	public void write(String json) {
		StandInAlarmHost host = host();
		if (host == null || !host.isOnline()) {
			answer(GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_READY, null);
		} else if (!subscribed) {
			answer(GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_SUBSCRIBED, null);
		} else {
			try {
				answer(GizWifiErrorCode.GIZ_SDK_SUCCESS, host.write(json));
			} catch (JSONException e) {
				answer(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID, null);
			}
		}
	}

	/** A report the host sends by itself (an alarm): only a subscribed device gets it. */
	void report(String report) {
		if (subscribed && isOnline()) {
			answer(GizWifiErrorCode.GIZ_SDK_SUCCESS, report);
		}
	}

	private void answer(final GizWifiErrorCode result, String report) {
		final ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
		if (report != null) {
			dataMap.put("data", report);
		}
		GizWifiSDK.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.didReceiveData(result, GizWifiDevice.this, dataMap, 0);
				}
			}
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mac);
	}

	public static final Parcelable.Creator<GizWifiDevice> CREATOR = new Parcelable.Creator<GizWifiDevice>() {
		@Override
		public GizWifiDevice createFromParcel(Parcel source) {
			return GizWifiSDK.sharedInstance().device(source.readString());
		}

		@Override
		public GizWifiDevice[] newArray(int size) {
			return new GizWifiDevice[size];
		}
	};
}
