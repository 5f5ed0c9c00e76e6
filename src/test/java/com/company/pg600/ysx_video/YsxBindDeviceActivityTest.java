/*
 * Tests the camera bind screen, which sends the current WiFi name and password to a camera as a
 * series of audio tones and also opens a QR scanner as owner or guest. A Robolectric audio
 * listener turns each written tone into a token by counting its zero crossings. The tests then
 * compare the played tokens with the expected byte sequence. onWiFi fakes a connected WiFi network
 * before the screen is built, since the screen shows the SSID as soon as it is set up.
 */
package com.company.pg600.ysx_video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.nordavik.Library.CameraSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YsxBindDeviceActivityTest {

	/**
	 * Synchronized because the listener adds tokens from the audio playback thread while the test
	 * thread reads them.
	 */
	private final List<Integer> tokens = Collections.synchronizedList(new ArrayList<Integer>());
	/** Each 100 ms tone of the sender is one write; its pitch (zero crossings) gives its token. */
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
		// Only writes of exactly 8820 bytes, which are 4410 little-endian 16-bit samples, count as
		// tones; any other write is ignored.
		if (data.length != 8820) return;
		int crossings = 0;
		for (int i = 2; i < data.length; i += 2) {
			// Each sample is rebuilt from its low byte and its sign-carrying high byte, and a
			// crossing is counted whenever two neighbouring samples differ in sign.
			boolean before = (short) ((data[i - 1] << 8) | (data[i - 2] & 0xFF)) < 0;
			if (before != ((short) ((data[i + 1] << 8) | (data[i] & 0xFF)) < 0)) crossings++;
		}
		// Tokens map to crossings as 200 + 6 × token, so token 0 has about 200 crossings and token
		// 10 about 260. Rounding absorbs up to three crossings either way.
		tokens.add(Math.round((crossings - 200) / 6f));
	};

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	private static YsxBindDeviceActivity onWiFi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The quotes around the name are those the platform puts around SSIDs, and the screen
		// strips them, as the "SSID:HomeNet" label shows.
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setScanResults(Collections.singletonList(new ScanResult()));
		return Robolectric.buildActivity(YsxBindDeviceActivity.class).setup().get();
	}

	@Test
	public void sendPlaysTheNetworkAsTonesInChunksAndReenablesTheButton() throws Exception {
		ShadowAudioTrack.addAudioDataListener(listener);
		YsxBindDeviceActivity activity = onWiFi("\"HomeNet\"");
		assertEquals("SSID:HomeNet", ((TextView) activity.findViewById(R.id.tv_ssid)).getText().toString());
		((EditText) activity.findViewById(R.id.et_pwd)).setText("pw12345678");
		activity.findViewById(R.id.btn_send).performClick();
		// The button stays disabled while the tones play and comes back when playback ends.
		assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
		CameraSetup.waitFor("button back", 10, () -> activity.findViewById(R.id.btn_send).isEnabled());
		// [0,0,checksum lo,hi][7]"HomeNet"[10]"pw12345678"+127, in chunks of 18 and 5.
		assertEquals(java.util.Arrays.asList(0, 0, 66, 10, 7, 72, 111, 109, 101, 78, 101, 116, 10, 239, 246,
				176, 177, 178, 179, 180, 181, 182, 183), tokens);
	}

	/** Stopped in the first chunk: the end call that the stop brings plays no further chunk. */
	@Test
	public void stoppedSendPlaysNoFurtherChunk() throws Exception {
		ShadowAudioTrack.addAudioDataListener(listener);
		YsxBindDeviceActivity activity = onWiFi("\"HomeNet\"");
		((EditText) activity.findViewById(R.id.et_pwd)).setText("pw12345678");
		activity.findViewById(R.id.btn_send).performClick();
		// The stop and then the end callback are called directly while the first chunk is still
		// playing.
		activity.swidManager.stopSend();
		activity.swidManager.onSinVoicePlayEnd();
		CameraSetup.waitFor("button back", 10, () -> activity.findViewById(R.id.btn_send).isEnabled());
		// The sleep gives a second chunk time to start writing, had one been started.
		Thread.sleep(300);
		// the last byte, '8' + 127, would be the last tone of the second chunk
		assertFalse(tokens.contains(183));
	}

	@Test
	public void scanButtonsAskForTheCameraThenOpenTheScannerAsOwnerOrGuest() {
		YsxBindDeviceActivity activity = onWiFi("\"HomeNet\"");
		activity.findViewById(R.id.btn_scan).performClick();
		assertEquals(activity.getString(R.string.camera_pern), ShadowToast.getTextOfLatestToast());
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Without the camera permission, the tap shows a toast and a permission request. The
		// started intent has no component, so no scanner screen opens.
		assertNull(shadowOf(activity).getNextStartedActivity().getComponent());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity.findViewById(R.id.btn_send).performClick();
		activity.findViewById(R.id.btn_scan).performClick();
		// Tapping scan while a send runs leaves the send button enabled. Scan then opens the
		// scanner with FLAG true for the owner, and the share button opens it with FLAG false.
		assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
		Intent owner = shadowOf(activity).getNextStartedActivity();
		assertEquals(YsxScanActivity.class.getName(), owner.getComponent().getClassName());
		assertTrue(owner.getBooleanExtra("FLAG", false));
		activity.findViewById(R.id.btn_scan_share).performClick();
		assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("FLAG", true));
	}

	@Test
	public void offWiFiNoNetworkIsShown() {
		YsxBindDeviceActivity activity = Robolectric.buildActivity(YsxBindDeviceActivity.class).setup().get();
		// Without a WiFi connection the screen only shows a toast and leaves the SSID label empty.
		assertEquals(activity.getString(R.string.bind_wifi_add_msg), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_ssid)).getText().toString());
	}
}
