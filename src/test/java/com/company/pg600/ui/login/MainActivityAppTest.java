package com.company.pg600.ui.login;

import static com.company.pg600.ui.WifiStart.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.lanmenix.g100.LoginActivityGSM;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private UpdateServer server;
	private final byte[] apk = new byte[100000];

	@Before
	public void startServer() throws Exception {
		server = new UpdateServer(folder.getRoot());
		server.start(0);
		Files.write(new File(folder.getRoot(), "pgst.apk").toPath(), apk);
		RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit()
				.putString("update_url", server.url()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void serveVersion(String version) throws Exception {
		String json = "{\"version\":\"" + version + "\",\"url\":\"" + server.url() + "pgst.apk\","
				+ "\"scrips_cn\":\"cn\",\"scrips_es\":\"Louder siren\\\\nFaster login\"}";
		Files.write(new File(folder.getRoot(), "version.json").toPath(), json.getBytes("UTF-8"));
	}

	private static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tilesStoreTheChoiceOpenTheLoginAndHighlightOnReturn() throws Exception {
		serveVersion("1.0.0");
		MainActivityApp activity = Robolectric.buildActivity(MainActivityApp.class).setup().get();
		View gsm = activity.findViewById(R.id.device_view1);
		View wifi = activity.findViewById(R.id.device_view2);
		assertEquals(R.drawable.back_device_select, backgroundOf(wifi));

		gsm.performClick();
		assertEquals(1, activity.getSharedPreferences("set", 0).getInt("login_mold", -1));
		assertEquals(LoginActivityGSM.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		wifi.performClick();
		assertEquals(0, activity.getSharedPreferences("set", 0).getInt("login_mold", -1));
		assertEquals(LoginActivityWIFI.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		gsm.performClick();
		MainActivityApp again = Robolectric.buildActivity(MainActivityApp.class).setup().get();
		assertEquals(R.drawable.back_device_select, backgroundOf(again.findViewById(R.id.device_view1)));
		assertEquals(R.drawable.back_device_select_off, backgroundOf(again.findViewById(R.id.device_view2)));
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		serveVersion("1.0.1");
		Robolectric.buildActivity(MainActivityApp.class).setup();
		assertTrue(waitFor(5000, () -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Louder siren\nFaster login",
				((TextView) dialog.findViewById(R.id.content_text)).getText().toString());

		dialog.findViewById(R.id.button1_text).performClick();
		File file = new File(Environment.getExternalStorageDirectory(), "pgst/apk/pgst.apk");
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(nm).size());
		assertTrue(waitFor(5000, () -> !UpdateManager.getInstance().getIsDowning() && shadowOf(nm).size() == 0));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void sameVersionOffersNoUpdate() throws Exception {
		serveVersion("1.0.0");
		final List<Integer> answers = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what);
			}
		};
		new UpdateCheckVersionThread(handler, "100").run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(17, (int) answers.get(0));
	}
}
