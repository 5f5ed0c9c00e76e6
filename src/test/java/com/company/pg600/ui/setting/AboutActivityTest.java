/*
 * Tests the About screen reached through settings: its app name, app version and firmware labels.
 * It also runs a manual update check against a local update server whose version.json gives
 * version 9.9.9, higher than the app's 1.0.0. The server is stopped in a finally block so a failed
 * assertion does not leave it running.
 */
package com.company.pg600.ui.setting;

import static com.company.pg600.ui.WifiStart.*;
import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.TextView;

import com.company.pg600.cn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String text(AboutActivity about, int id) {
		return ((TextView) about.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsAppAndFirmwareVersionsAndFindsAnUpdate() throws Exception {
		Files.write(new File(folder.getRoot(), "version.json").toPath(),
				"{\"version\":\"9.9.9\",\"url\":\"x\",\"scrips_cn\":\"-\",\"scrips_es\":\"Faster\\\\nsafer\"}".getBytes());
		UpdateServer server = new UpdateServer(folder.getRoot());
		server.start(0);
		try {
			AboutActivity about = settings(8, AboutActivity.class).get();
			// The update URL is written after the screen is built but before the check button is
			// tapped, so the check reads it when tapped.
			about.getSharedPreferences("set", Context.MODE_PRIVATE).edit().putString("update_url", server.url()).commit();
			assertTrue(text(about, R.id.appNameTv).endsWith(about.getString(R.string.app_name)));
			assertTrue(text(about, R.id.appVersionTv).endsWith("1.0.0"));
			assertEquals("V1.0", text(about, R.id.firmwareTv));

			about.findViewById(R.id.checkVersionBtn).performClick();
			// The check answers off the main thread, so the test polls until the latest alert
			// dialog has a notes view.
			waitFor("update dialog", 5, () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content_text) != null);
			TextView notes = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.content_text);
			assertEquals("Faster\nsafer", notes.getText().toString());
		} finally {
			server.stop();
		}
	}
}
