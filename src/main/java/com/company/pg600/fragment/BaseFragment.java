package com.company.pg600.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.company.pg600.sdk.MessageCenter;
import com.company.pg600.sdk.SettingManager;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the Wi-Fi host's fragments: the message center, the account settings, and the listeners
 * that hand the host's reports to the fragment and the cloud's unbind answer to every fragment of
 * the screen.
 */
public abstract class BaseFragment extends Fragment {

	/** True while the fragment is resumed; the fragments set and clear it. */
	protected boolean fragmenton = false;

	protected MessageCenter mCenter;

	protected SettingManager setmanager;

	/** Set on the device by the fragment: hands the host's reports to didReceiveData. */
	protected GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {
		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
				ConcurrentHashMap<String, Object> dataMap, int sn) {
			// Reports with a failure code never reach didReceiveData.
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				BaseFragment.this.didReceiveData(device, dataMap, sn);
			}
		}
	};

	private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
		@Override
		public void didUnbindDevice(GizWifiErrorCode result, String did) {
			// The answer can come after the fragment has left its activity; then no fragment is
			// told.
			if (getActivity() == null) {
				return;
			}
			for (android.app.Fragment fragment : getActivity().getFragmentManager().getFragments()) {
				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).didUnbindDevice(result.getResult(), result.name(), did);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCenter = MessageCenter.getInstance(getActivity().getApplicationContext());
		setmanager = new SettingManager(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The SDK holds one listener, so the fragment resumed last receives the unbind answers.
		GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can be set before onCreate and onCreateView, so lazyLoad must not assume the
		// views or mCenter exist.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/** Called when the fragment becomes visible to the user. */
	protected abstract void lazyLoad();

	protected abstract boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn);

	/** The cloud's answer to an unbind: error 0 is success. */
	protected abstract void didUnbindDevice(int error, String errorMessage, String did);
}
