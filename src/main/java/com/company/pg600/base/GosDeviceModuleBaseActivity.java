/*
 * Base activity that turns Gizwits SDK callbacks into overridable hook methods, most of them empty
 * here, so subclasses override only the events they need. On each resume it registers its SDK
 * listener with the shared SDK instance, and that listener forwards each event to the matching
 * hook on this activity. Some events arrive with a GizWifiErrorCode and are passed on as an int
 * result plus the enum's name. A second listener forwards device-level subscribe and hardware-info
 * events. onCreate runs the three setup hooks in a set order.
 */
package com.company.pg600.base;

import android.os.Bundle;

import com.company.pg600.bean.ControlDevice;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GosDeviceModuleBaseActivity extends BaseActivity {

	/**
	 * Static, so every instance of every subclass shares one list, and it outlives any single
	 * activity.
	 */
	protected static List<GizWifiDevice> deviceslist = new ArrayList<GizWifiDevice>();

	protected void didBindDevice(int result, String errorMessage,
			String didBindDevice) {

	}


	protected void didNotifyEvent(GizEventType eventType, Object eventSource,
			GizWifiErrorCode eventID, String eventMessage) {

	}


	protected void initView() {

	}

	protected void initData() {
	}

	protected void setAttribute() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, then initData, then setAttribute, so data setup can rely on
		// views that initView has already found.
		initView();
		initData();
		setAttribute();

	}

	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
		System.out.println("gos base---did recei----------------");

		return false;
	}

	@Override
	protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
		// Splits the error code into its numeric result and enum name, then passes them to the
		// four-argument login hook in the parent class.
		didUserLogin(result.getResult(), result.name(), uid, token);
	}

	protected void ChangeUserPassword(int result,
			String errorMessage) {

	}


	@Override
	protected void didRegisterUser(int result, String uid, String token,
			String errorMessage) {

	}

	@Override
	protected void didGetCurrentCloudService(GizWifiErrorCode result,
			ConcurrentHashMap<String, String> cloudServiceInfo) {

	}

	protected void didBindDevice(GizWifiErrorCode result,
			String errorMessage) {

	}

	protected void didUnbindDevice(GizWifiErrorCode result,
			String errorMessage) {

	}

	protected void didChannelIDBind(GizWifiErrorCode result) {

	}

	protected void didGetHardwareInfo(GizWifiErrorCode result,
			GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {

	}

	protected void didSetDeviceWifi(int result, GizWifiDevice device) {

	}

	protected void didSetDeviceServerInfo(GizWifiErrorCode result,
			String errorMessage) {

	}

	protected void onResume() {
		super.onResume();
		System.out.println("gosdevicemodulebaseactivity---resume----------------");
		// Registered on every resume, so SDK callbacks reach whichever activity built on this
		// class was resumed most recently.
		GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
	}

	@Override
	protected void didChangeUserPassword(int result, String errorMessage) {

	}

	public GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
		public void didDiscovered(GizWifiErrorCode result,
				List<GizWifiDevice> devicelist) {

			System.out.println(this + "----diddiscoverred-///////22////////--:"
					+ devicelist.size());

			// When any device is found, only the first is wrapped in a ControlDevice using the
			// shared preferences object, and its MAC is logged; the full list then goes to the
			// hook.
			if (devicelist.size() > 0) {
				GizWifiDevice mdevice = devicelist.get(0);
				ControlDevice device = new ControlDevice(mdevice, true, spf);
				System.out.println(this + "----2--xxxxx---deviceslis-----:"
						+ device.getMac() + "   " + mdevice.getProductName());
			}

			GosDeviceModuleBaseActivity.this.didDiscovered(result, devicelist);
		};

		public void didSetDeviceOnboarding(GizWifiErrorCode result,
				GizWifiDevice device) {
			// The listener's default handling runs first, then the activity hook.
			super.didSetDeviceOnboarding(result, device);
			GosDeviceModuleBaseActivity.this.didSetDeviceOnboarding(result, device);
		};

		public void didUnbindDevice(GizWifiErrorCode result,
				String macAddress) {
			GosDeviceModuleBaseActivity.this.didUnbindDevice(result, macAddress);
		};

		@Override
		public void didChannelIDBind(GizWifiErrorCode result) {
			System.out.println("GizWifiSDKListener---*****62****------result:"
					+ result.getResult());
			GosDeviceModuleBaseActivity.this.didChannelIDBind(result);
		}

		public void didBindDevice(int error, String errorMessage,
				String did) {
			GosDeviceModuleBaseActivity.this.didBindDevice(error, errorMessage, did);
		}

		public void didSetDeviceServerInfo(GizWifiErrorCode result,
				String macAddress) {
			GosDeviceModuleBaseActivity.this.didSetDeviceServerInfo(result, macAddress);
		}

		public void didChannelIDUnBind(GizWifiErrorCode result) {
			// No activity hook is called for this event; only the listener's default handling
			// runs.
			super.didChannelIDUnBind(result);
		}

		@Override
		public void didBindDevice(GizWifiErrorCode result,
				String errorMessage) {
			GosDeviceModuleBaseActivity.this.didBindDevice(result, errorMessage);
		}

		public void didUserLogin(GizWifiErrorCode result, String uid,
				String token) {
			GosDeviceModuleBaseActivity.this.didUserLogin(result, uid, token);
		}

		public void didNotifyEvent(GizEventType eventType,
				Object eventSource, GizWifiErrorCode eventID,
				String eventMessage) {
			GosDeviceModuleBaseActivity.this.didNotifyEvent(eventType, eventSource, eventID, eventMessage);
		}

		@Override
		public void didChangeUserPassword(int result,
				String errorMessage) {
			GosDeviceModuleBaseActivity.this.didChangeUserPassword(result, errorMessage);
		}

		@Override
		public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
			// Passes the numeric code and enum name in place of the error code, in the argument
			// order shown.
			GosDeviceModuleBaseActivity.this.didRegisterUser(result.getResult(), result.name(), uid, token);
		}

		@Override
		public void didRequestSendPhoneSMSCode(GizWifiErrorCode result, String token) {
			// Only the code and name reach the verify-code hook; the token is not forwarded.
			GosDeviceModuleBaseActivity.this.didRequestSendVerifyCode(result.getResult(), result.name());
		}
	};

	protected void didSetSubscribe(GizWifiErrorCode result,
			GizWifiDevice device, boolean isSubscribed) {

	}

	public void didSetDeviceOnboarding(GizWifiErrorCode result,
			GizWifiDevice device) {

	}

	protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> devicelist) {

	}

	/**
	 * Forwards subscribe results and hardware info to the hooks above. These fire only for devices
	 * this listener has been set on; the SDK listener registered in onResume does not cover them.
	 */
	protected GizWifiDeviceListener gizWifiDeviceListener = new GizWifiDeviceListener() {

		public void didSetSubscribe(GizWifiErrorCode result,
				GizWifiDevice device, boolean isSubscribed) {
			GosDeviceModuleBaseActivity.this.didSetSubscribe(result, device, isSubscribed);
		};

		public void didGetHardwareInfo(GizWifiErrorCode result,
				GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
			GosDeviceModuleBaseActivity.this.didGetHardwareInfo(result, device, hardwareInfo);
		};
	};
}
